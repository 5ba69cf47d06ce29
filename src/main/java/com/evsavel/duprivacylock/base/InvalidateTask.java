package com.evsavel.duprivacylock.base;

/**
 * Draw view task.
 * 重绘界面任务。
 */
final class InvalidateTask implements Runnable {
    private RippleAnimator owner;

    /**
     * Construction.
     * @param owner View A animation helper object.
     */
    InvalidateTask(final RippleAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The next draw call decides whether another frame is posted.
        if (owner.view != null) {
            owner.view.invalidate();
        }
    }
}

package com.baidu.launcher.i18n.folder.recommendapp;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Layout that lets its first child be dragged upward and fires a {@link PullRefreshListener} when the child is pulled past a threshold and released.
 * <p>
 * The first child view must implement the {@link Pullable} interface.
 * </p>
 */
public class BdRecommendAppPullToLoadView extends RelativeLayout {
    /**
     * Only the STATE_* values below are stored here; the transitions happen in dispatchTouchEvent
     * and startRefresh.
     */
    int refreshState = STATE_DONE;

    /**
     * Represents the state of BdRecommendAppPullToLoadView: the pull has not reached the threshold.
     */
    private static final int STATE_DONE = 0;

    /**
     * Represents the state of BdRecommendAppPullToLoadView: the pull has reached the threshold; releasing the view starts a refresh.
     */
    private static final int STATE_RELEASE_TO_REFRESH = 3;

    /**
     * Represents the state of BdRecommendAppPullToLoadView: the view was released past the threshold and the listener was notified.
     */
    private static final int STATE_REFRESHING = 4;

    /**
     * Added to dragOffset to give the content's top edge.
     */
    public float pullOffset = 0;
    /**
     * Always in [-measuredHeight, 0]: the content can only be pulled upward.
     */
    float dragOffset = 0;

    /**
     * Pixels of upward pull needed before a release starts a refresh.
     */
    float maxPullDistance = 100;

    public float scrollSlop = 8;

    private float downY;
    private float lastY;

    private boolean contentReady = false;

    boolean refreshPending = false;

    private float resistance = 2f;

    private boolean canPull = true;

    private PullRefreshListener refreshListener;

    private int touchState; // touch mode
    private View contentView;

    /**
     * The handler used to receive the timing pulses that drive the pull animation.
     */
    private Handler handler = new PullAnimationHandler(this);

    TimerController pullTimer;

    /**
     * Represents the state of BdRecommendAppPullToLoadView: set by {@link #startRefresh()}.
     */
    private static final int STATE_PULL_TO_REFRESH = 5;

    public BdRecommendAppPullToLoadView(final Context context) {
        super(context);
        init();
    }

    public BdRecommendAppPullToLoadView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BdRecommendAppPullToLoadView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Initialise a BdRecommendAppPullToLoadView for use.
     */
    private void init() {
        // pullTimer is cancelled on every ACTION_DOWN and scheduled again on ACTION_UP and in
        // startRefresh.
        pullTimer = new TimerController(BdRecommendAppPullToLoadView.this, handler);
    }

    private void scheduleTick() {
        pullTimer.schedule(5L);
    }

    public final void startRefresh() {
        setRefreshState(STATE_PULL_TO_REFRESH);
        scheduleTick();
    }

    /**
     * Only stores the state; no listener is notified from here.
     */
    final void setRefreshState(int newMode) {
        refreshState = newMode;

        final int oldMode = refreshState;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                // A new touch stops any running timer so the finger takes over the offset.
                pullTimer.cancel();

                touchState = 0;
                canPull = true;

                break;

            case MotionEvent.ACTION_UP:
                // A release beyond the threshold clears refreshPending, which is set when the user
                // drags during a refresh.
                if (-dragOffset > maxPullDistance) {
                    refreshPending = false;
                }

                // onRefresh fires only on a release in STATE_RELEASE_TO_REFRESH, and at most once
                // per release.
                if (refreshState == STATE_RELEASE_TO_REFRESH) {
                    setRefreshState(STATE_REFRESHING);

                    // Make sure the refresh listener is set and call back
                    if (refreshListener != null) {
                        refreshListener.onRefresh(BdRecommendAppPullToLoadView.this);
                    }
                }

                scheduleTick();
                break;

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_DOWN:
                // After a pointer change, the next MOVE only resets touchState, so the jump in y
                // between fingers is never applied.
                touchState = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == 0) {
                    // Pulling continues while the content is already pulled, or starts only when
                    // the child reports isAtTop. The first child must implement Pullable,
                    // otherwise this cast throws.
                    if (dragOffset < 0 || (((Pullable) contentView).isAtTop() && canPull)) {
                        // Finger movement is damped. A 20 px move with resistance 2 shifts the
                        // content 10 px.
                        dragOffset += (ev.getY() - lastY) / resistance;
                        // Dragging back past the rest position clamps at 0 and blocks a restart
                        // until a move where the pull condition fails sets canPull again.
                        if (dragOffset > 0) {
                            dragOffset = 0;
                            canPull = false;
                        }
                        if (dragOffset < -getMeasuredHeight()) {
                            dragOffset = -getMeasuredHeight();
                        }

                        if (refreshState == STATE_REFRESHING) {
                            refreshPending = true;
                        }
                    }
                    else {
                        canPull = true;
                    }
                }
                else {
                    touchState = 0;
                }

                lastY = ev.getY();
                // Damping grows with distance d as 2 + 2·tan(π/2 · d/H). At d=0 it is 2, at d=H/2
                // it is 4, and it approaches infinity as d nears H.
                resistance =
                        (float) (2 + 2 * Math.tan((Math.PI / 2) / getMeasuredHeight() * (Math.abs(dragOffset) + pullOffset)));

                if (pullOffset > 0 || dragOffset < 0) {
                    requestLayout();
                }

                if (dragOffset < 0) {
                    // Falling back inside the threshold cancels a pending release. Crossing it
                    // from DONE arms the refresh.
                    if ((-dragOffset <= maxPullDistance) && (refreshState == STATE_RELEASE_TO_REFRESH || refreshState == STATE_PULL_TO_REFRESH)) {
                        setRefreshState(STATE_DONE);
                    }

                    if (-dragOffset >= maxPullDistance && refreshState == STATE_DONE) {
                        setRefreshState(STATE_RELEASE_TO_REFRESH);
                    }
                }

                // Once the content is displaced more than 8 px, children get ACTION_CANCEL so the
                // drag doesn't end as a click.
                if (Math.abs(dragOffset) + pullOffset > 8) {
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }

                break;

        }
        // Exceptions thrown by children are only printed, and the event always counts as consumed.
        try {
            super.dispatchTouchEvent(ev);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /*
     * (non-Javadoc)
     * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        // The first child is captured on the first layout only; replacing it later won't be picked
        // up.
        if (!contentReady) {
            contentView = getChildAt(0);
            contentReady = true;
        }

        // A negative offset moves the content up; its size comes from the measure pass.
        contentView.layout(0, (int) (pullOffset + dragOffset), contentView.getMeasuredWidth(),
                (int) (pullOffset + dragOffset) + contentView.getMeasuredHeight());
    }

    /**
     * Sets the callback to invoke when the BdRecommendAppPullToLoadView is dragged, released, and refreshed.
     * 
     * @param listener
     *            listener to be invoked
     */
    public void setOnRefreshListener(final PullRefreshListener listener) {
        refreshListener = listener;
    }

}

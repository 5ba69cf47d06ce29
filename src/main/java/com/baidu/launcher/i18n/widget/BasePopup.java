/*
 * Base for PopupWindow popups: show dismisses any earlier popup and then calls the subclass's
 * init, which must create mContentView and mPopup and register this object as their key, touch and
 * dismiss listener. Pressing menu, pressing back, or touching outside the content dismisses the
 * popup. onDismiss then clears the shared fields so the next show starts fresh.
 */
package com.baidu.launcher.i18n.widget;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public abstract class BasePopup implements View.OnKeyListener, View.OnTouchListener, PopupWindow.OnDismissListener {

    protected View mContentView;
    public PopupWindow mPopup;
    /**
     * Counts menu key events since the last dismiss and is reset to 0 in onDismiss.
     */
    private int mTap = 0;

    public void show() {
        if (mPopup != null || mContentView != null) {
            dismissPopwin();
        }
        init();
    }

    public abstract void init();

    public void dismissPopwin() {
        try {
            // Only a popup that is showing is dismissed and cleared here.
            if (null != mPopup && mPopup.isShowing()) {
                mPopup.dismiss();
                mPopup = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDismiss() {
        mTap = 0;
        mPopup = null;
        mContentView = null;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The key action is not checked, so the down and up events of one menu press together
            // bring mTap to 2.
            mTap++;
            if (mTap == 2) {
                if (mPopup != null) {
                    dismissPopwin();
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mPopup != null && mPopup.isShowing()) {
                dismissPopwin();
            }
        }
        // Returns false so the key event still goes on to other handlers.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int x = (int)event.getX();
        final int y = (int)event.getY();
        // A down event outside the content's bounds (negative, or past the width or height) or an
        // ACTION_OUTSIDE event dismisses the popup and consumes the touch.
        if (mContentView != null && ((event.getAction() == MotionEvent.ACTION_DOWN && (x < 0
                || x >= mContentView.getWidth() || y < 0 || y >= mContentView.getHeight()))
                || (event.getAction() == MotionEvent.ACTION_OUTSIDE))
                && mPopup != null && mPopup.isShowing()) {
            dismissPopwin();
            return true;
        }
        return false;
    }

}

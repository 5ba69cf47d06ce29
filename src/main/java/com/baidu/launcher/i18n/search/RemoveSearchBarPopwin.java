/*
 * Shows a full-screen guide popup over the launcher that offers to remove the search bar. init
 * builds the popup, shows it at once and schedules an automatic dismiss after DISMISS_DELAY ms on
 * the launcher view. The remove button cancels that timer, removes the search bar, sends a
 * page-view event and dismisses; a tap anywhere else on the content only dismisses.
 */
package com.baidu.launcher.i18n.search;

import android.support.v4.app.v;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.baidu.launcher.i18n.util.LayoutModeUtil;
import com.baidu.launcher.i18n.widget.BasePopup;
import com.baidu.launcher.i18n.widget.BdCustomTextView;
import com.baidu.util.ColorUtil;
import com.baidu.util.DipUtils;
import com.baidu.util.cache.PvAlarmScheduler;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;

/**
 * 删除搜索小窗口 的引导弹窗
 */
public class RemoveSearchBarPopwin extends BasePopup {

    /**
     * Milliseconds before the popup closes itself when the user does nothing.
     */
    private static final int DISMISS_DELAY = 3500;

    @Override
    public void init() {
        mContentView = LayoutInflater.from(LauncherApplication.getAppContext())
                .inflate(R.layout.remove_searchbar_dialog_layout, null);
        mContentView.setOnTouchListener(this);
        mContentView.setOnKeyListener(this);
        // Full-screen and focusable, so the popup receives keys and touches until it is dismissed.
        mPopup = new PopupWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopup.setTouchable(true);

        // 在popupwindow中设置focusable，则后退键会直接响应popupwindow
        mPopup.setAnimationStyle(R.style.LauncherMenuAnim);

        mPopup.setOnDismissListener(this);

        final Runnable dismissRunnable = new Runnable() {

            @Override
            public void run() {
                dismissPopwin();
            }
        };

        // The launcher view is both the anchor for showing and the handler for the timer, which
        // lets the button cancel the same posted runnable.
        final View launcherView = Launcher.getInstance().getLauncherView();

        launcherView.postDelayed(dismissRunnable, DISMISS_DELAY);

        LayoutModeUtil.setBackgroundCompat(
                mContentView.findViewById(R.id.windown_bg),
                v.i(R.drawable.remove_searchbar_bg));

        BdCustomTextView removeBtn = (BdCustomTextView) mContentView
                .findViewById(R.id.text_remove);
        removeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The pending auto-dismiss is cancelled first so it cannot fire after this tap has
                // already closed the popup.
                launcherView.removeCallbacks(dismissRunnable);

                Launcher.getInstance().removeSearchBar();

                PvAlarmScheduler.getInstance();
                PvAlarmScheduler.sendEvent("050011");

                dismissPopwin();
            }
        });

        // A tap on the remove button is consumed by the button's own listener and does not reach
        // this one.
        mContentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopwin();
            }
        });

        // The cast needs windown_bg to sit directly in a FrameLayout; the margin is set before
        // showAtLocation so the first layout already uses it.
        FrameLayout.LayoutParams rl = (FrameLayout.LayoutParams) ((RelativeLayout) mContentView.findViewById(
                R.id.windown_bg)).getLayoutParams();

        // Puts the box below the status bar plus a fixed gap.
        rl.topMargin = DipUtils.getStatusBarHeight()
                + ColorUtil.getDimensionPixelSize(R.dimen.hu_search_pop_margin);

        mPopup.showAtLocation(launcherView, Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}

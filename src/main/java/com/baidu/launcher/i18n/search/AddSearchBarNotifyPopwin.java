/*
 * Builds a full-screen, focusable notice popup about adding the search bar and shows it just above
 * the bottom edge of the launcher's workspace. init() inflates the layout and routes touch, key
 * and dismiss events to the BasePopup callbacks. The cancel button and any tap on the content both
 * close the popup. Showing waits for a main-handler task that polls until the workspace has been
 * laid out, then turns the workspace's bottom edge into an offset from the screen bottom.
 */
package com.baidu.launcher.i18n.search;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.baidu.launcher.i18n.util.LayoutModeUtil;
import com.baidu.launcher.i18n.widget.BasePopup;
import com.baidu.launcher.i18n.widget.BdCustomTextView;
import com.baidu.util.DipUtils;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;

public class AddSearchBarNotifyPopwin extends BasePopup {

    @Override
    public void init() {

        LayoutInflater li = LayoutInflater.from(LauncherApplication.getAppContext());
        mContentView = li.inflate(R.layout.add_dusearchbar_notify_zc, null);
        mContentView.setOnTouchListener(this);
        mContentView.setOnKeyListener(this);

        // The final true makes the window focusable, so the key listener on the content view can
        // receive keys such as back.
        mPopup = new PopupWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopup.setTouchable(true);
        mPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopup.setAnimationStyle(R.style.Animation_Translucent);
        mPopup.setOnDismissListener(this);

        BdCustomTextView mContentTextView = (BdCustomTextView) mContentView.findViewById(R.id.text_content);
        mContentTextView.setText(R.string.add_dusearchbar_notify_content);

        BdCustomTextView mCancelBtn = (BdCustomTextView) mContentView.findViewById(R.id.cancel_btn);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopwin();
            }
        });

        mContentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopwin();
            }
        });

        // show once the workspace has been laid out, retrying until it has a bottom
        final Launcher launcher = Launcher.getInstance();
        launcher.getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                try {
                    View view = launcher.findViewById(R.id.workspace);
                    // A zero bottom means the workspace is not laid out yet; the same Runnable
                    // reposts itself every 200 ms until it is, with no limit on retries.
                    if (view == null || view.getBottom() == 0) {
                        launcher.getMainHandler().postDelayed(this, 200);
                        return;
                    }

                    int y = 0;
                    // With Gravity.BOTTOM, y is a distance up from the bottom edge. Example:
                    // screen height 1920 and workspace bottom 1700 give y = 220 in full-screen
                    // mode; otherwise a 72 px status bar and 144 px navigation bar give 1920 - 72
                    // - 1700 - 144 = 4.
                    if (LayoutModeUtil.isFullScreen()) {
                        y = DipUtils.getScreenHeight() - view.getBottom();
                    } else {
                        y = DipUtils.getScreenHeight() - DipUtils.getStatusBarHeight() - view.getBottom();
                        y = DipUtils.hasNavigationBar() ? (y - DipUtils.getNavigationBarHeight()) : y;
                    }

                    mPopup.showAtLocation(view,
                            Gravity.BOTTOM, 0, y);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        mPopup.update();
    }

}

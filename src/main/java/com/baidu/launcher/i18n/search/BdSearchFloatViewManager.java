/*
 * Shows a system-alert search bar near the top of the screen when short text is copied, and
 * removes it after five seconds or on a button tap. onPrimaryClipDataChanged is the entry point:
 * it drops text over 30 characters and checks a daily limit kept in preferences as a date string
 * plus a count. It then either creates the view or refreshes its hint if one is showing. isAdd
 * records whether the view is in the window manager, and the shared removeFloatViewRunnable is
 * cancelled on early removal so it cannot close a later bar.
 */
package com.baidu.launcher.i18n.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.baidu.util.ClipboardUtil;
import com.baidu.util.DipUtils;
import com.baidu.util.PreferenceUtil;
import com.baidu.util.cache.PvAlarmScheduler;
import com.duapps.dulauncher.LauncherApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BdSearchFloatViewManager {
    /**
     * Lazily created singleton; getInstance is synchronized so one manager is shared per process.
     */
    private static BdSearchFloatViewManager INSTANCE = null;
    Context mContext;
    /**
     * The no-argument constructor binds this handler to the looper of the thread that first calls
     * getInstance.
     */
    Handler mHandler = new Handler();
    private WindowManager.LayoutParams  params;
    /**
     * call the windowManager addView method to add the view.
     */
    private WindowManager       windowManager;
    private BdSearchFloatView   mFloatView;
    /**
     * True from addView in createFloatView until the next removeFloatView; decides whether a
     * clipboard change creates a view or only updates the hint.
     */
    private boolean             isAdd = false;

    /**
     * Two times on the same calendar day format to equal strings, which is how the daily count is
     * tied to a day.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

    /**
     * Posted with a 5000 ms delay when the view is created, so an untouched bar disappears by
     * itself.
     */
    Runnable removeFloatViewRunnable = new Runnable() {
        
        @Override
        public void run() {
            removeFloatView();
        }
    };

    private BdSearchFloatViewManager() {
        mContext = LauncherApplication.getAppContext();
    }

    /**
     * get FloatViewManger instance.
     */
    public static synchronized BdSearchFloatViewManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new BdSearchFloatViewManager();
        }

        return INSTANCE;
    }

    /**
     * create the floating view and add it to the window.
     */
    private void createFloatView() {
        // A new view is inflated on each call, so no earlier instance is reused.
        mFloatView = BdSearchFloatView.fromXML(mContext);

        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        params = new LayoutParams();
        // TYPE_SYSTEM_ALERT lets the bar float above other apps; FLAG_NOT_FOCUSABLE with
        // FLAG_NOT_TOUCH_MODAL sends keys and touches outside the bar to the windows below.
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        //设置背景
        params.format = PixelFormat.RGBA_8888;
        //设置能否被触摸
        params.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
        //设置宽高
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.WRAP_CONTENT;
        //设置x和y的坐标位置
        params.x = 0;
        params.y = DipUtils.dpToPx(48);
        //设置悬浮窗的开始位置
        params.gravity = Gravity.LEFT | Gravity.TOP;

        mFloatView.setCallback(new BdSearchFloatView.IOnClickCallback() {

            @Override
            public void onClickSearchClose() {
                // Only this button raises the daily count, and only when the stored date is today.
                // Event 290004 fires exactly when it reaches 3, the limit onPrimaryClipDataChanged
                // checks; timeouts and searches leave the count alone.
                removeFloatView();
                mHandler.removeCallbacks(removeFloatViewRunnable);
                final String dateStr = PreferenceUtil.getStringWithDefault("launcher.copy_float_view_show_date", "");
                String nowStr = sdf.format(new Date());
                if (dateStr.equals(nowStr)) {
                    int showCount = PreferenceUtil.getIntWithDefault("launcher.copy_float_view_show_count", 0) + 1;
                    PreferenceUtil.putInt("launcher.copy_float_view_show_count", showCount);
                    if (showCount == 3) {
                        PvAlarmScheduler.getInstance().sendEvent("290004");
                    }
                }
                PvAlarmScheduler.getInstance().sendEvent("290003");
            }

            @Override
            public void onClickSearch() {
                mHandler.removeCallbacks(removeFloatViewRunnable);
                removeFloatView();
                // The keyword is read from the clipboard again at click time, not from the hint.
                final CharSequence text = ClipboardUtil.getClipboardText(mContext);
                Intent intent = new Intent(mContext, SearchBrowserActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("keyWord", text);
                mContext.startActivity(intent);
                PvAlarmScheduler.getInstance().sendEvent("290002", text.toString());
                PvAlarmScheduler.getInstance().setUploadType(13);
                // Marks the first search from the bar in the flags kept by BdSearchCopyUtil; once
                // that bit is set, later calls change nothing.
                BdSearchCopyUtil.isFirstShowCopyFloatView();
            }
        });

        // detach the view first if it is still attached
        if ((ViewGroup) mFloatView.getParent() != null) {
            windowManager.removeView(mFloatView);
        }

        windowManager.addView(mFloatView, params);
        isAdd = true;
        PvAlarmScheduler.getInstance().sendEvent("290001");
    }

    /**
     * remove scheme search floating view.
     */
    final void removeFloatView() {
        // Does nothing unless isAdd is set, so the timer, the buttons and cancelFloatView can each
        // call it in any order; the parent check skips removeView for a view no longer attached,
        // and isAdd is cleared either way.
        if (isAdd) {
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            if (mFloatView != null && mFloatView.getParent() != null) {
                windowManager.removeView(mFloatView);
            }
            isAdd = false;
        }
    }

    /**
     * turn off float view.
     */
    public void cancelFloatView() {
        if (mHandler != null && isAdd) {
            mHandler.removeCallbacks(removeFloatViewRunnable);
        }
        removeFloatView();
    }

    /**
     * check and set clip data onPrimaryClipDataChanged.
     */
    public void onPrimaryClipDataChanged() {
        final CharSequence text = ClipboardUtil.getClipboardText(mContext);
        if (!TextUtils.isEmpty(text)) {
            PvAlarmScheduler.getInstance().sendEvent("290005");
            // Example: copying 31 characters sends 290005 with "0" and stops; empty text sends
            // nothing at all.
            if (text.length() > 30) {
                PvAlarmScheduler.getInstance().sendEvent("290005", "0");
                return;
            }

            // limit how often the float view is shown per day
            final String dateStr = PreferenceUtil.getStringWithDefault("launcher.copy_float_view_show_date", "");
            final String nowStr = sdf.format(new Date());
            // Same day: show only while the count is below 3. New day: store today's date and
            // reset the count to 0, then show.
            if (dateStr.equals(nowStr)) {
                int showCount = PreferenceUtil.getIntWithDefault("launcher.copy_float_view_show_count", 0);
                if (showCount >= 3) {
                    PvAlarmScheduler.getInstance().sendEvent("290005", "1");
                    return;
                }
            } else {
                PreferenceUtil.putString("launcher.copy_float_view_show_date", nowStr);
                PreferenceUtil.putInt("launcher.copy_float_view_show_count", 0);
            }

            // When the bar is already showing, only its hint changes and the running 5000 ms timer
            // is not restarted.
            if (!isAdd) {
                createFloatView();
                mHandler.postDelayed(removeFloatViewRunnable, 5000);
            } else {
                if (mFloatView != null) {
                    mFloatView.updateSearchContentText(text.toString());
                }
            }

        }

    }
}

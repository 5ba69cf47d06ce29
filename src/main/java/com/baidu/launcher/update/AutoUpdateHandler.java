/*
 * Drives an in-app update flow from messages posted to this handler: it checks a server for a
 * newer build, shows an update popup, downloads the package with a progress notification, and
 * launches the system installer. Code 136 sends the check request and reschedules itself a day
 * later. The response, error, popup and download helpers each get this handler, so they share its
 * fields, such as apkUrl, storeUrl, the popup texts and downloadProgress. The constructor loads
 * the stored interval, times, day and md5 values before any message is handled.
 */
package com.baidu.launcher.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.v;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.dulauncher.setdefault.SetDefaultManager;
import com.baidu.launcher.i18n.api.ApiUrls;
import com.baidu.launcher.i18n.api.NetworkRequestManager;
import com.baidu.util.ClipboardUtil;
import com.baidu.util.ColorUtil;
import com.baidu.util.DipUtils;
import com.baidu.util.PreferenceUtil;
import com.baidu.util.StringUtil;
import com.baidu.util.cache.ForegroundMonitor;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;

import java.io.File;

/**
 * All work runs in handleMessage on the looper this handler is bound to, so the fields below are
 * changed from that thread.
 */
public final class AutoUpdateHandler extends Handler {
    /** Save the update interval time. */
	int updateInterval = 1;
    
    /** Save the updated day. */
	int updateDay = 0;
    
    /** Save the update times. */
	int updateTimes = 0;
    
    /** Save the update task md5. */
	String updateMd5 = "";
    
    /** Save new apk url. */
	String apkUrl;
    
    /** Save apk update type. */
	int updateType;
    
    /** Save apk update popup title. */
	String popupTitle = "";
    
    /** Save apk update popup content. */
	String popupContent = "";
    
    /** Save apk update popup image url. */
	String popupImageUrl = "";
    
    /** Save store url. */
	String storeUrl;
    
    PopupWindow popupWindow;
    
    /**
     * When true, code 144 shows the popup instead of the installer, and code 145 downloads without
     * posting a notification.
     */
    boolean downloadSilently;
    
    /**
     * Cleared at the start of each check (136) and set by code 137.
     */
    boolean downloadCancelled;
    
    private Notification.Builder notificationBuilder;
    
    /**
     * Read by code 148 as a percentage against a maximum of 100.
     */
    int downloadProgress;
    
    private View popupView;
    
    private NotificationManager notificationManager;
    
    /**
     * Holds this handler so that it can be posted for running later.
     */
    Runnable showPopupTask = new ShowPopupTask(this);
    
    /**
     * Compares the installed versionCode with the server's value, for example installed 120 and
     * server 121 gives true, while equal codes give false. If the package lookup fails, the trace
     * is printed and false is returned.
     */
    static boolean isNewerVersion(int serverVersion) {
        boolean ret = false;
        try {
            PackageInfo info = LauncherApplication.getAppContext().getPackageManager()
                    .getPackageInfo(LauncherApplication.getAppContext().getPackageName(), 0);
            if (info.versionCode < serverVersion) {
                ret = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ret;
    }
    
    /**
     * updateTimes is read with a default of 1, although the field starts at 0. A null stored md5
     * becomes an empty string so that later comparisons need no null check.
     */
    public AutoUpdateHandler() {
        updateInterval = PreferenceUtil.getIntWithDefault("update_interval", 1);
        updateTimes = PreferenceUtil.getIntWithDefault("update_times", 1);
        updateDay = PreferenceUtil.getIntWithDefault("update_day", 0);
        updateMd5 = PreferenceUtil.getString2("update_md5");
        if (updateMd5 == null) {
            updateMd5 = "";
        }
    }
    
	@Override
	public final void handleMessage(Message msg) {
	    switch (msg.what) {
	        case 136: {
                downloadSilently = false;
                downloadCancelled = false;
                boolean force = false;
                Object obj = msg.obj;
                // instanceof is already false for null, and only the exact string "forceUpdate"
                // turns on force.
                if ((obj != null) && (obj instanceof String)) {
                    String str = (String) obj;
                    if ("forceUpdate".equals(str)) {
                        force = true;
                    }
                }
                requestUpdate(force, false);
                // check again one day later
                sendEmptyMessageDelayed(136, 86400000L);
                break;
            }
	        case 147: {
                showPopup();
	            break;
	        }
	        case 145: {
	            // With no apkUrl, code 145 does nothing at all.
	            if (!StringUtil.isBlank(apkUrl)) {
	                String storagePath = v.i();
	                // If v.i() returns a blank string, the store page at storeUrl opens instead of
	                // a download.
	                if (StringUtil.isBlank(storagePath)) {
	                    String url = storeUrl;
	                    ClipboardUtil.openPlayStore(LauncherApplication.getAppContext(), url);
	                } else {
                        // The thread starts before the notification is built and gets this
                        // handler, so it can post the progress codes back.
                        DownloadThread downloadThread = new DownloadThread(this, apkUrl);
                        downloadThread.start();
                        if (!downloadSilently) {
                            // The builder is created once and kept for later downloads, and its
                            // progress is reset to 0 for each new download.
                            if (notificationBuilder == null) {
                                notificationBuilder = new Notification.Builder(LauncherApplication.getAppContext())
                                .setSmallIcon(2130903042)
                                .setTicker(ColorUtil.getString(2131427739))
                                .setContentText(ColorUtil.getString(2131428021))
                                .setContentTitle(ColorUtil.getString(2131427739))
                                .setProgress(100, 0, false);
                            } else {
                                notificationBuilder.setProgress(100, 0, false);
                            }
                            Notification notification2 = notificationBuilder.build();
                            if (notificationManager == null) {
                                notificationManager = (NotificationManager) LauncherApplication.getAppContext()
                                        .getSystemService(Context.NOTIFICATION_SERVICE);
                            }
                            // The id is the hash of a fixed string. Codes 148 and 149 use the same
                            // id, so they update or remove this same notification.
                            notificationManager.notify("AutpUpdateHandler".hashCode(), notification2);
                            // Only visible downloads turn the scenario on, and code 137 turns it
                            // off again.
                            SetDefaultManager.getInstance().setScenarioEnabled(true);
                        }
	                }
	            }
	            break;
	        }
	        case 146: {
                openInstaller();
	            break;
	        }
	        case 137: {
                downloadCancelled = true;
                SetDefaultManager.getInstance().setScenarioEnabled(false);
	            break;
	        }
	        case 148: {
	            // The builder is only created in the visible branch of 145, which also creates the
	            // manager. Before such a download, 148 does nothing.
	            if (notificationBuilder != null) {
                    notificationBuilder.setProgress(100, downloadProgress, false);
                    Notification notification = notificationBuilder.build();
                    notificationManager.notify("AutpUpdateHandler".hashCode(), notification);
	            }
	            break;
	        }
	        case 149: {
                // The manager is null until a visible download has started, so there is nothing to
                // cancel before that.
                if (notificationManager != null) {
                    notificationManager.cancel("AutpUpdateHandler".hashCode());
                }
	            break;
	        }
	        case 144: {
	            // After a silent download the popup is shown, while after a visible download the
	            // installer opens directly.
	            if (downloadSilently) {
	                showPopup();
	            } else {
	                openInstaller();
	            }
	            break;
	        }
	    }
	}

    /**
     * Request application update.
     * 
     * @param force
     *            Ignore the interval and times limits of the update task.
     * @param showToast
     *            Show a toast when no update is offered.
     */
	public final void requestUpdate(boolean force, boolean showToast) {
        // The request is queued under the same fixed tag string that the notification id uses. The
        // listeners get force and showToast and act on the server reply.
        String url = ApiUrls.getInstance().getApkUpdateUrl();
        UpdateResponseListener responseListener = new UpdateResponseListener(this, force, showToast);
        UpdateErrorListener errorListener = new UpdateErrorListener(this);
        UpdateRequest request = new UpdateRequest(this, 1, url, responseListener, errorListener);
        NetworkRequestManager.getInstance().addRequest(request, "AutpUpdateHandler");
    }
	
    /** Show application update popup. */
    private void showPopup() {
        // When the app is in the background, a task holding this handler is queued with the
        // monitor and nothing is inflated now.
        if (!ForegroundMonitor.getInstance().isForeground()) {
            ForegroundMonitor.getInstance().addPending(new DelayedShowTask(this));
            return;
        }
        
        // The window and its click listeners are built once and kept. Title, content and image are
        // set again on every call, so new server texts appear.
        if (popupWindow == null) {
            popupView = LayoutInflater.from(LauncherApplication.getAppContext()).inflate(
                    2130968828, null);
            popupWindow = new PopupWindow(popupView, DipUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setAnimationStyle(2131361860);
            popupView.findViewById(R.id.updater_button).setOnClickListener(
                    new PopupConfirmListener(this));
            popupView.findViewById(R.id.updater_text_close).setOnClickListener(
                    new PopupDismissListener(this));
        }
        TextView contentText = (TextView) popupView.findViewById(R.id.updater_content_text);
        contentText.setText(popupContent);
        TextView titleText = (TextView) popupView.findViewById(R.id.updater_title_text);
        titleText.setText(popupTitle);
        // This call loads the image only and does not show the window. The listener gets this
        // handler.
        LauncherApplication.getImageLoader().displayImage(
                this.popupImageUrl, 
                (ImageView) popupView.findViewById(R.id.updater_imageView),
                new ImageLoadListener(this));
    }
    
    private static void openInstaller() {
        String storage = v.i();
        if (!StringUtil.isBlank(storage)) {
            // The result of v.i() is joined directly to "download" with no separator added, and
            // the file is update.apk inside that path.
            String destPath = storage + "download";
            File apkFile = new File(destPath, "update.apk");
            // If the file is missing, nothing happens.
            if (apkFile.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is needed because the activity is started from the application context
                // and not from an activity. The read grant lets the installer open the file URI.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(
                        v.fileUri(apkFile),
                        "application/vnd.android.package-archive");
                LauncherApplication.getAppContext().startActivity(intent);
            }
        }
    }
}

/*
 * A launcher cell that changes the system wallpaper when its label is clicked and plays a frame
 * animation while working. Clicks and startAnimation become messages for a WallpaperHandler tied
 * to the thread that built the view. The remaining methods download images, cache bitmaps under
 * the v.k() directory, apply a file as wallpaper and trim the cache. State moves between a pending
 * pair and an applied pair of path and index: onClick copies applied into pending, and
 * applyPendingWallpaper copies pending back after setting it. The first click also builds a tip
 * popup and starts a RefreshTask thread.
 */
package com.baidu.dulauncher.innerwidget;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.ImageRequest;
import com.baidu.launcher.i18n.api.ApiUrls;
import com.baidu.launcher.i18n.api.NetworkRequestManager;
import com.baidu.launcher.i18n.model.BdWallpaperChangeModel;
import com.baidu.launcher.i18n.theme.ThemeManager;
import com.baidu.util.ColorUtil;
import com.baidu.util.DipUtils;
import com.baidu.util.StringUtil;
import com.baidu.util.ToastHelper;
import com.baidu.util.cache.PvAlarmScheduler;
import com.duapps.dulauncher.AppSettings;
import com.duapps.dulauncher.BubbleTextView;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.LauncherConfig;
import com.duapps.dulauncher.R;
import com.duapps.dulauncher.TouchUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * this view can set wallpaper
 * 
 */
public class WallpaperChangeWidget extends FrameLayout implements View.OnClickListener,
        View.OnLongClickListener, ProgressController {
    /**
     * Worker threads; stopAnimating drops both references.
     */
    WallpaperWorker loadThread;
    WallpaperWorker saveThread;
    /**
     * True between startAnimating and stopAnimating. While it is set, onClick only resends
     * MSG_START_ANIMATION.
     */
    boolean animating = false;
    AnimationDrawable animation;
    BdWallpaperChangeModel.WallpaperItem currentItem;

    ArrayList<BdWallpaperChangeModel.WallpaperItem> wallpaperItems =
            new ArrayList<BdWallpaperChangeModel.WallpaperItem>();
    
    /**
     * Index and cache path of the wallpaper last set. applyWallpaper updates only appliedPath,
     * while applyPendingWallpaper updates both.
     */
    int appliedIndex = -1; // now using a wallpaper
    int pendingIndex = -1;
    /**
     * Incremented before use, so starting from 0 the first cached file chosen is at position 1.
     */
    int rotateIndex = 0; // position when cycling through the cached wallpapers
    String pendingPath = null; // the cache path of pending wallpaper
    /**
     * Starts as "" rather than null, so the first click copies "" into pendingPath with
     * pendingIndex -1.
     */
    String appliedPath = ""; // the cache path of current wallpaper
    private BubbleTextView label;

    /**
     * Cleared by the first onClick, which is the only click that builds the tip and starts
     * RefreshTask.
     */
    private boolean firstClick = true;
    boolean wallpaperSet = false;
    PopupWindow popupWindow; // is the tip view of wallpaper widget click

    /**
     * Reapplied by setProgress, so text visibility follows the last setInHotSeat call.
     */
    private boolean hotSeat = false; // is the wallpaper widget is in hot seat
    /**
     * default constructor
     * @param context
     */
    public WallpaperChangeWidget(Context context) {
        this(context, null);
    }
    /**
     * constructor with attributes
     * @param context
     * @param attrs
     */
    public WallpaperChangeWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * constructor with attributes
     * @param context
     * @param attrs
     * @param defStyle
     */
    public WallpaperChangeWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }   

    /**
     * Created during construction through WallpaperHandler, so every MSG_ code below is queued to
     * it rather than handled inline.
     */
    Handler handler = new WallpaperHandler(this);
    /**
     * Rebuilds the animation only once onFinishInflate has created one; the rebuild also leaves it
     * stopped.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (animation != null) {
            updateAnimation();
        }
    }

    /**
     * The layout must contain wallpaperChangeLabel and wallpaperChangeAnimation. label is set here
     * and must exist before setProgress or setInHotSeat run. The listeners go on the label, not on
     * the frame.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        label = (BubbleTextView) findViewById(R.id.wallpaperChangeLabel);
        Drawable topDrawable = android.support.v4.app.v.i(R.drawable.bd_wallpaperchange_top);
        TouchUtils.setIconBounds(topDrawable);
        label.setCompoundDrawables(null, topDrawable, null, null);
        label.setContentDescription(getContext().getString(R.string.bd_wallpaperchange));
        LauncherConfig lc = AppSettings.getInstance().getConfigProvider().getConfig();
        label.setCompoundDrawablePadding(lc.iconDrawablePadding);
        String text = getResources().getString(R.string.bd_wallpaperchange);
        label.setText(text);
        label.setTypeface(AppSettings.getInstance().getTypeface());
        label.setOnClickListener(this);
        label.setOnLongClickListener(this);

        updateAnimation();
    }

    /**
     * Loads the animation drawable into the animation view, positions it, and leaves it stopped
     * until startAnimating.
     */
    private void updateAnimation() {
        Drawable animationDrawable = android.support.v4.app.v.i(R.drawable.bd_wallpaperchange_animation);
        ImageView animationView = (ImageView) findViewById(R.id.wallpaperChangeAnimation);
        android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) animationView
                .getLayoutParams();
        if (ThemeManager.getInstance().isCustomThemeApplied() == true) {
            lp.topMargin = 0;
        } else {
            // Centres the animation on the icon's vertical middle. For example, icon size 96 and
            // drawable height 40 give 48 - 20 = 28. A custom theme pins it to the top instead.
            lp.topMargin = AppSettings.getInstance().getConfigProvider().getConfig().getIconSize() / 2 - animationDrawable.getIntrinsicHeight() / 2;
        }
        animationView.setLayoutParams(lp);
        animationView.setImageDrawable(animationDrawable);
        // Throws ClassCastException unless the resource is an animation list.
        animation = (AnimationDrawable) animationDrawable;
        animation.stop();
        
    }
    /**
     * create wall paper change widget
     * @param context
     * @return
     */
    public static WallpaperChangeWidget create(Context context) {
        // Inflated with no parent, so the caller must attach the view and the root's XML layout
        // params are not applied.
        return (WallpaperChangeWidget) LayoutInflater.from(context).inflate(
                R.layout.bd_wallpaperchange, null);
    }

    @Override
    public boolean onLongClick(View view) {
        // Forwards the label's long click to the frame's own long-click handling.
        return performLongClick();
    }

    @Override
    public final int getProgress() {
        // Fixed progress code for this widget.
        return 8;
    }

    @Override
    public final boolean isRunning() {
        if (animation != null) {
            return animation.isRunning();
        }

        return false;
    }

    @Override
    public final void startAnimation() {
        // Posts rather than starting the frames directly, so callers need not be on the handler's
        // thread.
        handler.sendEmptyMessage(MSG_START_ANIMATION);

    }

    @Override
    public final void stopAnimation() {
    }

    @Override
    public final void reset() {
    }

    /**
     * The order matters. A click during animation is collapsed into a restart. Otherwise an event
     * is logged, a queued MSG_GET_WALLPAPER is dropped, the tip is dismissed, and the applied
     * state is copied to pending. MSG_APPLY_WALLPAPER is posted last.
     */
    @Override
    public void onClick(View view) {
        android.support.v4.app.v.l();

        if (animating) {
            handler.sendEmptyMessage(MSG_START_ANIMATION);
            return;
        }

        
        PvAlarmScheduler.getInstance();
        PvAlarmScheduler.sendEvent("080001", new String[0]);

        handler.removeMessages(MSG_GET_WALLPAPER);
        if(popupWindow != null) {
            popupWindow.dismiss();
        }
        
        // Keeps the wallpaper in use as the pending one, so applyPendingWallpaper can set it
        // again.
        if (appliedPath != null) {
            pendingPath = appliedPath;
            pendingIndex = appliedIndex;
        }

        if (firstClick) {//pop the tip on first click
            // MSG_ANIMATION is queued 1500 ms later, on the first click only.
            handler.sendEmptyMessageDelayed(MSG_ANIMATION, 1500);
            
            firstClick = false;
            View tip = LayoutInflater.from(getContext().getApplicationContext()).inflate(
                    R.layout.duapps_wallpaperchange_popupview, null);
            
            // The tip is 9/10 of the screen width, e.g. 972 px on a 1080 px screen, and is
            // focusable.
            popupWindow = new PopupWindow(tip, DipUtils.getScreenWidth() * 9 / 10,
                    ColorUtil.getDimensionPixelSize(R.dimen.wallpaperchange_tip_height), true);
            popupWindow.setTouchable(true);
            // Touch modality is switched off through reflection; if that fails, the window keeps
            // its default.
            setPopupWindowTouchModal(popupWindow, false);
            popupWindow.setAnimationStyle(R.style.wallpaperchange_tip);
            tip.findViewById(R.id.popup_close).setOnClickListener(new WallpaperDismissListener(this));
            // Tapping the tip body dismisses the popup.
            tip.setOnClickListener(new PopupDismissListener(this));
            // RefreshTask runs on its own thread, started only on the first click.
            new Thread(new RefreshTask(this)).start();
        } 
        handler.sendEmptyMessage(MSG_APPLY_WALLPAPER);
    }

    /**
     * Message codes shared with the handler; they must stay distinct from one another.
     */
    private static final int MSG_APPLY_WALLPAPER = 115;
    private static final int MSG_START_ANIMATION = 111;
    private static final int MSG_ANIMATION = 117;
    private static final int MSG_APPLY_FAILED = 118;
    private static final int MSG_GET_WALLPAPER = 110;

    /**
     * Progress 1 gives the working colour, and 0 gives the clicking colour with a shadow. Any
     * other value sets colour int 0, which is fully transparent. The hot-seat state is reapplied
     * last.
     */
    @Override
    public final void setProgress(int progress) {
        int textcolor = 0;
        if (progress == 1) {
            textcolor = android.support.v4.app.v.e(
                    R.color.working_label_color);
        }
        boolean showShadow = false;
        if (progress == 0) {
            textcolor = android.support.v4.app.v.e(
                    R.color.clicking_label_color);
            showShadow = true;
        }
        label.setTextColor(textcolor);
        label.setShadowVisible(showShadow);
        setInHotSeat(hotSeat);
    }

    /**
     * Writes the current system wallpaper to "0.jpg" in the cache directory, passing PNG format to
     * v.a, and points pendingPath at it. If the directory is blank or anything throws, pendingPath
     * keeps its old value.
     */
    final void cacheCurrentWallpaper() {
        Context context = Launcher.getInstance();
        try {
            WallpaperManager wpm = WallpaperManager.getInstance(context);
            String path = buildCachePath("0");
            if (path != null) {
                String timestart = "" + System.currentTimeMillis();
                Bitmap bm = android.support.v4.app.v.a(wpm.getDrawable());
                android.support.v4.app.v.a(path, bm,
                        Bitmap.CompressFormat.PNG);
                String timeend = "" + System.currentTimeMillis();
                pendingPath = path;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The wallpaper in use is kept (or could not be), so the workers may now change it.
        wallpaperSet = true;
    }

    public final void downloadWallpaper(final int index, final int wpId) {
        // POSTs to the random-wallpaper URL. Results go to WallpaperResponseListener and errors to
        // WallpaperErrorListener, and the request is queued under the same tag as the image
        // requests.
        String url = ApiUrls.getInstance().getRandWallpaperUrl();
        WallpaperRequest request = new WallpaperRequest(this, Request.Method.POST,
                url, new WallpaperResponseListener(
                        this), new WallpaperErrorListener(this), index, 10);
        NetworkRequestManager.getInstance().addRequest(request, "wallpaperDownload");
  
    }

    void requestWallpaperImage(String url, int maxWidth, int maxHeight) {
        // Volley scales the decoded image to fit within maxWidth by maxHeight and decodes it as
        // RGB_565, two bytes per pixel.
        ImageRequest request = new ImageRequest(url, new BitmapResponseListener(this), maxWidth, maxHeight,
                ImageView.ScaleType.CENTER, Bitmap.Config.RGB_565, new WallpaperErrorListener(this));
        // A single attempt: 8000 ms timeout, 0 retries, backoff multiplier 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(8000, 0, 1.0F));
        NetworkRequestManager.getInstance().addRequest(request, "wallpaperDownload");
    }

    /**
     * Returns true only when setStream succeeded. The path is recorded in appliedPath, but
     * appliedIndex is left alone; a null path returns false.
     */
    boolean applyWallpaper(String path) {
        boolean ret = false;
        Context context = Launcher.getInstance();
        WallpaperManager wpm = WallpaperManager.getInstance(context);
        if (path != null) {
            try {
                File file = new File(path);
                InputStream inputStream = new FileInputStream(file);
                wpm.setStream(inputStream);
                appliedPath = path;
                inputStream.close();
                ret = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * apply the next wallpaper of the cache directory
     * @return whether a wallpaper was applied
     */
    boolean applyNextCachedWallpaper() {
        // Picks the next file in File.list order, which is not sorted. With 3 files and
        // rotateIndex 2, the index wraps to 0 and files[0] is applied. Fewer than two files shows
        // a toast and returns false without MSG_APPLY_FAILED. A null directory, or a failed apply,
        // sends MSG_APPLY_FAILED.
        String wallpaperdir = android.support.v4.app.v.k();
        String fileName;
        if (wallpaperdir != null) {
            wallpaperdir = wallpaperdir + "/";
            String[] files = new File(wallpaperdir).list();
            if (files == null || files.length <= 1) {
                ToastHelper.showToast(getResources().getString(2131427970), 0);
                return false;
            }
            rotateIndex++;
            rotateIndex %= files.length;
            fileName = files[rotateIndex];
        } else {
            fileName = null;
        }
        boolean applied = applyWallpaper(fileName != null ? wallpaperdir + fileName : null);
        if (!applied) {
            handler.sendEmptyMessage(MSG_APPLY_FAILED);
        }
        return applied;
    }

    /**
     * Requires animation to exist, which onFinishInflate ensures.
     */
    void stopAnimating() {
        animation.stop();
        animating = false;
        loadThread = null;
        saveThread = null;
    }

    void startAnimating() {
        // Stopping first makes start replay from the first frame, because AnimationDrawable.start
        // does nothing while it is already running.
        animation.stop();
        animation.start();
        animating = true;
    }

    /**
     * delete a random cached wallpaper once the cache holds 30 files or more
     */
    void trimWallpaperCache() {
        // Deletes one file per call once the directory holds 30 or more files. The victim index is
        // currentTimeMillis % count: with 30 files and a time ending in 47, index 17 is deleted;
        // with 29 files nothing is deleted.
        String wallpaperdir = android.support.v4.app.v.k() + "/";
        if (wallpaperdir != null) {
            String[] files = new File(wallpaperdir).list();
            int count = 0;
            if (files != null) {
                count = files.length;
            }
            if (count >= 30) {
                String fileName = files[(int) (System.currentTimeMillis() % count)];
                new File(wallpaperdir, fileName).delete();
            }
        }
    }

    /**
     * Sets the pending file as wallpaper and only then copies the pending index and path into the
     * applied pair; a null path does nothing. The stream is closed even if setStream throws. On an
     * IOException, such as a missing file or the "" path left by a first click, the applied pair
     * stays unchanged.
     */
    void applyPendingWallpaper() {
        WallpaperManager wpm = WallpaperManager.getInstance(Launcher.getInstance());
        if (pendingPath != null) {
            try {
                InputStream inputStream = new FileInputStream(new File(pendingPath));
                try {
                    wpm.setStream(inputStream);
                } finally {
                    inputStream.close();
                }
                appliedIndex = pendingIndex;
                appliedPath = pendingPath;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static String buildCachePath(String fileName) {
        // A blank directory gives null, and both callers then write nothing. Otherwise the result
        // is "<dir>/<name>.jpg", e.g. "/w" and "3" give "/w/3.jpg".
        String wallpaperdir = android.support.v4.app.v.k();
        if (StringUtil.isBlank(wallpaperdir)) {
            return null;
        }
        return wallpaperdir + "/" + fileName + ".jpg";
    }

    String saveBitmapToCache(int index, Bitmap bitmap) {
        // Saves under "<index>.jpg" with JPEG format and returns that path. It returns null when
        // there is no cache directory or writing throws. Index 0 uses the same file name as
        // cacheCurrentWallpaper.
        String rt = null;
        try {
            String path = buildCachePath(index + "");
            if (path != null) {
                android.support.v4.app.v.a(path, bitmap,
                        Bitmap.CompressFormat.JPEG);
                rt = path;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rt;
    }

    /**
     * set the flag to this widget , denoting whether the widget is in hotseat
     * @param hotSeat if the widget in hotseat
     */
    public void setInHotSeat(boolean hotSeat) {
        // In the hot seat the label's text is hidden.
        this.hotSeat = hotSeat;
        label.setTextVisibility(!hotSeat);
    }
    /**
     * this method attach the popup window of wall paper to touch modal
     * @param pw the popup window to be attached
     * @param touchModal the flag of touch modal
     */
    public static void setPopupWindowTouchModal(PopupWindow pw, boolean touchModal) {
        // A null window is ignored. setTouchModal is not public, so it is looked up and invoked by
        // reflection; any failure is printed and the window left as it was.
        if (null == pw) {
            return;
        }
        Method method;
        try {
            method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
            method.setAccessible(true);
            method.invoke(pw, touchModal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

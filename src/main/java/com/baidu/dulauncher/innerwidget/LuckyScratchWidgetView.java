/*
 * A desktop view that shows a scratch-card shortcut with a falling-flower overlay; clicking it
 * starts LuckyScratchActivity in a new task. The static instance and pendingShow fields let
 * showNow request the overlay at any time, and tryShow acts on that request either at once or when
 * the view is attached. showFlower makes the flower view visible, passes redraws to
 * ScratchRedrawHandler and posts a hide task to run eight seconds later.
 */
package com.baidu.dulauncher.innerwidget;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import android.support.v4.app.v;
import com.baidu.launcher.i18n.luckyscratch.FlowerView;
import com.baidu.launcher.i18n.luckyscratch.LuckyScratchActivity;
import com.baidu.util.cache.AppVersionManager;
import com.duapps.dulauncher.AppSettings;
import com.duapps.dulauncher.BubbleTextView;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.LauncherConfig;
import com.duapps.dulauncher.LauncherUris;
import com.baidu.dulauncher.innerwidget.R;
import com.duapps.dulauncher.TouchUtils;

public class LuckyScratchWidgetView extends FrameLayout implements View.OnClickListener, View.OnLongClickListener,
        ProgressController {
    private BubbleTextView textView;
    /**
     * Every constructor sets this, so it points to the most recently created view, which may not
     * be attached to a window.
     */
    private static LuckyScratchWidgetView instance = null;
    /**
     * A request flag shared by all instances. showNow sets it, and it is cleared once showFlower
     * runs.
     */
    private static boolean pendingShow = false;
    FlowerView flowerView;

    public LuckyScratchWidgetView(Context context) {
        this(context, null);
    }

    public LuckyScratchWidgetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckyScratchWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        instance = this;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        textView = (BubbleTextView) findViewById(R.id.dulauncher_widget_groupof_iteminfo);
        Drawable d = v.i(R.drawable.scratch_card_shortcut);
        TouchUtils.setIconBounds(d);
        textView.setCompoundDrawables(null, d, null, null);
        LauncherConfig config = AppSettings.getInstance().getProfile().getConfig();
        textView.setCompoundDrawablePadding(config.drawablePadding);
        textView.setText(getResources().getString(R.string.scratch_card_response_your_lucky));
        textView.setTypeface(AppSettings.getInstance().getTypeface());
        setOnClickListener(this);
        flowerView = (FlowerView) findViewById(R.id.flower_rainning);
        flowerView.loadBitmaps();
        flowerView.setView(150, 150);
        flowerView.initFlowers();
    }

    @Override
    protected void onAttachedToWindow() {
        tryShow();
    }

    public static void showNow() {
        pendingShow = true;
        // If no view exists yet, pendingShow stays true, and the next view that is attached shows
        // the flowers from onAttachedToWindow.
        if (instance != null) {
            instance.tryShow();
            pendingShow = false;
        } else {
            System.out.println("view 为空");
        }
    }

    private void tryShow() {
        if (pendingShow) {
            showFlower();
        } else {
            // Without a pending request, the overlay plays only after an app upgrade and only when
            // getScreen reports a screen other than 0. Calling getScreen also scrolls the
            // workspace to that screen as a side effect.
            if (AppVersionManager.getInstance().getUpgraded()) {
                if (getScreen() != 0) {
                    showFlower();
                }
            }
        }
    }

    // Screen of the scratch widget on the desktop; moves there when it is not screen 0. Returns 0 on failure.
    private static int getScreen() {
        int screen = 0;
        Uri uri = LauncherUris.CONTENT_URI;
        // Queries the launcher rows that match the three fixed selection values and reads only the
        // first match.
        Cursor c = LauncherApplication.getAppContext().getContentResolver()
                .query(uri, null, "container = ? and itemType = ? and appWidgetId = ?",
                        new String[] {
                                String.valueOf(-100),
                                String.valueOf(2002),
                                String.valueOf(14) }, null);
        try {
            if (c != null && c.moveToNext()) {
                final String data = c.getString(c.getColumnIndex("screen"));
                // A screen value that is not a number throws NumberFormatException, which the
                // catch below turns into 0.
                screen = Integer.parseInt(data);
                if (!"0".equals(data)) {
                    Launcher.getInstance().getWorkspace().snapToScreen(screen);
                }
            }

        } catch (Exception e) {
            // Any failure while reading the row makes the result 0, so tryShow does not show the
            // overlay.
            screen = 0;
        } finally {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    screen = 0;
                }
            }
        }
        return screen;
    }

    private void showFlower() {
        flowerView.setVisibility(View.VISIBLE);
        timer.scheduleRedraw(2000);
        System.out.println("really show!!!!!!!!!!!!!!!!!!!!!!!!!");
        pendingShow = false;
        // HideScratchViewRunnable runs 8000 ms later. Each showFlower call posts another one.
        flowerView.postDelayed(new HideScratchViewRunnable(this), 8000);
    }

    public static LuckyScratchWidgetView inflate(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        LuckyScratchWidgetView root = (LuckyScratchWidgetView) inflater.inflate(R.layout.dulauncher_luckyscratch_widget, null);
        return root;
    }

    /**
     * This initialiser runs after the FrameLayout constructor returns and before instance is
     * assigned, so showFlower never finds timer null.
     */
    private ScratchRedrawHandler timer = new ScratchRedrawHandler(this);

    @Override
    public boolean onLongClick(View v) {
        return performLongClick();
    }

    @Override
    public final int getProgress() {
        return 14;
    }

    @Override
    public final void setProgress(int progress) {
        // Uses the same mapping as the feedback view: 0 and 1 select colour resources and any
        // other value gives 0. Here the colour is applied to the inner text view.
        final int d = progress == 0 ? v.e(R.color.download_app_progress_undownload_text_color)
                : 0;
        final int color = progress == 1 ? v.e(R.color.download_app_progress_downloading_text_color)
                : d;
        textView.setTextColor(color);
    }

    @Override
    public final void startAnimation() {
    }

    @Override
    public final void stopAnimation() {
    }

    @Override
    public final void reset() {
    }

    @Override
    public final boolean isRunning() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // The application context is not an activity, so startActivity needs
        // FLAG_ACTIVITY_NEW_TASK.
        Intent i = new Intent(LauncherApplication.getAppContext(), LuckyScratchActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LauncherApplication.getAppContext().startActivity(i);
    }
}

/*
 * Shows short text bars at the bottom of the launcher's prompt container and hides them again
 * after a delay. showMessage and showPrompt each reuse one lazily inflated view, make it the
 * container's only child, fade it in over 500 ms and schedule message 1001 on MessageBarHandler.
 * That handler fades the child out, and FadeOutListener then empties and hides the container. Each
 * show first removes any pending 1001, so the hide delay starts again. showPrompt also checks
 * whether DUPLAY_PACKAGE is installed, connects the clean icon to PromptClickListener and sends a
 * stat event.
 */
package com.baidu.dulauncher.innerwidget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.launcher.i18n.widget.BdCustomTextView;
import com.baidu.util.ClipboardUtil;
import com.baidu.util.cache.PvAlarmScheduler;
import com.baidu.util.cache.StatParams2;
import com.duapps.dulauncher.AppSettings;
import com.duapps.dulauncher.Launcher;
import com.baidu.dulauncher.innerwidget.R;

public final class MessageBar {

    static String DUPLAY_PACKAGE = "com.daldato.optimizer.duplay";
    FrameLayout container;
    View messageView;
    View promptView;
    /**
     * The handler is bound to the main looper, so the delayed hide runs on the UI thread no matter
     * which thread created the bar.
     */
    Handler hideHandler = new MessageBarHandler(this, Looper.getMainLooper());

    private FrameLayout.LayoutParams layoutParams;
    private LayoutInflater inflater;

    public MessageBar(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        container = Launcher.getInstance().getPromptContainer();
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        // Bars are anchored at the bottom with a 75 dp gap, converted to pixels once for this
        // context.
        layoutParams.bottomMargin = ClipboardUtil.dpToPx(context, 75);
    }

    public final void showMessage(String message) {
        hideHandler.removeMessages(1001);
        if (messageView == null) {
            messageView = inflater.inflate(R.layout.i18n_prompt_bar_message, null);
            messageView.setClickable(true);
        } else {
            messageView.clearAnimation();
        }
        BdCustomTextView view = (BdCustomTextView) messageView.findViewById(android.R.id.message);
        view.setText(message);
        container.setVisibility(View.VISIBLE);
        container.removeAllViews();
        // Colour 0 is fully transparent ARGB, so only the bar itself is visible.
        container.setBackgroundColor(0);
        container.addView(messageView, layoutParams);
        fadeIn(messageView, true);
        // Messages hide after 2000 ms; prompts hide after 3000 ms.
        hideHandler.sendEmptyMessageDelayed(1001, 2000);
    }

    public final void showPrompt(Context context, CharSequence message) {
        hideHandler.removeMessages(1001);
        boolean garbagePkgInstalled = isPackageInstalled(context, DUPLAY_PACKAGE);
        if (promptView == null) {
            promptView = inflater.inflate(R.layout.i18n_prompt_bar, null);
            // The click listener is attached only when the prompt view is first inflated. The
            // installed flag and context it captures therefore come from the first showPrompt
            // call.
            promptView.findViewById(R.id.clean_icon).setOnClickListener(
                    new PromptClickListener(this, garbagePkgInstalled, context));
        } else {
            promptView.clearAnimation();
        }
        BdCustomTextView view = (BdCustomTextView) promptView.findViewById(R.id.prompt_text);
        view.setTypeface(AppSettings.getInstance().getTypeface());
        view.setText(message);
        container.setVisibility(View.VISIBLE);
        container.removeAllViews();
        container.setBackgroundColor(0);
        container.addView(promptView, layoutParams);
        fadeIn(promptView, true);
        hideHandler.sendEmptyMessageDelayed(1001, 3000);

        // stats
        final PvAlarmScheduler sch = PvAlarmScheduler.getInstance();
        sch.sendEvent("030002", StatParams2.toFlag(garbagePkgInstalled));

    }

    private static void fadeIn(View view, boolean isHorizontal) {
        // The fade starts from alpha 0, so the view is invisible until the animation begins
        // drawing.
        ObjectAnimator obja = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        AnimatorSet set = new AnimatorSet();
        set.play(obja);
        set.setStartDelay(0);
        set.setDuration(500);
        set.start();
    }

    final void fadeOut(View v) {
        try {
            ObjectAnimator obja = ObjectAnimator.ofFloat(v, "alpha", 1, 0);
            AnimatorSet set = new AnimatorSet();
            set.play(obja);
            set.setStartDelay(0);
            set.setDuration(400);
            // The listener clears the whole container when the fade ends, not only the view passed
            // in.
            set.addListener(new FadeOutListener(this));
            set.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isPackageInstalled(Context context, String packageName) {
        boolean found = false;
        if (!TextUtils.isEmpty(packageName)) {
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                // A package counts as installed when it is found and its first activity has a
                // name. An unknown package throws NameNotFoundException, which is caught, and the
                // method returns false.
                found = pi.activities[0].name != null;
            } catch (PackageManager.NameNotFoundException e) {
                // ignored
            }
        }
        return found;
    }

    public final FrameLayout getContainer() {
        return container;
    }
}

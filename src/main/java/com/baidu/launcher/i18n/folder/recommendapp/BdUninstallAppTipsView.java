/*
 * Full-width panel that fades in a short list of recommended apps and fades out when tapped.
 * showTips sets the adapter category, fetches page data from RecommendAppManager, binds at most
 * four items to the grid, logs them and requests an ad when a pid config exists, then fades alpha
 * from 0 to 1; UninstallShowListener then sets the launcher's uninstallTipsShowing flag and brings
 * the panel to front. Any click runs hideTips, whose fade-out ends in UninstallHideListener
 * clearing the flag and hiding the panel.
 */
package com.baidu.launcher.i18n.folder.recommendapp;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.launcher.i18n.mobula.PidConfig;
import com.baidu.launcher.i18n.mobula.PidConfigManager;
import com.baidu.util.cache.PvAlarmScheduler;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.R;

import java.util.List;

/**
 * 卸载应用界面(卸载推荐).
 */
public class BdUninstallAppTipsView extends LinearLayout implements View.OnClickListener {

    private View appsContainer;
    private ImageView closeIcon;
    private BdRecommendAppGridView gridView;
    private RecommendAppAdapter adapter;

    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;

    public BdUninstallAppTipsView(final Context context) {
        this(context, null);
    }

    public BdUninstallAppTipsView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdUninstallAppTipsView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        appsContainer = findViewById(R.id.bd_recommend_uninstall_page);
        // Consumes touches landing on the apps area itself, so taps there do not reach this
        // panel's click-to-hide handler.
        appsContainer.setOnTouchListener(new UninstallTouchListener(this));
        
        TextView title = (TextView) appsContainer.findViewById(R.id.uninstallRecommendTitleTV);
        title.setTextColor(getContext().getResources().getColor(R.color.rec_item_title_color));

        gridView = (BdRecommendAppGridView) findViewById(R.id.uninstall_slow_apps_show_grid);

        adapter = new RecommendAppAdapter(Launcher.getInstance(), String.valueOf("101"));
        adapter.setTextColorRes(R.color.rec_item_title_color);
        gridView.setAdapter(adapter);

        closeIcon = (ImageView) findViewById(R.id.uninstall_slow_apps_close_icon);
        setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        
        // Registered once per inflation; the listener updates the bottom margin whenever the
        // navigation bar appears or disappears.
        this.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }
    
    /**
     * Last navigation-bar state applied to the margin, so UninstallLayoutListener changes layout
     * params only when it flips.
     */
    boolean adjustedForBottom = false;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new UninstallLayoutListener(this);
    
    

    public final void showTips(int fromClassify) {
        
        // The category is the number followed by "1", so fromClassify 3 gives "31".
        adapter.setCategory(fromClassify+"1");
        FolderRecommendData data = RecommendAppManager.getInstance().getOrLoadPage(null, fromClassify);
        if (data != null) {
            data.rebuildItems(true);

            bindApps(data.items);

            PidConfig pidConfig = PidConfigManager.getInstance().getPidConfig("1007");
            if (pidConfig != null) {
                Launcher.getInstance().loadAd(fromClassify, pidConfig, true);
            }
        }
        else {
            // Without data the apps area is hidden, yet the fade-in below still runs.
            if (appsContainer != null) {
                if (appsContainer.getVisibility() == View.VISIBLE) {
                    appsContainer.setVisibility(View.GONE);
                }
            }
        }

        // Built once and reused; hideAndReset nulls it, so the next showTips builds a fresh one
        // and attaches the show listener again.
        if (showAnimator == null) {
            showAnimator = ObjectAnimator.ofFloat(this, "alpha",  0f,1f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(showAnimator);
            animatorSet.setStartDelay(0);
            int duration = 500;
            animatorSet.setDuration(duration);
            showAnimator.addListener(new UninstallShowListener(this));
        }
        showAnimator.start();
    }

    @Override
    public void onClick(final View v) {
        // Only a default branch, so every click, on the panel or the close icon, hides it.
        switch (v.getId()) {
            default:
                break;
        }
        hideAndReset();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Always returning true keeps touches on the panel from reaching views behind it.
        super.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the flag also when the panel is detached before the fade-out finishes.
        Launcher.getInstance().uninstallTipsShowing = false;
    }

    /**
     * 隐藏组件, 并且重置内部状态.
     */
    private void hideAndReset() {
        hideTips();
        showAnimator = null;
    }

    /**
     * 隐藏组件.
     */
    public final void hideTips() {
        // Created once and reused on later hides, so its end listener is attached only once.
        if (hideAnimator == null) {
            hideAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(hideAnimator);
            animatorSet.setStartDelay(0);
            final int duration = 500;
            animatorSet.setDuration(duration);
            hideAnimator.addListener(new UninstallHideListener(this));
        }
        hideAnimator.start();
    }

    private void bindApps(final List<RecommendAppItem> list) {
        int showCount = 4;

        List<RecommendAppItem> showList = null;
        if (list.size() > showCount) {
            // subList returns a view over the given list, not a copy; e.g. six items give the
            // first four, three items give all three.
            showList = list.subList(0, showCount);
        }
        else {
            showList = list.subList(0, list.size());
        }

        appsContainer.setVisibility(View.VISIBLE);
        adapter.setItems(showList);
        gridView.setVisibility(View.VISIBLE);

        // Builds two parallel comma-joined lists: items a (known source) and b (not) give "a,b"
        // and "1,0".
        StringBuilder packageName = new StringBuilder();
        StringBuilder fromGame = new StringBuilder();
        for (RecommendAppItem item : showList) {

            if (packageName.length() > 0) {
                packageName.append(",");
            }
            packageName.append(item.getPackageName());

            if (fromGame.length() > 0) {
                fromGame.append(",");
            }
            fromGame.append(item.isFromKnownSource() ? "1" : "0");
        }
        PvAlarmScheduler.getInstance().sendEvent("090006", packageName.toString(), fromGame.toString());
    }
}

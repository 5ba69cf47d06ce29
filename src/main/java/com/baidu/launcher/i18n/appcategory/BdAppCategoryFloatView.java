/*
 * Overlay shown for an app and its category folder. bindCategory fills in the app icon, the folder
 * title and a folder icon preview, may show up to four recommended apps, and then fades the view
 * in. When the fade-in ends, FloatViewShowListener starts the looping icon animation, which
 * schedules AutoHideRunnable after 4 seconds unless the recommend panel is showing. A click or the
 * auto-hide leads to fadeOut, whose FloatViewHideListener reports onDismiss, hides the view and
 * clears Launcher's appCategoryVisible flag. The dismissed flag, callback and loadingAnimation are
 * package-visible because those helper classes read them.
 */
package com.baidu.launcher.i18n.appcategory;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.launcher.i18n.util.LayoutModeUtil;
import com.baidu.launcher.i18n.folder.recommendapp.FolderRecommendData;
import com.baidu.launcher.i18n.folder.recommendapp.RecommendAppAdapter;
import com.baidu.launcher.i18n.folder.recommendapp.RecommendAppItem;
import com.baidu.launcher.i18n.folder.recommendapp.RecommendAppManager;
import com.baidu.launcher.i18n.folder.recommendapp.BdRecommendAppGridView;
import com.baidu.launcher.i18n.mobula.PidConfig;
import com.baidu.launcher.i18n.mobula.PidConfigManager;
import com.baidu.launcher.i18n.widget.BdCustomTextView;
import com.baidu.util.ColorUtil;
import com.baidu.util.cache.PvAlarmScheduler;
import com.daldato.common.dufamily.stats.ToolStatsHelper;
import com.duapps.dulauncher.AppCategory;
import com.duapps.dulauncher.AppInfo;
import com.duapps.dulauncher.AppSettings;
import com.duapps.dulauncher.TouchUtils;
import com.duapps.dulauncher.ColorableDrawable;
import com.duapps.dulauncher.FolderInfo;
import com.duapps.dulauncher.IconCache;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.R;

import java.util.List;

/**
 * 类目浮层视图，以淡入淡出方式显示，上面有图标闪动的效果，并可展示应用推荐列表
 */
public class BdAppCategoryFloatView extends RelativeLayout implements View.OnClickListener {
    private BdCustomTextView actionView;		// 操作按钮
    private BdCustomTextView titleView;		// 标题
    private ImageView iconView, animationView;	// 第一个是APP图标，第二个是正在加载的闪动的图标
    private ImageView closeView;		// 关闭图标
    private FrameLayout iconContainer;  // 文件夹图标容器

    private ObjectAnimator showAnimator, hideAnimator; // 淡入、淡出动画
    //加载类目时闪动图标的动画
    AnimationDrawable loadingAnimation;

    /**
     * Set when the view is dismissed or the recommend panel is shown; AutoHideRunnable does
     * nothing while it is true. bindCategory resets it for each fresh binding.
     */
    boolean dismissed = false;
    private FolderInfo categoryItem;// 文件夹信息
    private AppInfo itemInfo;   // 应用信息
    private View contentView;   // 内容视图

    /**
     * Also read by FloatViewHideListener to report onDismiss once the fade-out ends.
     */
    AppCategoryCallback callback;
    /**
     * Inflated once from a ViewStub; its visibility decides whether startIconAnimation schedules
     * the auto-hide.
     */
    private View recommendPanel;

    /**
     * 应用推荐的相关view
     */
    private BdRecommendAppGridView recommendGrid;

    /**
     * 应用推荐的适配器对象
     */
    private RecommendAppAdapter recommendAdapter;


    public BdAppCategoryFloatView(Context context) {
        this(context, null);
    }

    public BdAppCategoryFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdAppCategoryFloatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child lookups need the inflated layout, so they happen here rather than in the
        // constructors.
        contentView = findViewById(R.id.bd_app_category_list_content);
        iconView = (ImageView) findViewById(R.id.bd_app_category_list_icon);
        animationView = (ImageView) findViewById(R.id.bd_app_category_link_animation);
        titleView = (BdCustomTextView) findViewById(R.id.app_category_list_title);
        actionView = (BdCustomTextView) findViewById(R.id.app_category_list_action);
        closeView = (ImageView) findViewById(R.id.bd_app_category_close);
        iconContainer = (FrameLayout) findViewById(R.id.app_category_item_icon_container);

        // The close and action views get their own listener; onClick tells them apart by id.
        setOnClickListener(this);
        closeView.setOnClickListener(this);
        actionView.setOnClickListener(this);

        // Inflates the recommend panel up front so bindCategory can use recommendAdapter straight
        // away.
        ensureRecommendView();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a running loop and clears the Launcher flag, so the flag does not stay set when
        // the view leaves the window without fading out.
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        Launcher.getInstance().appCategoryVisible = false;
    }

    /**
     * Keeps the content bottom-aligned and full width. Recommend mode drops every margin so the
     * panel spans the screen edge to edge; otherwise the side margins and the bottom margin come
     * from dimension resources.
     */
    private void adjustLayout(boolean recommend) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL, TRUE);
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.WRAP_CONTENT;
        if (recommend) {
            params.leftMargin = 0;
            params.rightMargin = 0;
            params.bottomMargin = 0;
        } else {
            params.leftMargin = ColorUtil.getDimensionPixelSize(R.dimen.bd_app_category_margin_side);
            params.rightMargin = ColorUtil.getDimensionPixelSize(R.dimen.bd_app_category_margin_side);
            AppSettings.ensureInit();
            Context appContext = AppSettings.getContext();
            params.bottomMargin = appContext.getResources().getDimensionPixelSize(R.dimen.bd_app_category_margin_bottom);
        }
        contentView.setLayoutParams(params);
    }

    /**
     * 绑定文件夹数据
     */
    public final void bindCategory(ToolStatsHelper folderInfo, IconCache iconCache) {
        // The stats helper carries both the folder and the app. A null folder reports onDismiss at
        // once and the view is not shown.
        this.categoryItem = folderInfo.getItem();
        this.itemInfo = (AppInfo) folderInfo.getSource();
        if (categoryItem == null) {
            if (null != callback) {
                callback.onDismiss();
            }
            return;
        }

        dismissed = false;

        boolean cateShow = false;
        int cateCode = categoryItem.categoryType;
        // Each category type owns one bit in the flags of PID config 1008. For example,
        // categoryType 3 tests mask 8, so flags 10 (binary 1010) enable recommendations and flags
        // 5 (binary 0101) do not.
        PidConfig config = PidConfigManager.getInstance().getPidConfig("1008");

        // 先看当前分类是否需要展示推荐
        if (config != null && (config.getFlags() & (1 << cateCode)) > 0) {
            cateShow = true;
        }

        // Recommendations need both a cached page for the category and approval from
        // Launcher.canShowCategory. Otherwise the panel is hidden and the same event is sent with
        // "0" and no packages.
        if (cateShow) {
            FolderRecommendData cached = RecommendAppManager.getInstance().getCachedPage(cateCode);
            boolean ready = false;
            if (cached != null) {
                if (Launcher.getInstance().canShowCategory(cateCode, config, true)) {
                    ready = true;
                }
            }

            if (ready) {
                // 调整布局，铺满整屏
                adjustLayout(true);

                // The cached items are rebuilt before the first four are taken for display.
                cached.rebuildItems(true);
                // The category key is the type number followed by a zero; for example, type 3
                // gives "30".
                recommendAdapter.setCategory(cateCode + "0");
                showRecommendApps(cached.items);
                // Marked dismissed so that an auto-hide task still pending from an earlier binding
                // finds the flag set and leaves the recommendations up.
                dismissed = true;
            } else {
                // Hides a panel left visible by an earlier binding, which also lets
                // startIconAnimation schedule the auto-hide again.
                if (recommendPanel != null) {
                    if (recommendPanel.getVisibility() == View.VISIBLE) {
                        recommendPanel.setVisibility(GONE);
                    }
                }
                // 配置不达标，两边预留一定空间
                adjustLayout(false);
                PvAlarmScheduler.getInstance().sendEvent("090005","0","null","null");
            }
        } else {
            if (recommendPanel != null) {
                if (recommendPanel.getVisibility() == View.VISIBLE) {
                    recommendPanel.setVisibility(GONE);
                }
            }
            // 配置不达标，两边预留一定空间
            adjustLayout(false);
        }

        ColorableDrawable iconDrawable = TouchUtils.createIconDrawable(itemInfo.loadIcon(iconCache));
        LayoutModeUtil.applyIcon(iconView, iconDrawable);
        titleView.setText(categoryItem.title);
        BdAppFolderIcon folderIcon = BdAppFolderIcon.create(R.layout.bd_app_folder_icon,
                getContext(), iconContainer, categoryItem);
        // Clears the previous folder icon so that rebinding doesn't stack one preview on another.
        if (iconContainer.getChildCount() > 0) {
            iconContainer.removeAllViews();
        }
        iconContainer.addView(folderIcon);

        // The show animator is built once per show cycle. dismiss sets it to null, so the next
        // binding creates a fresh one with a new listener.
        if (showAnimator == null) {
            showAnimator = ObjectAnimator.ofFloat(this, "alpha", 0.0f, 1.0f);
            AnimatorSet set = new AnimatorSet();
            set.play(showAnimator);
            set.setStartDelay(0);
            set.setDuration(500);

            showAnimator.addListener(new FloatViewShowListener(this));
        }
        // Its listener makes the view visible and starts the icon animation when the fade-in ends.
        showAnimator.start();
    }

    @Override
    public void onClick(View v) {
        // Any click other than the close icon, including the action button, is reported with the
        // bound app; every click then dismisses the overlay.
        if (v.getId() != R.id.bd_app_category_close && callback != null) {
            callback.onItemClick(v, itemInfo);
        }
        dismiss();
    }

    private void dismiss() {
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        dismissed = true;

        if (callback != null) {
            // Only two outcomes are reported: the Games ordinal when the folder's type is Games,
            // and the Other ordinal for every other type.
            callback.onCategorySelected(categoryItem.categoryType == AppCategory.Games.ordinal() ? AppCategory.Games.ordinal() : AppCategory.Other.ordinal());
        }
        fadeOut();
        showAnimator = null;
    }

    public final void fadeOut() {
        // The hide animator is built once and reused for every fade-out; its listener completes
        // the dismissal.
        if (hideAnimator == null) {
            hideAnimator = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f);
            AnimatorSet set = new AnimatorSet();
            set.play(hideAnimator);
            set.setStartDelay(0);
            set.setDuration(500);

            hideAnimator.addListener(new FloatViewHideListener(this));
        }
        hideAnimator.start();
    }

    /**
     * 设置回调接口
     */
    public void setOnAppCategoryFloatViewCallback(AppCategoryCallback callback) {
        this.callback = callback;
    }

    /**
     * 启动动画
     */
    public final void startIconAnimation() {
        if (loadingAnimation == null) {
            // The background is cast to AnimationDrawable on first use and kept for later calls.
            loadingAnimation = (AnimationDrawable) animationView.getBackground();
        }
        // Stopping first makes a repeated call restart the loop from its first frame.
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        loadingAnimation.setOneShot(false);
        loadingAnimation.start();

        //如果没有显示推荐，则在一段时间后自行退出
        if (recommendPanel == null || (recommendPanel != null && recommendPanel.getVisibility() == GONE)) {
            postDelayed(autoHideTask, 4000);
        }
    }

    /**
     * Consumes every touch that reaches the overlay itself, so nothing beneath it reacts.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Passed to RecommendAppAdapter as its reference string.
     */
    private static final String PARAM_REF = "70";

    private void ensureRecommendView() {
        // Guarded because a ViewStub can inflate only once; after that the panel is found by its
        // own id.
        if (recommendPanel == null) {
            // 加载
            ViewStub viewStub = (ViewStub) findViewById(R.id.category_recommend_stub);
            viewStub.inflate();
            recommendPanel = findViewById(R.id.category_recommend_panel);
            // Touches on the panel's own area stop there and don't reach the overlay.
            recommendPanel.setOnTouchListener(new TouchConsumeListener(this));
            ((TextView) recommendPanel.findViewById(R.id.category_recommend_bottom_text)).setTextColor(getContext().getResources().getColor(R.color.bd_app_category_bottom_text_color));
            recommendGrid = (BdRecommendAppGridView) findViewById(R.id.category_recommend_grid);

            recommendAdapter = new RecommendAppAdapter(Launcher.getInstance(), String.valueOf(PARAM_REF));
            recommendAdapter.setTextColorRes(R.color.bd_app_category_bottom_text_color);

            recommendGrid.setAdapter(recommendAdapter);
        }
    }

    private void showRecommendApps(List<RecommendAppItem> availableItems) {
        final int showCount = 4;
        if (recommendPanel == null) {
            ensureRecommendView();
        }

        List<RecommendAppItem> shownItems;
        // Shows at most four items: 6 available items give the first 4, and 2 available items give
        // both.
        shownItems = availableItems.subList(0, availableItems.size() > showCount ? showCount : availableItems.size());
        
        // 展示
        recommendPanel.setVisibility(VISIBLE);
        recommendAdapter.setItems(shownItems);
        recommendGrid.setVisibility(VISIBLE);

        // 发送日志
        StringBuilder sb = new StringBuilder();
        StringBuilder sbKnown = new StringBuilder();
        for (RecommendAppItem item : shownItems) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(item.getPackageName());

            if (sbKnown.length() > 0) {
                sbKnown.append(",");
            }
            sbKnown.append(item.isFromKnownSource() ? "1" : "0");
        }
        PvAlarmScheduler.getInstance().sendEvent("090005","1",sb.toString(),sbKnown.toString());
    }

    /**
     * A single instance, so each startIconAnimation call posts this same runnable.
     */
    private Runnable autoHideTask = new AutoHideRunnable(this);

}

/*
 * Fills the layer under the last scratch card with one thing at a time: an ad in adContainer, a
 * wallpaper thumbnail in coverImage, or a news or picture card in newsContainer.
 * ScratchMessageHandler decides what comes next. It reads and writes this view's package fields
 * (mode, firstLoad, hotNewsPending, pieceIndex, the cached wallpapers, pictures and news). This
 * view supplies the show methods and the network requests. showPiece, showWallpaperCover and
 * onNewsLoaded set which container is visible themselves; for showNextWallpaper the caller does
 * it. Clicks open a wallpaper or picture viewer, or a news page in a browser, and each click
 * reports an event.
 */
package com.baidu.launcher.i18n.luckyscratch;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.baidu.launcher.i18n.api.ApiUrls;
import com.baidu.launcher.i18n.api.NetworkRequestManager;
import com.baidu.launcher.i18n.coloregg.BBNewsInfo;
import com.baidu.launcher.i18n.coloregg.ColorEggApi;
import com.baidu.launcher.i18n.coloregg.NewsCallback;
import com.baidu.launcher.i18n.coloregg.PieceExplorerActivity;
import com.baidu.launcher.i18n.coloregg.PieceInfo;
import com.baidu.launcher.i18n.coloregg.PieceInfoWrapper;
import com.baidu.launcher.i18n.mobula.AdContainer;
import com.baidu.launcher.i18n.mobula.AdViewHolder;
import com.baidu.launcher.i18n.wallpaper.activity.ExplorerMode;
import com.baidu.launcher.i18n.wallpaper.activity.WallpaperExplorerActivity;
import com.baidu.launcher.i18n.wallpaper.model.DataInfo;
import com.baidu.launcher.i18n.wallpaper.model.WallpaperInfo;
import com.baidu.util.ClipboardUtil;
import com.baidu.util.DipUtils;
import com.baidu.util.cache.PvAlarmScheduler;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 幸运刮底层内容提供器
 */
public final class LuckyScratchContentView extends RelativeLayout implements View.OnClickListener,
        NewsCallback {

    /**
     * One set of options is shared by every image load here: the same placeholder for loading,
     * empty URL and failure, memory and disk caching, and 2 dp rounded corners.
     */
    private DisplayImageOptions imageOptions;

    ImageView coverImage;

    private View bigImageNewsView;

    private View textNewsView;

    private View pieceView;
    
    AdContainer adContainer;

    ViewGroup contentContainer;

    FrameLayout newsContainer;

    List<DataInfo> wallpapers;

    /**
     * Position in wallpapers. It is wrapped to 0 whenever it reaches the list size before use.
     */
    private int wallpaperIndex = 0;

    /**
     * True until message 3 first runs. That first run fetches hot news instead of rotating.
     */
    boolean firstLoad = true;

    /**
     * Cleared by the handler the first time message 1 runs after the first load, so the step that
     * ignores the ad show-time limit happens only once per view.
     */
    boolean hotNewsPending = true;

    /**
     * The picture list is fetched by refreshPiece. pieceIndex selects an entry from it, and the
     * handler advances that index before each picture turn.
     */
    PieceInfoWrapper pieceInfoWrapper;

    /**
     * The last hot and football items passed to onNewsLoaded. Their ids are sent as the cursor for
     * the next fetch of the same kind, and clicks compare against them by identity.
     */
    BBNewsInfo hotNews;

    int pieceIndex;

    BBNewsInfo footballNews;

    /**
     * Receives the message codes that ScratchMessageHandler switches on. setHandler can replace
     * it.
     */
    Handler handler = new ScratchMessageHandler(this);

    /**
     * Formats a news item's update time, which is parsed as epoch milliseconds, for example "03-07
     * 14:05".
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /** 当前内容刷新模式 */
    DisplayType mode = DisplayType.SHOW_HOT_NEWS;
    /**
     * Fixed height of the text-only news card. Cards with a big image wrap their content instead.
     */
    private int newsItemHeight;

    public LuckyScratchContentView(Context context) {
        super(context);
        initViews(context);
    }

    public LuckyScratchContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LuckyScratchContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Overrides View.getHandler, which returns null while a view is detached, so callers always
     * reach this field even before the view is attached.
     */
    @Override
    public final Handler getHandler() {
        return this.handler;
    }

    public final void setHandler(Handler handler2) {
        this.handler = handler2;
    }

    /**
     * 显示下一张壁纸，壁纸用完或列表为空时重新请求
     */
    final void showNextWallpaper() {
        // The index is advanced before display. With three wallpapers and index 2 it becomes 3, so
        // it is reset to 0 and a new list is requested, and nothing is shown on this call.
        wallpaperIndex++;
        if (wallpapers != null && !wallpapers.isEmpty()
                && wallpaperIndex >= wallpapers.size()) {
            wallpaperIndex = 0;
            requestNews();
        } else {
            // A null or empty list is handled below by requesting a list.
            if (wallpapers != null && !wallpapers.isEmpty()) {
                if (wallpaperIndex >= wallpapers.size()) {
                    wallpaperIndex = 0;
                }
                // The wallpaper object is stored as the tag, and onClick reads that tag to open
                // the viewer.
                ImageLoader.getInstance().displayImage(
                                ((WallpaperInfo) wallpapers.get(wallpaperIndex)).getThumbnail(),
                                coverImage, imageOptions, null);
                coverImage.setOnClickListener(this);
                coverImage.setTag(wallpapers.get(wallpaperIndex));
            } else {
                requestNews();
            }
        }

    }

    /**
     * Inflates the layout with this view as root, then prepares the card views that the show
     * methods reuse. It must run from every constructor before any show method or handler message.
     */
    private void initViews(Context context) {
        View.inflate(context, R.layout.lucky_scratch_content_layout, this);
        coverImage = (ImageView) this.findViewById(R.id.scratch_cover_image);
        adContainer = (AdContainer) this.findViewById(R.id.ad_container);

        contentContainer = (ViewGroup) this
                .findViewById(R.id.scratch_content_container);
        newsContainer = (FrameLayout) this
                .findViewById(R.id.scratch_news_container);
        coverImage.setOnClickListener(this);

        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(
                        R.drawable.baidu_lucky_scratch_default_jp_default)
                .showImageForEmptyUri(
                        R.drawable.baidu_lucky_scratch_default_jp_default)
                .showImageOnFail(
                        R.drawable.baidu_lucky_scratch_default_jp_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(
                        new RoundedBitmapDisplayer(DipUtils
                                .dpToPx(2.0F))).build();
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Each card view is inflated once without a parent and reused. Before adding one,
        // newsContainer.removeAllViews must detach it.
        this.bigImageNewsView = inflater.inflate(
                R.layout.lucky_scratch_news_big_layout, null);
        this.textNewsView = inflater.inflate(R.layout.lucky_scratch_news_simple_layout, null);
        // The picture card uses the big news layout but hides its comment footer.
        this.pieceView = inflater.inflate(R.layout.lucky_scratch_news_big_layout, null);
        pieceView.findViewById(R.id.scratch_news_comment_foot).setVisibility(View.GONE);

        getContext().getResources().getDimensionPixelSize(2131493602);
        newsItemHeight = getContext().getResources().getDimensionPixelSize(
                R.dimen.luckyscratch_news_card_height);
        
        // Resets the show and request counters for the same ad id the handler later passes to
        // showAd.
        AdViewHolder.resetShowTimes("1011");
        AdViewHolder.resetRequestTimes("1011");
        // Adds a LayoutHeightListener to coverImage for its global layout passes.
        coverImage.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutHeightListener(this));
    }

    @Override
    public final void onClick(View v) {
        // The cover image's tag decides the target: a wallpaper opens the wallpaper viewer with
        // the whole list as JSON, and a picture opens the picture viewer.
        if (v.getId() == R.id.scratch_cover_image) {
            // Offline clicks open nothing and only post message 2.
            if (ClipboardUtil.isNetworkConnected(LauncherApplication.getAppContext())) {
                Object tag = coverImage.getTag();
                if (tag != null) {
                    if (tag instanceof WallpaperInfo) {
                        // 壁纸点击数
                        PvAlarmScheduler.getInstance();
                        PvAlarmScheduler
                                .sendEvent("300010",
                                        "0");

                        WallpaperInfo wallpaperInfo = (WallpaperInfo) tag;
                        Intent intent = new Intent(
                                LauncherApplication.getAppContext(),
                                WallpaperExplorerActivity.class);
                        intent.putExtra("extra_pic_path",
                                wallpaperInfo.getImg());
                        // 传递整个壁纸列表
                        intent.putExtra("extra_all_pic_list", new Gson().toJson(wallpapers));
                        // 标记这个Activity来源
                        intent.putExtra("extra_from",
                                ExplorerMode.ColorEgg.toString());

                        // Both viewers start with request code 1, and only when this view's
                        // context is an Activity. With any other context the click only reports
                        // the event.
                        if (getContext() instanceof Activity) {
                            ((Activity) getContext()).startActivityForResult(intent, 1);
                        }
                    } else if (tag instanceof PieceInfo) {
                        // 众图点击
                        PvAlarmScheduler.getInstance();
                        PvAlarmScheduler
                                .sendEvent("300007",
                                        "6");

                        PieceInfo piece = (PieceInfo) tag;
                        Intent intent = new Intent(
                                LauncherApplication.getAppContext(),
                                PieceExplorerActivity.class);
                        intent.putExtra("extra_img_url", piece.getImgUrl());
                        intent.putExtra("extra_thumb_url", piece.getThumbUrl());
                        if (getContext() instanceof Activity) {
                            ((Activity) getContext()).startActivityForResult(intent, 1);
                        }
                    }
                }
            } else {
                // With the default handler, message 2 shows a network error toast.
                this.handler.obtainMessage(2)
                    .sendToTarget();
            }
        } else if (v == bigImageNewsView || v == textNewsView || v == pieceView) {
            // Card clicks come from the three reusable card views. Their tag is set by
            // onNewsLoaded or showPiece.
            Object tag = v.getTag();
            if (tag instanceof BBNewsInfo) {
                BBNewsInfo info = (BBNewsInfo) tag;
                // 打开新闻详情
                boolean success = ClipboardUtil.openInBrowser(getContext(), info.getTranscoded());
                // openInBrowser opens the item's transcoded URL and returns whether that worked,
                // which picks the event reported. The match is by identity, so only the exact
                // objects last stored as hotNews or footballNews count; any other news falls to
                // the last branch.
                if (hotNews != null && hotNews == info) {
                    PvAlarmScheduler.getInstance();
                    PvAlarmScheduler
                            .sendEvent("300010", "3");
                    PvAlarmScheduler.getInstance();
                    PvAlarmScheduler.sendEvent(
                            success ? "300008"
                                    : "300009", "0", "1");
                } else if (footballNews != null && footballNews == info) {
                    PvAlarmScheduler.getInstance();
                    PvAlarmScheduler
                            .sendEvent("300010", "5");
                    PvAlarmScheduler.getInstance();
                    PvAlarmScheduler.sendEvent(
                            success ? "300008"
                                    : "300009", "2", "1");
                } else {
                    PvAlarmScheduler.getInstance();
                    PvAlarmScheduler
                            .sendEvent("300010", "2");
                }
            } else if (tag instanceof PieceInfo) {
                // 众图点击
                PieceInfo piece = (PieceInfo) tag;
                PvAlarmScheduler.getInstance();
                PvAlarmScheduler
                        .sendEvent("300010", "6");

                Intent intent = new Intent(LauncherApplication
                        .getAppContext(), PieceExplorerActivity.class);
                intent.putExtra("extra_img_url", piece.getImgUrl());
                intent.putExtra("extra_thumb_url", piece.getThumbUrl());
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).startActivityForResult(intent, 1);
                }
            }
        }
    }

    /**
     * Fetches pictures starting after the cached list, or from "-1" when nothing is cached. The
     * reply goes to a PieceLoadedListener bound to this view.
     */
    final void refreshPiece() {
        String bootId = "-1";
        // The cursor is the id of the picture at getUpdateCount() - 1, and it is used only when
        // pictures are cached.
        boolean needRefresh = pieceInfoWrapper != null && pieceInfoWrapper.getPictures() != null
                && !pieceInfoWrapper.getPictures().isEmpty();
        if (needRefresh) {
            bootId = pieceInfoWrapper.getPictures().get(
                    pieceInfoWrapper.getUpdateCount() - 1).getId();
        }
        ColorEggApi.fetchPieceInfo(bootId, new PieceLoadedListener(this));
    }

    /**
     * Shows the picture at pieceIndex in newsContainer and hides the other containers. With no
     * cached pictures the container is left visible but empty.
     */
    public final void showPiece() {
        newsContainer.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.GONE);
        adContainer.setVisibility(View.GONE);
        coverImage.setVisibility(View.GONE);
        // Detaches the reused card view so addView below does not find it still attached to a
        // parent.
        newsContainer.removeAllViews();

        if (pieceInfoWrapper != null && pieceInfoWrapper.getPictures() != null
                && !pieceInfoWrapper.getPictures().isEmpty()) {
            List<PieceInfo> pieceList = pieceInfoWrapper.getPictures();
            // Wraps the index so it stays valid after the list shrinks on a refresh.
            if (pieceIndex >= pieceList.size()) {
                pieceIndex = 0;
            }

            PieceInfo piece = pieceList.get(pieceIndex);
            final View pieceView2 = pieceView;
            ImageView pieceImage = (ImageView) pieceView2
                    .findViewById(R.id.scratch_news_item_image);

            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) pieceImage
                    .getLayoutParams();

            // On a 1080 x 1920 screen the width is 1080 * 756 / 1080 * 0.9 = 680 px.
            layoutParams2
                    .width = (int) (DipUtils.getScreenWidth() * 756.0 / 1080.0
                    * 0.9);
            // With that width of 680 and a height of 1920, this gives 680 * 566 / 756 * 0.9 = 458
            // px.
            layoutParams2
                    .height = (int) (DipUtils.getScreenHeight() / 1920.0
                    * layoutParams2.width * 566.0 / 756.0 * 0.9);
            pieceImage.setLayoutParams(layoutParams2);

            ImageLoader.getInstance().displayImage(piece.getThumbUrl(),
                    pieceImage, imageOptions, null);
            pieceView2.setTag(piece);
            pieceView2.setOnClickListener(this);
            TextView pieceText = (TextView) pieceView2
                    .findViewById(R.id.scratch_news_item_text_view);
            TextView pieceTimeText = (TextView) pieceView2
                    .findViewById(R.id.scratch_news_item_time_view);
            TextView pieceSourceText = (TextView) pieceView2
                    .findViewById(R.id.scratch_news_item_source_view);
            pieceTimeText.setText(piece.getTime());
            if (!TextUtils.isEmpty(piece.getTime())) {
                pieceTimeText.setVisibility(View.VISIBLE);
            } else {
                pieceTimeText.setVisibility(View.GONE);
            }
            pieceText.setText(piece.getDesc());
            pieceSourceText.setText(piece.getSource());

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            pieceView2.setLayoutParams(layoutParams);
            newsContainer.addView(pieceView2);
        }
    }

    /**
     * 请求网络壁纸列表
     */
    private void requestNews() {
        // Queues a request for a random wallpaper list. The response and error listeners are bound
        // to this view, and this method shows nothing itself.
        String url = ApiUrls.getInstance().getRandWallpaperUrl();

        WallpaperPostRequest request = new WallpaperPostRequest(this,
                                                                1, url,
                                                                new WallpaperResponseListener(this),
                                                                new WallpaperErrorListener(this));
        NetworkRequestManager.getInstance().addRequest(request);
    }

    /**
     * Drops every queued message and callback, so rotation steps posted earlier do not run after
     * the view leaves the window.
     */
    @Override
    protected final void onDetachedFromWindow() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        super.onDetachedFromWindow();
    }

    @Override
    public final void onNewsLoaded(BBNewsInfo news) {
        // A null result means the fetch failed. It posts message 2 and leaves the current content
        // on screen.
        if (news != null) {
            // Only news flagged as hot or football is remembered. Other items are shown but not
            // stored.
            if (news.isHotNews()) {
                hotNews = news;
            } else if (news.isFootballNews()) {
                footballNews = news;
            }
        } else {
            handler.sendEmptyMessage(2);
        }

        if (news != null) {
            newsContainer.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.GONE);
            adContainer.setVisibility(View.GONE);
            coverImage.setVisibility(View.GONE);
            newsContainer.removeAllViews();

            View newsView;

            // The big-image card is used when a list image URL exists. Otherwise the text card is
            // used, with an optional thumbnail and the summary.
            boolean hasBigImage = !TextUtils.isEmpty(news.getListBigImage());
            if (hasBigImage) {
                newsView = bigImageNewsView;
                ImageView newsImage = (ImageView) newsView
                        .findViewById(R.id.scratch_news_item_image);

                FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) newsImage
                        .getLayoutParams();
                int width = 715;
                int height = 230;

                // On a 1080 x 1920 screen the width is 715 px and the height is 715 * 230 / 480 =
                // 342 px.
                layoutParams2
                        .width = (int) (DipUtils.getScreenWidth() * (double) width / 1080.0);
                layoutParams2
                        .height = (int) (DipUtils.getScreenHeight() / 1920.0
                        * layoutParams2.width * height / 480.0);
                newsImage.setLayoutParams(layoutParams2);
                ImageLoader.getInstance().displayImage(news.getListBigImage(),
                        newsImage, imageOptions, null);
            } else {
                newsView = textNewsView;
                ImageView thumbImage = (ImageView) newsView
                        .findViewById(R.id.scratch_news_item_image);
                // With no thumbnail URL the image view is removed from the layout, so the text can
                // use its space.
                if (!TextUtils.isEmpty(news.getImage())) {
                    thumbImage.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(news.getImage(),
                            thumbImage, imageOptions, null);
                } else {
                    thumbImage.setVisibility(View.GONE);
                }

                TextView thumbContentView = (TextView) newsView
                        .findViewById(R.id.scratch_news_thumb_content_view);
                thumbContentView.setText(news.getSummary());
            }

            newsView.setTag(news);
            newsView.setOnClickListener(this);

            TextView newsText = (TextView) newsView
                    .findViewById(R.id.scratch_news_item_text_view);
            TextView newsTimeText = (TextView) newsView
                    .findViewById(R.id.scratch_news_item_time_view);
            TextView newsSourceText = (TextView) newsView
                    .findViewById(R.id.scratch_news_item_source_view);
            // getUpdated must be epoch milliseconds in a string. A null, non-numeric or
            // out-of-range value hides the time instead of failing the card.
            try {
                newsTimeText.setText(dateFormat.format(new Date(Long.parseLong(news
                        .getUpdated()))));
                newsTimeText.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                newsTimeText.setVisibility(View.GONE);
            }
            newsText.setText(news.getTitle());
            newsSourceText.setText(news.getFeed());

            // Big-image cards wrap their content. Text cards take the fixed newsItemHeight.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    hasBigImage ? ViewGroup.LayoutParams.WRAP_CONTENT : newsItemHeight);
            newsView.setLayoutParams(layoutParams);

            newsContainer.addView(newsView);
        }
    }

    /**
     * Shows the wallpaper at the current index without advancing it. With no list the cover keeps
     * its previous image.
     */
    public final void showWallpaperCover() {
        contentContainer.setVisibility(View.GONE);
        adContainer.setVisibility(View.GONE);
        coverImage.setVisibility(View.VISIBLE);
        newsContainer.setVisibility(View.GONE);

        if (wallpapers != null && !wallpapers.isEmpty()) {
            if (wallpaperIndex >= wallpapers.size()) {
                wallpaperIndex = 0;
            }
            ImageLoader.getInstance().displayImage(((WallpaperInfo) wallpapers.get(wallpaperIndex)).getThumbnail(),
                    coverImage, imageOptions, null);
            coverImage.setOnClickListener(this);
            coverImage.setTag(wallpapers.get(wallpaperIndex));
        }
    }
}

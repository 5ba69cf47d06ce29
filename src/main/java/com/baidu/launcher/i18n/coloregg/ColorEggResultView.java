/*
 * Shows one card at a time in a panel: an ad, a random wallpaper thumbnail, a news item or a piece
 * picture, and switches between them when the switch area is tapped. A tap does not change the
 * card itself. It only posts a message id to a handler on the main looper. The show methods below
 * do the switching, and network replies come in through onNewsLoaded and through request and
 * callback objects that are built with this view. Shared state is the current showMode, the
 * wallpaper and piece lists with their indexes, and the last hot and football items, whose ids go
 * with the next fetch. onFinishInflate must run before any show method, because it binds every
 * child view and builds the image options.
 */
package com.baidu.launcher.i18n.coloregg;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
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

public class ColorEggResultView extends RelativeLayout implements View.OnClickListener, NewsCallback {

    /**
     * Bound in onFinishInflate. Each show method sets visibilities so that only one of
     * wallpaperView, newsContainer or the ad pair is left visible.
     */
    ImageView wallpaperView;
    FrameLayout newsContainer;
    private ViewGroup switchContainer;

    /**
     * Not assigned in this class. Each entry is cast to WallpaperInfo when it is shown.
     */
    List<DataInfo> wallpapers;

    /**
     * Position in wallpapers. showNextWallpaper advances it before use, while showWallpaper shows
     * it as it is. Both reset it to 0 once it runs past the end.
     */
    private int wallpaperIndex = 0;
    boolean inflated = false;
    /**
     * True until the first showAdOrWallpaper call, which skips the view event. onFinishInflate
     * sets it again for supported locales.
     */
    boolean firstLoad = true;

    ViewGroup adParent;
    AdContainer adContainer;

    /**
     * The first online switch tap posts message 4 instead of the usual message, and then this flag
     * flips to false.
     */
    private boolean firstClick = true;

    /**
     * Last items stored by onNewsLoaded for each kind. switchContent sends their ids with the next
     * fetchNews call, and sends "-1" while they are null.
     */
    BBNewsInfo hotNews;
    BBNewsInfo footballNews;
    PieceInfoWrapper pieceWrapper;
    /**
     * Position in pieceWrapper's pictures. switchContent advances it, and showPiece wraps it to 0
     * when it is past the end.
     */
    int pieceIndex;

    /**
     * Item views are inflated once and reused. Each one is removed from newsContainer before being
     * added again, since a view can have only one parent. pieceView uses the same layout as
     * hotNewsView.
     */
    private View hotNewsView;
    private View footballNewsView;
    private View pieceView;

    private int itemWidth;

    /**
     * Formats the news updated value, read as epoch milliseconds, into month-day hour:minute, for
     * example "03-14 09:05".
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Current kind of content. switchContent moves it along the cycle, and onClick picks the
     * message id from it.
     */
    ColorEggDisplayType showMode = ColorEggDisplayType.SHOW_HOT_NEWS;

    private DisplayImageOptions mDisplayOptions;
    /**
     * Bound to the main looper, so messages posted from clicks run on the UI thread. Its pending
     * messages are dropped in onDetachedFromWindow.
     */
    Handler handler = new ResultHandler(this, Looper.getMainLooper());

    public ColorEggResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ColorEggResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorEggResultView(Context context) {
        super(context);
    }

    // shows an ad if one is ready, otherwise the next wallpaper
    final void showAdOrWallpaper() {
        // showAd reports whether an ad was placed. The news card is cleared either way, and when
        // no ad is placed the wallpaper advances by one.
        boolean adShown = adContainer.showAd("10328", "1006");
        newsContainer.setVisibility(View.GONE);
        newsContainer.removeAllViews();
        if (adShown) {
            adContainer.setVisibility(View.VISIBLE);
            adParent.setVisibility(View.VISIBLE);
            wallpaperView.setVisibility(View.GONE);
        } else {
            adParent.setVisibility(View.GONE);
            adContainer.setVisibility(View.GONE);
            wallpaperView.setVisibility(View.VISIBLE);
            showNextWallpaper();
        }
        // The first call after inflation only shows content. Later calls also send an event saying
        // whether an ad ("1") or a wallpaper ("0") was shown.
        if (firstLoad) {
            firstLoad = false;
        } else {
            PvAlarmScheduler.getInstance().sendEvent("300003", adShown ? "1" : "0", "0");
        }
    }

    // shows an ad if one is ready, otherwise moves on to the next kind of content
    final void switchContent() {
        adContainer.setIgnoreAccountShowTime(false);
        // An available ad always wins, and showMode is left as it was. The next tap without an ad
        // therefore resumes the cycle where it stopped.
        if (adContainer.showAd("10328", "1006")) {
            adContainer.setVisibility(View.VISIBLE);
            adParent.setVisibility(View.VISIBLE);
            wallpaperView.setVisibility(View.GONE);
            newsContainer.setVisibility(View.GONE);
            newsContainer.removeAllViews();
            PvAlarmScheduler.getInstance().sendEvent("300003", "1", android.support.v4.app.v.m());
        } else {
            boolean showPiece = false;
            boolean showFootball = false;
            boolean showHot = false;
            boolean showWallpaper = false;
            // Without an ad, showMode steps through a cycle. Outside Indonesia it goes hot news,
            // wallpaper, hot news. In Indonesia it goes hot news, wallpaper, football news, piece,
            // hot news. For example, from SHOW_WALLPAPER in Indonesia the next tap sets
            // SHOW_FOOTBALL_NEWS and fetches football news.
            if (showMode == ColorEggDisplayType.SHOW_HOT_NEWS) {
                showMode = ColorEggDisplayType.SHOW_WALLPAPER;
                showWallpaper = true;
            } else if (showMode == ColorEggDisplayType.SHOW_WALLPAPER) {
                if (ColorEggApi.isIndonesia()) {
                    showMode = ColorEggDisplayType.SHOW_FOOTBALL_NEWS;
                    showFootball = true;
                } else {
                    showMode = ColorEggDisplayType.SHOW_HOT_NEWS;
                    showHot = true;
                }
            } else if (showMode == ColorEggDisplayType.SHOW_FOOTBALL_NEWS) {
                if (ColorEggApi.isIndonesia()) {
                    showMode = ColorEggDisplayType.SHOW_PIECE;
                    showPiece = true;
                } else {
                    showMode = ColorEggDisplayType.SHOW_HOT_NEWS;
                    showHot = true;
                }
            } else if (showMode == ColorEggDisplayType.SHOW_PIECE) {
                showMode = ColorEggDisplayType.SHOW_HOT_NEWS;
                showHot = true;
            }

            // The ad pair is hidden on every path without an ad. The flags set above decide
            // whether the wallpaper or the news card becomes visible.
            adParent.setVisibility(View.GONE);
            adContainer.setVisibility(View.GONE);

            if (showWallpaper) {
                wallpaperView.setVisibility(View.VISIBLE);
                newsContainer.setVisibility(View.GONE);
                showNextWallpaper();
                PvAlarmScheduler.getInstance().sendEvent("300003", "0", android.support.v4.app.v.m());
            } else if (showHot || showFootball || showPiece) {
                wallpaperView.setVisibility(View.GONE);
                newsContainer.setVisibility(View.VISIBLE);
                if (showHot) {
                    // The reply arrives in onNewsLoaded, which replaces the card and stores the
                    // item for the next request.
                    ColorEggApi.fetchNews(this, -1, hotNews != null ? hotNews.getId() : "-1");
                    PvAlarmScheduler.getInstance().sendEvent("300003", "3", android.support.v4.app.v.m());
                } else if (showFootball) {
                    ColorEggApi.fetchNews(this, 100, footballNews != null ? footballNews.getId() : "-1");
                    PvAlarmScheduler.getInstance().sendEvent("300003", "5", android.support.v4.app.v.m());
                } else if (showPiece) {
                    // The index advances first. With 5 pictures and pieceIndex 4, it becomes 5,
                    // resets to 0, and newer pieces are fetched instead of shown. With pieceIndex
                    // 2, it becomes 3 and picture 3 is shown. When there is no list yet, the first
                    // batch is fetched.
                    pieceIndex++;
                    if (pieceWrapper != null && pieceWrapper.getPictures() != null
                            && !pieceWrapper.getPictures().isEmpty()) {
                        List<PieceInfo> pieces = pieceWrapper.getPictures();
                        if (pieceIndex >= pieces.size()) {
                            pieceIndex = 0;
                            loadPiece();
                        } else {
                            showPiece();
                        }
                    } else {
                        loadPiece();
                    }
                    PvAlarmScheduler.getInstance().sendEvent("300003", "6", android.support.v4.app.v.m());
                }
            }
        }
    }

    final void loadPiece() {
        // With a list, the id of the picture at updateCount is sent to ask for newer pieces.
        // Without one, "-1" asks for the first batch. Either reply goes to ResultPieceCallback.
        if (pieceWrapper != null && pieceWrapper.getPictures() != null
                && !pieceWrapper.getPictures().isEmpty()) {
            // update
            List<PieceInfo> pieces = pieceWrapper.getPictures();
            int updated = pieceWrapper.getUpdateCount();
            // For example, an updateCount of 3 reads pieces.get(2).
            updated--;   // list index starts from 0.
            String pictureId = pieces.get(updated).getId();
            ColorEggApi.fetchPieceInfo(pictureId, new ResultPieceCallback(this));
        } else {
            // initial
            ColorEggApi.fetchPieceInfo("-1", new ResultPieceCallback(this));
        }
    }

    public final void showPiece() {
        // Everything but the news card is hidden first, so an empty list leaves the panel showing
        // an empty card.
        newsContainer.setVisibility(View.VISIBLE);
        adParent.setVisibility(View.GONE);
        adContainer.setVisibility(View.GONE);
        wallpaperView.setVisibility(View.GONE);

        newsContainer.removeAllViews();

        if (pieceWrapper == null || pieceWrapper.getPictures() == null
                || pieceWrapper.getPictures().isEmpty()) {
            return;
        }

        List<PieceInfo> pieces = pieceWrapper.getPictures();
        // An index past the end wraps back to 0; for example, 7 on a 5-item list shows item 0.
        if (pieceIndex >= pieces.size()) {
            pieceIndex = 0;
        }
        PieceInfo piece = pieces.get(pieceIndex);

        final View view = pieceView;
        ImageView img = (ImageView) view.findViewById(R.id.hot_news_image);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img
                .getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height is three quarters of the item width dimension, so 320 px gives 240 px, and the
        // width fills the container.
        params.height = (int) (getContext().getResources()
                .getDimensionPixelSize(R.dimen.discover_item_width)
                * 3.0f / 4);
        img.setLayoutParams(params);

        ImageLoader.getInstance().displayImage(piece.getThumbUrl(), img,
                    mDisplayOptions, null);


        // The tag lets onClick open the piece viewer for this picture.
        view.setTag(piece);
        view.setOnClickListener(this);

        final TextView title = (TextView) view
                .findViewById(R.id.hot_news_title);
        final TextView createdTime = (TextView) view
                .findViewById(R.id.hot_news_time);
        final TextView feed = (TextView) view
                .findViewById(R.id.hot_news_feed);

        createdTime.setText(piece.getTime());
        // Hides the time row when the piece carries no time.
        if (!TextUtils.isEmpty(piece.getTime())) {
            createdTime.setVisibility(View.VISIBLE);
        } else {
            createdTime.setVisibility(View.GONE);
        }

        title.setText(piece.getDesc());

        feed.setText(piece.getSource());

        // Unlike news cards, the piece card spans the full container width.
        FrameLayout.LayoutParams parameter = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        view.setLayoutParams(parameter);

        newsContainer.addView(view);

    }

    final void showNextWallpaper() {
        // Advances before showing. Passing the end resets to 0 and requests a new random list
        // instead of showing item 0: with 5 wallpapers, index 4 becomes 5, then 0, and a request
        // is sent. With no list at all, a request is made as well.
        ++wallpaperIndex;
        if (wallpapers != null && !wallpapers.isEmpty() && wallpaperIndex >= wallpapers.size()) {
            // request new wallpaper
            wallpaperIndex = 0;
            requestNews();
        } else if (wallpapers != null && !wallpapers.isEmpty()) {
            if (wallpaperIndex >= wallpapers.size()) {
                wallpaperIndex = 0;
            }
            ImageLoader.getInstance().displayImage(
                    ((WallpaperInfo) wallpapers.get(wallpaperIndex)).getThumbnail(), wallpaperView,
                    mDisplayOptions, null);

            // onClick reads this tag to decide what to open.
            wallpaperView.setOnClickListener(this);
            wallpaperView.setTag(wallpapers.get(wallpaperIndex));
        } else {
            // request new wallpaper
            requestNews();
        }
    }

    public final void showWallpaper() {
        // Redisplays the wallpaper at the current index without advancing it. With no list, only
        // the visibilities change.
        adParent.setVisibility(View.GONE);
        adContainer.setVisibility(View.GONE);
        wallpaperView.setVisibility(View.VISIBLE);
        newsContainer.setVisibility(View.GONE);

        if (wallpapers != null && !wallpapers.isEmpty()) {
            if (wallpaperIndex >= wallpapers.size()) {
                wallpaperIndex = 0;
            }

            ImageLoader.getInstance().displayImage(
                    ((WallpaperInfo) wallpapers.get(wallpaperIndex)).getThumbnail(), wallpaperView,
                    mDisplayOptions, null);

            wallpaperView.setOnClickListener(this);
            wallpaperView.setTag(wallpapers.get(wallpaperIndex));
        }
    }

    @Override
    protected void onFinishInflate() {
        // Every show method dereferences the views bound here, so none of them may run before
        // this.
        super.onFinishInflate();
        inflated = true;
        wallpaperView = (ImageView) findViewById(R.id.wallpaper_view);
        newsContainer = (FrameLayout) findViewById(R.id.news_container);
        switchContainer = (ViewGroup) findViewById(R.id.switch_container);
        adContainer = (AdContainer) findViewById(R.id.ad_container);
        adParent = (ViewGroup) findViewById(R.id.ad_parent);
        switchContainer.setOnClickListener(this);
        wallpaperView.setOnClickListener(this);

        // update margin
        if (DipUtils.isMediumDensity() || DipUtils.isLowDensity()) {
            // On medium and low density screens, the switch sits 10 dp from the bottom.
            MarginLayoutParams params
                    = (MarginLayoutParams) switchContainer.getLayoutParams();
            params.bottomMargin = DipUtils.dpToPx(10.0F);
            switchContainer.setLayoutParams(params);
        }

        // Shared by every image load in this view: a gray drawable while loading, for empty URLs
        // and on failure, caching in memory and on disk, and 2 dp rounded corners.
        mDisplayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.color_gray_bg)
                .showImageForEmptyUri(R.drawable.color_gray_bg)
                .showImageOnFail(R.drawable.color_gray_bg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(DipUtils.dpToPx(2.0F))).build();


        // Inflated without a parent so they can be attached to newsContainer later, where layout
        // params are set on each show.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        hotNewsView = inflater.inflate(R.layout.hot_news_item, null);
        footballNewsView = inflater.inflate(R.layout.news_with_summary_item, null);
        pieceView = inflater.inflate(R.layout.hot_news_item, null);

        itemWidth = getContext().getResources().getDimensionPixelSize(R.dimen.discover_item_width);
        getContext().getResources().getDimensionPixelSize(R.dimen.news_image_height);

        // Show and request counters for this ad slot restart with each inflated view.
        AdViewHolder.resetShowTimes("1006");
        AdViewHolder.resetRequestTimes("1006");

        // Supported locales start through handler message 3 with firstLoad set, while others go
        // straight to a random wallpaper request.
        if (ColorEggApi.isSupportedLocale()) {
            firstLoad = true;
            handler.sendEmptyMessage(3);
        } else {
            requestNews();
        }

        // ResultLayoutListener receives this view when the wallpaper image is laid out.
        wallpaperView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ResultLayoutListener(this));
    }

    @Override
    public void onClick(View v) {
        // Clicks come from three sources: the switch, the wallpaper image, and the reused news or
        // piece card, which is matched by reference.
        if (v.getId() == R.id.switch_container) {
            // switch
            if (!ColorEggApi.isSupportedLocale()) {
                // Outside supported locales, the first tap posts 4. Later taps post 1 when online
                // and 2 when offline.
                if (firstClick) {
                    firstClick = false;
                    handler.obtainMessage(4).sendToTarget();
                } else {
                    if (ClipboardUtil.
                            isNetworkConnected(LauncherApplication.getAppContext())) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                }
            } else {
                // The default of 3 covers the wallpaper and football modes outside Indonesia, and
                // the piece mode. Hot news maps to 5, wallpaper in Indonesia to 6, and football in
                // Indonesia to 7. When offline, 2 is posted and firstClick stays set.
                int msgId = 3;
                if (ClipboardUtil.
                        isNetworkConnected(LauncherApplication.getAppContext())) {
                    if (firstClick) {
                        firstClick = false;
                        handler.obtainMessage(4).sendToTarget();
                    } else {
                        if (showMode == ColorEggDisplayType.SHOW_HOT_NEWS) {
                            msgId = 5;
                        } else if (showMode == ColorEggDisplayType.SHOW_WALLPAPER) {
                            if (ColorEggApi.isIndonesia()
                                    ) {
                                msgId = 6;
                            }
                        } else if (showMode == ColorEggDisplayType.SHOW_FOOTBALL_NEWS) {
                            if (ColorEggApi.isIndonesia()
                                    ) {
                                msgId = 7;
                            }
                        } else if (showMode != ColorEggDisplayType.SHOW_PIECE) {
                            msgId = 5;
                        }
                        handler.sendEmptyMessage(msgId);
                    }
                } else {
                    handler.obtainMessage(2)
                            .sendToTarget();
                }
            }
        } else if (v.getId() == R.id.wallpaper_view) {
            // wallpaper view
            if (ClipboardUtil.isNetworkConnected(LauncherApplication.getAppContext())) {
                // The tag decides which explorer opens. A null tag or any other type does nothing.
                Object wallpaper = wallpaperView.getTag();
                if (wallpaper != null) {
                    if (wallpaper instanceof WallpaperInfo) {
                        PvAlarmScheduler.getInstance().sendEvent(
                                "300007", "0");
                        WallpaperInfo info = (WallpaperInfo) wallpaper;
                        Intent intent = new Intent(LauncherApplication.getAppContext(),
                                WallpaperExplorerActivity.class);
                        intent.putExtra("extra_pic_path", info.getImg());
                        // The whole current wallpaper list goes along as JSON, next to the chosen
                        // image path.
                        intent.putExtra("extra_all_pic_list",
                                new Gson().toJson(wallpapers));
                        intent.putExtra("extra_from",
                                ExplorerMode.ColorEgg.toString());
                        Context context = getContext();
                        // startActivityForResult needs an Activity, so with any other context the
                        // tap is only counted.
                        if (context instanceof Activity) {
                            ((Activity) context).startActivityForResult(intent, 1);
                        }
                    } else if (wallpaper instanceof PieceInfo) {
                        PvAlarmScheduler.getInstance().sendEvent(
                                "300007", "6");
                        PieceInfo piece = (PieceInfo) wallpaper;

                        Intent intent = new Intent(LauncherApplication.getAppContext(),
                                PieceExplorerActivity.class);
                        intent.putExtra("extra_img_url", piece.getImgUrl());
                        intent.putExtra("extra_thumb_url", piece.getThumbUrl());
                        Context context = getContext();
                        if (context instanceof Activity) {
                            ((Activity) context).startActivityForResult(intent, 1);
                        }

                    }

                }
            } else {
                handler.obtainMessage(2)
                        .sendToTarget();
            }
        } else if (v == hotNewsView || v == footballNewsView
                || v == pieceView) {
            // news item
            Object temp = v.getTag();
            boolean open;
            if (temp != null) {
                if (temp instanceof BBNewsInfo) {
                    BBNewsInfo newsInfo = (BBNewsInfo) temp;
                    open = ClipboardUtil.openInBrowser(getContext(), newsInfo.getTranscoded());
                    // Matched by reference, so only the exact items last stored by onNewsLoaded
                    // count as hot or football. The second event records whether the browser
                    // opened.
                    if (hotNews != null && hotNews == newsInfo) {
                        PvAlarmScheduler.getInstance().sendEvent(
                                "300007", "3");
                        PvAlarmScheduler.getInstance().sendEvent((open
                                        ? "300008"
                                        : "300009"),
                                "0", "0");
                    } else if (footballNews != null && footballNews == newsInfo) {
                        PvAlarmScheduler.getInstance().sendEvent(
                                "300007", "5");
                        PvAlarmScheduler.getInstance().sendEvent((open
                                        ? "300008"
                                        : "300009"),
                                "2", "0");
                    } else {
                        PvAlarmScheduler.getInstance().sendEvent(
                                "300007", "2");
                    }
                } else if (temp instanceof PieceInfo) {
                    // Same launch as the PieceInfo case for the wallpaper image.
                    PieceInfo piece = (PieceInfo) temp;
                    PvAlarmScheduler.getInstance().sendEvent(
                            "300007", "6");
                    Intent intent = new Intent(LauncherApplication.getAppContext(),
                            PieceExplorerActivity.class);
                    intent.putExtra("extra_img_url", piece.getImgUrl());
                    intent.putExtra("extra_thumb_url", piece.getThumbUrl());
                    Context context = getContext();
                    if (context instanceof Activity) {
                        ((Activity) context).startActivityForResult(intent, 1);
                    }
                }
            }
        }
    }

    /** Asks for the random wallpapers, with the switch held while they load when showLoading. */
    final void loadWallpaperCat(boolean showLoading) {
        setLoading(showLoading);
        requestNews();
    }

    /** The switch waits while content loads. */
    final void setLoading(boolean loading) {
        switchContainer.setEnabled(!loading);
    }

    private void requestNews() {
        // Queues a request for a random wallpaper list. Replies go to WallpaperResponseListener
        // and errors to ResultErrorListener, and both hold this view.
        final String url = ApiUrls.getInstance().getRandWallpaperUrl();

        WallpaperListRequest request = new WallpaperListRequest(
                this,
                1,
                url,
                new WallpaperResponseListener(this),
                new ResultErrorListener(this)
        );

        NetworkRequestManager.getInstance().addRequest(request);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending messages so none reaches this view after it leaves the window.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }

    public final void refreshAd() {
        AdContainer.loadPendingAd(adContainer);
    }

    @Override
    public final void onNewsLoaded(BBNewsInfo newsInfo) {
        // A null reply posts message 2 and leaves the card as it is. A non-null reply is stored by
        // kind, so the next fetch of that kind sends its id, and then it replaces whatever card is
        // showing.
        if (newsInfo != null) {
            if (newsInfo.isHotNews()) {
                hotNews = newsInfo;
            } else if (newsInfo.isFootballNews()) {
                footballNews = newsInfo;
            }

            if (newsInfo != null) {
                newsContainer.setVisibility(View.VISIBLE);
                adParent.setVisibility(View.GONE);
                adContainer.setVisibility(View.GONE);
                wallpaperView.setVisibility(View.GONE);

                newsContainer.removeAllViews();

                // big image layout when a list image exists, summary layout otherwise
                final View view = !TextUtils.isEmpty(newsInfo.getListBigImage())
                        ? hotNewsView : footballNewsView;

                // Both layouts hold an image with id hot_news_image. Only the summary layout hides
                // it when there is no image, and only that layout gets summary text.
                ImageView image = (ImageView) view.findViewById(R.id.hot_news_image);

                if (!TextUtils.isEmpty(newsInfo.getListBigImage())) {
                    ImageLoader.getInstance().displayImage(newsInfo.getListBigImage(), image,
                            mDisplayOptions, null);
                } else {
                    // load news image
                    if (!TextUtils.isEmpty(newsInfo.getImage())) {
                        image.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(newsInfo.getImage(), image,
                                mDisplayOptions, null);
                    } else {
                        image.setVisibility(View.GONE);
                    }

                    TextView content = (TextView) view
                            .findViewById(R.id.news_summary_content);
                    content.setText(newsInfo.getSummary());
                }


                view.setTag(newsInfo);
                view.setOnClickListener(this);

                TextView title = (TextView) view
                        .findViewById(R.id.hot_news_title);
                TextView createdTime = (TextView) view
                        .findViewById(R.id.hot_news_time);
                TextView feed = (TextView) view
                        .findViewById(R.id.hot_news_feed);

                try {
                    // A parse failure, including a null or non-numeric value, hides the time row
                    // instead of showing a wrong date.
                    long created = Long.parseLong(newsInfo.getUpdated());
                    createdTime.setText(dateFormat.format(new Date(created)));
                    createdTime.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    createdTime.setVisibility(View.GONE);
                }

                title.setText(newsInfo.getTitle());

                feed.setText(newsInfo.getFeed());

                // News cards use the fixed item width and are centred horizontally.
                FrameLayout.LayoutParams parameter = new FrameLayout.LayoutParams(
                        itemWidth,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                parameter.gravity = Gravity.CENTER_HORIZONTAL;
                view.setLayoutParams(parameter);

                newsContainer.addView(view);
            }
        } else {
            handler.sendEmptyMessage(2);
        }
    }
}

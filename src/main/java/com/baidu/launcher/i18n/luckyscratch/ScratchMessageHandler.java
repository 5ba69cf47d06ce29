/*
 * Runs the content rotation for LuckyScratchContentView by switching on message codes and driving
 * the owner's package fields and show methods. Message 1 is the entry point, posted when the
 * content view moves into the last row. It sends 2 for errors, 3 for the first load, 4 once for an
 * ad, and 3, 5, 6 or 7 for the rotation step. When no ad is shown, a rotation turn moves mode to
 * the next kind of content. The order is hot news, wallpaper, football news, picture, then hot
 * news again, and the football and picture turns happen only when ColorEggApi.isIndonesia() is
 * true.
 */
package com.baidu.launcher.i18n.luckyscratch;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.v;
import android.view.View;

import com.baidu.launcher.i18n.coloregg.ColorEggApi;
import com.baidu.launcher.i18n.coloregg.PieceInfo;
import com.baidu.util.ClipboardUtil;
import com.baidu.util.ToastHelper;
import com.baidu.util.cache.PvAlarmScheduler;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;

import java.util.List;

final class ScratchMessageHandler extends Handler {
    
    /**
     * The view whose fields this handler reads and changes. Each message acts on this one view.
     */
    private LuckyScratchContentView owner;
    
    ScratchMessageHandler(LuckyScratchContentView owner) {
        this.owner = owner;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        // Trace for a connected, supported locale: the first message 1 sends 3, which fetches hot
        // news. The second sends 4, which tries an ad with the show-time limit ignored. Later ones
        // send a code that runs the rotation.
        switch (msg.what) {
        case 1:
        {
            // Unsupported locales never rotate or fetch news. They alternate only between the ad
            // and the next wallpaper.
            if (!ColorEggApi.isSupportedLocale()) {
                boolean bbResult = owner.adContainer.showAd("10405", "1011");
                owner.newsContainer.setVisibility(View.GONE);
                owner.newsContainer.removeAllViews();
                if (bbResult) {
                    owner.adContainer.setVisibility(View.VISIBLE);
                    owner.contentContainer.setVisibility(View.VISIBLE);
                    owner.coverImage.setVisibility(View.GONE);
                } else {
                    owner.contentContainer.setVisibility(View.GONE);
                    owner.adContainer.setVisibility(View.GONE);
                    owner.coverImage.setVisibility(View.VISIBLE);
                    owner.showNextWallpaper();
                }
            } else {
                // Being offline stops the step here and shows the error toast through message 2.
                if (ClipboardUtil.isNetworkConnected(LauncherApplication
                        .getAppContext())) {
                    if (owner.firstLoad) {
                        owner.handler
                                .sendEmptyMessage(3);
                    } else {
                        // hotNewsPending is cleared before message 4 is posted, so this branch
                        // runs only once.
                        if (owner.hotNewsPending) {
                            owner.hotNewsPending = false;
                            owner.handler
                                    .obtainMessage(4)
                                    .sendToTarget();
                        } else {
                            // 5 is the default, used for SHOW_HOT_NEWS. Codes 3 and 5 to 7 all
                            // reach the same rotation body once firstLoad is false.
                            int messageId = 5;
                            if (owner.mode == DisplayType.SHOW_WALLPAPER) {
                                messageId = ColorEggApi.isIndonesia() ? 6 : 3;
                            } else if (owner.mode == DisplayType.SHOW_FOOTBALL_NEWS) {
                                messageId = ColorEggApi.isIndonesia() ? 7 : 3;
                            } else if (owner.mode == DisplayType.SHOW_PIECE) {
                                messageId = 3;
                            }

                            owner.handler.sendEmptyMessage(messageId);
                        }
                    }
                } else {
                    owner.handler
                            .obtainMessage(2)
                            .sendToTarget();
                }
            }
            break;
        }
        case 2:
            // Toast shown for offline clicks, offline rotation and failed news fetches.
            ToastHelper.showLongToast(R.string.baidu_lucky_scratch_network_unknown_error);
            break;
        case 3:
            // firstLoad is cleared before the fetch, so a later message 3 rotates instead of
            // fetching again. The fetched news arrives through owner.onNewsLoaded.
            if (owner.firstLoad) {
                owner.firstLoad = false;
                ColorEggApi.fetchNews(owner, -1, "-1");
            } else {
                // From here on this branch matches cases 5 to 7, so a change to one must be made
                // to both.
                owner.adContainer
                        .setIgnoreAccountShowTime(false);
                // An ad that can be shown takes this turn without advancing mode, so the next turn
                // tries the same content kind again.
                boolean bbResult = owner.adContainer.showAd("10405", "1011");
                if (bbResult) {
                    owner.adContainer.setVisibility(View.VISIBLE);
                    owner.contentContainer.setVisibility(View.VISIBLE);
                    owner.coverImage.setVisibility(View.GONE);
                    owner.newsContainer.setVisibility(View.GONE);
                    owner.newsContainer.removeAllViews();
                } else {
                    // Only one of the four flags is set. display4 is wallpaper, display is
                    // football news, display2 is picture, and display3 is hot news.
                    boolean display = false;
                    boolean display2 = false;
                    boolean display3 = false;
                    boolean display4 = false;
                    // Outside isIndonesia() the cycle is hot news, wallpaper, hot news. Inside it,
                    // it runs hot news, wallpaper, football news, picture.
                    if (owner.mode == DisplayType.SHOW_HOT_NEWS) {
                        owner.mode = DisplayType.SHOW_WALLPAPER;
                        display4 = true;
                    } else if (owner.mode == DisplayType.SHOW_WALLPAPER) {
                        if (ColorEggApi.isIndonesia()) {
                            owner.mode = DisplayType.SHOW_FOOTBALL_NEWS;
                            display = true;
                        } else {
                            owner.mode = DisplayType.SHOW_HOT_NEWS;
                            display3 = true;
                        }
                    } else if (owner.mode == DisplayType.SHOW_FOOTBALL_NEWS) {
                        if (ColorEggApi.isIndonesia()) {
                            owner.mode = DisplayType.SHOW_PIECE;
                            display2 = true;
                        } else {
                            owner.mode = DisplayType.SHOW_HOT_NEWS;
                            display3 = true;
                        }
                    } else if (owner.mode == DisplayType.SHOW_PIECE) {
                        owner.mode = DisplayType.SHOW_HOT_NEWS;
                        display3 = true;
                    }
                    // The ad views are hidden whatever is chosen. The chosen branch then picks the
                    // cover or the news container.
                    owner.contentContainer.setVisibility(View.GONE);
                    owner.adContainer.setVisibility(View.GONE);

                    // Wallpaper turn: showNextWallpaper may only request a new list when the old
                    // one is used up or empty.
                    if (display4) {
                        owner.coverImage.setVisibility(View.VISIBLE);
                        owner.newsContainer.setVisibility(View.GONE);
                        owner.showNextWallpaper();
                        PvAlarmScheduler.getInstance();
                        PvAlarmScheduler.sendEvent(
                                "300003",
                                String.valueOf(0),
                                v.m());
                    } else if (display3 || display || display2) {
                        // News and picture turns show newsContainer at once. The card itself
                        // arrives later through onNewsLoaded or showPiece.
                        owner.coverImage.setVisibility(View.GONE);
                        owner.newsContainer.setVisibility(View.VISIBLE);
                        // Hot news is fetched from the last hot item's id, or from "-1" when none
                        // has been stored yet.
                        if (display3) {
                            ColorEggApi
                                    .fetchNews(
                                            owner,
                                            -1,
                                            owner.hotNews != null ? owner.hotNews
                                                    .getId() : "-1");
                            PvAlarmScheduler.getInstance();
                            PvAlarmScheduler.sendEvent(
                                    "300003",
                                    String.valueOf(3),
                                    v.m());
                        } else if (display) {
                            // Football news uses a different second argument and its own cursor.
                            ColorEggApi
                                    .fetchNews(
                                            owner,
                                            100,
                                            owner.footballNews != null ? owner.footballNews
                                                    .getId() : "-1");
                            PvAlarmScheduler.getInstance();
                            PvAlarmScheduler.sendEvent(
                                    "300003",
                                    String.valueOf(5),
                                    v.m());
                        } else if (display2) {
                            // The picture is advanced before display. With three cached pictures
                            // and index 2 it becomes 3, so it wraps to 0 and refreshPiece fetches
                            // more instead of showing one now.
                            owner.pieceIndex++;

                            boolean neetRefresh = true;
                            if (owner.pieceInfoWrapper != null
                                    && owner.pieceInfoWrapper
                                            .getPictures() != null
                                    && !owner.pieceInfoWrapper
                                            .getPictures().isEmpty()) {
                                List<PieceInfo> pieceList = owner.pieceInfoWrapper
                                        .getPictures();
                                if (owner.pieceIndex >= pieceList
                                        .size()) {
                                    owner.pieceIndex = 0;
                                    neetRefresh = true;
                                } else {
                                    owner.showPiece();
                                    neetRefresh = false;
                                }
                            }
                            // Also true when no pictures are cached, so the first picture turn
                            // always goes to the network.
                            if (neetRefresh) {
                                owner.refreshPiece();
                            }
                            PvAlarmScheduler.getInstance();
                            PvAlarmScheduler.sendEvent(
                                    "300003",
                                    String.valueOf(6),
                                    v.m());
                        }
                    }
                }
            }
            break;
        // Runs once after the first load and shows an ad while ignoring the show-time limit. If
        // showAd returns false, the screen and mode stay as they were.
        case 4:
            owner.adContainer.setIgnoreAccountShowTime(true);
            if (owner.adContainer.showAd("10405", "1011")) {
                owner.adContainer.setVisibility(View.VISIBLE);
                owner.contentContainer.setVisibility(View.VISIBLE);
                owner.coverImage.setVisibility(View.GONE);
                owner.newsContainer.setVisibility(View.GONE);
                owner.newsContainer.removeAllViews();
            }
            break;
        // Shared rotation body for the codes chosen in case 1. It is the same as the non-first
        // part of case 3.
        case 5:
        case 6:
        case 7:
            // The show-time limit is enforced again after case 4 turned it off.
            owner.adContainer.setIgnoreAccountShowTime(false);
            boolean bbResult = owner.adContainer.showAd("10405", "1011");
            if (bbResult) {
                owner.adContainer.setVisibility(View.VISIBLE);
                owner.contentContainer.setVisibility(View.VISIBLE);
                owner.coverImage.setVisibility(View.GONE);
                owner.newsContainer.setVisibility(View.GONE);
                owner.newsContainer.removeAllViews();
            } else {
                boolean display = false;
                boolean display2 = false;
                boolean display3 = false;
                boolean display4 = false;
                // Same mode order as in case 3: hot news, wallpaper, then football news and
                // picture only when isIndonesia() is true.
                if (owner.mode == DisplayType.SHOW_HOT_NEWS) {
                    owner.mode = DisplayType.SHOW_WALLPAPER;
                    display4 = true;
                } else if (owner.mode == DisplayType.SHOW_WALLPAPER) {
                    if (ColorEggApi.isIndonesia()) {
                        owner.mode = DisplayType.SHOW_FOOTBALL_NEWS;
                        display = true;
                    } else {
                        owner.mode = DisplayType.SHOW_HOT_NEWS;
                        display3 = true;
                    }
                } else if (owner.mode == DisplayType.SHOW_FOOTBALL_NEWS) {
                    if (ColorEggApi.isIndonesia()) {
                        owner.mode = DisplayType.SHOW_PIECE;
                        display2 = true;
                    } else {
                        owner.mode = DisplayType.SHOW_HOT_NEWS;
                        display3 = true;
                    }
                } else if (owner.mode == DisplayType.SHOW_PIECE) {
                    owner.mode = DisplayType.SHOW_HOT_NEWS;
                    display3 = true;
                }
                owner.contentContainer.setVisibility(View.GONE);
                owner.adContainer.setVisibility(View.GONE);

                // Each branch reports an event whose second value differs by content kind.
                if (display4) {
                    owner.coverImage.setVisibility(View.VISIBLE);
                    owner.newsContainer.setVisibility(View.GONE);
                    owner.showNextWallpaper();
                    PvAlarmScheduler.getInstance();
                    PvAlarmScheduler.sendEvent(
                            "300003",
                            String.valueOf(0),
                            v.m());
                } else if (display3 || display || display2) {
                    owner.coverImage.setVisibility(View.GONE);
                    owner.newsContainer.setVisibility(View.VISIBLE);
                    if (display3) {
                        ColorEggApi
                                .fetchNews(
                                        owner,
                                        -1,
                                        owner.hotNews != null ? owner.hotNews
                                                .getId() : "-1");
                        PvAlarmScheduler.getInstance();
                        PvAlarmScheduler.sendEvent(
                                "300003",
                                String.valueOf(3),
                                v.m());
                    } else if (display) {
                        ColorEggApi
                                .fetchNews(
                                        owner,
                                        100,
                                        owner.footballNews != null ? owner.footballNews
                                                .getId() : "-1");
                        PvAlarmScheduler.getInstance();
                        PvAlarmScheduler.sendEvent(
                                "300003",
                                String.valueOf(5),
                                v.m());
                    } else if (display2) {
                        // Wraps to 0 and refreshes once past the last cached picture. Otherwise it
                        // shows the next cached picture without a request.
                        owner.pieceIndex++;

                        boolean neetRefresh = true;
                        if (owner.pieceInfoWrapper != null
                                && owner.pieceInfoWrapper
                                        .getPictures() != null
                                && !owner.pieceInfoWrapper
                                        .getPictures().isEmpty()) {
                            List<PieceInfo> pieceList = owner.pieceInfoWrapper
                                    .getPictures();
                            if (owner.pieceIndex >= pieceList
                                    .size()) {
                                owner.pieceIndex = 0;
                                neetRefresh = true;
                            } else {
                                owner.showPiece();
                                neetRefresh = false;
                            }
                        }
                        if (neetRefresh) {
                            owner.refreshPiece();
                        }
                        PvAlarmScheduler.getInstance();
                        PvAlarmScheduler.sendEvent(
                                "300003",
                                String.valueOf(6),
                                v.m());
                    }
                }
            }
            break;
        default:
            break;
        }

    }
}

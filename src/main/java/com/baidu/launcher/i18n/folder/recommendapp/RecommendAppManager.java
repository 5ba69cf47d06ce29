/*
 * A process-wide singleton shared by the recommendation features. getOrLoadPage returns a
 * category's cached page or asks AppListLoader to load it; the loader's answer arrives on the main
 * thread, where savePage converts and stores it before it is forwarded. Resolved store links stay
 * in urlCache for half an hour, each removed by a delayed MapEntryRemover on the main handler.
 * Link resolution runs on a new thread per request, and tracking reports go out through the shared
 * network request queue.
 */
package com.baidu.launcher.i18n.folder.recommendapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.baidu.launcher.i18n.api.NetworkRequestManager;
import com.baidu.launcher.i18n.appstore.AppActionListener;
import com.baidu.launcher.i18n.appstore.AppCancelListener;
import com.baidu.launcher.i18n.appstore.AppListLoader;
import com.baidu.launcher.i18n.appstore.AppResultListener;
import com.baidu.util.ClipboardUtil;
import com.catalog.data.model.AppItem;
import com.duapps.dulauncher.AppCategory;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.LauncherApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Recommended apps for the folders, the category overlay and the uninstall tips: one page per
 * category, loaded through the app store's list loader and cached here, the Play Store links
 * resolved for the offers, and the offers' tracking reports.
 */
public final class RecommendAppManager {
    /**
     * 30 minutes is 30 × 60 × 1000 = 1,800,000 ms.
     */
    private static final long URL_CACHE_TIME = 30 * 60 * 1000L;
    private static RecommendAppManager instance;

    /** The store's category names by AppCategory ordinal. */
    public final SparseArray<String> categoryTags = new SparseArray<String>();
    /**
     * Keyed by package name. Every access in this class locks on the map, because entries are
     * added, read and removed from different threads.
     */
    final HashMap<String, String> urlCache = new HashMap<String, String>();
    /**
     * Locked on itself. A saved page stays until savePage stores a new one for the same category.
     */
    private final SparseArray<FolderRecommendData> pages = new SparseArray<FolderRecommendData>();
    /**
     * A main-looper handler: URL expiry tasks and the listeners built in openReferViewInternal all
     * use it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    volatile boolean loadingReferView = false;

    private RecommendAppManager() {
        for (AppCategory category : AppCategory.values()) {
            // Every category except Other and System gets its enum name as tag, keyed by ordinal,
            // so getCategoryTag gives null for those two and for numbers with no category.
            if (category != AppCategory.Other && category != AppCategory.System) {
                categoryTags.put(category.ordinal(), category.name());
            }
        }
    }

    /**
     * Synchronized so two threads asking at once still get the same instance.
     */
    public static synchronized RecommendAppManager getInstance() {
        if (instance == null) {
            instance = new RecommendAppManager();
        }
        return instance;
    }

    public final String getCategoryTag(int category) {
        return categoryTags.get(category);
    }

    public final FolderRecommendData getCachedPage(int category) {
        synchronized (pages) {
            return pages.get(category);
        }
    }

    /**
     * Returns the category's page when it is loaded; otherwise starts loading it and returns null.
     * The loader's answer (16 with the apps, 17 on error, 18 when none are left) is passed on to
     * the handler once the page is cached.
     */
    public final FolderRecommendData getOrLoadPage(final Handler handler, final int category) {
        FolderRecommendData page = getCachedPage(category);
        if (page == null) {
            // This wrapper runs on the main looper, so caching and forwarding happen on the main
            // thread in the order the loader's messages arrive.
            AppListLoader.getInstance().loadAppList(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Only a success message carrying a List is cached; error and none-left
                    // messages are forwarded without touching the cache.
                    if (msg.what == 16 && msg.obj instanceof List) {
                        savePage(category, (List<?>) msg.obj);
                    }
                    if (handler != null) {
                        // Forwarded with the same what and obj only after caching, so a receiver
                        // that calls getCachedPage on message 16 finds the page.
                        handler.obtainMessage(msg.what, msg.obj).sendToTarget();
                    }
                }
            }, 3, category, 0);
        }
        return page;
    }

    final void savePage(int category, List<?> apps) {
        List<RecommendAppItem> items = new ArrayList<RecommendAppItem>();
        for (Object each : apps) {
            // Every element must be an AppItem, or the cast throws before anything reaches the
            // cache.
            AppItem app = (AppItem) each;
            RecommendAppItem item = new RecommendAppItem();
            item.setPackageName(app.getPackageName());
            item.setTitle(app.getName());
            item.setImageUrl(app.getIconUrl());
            item.setSource(app.getOfferSource());
            item.setTrackingId(app.getTrackingId());
            item.setClickUrl(app.getClickUrl());
            items.add(item);
        }
        synchronized (pages) {
            // A new FolderRecommendData replaces any earlier page of the category, so its items
            // start again unfiltered.
            pages.put(category, new FolderRecommendData(category, items));
        }
    }

    public final String getCachedUrl(String packageName) {
        synchronized (urlCache) {
            return urlCache.get(packageName);
        }
    }

    /** A resolved store link is kept for half an hour. */
    final void cacheUrl(String packageName, String url) {
        synchronized (urlCache) {
            urlCache.put(packageName, url);
        }
        // Expiry is a delayed main-thread task that carries the package name, not a stored
        // timestamp, so getCachedUrl itself never checks age.
        mainHandler.postDelayed(new MapEntryRemover(this, packageName), URL_CACHE_TIME);
    }

    public final boolean isPlayStoreInstalled() {
        // The Play Store's package name.
        return ClipboardUtil.isAppInstalled(LauncherApplication.getAppContext(), "com.android.vending");
    }

    /** Opens a store link, or the store page of a package name. */
    public static void openStoreLink(Context context, String link) {
        // A null or empty link does nothing.
        if (TextUtils.isEmpty(link)) {
            return;
        }
        if (!link.contains("://")) {
            ClipboardUtil.openPlayStore(context, link);
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            // NEW_TASK lets the activity start from a non-activity context such as the application
            // context used by the callers here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the offer's store link off the main thread; see PlayStoreLinkFetcher for the tasks
     * that are posted to the handler.
     */
    public final void recordAppAction(RecommendAppItem item, boolean postResult, Handler handler,
            AppActionListener onLink, AppResultListener onNoLink, AppCancelListener onTimeout) {
        // Each call starts its own thread and returns at once; the results reach the caller only
        // through the handler.
        new Thread(new PlayStoreLinkFetcher(this, item, postResult, handler, onLink, onNoLink,
                onTimeout)).start();
    }

    /** The refer card's action: opens the store once the link resolves. */
    public final void openReferView(Launcher launcher, RecommendAppItem app, String source,
            ReferViewListener listener) {
        // Always asks for the store to open once the link is known.
        openReferViewInternal(launcher, app, source, true, listener);
    }

    /**
     * Resolves the app's store link unless it is cached; with openWhenResolved the store opens
     * as soon as it is known.
     */
    public final void openReferViewInternal(Launcher launcher, RecommendAppItem app, String source,
            boolean openWhenResolved, ReferViewListener listener) {
        if (app == null) {
            return;
        }
        String cachedUrl = getCachedUrl(app.getPackageName());
        // A cached link skips the network; without openWhenResolved a cache hit returns with
        // nothing more to do.
        if (cachedUrl != null) {
            if (openWhenResolved) {
                openStoreLink(LauncherApplication.getAppContext(), cachedUrl);
            }
            return;
        }
        // On a cache miss, the three listeners, all built on the main handler, cover a found link,
        // no link and a timeout, and are passed in the order recordAppAction takes them.
        AppActionListener onLink = new AppActionListener(mainHandler);
        onLink.setParams(launcher, app);
        recordAppAction(app, openWhenResolved, mainHandler, onLink,
                new AppResultListener(mainHandler, app, false), new AppCancelListener(mainHandler, app));
    }

    /**
     * All four report kinds send the same plain GET to the URL given; only the caller decides
     * which tracking URL belongs to which event.
     */
    public final void reportClick(String url) {
        report(url);
    }

    public final void reportDownload(String url) {
        report(url);
    }

    public final void reportActive(String url) {
        report(url);
    }

    public final void reportInstall(String url) {
        report(url);
    }

    /** Tracking reports are fire and forget: the answer and any error are ignored. */
    private void report(String url) {
        // An offer without a URL for this event sends nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Tagged "RecommendAppManager" in NetworkRequestManager's queue. The listeners receive
        // this manager and do nothing with the answer.
        NetworkRequestManager.getInstance().addRequest(new StringRequest(Request.Method.GET, url,
                new EmptyResponseListener(this), new EmptyErrorListener(this)), "RecommendAppManager");
    }
}

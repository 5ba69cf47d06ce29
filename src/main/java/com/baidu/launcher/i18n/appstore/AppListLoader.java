/*
 * Fetches pages of recommended apps from the network or from the app list cache, and supplies the
 * list helpers the loading tasks use. The public load methods post Runnable tasks to TaskExecutor:
 * ListRequestTask builds a query and calls requestAppList, whose Volley request reports through
 * ListResponseListener or ListErrorListener to the caller's Handler, while CacheThenNetworkTask
 * and CacheOnlyLoadTask read the cache first. The single shared instance holds the application
 * context used for installed-app checks, and a name-to-category map built from the category tags
 * when the instance is created. Loaded lists reach callers as Handler messages.
 */
package com.baidu.launcher.i18n.appstore;

import com.baidu.launcher.i18n.api.ApiUrls;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.baidu.dulauncher.pool.TaskExecutor;
import com.baidu.launcher.i18n.api.NetworkRequestManager;
import com.baidu.launcher.i18n.folder.recommendapp.RecommendAppManager;
import com.baidu.util.PackageUtils;
import com.catalog.data.model.AppItem;
import com.duapps.dulauncher.AppCategory;
import com.duapps.dulauncher.AppSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 请求网络获得应用列表
 * 缓存json返回的数据
 */
public class AppListLoader {
	// 推荐应用列表URL
    private static String  recommendUrl = "http://api.appstore.example/core/namedList/home_recommend";
    /**
     * Application context taken from AppSettings at construction; removeDuplicatesAndInstalled
     * uses it for installed checks and CacheThenNetworkTask reads it directly.
     */
    Context context;
    private static AppListLoader instance = null;
    /**
     * Private, so getInstance is the only way to obtain a loader; the category index reflects the
     * tags present in RecommendAppManager at this moment, because buildCategoryIndex is called
     * only here.
     */
    private AppListLoader() {
        context = AppSettings.getInstance().getContext();
        buildCategoryIndex();
    }

    /**
     * Lazily creates the instance with double-checked locking: the outer check skips the lock once
     * the instance exists, and the inner check stops two threads that both saw null from each
     * building one.
     */
    public static AppListLoader getInstance() {
        if (null == instance) {
            synchronized (AppListLoader.class) {
                if (null == instance) {
                    instance = new AppListLoader();
                }
            }
        }

        return instance;
    }

    /**
     * Times of the last accepted type 1 and type 2 loads, in epoch milliseconds; any other type is
     * never throttled.
     */
    private long lastTypeOneTime = 0;
    private long lastTypeTwoTime = 0;

    //load from the network; requests of the same type within 100 ms are ignored
    public final void loadAppList(Handler handler, int type, int cateId, int offset) {
        // The offset is a page number with 20 items per page, so page 3 becomes start index 60.
        final int startNum = offset * 20;
        long currentTime = System.currentTimeMillis();
        if (type == 1) {
            // A second type 1 call within 100 ms returns without posting, so calls at t=1000 and
            // t=1050 send one request; the timestamp moves only when a call is accepted.
            if (currentTime - lastTypeOneTime < 100) {
                return;
            }

            lastTypeOneTime = currentTime;
        } else if (type == 2) {
            if (currentTime - lastTypeTwoTime < 100) {
                return;
            }

            lastTypeTwoTime = currentTime;
        }

        Runnable task = new ListRequestTask(this, type, cateId, startNum, handler);
        TaskExecutor.post(task);
    }

    /**
     * Joins every non-empty tag, except those keyed by the Games and Other ordinals, with commas
     * in key order, so tags Social, Games, Tools give "Social,Tools".
     */
    public static String getCategoryNamesJoined() {
        StringBuilder categorysNames = new StringBuilder();
        try {
            SparseArray<String> array = RecommendAppManager.getInstance().categoryTags;
            int len = array.size();
            for (int i = 0; i < len; ++i) {
                String name = array.valueAt(i);
                int cateIndex = array.keyAt(i);
                if (!TextUtils.isEmpty(name)) {
                    if (cateIndex != AppCategory.Games.ordinal() && cateIndex != AppCategory.Other.ordinal()) {
                        categorysNames.append(name).append(",");
                    }
                }
            }
            // Drops the trailing comma; when nothing was appended, deleteCharAt(-1) throws, the
            // exception is caught, and an empty string is returned.
            categorysNames = categorysNames.deleteCharAt(categorysNames.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return categorysNames.toString();
    }

    /**
     * SparseArray.get returns null when no tag is stored under the Games ordinal.
     */
    public static String getGamesCategoryName() {
        return RecommendAppManager.getInstance().categoryTags.get(AppCategory.Games.ordinal());
    }

    public static String getCategoryName(int cateId) {
        return RecommendAppManager.getInstance().getCategoryTag(cateId);
    }

    /**
     * Maps each comma-separated name inside a category tag to that tag's key; filled only by
     * buildCategoryIndex.
     */
    private Map<String, Integer> categoryIdByName = new HashMap<String, Integer>();

    private void buildCategoryIndex() {
        categoryIdByName.clear();
        SparseArray<String> array = RecommendAppManager.getInstance().categoryTags;
        int len = array.size();
        for (int i = 0; i < len; ++i) {
            String name = array.valueAt(i);
            if (!TextUtils.isEmpty(name)) {
                // One tag may hold several names, so a tag "Music,Video" under key 4 maps both
                // names to 4; a name found under two keys keeps the later key in index order.
                String[] categoryNames = name.split(",");
                for (int k = 0; k < categoryNames.length; ++k) {
                    categoryIdByName.put(categoryNames[k], array.keyAt(i));
                }
            }
        }
    }

    /**
     * Returns defaultIndex for a null, empty or unknown name; otherwise returns the key indexed
     * for that exact string, with case and spacing significant.
     */
    public final int getCategoryId(String categoryName, int defaultIndex) {
        int index = defaultIndex;
        if (!TextUtils.isEmpty(categoryName)) {
            Integer id = categoryIdByName.get(categoryName);
            if (id != null) {
                index = id;
            }
        }
        return index;
    }

	/**
     * 请求推荐应用列表
     */
    public final void requestAppList(String url, final int type, final int cateId, final Handler handler) {
        // Success goes to ListResponseListener and failure to ListErrorListener, and both post to
        // the same handler; HeaderStringRequest adds the uid and version headers.
        StringRequest request = new HeaderStringRequest(this, StringRequest.Method.GET, url, new ListResponseListener(this, type, cateId, handler), new ListErrorListener(this, handler));
        // 3000 ms initial timeout, at most one retry, and a backoff multiplier of 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
        // Only queues the request; this method returns before any response arrives.
        NetworkRequestManager.getInstance().addRequest(request);
    }

    /**
     * The base URL goes through ApiUrls.server, and ListRequestTask then appends its query
     * parameters to the result.
     */
    public static String getRecommendUrl(){
        return ApiUrls.server(recommendUrl);
    }

    //remove the duplicates and installed apps in the list
    public final void removeDuplicatesAndInstalled(List<AppItem> result) {
        // Walks from the end so removals never shift indices still to visit; for duplicates the
        // last occurrence is kept, so [A, B, A] becomes [B, A], and if a package is installed its
        // first-seen copy and every duplicate are all removed.
        Set<String> oldDetail = new HashSet<String>();
        for (int k = result.size(); k > 0; --k) {
            AppItem oldItem = result.get(k - 1);
            String id = oldItem.getPackageName();
            if (oldDetail.contains(id)) {
                result.remove(k - 1);
            } else {
                oldDetail.add(id);
                if (PackageUtils.isAppInstalled(context, oldItem.getPackageName())) {
                    result.remove(k - 1);
                }
            }
        }
    }

    /**
     * A negative category id posts no task, so the handler gets no message at all.
     */
    public final void loadAppListCachedFirst(Handler handler, final int type, final int cateId, final int offset, final int messageWhat) {
        if (cateId >= 0) {
            TaskExecutor.post(new CacheThenNetworkTask(this, type, cateId, offset, handler, messageWhat));
        }
    }

    //only from the cache; the result is always posted with what = 201
    public final void loadAppListCacheOnly(final Handler handler, final int adOffset, final int cateId, final int startnum, final int messageWhat) {
        // startnum is passed on as a page number; CacheOnlyLoadTask multiplies it by 20.
        TaskExecutor.post(new CacheOnlyLoadTask(this, adOffset, cateId, startnum, handler, 201));
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    // help methods
    ///////////////////////////////////////////////////////////////////////////////////////
    /**
     * Remove the same apps and the installed ones
     *
     * @param appList
     */
    public static void removeDuplicateAndInstalledStatic(List<AppItem> appList) {
        // Same end-to-start pass as removeDuplicatesAndInstalled but needs no instance, fetching
        // the context from AppSettings on each installed check.
        Map<String, String> pkNameMap = new HashMap<String, String>();

        for (int k = appList.size(); k > 0; --k) {
            AppItem appItem = appList.get(k - 1);

            String appPackageName = appItem.getPackageName();
            if (pkNameMap.containsKey(appPackageName)) {
                appList.remove(k - 1);
            } else {
                pkNameMap.put(appPackageName, appPackageName);
                if (PackageUtils.isAppInstalled(AppSettings.getInstance().getContext(), appItem.getPackageName())) {
                    appList.remove(k - 1);
                }
            }
        }
    }

    /**
     * Removes from downfallList every item whose id is also in base, leaving base unchanged;
     * matching is by getId, not by package name.
     */
    public static void removeItemsContainedIn(List<AppItem> base, List<AppItem> downfallList) {
        Map<String, String> pkNameMap = new HashMap<String, String>();
        for (int k = base.size(); k > 0; --k) {
            String baseId = base.get(k -1).getId();
            pkNameMap.put(baseId, baseId);
        }

        // Walking backwards keeps the remaining indices valid, so with base ids {x}, [x, y, x]
        // becomes [y].
        for (int k = downfallList.size(); k > 0; --k) {
            AppItem appItem = downfallList.get(k -1);
            String packName = appItem.getId();
            if (pkNameMap.containsKey(packName)) {
                downfallList.remove(k -1);
            }
        }
    }

    /**
     * Remove apps with the same id
     *
     * @param appList list contains the apps
     */
    public static void removeDuplicatesById(List<AppItem> appList) {
        // A null list is left alone; otherwise the last item of each id is kept, so ids [a, b, a]
        // become [b, a].
        if (appList != null) {
            Map<String, String> pkNameMap = new HashMap<String, String>();

            String entryId;
            for (int k = appList.size(); k > 0; --k) {
                AppItem appItem = appList.get(k - 1);

                entryId = appItem.getId();
                if (pkNameMap.containsKey(entryId)) {
                    appList.remove(k - 1);
                } else {
                    pkNameMap.put(entryId, entryId);
                }
            }
        }
    }

    /**
     * Remove apps with the same id, keeping the first one
     *
     * @param appList list contains the apps
     */
    public static void removeDuplicatesByIterator(List<AppItem> appList, boolean coparator) {
        // Walks forward and removes through the iterator, so the first item of each id is kept and
        // [a, b, a] becomes [a, b]; null entries are skipped and stay in the list.
        if (appList != null) {
            Set<String> pkNameMap = new HashSet<String>();
            Iterator<AppItem> nextIndex = appList.iterator();

            if (nextIndex != null) {
                AppItem temp;
                while (nextIndex.hasNext()) {
                    temp = nextIndex.next();

                    if (temp != null) {
                        if (pkNameMap.contains(temp.getId())) {
                            nextIndex.remove();
                        } else {
                            pkNameMap.add(temp.getId());
                        }
                    }
                }

                pkNameMap.clear();
            }
        }
    }

    /**
     * Shuffles priority and other items separately and writes them back in place, so every
     * priority item comes before every non-priority one; the list must support clear and addAll.
     */
    public static void shuffleWithPriority(List<AppItem> appList) {
        List<AppItem> preList = new ArrayList<AppItem>();
        List<AppItem> suffixList = new ArrayList<AppItem>();
        for (AppItem item : appList) {
            if (item.isPriority()) {
                preList.add(item);
            } else {
                suffixList.add(item);
            }
        }

        appList.clear();

        Collections.shuffle(preList);
        Collections.shuffle(suffixList);

        appList.addAll(preList);
        appList.addAll(suffixList);

        preList.clear();
        suffixList.clear();
    }

    /**
     * set list heights
     */
    public static void setListViewHeight(ListView listView) {
        // Get ListView's adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter, the height is left as it was.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        int adapterCount = listAdapter.getCount();
        // Each row is created fresh, with no recycled view, only so that it can be measured.
        for (int i = 0; i < adapterCount; i++) {
            // Get view for row item
            View listItem = listAdapter.getView(i, null, listView);
            // Passing 0 gives MeasureSpec UNSPECIFIED for both sides, so each row reports its
            // natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        // Get ListView's LayoutParams
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Set height of ListView -> total height of list items +
        // dividers
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // Three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px; the ListView must
        // already have layout params.
        listView.setLayoutParams(params);
    }
}

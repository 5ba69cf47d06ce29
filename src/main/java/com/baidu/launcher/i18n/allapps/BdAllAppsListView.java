/*
 * Hosts the all-apps screen: a search bar, a section side bar and a sectioned list with an ad
 * footer. onFinishInflate wires up the child views, the sorter, the key resolver, the adapter and
 * the listeners, and setup hands the launcher to the adapter. setData removes duplicate apps by
 * component key, sorts them by title and drops excluded and hidden apps. It then groups the rest
 * by section key and passes the ordered keys to both the side bar and the adapter, so the two
 * share one key order.
 */
package com.baidu.launcher.i18n.allapps;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.launcher.i18n.hideapps.HideAppsManager;
import com.baidu.launcher.i18n.mobula.AdContainer;
import com.baidu.launcher.i18n.search.SearchBarHotWordManager;
import com.baidu.util.DipUtils;
import com.duapps.dulauncher.AppEntry;
import com.duapps.dulauncher.AppSettings;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.LauncherModel;
import com.duapps.dulauncher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class BdAllAppsListView extends LinearLayout {
    ListView mListView;

    AppListAdapter mAdapter;

    /**
     * Side bar listing the section keys of the all apps list; the "KEY_FAV"
     * key is drawn as an icon.
     */
    BdLetterSideBar mSideBar;

    TextView mHintText;

    private ImageView mSearchIcon;

    private ImageView mAnimatedIcon;
    private ImageView mHotwordIcon;
    private Launcher mLauncher;

    private AdContainer mAdContainer;
    private View mAdView;

    /**
     * Apps from the last setData, with duplicates removed by component key, in sorted order.
     * mAppMap holds the same entries indexed by that key.
     */
    private final List<AppEntry> mApps = new ArrayList<AppEntry>();
    private final HashMap<String, AppEntry> mAppMap = new HashMap<String, AppEntry>();

    private AppSorter mSorter;
    private TitleKeyResolver mKeyHelper;

    public BdAllAppsListView(Context context) {
        super(context);
    }

    public BdAllAppsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BdAllAppsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BdAllAppsListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mSorter = new AppSorter(getContext());
        mKeyHelper = new TitleKeyResolver(getContext());

        mSideBar = (BdLetterSideBar) findViewById(R.id.all_apps_side_bar_view);
        final View searchBar = findViewById(R.id.all_apps_search_bar);
        mSearchIcon = (ImageView) findViewById(R.id.bd_all_apps_search_word_icon);
        mHotwordIcon = (ImageView) findViewById(R.id.bd_all_apps_hotword_icon);
        mHintText = (TextView) findViewById(R.id.bd_all_apps_search_hint);
        mAnimatedIcon = (ImageView) findViewById(R.id.bd_all_apps_animated_icon);
        mAnimatedIcon.setImageResource(R.drawable.animated_tab);
        ((AnimationDrawable) mAnimatedIcon.getDrawable()).start();
        mAnimatedIcon.setOnClickListener(new AdsGalleryClickListener(this));
        mHotwordIcon.setOnClickListener(new SearchClickListener(this));

        mSideBar.setOnTouchingLetterChangedListener(new SectionNavigator(this));
        mListView = (ListView) findViewById(R.id.listview_all_apps);
        // setOverScrollMode exists from API level 9 onward, hence the version check.
        if (Build.VERSION.SDK_INT >= 9) {
            mListView.setOverScrollMode(OVER_SCROLL_NEVER);
        }

        if (mAdView == null) {
            mAdView = LayoutInflater.from(getContext()).inflate(R.layout.bd_all_apps_ad_part, null);
        }
        mAdContainer = (AdContainer) mAdView.findViewById(R.id.bd_ad_container);
        // Requests an ad as soon as the view is inflated; loadAd repeats the same request later.
        mAdContainer.showAd("10388", "1009");
        // The footer is added before setAdapter, because on older platforms ListView accepts
        // footers only before an adapter is set.
        mListView.addFooterView(mAdView);

        mAdapter = new AppListAdapter(getContext());
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new VisibleKeysScrollListener(this));
    }

    /**
     * mAdapter exists only after onFinishInflate, so calling setup earlier leaves the adapter
     * without a launcher.
     */
    public void setup(Launcher launcher) {
        mLauncher = launcher;
        if (mAdapter != null) {
            mAdapter.setLauncher(mLauncher);
        }
    }

    /**
     * Initial ad view show
     */
    public final void loadAd() {
        mAdContainer.showAd("10388", "1009");
    }

    public void setData(ArrayList<AppEntry> apps) {
        // Null or empty input leaves the previous list and sections untouched.
        if (apps == null || apps.size() == 0) {
            return;
        }
        try {
            if (apps != null && apps.size() > 0) {
                if (mAppMap != null) {
                    mAppMap.clear();
                    int count = apps.size();
                    for (int i = 0; i < count; i++) {
                        AppEntry tempInfo = apps.get(i);
                        // A later entry with the same component key replaces an earlier one, so
                        // each component appears once.
                        mAppMap.put(tempInfo.getComponentKey(), tempInfo);
                    }
                }
                if (mApps != null && mAppMap != null) {
                    mApps.clear();
                    mApps.addAll(mAppMap.values());
                    // HashMap iteration order is arbitrary, so the values are sorted right after
                    // they are copied. Any failure while building or sorting is printed, and the
                    // method carries on with whatever mApps then holds.
                    Collections.sort(mApps, mSorter.getComparator());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        HashMap<String, ArrayList<SearchKeyword>> indexMap =
                new HashMap<String, ArrayList<SearchKeyword>>();
        ArrayList<String> keyList = new ArrayList<String>();
        boolean hasMiscCategory = false;

        for (AppEntry temp : mApps) {
            // Excluded and hidden apps are skipped before grouping, so they add no section key.
            if (LauncherModel.isExcludedApp(getContext(), temp)
                    || HideAppsManager.getInstance().containsApp(temp)) {
                continue;
            }

            SearchKeyword si = new SearchKeyword(temp.toAppInfo());
            String key = mKeyHelper.getTitleKey(temp.title);

            // Titles keyed by a separator character are regrouped by their group key
            if ("\u2219-".indexOf(key) >= 0) {
                String groupKey = SearchHistoryStore.getInstance(LauncherApplication.getAppContext()).getGroupKey(
                        temp.title.toString().trim());
                if (!TextUtils.isEmpty(groupKey)) {
                    char keyCh = groupKey.charAt(0);
                    if (Character.toUpperCase(keyCh) >= 'A'
                            && Character.toUpperCase(keyCh) <= 'Z') {
                        key = "" + Character.toUpperCase(keyCh);
                    } else {
                        key = "#";
                    }
                } else {
                    key = "#";
                }
            } else if (TextUtils.isEmpty(key) || key.charAt(0) >= '0' && key.charAt(0) <= '9') {
                key = "#";
            }

            if (!indexMap.containsKey(key)) {
                indexMap.put(key, new ArrayList<SearchKeyword>());
            }

            if (indexMap.get(key) != null) {
                indexMap.get(key).add(si);
            }

            // "#" is kept out of keyList during the loop so that it can be appended last.
            if (key.equalsIgnoreCase("#")) {
                if (!hasMiscCategory) {
                    hasMiscCategory = true;
                }
            } else if (!keyList.contains(key)) {
                keyList.add(key);
            }
        }

        ArrayList<String> copyKeyList = new ArrayList<String>();
        // Pulls every key that starts with A to Z out of keyList and appends those keys sorted.
        // The scan runs backwards so that removals do not shift indexes not yet visited. Other
        // keys stay in front in first-seen order, so first-seen keys B, ?, A become ?, A, B.
        for (int i = keyList.size() - 1; i >= 0; i--) {
            String item = keyList.get(i);

            if (!TextUtils.isEmpty(item)) {
                char firstChar = item.charAt(0);
                if (Character.toUpperCase(firstChar) >= 'A'
                        && Character.toUpperCase(firstChar) <= 'Z') {
                    keyList.remove(i);
                    copyKeyList.add(item);
                }
            }
        }
        if (copyKeyList.size() > 0) {
            Collections.sort(copyKeyList);
            keyList.addAll(copyKeyList);
        }

        // When present, the misc section always comes last.
        if (hasMiscCategory) {
            keyList.add("#");
        }

        if (AppListAdapter2.getKeyLetterIcons() != null) {
            AppListAdapter2.getKeyLetterIcons();
            Launcher launcher = mLauncher;
            AppListAdapter2.getAdapter();
        }

        if (mSideBar != null) {
            // The side bar and the adapter receive the same key list, so side bar entries and list
            // sections appear in one order.
            mSideBar.setKeyList(keyList);
        }

        mAdapter.setApps(keyList, indexMap);
    }

    public final void loadAppList() {
        setData(AppSettings.getInstance().getAllApps());
    }

    public final void updateSearchBar(CharSequence hint) {
        // The hot-word icon is shown only when the hot word is of icon type; the search icon and
        // the hint text are refreshed on every call.
        if (SearchBarHotWordManager.isIconTypeHotword()) {
            mHotwordIcon.setVisibility(VISIBLE);
        } else {
            mHotwordIcon.setVisibility(INVISIBLE);
        }
        mSearchIcon.setImageDrawable(SearchBarHotWordManager.getLightSearchIconConstantStateJustPng()
                .newDrawable(getResources()));
        mHintText.setText(hint);
    }

    /**
     * Sets the list's height to the screen height minus the status bar, the bottom navigation area
     * and, when present, the system navigation bar. For example, 1920 - 60 - 150 - 126 gives 1584
     * px. The list must already have layout params, because they are changed in place.
     */
    public static void setListViewHeight(ListView listView, Context mContext) {
        int hasNavigationBarHeigh = DipUtils.hasNavigationBar() ? DipUtils.getNavigationBarHeight() : 0;
        ViewGroup.LayoutParams params =
                listView.getLayoutParams();
        params.height = DipUtils.getScreenHeight()
                - DipUtils.getStatusBarHeight()
                - mContext.getResources().getDimensionPixelSize(R.dimen.bd_all_apps_bottom_navigation_bar_height)
                - hasNavigationBarHeigh;
        listView.setLayoutParams(params);
    }
}

/*
 * Hosts the ad list screen: onCreateView builds the view once and starts one ad request, whose
 * AdModelCallback posts result tasks to handler; those tasks fill adList, the header and the
 * footer. The loading view gives way to containerView only once both requestDone and dataReceived
 * are set, and the task that sees the pair then clears both. Row and index clicks meet in
 * openItem, header ad clicks go through ActionHandler, and the PrefsWriter methods turn callbacks
 * into stats events. onDestroy undoes setup by unregistering the package receiver, dropping
 * pending handler tasks and releasing the AdController.
 */
package com.baidu.launcher.i18n.appstore;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.v;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.dulauncher.grade.GradeManager;
import com.baidu.util.DeviceInfo;
import com.baidu.util.PreferenceUtil;
import com.baidu.util.cache.PvAlarmScheduler;
import com.baidu.util.cache.RecommendAppCache;
import com.daldato.common.dufamily.stats.ToolStatsHelper;
import com.daldato.common.dufamily.core.AdController;
import com.daldato.common.dufamily.core.AdStatsType;
import com.daldato.common.dufamily.core.DuFamilyManager;
import com.daldato.common.dufamily.core.PrefsWriter;
import com.daldato.common.dufamily.core.click.AdClickEvent;
import com.daldato.common.dufamily.core.click.AdClickHandler;
import com.daldato.common.dufamily.core.ui.AdListAdapter;
import com.daldato.common.dufamily.core.data.AdData;
import com.daldato.common.dufamily.core.view.AdPagerView;
import com.daldato.common.dufamily.core.view.ContainerView;
import com.daldato.common.dufamily.core.view.HeaderLayout;
import com.duapps.dulauncher.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * DU family
 */
public final class AppStoreFragment2 extends Fragment implements OnScrollListener, OnItemClickListener, PrefsWriter {
    /**
     * Set by HeaderAdTask only when the header ad is a pager view; stays null otherwise, so the
     * resume and pause forwarding is skipped.
     */
    AdPagerView headerAdView = null;

    View rootView;

    View loadingView;

    ContainerView containerView;

    ListView listView;

    AdListAdapter adapter;

    /**
     * Shared with AdListAdapter: ListSuccessTask changes this list in place and then notifies the
     * adapter, so it must never be replaced by a new list.
     */
    List<AdData> adList = new ArrayList<AdData>();

    TextView footerText;

    Activity activity;

    /**
     * Written from AdModelCallback and from the posted tasks; volatile makes each write visible to
     * the other thread side at once.
     */
    volatile boolean requestDone = false;

    volatile boolean dataReceived = false;

    /**
     * Every callback and task reaches the handler through this reference and does nothing once it
     * yields null.
     */
    WeakReference<Handler> handlerRef;

    /**
     * Holds the handler strongly for the fragment's lifetime so handlerRef stays set.
     */
    private Handler handler;

    AdClickHandler clickHandler;

    private LayoutInflater inflater = null;

    HeaderLayout headerLayout;

    private AdClickHandler itemHandler;

    /**
     * Always stores type 3 in the arguments; the page count is not read.
     */
    static AppStoreFragment2 newInstance(final int numPages) {
        final AppStoreFragment2 f = new AppStoreFragment2();

        final Bundle args = new Bundle();
        args.putInt("type", 3);
        f.setArguments(args);

        return f;
    }

    private BroadcastReceiver packageReceiver = new FamilyPackageReceiver(this);

    public AppStoreFragment2() {
        super();
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-argument Handler binds to the looper of the calling thread, here the main thread,
        // so posted tasks may touch views.
        handler = new Handler();
        handlerRef = new WeakReference<Handler>(handler);

        DuFamilyManager.getInstance(activity).clearListener((PrefsWriter) null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DuFamilyManager.getInstance(activity).clearListener((PrefsWriter) null);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The view and the ad request are built only the first time; later calls reuse rootView,
        // so one fragment instance sends one request.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.appstore_fragment_layout, container, false);

            if (loadingView == null) {
                loadingView = rootView.findViewById(R.id.ad_loading_right);
            }

            // Loading shows and the content section is hidden until a task sees both flags set.
            loadingView.setVisibility(View.VISIBLE);

            rootView.findViewById(R.id.ad_recommend_content).setVisibility(View.GONE);

            containerView = (ContainerView) rootView.findViewById(R.id.ad_container);

            this.inflater = LayoutInflater.from(activity);

            listView = (ListView) rootView.findViewById(R.id.liveFolderListView);
            listView.setOnItemClickListener(this);
            listView.setOnScrollListener(this);

            headerLayout = (HeaderLayout) this.inflater.inflate(R.layout.ad_contextlist_header_layout, null);

            // Guards against a second header when the list already has one.
            if (listView.getHeaderViewsCount() == 0) {
                listView.addHeaderView(headerLayout);
            }

            adapter = new AdListAdapter(activity, adList, new CategoryClickListener(this));

            listView.setAdapter(adapter);

            adList.size();

            // Header ad clicks go through this handler, which moves them onto the UI thread.
            clickHandler = new ActionHandler(this, activity);
            clickHandler.setCallback(this);

            AdController manager = AdController.getInstance(activity);

            manager.requestAds(new AdModelCallback(this));

            IntentFilter f = new IntentFilter();
            f.addAction(Intent.ACTION_PACKAGE_ADDED);
            f.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // Package broadcasts carry a package: data URI, so the filter needs this scheme to
            // match them.
            f.addDataScheme("package");

            activity.registerReceiver(packageReceiver, f);

        } else {
            // A view can have only one parent, so the cached root is detached from its old
            // container before being returned again.
            final ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (headerAdView != null) {
        	headerAdView.onResume();
        }

        ToolStatsHelper.reportDufShow(activity, v.e(activity), AdStatsType.GROUP_PAGE);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (headerAdView != null) {
            headerAdView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Reports the page as not dispatched when the container never recorded a dispatch.
        if (containerView != null && !containerView.isDispatched()) {
            ToolStatsHelper.reportDufHna(activity, v.e(activity), AdStatsType.GROUP_PAGE);
        }

        // unregisterReceiver throws if the receiver was never registered, which happens when
        // onCreateView did not run.
        try {
            activity.unregisterReceiver(packageReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Drops every pending task so none touches views after the fragment is gone.
        if (handlerRef.get() != null) {
            handlerRef.get().removeCallbacksAndMessages(null);
        }

        AdController manager = AdController.getInstance(activity);
        manager.release();
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        listView.getHeaderViewsCount();
        listView.getFooterViewsCount();
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        // List positions count header rows; with one header, position 3 maps to adList index 2,
        // and positions past the adapter count, such as the footer, are ignored.
        if (position >= listView.getHeaderViewsCount()) {
            final int index = position - listView.getHeaderViewsCount();

            if (index < adapter.getCount()) {
                openItem(index);
            }
        }
    }

    void openItem(final int index) {
        AdData item = adList.get(index);

        // Row clicks use a plain AdClickHandler created on first use, not the UI-thread
        // ActionHandler used for the header.
        if (itemHandler == null) {
            itemHandler = new AdClickHandler(activity);
        }

        itemHandler.setCallback(this);

        itemHandler.handleClick(new AdClickEvent(item), false);
    }

    public void openFeedback() {
        DeviceInfo.openFeedbackPage();

        GradeManager.getInstance(activity);
        // Records that the feedback page was opened.
        PreferenceUtil.putBoolean("feedback", true);
    }

    public static void sendStatistics() {
        PvAlarmScheduler.getInstance().sendEvent("220002");
    }

    @Override
    public void remove(String line) {
        PvAlarmScheduler.getInstance().sendEvent("220003", line);
    }

    @Override
    public void putFlag(String line, boolean flag) {

        // The flag becomes the string "1" or "0" in the event.
        if (flag) {
            PvAlarmScheduler.getInstance().sendEvent("220004", line, "1");

        } else {
            PvAlarmScheduler.getInstance().sendEvent("220004", line, "0");
        }
    }

    @Override
    public void clear(String line) {
        // The line is both cached with event 220005 and sent as that event.
        RecommendAppCache.getInstance().putEvent(line, "220005");

        PvAlarmScheduler.getInstance().sendEvent("220005", line);
    }
}

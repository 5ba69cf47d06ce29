/*
 * Applies a list result on the UI thread: replaces adList's contents, refreshes the adapter, can
 * swap the header for a placeholder ad, ends loading when both flags are set, and adds the
 * feedback footer once. Each run ends by sending the list statistics event.
 */
package com.baidu.launcher.i18n.appstore;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.daldato.common.dufamily.DuLog;
import com.daldato.common.dufamily.core.data.AdData;
import com.daldato.common.dufamily.core.data.AdModel;
import com.daldato.common.dufamily.core.view.AdView;
import com.duapps.dulauncher.R;

import java.util.ArrayList;
import java.util.List;

final class ListSuccessTask implements Runnable {
    private AdModelCallback owner;
    private int status;
    private AdModel model;

    ListSuccessTask(AdModelCallback callback, int status, AdModel model) {
        this.owner = callback;
        this.status = status;
        this.model = model;
    }

    @Override
    public void run() {

        DuLog.info("BdDugroupFragment", " refreshListView  status=" + status
                + ", list=" + model.list);

        // Contents are replaced in place because the adapter holds this same list; model.list must
        // be non-null for addAll.
        owner.owner.adList.clear();
        owner.owner.adList.addAll(model.list);

        if (owner.owner.adList != null && owner.owner.adList.size() != 0) {
            owner.owner.adapter.notifyDataSetChanged();

            // A negative status puts the first item's copy into the header with a bundled drawable
            // image; the AdData is shared with adList, so its row changes too.
            if (status < 0) {
                AdData view = model.list.get(0);
                view.imageUrl = "drawable://" + R.drawable.fullscreen_waiting_ad;
                List<AdData> list = new ArrayList<AdData>();
                list.add(view);
                AdView v = AdView.createAdView(owner.owner.activity, list);

                owner.owner.headerLayout.removeAllViews();

                owner.owner.headerLayout.addHeader(v);
            }

        } else {
            // clear view
            owner.owner.adList.clear();
            owner.owner.adapter.notifyDataSetChanged();
        }

        if (owner.owner.requestDone && owner.owner.dataReceived) {
            owner.owner.requestDone = false;
            owner.owner.dataReceived = false;

            owner.owner.containerView.setVisibility(View.VISIBLE);

            if (owner.owner.loadingView != null && owner.owner.loadingView.getVisibility() == View.VISIBLE) {
                owner.owner.loadingView.setVisibility(View.GONE);
            }
        }

        // A footer is inflated on every run but added only when the list has none, so repeated
        // results never stack footers.
        View contentView = LayoutInflater.from(owner.owner.activity).inflate(R.layout.layout_ad_listview_footer, null);

        if (owner.owner.listView.getFooterViewsCount() == 0) {
            owner.owner.listView.addFooterView(contentView);
        }

        // The footer text is looked up through rootView because the added footer lives inside the
        // list under it.
        owner.owner.footerText = (TextView) owner.owner.rootView.findViewById(R.id.footer_text);

        owner.owner.rootView.findViewById(R.id.footer_layout).setOnClickListener(new FooterClickListener(owner.owner));

        owner.owner.footerText.setOnClickListener(new FooterLinkClickListener(owner.owner));

        AppStoreFragment2.sendStatistics();
    }

}

/*
 * Runs when the request starts: sets dataReceived, ends loading if requestDone is already set, and
 * adds the feedback footer if the list has none. Tasks run in posting order, so a later
 * MarkLoadFailedTask or status 200 update supplies the missing flag and completes the switch.
 */
package com.baidu.launcher.i18n.appstore;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.duapps.dulauncher.R;

final class ShowEmptyTask implements Runnable {
    private AdModelCallback owner;

    ShowEmptyTask(AdModelCallback callback) {
        this.owner = callback;
    }

    @Override
    public void run() {

        owner.owner.dataReceived = true;

        if (owner.owner.requestDone && owner.owner.dataReceived) {
            owner.owner.requestDone = false;
            owner.owner.dataReceived = false;

            owner.owner.containerView.setVisibility(View.VISIBLE);

            if (owner.owner.loadingView != null && owner.owner.loadingView.getVisibility() == View.VISIBLE) {
                owner.owner.loadingView.setVisibility(View.GONE);
            }
        }

        // The footer check makes this safe to repeat alongside ListSuccessTask, which adds the
        // same footer.
        View contentView = LayoutInflater.from(owner.owner.activity).inflate(R.layout.layout_ad_listview_footer, null);

        if (owner.owner.listView.getFooterViewsCount() == 0) {
            owner.owner.listView.addFooterView(contentView);
        }

        owner.owner.footerText = (TextView) owner.owner.rootView.findViewById(R.id.footer_text);

        // Both footer views open the feedback page through the fragment.
        owner.owner.rootView.findViewById(R.id.footer_layout).setOnClickListener(new FooterClickListener(owner.owner));

        owner.owner.footerText.setOnClickListener(new FooterLinkClickListener(owner.owner));
    }
}

/*
 * Footer row that shows a loading state with an arrow, a progress bar and tip text. These views
 * are looked up in onFinishInflate, so the footer must be inflated from a layout with those ids
 * before setFooterViewOptions is called.
 */
package com.daldato.common.toolbox.v2.ui.view;

import com.duapps.dulauncher.R;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;


public class PullUpForMore extends LinearLayout {
    /**
     * Static, so a single value is shared by every footer instance, and getFooterViewOptions
     * returns the option last set on any of them.
     */
    private static int footerViewOption = 0;

    private TextView tipsText;
    private ProgressBar progressBar;
    private ImageView arrowImage;
    private Resources resources;

    public PullUpForMore(Context context) {
        this(context, null);
    }

    public PullUpForMore(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        arrowImage = (ImageView) findViewById(R.id.loader_img);
        tipsText = (TextView) findViewById(R.id.loader_tips);
        progressBar = (ProgressBar) findViewById(R.id.loader_progress);
        resources = getContext().getResources();
    }

    /**
     * Option codes: 0 pull hint, 1 or 2 loading, 3 no more content, 4 no network. Any other value
     * is stored but leaves the views as they are.
     */
    public void setFooterViewOptions(int option) {
        footerViewOption = option;
        switch (footerViewOption) {
            case 0:
                showPullRefreshState();
                break;
            case 2:
            case 1:
                showLoadingState();
                break;
            case 3:
                showNoMoreState();
                break;
            case 4:
                showNoNetworkState();
                break;
            default:
                break;
        }
    }

    public int getFooterViewOptions() {
        return footerViewOption;
    }

    private void showPullRefreshState() {
        arrowImage.setVisibility(View.VISIBLE);
        tipsText.setText(resources.getString(R.string.toolbox_v2_pull_refresh));
        progressBar.setVisibility(View.GONE);
    }

    private void showLoadingState() {
        arrowImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        tipsText.setText(resources.getString(R.string.toolbox_v2_loading));
    }

    private void showNoMoreState() {
        // INVISIBLE keeps the arrow's space, unlike the GONE used in the loading state.
        arrowImage.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.GONE);
        tipsText.setText(resources.getString(R.string.toolbox_v2_nomore_content));
    }

    private void showNoNetworkState() {
        arrowImage.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.GONE);
        tipsText.setText(resources.getString(R.string.toolbox_v2_nonetwork_message));
    }

}

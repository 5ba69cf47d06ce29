/*
 * Click handler for the search button. With non-empty input it hides the placeholder and empty
 * views, shows and animates the loading view, and starts a SearchThread whose results reach the
 * dialog's SearchHandler. Empty input does nothing.
 */
package com.baidu.global.weather;

import com.duapps.dulauncher.R;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.duapps.dulauncher.AppSettings;

final class SearchClickListener
  implements View.OnClickListener
{
    private WeatherLocationDialog mDialog;

    SearchClickListener(WeatherLocationDialog paramWeatherLocationDialog) {
      this.mDialog = paramWeatherLocationDialog;
    }

    public final void onClick(View view)
    {
        String str = this.mDialog.searchInput.getText().toString();
        if (!TextUtils.isEmpty(str))
        {
            this.mDialog.placeholderView.setVisibility(View.GONE);
            this.mDialog.emptyView.setVisibility(View.GONE);
            this.mDialog.loadingView.setVisibility(View.VISIBLE);
            ImageView imageView =this.mDialog.loadingIcon;
            AppSettings.getInstance();
            imageView.startAnimation(AnimationUtils.loadAnimation(AppSettings.getContext(), R.anim.loading));


            // The earlier thread is marked cancelled so that it does not post when it finishes
            // after this point, leaving the new query's results to be shown.
            if (this.mDialog.searchTask != null) {
                this.mDialog.searchTask.cancel();
            }
            this.mDialog.searchTask = new SearchThread(this.mDialog, str);
            this.mDialog.searchTask.start();
    }
}
}

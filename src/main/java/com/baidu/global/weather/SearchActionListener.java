/*
 * Starts a city search when an editor action fires on the search field, following the same steps
 * as SearchClickListener. It hides the placeholder and empty views, shows and animates the loading
 * view, and replaces any running SearchThread. Results come back later through the dialog's
 * SearchHandler.
 */
package com.baidu.global.weather;

import com.duapps.dulauncher.R;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.dulauncher.AppSettings;

final class SearchActionListener
  implements TextView.OnEditorActionListener
{
    private WeatherLocationDialog dialog;

    SearchActionListener(WeatherLocationDialog paramWeatherLocationDialog) {
      this.dialog = paramWeatherLocationDialog;
    }

    public final boolean onEditorAction(TextView textView, int paramInt, KeyEvent keyEvent)
    {
      // Runs only when the action carries a KeyEvent; an action reported with a null event starts
      // no search.
      if (keyEvent != null) {
          String str = this.dialog.searchInput.getText().toString();
          // Empty input starts nothing and leaves the views as they are.
          if(!TextUtils.isEmpty(str)){
              this.dialog.placeholderView.setVisibility(View.GONE);
              this.dialog.emptyView.setVisibility(View.GONE);
              this.dialog.loadingView.setVisibility(View.VISIBLE);
              ImageView  imageView = this.dialog.loadingIcon;
              AppSettings.getInstance();
              imageView.startAnimation(AnimationUtils.loadAnimation(AppSettings.getContext(), R.anim.loading));

              // Cancelling only stops the old thread from posting its results; its search still
              // runs to the end.
              if (this.dialog.searchTask != null) {
                  this.dialog.searchTask.cancel();
              }
              this.dialog.searchTask = new SearchThread(this.dialog, str);
              this.dialog.searchTask.start();
          }
      }
	// Returning false leaves the action to the editor's default handling.
	return false;
    }
}

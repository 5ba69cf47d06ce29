/*
 * Applies the city-search results that SearchThread posts as what 1, on the thread whose Looper it
 * was created on. It refills the dialog's searchResults and then shows either the empty view or
 * the results container; any other message code is ignored.
 */
package com.baidu.global.weather;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.global.location.CityInfo;

import java.util.ArrayList;

final class SearchHandler extends Handler
  {
    private WeatherLocationDialog mDialog;

    SearchHandler(WeatherLocationDialog paramWeatherLocationDialog){
      this.mDialog = paramWeatherLocationDialog;
    }

    public final void handleMessage(Message paramMessage) {
        switch (paramMessage.what){
            case 1:
                // Clearing first means each result set replaces the previous one rather than
                // adding to it.
                this.mDialog.searchResults.clear();
                ArrayList<CityInfo> localBundle = (ArrayList)paramMessage.obj;
                // A null or empty result empties the input, shows the empty view, stops the
                // loading animation and hides the results container.
                if ((localBundle == null) || (localBundle.size() == 0)) {
                    this.mDialog.searchInput.setText("");
                    this.mDialog.emptyView.setVisibility(View.VISIBLE);
                    this.mDialog.loadingView.setVisibility(View.GONE);
                    this.mDialog.locationList.setVisibility(View.VISIBLE);
                    this.mDialog.resultContainer.setVisibility(View.GONE);
                    this.mDialog.loadingIcon.clearAnimation();
                }else{
                    this.mDialog.placeholderView.setVisibility(View.VISIBLE);
                    // searchResults is the list SearchResultAdapter wraps, so notifyDataSetChanged
                    // is enough to show the new rows.
                    this.mDialog.searchResults.addAll(localBundle);
                    this.mDialog.searchAdapter.notifyDataSetChanged();
                    // Setting empty text triggers SearchTextWatcher's empty branch, which only
                    // hides the clear button, so the rows just added survive.
                    this.mDialog.searchInput.setText("");
                    this.mDialog.loadingView.setVisibility(View.GONE);
                    this.mDialog.loadingIcon.clearAnimation();
                    this.mDialog.clearButton.setVisibility(View.GONE);
                    this.mDialog.emptyView.setVisibility(View.GONE);
                    this.mDialog.locationList.setVisibility(View.VISIBLE);
                    this.mDialog.resultContainer.setVisibility(View.VISIBLE);
                }

                break;
            default:
                break;
        }

    }
  }

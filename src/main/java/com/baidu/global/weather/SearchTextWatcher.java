/*
 * Keeps the clear button in step with the search text and drops shown search results as soon as
 * the user types. Only onTextChanged does anything.
 */
package com.baidu.global.weather;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher
  {
    private WeatherLocationDialog  dialog;

    SearchTextWatcher(WeatherLocationDialog paramWeatherLocationDialog) {
      this.dialog = paramWeatherLocationDialog;
    }

    public final void afterTextChanged(Editable paramEditable) {
    }

    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)  {
    
    }        
    public final void onTextChanged(CharSequence charSequence, int paramInt1, int paramInt2, int paramInt3)
    {
      // Empty text hides the clear button and leaves the results alone, which lets SearchHandler
      // clear the input after filling the results.
      if (TextUtils.isEmpty(charSequence.toString())){
          this.dialog.clearButton.setVisibility(View.GONE);
      }else {

          dialog.clearButton.setVisibility(View.VISIBLE);
          // Any change that leaves non-empty text clears the shown results, so a list never stays
          // under a query it did not come from.
          if (dialog.searchResults.size() != 0) {
              dialog.searchResults.clear();
              dialog.searchAdapter.notifyDataSetChanged();
          }
      }
    }
}

/*
 * Adapter over the dialog's searchResults list, showing each found city as "name-country" in the
 * ordinary location row layout. The list object is shared: SearchHandler fills it and
 * SearchTextWatcher clears it, and each calls notifyDataSetChanged afterwards;
 * SearchResultClickListener reads it by position.
 */
package com.baidu.global.weather;

import com.duapps.dulauncher.R;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.global.location.CityInfo;

import java.util.List;

public final class SearchResultAdapter extends BaseAdapter
{
    private WeatherLocationDialog mDialog;
    /**
     * The same list object the dialog holds as searchResults, so changes made through the dialog
     * appear here.
     */
    private List<CityInfo> items;

    public SearchResultAdapter(WeatherLocationDialog paramWeatherLocationDialog, List paramList) {
      this.mDialog = paramWeatherLocationDialog;
      this.items = paramList;
    }

    public final int getCount() {
      // Unlike getItem, this needs items to be non-null.
      return this.items.size();
    }

    public final Object getItem(int position) {
      Object localObject = null;
      if ((this.items != null) && (position < this.items.size())) {
          localObject = this.items.get(position);
      }
      return localObject;
    }

    public final long getItemId(int position) {
      return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        getItemViewType(position);
        SearchResultViewHolder localSearchResultViewHolder =null;
        View localObject = convertView;
        if (localObject == null) {
            localSearchResultViewHolder = new SearchResultViewHolder(this);
            // Reuses the ordinary location row layout but binds only its name view, so the status
            // and delete views show whatever the layout defines.
            localObject = this.mDialog.inflater.inflate(R.layout.weather_location_normal_item, null);
            localSearchResultViewHolder.nameText = (TextView)localObject.findViewById(R.id.txt_location_name);
            localSearchResultViewHolder.nameText.setTypeface(mDialog.typeface);
            localObject.setTag(localSearchResultViewHolder);
        }else
            localSearchResultViewHolder = (SearchResultViewHolder)localObject.getTag();

        CityInfo localCityInfo = this.items.get(position);
        String str = localCityInfo.getCityName();
        // For example, Osaka with Japan is shown as "Osaka-Japan"; an empty country leaves the
        // name alone.
        if (!TextUtils.isEmpty(localCityInfo.getCountry())) {
            str = str + "-" + localCityInfo.getCountry();
        }
        localSearchResultViewHolder.nameText.setText(str);
        // The position is stored on the name view's tag.
        localSearchResultViewHolder.nameText.setTag(Integer.valueOf(position));
        return localObject;
    }
  }

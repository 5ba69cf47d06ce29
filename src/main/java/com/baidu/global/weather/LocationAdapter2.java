/*
 * Adapter that shows the dialog's saved locations, drawing resolved entries as header rows and all
 * others as ordinary rows with a status icon and a delete button. Its count comes from the
 * dialog's displayedLocations while items come from the list passed to the constructor; the dialog
 * passes that same list, so the two agree. A delete tap on an ordinary row goes through
 * DeleteClickListener back to the dialog's removeLocation. Rows are recycled per view type, with
 * their holders kept in the view tag.
 */
package com.baidu.global.weather;

import com.duapps.dulauncher.R;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.global.location.CityInfo;

import java.util.List;

public final class LocationAdapter2 extends BaseAdapter
{
    /**
     * The list given by the dialog; getItem, getItemViewType and getView index into it.
     */
    private List<CityInfo> locations;
    /**
     * The owning dialog; it supplies the inflater, typeface, context and location removal, and
     * DeleteClickListener reads it.
     */
    final WeatherLocationDialog dialog;
    
    public LocationAdapter2(WeatherLocationDialog paramWeatherLocationDialog, List paramList) {
        this.dialog = paramWeatherLocationDialog;
        this.locations = paramList;
    }

    public final int getCount() {
        // Counts the dialog's list rather than locations; the dialog builds this adapter with
        // displayedLocations, so both are the same object.
        return this.dialog.displayedLocations.size();
    }

    public final Object getItem(int position) {
        // Returns null for a null list or a position past the end instead of throwing.
        if ((this.locations == null) || (position >= this.locations.size())) {
            return null;
    }
        return this.locations.get(position);
    }

    public final int getItemViewType(int position) {
        // Resolved entries, such as the current-location entry the dialog puts first, get type 0
        // (header); every other entry gets 1.
        return locations.get(position).isResolved()? 0 : 1;
    }

    public final int getViewTypeCount() {
            // Two types make ListView recycle header and ordinary rows separately, so the holder
            // cast in getView matches the row's type.
            return 2;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup paramViewGroup)
    {
        DeleteClickListener deleteClickListener;
        int type = getItemViewType(position);
        ItemViewHolder itemViewHolder=null;
        HeaderViewHolder headerViewHolder=null;
        // A view is inflated only when none is offered for recycling; the holder goes into the tag
        // so later bindings skip findViewById.
        if (convertView == null) {
            if (type == 0) {
                headerViewHolder = new HeaderViewHolder(this);
                convertView = this.dialog.inflater.inflate(R.layout.weather_location_header_item, null);
                headerViewHolder.nameText = (TextView)convertView.findViewById(R.id.tv_location_name);
                headerViewHolder.nameText.setTypeface(this.dialog.typeface);
                convertView.setTag(headerViewHolder);
            }else{
                itemViewHolder = new ItemViewHolder(this);
                convertView = this.dialog.inflater.inflate(R.layout.weather_location_normal_item, null);
                itemViewHolder.nameText = (TextView)convertView.findViewById(R.id.txt_location_name);
                itemViewHolder.statusIcon = (ImageView)convertView.findViewById(R.id.img_status);
                itemViewHolder.deleteButton = (ImageView)convertView.findViewById(R.id.img_delete);
                itemViewHolder.nameText.setTypeface(this.dialog.typeface);
                convertView.setTag(itemViewHolder);
            }
        }else{
            // A recycled view comes from the same view type, so its tag holds the matching holder
            // class.
            if (type == 0) {
                headerViewHolder = (HeaderViewHolder)convertView.getTag();
            }else{
                itemViewHolder = (ItemViewHolder)convertView.getTag();
            }
        }
        ItemViewHolder normalHolder = itemViewHolder;
        HeaderViewHolder headerHolder = headerViewHolder;
        CityInfo item = this.locations.get(position);
        if (type == 0) {
            headerHolder.nameText.setText(item.getCityName());
        }else{
            // The label is the city name, plus "-country" when a country is set; for example Lyon
            // with France becomes "Lyon-France".
            String str = item.getCityName();
            if (! TextUtils.isEmpty(item.getCountry()))
            {
                str = str + "-" + item.getCountry();
            }
            // Autolocated entries get the current status icon. The text color set here is always
            // overwritten by the current-city check below, so only the icon choice lasts.
            if (item.isAutolocate()) {
                normalHolder.nameText.setTextColor(this.dialog.context.getResources().getColor(R.color.location_current_text_color));
                normalHolder.statusIcon.setImageResource(R.drawable.location_current_img_status);
            }else{
                normalHolder.nameText.setTextColor(this.dialog.context.getResources().getColor(R.color.location_text_color));
                normalHolder.statusIcon.setImageResource(R.drawable.location_img_status);
            }
            normalHolder.deleteButton.setVisibility(View.VISIBLE);
            normalHolder.nameText.setText(str);
            // The row position is stored on the name view's tag.
            normalHolder.nameText.setTag(Integer.valueOf(position));
            // A new listener is made on every bind so that a recycled delete button removes the
            // city now shown, not the one it held before.
            deleteClickListener = new DeleteClickListener(this, item);
            normalHolder.deleteButton.setOnClickListener(deleteClickListener);
            // The city whose code matches WeatherManager's current location is highlighted and
            // cannot be deleted; every other row shows the delete button. The current location and
            // its city code must be non-null here, or this line throws.
            if (WeatherManager.getInstance().getCurrentLocation().getCityCode().equals(item.getCityCode())) {
                normalHolder.nameText.setTextColor(this.dialog.context.getResources().getColor(R.color.location_current_text_color));
                normalHolder.deleteButton.setVisibility(View.GONE);
            }else{
                normalHolder.nameText.setTextColor(this.dialog.context.getResources().getColor(R.color.location_text_color));
                normalHolder.deleteButton.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }
  }

/*
 * Supplies the rows of the city drop-down, one per CityInfo, and reuses recycled row views through
 * a ViewHolder kept in each view's tag. A row for an automatically located city gets its own label
 * color and a visible location icon; other rows keep the icon's space but hide it.
 */
package com.baidu.global.weather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.global.location.CityInfo;
import com.duapps.dulauncher.R;

import java.util.ArrayList;
import java.util.List;

final class LocationAdapter extends BaseAdapter {

    /**
     * locations.
     */
    private List<CityInfo> locations;

    /**
     * layout inflater.
     */
    private LayoutInflater inflater;

    /**
     * context.
     */
    private Context context;

    /**
     * Create location adapter.
     *
     * @param container
     *            the container reference.
     * @param listRef
     *            the location list reference.
     */
    public LocationAdapter(final WeatherActivity container, final Context context, final List listRef) {
        super();
        this.context = context;
        // A null list is replaced by an empty one, so getCount and getItem never dereference null;
        // a non-null list is kept by reference, not copied.
        if (listRef != null) {
            this.locations = listRef;
        } else {
            this.locations = new ArrayList<CityInfo>();
        }
        this.inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        return this.locations.size();
    }

    @Override
    public final Object getItem(final int position) {
        return this.locations.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        // The position doubles as the id, so an id stays stable only while the list order does.
        return position;
    }

    @Override
    public final View getView(final int position, final View convertView,
                    final ViewGroup parent) {
        CityInfo location = this.locations.get(position);
        ViewHolder holder;
        View view;
        // A null convertView means there is no recycled row, so one is inflated and its child
        // views are stored in a holder tag. Otherwise the tag is read back, which works only
        // because every row is created by this branch.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.bd_city_item, null);
            holder.label = (TextView) view
                            .findViewById(R.id.location_name);
            holder.icon = (ImageView) view
                            .findViewById(R.id.location_icon);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        if (location.isAutolocate()) {
            // Label-Text Color
            holder.label.setTextColor(this.context.getResources().getColor(
                            R.color.alive));
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            // Label-Text Color
            holder.label.setTextColor(this.context.getResources().getColor(
                            R.color.tips_text));
            // INVISIBLE rather than GONE keeps the icon's space, so city names line up in both
            // kinds of row.
            holder.icon.setVisibility(View.INVISIBLE);
        }
        holder.label.setText(location.getCityName());

        return view;
    }

}

/*
 * Adapts a raw list of PickItem entries for a list view, one TextView per row. A recycled view is
 * reused only when it is a TextView, and each row's id is its position.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The rows of a picker: each entry's icon left of its label.
 */
public class PickAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The list is raw, and getView casts every element to PickItem, so an element of another type
     * throws ClassCastException.
     */
    private final List items;

    public PickAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        PickItem item = (PickItem) items.get(position);
        // Padding is 8dp in pixels, so 16 px at density 2.0, and it also spaces the icon from the
        // text.
        int pad = Math.round(8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setCompoundDrawablePadding(pad);
        if (item.icon != null) {
            // The icon is set to a 32dp square, so 96 px at density 3.0, because
            // setCompoundDrawablesRelative draws with the bounds it is given.
            int size = Math.round(32 * context.getResources().getDisplayMetrics().density);
            item.icon.setBounds(0, 0, size, size);
        }
        // The start slot places the icon on the right in right-to-left layouts, and a null icon
        // leaves the row text only.
        view.setCompoundDrawablesRelative(item.icon, null, null, null);
        view.setText(item.label);
        return view;
    }
}

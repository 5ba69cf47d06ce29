/*
 * Adapter over the activity's icons list, which is read anew on every call, so the count and items
 * follow the list's current contents. Each cell is a plain ImageView showing the entry's icon
 * bitmap, and the id is the position.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.duapps.dulauncher.IconCacheEntry;
import com.duapps.test.TestIconCacheActivity;

/**
 * The icons of the icon cache, one image each.
 */
public class IconGridAdapter extends BaseAdapter {
    private final TestIconCacheActivity activity;

    public IconGridAdapter(TestIconCacheActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.icons.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.icons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only an ImageView passed back by the grid is reused; anything else gets a new view.
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
        view.setImageBitmap(((IconCacheEntry) activity.icons.get(position)).icon);
        return view;
    }
}

/*
 * Shows a short toast with the label of the tapped entry, looked up by position in the activity's
 * icons list; String.valueOf turns a null label into the text "null" instead of failing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.duapps.dulauncher.IconCacheEntry;
import com.duapps.test.TestIconCacheActivity;

/**
 * A tapped icon of the icon-cache screen shows its label.
 */
public class IconItemClickListener implements AdapterView.OnItemClickListener {
    private final TestIconCacheActivity activity;

    public IconItemClickListener(TestIconCacheActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Toast.makeText(activity, String.valueOf(((IconCacheEntry) activity.icons.get(position)).label),
                Toast.LENGTH_SHORT).show();
    }
}

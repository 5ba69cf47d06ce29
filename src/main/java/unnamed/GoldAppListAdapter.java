/*
 * Changes only each row's action text: installed apps keep the base adapter's text, and every
 * other app shows the toolbox_gold_entrance string.
 */
package unnamed;

import android.content.Context;

import com.duapps.dulauncher.R;

import java.util.List;

/**
 * The offer wall's list: an app not yet installed earns gold.
 */
public class GoldAppListAdapter extends AppListAdapter {
    public GoldAppListAdapter(Context context, List appList) {
        super(context, appList);
    }

    @Override
    protected CharSequence getActionText(AppInfo2 app) {
        return app.installed ? super.getActionText(app) : getContext().getString(R.string.toolbox_gold_entrance);
    }
}

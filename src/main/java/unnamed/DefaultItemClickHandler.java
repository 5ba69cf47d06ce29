/*
 * Routes a tap on an app. Installed apps are launched by package name, others open their download
 * address through GoidProvider, and without a network a short toast is shown instead.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.daldato.common.dufamily.DuFamilyUtils;
import com.daldato.common.dufamily.GoidProvider;
import com.duapps.dulauncher.R;

/**
 * Starts a tapped app that is installed, else opens where to get it, which needs a network.
 */
public class DefaultItemClickHandler implements ItemClickHandler {
    private final Context context;

    public DefaultItemClickHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handleClick(AppInfo2 app) {
        // Installed is checked before the network, so installed apps launch even offline.
        if (app.installed) {
            DuFamilyUtils.launchApp(context, app.packageName);
        } else if (!AppListUtil.isNetworkAvailable(context)) {
            handleNoNetwork();
        } else {
            new GoidProvider().openUrl(context, app.downloadUrl);
        }
    }

    @Override
    public void handleNoNetwork() {
        Toast.makeText(context, R.string.toolbox_no_apps_des_no_network_a, Toast.LENGTH_SHORT).show();
    }
}

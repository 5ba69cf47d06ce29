/*
 * Keeps update-check state in the appupdate preferences (last_check, pending, apk_url, new_vc),
 * which all its methods share. scheduleCheckUpdate throttles and starts a worker thread, and
 * checkUpdate does the HTTP request and the broadcast. handleBroadcast retries deferred checks and
 * clears the announced file once the app's package is installed. All of this runs on one singleton
 * built from the application context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the update server whether a newer version is out and, when one is, announces it with the
 * NEW_UPDATE broadcast. A check that finds no network waits for the next connectivity change.
 */
public final class UpdateManager {

    public static final String ACTION_NEW_UPDATE = "com.daldato.appupdate.intent.NEW_UPDATE";
    /**
     * Created once by getInstance; later calls get the same object whatever context they pass.
     */
    private static UpdateManager instance;

    private final Context context;
    private final SharedPreferences prefs;

    private UpdateManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("appupdate", Context.MODE_PRIVATE);
    }

    public static synchronized UpdateManager getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so an activity passed in is not held beyond this
            // call.
            instance = new UpdateManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Checks on a worker thread, now or when the last check is a day old. */
    public void scheduleCheckUpdate(final boolean now) {
        // If the last check was 20 hours ago, the gap is under CHECK_INTERVAL and nothing runs.
        // With no last_check stored, the default 0 makes the gap huge and a check starts. Passing
        // now skips this test.
        if (!now && System.currentTimeMillis() - prefs.getLong("last_check", 0) < UpdateConfig.CHECK_INTERVAL) {
            return;
        }
        // Each call that passes the throttle starts a new thread. last_check is written only after
        // a 200 response has been read, so failed checks do not count toward the throttle.
        new Thread(new Runnable() {
            @Override
            public void run() {
                checkUpdate();
            }
        }, "UpdateCheck").start();
    }

    /**
     * A connectivity change runs a check that waited for the network; our own package being
     * replaced means the update is installed, so the announced one is forgotten.
     */
    public void handleBroadcast(Context ctx, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // Only a check that was deferred for lack of a network is retried, and only once a
            // network is up.
            if (prefs.getBoolean("pending", false) && isConnected()) {
                scheduleCheckUpdate(true);
            }
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            // The package name is the data uri's scheme-specific part, so package:com.x gives
            // com.x.
            String pkg = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
            if (context.getPackageName().equals(pkg)) {
                // Forgets the announced file and version but keeps last_check, so the next check
                // still follows the daily throttle.
                prefs.edit().remove("apk_url").remove("new_vc").apply();
            }
        }
    }

    private boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager, or no active network, counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The address of the announced update file, null when none is announced. */
    public String getDownloadUrl() {
        return prefs.getString("apk_url", null);
    }

    /**
     * Asks the server; returns true when a newer version was announced. The server answers
     * {"vc": version code, "vn": name, "pri": 0 ask / 1 must / 2 must and no back, "dspt": text,
     * "size": bytes, "url": file address}.
     */
    public boolean checkUpdate() {
        // When offline, marks the check pending so a later connectivity broadcast retries it;
        // last_check is left unchanged.
        if (!isConnected()) {
            prefs.edit().putBoolean("pending", true).apply();
            return false;
        }
        HttpURLConnection conn = null;
        try {
            int myVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            // The server is told the package name and the installed version code.
            URL url = new URL(UpdateConfig.getServerUrl() + "/check?pkg=" + context.getPackageName() + "&vc=" + myVersion);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Any status other than 200 returns false without marking the check done, so pending
            // and last_check keep their old values.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                body.write(buf, 0, n);
            }
            in.close();
            // Saved before parsing, so a body that is not valid JSON still counts as a completed
            // check and clears pending.
            prefs.edit().putLong("last_check", System.currentTimeMillis()).putBoolean("pending", false).apply();
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            // optInt gives 0 for a missing vc. With version 40 installed, a vc of 41 announces an
            // update, while 40 or a missing vc does not.
            int newVersion = json.optInt("vc");
            if (newVersion <= myVersion) {
                return false;
            }
            // The file address is stored before the broadcast, so getDownloadUrl already returns
            // it when receivers react.
            prefs.edit().putString("apk_url", json.optString("url")).putInt("new_vc", newVersion).apply();
            Intent announce = new Intent(ACTION_NEW_UPDATE);
            // Limited to this app's own package, so only its receivers get the announcement.
            announce.setPackage(context.getPackageName());
            announce.putExtra("new_vc", newVersion);
            announce.putExtra("new-vn", json.optString("vn"));
            announce.putExtra("update-pri", json.optInt("pri"));
            announce.putExtra("update-dspt", json.optString("dspt"));
            // The size is sent as a decimal string, not as a number.
            announce.putExtra("update-file-size", String.valueOf(json.optLong("size")));
            context.sendBroadcast(announce);
            return true;
        } catch (Exception e) {
            if (UpdateConfig.DEBUG) {
                Log.w("UpdateManager", "check failed", e);
            }
            return false;
        } finally {
            // Disconnect runs on every path, including the early returns.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}

/*
 * Keeps, per ad tag, a JSON array of apps in one JSONObject that mirrors toolbox_apps.json; the
 * constructor reads the file and starts empty if it can't. load asks the ad network for a tag's
 * ads and turns each into an AppInfo2. putAppList stores the list, rewrites the whole file and
 * marks the tag dirty, which tells listeners onDataUpdated. The load's result code is then posted
 * to the main thread for onLoadResult. Reads and writes of data are synchronized on the one
 * instance.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.duapps.ad.AdError;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.ad.list.AdListArrivalListener;
import com.duapps.ad.list.DuNativeAdsManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The toolbox lists' apps per ad tag, loaded from the ad network and kept in the file
 * toolbox_apps.json; export() copies that file out as preload data. Listeners hear each load's
 * result (LOADED when it brought apps, else the ad network's error code) and each update.
 */
public final class AppDataStore {
    /**
     * Reported when a load stored its apps; every other code comes from AdError.
     */
    public static final int LOADED = 403;

    public interface Listener {
        void onLoadResult(String adTag, int code);

        void onDataUpdated(String adTag);
    }

    /**
     * Made lazily, guarded by getInstance's class lock.
     */
    private static AppDataStore instance;
    private final Context context;
    private final File file;
    /**
     * The whole store in memory: each key is an ad tag, each value a JSONArray of objects as
     * AppInfo2.toJson writes them.
     */
    private JSONObject data;
    /**
     * Tags marked by setDirty and not yet cleared; only setDirty reads or changes it.
     */
    private final Set<String> dirty = new HashSet<String>();
    private final List<Listener> listeners = new ArrayList<Listener>();
    /**
     * Lets load results reach listeners on the main thread, whatever thread the ad network calls
     * back on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private AppDataStore(Context context) {
        this.context = context;
        // Lives in the private files folder, so the constructor reads it back after a restart.
        file = new File(context.getFilesDir(), "toolbox_apps.json");
        try {
            // A missing file makes read throw an IOException and bad contents make JSONObject
            // throw; either way the store starts empty instead of failing.
            data = new JSONObject(read(file));
        } catch (Exception e) {
            data = new JSONObject();
        }
    }

    public static synchronized AppDataStore getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the singleton holds on to no activity.
            instance = new AppDataStore(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized List<AppInfo2> getAppList(String adTag) {
        List<AppInfo2> apps = new ArrayList<AppInfo2>();
        // optJSONArray gives null for an unknown tag, so the loop is skipped and an empty list
        // comes back.
        JSONArray list = data.optJSONArray(adTag);
        for (int i = 0; list != null && i < list.length(); i++) {
            // Each entry is rebuilt through AppInfo2.fromJson, so callers get new objects and
            // changing them does not change the store.
            apps.add(AppInfo2.fromJson(list.optJSONObject(i)));
        }
        return apps;
    }

    public synchronized void putAppList(String adTag, List<AppInfo2> apps) throws Exception {
        JSONArray list = new JSONArray();
        for (AppInfo2 app : apps) {
            list.put(app.toJson());
        }
        // Replaces the tag's earlier list whole; an empty apps list stores an empty array.
        data.put(adTag, list);
        // The whole object is rewritten every time, so the file always holds every tag. If writing
        // throws, data already holds the new list, but the tag is not marked dirty and the
        // exception reaches the caller.
        write(file, data.toString());
        // Listeners hear onDataUpdated only after a write that did not throw.
        setDirty(adTag, true);
    }

    /** A tag whose apps changed since its list last showed them; marking it tells the listeners. */
    public void setDirty(String adTag, boolean isDirty) {
        if (!isDirty) {
            dirty.remove(adTag);
            return;
        }
        dirty.add(adTag);
        // Iterates over a copy, so a listener may add or remove listeners while it is being told
        // without a ConcurrentModificationException.
        for (Listener listener : new ArrayList<Listener>(listeners)) {
            listener.onDataUpdated(adTag);
        }
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Asks the ad network for the tag's apps; the answer comes on the main thread. */
    public void load(final String adTag) {
        // A new manager is made for each call and destroyed in either callback once its answer has
        // come.
        final DuNativeAdsManager manager = new DuNativeAdsManager(context, adTag.hashCode(), 10);
        manager.setListener(new AdListArrivalListener() {
            @Override
            public void onAdLoaded(List<NativeAd> ads) {
                List<AppInfo2> apps = new ArrayList<AppInfo2>();
                for (NativeAd ad : ads) {
                    AppInfo2 app = new AppInfo2();
                    app.title = ad.getAdTitle();
                    app.description = ad.getAdBody();
                    apps.add(app);
                }
                // The code stays LOADED unless saving throws; then the network error code is
                // reported, even though the ads did arrive.
                int code = LOADED;
                try {
                    putAppList(adTag, apps);
                } catch (Exception e) {
                    code = AdError.NETWORK_ERROR_CODE;
                }
                // Reported after putAppList, so by the time onLoadResult runs, getAppList already
                // returns the new list.
                notifyResult(adTag, code);
                manager.destroy();
            }

            @Override
            public void onAdError(AdError error) {
                // The ad network's own error code reaches the listeners unchanged.
                notifyResult(adTag, error.getErrorCode());
                manager.destroy();
            }
        });
        manager.load();
    }

    private void notifyResult(final String adTag, final int code) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Copies the listeners here too, before iterating.
                for (Listener listener : new ArrayList<Listener>(listeners)) {
                    listener.onLoadResult(adTag, code);
                }
            }
        });
    }

    /** Copies the kept apps to toolbox_preload.json in the app's external files folder. */
    public synchronized void export() {
        // getExternalFilesDir gives null when shared storage is not available, and the export then
        // goes to the private files folder.
        File dir = context.getExternalFilesDir(null);
        try {
            write(new File(dir == null ? context.getFilesDir() : dir, "toolbox_preload.json"), data.toString());
        } catch (IOException e) {
            // A failed export is only logged; the caller gets no signal.
            DebugLog.log("AppDataStore", "export failed: " + e);
        }
    }

    private static String read(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            // The buffer is sized from the file's length. The loop is needed because one read may
            // return fewer bytes than asked; a -1 ends it early and only the bytes read are
            // decoded.
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            while (off < bytes.length) {
                int n = in.read(bytes, off, bytes.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return new String(bytes, 0, off, "UTF-8");
        } finally {
            in.close();
        }
    }

    private static void write(File file, String text) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Overwrites the file from the start, in UTF-8 to match read.
            out.write(text.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}

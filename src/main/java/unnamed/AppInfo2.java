/*
 * A plain holder for one toolbox app, turned to and from the JSON objects AppDataStore keeps,
 * under the keys pkg, title, desc, url and lastUsed. installed and selected are not written to
 * JSON, so they must be set again after loading.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An app of a toolbox list: package, title, description, where to get it, whether it is
 * installed, when it was last used, and whether the list picked it.
 */
public class AppInfo2 {
    public String packageName;
    public String title;
    public String description;
    public String downloadUrl;
    public boolean installed;
    public long lastUsed;
    public boolean selected;

    public static AppInfo2 fromJson(JSONObject json) {
        AppInfo2 app = new AppInfo2();
        // optString gives an empty string and optLong gives zero for a missing key, so a partial
        // object still makes an app.
        app.packageName = json.optString("pkg");
        app.title = json.optString("title");
        app.description = json.optString("desc");
        app.downloadUrl = json.optString("url");
        app.lastUsed = json.optLong("lastUsed");
        return app;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("pkg", packageName).put("title", title).put("desc", description)
                .put("url", downloadUrl).put("lastUsed", lastUsed);
    }
}

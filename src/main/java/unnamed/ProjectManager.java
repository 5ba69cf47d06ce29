/*
 * A singleton that sends toolbox project requests through ToolboxRequestHelper and keeps each
 * project's last JSON answer. Answers are stored in the private preferences file toolbox_projects,
 * keyed by the project id written in decimal. init must run before request, save or load, because
 * it sets the context and opens the cache; until then both fields are null. Storing an answer with
 * save and reading it back with load are up to the caller.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.daldato.common.dufamily.ResponseCallback;
import com.daldato.common.dufamily.ToolboxRequestHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URL;

/**
 * Fetches toolbox projects from the project server and keeps the last answer of each, for the
 * server's "not modified". The server's address is the setting "toolbox.server".
 */
public final class ProjectManager {
    private static ProjectManager instance;
    private Context context;
    private SharedPreferences cache;

    public static synchronized ProjectManager getInstance() {
        if (instance == null) {
            instance = new ProjectManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        cache = this.context.getSharedPreferences("toolbox_projects", Context.MODE_PRIVATE);
    }

    public static String getServerUrl() {
        // The system property toolbox.server overrides the built-in address and is read again on
        // every call.
        return System.getProperty("toolbox.server", "http://toolbox.dulauncher.example/project");
    }

    public void request(long projectId, ResponseCallback callback) throws java.io.IOException {
        // A malformed address makes the URL constructor throw MalformedURLException, which leaves
        // this method as its IOException.
        ToolboxRequestHelper.requestProject(context, projectId, new URL(getServerUrl()), callback);
    }

    public void save(long projectId, JSONObject data) {
        cache.edit().putString(String.valueOf(projectId), data.toString()).apply();
    }

    public JSONObject load(long projectId) {
        String text = cache.getString(String.valueOf(projectId), null);
        try {
            // Nothing stored gives null, and so does text that no longer parses as JSON, so both
            // read as "no cached answer".
            return text == null ? null : new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }
}

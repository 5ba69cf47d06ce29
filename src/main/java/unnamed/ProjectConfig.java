/*
 * A process-wide singleton that finds toolbox names and ids by building a string resource name
 * from a key at runtime. It keeps the application context, so no activity is held, and a resource
 * that is not found yields an empty string.
 */
package unnamed;

import android.content.Context;

/**
 * The toolbox projects this app shows, by key: names and ids ship as the string resources
 * toolbox_&lt;key&gt;_name and toolbox_&lt;key&gt;_id.
 */
public final class ProjectConfig {
    private static ProjectConfig instance;
    private final Context context;

    private ProjectConfig(Context context) {
        this.context = context;
    }

    public static synchronized ProjectConfig getInstance(Context context) {
        if (instance == null) {
            // The first caller's context decides which application context is kept; contexts
            // passed later are ignored.
            instance = new ProjectConfig(context.getApplicationContext());
        }
        return instance;
    }

    private String get(String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // getIdentifier returns 0 for an unknown name, e.g. key "games" with no toolbox_games_id
        // resource gives "".
        return id == 0 ? "" : context.getString(id);
    }

    public String getName(String key) {
        return get("toolbox_" + key + "_name");
    }

    public String getId(String key) {
        return get("toolbox_" + key + "_id");
    }
}

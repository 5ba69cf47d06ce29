/*
 * Turns a toolbox key into a project id through ProjectConfig, asks ProjectManager for that
 * project and reports the result to a ProjectCallback as a status. Status 200 comes with a project
 * that has tabs. Status -3 means the key has no numeric id or the answer holds no usable project,
 * and -1 means the request failed or threw. Every outcome goes through deliver, so the callback
 * always runs on the main thread, whichever thread the manager answers on. One shared instance is
 * kept, built from the application context.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.daldato.common.dufamily.ProjectResponse;
import com.daldato.common.dufamily.ResponseCallback;
import com.daldato.common.toolbox.v2.ToolProject;

import org.json.JSONObject;

/**
 * Answers the toolbox's requests for a project by key: fetched through ProjectManager, handed to
 * the callback on the main thread.
 */
public final class MessageCenter {
    /**
     * Created once by getInstance, whose synchronization keeps two threads from building two
     * instances.
     */
    private static MessageCenter instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private MessageCenter(Context context) {
        this.context = context;
    }

    public static synchronized MessageCenter getInstance(Context context) {
        if (instance == null) {
            // The application context is kept rather than the caller's, so this long-lived object
            // holds no activity.
            instance = new MessageCenter(context.getApplicationContext());
        }
        return instance;
    }

    public void request(String key, final ProjectCallback callback) {
        final long projectId;
        try {
            // A missing or non-numeric id makes parseLong throw. An id of "abc", for example, ends
            // here with status -3 before any request is made.
            projectId = Long.parseLong(ProjectConfig.getInstance(context).getId(key));
        } catch (NumberFormatException e) {
            deliver(callback, -3, null);
            return;
        }
        final ProjectManager manager = ProjectManager.getInstance();
        // init runs on every request, and before request, so the manager has a context even on
        // first use.
        manager.init(context);
        try {
            manager.request(projectId, new ResponseCallback() {
                @Override
                public void onSuccess(int status, Object data) {
                    // A fresh answer is saved under the project id, which lets a later 304 be
                    // served from the kept copy.
                    JSONObject json = ((ProjectResponse) data).data;
                    if (json != null) {
                        manager.save(projectId, json);
                    } else {
                        // 304: the kept answer is still current
                        json = manager.load(projectId);
                    }
                    ToolProject project = json == null ? null : ToolProject.fromJson(json);
                    // A project with no tabs counts as unusable and gets -3, the same as a missing
                    // one.
                    if (project == null || project.tabs.isEmpty()) {
                        deliver(callback, -3, null);
                    } else {
                        deliver(callback, 200, project);
                    }
                }

                @Override
                public void onFailure(String message) {
                    deliver(callback, -1, null);
                }
            });
        } catch (Exception e) {
            // An exception thrown while starting the request is reported like a failed request.
            deliver(callback, -1, null);
        }
    }

    private void deliver(final ProjectCallback callback, final int status, final ToolProject project) {
        // The post happens even when already on the main thread, so the callback never runs inside
        // request itself.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onProjectResult(status, project);
            }
        });
    }
}

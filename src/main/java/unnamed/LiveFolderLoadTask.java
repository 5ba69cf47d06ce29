/*
 * Runs the query for the first LiveFolderInfo passed to execute on a background thread. Then, on
 * the main thread, it wraps the cursor in a LiveFolderAdapter and sets that on the folder, which
 * from then on holds the cursor.
 */
package unnamed;

import android.database.Cursor;
import android.os.AsyncTask;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.duapps.dulauncher.LiveFolderInfo;
import com.duapps.dulauncher.view.LiveFolder;

/**
 * Queries a live folder's uri off the main thread and shows the rows.
 */
public class LiveFolderLoadTask extends AsyncTask<LiveFolderInfo, Void, Cursor> {
    private final LiveFolder folder;

    public LiveFolderLoadTask(LiveFolder folder) {
        this.folder = folder;
    }

    @Override
    protected Cursor doInBackground(LiveFolderInfo... infos) {
        LiveFolderInfo info = infos[0];
        // A folder without a uri gives no cursor, and onPostExecute then leaves the folder
        // unchanged.
        if (info.uri == null) {
            return null;
        }
        return folder.getContext().getContentResolver().query(info.uri, null, null, null, null);
    }

    @Override
    protected void onPostExecute(Cursor cursor) {
        if (cursor == null) {
            return;
        }
        if (isCancelled()) {
            cursor.close();
            return;
        }
        folder.setContentAdapter(new LiveFolderAdapter(folder.getContext(), cursor));
    }
}

/*
 * Filled by LiveFolderAdapter.bindView; id applies only when hasUri is true.
 */
package unnamed;

import android.content.Intent;

/**
 * What a live folder's row opens: an item of the folder's uri (by id) or an intent of its own.
 */
public class LiveFolderItemTag {
    public boolean hasUri;
    public long id;
    public Intent intent;
}

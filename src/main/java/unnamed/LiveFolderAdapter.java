/*
 * Cursor-backed adapter of a live folder. Each row becomes a padded TextView showing the name
 * column, and bindView attaches a LiveFolderItemTag telling whether the row opens its own parsed
 * intent or an item of the folder's uri by _id. The adapter holds the cursor until release closes
 * it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import java.net.URISyntaxException;

/**
 * The rows of a live folder from its provider's cursor (the live-folder columns _id, name,
 * intent): each row's tag tells what it opens.
 */
public class LiveFolderAdapter extends CursorAdapter {
    public LiveFolderAdapter(Context context, Cursor cursor) {
        // Flags 0 registers no content observer, so the rows do not refresh on their own when the
        // provider's data changes.
        super(context, cursor, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        TextView view = new TextView(context);
        // 8 dp of padding, e.g. 12 px at density 1.5.
        int pad = Math.round(8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        LiveFolderItemTag tag = new LiveFolderItemTag();
        // Columns are looked up on every bind; a missing column gives -1 and is handled by the
        // checks below.
        int nameIndex = cursor.getColumnIndex("name");
        int intentIndex = cursor.getColumnIndex("intent");
        int idIndex = cursor.getColumnIndex("_id");
        ((TextView) view).setText(nameIndex < 0 ? "" : cursor.getString(nameIndex));
        if (intentIndex >= 0 && cursor.getString(intentIndex) != null) {
            try {
                tag.intent = Intent.parseUri(cursor.getString(intentIndex), 0);
            } catch (URISyntaxException e) {
                tag.intent = null;
            }
        }
        // Falls back to the row id only when no intent could be read; a row with neither gives a
        // tag with hasUri false and no intent.
        if (tag.intent == null && idIndex >= 0) {
            tag.hasUri = true;
            tag.id = cursor.getLong(idIndex);
        }
        view.setTag(tag);
    }

    /** Closes the cursor when the folder closes. */
    public void release() {
        // swapCursor hands back the old cursor without closing it, so it is closed here.
        Cursor cursor = swapCursor(null);
        if (cursor != null) {
            cursor.close();
        }
    }
}

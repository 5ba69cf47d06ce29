/*
 * Binds rows of the photos cursor to list items, each with a thumbnail, a title, a relative date
 * and a selection checkbox. newView inflates a row and caches its views in a ViewHolder, and
 * bindView fills it from the current cursor row. selectedIds holds the ids of unchecked rows.
 * CheckChangeListener and DeleteConfirmListener read and change it, and PhotoListActivity clears
 * it. The decode options and the region rectangle are shared across binds and reused on every
 * call.
 */
package com.evsavel.duprivacylock.d.photo;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavel.duprivacylock.R;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

final class PhotoAdapter extends android.support.v4.widget.CursorAdapter {
    final PhotoListActivity activity;
    /**
     * Ids of rows whose box is unchecked, which are the photos to keep. It is empty when every row
     * is checked.
     */
    public Set<Integer> selectedIds = new HashSet<Integer>();
    private int idColumn;
    private int imageColumn;
    private int nameColumn;
    private int timeColumn;
    private String titleFormat;
    private boolean selectMode = false;
    private BitmapFactory.Options decodeOptions;
    private Rect regionRect;
    private long referenceTime;

    public PhotoAdapter(PhotoListActivity activity, Context context, Cursor cursor) {
        // The true argument asks CursorAdapter to requery automatically when the cursor's content
        // changes.
        super(context, cursor, true);
        this.activity = activity;
        this.titleFormat = context.getString(R.string.photo_title_format);
        this.referenceTime = System.currentTimeMillis();
        // Column indexes are looked up once. The cursor must contain these four columns, or the
        // lookup gives -1.
        this.idColumn = cursor.getColumnIndex("_id");
        this.imageColumn = cursor.getColumnIndex("image");
        this.nameColumn = cursor.getColumnIndex("name");
        this.timeColumn = cursor.getColumnIndex("time");
        this.decodeOptions = new BitmapFactory.Options();
        this.regionRect = new Rect();
    }

    @Override
    public final void notifyDataSetChanged() {
        // The date labels are measured against referenceTime. Refreshing it on every data change
        // keeps labels such as "5 minutes ago" current.
        this.referenceTime = System.currentTimeMillis();
        super.notifyDataSetChanged();
    }

    public final void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        this.notifyDataSetChanged();
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup view) {
        View viewItem = LayoutInflater.from(context).inflate(R.layout.photo_list_item, view, false);
        ViewHolder holder = new ViewHolder();
        holder.thumbnail = (ImageView) viewItem.findViewById(R.id.thumbnail);
        holder.nameText = (TextView) viewItem.findViewById(R.id.name_text);
        holder.dateText = (TextView) viewItem.findViewById(R.id.date_text);
        holder.checkBox = (CheckBox) viewItem.findViewById(R.id.check_box);
        viewItem.setTag(holder);
        return viewItem;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.photoId = cursor.getInt(this.idColumn);
        byte[] imageData = cursor.getBlob(this.imageColumn);
        if (imageData != null) {
            this.decodeOptions.inJustDecodeBounds = true;
            this.decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            BitmapFactory.decodeByteArray(imageData, 0, imageData.length, this.decodeOptions);
            this.decodeOptions.inJustDecodeBounds = false;
            // 53 density-independent pixels converted to pixels and rounded. At density 2.0 this
            // gives 106.5, truncated to 106.
            int height = (int) (53 * context.getResources().getDisplayMetrics().density + 0.5F);
            // Integer division. A 480-wide image at density 2.0 gives 480 / 106 / 2 = 2. Any
            // result below 1 is treated by BitmapFactory as 1.
            this.decodeOptions.inSampleSize = this.decodeOptions.outWidth / height / 2;

            try {
                // decode only a centered square region for the thumbnail
                BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(imageData, 0, imageData.length, true);
                // The crop trims the top and bottom equally. For 480x640, h = 80, so the region is
                // 0,80 to 480,560, a 480x480 square. Images wider than they are tall give a
                // negative h, clamped to 0, so they keep their full frame.
                int h = (this.decodeOptions.outHeight - this.decodeOptions.outWidth) / 2;
                if (h < 0) {
                    h = 0;
                }

                this.regionRect.set(0, h, this.decodeOptions.outWidth, this.decodeOptions.outHeight - h);
                Bitmap bm = decoder.decodeRegion(this.regionRect, this.decodeOptions);
                holder.thumbnail.setImageBitmap(bm);
                // The decoder is released once its region has been decoded, and the bitmap keeps
                // its pixels.
                decoder.recycle();
            } catch (IOException ie) {
                ie.printStackTrace();
            }
        }

        String name = cursor.getString(this.nameColumn);
        String photoName = String.format(this.titleFormat, name);
        holder.nameText.setText(photoName);
        long photoTime = cursor.getLong(this.timeColumn);
        holder.dateText.setText(DateUtils.getRelativeTimeSpanString(photoTime, this.referenceTime, 60000L).toString());
        // INVISIBLE hides the box but keeps its space, so the row layout does not shift when
        // select mode toggles.
        holder.checkBox.setVisibility(this.selectMode ? View.VISIBLE : View.INVISIBLE);
        // photoId is set before this call. On a recycled row, the listener that fires therefore
        // works on the new photo and only adds or removes what the set already holds.
        holder.checkBox.setChecked(!this.selectedIds.contains(holder.photoId));
        // Each holder gets its listener once. The listener reads holder.photoId at click time, so
        // it stays right as the row is rebound.
        if (holder.checkListener == null) {
            holder.checkListener = new CheckChangeListener(this, holder);
            holder.checkBox.setOnCheckedChangeListener(holder.checkListener);
        }
    }
}

/*
 * Supplies the pages of the full-screen photo pager from a shared cursor. instantiateItem moves
 * the cursor to the page position, decodes the stored image into a zoomable view and stores that
 * row's name and package in a position-keyed array. destroyItem removes the page and its entry.
 * finishUpdate runs after each pager change and updates the header with the current page's name
 * and app icon, using that array. The array therefore only holds entries for pages that are
 * currently instantiated.
 */
package com.evsavel.duprivacylock.d.photo;

import android.app.ActionBar;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.app.v;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.polites.android.GestureImageView;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.fileencrypt.ViewPager;

final class PhotoPagerAdapter extends PagerAdapter {
    private SparseArray<PhotoInfo> infos;
    private PhotoPreviewActivity owner;
    private Cursor cursor;

    public PhotoPagerAdapter(PhotoPreviewActivity activity, Cursor cursor) {
        super();
        this.owner = activity;
        this.cursor = cursor;
        v.g(activity);
        // The array is sized to the row count only as a starting capacity, and entries are added
        // per page.
        this.infos = new SparseArray(this.getCount());
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final int getCount() {
        int count;
        // A null cursor gives an empty pager.
        if (this.cursor == null) {
            count = 0;
        } else {
            count = this.cursor.getCount();
        }

        return count;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        GestureImageView image = new GestureImageView(container.getContext());
        // The values -1, -1 are MATCH_PARENT for both width and height, so the image fills the
        // page.
        image.setLayoutParams(new ActionBar.LayoutParams(-1, -1));
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The cursor is shared, so its position is set here before reading each page's columns.
        this.cursor.moveToPosition(position);
        byte[] imageData = this.cursor.getBlob(this.cursor.getColumnIndex("image"));
        if (imageData != null) {
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = 1;
            decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            boolean decodeSuccess = false;

            // on out-of-memory, retry with a doubled sample size
            while (!decodeSuccess && decodeOptions.inSampleSize <= 256) {
                try {
                    Bitmap bm = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, decodeOptions);
                    image.setImageBitmap(bm);
                    decodeSuccess = true;
                } catch (OutOfMemoryError err) {
                    decodeOptions.inSampleSize <<= 1;
                    System.gc();
                }
            }
        }

        container.addView(image);
        PhotoInfo info = new PhotoInfo();
        info.name = this.cursor.getString(this.cursor.getColumnIndex("name"));
        // The "package" column must be in the cursor. PhotoPreviewActivity queries all columns, so
        // it is.
        info.packageName = this.cursor.getString(this.cursor.getColumnIndex("package"));
        this.infos.append(position, info);
        return image;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Dropping the entry keeps the array limited to live pages.
        this.infos.delete(position);
    }

    @Override
    public final void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        if (this.cursor != null) {
            ViewPager pager = (ViewPager) container;
            int position = pager.getCurrentItem();
            // The entry is null when the current page has not been instantiated yet, and the
            // header is then left unchanged.
            PhotoInfo info = this.infos.get(position);
            if (info != null) {
                ((TextView) this.owner.findViewById(R.id.photo_name)).setText(String.format(this.owner.getString(R.string.photo_name_format), info.name));
                if (info.packageName != null && !info.packageName.isEmpty()) {
                    try {
                        Drawable icon = this.owner.getPackageManager().getApplicationIcon(info.packageName);
                        ((ImageView) this.owner.findViewById(R.id.package_icon)).setImageDrawable(icon);
                    } catch (PackageManager.NameNotFoundException err) {
                        err.printStackTrace();
                    }
                }
            }
        }

    }
}

/*
 * Pager adapter that shows one full-screen image per media id in ids and tracks which ids are
 * selected. Each page resolves its id through an item source chosen by mode (an encrypt or a
 * decrypt loader for the configured media type). It shows a cached bitmap or thumbnail at once,
 * and when the full image is not cached it asks the image loader to draw the file. When page
 * creation finds ids whose items no longer exist, it removes them from the selection and posts a
 * PreviewRefreshRunnable that replaces ids and refreshes the pager.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsavel.duprivacylock.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class FilePreviewPagerAdapter extends PageAdapter {

    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * Screen dimensions, used as the image view's bounds before a load is started.
     */
    Point screenSize;
    ItemSource source;
    /**
     * Copied from the constructor array into a set, so duplicate ids collapse to one entry.
     */
    Set<Integer> selectedIds;
    /**
     * Decides both which loader backs the pages and, for DECRYPT, that the shared cache is
     * searched without the file's last extension.
     */
    private CryptMode mode;


    public FilePreviewPagerAdapter(ViewPager viewPager, Context context, ImageLoader imageLoader, int[] pIds, int[] selectedIds, CryptMode pMode) {
        super(viewPager);
        this.imageLoader = imageLoader;
        ids = pIds;
        this.selectedIds = new HashSet<>();
        mode = pMode;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        screenSize = android.support.v4.app.v.g(context);
        this.viewPager = viewPager;
        // The constructor argument shadows the field here, so this loop reads the int array and
        // fills the set.
        for (int i = 0; i < selectedIds.length; i++)
            this.selectedIds.add(selectedIds[i]);
        if (pMode == CryptMode.ENCRYPT)
            source = new EncryptLoader(context, FileUtils2.getConfig().type);
        else
            source = new DecryptLoader(context, FileUtils2.getConfig().type);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);

    }
    @Override
    public final int getCount() {
        // The page count follows ids, which PreviewRefreshRunnable may later replace with a
        // shorter list.
        return ids.length;
    }



    @Override
    final View createPageView(int position, ViewGroup container) {
        View imageLayout = inflater.inflate(R.layout.gallerypreview_item, container, false);
        PreviewViewHolder holder = new PreviewViewHolder();
        imageLayout.setTag(holder);

        holder.image = (ImageView) imageLayout.findViewById(R.id.image);

        // Drop items that no longer exist, starting at the requested position
        ArrayList<Integer> items = FileUtils2.toList(ids);
        MediaItem item = null;
        // A missing item is removed in place, so the next id slides into the same position; e.g.
        // with ids [4, 7, 9], position 0 and item 4 gone, the loop tries 7 next. The loop ends
        // with item null when every id from position onward is missing.
        while (position < items.size()) {
            item = source.getItem(items.get(position));
            if (item != null)
                break;
            selectedIds.remove(items.get(position));
            items.remove(position);

        }
        // Posting defers the ids swap and notifyDataSetChanged until after the pager has finished
        // creating this page.
        if (items.size() != ids.length)
            container.post(new PreviewRefreshRunnable(this, items));
        if (item != null) {
            String path = item.path;
            String fileUrl = "file://" + path;
            List<Bitmap> bitmaps = com.nostra13.universalimageloader.utils.MemoryCacheUtils.findCachedBitmapsForImageUri(fileUrl, imageLoader.getMemoryCache());
            boolean loadImage;
            // A hit in this loader's memory cache under the file URL means the full image is
            // already in memory, so no load is started.
            if (bitmaps.size() > 0) {
                loadImage = false;
            } else {
                String cacheUrl = mode == CryptMode.DECRYPT ? fileUrl.substring(0, fileUrl.lastIndexOf('.')) : fileUrl;
                // acquire is tried once when no shared loader exists; if there is still none,
                // bitmaps keeps the empty result of the first lookup.
                if (SharedImageLoader.getInstance() == null)
                    SharedImageLoader.acquire();
                if (SharedImageLoader.getInstance() != null)
                    bitmaps = com.nostra13.universalimageloader.utils.MemoryCacheUtils.findCachedBitmapsForImageUri(cacheUrl, SharedImageLoader.getInstance().getMemoryCache());
                loadImage = true;
            }
            if (bitmaps.size() > 0) {
                holder.image.setImageBitmap(bitmaps.get(0));
            } else {
                // Fallback to the thumbnail file kept in the shared disk cache; if it does not
                // exist, the view stays empty until the load finishes.
                File thum = new File(FileUtils2.getCachePath(path, mode == CryptMode.DECRYPT, true));
                if (thum.exists()) {
                    holder.image.setImageURI(Uri.fromFile(thum));
                }
            }

            if (loadImage) {
                // Gives the view screen-sized bounds before displayImage is called, since it may
                // not have been laid out yet.
                holder.image.setTop(0);
                holder.image.setBottom(screenSize.y);
                holder.image.setLeft(0);
                holder.image.setRight(screenSize.x);
                imageLoader.displayImage(fileUrl, holder.image);
            }
            return imageLayout;
        } else {
            // No item exists from position onward, so no page view is returned.
            return null;
        }
    }


}

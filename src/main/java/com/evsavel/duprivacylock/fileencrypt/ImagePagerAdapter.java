/*
 * Builds the pages of an image pager that shows media items by id and tracks which ids are
 * selected. The constructor picks an encrypting or a decrypting ItemSource from the crypt mode.
 * createPageView uses that source to turn each id into an item, drops ids whose item can no longer
 * be loaded, and posts a refresh with the shortened list. Each page's bitmap is looked up first in
 * this adapter's own loader cache, then in the SharedImageLoader cache, and then in a cache file
 * on disk. The own loader is asked to display the file only when its own cache missed.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.polites.android.GestureImageView;
import com.evsavel.duprivacylock.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ImagePagerAdapter
        extends PageAdapter {
    /**
     * Ids the user has marked. The field is package-visible because the viewer activity and its
     * page listener read and change it directly.
     */
    Set<Integer> selectedIds;
    private boolean scaleEnabled = false;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;
    private Point screenSize;
    private CryptMode mode;
    /**
     * Turns an id into a MediaItem. A null from getItem makes createPageView treat that id as
     * gone.
     */
    ItemSource loader;

    public ImagePagerAdapter(android.support.v4.view.ViewPager pager, boolean scaleEnabled, Context context, ImageLoader imageLoader, int[] ids, int[] selected, CryptMode mode) {
        super(pager);
        this.imageLoader = imageLoader;
        this.ids = ids;
        selectedIds = new HashSet();
        this.mode = mode;
        this.scaleEnabled = scaleEnabled;
        inflater = ((LayoutInflater) context.getSystemService("layout_inflater"));
        screenSize = android.support.v4.app.v.g(context);
        // Duplicate ids in the selected array collapse into a single entry of the set.
        for (int i = 0; i < selected.length; i++) {
            selectedIds.add(selected[i]);
        }
        if (mode == CryptMode.ENCRYPT) {
            loader = new EncryptLoader(context, FileUtils2.getConfig().type);
            return;

        }
        loader = new DecryptLoader(context, FileUtils2.getConfig().type);

    }

    @Override
    public final int getCount() {
        return ids.length;
    }

    @Override
    final View createPageView(int index, ViewGroup container) {
        View view = inflater.inflate(R.layout.item_viewer_page, container, false);
        PageViewHolder holder = new PageViewHolder(this);
        view.setTag(holder);
        int[] selection = ids;

        holder.imageView = ((GestureImageView) view.findViewById(R.id.viewer_image));

        if (holder.imageView != null) {
            holder.imageView.setEnableScale(this.scaleEnabled);

        }

        ArrayList<Integer> adjusted = FileUtils2.toList(selection);

        // skip ids whose item can no longer be loaded
        MediaItem item = null;
        // Removing at index shifts the next id into the same slot, so the loop moves on without
        // incrementing. Example: with list [5,7,9], index 1 and item 7 unloadable, 7 leaves
        // selectedIds and the list becomes [5,9], so index 1 now tries 9. adjusted.remove(index)
        // removes by position because index is an int, while selectedIds.remove takes the Integer
        // and removes by value.
        while (index < adjusted.size()) {
            item = loader.getItem(adjusted.get(index));
            if (item != null) {
                break;
            }
            selectedIds.remove(adjusted.get(index));
            adjusted.remove(index);

        }

        // A shorter list means at least one id was dropped. The refresh is posted to the
        // container's queue rather than run now, so it happens after this page has been built.
        if (adjusted.size() != selection.length) {
            container.post(new PreviewRefreshRunnable(this, adjusted));
        }

        View returnView = null;
        if (item != null) {
            String imagePath = item.path;
            String imageUri = "file://" + imagePath;

            List<Bitmap> bitmaps = com.nostra13.universalimageloader.utils.MemoryCacheUtils.findCachedBitmapsForImageUri(imageUri, imageLoader.getMemoryCache());
            boolean localEncryption = true;
            // localEncryption stays true only when the own loader has no cached bitmap for this
            // uri, and that flag later decides whether displayImage is called.
            if (bitmaps.size() > 0) {
                localEncryption = false;
            } else {
                // acquire also increments the shared reference count, which guarantees that
                // getInstance below is non-null.
                if (SharedImageLoader.getInstance() == null) {
                    SharedImageLoader.acquire();
                }

                bitmaps = com.nostra13.universalimageloader.utils.MemoryCacheUtils.findCachedBitmapsForImageUri(mode == CryptMode.DECRYPT ? imageUri.substring(0, imageUri.lastIndexOf('.')) : imageUri, SharedImageLoader.getInstance().getMemoryCache());
            }

            if (bitmaps.size() > 0) {
                holder.imageView.setImageBitmap(bitmaps.get(0));
            } else {
                // Fallback to a cache file whose path FileUtils2.getCachePath derives from the
                // item path. If that file does not exist, no image is set here.
                File encryptedFile = new File(FileUtils2.getCachePath(imagePath, mode == CryptMode.DECRYPT, true));
                if (encryptedFile.exists()) {
                    holder.imageView.setImageURI(Uri.fromFile(encryptedFile));
                }
            }

            if (localEncryption) {
                // Sets the view's bounds to 0..screenSize.x by 0..screenSize.y before the
                // asynchronous display request starts.
                holder.imageView.setTop(0);
                holder.imageView.setBottom(screenSize.y);
                holder.imageView.setLeft(0);
                holder.imageView.setRight(screenSize.x);
                imageLoader.displayImage(imageUri, holder.imageView);

            }


            if (holder.imageView != null) {

                holder.imageView.setDisplayWidthAndHeight(screenSize.x, screenSize.y);
            }

            returnView = view;

        }

        // Null when no loadable item exists at or after the requested index.
        return returnView;
    }
}

/*
 * Folder preview view that first draws its children and then paints up to four of the folder's
 * item icons in a 2x2 grid centred in the view. Each icon gets a white overlay whose strength
 * grows from the first slot to the last. create inflates the view and stores the FolderInfo as its
 * tag, which dispatchDraw reads on every frame. For each icon, applyPositionOfPreviewIcon updates
 * the shared IconSlot and the centring offsets, and dispatchDraw then draws the icon in its cell.
 */
package com.baidu.launcher.i18n.appcategory;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.duapps.dulauncher.ColorableDrawable;
import com.duapps.dulauncher.FolderInfo;
import com.duapps.dulauncher.R;

import java.util.ArrayList;
import java.util.List;

public class BdAppFolderIcon extends FrameLayout {
    private int spacing = 0;
    private int iconSize = 0;

    public BdAppFolderIcon(Context context) {
        super(context);
        loadDimens();
    }

    public BdAppFolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadDimens();
    }

    /**
     * Cell size and gap in pixels, used both for the grid cells and for the centring offsets.
     */
    private void loadDimens() {
        spacing = getContext().getResources().getDimensionPixelSize(R.dimen.bd_folder_icon_spacing);
        iconSize = getContext().getResources().getDimensionPixelSize(R.dimen.bd_folder_icon_size);
    }

    /**
     * Create a {@link BdAppFolderIcon} for the given folder.
     */
    public static BdAppFolderIcon create(int layoutId, Context context,
                                         ViewGroup parent, FolderInfo folderInfo) {
        // Inflated without attaching, so the caller adds it. Clip-to-padding is off so the preview
        // drawing isn't clipped to the padded area.
        BdAppFolderIcon folder = (BdAppFolderIcon) LayoutInflater.from(context).inflate(R.layout.bd_app_folder_icon, parent, false);
        folder.setClipToPadding(false);
        // dispatchDraw reads this tag to reach the folder's item views.
        folder.setTag(folderInfo);
        folder.setContentDescription(String.format(context.getString(R.string.folder_name_format), folderInfo.title));
        return folder;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        FolderInfo info = (FolderInfo) getTag();
        //info或其文件夹可能为空，直接中断，避免后面报空
        if (info == null || info.getFolder() == null) {
            return;
        }

        // Walks from the last item backwards, collecting items tagged as persistent apps, and
        // stops at the first item that isn't, so only a persistent tail is picked first.
        ArrayList<View> items = info.getFolder().getItemViews();
        int numItems = items.size();
        List<View> topFour = new ArrayList<View>();
        for (int i = numItems - 1; i >= 0; i--) {
            View v = items.get(i);

            String tag = (String) v.getTag(com.daldato.common.dufamily.R.id.persistent_tag);
            if (tag == null || !tag.equals(getContext().getString(R.string.bd_persistent_app)))
                break;

            topFour.add(v);
        }
        // Trims or pads the pick to min(count, 4). With six items whose last two are persistent,
        // the pick [5, 4] is padded with items 0 and 1 to give [5, 4, 0, 1]. With five items that
        // are all persistent, the pick is cut to [4, 3, 2, 1].
        numItems = Math.min(items.size(), 4);
        int previewItems = topFour.size();
        if (numItems < previewItems) {
            topFour = topFour.subList(0, numItems);
        } else if (numItems > previewItems) {
            topFour.addAll(items.subList(0, numItems - previewItems));
        }

        int totalItems = topFour.size();
        for (int i = 0; i < totalItems; i++) {
            final int curr = i;
            // Each item view is cast to TextView, and its top compound drawable is the icon that
            // gets drawn.
            TextView view = (TextView) topFour.get(i);
            final Drawable icon = view.getCompoundDrawables()[1];
            IconSlot slotState = this.slotState;
            // Updates the shared slot with this position's alpha and recomputes the centring
            // offsets.
            slotState = applyPositionOfPreviewIcon(slotState, getPaddingLeft(), getPaddingTop(), curr, totalItems, 4, icon);
            this.slotState = slotState;
            this.slotState.drawable = icon;

            IconSlot slot = this.slotState;
            int spacing = this.spacing;
            cellSize = this.iconSize;
            final Canvas canvas1 = canvas;
            {
                canvas1.save();

                canvas1.translate(offsetX, offsetY);
                canvas1.scale(slot.scale, slot.scale);
                Drawable d = slot.drawable;

                int row = 0;
                int col = 0;
                // Positions fill the grid row by row: 0 is top-left, 1 top-right, 2 bottom-left, 3
                // bottom-right.
                if (curr == 0) {
                    col = 0;
                    row = 0;
                } else if (curr == 1) {
                    col = 1;
                    row = 0;
                } else if (curr == 2) {
                    col = 0;
                    row = 1;
                } else if (curr == 3) {
                    col = 1;
                    row = 1;
                }

                if (d != null) {
                    // The drawable belongs to the item view, so its bounds are saved here and
                    // restored after drawing, which leaves that view's own layout unchanged.
                    bounds.set(d.getBounds());

                    // Cell bounds step by cellSize plus spacing. With cellSize 40 and spacing 4,
                    // position 3 covers 44,44 to 84,84 before the translate.
                    d.setBounds(cellSize * col + spacing * col, row * cellSize + spacing * row,
                            col * spacing + cellSize * col + cellSize, row * spacing + row * cellSize + cellSize);
                    canvas1.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

                    // A ColorableDrawable takes the alpha as a temporary overlay; any other
                    // drawable gets a white SRC_ATOP color filter, which is cleared afterwards.
                    if (d instanceof ColorableDrawable) {
                        ColorableDrawable cd = (ColorableDrawable) d;
                        int originAlpha = cd.getOverlayAlpha();
                        cd.setOverlayAlpha(slot.alpha);
                        d.draw(canvas1);
                        cd.setOverlayAlpha(originAlpha);
                    } else {
                        d.setColorFilter(Color.argb(slot.alpha, 255, 255, 255), PorterDuff.Mode.SRC_ATOP);
                        d.draw(canvas1);
                        d.clearColorFilter();
                    }
                    d.setBounds(bounds);
                }

                canvas1.restore();
            }
        }
    }

    private IconSlot slotState = new IconSlot(this, 0.0f, 0.0f, 0.0f, 0);

    /**
     * Alpha is 80 × (1 − (3 − position) / 3), giving 0, 26, 53 and 80 for positions 0 to 3; count,
     * maxCount and icon don't affect it.
     */
    private IconSlot applyPositionOfPreviewIcon(IconSlot slot, float x, float y, int position,
                                                int count, int maxCount, Drawable icon) {
        // 根据图标位置计算透明度
        int alpha = (int) (80 * (1.0f - (float) (4 - position - 1) / (4 - 1)));
        float scale = 1.0f;

        int cellSize = iconSize;
        int spacing = this.spacing;

        // The offsets centre a block two cells and one gap wide: a 100-pixel-wide view with
        // cellSize 40 and spacing 4 gives offsetX 8.
        offsetX = (getMeasuredWidth() - 2 * cellSize - spacing) / 2;
        offsetY = (getMeasuredHeight() - 2 * cellSize - spacing) / 2;

        // The field is initialised, so the slot is updated in place rather than allocated on each
        // call.
        if (slot == null) {
            slot = new IconSlot(this, x, y, scale, alpha);
        } else {
            slot.scale = scale;
            slot.alpha = alpha;
        }
        return slot;
    }

    /**
     * Scratch rectangle that holds a drawable's original bounds while the drawable is drawn in a
     * cell.
     */
    private Rect bounds = new Rect();
    private int offsetX;
    private int offsetY;
    private int cellSize;

}

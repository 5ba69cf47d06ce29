/*
 * Holds one section of the app list: its title, the keywords under it and, when a letter icon is
 * requested, a square icon of AppListAdapter.ITEM_WIDTH pixels. The title "KEY_FAV" gets a fixed
 * favorite drawable. Any other title is drawn as white centred text on a background shape,
 * rendered into a new bitmap. When useLetterIcon is false, icon stays null.
 */
package com.baidu.launcher.i18n.allapps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.baidu.util.ColorUtil;
import com.duapps.dulauncher.R;
import com.duapps.dulauncher.TouchUtils;

import java.util.List;

public final class LetterIcon {

	String title;

    List<SearchKeyword> keywords;

    boolean useLetterIcon;

	Drawable icon;

	public LetterIcon(AppListAdapter owner, String title,
			List keywords, boolean useLetterIcon) {
        this.title = title;
        this.keywords = keywords;
        this.useLetterIcon = useLetterIcon;
        if (this.useLetterIcon) {
            if ("KEY_FAV".equals(title)) {
                icon = ColorUtil.getDrawable(R.drawable.abc_favorite);
                // These bounds give the favorite drawable the same square size as the drawn letter
                // icons.
                icon.setBounds(0, 0, AppListAdapter.ITEM_WIDTH,
                        AppListAdapter.ITEM_WIDTH);
            } else {
                Paint p = new Paint();
                p.setAntiAlias(true);
                p.setColor(Color.WHITE);
                p.setTextSize(owner.mContext.getResources().
                        getDimensionPixelSize(R.dimen.abc_textsize));
                p.setTypeface(Typeface.SANS_SERIF);
                p.setTextAlign(Paint.Align.CENTER);

                Drawable bgShape = owner.mContext.getResources().getDrawable(
                        R.drawable.abc_bg);
                bgShape.setBounds(0, 0, AppListAdapter.ITEM_WIDTH,
                        AppListAdapter.ITEM_WIDTH);
                Bitmap bitmap = Bitmap.createBitmap(AppListAdapter.ITEM_WIDTH,
                        AppListAdapter.ITEM_WIDTH, TouchUtils.defaultBitmapConfig);
                Canvas c = new Canvas(bitmap);
                bgShape.draw(c);
                Rect mBounds = new Rect();
                // Only the first character is measured, and only to get textHeight, using the
                // sans-serif face before the owner's typeface is set. The title must therefore
                // hold at least one character.
                p.getTextBounds(this.title, 0, 1, mBounds);
                p.setTypeface(owner.mTypeface);
                int textHeight = mBounds.bottom - mBounds.top;
                String text = this.title;
                // x is the horizontal centre, because the paint aligns text at CENTER.
                float x = AppListAdapter.ITEM_WIDTH / 2;
                // The baseline sits half the glyph height below the centre, which centres the
                // glyph vertically. For example, a width of 96 and a text height of 40 give y = 48
                // + 20 = 68.
                int y = AppListAdapter.ITEM_WIDTH / 2 + textHeight / 2;
                c.drawText(text, x, y, p);
                BitmapDrawable drawable = new BitmapDrawable(owner.mContext.getResources(), bitmap);
                drawable.setBounds(0, 0, AppListAdapter.ITEM_WIDTH,
                        AppListAdapter.ITEM_WIDTH);
                icon = drawable;
            }
        }
    }

}

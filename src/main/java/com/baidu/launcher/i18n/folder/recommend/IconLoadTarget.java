/*
 * Receives the recommendation icon from the image loader, draws the folder ad label into its
 * bottom right corner and sets the result as the title's top compound drawable. Both entry points
 * turn the image into an icon bitmap with TouchUtils.createIcon. They then copy it onto a new
 * ARGB_8888 bitmap of the same size and draw the label over it; they differ only in how the final
 * bitmap is wrapped. A view that is not a TextView is left as it is.
 */
package com.baidu.launcher.i18n.folder.recommend;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.baidu.util.ColorUtil;
import com.duapps.dulauncher.TouchUtils;
import com.duapps.dulauncher.ColorableDrawable;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;

/**
 * 图标加载重叠
 *
 */
final class IconLoadTarget extends com.nostra13.universalimageloader.core.imageaware.ViewAware {
	private AdBindTask owner;

	IconLoadTarget(AdBindTask adBindTask, View imageView) {
		super(imageView);
		this.owner = adBindTask;
	}

	@Override
	protected final void setImageDrawableInto(Drawable loadedDrawable, View view) {
		if (view instanceof TextView) {
			Bitmap bitmap = TouchUtils.createIcon(loadedDrawable, LauncherApplication.getAppContext());
			ColorableDrawable cd = new ColorableDrawable(bitmap);
			Bitmap overlap = null;
			Bitmap originBitmap = cd.getIconBitmap();
			Bitmap adMark = ((BitmapDrawable) ColorUtil.getDrawable(R.drawable.label_ad_folder))
					.getBitmap();
			// Without an icon bitmap no drawing happens, and overlap stays null.
			if (originBitmap != null) {
				int outterWidth = originBitmap.getWidth();
				int outterHeigth = originBitmap.getHeight();
				int innerWidth = adMark.getWidth();
				int innerHeight = adMark.getHeight();
				// Drawing goes into this new bitmap, so the icon bitmap itself is not changed.
				overlap = Bitmap.createBitmap(outterWidth, outterHeigth, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(overlap);
				canvas.drawBitmap(originBitmap, 0, 0, null);
				// ad mark in the bottom right corner
				canvas.drawBitmap(adMark, outterWidth - innerWidth, outterHeigth - innerHeight,
						null);
				canvas.save(Canvas.ALL_SAVE_FLAG);
				canvas.restore();
			}
			// Here the composed bitmap is wrapped directly in a ColorableDrawable, whereas
			// setImageBitmapInto uses TouchUtils.createIconDrawable.
			ColorableDrawable cd2 = new ColorableDrawable(overlap);
			((TextView) view).setCompoundDrawables(null, cd2, null, null);
		}

	}

	@Override
	protected final void setImageBitmapInto(Bitmap bitmap, View view) {
		if (view instanceof TextView) {
			Bitmap iconBitmap = TouchUtils.createIcon(new ColorableDrawable(bitmap),
					LauncherApplication.getAppContext());
			ColorableDrawable cd = new ColorableDrawable(iconBitmap);
			Bitmap overlap = null;
			Bitmap originBitmap = cd.getIconBitmap();
			Bitmap adMark = ((BitmapDrawable) ColorUtil.getDrawable(R.drawable.label_ad_folder))
					.getBitmap();
			if (originBitmap != null) {
				int outterWidth = originBitmap.getWidth();
				int outterHeigth = originBitmap.getHeight();
				int innerWidth = adMark.getWidth();
				int innerHeight = adMark.getHeight();
				overlap = Bitmap.createBitmap(outterWidth, outterHeigth, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(overlap);
				canvas.drawBitmap(originBitmap, 0, 0, null);
				canvas.drawBitmap(adMark, outterWidth - innerWidth, outterHeigth - innerHeight,
						null);
				canvas.save(Canvas.ALL_SAVE_FLAG);
				canvas.restore();
			}
			Drawable d = TouchUtils.createIconDrawable(overlap, true);
			((TextView) view).setCompoundDrawables(null, d, null, null);
		}
	}
}

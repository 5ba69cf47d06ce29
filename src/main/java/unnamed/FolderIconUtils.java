/*
 * Renders a folder's icon into a square bitmap whose side is the launcher's configured icon size,
 * reusing the caller's previous bitmap when it fits and clearing it first.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.duapps.dulauncher.AppInfo;
import com.duapps.dulauncher.AppSettings;

import java.util.List;

/**
 * Draws a folder's icon: a rounded square, with the first four apps' icons in a 2x2 grid when
 * preview is true. The previous bitmap is drawn over when it has the right size.
 */
public final class FolderIconUtils {
    private FolderIconUtils() {
    }

    public static Bitmap buildFolderIcon(Context context, Bitmap previous, List contents, boolean preview) {
        int size = AppSettings.getInstance().getDeviceConfig().getLauncherConfig().iconSizePx;
        // Reuse needs the same size and a mutable bitmap, because a Canvas cannot draw into an
        // immutable one; otherwise a new ARGB_8888 bitmap is made.
        Bitmap bitmap = previous != null && previous.getWidth() == size && previous.getHeight() == size
                && previous.isMutable() ? previous : Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // Clears the old drawing, since a reused bitmap still holds the last icon.
        bitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xCC8D6E63);
        float r = size / 6f;
        canvas.drawRoundRect(new RectF(0, 0, size, size), r, r, paint);
        if (preview && contents != null) {
            // Example for a 96 px icon: corner radius 16, cell 48, pad 8, so the fourth app (i =
            // 3) lands at x = 48, y = 48 and is scaled into the rectangle (56, 56, 88, 88).
            int cell = size / 2;
            int pad = size / 12;
            for (int i = 0; i < contents.size() && i < 4; i++) {
                Bitmap icon = ((AppInfo) contents.get(i)).icon;
                // An app without a bitmap leaves its cell empty but keeps its place in the grid.
                if (icon == null) {
                    continue;
                }
                int x = (i % 2) * cell;
                int y = (i / 2) * cell;
                canvas.drawBitmap(icon, null, new Rect(x + pad, y + pad, x + cell - pad, y + cell - pad), null);
            }
        }
        return bitmap;
    }
}

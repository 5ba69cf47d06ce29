/*
 * Builds fixed-size icon bitmaps, maps points between views in a hierarchy, picks replacement
 * icons and red-dot flags for recognised apps, and runs a few platform checks. The icon size is
 * held in four static fields: initIconSize fills them lazily from the device profile, setIconSize
 * sets them directly, and the drawing helpers read them. createIcon either fits the drawable onto
 * a transparent square or, for the default or a custom theme, hands off to createBadgedIcon, which
 * composites onto a base plate using resizeBitmap and drawableToBitmap. Both icon builders lock
 * sharedCanvas, which guards the shared canvas, bounds, paint and probe list.
 * chooseIconForComponent records which types and classes it replaced in redDotShown and
 * typeByClassName, and isPhoneRedDot, isSmsRedDot and its own fallback checks read that state
 * back.
 */
package com.duapps.dulauncher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewParent;
import android.widget.Toast;

import com.baidu.launcher.i18n.hotseat.HotseatAppManager;
import com.baidu.launcher.i18n.theme.ThemeManager;
import com.baidu.util.PreferenceUtil;
import com.baidu.util.log.ErrorLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public final class TouchUtils {
    /**
     * Source box for createIcon's proportional fit. The value -1 means not yet set, and the icon
     * builders test for it to run initIconSize lazily. initIconSize and setIconSize always write
     * the same value to all four size fields.
     */
    private static int iconWidth = -1;
    private static int iconHeight = -1;
    /**
     * Output bitmap size for the icon builders, and the bounds used by createIconDrawable,
     * setIconBounds and fitToIconSize. Those three read it without the lazy init, so they see -1
     * until initIconSize or setIconSize has run.
     */
    private static int targetWidth = -1;
    private static int targetHeight = -1;
    /**
     * Scratch rect that lets createIcon remember the caller's drawable bounds across the draw. It
     * is shared, so it is only touched while the sharedCanvas lock is held.
     */
    private static final Rect savedBounds = new Rect();
    /**
     * Canvas reused by createIcon's non-theme path. It is also the monitor that both icon builders
     * lock, which serializes their use of savedBounds, sharedPaint and cornerPoints.
     */
    private static final Canvas sharedCanvas = new Canvas();
    private static int[] tmpCoord = new int[2];
    private static int[] tmpCoord2 = new int[2];

    static {
        // The first argument clears dithering and the second turns on bitmap filtering for every
        // draw on the shared canvas, so scaled icons are smoothed.
        sharedCanvas.setDrawFilter(new PaintFlagsDrawFilter(
                Paint.DITHER_FLAG,
                Paint.FILTER_BITMAP_FLAG));
        int[] debugColors = {0xffff0000, 0xff00ff00, 0xff0000ff};
        Log.isLoggable("launcher_force_rotate", Log.VERBOSE);
    }

    /**
     * Same as the two-argument form with isSelectIcon false, so the drawable gets the full target
     * bounds.
     */
    public static ColorableDrawable createIconDrawable(Bitmap bitmap) {
        return createIconDrawable(bitmap, false);
    }

    /**
     * Wraps the bitmap in a filtered ColorableDrawable and sizes it. A selected icon is drawn at
     * 90% of the target: a target of 96 gives bounds 0..86, because (int)(96*0.9f) truncates 86.4.
     */
    public static ColorableDrawable createIconDrawable(Bitmap bitmap, boolean isSelectIcon) {
        ColorableDrawable drawable = new ColorableDrawable(bitmap);
        drawable.setFilterBitmap(true);
        if (isSelectIcon) {
            drawable.setBounds(0, 0, (int) (targetWidth * 0.9f),
                    (int) (targetHeight * 0.9f));
        } else {
            setIconBounds(drawable);
        }
        return drawable;
    }

    /**
     * Sets the bounds to the current target size. Before any size init has run, this gives
     * 0,0,-1,-1.
     */
    public static void setIconBounds(Drawable drawable) {
        drawable.setBounds(0, 0, targetWidth, targetHeight);
    }

    /**
     * True only for API levels 19 and 20, that is at least KitKat but below Lollipop.
     */
    public static boolean isKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !isLollipopOrLater();
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Returns a bitmap of exactly the target size. With a target of 96, a 120x120 input is cropped
     * from (12,12) to 96x96. A 96x96 input is returned unchanged, so the caller then shares it. A
     * 120x80 input has one side that is not larger, so it is redrawn through createIcon.
     */
    public static Bitmap fitToIconSize(Bitmap bitmap, Context context) {
        Bitmap b = null;
        int t_w = targetWidth;
        int t_h = targetHeight;
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        if (bw > t_w && bh > t_h) {
            b = Bitmap.createBitmap(bitmap, (bw - t_w) / 2, (bh - t_h) / 2, t_w, t_h);
        } else if (bw == t_w && bh == t_h) {
            b = bitmap;
        } else {
            b = createIcon(new BitmapDrawable(context.getResources(), bitmap), context);
        }
        return b;
    }

    /**
     * Chooses between two rendering paths using ThemeManager. The default or a custom theme goes
     * to createBadgedIcon for the plate-and-mask treatment. Any other theme fits the drawable into
     * the icon box and draws it centred on a new, transparent, target-size bitmap. The drawable's
     * bounds are restored afterwards.
     */
    public static Bitmap createIcon(Drawable drawable, Context context) {
        if (ThemeManager.getInstance().isDefaultTheme()
                || ThemeManager.getInstance().isCustomThemeApplied()) {
            return createBadgedIcon(drawable, context);
        } else {
            // The lock is needed because the shared canvas has its bitmap swapped and savedBounds
            // is overwritten during the draw. Without it, concurrent callers could draw into each
            // other's bitmaps.
            synchronized (sharedCanvas) {
                // Initialises the size on first use. This is skipped once setIconSize has stored a
                // value other than -1.
                if (iconWidth == -1) {
                    initIconSize();
                }

                int width = iconWidth;
                int height = iconHeight;

                // A PaintDrawable is given the icon box as its intrinsic size, so the aspect step
                // below sees a square and keeps the full box.
                if (drawable instanceof PaintDrawable) {
                    PaintDrawable painter = (PaintDrawable) drawable;
                    painter.setIntrinsicWidth(width);
                    painter.setIntrinsicHeight(height);
                } else if (drawable instanceof BitmapDrawable) {
                    // Ensure the bitmap has a density.
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    if (bitmap.getDensity() == Bitmap.DENSITY_NONE) {
                        bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
                    }
                }
                int sourceWidth = drawable.getIntrinsicWidth();
                int sourceHeight = drawable.getIntrinsicHeight();
                // A drawable with a non-positive intrinsic size skips the aspect fit and fills the
                // whole box. With a 96 box, a 200x100 source has ratio 2, so height becomes
                // (int)(96/2)=48 while width stays 96. A 100x200 source gives width
                // (int)(96*0.5)=48. Square sources keep 96x96.
                if (sourceWidth > 0 && sourceHeight > 0) {
                    // Scale the icon proportionally to the icon dimensions
                    final float ratio = (float) sourceWidth / sourceHeight;
                    if (sourceWidth > sourceHeight) {
                        height = (int) (width / ratio);
                    } else if (sourceHeight > sourceWidth) {
                        width = (int) (height * ratio);
                    }
                }

                int textureWidth = targetWidth;
                int textureHeight = targetHeight;

                // Each call allocates a fresh bitmap in the default config, and the caller owns
                // it.
                final Bitmap bitmap = Bitmap.createBitmap(textureWidth, textureHeight, defaultBitmapConfig);
                final Canvas canvas = sharedCanvas;
                canvas.setBitmap(bitmap);

                // Centres the fitted box. For the 96x48 fit above, left is 0 and top is
                // (96-48)/2=24.
                final int left = (textureWidth - width) / 2;
                final int top = (textureHeight - height) / 2;
                // The caller's bounds are saved and restored around the draw, so the drawable is
                // left as it was handed in.
                savedBounds.set(drawable.getBounds());
                drawable.setBounds(left, top, left + width, top + height);
                drawable.draw(canvas);
                drawable.setBounds(savedBounds);
                // Detaches the result so the shared canvas keeps no reference to the returned
                // bitmap.
                canvas.setBitmap(null);
                return bitmap;
            }
        }
    }

    /**
     * Builds a themed icon in five steps. It draws a base plate across the target texture, then
     * samples the icon's pixels to classify its shape and pick a size factor. Next it scales the
     * icon by a parsed base scale times that factor and clips it onto the plate. Finally it
     * composites an overlay on top. A null drawable returns null. Otherwise the new target-size
     * bitmap is returned, holding only the plate if the scaled icon could not be made.
     */
    private static Bitmap createBadgedIcon(Drawable drawable, Context context) {
        Bitmap result = null;
        if (drawable == null) {
            return null;
        } else {
            // Holds the sharedCanvas lock even though it draws on a new canvas, because
            // sharedPaint and cornerPoints are static and are mutated below.
            synchronized (sharedCanvas) {
                if (iconWidth == -1) {
                    initIconSize();
                }

                int width = iconWidth;
                int height = iconHeight;

                if (drawable instanceof PaintDrawable) {
                    PaintDrawable painter = (PaintDrawable) drawable;
                    painter.setIntrinsicWidth(width);
                    painter.setIntrinsicHeight(height);
                } else if (drawable instanceof BitmapDrawable) {
                    // Ensure the bitmap has a density.
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    // A BitmapDrawable may hold no bitmap, hence the null test before reading its
                    // density.
                    if (bitmap != null && bitmap.getDensity() == Bitmap.DENSITY_NONE) {
                        bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
                    }
                }
                int textureWidth = targetWidth;
                int textureHeight = targetHeight;

                final Bitmap bitmap = Bitmap.createBitmap(textureWidth, textureHeight, defaultBitmapConfig);
                // Uses a fresh canvas rather than the shared one, so this path leaves the bitmap
                // of sharedCanvas untouched.
                final Canvas canvas = new Canvas();
                canvas.setBitmap(bitmap);

                // Base plate drawn below the icon
                Drawable drawableShadow = android.support.v4.app.v.i(2130838014);
                if (!ThemeManager.getInstance().isCustomThemeApplied()) {
                    // textureWidth * 208 / 208 evaluates back to textureWidth in integer math
                    // (96*208=19968, and 19968/208=96). The plate therefore fills the texture,
                    // with left and top both 0.
                    width = (int) Math.ceil(textureWidth * 208 / 208);
                    height = (int) Math.ceil(textureHeight * 208 / 208);
                    final int left = (textureWidth - width) / 2;
                    final int top = (textureHeight - height) / 2;
                    drawableShadow.setBounds(left, top, left + width, top + height);
                    drawableShadow.draw(canvas);
                } else {
                    // Under a custom theme, the plate drawable is turned into a bitmap and
                    // stretched to the texture before it is drawn at the origin.
                    canvas.drawBitmap(resizeBitmap(TouchUtils.drawableToBitmap(drawableShadow), textureWidth, textureHeight, false), 0, 0, null);
                }

                Bitmap tempIcon = null;
                // A BitmapDrawable's own bitmap is used directly and only read here. The recycle
                // further down acts on the resized copy, not on this bitmap.
                if (drawable instanceof BitmapDrawable) {
                    tempIcon = ((BitmapDrawable) drawable).getBitmap();
                } else {
                    int tempBitmapWidth = drawable.getBounds().width();
                    int tempBitmapHeight = drawable.getBounds().height();

                    // Picks a size in order: the current bounds, then the intrinsic size (with the
                    // bounds set to match so the draw fills the bitmap), then the texture size.
                    // The last fallback exists because Bitmap.createBitmap rejects zero or
                    // negative dimensions.
                    if (tempBitmapWidth <= 0 || tempBitmapHeight <= 0) {
                        tempBitmapWidth = drawable.getIntrinsicWidth();
                        tempBitmapHeight = drawable.getIntrinsicHeight();
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                                drawable.getIntrinsicHeight());
                    }
                    if (tempBitmapWidth <= 0 || tempBitmapHeight <= 0) {
                        tempBitmapWidth = textureWidth;
                        tempBitmapHeight = textureHeight;
                    }

                    // An opaque drawable needs no alpha, so it gets RGB_565. Anything else uses
                    // the 4444 default.
                    final Bitmap.Config bc = drawable.getOpacity() != PixelFormat.OPAQUE ? defaultBitmapConfig
                            : Bitmap.Config.RGB_565;
                    tempIcon = Bitmap.createBitmap(tempBitmapWidth, tempBitmapHeight, bc);
                    final Canvas tempCanvas = new Canvas(tempIcon);

                    drawable.draw(tempCanvas);
                }
                float adjustConst = 1.0f;
                // A BitmapDrawable without a bitmap leaves tempIcon null. The factor then stays 1,
                // resizeBitmap below returns null, and only the plate is returned.
                if (tempIcon == null) {
                    adjustConst = 1.0f;
                } else {
                    // For one hard-coded manufacturer name, matched ignoring case, the pixel
                    // sampling is skipped. The factor becomes 1.08 times the parsed value that
                    // maskType 2 uses.
                    if (android.os.Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
                        adjustConst = 1.08f * Float.parseFloat(android.support.v4.app.v.j(2131427672));
                    } else {
                        int tempBitmapWidth = tempIcon.getWidth();
                        int tempBitmapHeight = tempIcon.getHeight();
                        // Reads all pixels once into a row-major array, which
                        // countTransparentCorners indexes as x + y * width.
                        int pixels[] = new int[tempBitmapWidth * tempBitmapHeight];
                        tempIcon.getPixels(pixels, 0, tempBitmapWidth, 0, 0, tempBitmapWidth,
                                tempBitmapHeight);
                        // Probes four points inset by a tenth of each side. For a 100x100 icon,
                        // deta_x and deta_y are 10 and the points are (10,10), (10,89), (89,89)
                        // and (89,10). Two or more transparent probes give maskType 0.
                        final int deta_x = tempBitmapWidth / 10;
                        final int deta_y = tempBitmapHeight / 10;
                        int maskType;
                        cornerPoints.clear();
                        cornerPoints.add(new Point(deta_x, deta_y));
                        cornerPoints.add(new Point(deta_x, tempBitmapHeight - deta_y - 1));
                        cornerPoints.add(new Point(tempBitmapWidth - deta_x - 1, tempBitmapHeight
                                - deta_y - 1));
                        cornerPoints.add(new Point(tempBitmapWidth - deta_x - 1, deta_y));
                        if (countTransparentCorners(cornerPoints, pixels, tempBitmapWidth) >= 2) {
                            maskType = 0;
                        } else {
                            // Sample the edge midpoints instead of the corners
                            cornerPoints.clear();
                            // Probes edge midpoints inset by a thirtieth: for 100x100, 100/30 is
                            // 3, so the probes are (50,3), (96,50), (50,96) and (3,50). Three or
                            // four transparent probes give maskType 2, and fewer give maskType 1.
                            cornerPoints.add(new Point(tempBitmapWidth / 2,
                                    tempBitmapHeight / 30));
                            cornerPoints.add(new Point(tempBitmapWidth - tempBitmapWidth / 30 - 1,
                                    tempBitmapHeight / 2));
                            cornerPoints.add(new Point(tempBitmapWidth / 2, tempBitmapHeight
                                    - tempBitmapHeight / 30 - 1));
                            cornerPoints.add(new Point(tempBitmapWidth / 30, tempBitmapHeight / 2));
                            if (countTransparentCorners(cornerPoints, pixels, tempBitmapWidth) >= 3) {
                                maskType = 2;
                            } else {
                                maskType = 1;
                            }
                        }
                        // Each mask type selects its own size factor, parsed with Float.parseFloat
                        // from the value returned for that type. A value that is not a number
                        // makes parseFloat throw NumberFormatException.
                        if (maskType == 0) {
                            adjustConst = Float.parseFloat(android.support.v4.app.v.j(2131427674));
                        } else if (maskType == 1) {
                            adjustConst = Float.parseFloat(android.support.v4.app.v.j(2131427673));
                        } else if (maskType == 2) {
                            adjustConst = Float.parseFloat(android.support.v4.app.v.j(2131427672));
                        }
                    }
                }

                // The final icon side is the texture times the parsed base scale times
                // adjustConst, truncated. With a 96 texture, base 0.8 and factor 1.1, scale is
                // 0.88 and the icon becomes (int)(96*0.88)=84 pixels. The icon is stretched to a
                // square whatever its aspect ratio.
                float scale = Float.parseFloat(android.support.v4.app.v
                        .a(2131427675, "1"));
                scale *= adjustConst;
                int textureWithInMask = (int) (textureWidth * scale);
                int textureHeightInMask = (int) (textureHeight * scale);
                // isRecycle is false because tempIcon may still be the caller's BitmapDrawable
                // bitmap. resizeBitmap returns null when the input is null or recycled or the
                // allocation fails, and that skips the compositing block.
                tempIcon = resizeBitmap(tempIcon, textureWithInMask, textureHeightInMask, false);

                if(tempIcon != null){
                    int tempBitmapWidth = tempIcon.getWidth();
                    int tempBitmapLength = tempIcon.getHeight();
                    // Centring offsets: an 84-pixel icon on a 96 texture lands at 6,6.
                    int dx = (textureWidth - tempBitmapWidth) / 2;
                    int dy = (textureWidth - tempBitmapLength) / 2;
                    if (!ThemeManager.getInstance().isCustomThemeApplied()) {
                        // SRC_ATOP paints the icon only where the plate already has alpha and
                        // keeps the plate's alpha, so the icon is clipped to the plate's shape.
                        // Filtering is off because the icon is drawn at its own size.
                        sharedPaint.setFilterBitmap(false);
                        sharedPaint.setXfermode(srcAtopXfermode);
                        canvas.drawBitmap(tempIcon, dx, dy, sharedPaint);
                    } else {
                        // For a custom theme, the icon is first placed on its own transparent
                        // layer. A mask stretched to the texture is then drawn with DST_IN, which
                        // keeps icon pixels only where the mask has alpha. The masked layer is
                        // drawn over the plate and then recycled.
                        Bitmap tempBitmap = Bitmap.createBitmap(textureWidth, textureHeight, TouchUtils.defaultBitmapConfig);
                        Canvas tempBitmapCanvas = new Canvas(tempBitmap);
                        tempBitmapCanvas.drawBitmap(tempIcon, dx, dy, null);
                        Paint tempBitmapPaint = new Paint();
                        tempBitmapPaint.setFilterBitmap(false);
                        PorterDuffXfermode dstIn = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
                        tempBitmapPaint.setXfermode(dstIn);

                        Bitmap maskImage = android.support.v4.app.v.h(2130838032);
                        int maskWidth = maskImage.getWidth();
                        int maskHeight = maskImage.getHeight();

                        tempBitmapCanvas.drawBitmap(maskImage, new Rect(0, 0, maskWidth, maskHeight),
                                new Rect(0, 0, textureWidth, textureHeight), tempBitmapPaint);

                        canvas.drawBitmap(tempBitmap, 0, 0, null);
                        if (!tempBitmap.isRecycled()) {
                            tempBitmap.recycle();
                        }
                    }

                    // A second overlay, converted to a bitmap and stretched to the texture, is
                    // drawn last.
                    Bitmap transparentMask = drawableToBitmap(android.support.v4.app.v.i(2130838022));
                    transparentMask = resizeBitmap(transparentMask, textureWidth, textureHeight, false);

                    // DST_ATOP gives the result the overlay's alpha. Existing pixels stay where
                    // the overlay has coverage, the overlay shows where the canvas was empty, and
                    // everything outside the overlay is cleared.
                    if (!ThemeManager.getInstance().isCustomThemeApplied()) {
                        sharedPaint.setFilterBitmap(false);
                        sharedPaint.setXfermode(dstAtopXfermode);
                        canvas.drawBitmap(transparentMask, 0, 0, sharedPaint);
                    } else {
                        canvas.drawBitmap(transparentMask, 0, 0, null);
                    }

                    // Recycles only the resized copy made above; the returned bitmap stays live.
                    if (!tempIcon.isRecycled()) {
                        tempIcon.recycle();
                        tempIcon = null;
                    }
                    // Detaches the result from the local canvas before it is returned.
                    clearCanvasBitmap(canvas, null);
                }
                result = bitmap;
            }
            return result;
        }
    }

    /**
     * Shared Porter-Duff modes and paint for createBadgedIcon. The paint's xfermode is set before
     * each use and left set afterwards, so every use must set it first and hold the sharedCanvas
     * lock.
     */
    private static PorterDuffXfermode srcAtopXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
    private static PorterDuffXfermode dstAtopXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);

    private static Paint sharedPaint = new Paint();

    /**
     * Uses 4 bits per channel (2 bytes per pixel) and keeps alpha. Every icon bitmap built here
     * uses it, and it is the resize default.
     */
    public static final Bitmap.Config defaultBitmapConfig = Bitmap.Config.ARGB_4444;

    /**
     * Counts probe points whose pixel alpha is 55 or less out of 255. The index is x + y * width
     * into the row-major array, so with width 100 the point (10,89) reads index 8910. A point
     * outside the array is logged and not counted.
     */
    private static int countTransparentCorners(ArrayList<Point> locations, int[] pixel,
                                               int width) {
        int result = 0;
        int size = pixel.length;
        for (int i = 0; i < locations.size(); i++) {
            Point p = locations.get(i);
            int index = p.x + p.y * width;
            if (index >= 0 && index < size) {
                int alpha = Color.alpha(pixel[index]);
                if (alpha <= 55) {
                    result++;
                }
            } else {
                ErrorLogger.logWarn(index + ", " + p + ", " + width);
            }
        }
        return result;
    }

    /**
     * Returns a BitmapDrawable's own bitmap without copying, so the result may be shared with the
     * drawable. Any other drawable is rendered into a new bitmap at its bounds. When the bounds
     * are empty, it is rendered at its intrinsic size and its bounds are changed to that size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap tempIcon = null;
        if (drawable instanceof BitmapDrawable) {
            tempIcon = ((BitmapDrawable) drawable).getBitmap();
        } else {
            int tempBitmapWidth = drawable.getBounds().width();
            int tempBitmapHeight = drawable.getBounds().height();

            if (tempBitmapWidth <= 0 || tempBitmapHeight <= 0) {
                tempBitmapWidth = drawable.getIntrinsicWidth();
                tempBitmapHeight = drawable.getIntrinsicHeight();
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
            }
            Bitmap.Config bc = null;
            if (drawable.getOpacity() != PixelFormat.OPAQUE) {
                bc = defaultBitmapConfig;
            } else {
                bc = Bitmap.Config.RGB_565;
            }
            tempIcon = Bitmap.createBitmap(tempBitmapWidth, tempBitmapHeight, bc);
            final Canvas tempCanvas = new Canvas(tempIcon);
            drawable.draw(tempCanvas);
        }
        return tempIcon;
    }

    /**
     * Resizes into the 4444 default config.
     */
    public static Bitmap resizeBitmap(Bitmap input, int newWidth, int newHeight, boolean isRecycle) {
        return resizeBitmap(input, newWidth, newHeight, defaultBitmapConfig, isRecycle);
    }

    /**
     * Draws the whole input stretched into a new newWidth x newHeight bitmap, with bitmap
     * filtering and anti-aliasing set. It returns null and leaves the input alone when the input
     * is null or already recycled. It also returns null when the allocation runs out of memory,
     * after requesting a garbage collection. The output takes the input's density so it reports
     * the same scaling.
     */
    public static Bitmap resizeBitmap(Bitmap input, int newWidth, int newHeight, Bitmap.Config config, boolean isRecycle) {
        Bitmap result = null;

        if (input == null || input.isRecycled()) {
            return result;
        }

        Bitmap output = null;
        try {
            output = Bitmap.createBitmap(newWidth, newHeight, config);
            if (output == null) {
                return result;
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            return result;
        }
        output.setDensity(input.getDensity());
        Canvas canvas = new Canvas(output);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawBitmap(input, new Rect(0, 0, input.getWidth(), input.getHeight()),
                new Rect(0, 0, newWidth, newHeight), null);
        // Recycling waits until after the draw, because drawBitmap above still reads the input.
        if (isRecycle && output != input) {
            input.recycle();
        }
        clearCanvasBitmap(canvas, null);
        result = output;

        return result;
    }

    private static void clearCanvasBitmap(Canvas canvas, Bitmap bitmap) {
        // Detaches the canvas's bitmap only from API level 14 on. On older levels the canvas keeps
        // its reference.
        if (Build.VERSION.SDK_INT >= 14) {
            canvas.setBitmap(null);
        }
    }

    /**
     * Given a coordinate relative to the descendant, find the coordinate in the ancestor's
     * coordinates.
     * 
     * @param descendant
     *                The descendant to which the passed coordinate is relative.
     * @param ancestor
     *                The ancestor to which we need the coordinate mapped.
     * @param coord
     *                The coordinate that we want mapped. It is left unchanged if the ancestor
     *                cannot be reached from the descendant.
     * @param includeRootScroll
     *                Whether or not to account for the scroll of the descendant.
     * @return The factor by which this descendant is scaled relative to the ancestor, or 1 if
     *         the ancestor cannot be reached.
     */
    public static float mapPointToAncestor(View descendant, View ancestor, int[] coord,
                                           boolean includeRootScroll) {
        float scale = 1f;
        View parent = descendant;
        List<View> path = new ArrayList<View>();
        float[] pos = new float[] { coord[0], coord[1] };
        // Collects the chain from the descendant upward. If some parent is not a View before the
        // ancestor is reached, it returns 1 at once and coord is untouched.
        while (parent != ancestor && parent != null) {
            path.add(parent);
            ViewParent viewParent = parent.getParent();
            if (viewParent instanceof View) {
                parent = (View) viewParent;
            } else {
                return scale;
            }
        }

        // The ancestor is processed too, so its scroll, matrix and left/top are applied and the
        // result lies in its parent's space. Example with no scroll or transforms: coord (2,3),
        // descendant at left/top (10,20) and ancestor at (0,0) give (12,23).
        path.add(ancestor);
        for (int i = 0, size = path.size(); i < size; i++) {
            View v = path.get(i);
            // Scroll is subtracted for every view on the path, but for the descendant only when
            // includeRootScroll is set.
            if (v != descendant || includeRootScroll) {
                pos[0] -= v.getScrollX();
                pos[1] -= v.getScrollY();
            }

            if (v instanceof CellLayout) {
                cellMatrix.mapPoints(pos);// The CellLayout's own transform is ignored
            } else {
                // Each view's transform matrix, covering scale, rotation and translation about its
                // pivot, maps the point out of local space before the view's offset is added.
                v.getMatrix().mapPoints(pos);
            }

            pos[0] += v.getLeft();
            pos[1] += v.getTop();
            // Only the X scale is accumulated, so the returned factor assumes uniform scaling. A
            // CellLayout's scale still counts even though its matrix is skipped.
            scale *= v.getScaleX();
        }
        // Rounds to the nearest pixel; for example 12.5 becomes 13 through Math.round.
        coord[0] = Math.round(pos[0]);
        coord[1] = Math.round(pos[1]);
        return scale;
    }

    /**
     * A new Matrix is the identity and is only read, so mapping through it leaves the point as it
     * is.
     */
    private static final Matrix cellMatrix = new Matrix();

    /**
     * Probe list reused by createBadgedIcon. It is cleared and refilled on each use while the
     * sharedCanvas lock is held.
     */
    private static ArrayList<Point> cornerPoints = new ArrayList<Point>();

    /**
     * Maps a coordinate in the root's coordinates into the descendant's coordinates.
     */
    public static float mapPointToDescendant(View descendant, View root, int[] coord) {
        float scale = 1.0f;
        View v = descendant;
        List<View> path = new ArrayList<View>();
        float[] pos = new float[] { coord[0], coord[1] };

        // Walks up from the descendant. A view with no parent that is a Folder is treated as a
        // child of the launcher's drag layer, so the walk continues from there. A non-View parent,
        // or a parentless view that is not a Folder, returns 1 with coord unchanged.
        while (v != root && v != null) {
            path.add(v);
            if (v.getParent() != null) {
                ViewParent viewParent = v.getParent();
                if (viewParent instanceof View) {
                    v = (View) v.getParent();
                } else {
                    return scale;
                }
            } else if (v instanceof Folder) {
                v = Launcher.getInstance().getDragLayer();
            } else {
                return scale;
            }
        }
        path.add(root);
        Matrix inverse = new Matrix();
        // Goes from the root down, reversing what mapPointToAncestor does. At each level the
        // ancestor's scroll is added, then the child's left/top is removed and the inverse of the
        // child's matrix applied. At index 0 only the descendant's own scroll is added.
        for (int i = path.size() - 1; i >= 0; i--) {
            View ancestor = path.get(i);
            View next = i > 0 ? path.get(i - 1) : null;
            pos[0] += ancestor.getScrollX();
            pos[1] += ancestor.getScrollY();

            if (next != null) {
                pos[0] -= next.getLeft();
                pos[1] -= next.getTop();
                // The same Matrix is refilled with the child's inverse at each level.
                next.getMatrix().invert(inverse);
                inverse.mapPoints(pos);
                // As in mapPointToAncestor, only the X scale goes into the product.
                scale *= next.getScaleX();
            }
        }

        coord[0] = Math.round(pos[0]);
        coord[1] = Math.round(pos[1]);
        return scale;
    }

    /**
     * Hit test in local coordinates, widened by slop on all sides. For a 100x50 view with slop 10,
     * x in [-10,110) and y in [-10,60) count as inside; the far edges are exclusive.
     */
    public static boolean isPointInView(View view, float x, float y, float slop) {
        return x >= -slop && y >= -slop && x < view.getWidth() + slop
                && y < view.getHeight() + slop;
    }

    /**
     * Takes the icon pixel size from the current device profile when a dynamic grid exists, and
     * otherwise uses the default icon size. Width and height are always equal, so icons are
     * square.
     */
    private static void initIconSize() {
        int size;
        if (LauncherApp.getInstance().getDynamicGrid() != null) {
            size = LauncherApp.getInstance().getDynamicGrid().getDeviceProfile().iconSizePx;
        } else {
            size = DeviceProfile.getDefaultIconSize();
        }
        iconWidth = size;
        iconHeight = size;
        targetWidth = size;
        targetHeight = size;
    }

    /**
     * Overrides all four sizes at once. Any value other than -1 also stops the lazy initIconSize
     * call in the icon builders.
     */
    public static void setIconSize(int size) {
        iconWidth = size;
        iconHeight = size;
        targetWidth = size;
        targetHeight = size;
    }

    /**
     * Scales the rect about its integer centre, rounding each edge by adding 0.5 and casting.
     * Example: Rect(10,10,110,60) at 1.5 has centre (60,35) and becomes (-50,-25,50,25). Scaling
     * gives (-74,-37,75,38), because the cast truncates toward zero, and the rect ends as
     * (-14,-2,135,73). A scale of 1 leaves the rect unchanged.
     */
    public static void scaleRectFromCenter(Rect rect, float scale) {
        int cx = rect.centerX();
        int cy = rect.centerY();
        rect.offset(-cx, -cy);
        if (scale != 1.0f) {
            rect.left = (int) (rect.left * scale + 0.5f);
            rect.top = (int) (rect.top * scale + 0.5f);
            rect.right = (int) (rect.right * scale + 0.5f);
            rect.bottom = (int) (rect.bottom * scale + 0.5f);
        }
        rect.offset(cx, cy);
    }

    /**
     * Starts the activity for a result. When no activity matches or permission is denied, a short
     * toast with a fixed string resource is shown instead. The permission case also logs the
     * exception. Other exceptions propagate.
     */
    public static void startActivitySafely(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, 2131427712, Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Toast.makeText(activity, 2131427712, Toast.LENGTH_SHORT).show();
            Log.e("Launcher.Utilities", "Launcher does not have the permission to launch " + intent +
                    ". Make sure to create a MAIN intent-filter for the corresponding activity " +
                    "or use the exported attribute for this activity.", e);
        }
    }

    /**
     * Decides whether the intent's target package has FLAG_SYSTEM. An explicit component gives the
     * package directly; otherwise the default-category activity that resolves the intent is used.
     * No resolution, an unknown package or missing info all give false.
     */
    static boolean isSystemAppIntent(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        ResolveInfo info = null;
        String packageName = null;
        if (intent.getComponent() == null) {
            info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (info != null && info.activityInfo != null) {
                packageName = info.activityInfo.packageName;
            }
        } else {
            packageName = intent.getComponent().getPackageName();
        }

        if (packageName != null) {
            try {
                PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                if (packageInfo != null && packageInfo.applicationInfo != null &&
                        (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return false;
    }

    /**
     * Finds the most saturated and bright color in the hue family that dominates the bitmap.
     */
    static int findDominantColor(Bitmap bitmap, int defaultColor) {
        final int height = bitmap.getHeight();
        final int width = bitmap.getWidth();

        final int pixelCount = height * width;
        // Samples pixels on a grid. For a 100x100 bitmap, pixelCount/20 is 500, the step is 22,
        // and 5x5=25 pixels are read. A bitmap with fewer than 20 pixels gets step 0, which is
        // replaced by 1 so every pixel is read and the loops end.
        final int sampling = (int) Math.sqrt(pixelCount / 20);
        final int sampling2 = sampling > 0 ? sampling : 1;

        // Find the most saturated color
        float[] hsv = new float[3];
        float maxScore = -1;
        int maxScoreIndex = -1;
        final float[] score = new float[360];

        // First pass: builds a 360-bin hue histogram in which each pixel with alpha of at least
        // 128 adds saturation times value to its hue bin. maxScoreIndex ends as the first bin to
        // reach the highest total.
        for (int y = 0; y < height; y += sampling2) {
            for (int x = 0; x < width; x += sampling2) {
                int argb = bitmap.getPixel(x, y);
                // Ignore pixels with low alpha values
                if (((argb >> 24) & 0xff) < 128) {
                    continue;
                }
                // Alpha is forced to full before the conversion, so the HSV values depend only on
                // colour.
                Color.colorToHSV(0xff000000 | argb, hsv);
                final int h = (int) hsv[0];
                // Hue from colorToHSV lies in [0,360), and this check keeps the array index in
                // range.
                if (h >= 0 && h < score.length) {
                    score[h] += hsv[1] * hsv[2];
                    if (score[h] > maxScore) {
                        maxScore = score[h];
                        maxScoreIndex = h;
                    }
                }
            }
        }

        // Go through the bitmap again and find the mostly saturated and bright color in the hue
        // family of most saturated color.
        SparseArray<Float> colorScore = new SparseArray<Float>();
        // If no pixel passed the alpha test, maxScoreIndex stays -1. No hue then matches in the
        // second pass, and opaque black is returned.
        int bestColor = 0xff000000;
        maxScore = -1;

        for (int y = 0; y < height; y += sampling2) {
            for (int x = 0; x < width; x += sampling2) {
                // Second pass: reads every sampled pixel, translucent ones included, but scores
                // only those whose hue equals the winning bin.
                int color = bitmap.getPixel(x, y) | 0xff000000;
                Color.colorToHSV(color, hsv);
                final int h = (int) hsv[0];
                if (h == maxScoreIndex) {
                    final float s = hsv[1];
                    final float v = hsv[2];
                    // Buckets pixels by quantized value and saturation: v=0.5 and s=0.8 give key
                    // 5000+80=5080. Each bucket sums s*v over its pixels. bestColor becomes the
                    // pixel whose addition lifts a bucket's total above every earlier total, so
                    // frequent shades can beat rare bright ones.
                    final int quantizedSat = (int) (s * 100);
                    final int quantizedValue = (int) (v * 10000);
                    final int combinedQuantizedHSV = quantizedValue + quantizedSat;

                    float colorScoreCur = s * v;
                    final Float oldColorScore = colorScore.get(combinedQuantizedHSV);
                    if (oldColorScore != null) {
                        colorScoreCur += oldColorScore.floatValue();
                    }
                    colorScore.put(combinedQuantizedHSV, colorScoreCur);

                    if (colorScoreCur > maxScore) {
                        maxScore = colorScoreCur;
                        bestColor = color;
                    }
                }
            }
        }

        return bestColor;
    }

    /**
     * Returns the package name and resources of the first system app that registers a receiver for
     * the action. Non-system apps and apps whose resources cannot be loaded are skipped, and null
     * means none qualified.
     */
    static Pair<String, Resources> findReceiverResources(
            String action, PackageManager packageMgr) {
        Intent intent = new Intent(action);
        List<ResolveInfo> infos = packageMgr.queryBroadcastReceivers(intent, 0);
        for (ResolveInfo info : infos) {
            if (info.activityInfo == null) {
                continue;
            }

            ApplicationInfo app = info.activityInfo.applicationInfo;
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                continue;
            }

            final String pkgName = info.activityInfo.packageName;

            Resources res;
            try {
                res = packageMgr.getResourcesForApplication(pkgName);
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("Launcher.Utilities", "Failed to find resources for " + pkgName);
                continue;
            }

            return Pair.create(pkgName, res);
        }
        return null;
    }

    /**
     * Cached class names of the components that get the phone and message red dots. They are
     * filled lazily from preferences and updated when chooseIconForComponent has tagged a new
     * class.
     */
    private static String phoneComponentName = null;
    private static String smsComponentName = null;

    /**
     * Returns true when the component's class equals the cached phone class. It also returns true
     * when chooseIconForComponent tagged that class as phone; the class then becomes the new cache
     * value and is saved under the preference key. A null component gives false. Only the class
     * name is compared, not the package.
     */
    public static boolean isPhoneRedDot(ComponentName component) {
        boolean hasRedDot = false;
        // The preference is read again whenever the cached value is null or empty.
        if (TextUtils.isEmpty(phoneComponentName)) {
            phoneComponentName = PreferenceUtil.getString2("phonereddotnew");
        }
        if (component != null && component.getClassName().equals(phoneComponentName)) {
            hasRedDot = true;
        } else if (component != null && "phone".equals(typeByClassName.get(component.getClassName()))) {
            hasRedDot = true;
            phoneComponentName = component.getClassName();
            PreferenceUtil.putString("phonereddotnew", phoneComponentName);
        }
        return hasRedDot;
    }

    /**
     * Uses the same scheme as isPhoneRedDot for the message type, with its own cache field and
     * preference key.
     */
    public static boolean isSmsRedDot(ComponentName component) {
        boolean hasRedDot = false;
        if (TextUtils.isEmpty(smsComponentName)) {
            smsComponentName = PreferenceUtil.getString2("smsreddotnew");
        }

        if (component != null && component.getClassName().equals(smsComponentName)) {
            hasRedDot = true;
        } else {
            if (component != null && "message".equals(typeByClassName.get(component.getClassName()))) {
                hasRedDot = true;
                smsComponentName = component.getClassName();
                PreferenceUtil.putString("smsreddotnew", smsComponentName);
            }
        }

        return hasRedDot;
    }

    /**
     * Forgets which types have been assigned, so the once-only fallback matches in
     * chooseIconForComponent can fire again. typeByClassName and the cached class names are kept.
     */
    public static void clearRedDotCache(){
        redDotShown.clear();
    }

    /**
     * Maps a type label to its assigned flag. chooseIconForComponent fills it and only ever stores
     * true.
     */
    private static HashMap<String , Boolean> redDotShown = new HashMap<String, Boolean>();

    private static void putRedDotShown(String redDotType, Boolean shown){
        redDotShown.put(redDotType, shown);
    }

    /**
     * A type that is absent counts as not shown.
     */
    private static boolean isRedDotShown(String redDotType){
        if(redDotShown.containsKey(redDotType))
            return redDotShown.get(redDotType);
        else
            return false;
    }

    /**
     * Maps a class name to its type label. Only phone and message assignments are written, and the
     * red-dot checks read it.
     */
    private static HashMap<String , String> typeByClassName = new HashMap<String, String>();

    /**
     * Returns a replacement icon for a recognised app, or the given icon unchanged. When the
     * hotseat manager has custom apps, the first matching item decides the type. Otherwise the
     * component is checked in order against the manager's category maps, its queried default
     * handlers, then fixed package names. A match records the type in redDotShown and adds an
     * AppItem to the list from getCustomApps.
     */
    public static android.graphics.Bitmap chooseIconForComponent(Context context, android.graphics.Bitmap icon, android.content.ComponentName component) {
        HotseatAppManager mhotseatAppManager = HotseatAppManager.getInstance(context);
        ArrayList<AppItem> customApps = mhotseatAppManager.getCustomApps();
        final String packageName = component.getPackageName();
        final String className = component.getClassName();
        if(mhotseatAppManager.hasCustomApps()){
            for (AppItem appItem : customApps) {
                final String componentPkg = appItem.getPackageName();
                final String componentClass = appItem.getClassName();

                // An item with an empty class matches every class of its package. The first
                // matching item returns even if its type has no case below; modified then stays
                // null and the original icon is used.
                if (packageName.equals(componentPkg) && (className.equals(componentClass) || TextUtils.isEmpty(componentClass))) {
                    Bitmap modified = null;
                    String type = appItem.getType();
                    switch (type) {
                        case "phone":
                            modified = android.support.v4.app.v.a(2130838035, true);
                            // Only phone and message entries are written into typeByClassName,
                            // which is what isPhoneRedDot and isSmsRedDot look up.
                            typeByClassName.put(className, type);
                            break;
                        case "concat":
                            modified = android.support.v4.app.v.a(2130838021, true);
                            break;
                        case "message":
                            modified = android.support.v4.app.v.a(2130838033, true);
                            typeByClassName.put(className, type);
                            break;
                        case "camera":
                            modified = android.support.v4.app.v.a(2130838018, true);
                            break;
                        case "browser":
                            modified = android.support.v4.app.v.a(2130838015, true);
                            break;
                        case "setting":
                            modified = android.support.v4.app.v.a(2130838039, true);
                            break;
                        case "gallery":
                            modified = android.support.v4.app.v.a(2130838029, true);
                            break;
                        case "chrome":
                            modified = android.support.v4.app.v.a(2130838019, true);
                            break;
                        case "youtube":
                            modified = android.support.v4.app.v.a(2130838041, true);
                            break;
                        case "facebook":
                            modified = android.support.v4.app.v.a(2130838026, true);
                            break;
                        case "email":
                            modified = android.support.v4.app.v.a(2130838025, true);
                            break;
                        case "music":
                            modified = android.support.v4.app.v.a(2130838034, true);
                            break;
                        case "calculator":
                            modified = android.support.v4.app.v.a(2130838016, true);
                            break;
                        case "calendar":
                            modified = android.support.v4.app.v.a(2130838017, true);
                            break;
                        case "clock":
                            modified = android.support.v4.app.v.a(2130838020, true);
                            break;
                        case "file":
                            modified = android.support.v4.app.v.a(2130838027, true);
                            break;
                        case "download":
                            modified = android.support.v4.app.v.a(2130838023, true);
                            break;
                        case "wechat":
                            modified = android.support.v4.app.v.a(2130838040, true);
                            break;
                        case "qq":
                            modified = android.support.v4.app.v.a(2130838036, true);
                            break;
                        case "dubb":
                            modified = android.support.v4.app.v.a(2130837748, true);
                            break;
                        case "dulock":
                            modified = android.support.v4.app.v.a(2130837756, true);
                            break;
                        case "dusavepowser":
                            modified = android.support.v4.app.v.a(2130837757, true);
                            break;
                        case "duboost":
                            modified = android.support.v4.app.v.a(2130837747, true);
                            break;
                    }
                    // The type is marked as shown even when no replacement was found for it.
                    putRedDotShown(type, true);
                    return modified != null ? modified : icon;
                }
            }
        }else {//use system default
            // Each map is keyed by package, with a class name as the value; an empty value stands
            // for any class in the package. The maps are checked in a fixed order, so a package
            // listed in two maps gets the first category's icon. Example: a dialer entry pkg→""
            // matches every activity of pkg as phone.
            LinkedHashMap<String, String> contactApps = mhotseatAppManager.getContactApps();
            LinkedHashMap<String, String> dialerApps = mhotseatAppManager.getDialerApps();
            LinkedHashMap<String, String> smsApps = mhotseatAppManager.getSmsApps();
            LinkedHashMap<String, String> cameraApps = mhotseatAppManager.getCameraApps();
            LinkedHashMap<String, String> browserApps = mhotseatAppManager.getBrowserApps();
            LinkedHashMap<String, String> settingApps = mhotseatAppManager.getSettingApps();
            LinkedHashMap<String, String> flashLightApps = mhotseatAppManager.getFlashlightApps();
            LinkedHashMap<String, String> galleryApps = mhotseatAppManager.getGalleryApps();
            LinkedHashMap<String, String> clockApps = mhotseatAppManager.getClockApps();
            LinkedHashMap<String, String> calendarApps = mhotseatAppManager.getCalendarApps();
            LinkedHashMap<String, String> calculatorApps = mhotseatAppManager.getCalculatorApps();
            LinkedHashMap<String, String> fileApps = mhotseatAppManager.getFileApps();

            Bitmap modified = null;
            // These map checks do not consult redDotShown, so several components can each receive
            // the same category's icon.
            if ((!dialerApps.isEmpty()) && dialerApps.containsKey(packageName)
                    && (TextUtils.isEmpty(dialerApps.get(packageName)) || className.equals(dialerApps.get(packageName)))){
                modified = android.support.v4.app.v.a(2130838035, true);
                customApps.add(new AppItem("phone", packageName, dialerApps.get(packageName)));
                typeByClassName.put(className, "phone");
                putRedDotShown("phone",true);
            } else if ((!contactApps.isEmpty()) && contactApps.containsKey(packageName)
                    && (TextUtils.isEmpty(contactApps.get(packageName))|| className.equals(contactApps.get(packageName)))){
                modified = android.support.v4.app.v.a(2130838021, true);
                customApps.add(new AppItem("concat", packageName, contactApps.get(packageName)));
                putRedDotShown("concat",true);
            }else if ((!smsApps.isEmpty()) && smsApps.containsKey(packageName)
                    && (TextUtils.isEmpty(smsApps.get(packageName))|| className.equals(smsApps.get(packageName)))){
                modified = android.support.v4.app.v.a(2130838033, true);
                customApps.add(new AppItem("message", packageName, smsApps.get(packageName)));
                typeByClassName.put(className, "message");
                putRedDotShown("message",true);
            }else if ((!cameraApps.isEmpty()) && cameraApps.containsKey(packageName)
                    && (TextUtils.isEmpty(cameraApps.get(packageName))|| className.equals(cameraApps.get(packageName)))){
                modified = android.support.v4.app.v.a(2130838018, true);
                customApps.add(new AppItem("camera", packageName, cameraApps.get(packageName)));
                putRedDotShown("camera",true);
            }else if ((!browserApps.isEmpty()) && browserApps.containsKey(packageName)
                    && (TextUtils.isEmpty(browserApps.get(packageName))|| className.equals(browserApps.get(packageName)))){
                // Two fixed package names in the browser category get their own type and icon;
                // other browsers get the generic one.
                if(packageName.equals("com.android.chrome") || packageName.equals("com.chrome.beta")){
                    modified = android.support.v4.app.v.a(2130838019, true);
                    customApps.add(new AppItem("chrome", packageName, browserApps.get(packageName)));
                    putRedDotShown("chrome",true);
                }else{
                    modified = android.support.v4.app.v.a(2130838015, true);
                    customApps.add(new AppItem("browser", packageName, browserApps.get(packageName)));
                    putRedDotShown("browser",true);
                }
            } else if ((!settingApps.isEmpty()) && settingApps.containsKey(packageName)
                    && (TextUtils.isEmpty(settingApps.get(packageName)) || className.equals(settingApps.get(packageName)))){
                modified = android.support.v4.app.v.a(2130838039, true);
                customApps.add(new AppItem("setting", packageName, settingApps.get(packageName)));
                putRedDotShown("setting",true);
            }else if ((!flashLightApps.isEmpty()) && flashLightApps.containsKey(packageName)
                    && className.equals(flashLightApps.get(packageName))){
                modified = android.support.v4.app.v.a(2130838028, true);
                customApps.add(new AppItem("flashlight", packageName, flashLightApps.get(packageName)));
                putRedDotShown("flashlight",true);
            } else if ((!galleryApps.isEmpty()) && galleryApps.containsKey(packageName)
                    && (TextUtils.isEmpty(galleryApps.get(packageName)) || className.equals(galleryApps.get(packageName)))){
                modified = android.support.v4.app.v.a(2130838029, true);
                customApps.add(new AppItem("gallery", packageName, galleryApps.get(packageName)));
                putRedDotShown("gallery",true);
            } else if ((!clockApps.isEmpty()) && clockApps.containsKey(packageName)
                    && (TextUtils.isEmpty(clockApps.get(packageName)) || className.equals(clockApps.get(packageName)))){
                modified = android.support.v4.app.v.a(2130838020, true);
                customApps.add(new AppItem("clock", packageName, clockApps.get(packageName)));
                putRedDotShown("clock",true);
            } else if ((!calendarApps.isEmpty()) && calendarApps.containsKey(packageName)
                    && (TextUtils.isEmpty(calendarApps.get(packageName)) || className.equals(calendarApps.get(packageName)))){
                modified = android.support.v4.app.v.a(2130838017, true);
                customApps.add(new AppItem("calendar", packageName, calendarApps.get(packageName)));
                putRedDotShown("calendar",true);
            } else if ((!calculatorApps.isEmpty()) && calculatorApps.containsKey(packageName)
                    && (TextUtils.isEmpty(calculatorApps.get(packageName)) || className.equals(calculatorApps.get(packageName)))){
                modified = android.support.v4.app.v.a(2130838016, true);
                customApps.add(new AppItem("calculator", packageName, calculatorApps.get(packageName)));
                putRedDotShown("calculator",true);
            } else if ((!fileApps.isEmpty()) && fileApps.containsKey(packageName)
                    && (TextUtils.isEmpty(fileApps.get(packageName)) || className.equals(fileApps.get(packageName)))){
                modified = android.support.v4.app.v.a(2130838027, true);
                customApps.add(new AppItem("file", packageName, fileApps.get(packageName)));
                putRedDotShown("file",true);
            } else {
                // No map matched, so the code falls back to handlers that the manager resolves,
                // taking the first result as the default.
                List<ResolveInfo> dialerActivities = mhotseatAppManager.queryDialerActivities();
                if (!dialerActivities.isEmpty()) {
                    String defaultPhonePackage = dialerActivities.get(0).activityInfo.packageName;
                    String defaultPhoneClass = dialerActivities.get(0).activityInfo.name;
                    // The default dialer package may also provide the contacts and messaging apps
                    if(TextUtils.equals(packageName,defaultPhonePackage)){
                        if(className.toLowerCase().contains("people")){
                            // Contacts and phone are assigned only once until clearRedDotCache is
                            // called. The message assignment on this path is not guarded and can
                            // repeat.
                            if(!isRedDotShown("concat")){
                                modified = android.support.v4.app.v.a(2130838021, true);
                                customApps.add(new AppItem("concat", packageName, defaultPhoneClass));
                                putRedDotShown("concat",true);
                            }
                        }else if(className.toLowerCase().contains("mms")){
                            modified = android.support.v4.app.v.a(2130838033, true);
                            customApps.add(new AppItem("message", packageName, defaultPhoneClass));
                            typeByClassName.put(className, "message");
                            putRedDotShown("message",true);
                        }else{
                            if(!isRedDotShown("phone")){
                                modified = android.support.v4.app.v.a(2130838035, true);
                                customApps.add(new AppItem("phone", packageName, defaultPhoneClass));
                                typeByClassName.put(className, "phone");
                                putRedDotShown("phone",true);
                            }
                        }
                        return modified != null ? modified : icon;
                    }
                }

                ResolveInfo smsActivity = mhotseatAppManager.queryMmsActivity();
                // The messaging fallback is skipped once a message icon has been assigned by any
                // path. Any class of the default SMS package matches.
                if(smsActivity != null && !isRedDotShown("message")){
                    String defaultSmsPackage = smsActivity.activityInfo.packageName;
                    String defaultSmsClass = smsActivity.activityInfo.name;
                    if(TextUtils.equals(packageName,defaultSmsPackage)){
                        modified = android.support.v4.app.v.a(2130838033, true);
                        customApps.add(new AppItem("message", packageName, defaultSmsClass));
                        typeByClassName.put(className, "message");
                        putRedDotShown("message",true);
                        return modified != null ? modified : icon;
                    }
                }

                List<ResolveInfo> cameraActivities = mhotseatAppManager.queryCameraActivities();
                if(!cameraActivities.isEmpty() && !isRedDotShown("camera")){
                    String defaultCameraPackage = cameraActivities.get(0).activityInfo.packageName;
                    String defaultCameraClass = cameraActivities.get(0).activityInfo.name;

                    // The camera check needs both the package and the class of the first resolved
                    // camera activity. The browser check below accepts any class of the package.
                    if(TextUtils.equals(packageName,defaultCameraPackage) && className.equals(defaultCameraClass)){
                        modified = android.support.v4.app.v.a(2130838018, true);
                        customApps.add(new AppItem("camera", packageName, defaultCameraClass));
                        putRedDotShown("camera",true);
                        return modified != null ? modified : icon;
                    }
                }

                List<ResolveInfo> browserActivities = mhotseatAppManager.queryBrowserActivities();
                if(!browserActivities.isEmpty() && !isRedDotShown("browser")){
                    String defaultBrowserPackage = browserActivities.get(0).activityInfo.packageName;
                    String defaultBrowserClass = browserActivities.get(0).activityInfo.name;
                    if(TextUtils.equals(packageName,defaultBrowserPackage)){
                        modified = android.support.v4.app.v.a(2130838015, true);
                        customApps.add(new AppItem("browser", packageName, defaultBrowserClass));
                        putRedDotShown("browser",true);
                        return modified != null ? modified : icon;
                    }
                }

                // Well-known packages, each matched at most once
                if(!isRedDotShown("setting") && TextUtils.equals(packageName, "com.android.settings")){
                    modified = android.support.v4.app.v.a(2130838039, true);
                    customApps.add(new AppItem("setting", packageName, ""));
                    putRedDotShown("setting",true);
                    return modified != null ? modified : icon;
                }

                if(!isRedDotShown("music") && TextUtils.equals(packageName, "com.android.music")){
                    modified = android.support.v4.app.v.a(2130838034, true);
                    customApps.add(new AppItem("music", packageName, ""));
                    putRedDotShown("music",true);
                    return modified != null ? modified : icon;
                }

                if(!isRedDotShown("email") && TextUtils.equals(packageName, "com.android.email")){
                    modified = android.support.v4.app.v.a(2130838025, true);
                    customApps.add(new AppItem("email", packageName, ""));
                    putRedDotShown("email",true);
                    return modified != null ? modified : icon;
                }

                if(!isRedDotShown("facebook") && TextUtils.equals(packageName, "com.facebook.katana")){
                    modified = android.support.v4.app.v.a(2130838026, true);
                    customApps.add(new AppItem("facebook", packageName, ""));
                    putRedDotShown("facebook",true);
                    return modified != null ? modified : icon;
                }

                if(!isRedDotShown("youtube") && TextUtils.equals(packageName, "com.google.android.youtube")){
                    modified = android.support.v4.app.v.a(2130838041, true);
                    customApps.add(new AppItem("youtube", packageName, ""));
                    putRedDotShown("youtube",true);
                    return modified != null ? modified : icon;
                }

                if(!isRedDotShown("chrome") && TextUtils.equals(packageName, "com.android.chrome")) {
                    modified = android.support.v4.app.v.a(2130838019, true);
                    customApps.add(new AppItem("chrome", packageName, ""));
                    putRedDotShown("chrome",true);
                    return modified != null ? modified : icon;
                }

                if(!isRedDotShown("wechat") && TextUtils.equals(packageName, "com.tencent.mm")){
                    modified = android.support.v4.app.v.a(2130838040, true);
                    customApps.add(new AppItem("wechat", packageName, ""));
                    putRedDotShown("wechat",true);
                    return modified != null ? modified : icon;
                }

                if(!isRedDotShown("qq") && (TextUtils.equals(packageName, "com.tencent.mobileqq") || TextUtils.equals(packageName, "com.tencent.mobileqqi")) ){
                    modified = android.support.v4.app.v.a(2130838036, true);
                    customApps.add(new AppItem("qq", packageName, ""));
                    putRedDotShown("qq",true);
                    return modified != null ? modified : icon;
                }

                if(!isRedDotShown("download") && TextUtils.equals(packageName, "com.android.providers.downloads.ui")){
                    modified = android.support.v4.app.v.a(2130838023, true);
                    customApps.add(new AppItem("download", packageName, ""));
                    putRedDotShown("download",true);
                    return modified != null ? modified : icon;
                }

                if(!isRedDotShown("map") && TextUtils.equals(packageName, "com.google.android.apps.maps")){
                    modified = android.support.v4.app.v.a(2130838030, true);
                    customApps.add(new AppItem("map", packageName, ""));
                    putRedDotShown("map",true);
                    return modified != null ? modified : icon;
                }

                if(!isRedDotShown("dubrowser") && TextUtils.equals(packageName, "com.baidu.browser.inter")){
                    modified = android.support.v4.app.v.a(2130837748, true);
                    customApps.add(new AppItem("dubrowser", packageName, ""));
                    putRedDotShown("dubrowser",true);
                    return modified != null ? modified : icon;
                }

                if(!isRedDotShown("duboost") && TextUtils.equals(packageName, "com.daldato.optimizer.duplay")){
                    modified = android.support.v4.app.v.a(2130837747, true);
                    customApps.add(new AppItem("duboost", packageName, ""));
                    putRedDotShown("duboost",true);
                    return modified != null ? modified : icon;
                }

                if(!isRedDotShown("dusavepowser") && TextUtils.equals(packageName, "com.daldato.dxbs")){
                    modified = android.support.v4.app.v.a(2130837757, true);
                    customApps.add(new AppItem("dusavepowser", packageName, ""));
                    putRedDotShown("dusavepowser",true);
                    return modified != null ? modified : icon;
                }

                if(!isRedDotShown("dulock") && TextUtils.equals(packageName, "com.evsavel.duprivacylock")){
                    modified = android.support.v4.app.v.a(2130837756, true);
                    customApps.add(new AppItem("dulock", packageName, ""));
                    putRedDotShown("dulock",true);
                    return modified != null ? modified : icon;
                }
            }
            // Reached when a map matched, or when no fallback matched at all. If modified is null,
            // the original icon is returned.
            return modified != null ? modified : icon;
        }
        // Reached when custom apps exist but none of them matched this component.
        return icon;
    }

    /**
     * Check the external storage, if there's less than 5m, return false
     * @return true if there's more than 5M space in external storage
     */
    public static boolean hasEnoughStorage() {
        // Any state other than MEDIA_MOUNTED, including read-only, gives false without querying
        // sizes.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return false;
        }

        long spaceLeft = getAvailableStorageMb();

        // The comparison is strict, so exactly 5 MB counts as not enough. An error while reading
        // sizes gives 0 and therefore also false.
        return spaceLeft > 5;
    }

    /**
     * Free space on external storage in whole megabytes, truncated.
     */
    private static long getAvailableStorageMb() {
        long ret = 0;
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long blockSize = stat.getBlockSize();

            // blockSize is a long, so the product is computed in 64 bits. Example: 10,000 blocks
            // of 4096 bytes is 40,960,000 bytes; divided by 1024 that is 40,000, and divided by
            // 1024 again it is 39 after truncation.
            long storageSize = stat.getAvailableBlocks() * blockSize / 1024 / 1024;

            return storageSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}

/*
 * Screen helpers reading metrics from the application context or the launcher activity: sizes,
 * density conversions, system bar heights, size classes, immersive flags and a bitmap brightness
 * test. Where the platform API differs by release, getScreenHeight and hasNavigationBar branch on
 * SDK_INT, using reflection or older signals and falling back to DisplayMetrics values. The
 * size-class checks build on getScreenHeight and getScreenWidth.
 */
package com.baidu.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.baidu.launcher.i18n.util.LayoutModeUtil;
import com.baidu.util.log.ErrorLogger;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;

import java.lang.reflect.Method;

public final class DipUtils {

	/**
	 * Cached reflected height getter; the SDK level does not change at runtime, so it only holds
	 * the method for one branch.
	 */
	private static Method displayHeightMethod = null;

	public static int getScreenWidth(){
		Context context = LauncherApplication.getAppContext();
		// Returns 0 when no application context exists yet.
		return context == null?0:context.getResources().getDisplayMetrics().widthPixels;
	}

	@TargetApi(13)
	public static int getScreenHeight(){
		Context context = LauncherApplication.getAppContext();
		int height = 0;
		int sdkVersion = android.os.Build.VERSION.SDK_INT;
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		// Below 13 the metrics height is used as is; from 13 on, reflection or getRealSize asks
		// the display for its raw or real height, and any failure falls back to the metrics
		// height.
		if (sdkVersion < 13) {
			height = dm.heightPixels;
		} else if (sdkVersion == 13){
			
			try {
				if(displayHeightMethod == null){
					displayHeightMethod = display.getClass().getMethod("getRealHeight");
				}
				height = (Integer) displayHeightMethod.invoke(display);
			}catch (Exception e) {
				height = dm.heightPixels;
			}
		}else if (sdkVersion > 13 && sdkVersion < 17) {
			try {
				if(displayHeightMethod == null){
					displayHeightMethod = display.getClass().getMethod("getRawHeight");
				}
				height = (Integer) displayHeightMethod.invoke(display);
			} catch (Exception e) {
				height = dm.heightPixels;
			}
		} else {// >= 17;
			try {
				Point point = new Point();
				Method method = Display.class.getMethod("getRealSize",
						Point.class);
				method.invoke(display, point);
				height = point.y;

			} catch (Exception e) {

				height = dm.heightPixels;
			}
		}
		
		return height;
	}
    public static int getNavigationBarHeight() {
         Context context = LauncherApplication.getAppContext();
         int result = 0;
         if (context != null) {
             Resources resources = context.getResources();
             // getIdentifier returns 0 when the framework defines no such dimen, leaving the
             // result at 0.
             int resourceId = resources.getIdentifier("navigation_bar_height",
                    "dimen", "android");
             if (resourceId > 0) {
                 result = resources.getDimensionPixelSize(resourceId);
             }
         }

         return result;
    }

	/**
	 *	判断当前设备是否有NavigationBar或者(HardwareKeys)
	 */
	public static boolean hasNavigationBar(){

		// Needs the launcher activity to exist, since every branch dereferences it.
		Activity activity = Launcher.getActivity();
		boolean hasNavigationBar = false;

		//API level 17 (>= 4.2)
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
			{
				WindowManager windowManager = activity.getWindowManager();
				Display display = windowManager.getDefaultDisplay();
				DisplayMetrics realDisplayMetrics = new DisplayMetrics();
				display.getRealMetrics(realDisplayMetrics);

				int realHeight = realDisplayMetrics.heightPixels;
				int realWidth = realDisplayMetrics.widthPixels;

				DisplayMetrics displayMetrics = new DisplayMetrics();
				display.getMetrics(displayMetrics);

				int displayHeight = displayMetrics.heightPixels;
				int displayWidth = displayMetrics.widthPixels;

				// On 17 and up a bar is inferred when the real display exceeds the app's usable
				// area in either dimension, e.g. real height 1920 against 1794 usable.
				hasNavigationBar = (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
			}
		}
		else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			// api >= 14, below level 17
			boolean hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();
			boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

			// On 14 to 16 a bar is assumed unless the device has both a permanent menu key and a
			// back key.
			hasNavigationBar = !hasMenuKey || !hasBackKey;
		}
		else{
			//api < 14
			Resources resources = activity.getResources();
			int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
			// Below 14 the framework's own config flag is read, giving false when it is not
			// defined.
			hasNavigationBar = id > 0 ? resources.getBoolean(id) : false;
		}

		return hasNavigationBar;
	}
	
	public static float dpToPxExact(float dp) {
		final float scale = getDensity();
		return dp * scale;
	}

	public static float getDensity() {
		return LauncherApplication.getAppContext().getResources().getDisplayMetrics().density;
	}

	public static int getStatusBarHeight() {
		int result = 0;
		Resources resources = LauncherApplication.getAppContext().getResources();

		int resourceId = resources.getIdentifier("status_bar_height","dimen", "android");
		if (resourceId > 0) {
			result = resources.getDimensionPixelSize(resourceId);
		}
		
		//获取状态条高度失败了？那么使用默认值。
		if(result <= 0){
			// Falls back to the app's default dimen when the framework value is missing or not
			// positive.
			result = ColorUtil.getDimensionPixelSize(R.dimen.llauncher_default_status_bar_height);
		}
		
		return result;
	}
	public static void enableImmersive(View layoutRoot) {

		// Applied only when LayoutModeUtil reports the mode enabled; the flags keep a stable
		// layout and hide the status bar.
		if(LayoutModeUtil.isEnabled() && layoutRoot != null){
            layoutRoot.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    public static void disableImmersive(View layoutRoot) {
        if(layoutRoot != null){
            // Setting 0 clears every system UI flag on the view, not just those enableImmersive
            // set.
            layoutRoot.setSystemUiVisibility(0);
        }
    }

	public static int dpToPx(float dp) {
		final float scale = LauncherApplication.getAppContext()
				.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel, e.g. 3dp at density 1.5 is 4.5, giving 5; dpToPxExact keeps
		// the fraction.
		return Math.round(dp * scale);
	}

	public static boolean isLowDensity() {
		boolean lowDensity = false;
		try {
			DisplayMetrics metrics = LauncherApplication.getAppContext()
					.getResources().getDisplayMetrics();
			// DENSITY_MEDIUM is 160 dpi, so only screens below it count as low; an exception reads
			// as not low.
			if (metrics != null && metrics.densityDpi < DisplayMetrics.DENSITY_MEDIUM) {
				lowDensity = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return lowDensity;
	}

	public static boolean isMediumDensity() {
		boolean mediumDensity = false;
		try {
			DisplayMetrics metrics = LauncherApplication.getAppContext()
					.getResources().getDisplayMetrics();
			if (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
				mediumDensity = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return mediumDensity;
	}

	public static boolean isSmallScreen() {
		// Compares the shorter side in pixels; exactly 480 counts as small, while isLargeScreen
		// needs more than 1080.
		return Math.min(getScreenHeight(), getScreenWidth()) == 480;
	}

	public static boolean isLargeScreen() {
		return Math.min(getScreenHeight(),getScreenWidth()) > 1080;
	}

	/** An extra-large screen (a tablet): the configuration's screen size says so. */
	public static boolean isXLargeScreen() {
		int size = LauncherApplication.getAppContext().getResources().getConfiguration().screenLayout
				& android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= android.content.res.Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

    /**
     * 判断这张图片是不是亮色, true为亮，false为暗
     *
     * @param bmp 你准备判断的图片
     */
    public static boolean isBrightBitmap(Bitmap bmp) {
        // Starts true, so a recycled bitmap or any thrown error reports bright.
        boolean bright = true;
        int pixColor;
        int alpha;
        int red;
        int green;
        int blue;
        long sumColor = 0;
        int aveColor;
        int num = 0;

        if (!bmp.isRecycled()) {
            try {
                int bmpW = bmp.getWidth();
                int bmpH = bmp.getHeight();
                int[] pix = new int[bmpW * bmpH];

                bmp.getPixels(pix, 0, bmpW, 0, 0, bmpW, bmpH);

                // Samples about 5000 pixels evenly: a 1000x1000 bitmap gives step 200, and bitmaps
                // under 5000 pixels use every pixel.
                int step = bmpW * bmpH / 5000;
                if (step == 0) {
                    step = 1;
                }

                for (int i = 0; i < pix.length; i += step) {
                    pixColor = pix[i];
                    alpha = Color.alpha(pixColor);
                    red = Color.red(pixColor);
                    green = Color.green(pixColor);
                    blue = Color.blue(pixColor);
                    // Luminance with weights 0.3, 0.6 and 0.1 for red, green and blue, alpha
                    // ignored; white adds 255, pure red adds 76.
                    sumColor += (red * 3 + green * 6 + blue) / 10;
                    num++;
                }

                // An empty bitmap leaves num at 0, so this division throws and the catch keeps the
                // result true.
                aveColor = (int) (sumColor / num);

                bright = (aveColor > 200) ? true : false;
            } catch (Throwable e) {
                ErrorLogger.logThrowable(e);
            }
        }
        return bright;
    }
}

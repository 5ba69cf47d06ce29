/*
 * Static lookups into the application's Resources and assets, so callers can fetch drawables,
 * colors, strings, dimensions and integers by resource id without holding a Context. The Resources
 * object is captured once when the class is first loaded; openAsset goes through the application
 * context and returns null instead of throwing.
 */
package com.baidu.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;

import java.io.IOException;
import java.io.InputStream;

public final class ColorUtil {
	/**
	 * Read during class initialization, so the application context must already exist before any
	 * method here is first called.
	 */
	private static Resources resources = LauncherApplication.getAppContext()
			.getResources();

	public static Drawable getDrawable(int id) {
		Drawable drawable = resources.getDrawable(id);
		return drawable;
	}

	public static int getColor(int id) {
		int color = resources.getColor(id);
		return color;
	}

	public static String[] getStringArray(int id) {
		String[] strArr = resources.getStringArray(id);
		return strArr;
	}

	public static String getString(int id) {
		String str = resources.getString(id);
		return str;
	}

	public static int getDimensionPixelSize(int id) {
		int dimen = resources.getDimensionPixelSize(id);
		return dimen;
	}

	public static int getInteger(int id) {
		int intValue = resources.getInteger(id);
		return intValue;
	}

    //open asset, using me instead of "LauncherApplication.getAppContext().getAssets().open(...)"
    public static InputStream openAsset(String assetname) {
        InputStream ins = null;
	    try {
            ins = LauncherApplication.getAppContext().getAssets().open(assetname);
        } catch (IOException e) {
	        e.printStackTrace();
        }

        return ins;
    }

}

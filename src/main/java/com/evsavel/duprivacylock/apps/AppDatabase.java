/*
 * Builds and reads the app-lock records. initAppDatabase seeds the apps_lock table with every
 * launcher app, but only while the table is empty. The query methods read rows back through the
 * apps content provider into AppRecord objects, and setAppLocked updates one row and then sends a
 * broadcast. Each record's pageCount comes from a per-package level map that is loaded lazily from
 * the recommend.xml asset and cached for the instance; -1 means no level. Cursor columns 1, 2 and
 * 4 to 7 are read by position, so they depend on the provider's column order.
 */
package com.evsavel.duprivacylock.apps;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.v;

import com.evsavel.duprivacylock.base.BasePreferences;
import com.evsavel.duprivacylock.lockdb.LockDbHelper;
import com.evsavel.duprivacylock.receiver.AppRecord;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppDatabase {

	/**
	 * Null until loadRecommendConfig succeeds; it stays null if the asset cannot be opened or
	 * read.
	 */
	private HashMap<String, Integer> recommendLevels;
	private Context context;
	private LockDbHelper dbHelper;

	public AppDatabase(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Scans all installed packages, not only launchable ones, and builds a fresh unlocked record
	 * for the first exact name match. Returns null when no package matches.
	 */
	public final AppRecord getInstalledApp(String packageName) {
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
		PackageManager pm = context.getPackageManager();
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo p = packages.get(i);
			if (packageName.equals(p.packageName)) {
				AppRecord item = new AppRecord();
				item.appName = p.applicationInfo.loadLabel(pm).toString();
				item.packageName = p.packageName;
				item.time = System.currentTimeMillis();
				item.lockType = 0;
				item.status = 1;
				// System apps get sortOrder 0 and all other apps get 1.
				if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
					item.sortOrder = 0;
				} else {
					item.sortOrder = 1;
				}
				item.pageCount = getRecommendLevel(item.packageName);
				return item;
			}
		}
		return null;
	}

	public final ArrayList<AppRecord> getUnshownApps(int showState) {
		ArrayList<AppRecord> list = new ArrayList<AppRecord>();
		Cursor cursor = null;
		try {
			// the selection always uses show = 0, whatever showState is
			cursor = context.getContentResolver().query(
					BasePreferences.getAppsProviderUri(context), 
					null, 
					"show = " + 0,
					null, 
					"recommend");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					AppRecord item = new AppRecord();
					item.appName = cursor.getString(1);
					item.packageName = cursor.getString(2);
					item.time = cursor.getLong(4);
					item.lockType = cursor.getInt(5);
					item.sortOrder = cursor.getInt(6);
					item.status = cursor.getInt(7);
					item.pageCount = getRecommendLevel(item.packageName);
					list.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Excludes rows whose recommend value is -1 and returns the rest in ascending recommend order.
	 * Any query error yields an empty list, not an exception.
	 */
	public final ArrayList<AppRecord> getRecommendedApps() {
		ArrayList<AppRecord> list = new ArrayList<AppRecord>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					BasePreferences.getAppsProviderUri(context), 
					null, 
					"recommend > -1 ",
					null, 
					"recommend");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					AppRecord item = new AppRecord();
					item.appName = cursor.getString(1);
					item.packageName = cursor.getString(2);
					item.time = cursor.getLong(4);
					item.lockType = cursor.getInt(5);
					item.sortOrder = cursor.getInt(6);
					item.status = cursor.getInt(7);
					item.pageCount = getRecommendLevel(item.packageName);
					list.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Returns the cached level for pkg, or -1 when pkg is null or not in the map. The first call
	 * triggers the asset load.
	 */
	private int getRecommendLevel(String pkg) {
		if(null == recommendLevels) {
			loadRecommendConfig();
		}
		if(pkg != null && recommendLevels.containsKey(pkg)) {
			return recommendLevels.get(pkg).intValue();
		}
		else {
			return -1;
		}
	}

	/**
	 * Returns the package names of rows with show = 0 and lock = 0. A failed query gives an empty
	 * array, never null.
	 */
	public final String[] getUnlockedHiddenPackages() {
		ArrayList<String> list = new ArrayList<String>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					BasePreferences.getAppsProviderUri(context), 
					new String[] { "packageName" }, 
					"show = 0 and lock = 0",
					null, 
					"lock");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					list.add(cursor.getString(0));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		final String[] arr = new String[list.size()];
		return list.toArray(arr);
	}

	public final void loadRecommendConfig() {
		try {
			// The null check makes the asset load happen at most once per instance, so later calls
			// do nothing.
			if (recommendLevels == null) {
				InputStream input = context.getAssets().open("recommend.xml");
				recommendLevels = v.b(input);
				input.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void initAppDatabase() {
		// Locking on the class object means two instances in this process cannot interleave the
		// empty-table check with the inserts.
		synchronized (AppDatabase.class) {
			List<AppRecord> appRecords = new ArrayList<AppRecord>();
			PackageManager packageManager = context.getPackageManager();
			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			// Only activities that answer MAIN/LAUNCHER are listed, so an app with several
			// launcher activities produces one record per activity.
			List<ResolveInfo> apps = packageManager.queryIntentActivities(mainIntent, 0);
			for (int i = 0; i < apps.size(); i++) {
				ResolveInfo info = apps.get(i);
				AppRecord item = new AppRecord();
				item.appName = info.loadLabel(packageManager).toString();
				item.packageName = info.activityInfo.packageName;
				item.time = System.currentTimeMillis();
				item.lockType = 0;
				item.status = 1;
				if ((info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
					item.sortOrder = 0;
				} else {
					item.sortOrder = 1;
				}
				item.pageCount = getRecommendLevel(item.packageName);
				appRecords.add(item);
			}
			try {
				dbHelper = new LockDbHelper(context);
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
			SQLiteDatabase database = dbHelper.getReadableDatabase();
			long DataCount = DatabaseUtils.queryNumEntries(database, "apps_lock");
			// fill the table only on first run
			if (DataCount == 0) {
				// All inserts run in one transaction and commit together once
				// setTransactionSuccessful has been called.
				database.beginTransaction();
				for (int i = 0; i < appRecords.size(); i++) {
					database.insert("apps_lock", null, v.a(appRecords.get(i)));
				}
				database.setTransactionSuccessful();
				database.endTransaction();
			}
		}
	}

	
	public static void setAppLocked(Context context, String packageName, boolean toLock) {
		ContentValues values = new ContentValues();
		if (toLock) {
			values.put("lock", 0);
		} else {
			values.put("lock", 1);
		}
		context.getContentResolver().update(
				BasePreferences.getAppsProviderUri(context), 
				values, 
				"packageName = ?",
				new String[] { packageName });
		// After the row update, a broadcast goes out on the action named by BasePreferences,
		// carrying tag = -1.
		Intent intent = new Intent(BasePreferences.getSwitchReceiverName(context));
		intent.putExtra("tag", -1);
		context.sendBroadcast(intent);
	}

}

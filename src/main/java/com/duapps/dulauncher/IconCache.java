/*
 * Keeps one icon, label and content description per activity and user in cacheEntries, filled on
 * first lookup by resolveEntry while the caller holds the lock on that map. An icon is taken first
 * from a per-theme file under iconCacheDir; otherwise it is drawn from the activity and handed to
 * IconSaveTask, which writes the file and records it in bitmapsByPath. With no activity record,
 * lookup falls back to a preloaded file in app storage, then a package-wide entry, then a per-user
 * default bitmap. Default bitmaps are built once per user and compared by reference to tell
 * whether an icon is the default.
 */
package com.duapps.dulauncher;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.launcher.i18n.compat.ActivityRecord;
import com.baidu.launcher.i18n.compat.AppCatalog;
import com.baidu.launcher.i18n.compat.AppRecordQuery;
import com.baidu.launcher.i18n.compat.AppUserHandle;
import com.baidu.launcher.i18n.theme.ThemeManager;
import com.baidu.util.PreferenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Cache of application icons.
 */
public final class IconCache {

	/**
	 * Ends with a slash, so cache file names are appended to it directly.
	 */
	String iconCacheDir;
    /**
     * Decoded on-disk icons keyed by full file path; filled both by getCachedIcon and by
     * IconSaveTask after it writes a file.
     */
    final HashMap<String, Bitmap> bitmapsByPath;

    /**
     * One bitmap per user, reused so that isDefaultIcon can compare by reference.
     */
    private final HashMap<AppUserHandle, Bitmap> defaultIconsByUser = new HashMap<AppUserHandle, Bitmap>();

    /**
     * Guarded by synchronizing on the map itself. Package-wide entries share this map under a
     * component whose class name is ".".
     */
    public final HashMap<CacheKey, IconCacheEntry> cacheEntries = new HashMap<CacheKey, IconCacheEntry>(50);

    private final Context context;
    private final PackageManager packageManager;
    private final AppCatalog iconUtilsHelper;
    private final AppRecordQuery iconResolver;

    /**
     * Density used for every drawable load and for badged activity icons.
     */
    private int largeIconDensity;

    public IconCache(Context context) {
    	
    	bitmapsByPath = new HashMap<String, Bitmap>(50);
    	iconCacheDir = LauncherApplication.getAppContext().getApplicationContext().getFilesDir().getAbsolutePath() + "/iconcache/";
    	
        final ActivityManager activityManager =
            (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        this.context = context;
        packageManager = context.getPackageManager();
        iconUtilsHelper = AppCatalog.getInstance(this.context);
        iconResolver = AppRecordQuery.getInstance(this.context);

        largeIconDensity = activityManager.getLauncherLargeIconDensity();

        AppUserHandle myUserHandle = AppUserHandle.myUserHandle();
        // The current user's default icon is built eagerly; other users' default icons are built
        // on first request by getDefaultBitmap.
        defaultIconsByUser.put(myUserHandle, createDefaultIcon(myUserHandle));
    }

    /**
     * Remove any records for the supplied ComponentName.
     */
    public final void removeEntry(ComponentName componentName,
    		AppUserHandle userHandle) {
        synchronized (cacheEntries) {
            cacheEntries.remove(new CacheKey(componentName, userHandle));
        }
    }

    /**
     * Remove any records for the supplied package name.
     */
    public final void removePackageEntries(String packageName,
    		AppUserHandle userHandle) {
    	
        // Matching keys are collected first and removed afterwards, because removing from the map
        // while iterating its key set would throw ConcurrentModificationException. The
        // package-wide entry matches too, since it carries the same package name.
        HashSet<CacheKey> removed = new HashSet<CacheKey>();
        synchronized (cacheEntries) {
        	
            for (CacheKey key : cacheEntries.keySet()) {
                if (key.component.getPackageName().equals(packageName) &&
                        key.user.equals(userHandle)) {
                    removed.add(key);
                }
            }
            
            for (CacheKey key : removed) {
                cacheEntries.remove(key);
            }
        }
    }

    /**
     * Empty out the cache.
     */
    public final void clear() {
        synchronized (cacheEntries) {
            cacheEntries.clear();
        }
    }

    /**
     * Remove entries whose icons are smaller than the configured icon size.
     */
    public final void removeSmallEntries(LauncherConfig config) {
        // An entry is dropped if either side is below iconSizePx: with 96 px, a 72 by 96 icon
        // goes. Entries with no icon are kept.
        synchronized (cacheEntries) {
        	Iterator<Map.Entry<CacheKey, IconCacheEntry>> iter = cacheEntries.entrySet().iterator();
        	while (iter.hasNext()) {
        		Map.Entry<CacheKey, IconCacheEntry> entry = iter.next();
        		IconCacheEntry iconEntry = entry.getValue();
        		if(iconEntry.icon != null && (iconEntry.icon.getWidth() < config.iconSizePx || 
	        			iconEntry.icon.getHeight() < config.iconSizePx)){
	        		iter.remove();
	        	}
        	}
        }
    }

    /**
     * Fill in "info" with the icon, label and content description for "info2".
     */
    public final void fillItemIcon(AppEntry info, ActivityRecord info2, HashMap<Object, CharSequence> labelCache) {
        synchronized (cacheEntries) {
            // Looks up info2's user without the package-icon fallback; labels are shared with
            // other lookups through labelCache.
            IconCacheEntry entry = resolveEntry(info.componentName, info2, labelCache, info2.getUser(), false);
            info.title = entry.label;
            info.iconBitmap = entry.icon;
            info.contentDescription = entry.contentDescription;
        }
    }

    /**
     * Retrieves the entry from the cache.  If the entry is not present, it will be created.
     */
    public final Bitmap getIntentIcon(Intent intent,
    		AppUserHandle userHandle) {
        return getIntentIconForKey(intent, null, userHandle, true);
    }

    /**
     * The packageName and useLowResIcon arguments do not affect the result. With no intent, or an
     * intent naming no component, the user's default bitmap is returned. If the resolver gives no
     * record, resolveEntry takes its no-record path with the package icon allowed.
     */
    private Bitmap getIntentIconForKey(Intent intent, String packageName,
    		AppUserHandle userHandle, boolean useLowResIcon) {
        Bitmap b = null;
        synchronized (cacheEntries) {
            ComponentName component = intent != null ? intent.getComponent() : null;
            if (component == null) {
            	b = getDefaultBitmap(userHandle);
            } else {
                IconCacheEntry entry = resolveEntry(component,
                        iconResolver.resolveActivity(intent, userHandle), null, userHandle, true);
                b = entry.icon;
            }
        }
        return b;
    }

    /**
     * Fill in "appInfo" with the icon and title for "intent", and whether the default icon is used.
     */
    public final void cacheIntentIcon(AppInfo appInfo, Intent intent,
    		AppUserHandle userHandle, boolean useLowResIcon) {
        // Unlike getIntentIconForKey, this dereferences intent, so intent must be non-null.
        // usingDefaultIcon is true only when the cached bitmap is the very instance held as the
        // user's default.
        synchronized (cacheEntries) {
            ComponentName component = intent.getComponent();
            if (component == null) {
            	appInfo.icon = getDefaultBitmap(userHandle);
                appInfo.title = "";
                appInfo.usingDefaultIcon = true;
            } else {
                IconCacheEntry entry = resolveEntry(component,
                        iconResolver.resolveActivity(intent, userHandle), null, userHandle, true);
                appInfo.icon = entry.icon;
                appInfo.title = entry.label;
                appInfo.usingDefaultIcon = isDefaultIcon(entry.icon, userHandle);
            }
        }
    }

    /** The icon of the activity that intent starts, for this user. */
    public final Bitmap getIcon(Intent intent) {
        return getIntentIcon(intent, AppUserHandle.myUserHandle());
    }

    /** The icon of the activity that intent starts, for the given user. */
    public final Bitmap getIcon(Intent intent, AppUserHandle user) {
        return getIntentIcon(intent, user);
    }

    /**
     * Wraps resolveInfo as an ActivityRecord for the current user and returns the cached or newly
     * built icon, without the package-icon fallback.
     */
    public final Bitmap getIcon(ComponentName component, ResolveInfo resolveInfo) {
        AppUserHandle user = AppUserHandle.myUserHandle();
        synchronized (cacheEntries) {
            return resolveEntry(component, new ActivityRecord(resolveInfo, packageManager, user),
                    null, user, false).icon;
        }
    }

    public final void getTitleAndIcon(AppInfo appInfo, Intent intent) {
        cacheIntentIcon(appInfo, intent, AppUserHandle.myUserHandle(), false);
    }

    private Drawable defaultIcon() {
        return loadDrawable(Resources.getSystem(),
                android.R.mipmap.sym_def_app_icon);
    }

    /**
     * Falls back to the system's generic app icon when the resource is missing or loads as null.
     */
    public final Drawable loadDrawable(Resources resources, int resId) {
        Drawable icon = null;
        try {
            icon = resources.getDrawableForDensity(resId, largeIconDensity);
        } catch (Resources.NotFoundException e) {
        }
        return icon != null ? icon : defaultIcon();
    }

    /**
     * A package that cannot be found, or a resource id of 0, yields the generic icon.
     */
    public final Drawable loadPackageDrawable(String packageName, int iconRessourceId) {
        Resources resources = null;
        try {
            resources = packageManager.getResourcesForApplication(packageName);
        } catch (PackageManager.NameNotFoundException e) {
        }
        
        return (resources != null) && (iconRessourceId != 0) ?
                loadDrawable(resources, iconRessourceId) : defaultIcon();
    }

    public final int getLargeIconDensity() {
        return largeIconDensity;
    }

    /**
     * Uses the activity's own icon resource from its application's resources, with the same
     * fallbacks as loadPackageDrawable.
     */
    public final Drawable loadActivityIcon(ActivityInfo activityInfo) {
        Resources resources = null;
        try {
            ApplicationInfo appinfo = activityInfo.applicationInfo;
            resources = packageManager.getResourcesForApplication(appinfo);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return resources != null && activityInfo.getIconResource() != 0 ?
                loadDrawable(resources, activityInfo.getIconResource()) : defaultIcon();
    }

    /*
     * Default icon for the given userHandle
     */
    private Bitmap createDefaultIcon(AppUserHandle userHandle) {
    	
        // The generic app icon is badged for the user before being drawn into a new bitmap.
        Drawable defaultIconDrawable = defaultIcon();
        Drawable badgedDefaultDrawable =
                iconUtilsHelper.getBadgedDrawable(defaultIconDrawable, userHandle);

        // Each side is at least 1 pixel, because createBitmap rejects zero or negative sizes, and
        // a drawable with no intrinsic size reports -1.
        Bitmap defaultIcon = Bitmap.createBitmap(
                Math.max(badgedDefaultDrawable.getIntrinsicWidth(), 1),
                Math.max(badgedDefaultDrawable.getIntrinsicHeight(), 1),
                TouchUtils.defaultBitmapConfig);
        
        Canvas canvas = new Canvas(defaultIcon);
        badgedDefaultDrawable.setBounds(0, 0, defaultIcon.getWidth(), defaultIcon.getHeight());
        badgedDefaultDrawable.draw(canvas);
        // Detaches the bitmap from the canvas once drawing is done.
        canvas.setBitmap(null);

        return defaultIcon;
    }

    /**
     * Returns the default icon for the given user, creating it if needed.
     */
    public final Bitmap getDefaultBitmap(AppUserHandle userHandle) {
    	
        // Created once per user and then reused, so later calls return the same instance that
        // isDefaultIcon compares against.
        if (!defaultIconsByUser.containsKey(userHandle)) {
            defaultIconsByUser.put(userHandle, createDefaultIcon(userHandle));
        }
        
        return defaultIconsByUser.get(userHandle);
    }

    public final Bitmap getComponentIcon(
    		ComponentName component, ActivityRecord appEntry, HashMap<Object, CharSequence> labelCache) {
    	
    	// The themed file cache is checked first, without taking the lock. On a miss, a null
    	// component or appEntry gives null instead of a default icon.
    	Bitmap bitmap = getCachedIcon(component);
    	 if(bitmap != null)
    		 return bitmap; 

        synchronized (cacheEntries) {
            if (appEntry != null && component != null) {
                IconCacheEntry entry = resolveEntry(component, appEntry, labelCache, appEntry.getUser(), false);
                bitmap = entry.icon;
            }
            else{
            	bitmap = null;
            }
        }
        return bitmap;
    }

    private Bitmap getCachedIcon(ComponentName component){
    	Bitmap bitmap = null;
    	
    	// Any exception here, such as one from a null component, ends in a null result.
    	try {
    		ThemeManager.getInstance();
        	String currentPkg = PreferenceUtil.getStringWithDefault("theme_pkg", "default");
        	
        	// The path joins the directory, package, class and current theme id with dots. Package
        	// p, class p.Main and theme default give <dir>p.p.Main.default, the same form
        	// IconSaveTask writes.
        	String iconPath = String.format("%s%s.%s.%s",
        			iconCacheDir, component.getPackageName(), component.getClassName(), currentPkg);
        	
        	bitmap = bitmapsByPath.get(iconPath);
        	
        	// Only a miss in memory reads the file, and a decoded bitmap is kept for later calls.
        	if (bitmap == null) {
        		File fd = new File(iconPath);
    			if (fd.exists()) {
    				bitmap = BitmapFactory.decodeFile(iconPath);
    				if (bitmap != null) {
    					bitmapsByPath.put(iconPath, bitmap);
					}
				}
			}
		} catch (Exception e) {
		}
    	
    	return bitmap;
    }
    
    public final boolean isDefaultIcon(Bitmap icon, AppUserHandle user) {
        // Compares references, so a bitmap that merely looks like the default does not count.
        return defaultIconsByUser.get(user) == icon;
    }

    /**
     * Find an entry of "app" in the cache. Creates and caches a new
     * entry if no entry is found.
     *
     */
    private IconCacheEntry resolveEntry(
    		ComponentName componentName, ActivityRecord info, HashMap<Object, CharSequence> labelCache,
    		AppUserHandle userHandle, boolean usePackageIcon) {
    	
    	// Set only when a new entry gets a freshly drawn icon or a package icon, so cache hits
    	// never trigger a write.
    	boolean addToDisk = false;

        // Callers must hold the cacheEntries lock, and every caller in this class does.
        CacheKey cacheKey = new CacheKey(componentName, userHandle);
        IconCacheEntry entry = cacheEntries.get(cacheKey);

        // Icon not found, fetch icon and label. if usePackageIcon is set to true,
        // load generic package icon for any activity in the package.
        if (entry == null) {
            entry = new IconCacheEntry();
            // Stored before it is filled, so later lookups get this same object.
            cacheEntries.put(cacheKey, entry);
            
            if (info != null) {
                // Labels are cached under the record's own component name, which can differ from
                // componentName.
                ComponentName key = info.getComponentName();
                if (labelCache != null && labelCache.containsKey(key)) {
                    entry.label = labelCache.get(key).toString();
                } else {
                    entry.label = info.getLabel().toString();
                    if (labelCache != null) {
                        labelCache.put(key, entry.label);
                    }
                }
                // The content description is the label badged for the user.
                entry.contentDescription = iconUtilsHelper.getBadgedLabel(entry.label, userHandle);
                
                Bitmap bitmap = getCachedIcon(key);
                if(bitmap != null){
                	entry.icon = bitmap;
                }
                else{
                	// With no themed file, the badged icon is rendered at largeIconDensity, passed
                	// through chooseIconForComponent and marked for saving.
                	Bitmap icon = TouchUtils.createIcon(info.getBadgedIcon(largeIconDensity), context);
                	entry.icon = TouchUtils.chooseIconForComponent(
                			context, icon, componentName);
                	addToDisk = true;
                }
            } else {
            	// Without an activity record, the label starts empty and only a package entry can
            	// supply one.
            	entry.label = "";
            	Bitmap bitmap = loadPreloadedIcon(componentName, userHandle);
            	if(bitmap != null){
            		entry.icon = bitmap;
            	}
            	else{
            		if (usePackageIcon) {
                        IconCacheEntry packageEntry = getPackageEntry(
                                componentName.getPackageName(), userHandle);
                        if (packageEntry != null) {
                            entry.icon = packageEntry.icon;
                            entry.label = packageEntry.label;
                            // A package icon found here is saved under this activity's file name.
                            addToDisk = packageEntry.icon != null;
                        }
                    }
                    
                    if (entry.icon == null) {
                    	entry.icon = getDefaultBitmap(userHandle);
                    }
            	}
            }
        }
        
        if(addToDisk){
        	Bitmap bitmap = entry.icon;
        	
        	if(bitmap != null){
        		if(componentName != null){
        			// The file is named after componentName, not after the record's component.
        			IconSaveTask task = new IconSaveTask(this, componentName.getPackageName(), 
            				componentName.getClassName(), bitmap);
            		task.execute();
        		}
        	}
        }

        return entry;
    }

    /**
     * Drops every entry of the package for the user, then rebuilds the package-wide entry and
     * overrides its label and icon with whatever non-empty values are given. Activity entries are
     * rebuilt on their next lookup.
     */
    public final void updateCacheEntry(String packageName, AppUserHandle userHandle, Bitmap icon, CharSequence title){
    	removePackageEntries(packageName, userHandle);
    	
    	IconCacheEntry entry = getPackageEntry(packageName, userHandle);
    	
    	if(!TextUtils.isEmpty(title)){
    		entry.label = title;
    	}
    	
    	if(icon != null){
    		entry.icon = TouchUtils.createIcon(new BitmapDrawable(context.getResources(), icon), context);
    	}
    }

    /**
     * Find an entry of "packageName" in the cache, creating it if needed.
     */
    private IconCacheEntry getPackageEntry(String packageName,
    		AppUserHandle userHandle) {
    	
        // The class name "." marks the package-wide entry in the same map as activity entries.
        ComponentName cn = new ComponentName(packageName, ".");
        CacheKey cacheKey = new CacheKey(cn, userHandle);
        IconCacheEntry entry = cacheEntries.get(cacheKey);

        if (entry == null) {
        	
            entry = new IconCacheEntry();
            entry.label = "";
            cacheEntries.put(cacheKey, entry);
            
            // An unknown package keeps the empty label and falls back to a preloaded file, so the
            // icon may stay null.
            try {
                ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
                entry.label = info.loadLabel(packageManager);
                entry.icon = TouchUtils.createIcon(info.loadIcon(packageManager), context);
            }catch (PackageManager.NameNotFoundException e) {
			}
            
            if (entry.icon == null) {
            	entry.icon = loadPreloadedIcon(cn, userHandle);
            }
        }

        return entry;
    }

    private Bitmap loadPreloadedIcon(ComponentName component, AppUserHandle userHandle) {
        String filename = iconFileName(component);
        FileInputStream in = null;
        Bitmap result = null;
        final String componentName = component.flattenToShortString();

        // Only the current user has preloaded files; other users get null.
        if (userHandle.equals(AppUserHandle.myUserHandle())) {
            ByteArrayOutputStream outArrayStream = new ByteArrayOutputStream();
            
            // Reads the whole file from app private storage in 1 KB chunks. A missing file is
            // silent, and a file that cannot be decoded only logs a warning.
            try {
                in = context.openFileInput(filename);
                
                int bufSize = 1024;
                byte[] buffer = new byte[bufSize];
                int nRead;
                
                while ((nRead = in.read(buffer, 0, buffer.length)) >= 0) {
                	outArrayStream.write(buffer, 0, nRead);
                }
                
                result = BitmapFactory.decodeByteArray(outArrayStream.toByteArray(), 0,
                        outArrayStream.size());
                
                if (result == null) {
                    Log.w("Launcher.IconCache", "failed to decode pre-load icon for " + componentName);
                }
            } catch (FileNotFoundException e) {
            }catch (IOException e) {
                Log.w("Launcher.IconCache", "failed to read pre-load icon for: " + componentName, e);
            }finally{
            	try {
					outArrayStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
            	
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    Log.d("Launcher.IconCache", "failed to manage pre-load icon file: " + componentName, e);
                }	
            }
        }

        return result;
    }

    /**
     * Path separators become underscores because openFileInput takes a bare file name. Package p
     * with class p.Main flattens to p/.Main and gives icon_p_.Main.
     */
    private static String iconFileName(ComponentName cn) {
        return "icon_" + cn.flattenToShortString().replace(File.separatorChar, '_');
    }
}

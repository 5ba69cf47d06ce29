/*
 * Decides which installed app fills each hotseat slot, using per-category asset lists (lines of
 * "package" or "package/class") checked against the launcher activities of system apps, or a
 * user's saved list when one exists. The singleton constructor first indexes system launcher
 * activities, then loads the custom list from private storage. Only when that list is empty does
 * it read all twelve category assets into maps, so otherwise the category getters return null.
 * applyHotseatOverride maps hotseat screens 0 to 3 to the dialer, sms, camera and browser assets,
 * takes the first launchable match, and falls back to PackageManager intent queries, caching what
 * they find in the category maps. saveCustomApps writes the custom list in the same line format
 * that readCustomApps parses.
 */
package com.baidu.launcher.i18n.hotseat;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.baidu.util.ColorUtil;
import com.duapps.dulauncher.AppItem;
import com.duapps.dulauncher.AppSettings;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HotseatAppManager {

    /**
     * Shared instance, created on the first getInstance call and kept for the life of the process.
     */
    private static HotseatAppManager instance;
    /**
     * Set once in the constructor when the saved file held at least one parsable entry; nothing in
     * this class changes it afterwards.
     */
    private boolean hasCustomAppList;
    private ArrayList<AppItem> customApps;
    /**
     * Non-null only while saveCustomApps runs; it is closed and reset in that method's finally
     * block.
     */
    private BufferedWriter customAppsWriter;

    /**
     * One single-entry map (package to activity class) per launcher activity of a system app,
     * appended by loadLauncherActivities and scanned by isLaunchableEntry.
     */
    private ArrayList<LinkedHashMap<String, String>> launcherActivities = new ArrayList<>();

    /**
     * Category maps from package to activity class, kept in insertion order so the first entry
     * follows the asset's line order. They stay null when a custom list exists; the dialer, sms,
     * camera and browser maps may also gain entries from the fallbacks in applyHotseatOverride.
     */
    private LinkedHashMap<String, String> dialerApps;
    private LinkedHashMap<String, String> calendarApps;
    private LinkedHashMap<String, String> galleryApps;
    private LinkedHashMap<String, String> smsApps;
    private LinkedHashMap<String, String> browserApps;
    private LinkedHashMap<String, String> settingApps;
    private LinkedHashMap<String, String> contactApps;
    private LinkedHashMap<String, String> clockApps;
    private LinkedHashMap<String, String> calculatorApps;
    private LinkedHashMap<String, String> fileApps;
    private LinkedHashMap<String, String> cameraApps;
    private LinkedHashMap<String, String> flashlightApps;
    /**
     * Context from the first getInstance call; the query helpers and findActivityName use it,
     * while some public methods take their own context argument.
     */
    private Context context;
    private HotseatAppManager(Context context) {
        this.context = context;
        // Must run before any readHotseatMap call, because isLaunchableEntry compares asset
        // entries against the list this builds.
        loadLauncherActivities(true);
        customApps = readCustomApps(this.context, "customIconAppList");
        // Any custom entry skips the asset reading entirely, leaving every category map null.
        if (customApps.size() > 0) {
            hasCustomAppList = true;
        } else {
            InputStream contact_app_asset = ColorUtil.openAsset("hotseat/contact");
            InputStream dialer_asset = ColorUtil.openAsset("hotseat/dialer");
            InputStream sms_asset = ColorUtil.openAsset("hotseat/sms");
            InputStream camera_asset = ColorUtil.openAsset("hotseat/camera");
            InputStream broswer_app_asset = ColorUtil.openAsset("hotseat/browser");
            InputStream setting_app_asset = ColorUtil.openAsset("hotseat/setting");
            InputStream flashlight_app_asset = ColorUtil.openAsset("hotseat/flashlight");
            InputStream gallery_app_asset = ColorUtil.openAsset("hotseat/gallery");
            InputStream clock_app_asset = ColorUtil.openAsset("hotseat/clock");
            InputStream calender_app_asset = ColorUtil.openAsset("hotseat/calender");
            InputStream calculator_app_asset = ColorUtil.openAsset("hotseat/calculator");
            InputStream file_app_asset = ColorUtil.openAsset("hotseat/file");
            // Each call with needQueryClassname true keeps package-only lines with an empty class,
            // and closes the asset stream.
            contactApps = readHotseatMap(this.context, contact_app_asset, true);
            dialerApps = readHotseatMap(this.context, dialer_asset, true);
            smsApps = readHotseatMap(this.context, sms_asset, true);
            cameraApps = readHotseatMap(this.context, camera_asset, true);
            browserApps = readHotseatMap(this.context, broswer_app_asset, true);
            settingApps = readHotseatMap(this.context, setting_app_asset, true);
            flashlightApps = readHotseatMap(this.context, flashlight_app_asset, true);
            galleryApps = readHotseatMap(this.context, gallery_app_asset, true);
            clockApps = readHotseatMap(this.context, clock_app_asset, true);
            calendarApps = readHotseatMap(this.context, calender_app_asset, true);
            calculatorApps = readHotseatMap(this.context, calculator_app_asset, true);
            fileApps = readHotseatMap(this.context, file_app_asset, true);
        }
    }

    public final boolean hasCustomApps() {
        return hasCustomAppList;
    }

    /**
     * Writes one line per item as "package/icon:class", e.g. package a.b, icon ic, class a.b.Main
     * gives "a.b/ic:a.b.Main". The cached list and flag from the constructor are not updated here.
     */
    public final void saveCustomApps(Context context, List<AppItem> customApps) {
        try {
            // A fresh writer is opened on each call because the finally block nulls it;
            // MODE_PRIVATE replaces the file's previous contents rather than appending.
            if (customAppsWriter == null) {
                customAppsWriter = new BufferedWriter(new OutputStreamWriter(context.openFileOutput("customIconAppList", Context
                        .MODE_PRIVATE)));
            }
            for (AppItem item : customApps) {
                // Mutates the caller's item so a missing icon is written as an empty segment,
                // giving "a.b/:a.b.Main".
                if (item.getIconName() == null) {
                    item.setIconName("");
                }
                String content = item.getPackageName() + "/" + item.getIconName() + ":" + item.getClassName();
                customAppsWriter.write(content);
                customAppsWriter.newLine();
            }

        } catch (Exception e) {
            // A failure on one item stops the loop, but the lines already buffered are still
            // flushed in finally.
            e.printStackTrace();
        } finally {
            try {
                if (customAppsWriter != null) {
                    customAppsWriter.flush();
                    customAppsWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reset so the next save reopens, and therefore truncates, the file.
            customAppsWriter = null;
        }

    }

    // 读取本地的自定义app文件
    private static ArrayList<AppItem> readCustomApps(Context context, String customPath) {
        InputStream is = null;
        BufferedReader buffreader = null;
        // A missing file makes openFileInput throw; the catch leaves this list empty, which the
        // constructor treats as "no custom list".
        ArrayList<AppItem> customlist = new ArrayList<AppItem>();
        try {
            is = context.openFileInput(customPath);
            buffreader = new BufferedReader(new InputStreamReader(is));
            String line = null;
            while (null != (line = buffreader.readLine())) {
                // Splits on ":" first, then on "/": "a.b/:a.b.Main" gives class "a.b.Main", and
                // "a.b/" gives ["a.b"] because trailing empty strings are dropped, so the icon
                // stays "". Lines without ":" are skipped.
                String[] splitApp = line.split(":");
                if (splitApp.length > 1) {
                    String[] iconNames = splitApp[0].split("/");
                    String classnames = splitApp[1];
                    String packagenames = iconNames[0];
                    String iconname = "";
                    if (iconNames.length > 1) {
                        iconname = iconNames[1];
                    }
                    // Argument order is class, package, icon, unlike the package-first order of
                    // the file line.
                    AppItem item = new AppItem(classnames, packagenames, iconname);
                    customlist.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (buffreader != null) {
                    buffreader.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return customlist;
    }

    // 返回自定义的app对象
    public final ArrayList<AppItem> getCustomApps() {
        // Holds the list read at construction, not what later saveCustomApps calls wrote; empty
        // when no file existed.
        return customApps;
    }

    // 返回文件模块对应的行为 key：包名 value：该包名对应的classname
    public final LinkedHashMap<String, String> getFileApps() {
        // Null whenever a custom list was found at construction; the same holds for every category
        // getter below.
        return fileApps;
    }

    // 返回计算器模块对应的行为
    public final LinkedHashMap<String, String> getCalculatorApps() {
        return calculatorApps;
    }

    // 返回日历模块对应的行为
    public final LinkedHashMap<String, String> getCalendarApps() {
        return calendarApps;
    }

    // 返回闹钟模块对应的行为
    public final LinkedHashMap<String, String> getClockApps() {
        return clockApps;
    }

    // 返回画廊模块对应的行为
    public final LinkedHashMap<String, String> getGalleryApps() {
        return galleryApps;
    }

    // 返回手电筒模块对应的行为
    public final LinkedHashMap<String, String> getFlashlightApps() {
        return flashlightApps;
    }

    // 返回设置模块对应的行为
    public final LinkedHashMap<String, String> getSettingApps() {
        return settingApps;
    }

    // 返回联系人模块对应的行为
    public final LinkedHashMap<String, String> getContactApps() {
        return contactApps;
    }

    // 返回dialer模块对应的行为
    public final LinkedHashMap<String, String> getDialerApps() {
        return dialerApps;
    }

    // 返回短信模块对应的行为
    public final LinkedHashMap<String, String> getSmsApps() {
        return smsApps;
    }

    // 返回相机模块对应的行为
    public final LinkedHashMap<String, String> getCameraApps() {
        return cameraApps;
    }

    // 返回浏览器模块对应的行为
    public final LinkedHashMap<String, String> getBrowserApps() {
        return browserApps;
    }


    // 单例模式获取实例
    public static HotseatAppManager getInstance(Context context) {
        // Only the first context is stored; the argument of later calls is ignored.
        if (instance == null) {
            instance = new HotseatAppManager(context);
        }
        return instance;
    }

    // 创建hotseat change之前的预判断，根据container以及screen，预估可能正常添加的行为
    @TargetApi(19)
    public final void applyHotseatOverride(Context context, ContentValues contentValues) {

        long container = contentValues.getAsLong("container");
        String screenValue = contentValues.getAsString("screen");
        contentValues.getAsString("cellX");
        contentValues.getAsString("cellY");
        // -101：hotseat容器
        if (container == -101L) {
            // 电话(screen:0) 短信(screen:1) 相机(screen:2) 浏览器(screen:3)
            String fileName = "";
            // "2" gives 2 and selects the camera asset; null or "abc" gives -1, so no asset is
            // chosen and contentValues is left unchanged.
            int screen = parseIntOrDefault(screenValue, -1);
            if (screen != -1) {
                AppSettings.ensureInitialized();
                switch (screen) {
                    case 0:
                        fileName = "hotseat/dialer";
                        break;
                    case 1:
                        fileName = "hotseat/sms";
                        break;
                    case 2:
                        fileName = "hotseat/camera";
                        break;
                    case 3:
                        fileName = "hotseat/browser";
                        break;
                    // Screens above 3 also leave fileName empty, so the block below is skipped.
                    default:
                        break;
                }
            }
            String packageName = "";
            String classname = "";
            // 如果存在指定到屏幕的文本，而且能顺利打开，执行以下逻辑。
            if (!TextUtils.isEmpty(fileName)) {
                InputStream fis = ColorUtil.openAsset(fileName);
                // Once the asset opens, packageName and className are always written back, as
                // empty strings when neither the asset nor the fallback query found an app.
                if (fis != null) {
                    // 逐个判断是否能正常打开
                    LinkedHashMap<String, String> hotseatMap = readHotseatMap(context, fis, false);
                    // 如果存在默认的支持的app，取第一个Item
                    if (!hotseatMap.isEmpty()) {
                        // The map holds at most one entry here, since readHotseatMap with false
                        // stops at the first launchable line.
                        Map.Entry<String, String> item = hotseatMap.entrySet().iterator().next();
                        packageName = item.getKey();
                        classname = item.getValue();
                    } else {
                        // 如果电话匹配的模式
                        if (TextUtils.equals("hotseat/dialer", fileName)) {
                            // The asset gave no launchable app, so the first activity the system
                            // reports for the category is used instead.
                            List<ResolveInfo> dialerActivities = queryDialerActivities();
                            if (!dialerActivities.isEmpty()) {
                                packageName = dialerActivities.get(0).activityInfo.packageName;
                                classname = dialerActivities.get(0).activityInfo.name;
                                // 把hotseat对应的可正常打开app，添加到缓存中
                                if (dialerApps != null && !dialerApps.containsKey(packageName)) {
                                    dialerApps.put(packageName, classname);
                                }
                            }
                            // 查询短信的状态
                        } else if (TextUtils.equals("hotseat/sms", fileName)) {
                            ResolveInfo mmsActivity = queryMmsActivity();
                            if (mmsActivity != null) {
                                packageName = mmsActivity.activityInfo.packageName;
                                classname = mmsActivity.activityInfo.name;
                                if (smsApps != null && !smsApps.containsKey(packageName)) {
                                    smsApps.put(packageName, classname);
                                }
                            }
                            // 查询相机的状态
                        } else if (TextUtils.equals("hotseat/camera", fileName)) {
                            List<ResolveInfo> listCamera = queryCameraActivities();
                            if (!listCamera.isEmpty()) {
                                packageName = listCamera.get(0).activityInfo.packageName;
                                classname = listCamera.get(0).activityInfo.name;
                                if (cameraApps != null && !cameraApps.containsKey(packageName)) {
                                    cameraApps.put(packageName, classname);
                                }
                            }
                            // 查询浏览器的状态
                        } else if (TextUtils.equals("hotseat/browser", fileName)) {
                            List<ResolveInfo> listBroswer = queryBrowserActivities();
                            if (!listBroswer.isEmpty()) {
                                packageName = listBroswer.get(0).activityInfo.packageName;
                                classname = listBroswer.get(0).activityInfo.name;
                                if (browserApps != null && !browserApps.containsKey(packageName)) {
                                    browserApps.put(packageName, classname);
                                }
                            }
                        }
                    }
                    // 写入hotseat的包名和类名
                    contentValues.put("packageName", packageName);
                    contentValues.put("className", classname);
                }

            }
        }

    }

    /**
     * Returns the parsed value, or defaultValue for null or non-numeric input; "3" gives 3, "x"
     * prints a stack trace and gives the default.
     */
    private static int parseIntOrDefault(String string, int defaultValue) {
        int value = defaultValue;
        if (string != null) {
            try {
                value = Integer.parseInt(string);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return value;
    }

    /**
     * True only if the package is installed and some system launcher activity maps that package to
     * exactly this class. Non-system apps, and classes that are not launcher entries, yield false.
     */
    private boolean isLaunchableEntry(Context context, String packageName, String classname) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(classname)) {
            return false;
        }

        boolean isLaunchable = false;
        try {
            PackageManager pm = context.getPackageManager();
            // Throws NameNotFoundException for a package that is not installed, handled below as
            // not launchable.
            ApplicationInfo ai = pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            if (ai != null) {
                // Entries are single-key maps, so each get(packageName) is non-empty only for that
                // package's own entry; e.g. {a.b: a.b.Main} matches ("a.b", "a.b.Main") but not
                // ("a.b", "a.b.Other").
                for (int i = 0; i < launcherActivities.size(); i++) {
                    LinkedHashMap<String, String> eachLauncherActivities = launcherActivities.get(i);
                    if (!TextUtils.isEmpty(eachLauncherActivities.get(packageName)) && TextUtils.equals
                            (eachLauncherActivities.get(packageName), classname)) {
                        isLaunchable = true;
                        break;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            isLaunchable = false;
        }
        return isLaunchable;
    }

    /**
     * Static check that the PackageManager knows the package, with null or empty names counted as
     * not installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (packageName == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return ai != null;
        } catch (PackageManager.NameNotFoundException err) {
            return false;
        }
    }

    /**
     * Finds activities that can view an http URI from a browsable link, i.e. web browsers.
     */
    public final List<ResolveInfo> queryBrowserActivities() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(Uri.parse("http://"), null);
        return queryActivities(intent);

    }

    /**
     * Finds activities that handle an image-capture request.
     */
    public final List<ResolveInfo> queryCameraActivities() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return queryActivities(intent);
    }

    /**
     * Returns the activity for the fixed mms component if it resolves, otherwise one handling the
     * sms/mms directory MIME type, or null when neither resolves.
     */
    public final ResolveInfo queryMmsActivity() {
        ResolveInfo resolveInfo = null;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setClassName("com.android.mms", "com.android.mms.ui.ConversationList");
        PackageManager pm = context.getPackageManager();
        ResolveInfo info = pm.resolveActivity(intent, 32);
        if (info != null) {
            resolveInfo = info;
        } else {
            // Reached only when the explicit component is absent, so the type-based query picks
            // whatever messaging app the system resolves.
            Intent intentDefault = new Intent();
            intentDefault.setAction(Intent.ACTION_MAIN);
            intentDefault.addCategory(Intent.CATEGORY_DEFAULT);
            intentDefault.setType("vnd.android-dir/mms-sms");
            ResolveInfo resolveInfoDefault = pm.resolveActivity(intentDefault, 32);
            if (resolveInfoDefault != null) {
                resolveInfo = resolveInfoDefault;
            }
        }
        return resolveInfo;
    }

    /**
     * Rebuilds nothing; each call appends to launcherActivities, so it is run once from the
     * constructor.
     */
    private void loadLauncherActivities(boolean refresh) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> list = queryActivities(intent);
        for (int i = 0; i < list.size(); i++) {
            int flags = list.get(i).activityInfo.applicationInfo.flags;
            // Only system apps enter the list, which is what restricts isLaunchableEntry to
            // preinstalled apps.
            if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                ResolveInfo ri = list.get(i);
                String packageName = ri.activityInfo.packageName;
                String className = ri.activityInfo.name;
                LinkedHashMap<String, String> model = new LinkedHashMap<>();
                model.put(packageName, className);
                launcherActivities.add(model);
            }
        }
    }

    public final List<ResolveInfo> queryDialerActivities() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setAction(Intent.ACTION_DIAL);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return queryActivities(intent);
    }

    /**
     * Shared wrapper that returns an empty list when the PackageManager query throws.
     */
    private List<ResolveInfo> queryActivities(Intent intent) {
        List<ResolveInfo> list = new ArrayList<>();
        try {
            PackageManager pm = context.getPackageManager();
            list = pm.queryIntentActivities(intent, 32);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private LinkedHashMap<String, String> readHotseatMap(Context context, InputStream inputStream, boolean
            needQueryClassname) {
        // The stream is closed in finally, so callers must not reuse it.
        InputStream is = inputStream;
        LinkedHashMap<String, String> hotseatMap = new LinkedHashMap<>();
        BufferedReader buffreader = null;
        try {
            buffreader = new BufferedReader(new InputStreamReader(is));
            String line = null;
            while (null != (line = buffreader.readLine())) {
                // "a.b/a.b.Main" gives package a.b and class a.b.Main; "a.b" gives an empty class;
                // a line with three or more segments also leaves the class empty.
                String[] splitApp = line.split("/");
                if (splitApp.length > 0) {
                    String packagename = splitApp[0];
                    String classname = "";
                    if (splitApp.length == 2) {
                        classname = splitApp[1];
                    }
                    if (!TextUtils.isEmpty(packagename)) {
                        if (TextUtils.isEmpty(classname)) {
                            // Only the single-pick mode resolves a missing class through the
                            // package's launch intent; that lookup may return null.
                            if (!needQueryClassname) {
                                classname = findActivityName(packagename);
                                String message = "classname is null," + packagename + ":" + classname;
                            }
                        }
                        if (!TextUtils.isEmpty(classname)) {
                            // The first launchable line wins and ends reading, so the map never
                            // holds more than one launchable entry.
                            if (isLaunchableEntry(context, packagename, classname)) {
                                hotseatMap.put(packagename, classname);
                                break;
                            }
                        } else if (needQueryClassname) {
                            hotseatMap.put(packagename, classname);
                        }
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (buffreader != null) {
                    buffreader.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return hotseatMap;
    }

    /**
     * Resolves the class of the package's launch activity; any exception, or no resolved activity,
     * yields null.
     */
    private String findActivityName(String appPackageName) {
        String name = null;
        try {
            PackageManager pm = context.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(appPackageName);
            ResolveInfo info = pm.resolveActivity(intent, 32);
            if (info != null) {
                name = info.activityInfo.name;
            }
        } catch (Exception e) {
        }
        return name;
    }
}

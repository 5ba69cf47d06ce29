/*
 * Reports memory figures parsed from /proc/meminfo and frees memory by killing processes. Both
 * readers fill the same 1024-byte buffer and match keys only at line starts. As a result, only the
 * first 1024 bytes are seen, and an instance must not be read from two threads at once.
 * killBackgroundApps first kills other home-screen packages, then kills running non-system
 * processes that are not on the current list. It records the clean time, and getWhitelist uses
 * that time to decide whether the resource whitelist applies on the next call.
 */
package com.baidu.dulauncher.innerwidget;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import com.duapps.dulauncher.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * reads the memory information and kills background processes
 * 
 */
public final class MemoryManager {
    private Context context;
    /**
     * Shared scratch buffer for both meminfo readers; each read overwrites it.
     */
    private byte[] buffer = new byte[1024];
    /**
     * Milliseconds after the last clean during which getWhitelist returns emptyList instead of the
     * resource whitelist.
     */
    private static int cacheTtl = 9000;
    private ArrayList<String> whitelist = new ArrayList<String>();
    /**
     * Zero until the first clean, so the first call always finds the cacheTtl window passed.
     */
    private long lastCleanTime;
    /**
     * Added to the list killBackgroundApps consults whenever it is missing. It is appended to that
     * list object itself, so it stays there for later calls.
     */
    public String keepPackage = "";
    private ArrayList<String> emptyList = new ArrayList<String>();

    /**
     * memory manager
     * @param cntx
     */
    public MemoryManager(Context cntx) {
        this.context = cntx;
    }

    /**
     * get available memroy form the system file
     * @return available memory information
     */
    public final long getAvailableMemory() {
        // Returns MemFree plus Cached in bytes, or 0 if the file cannot be read. A line not found
        // in the buffer contributes 0.
        long available = 0;

        try {
            FileInputStream fileInput = new FileInputStream("/proc/meminfo");
            // read returns -1 on an empty file, which skips the loop entirely.
            int binarySize = fileInput.read(buffer);
            fileInput.close();
            int buffersize = buffer.length;
            long cached = 0;
            long freeMem = 0;
            // Stops once both values are nonzero. Each pass starts at a line start: the inner
            // while moves i to the newline and the for's i++ steps past it. For example, the
            // "SwapCached" line is never taken as "Cached".
            for (int i = 0; i < binarySize && (freeMem == 0 || cached == 0); i++) {
                if (matchesAt(buffer, i, "MemFree")) {
                    // Skips the key only; parseMemValue skips the colon and spaces itself.
                    i += 7;
                    freeMem = parseMemValue(buffer, i);
                } else if (matchesAt(buffer, i, "Cached")) {
                    i += 6;
                    cached = parseMemValue(buffer, i);
                }
                while (i < buffersize && buffer[i] != '\n') {
                    i++;
                }
            }
            available = freeMem + cached;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
        return available;
    }

    /**
     * get total memory
     * @return total memory
     */
    public final long getTotalMemory() {
        // Returns MemTotal in bytes, or 0 on read failure or when the line is absent from the
        // first 1024 bytes.
        try {
            FileInputStream fileInput = new FileInputStream("/proc/meminfo");
            int binarySize = fileInput.read(buffer);
            fileInput.close();
            int buffersize = buffer.length;
            long  memTotal = 0;
            for (int i = 0; i < binarySize && memTotal == 0; i++) {
                if (matchesAt(buffer, i, "MemTotal")) {
                    i += 8;
                    memTotal = parseMemValue(buffer, i);
                }
                while (i < buffersize && buffer[i] != '\n') {
                    i++;
                }
            }
            return memTotal;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
        return 0;
    }

    /**
     * True only if target's characters equal the bytes starting at offset. offset plus the target
     * length must be strictly below data.length, so a key ending exactly at the buffer end does
     * not match.
     */
    private static boolean matchesAt(byte[] data, int offset, String target) {
        boolean match = false;
        int count = target.length();
        if (offset + count < data.length) {
            match = true;
            for (int i = 0; i < count; i++) {
                if (data[offset + i] != target.charAt(i)) {
                    match = false;
                    break;
                }
            }
        }
        return match;
    }

    /**
     * Finds the first digit run before the line's newline and returns it times 1024, since meminfo
     * values are in kB. Example: the bytes ":   2048 kB" give "2048", and 2048 << 10 = 2097152. A
     * line with no digits gives 0.
     */
    private static long parseMemValue(byte[] buffer, int offset) {
        while (offset < buffer.length && buffer[offset] != '\n') {
            if (buffer[offset] >= '0' && buffer[offset] <= '9') {
                int endOffset = offset + 1;
                while (endOffset < buffer.length && buffer[endOffset] >= '0'
                        && buffer[endOffset] <= '9') {
                    endOffset++;
                }
                // The String(byte[], hibyte, offset, count) constructor with hibyte 0 maps each
                // byte straight to a char.
                String str = new String(buffer, 0, offset, endOffset - offset);
                int memKb = 0;
                try {
                    // A digit run too long for an int throws here and is reported as 0.
                    memKb = Integer.parseInt(str);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The cast binds before the shift, so the shift is done in long and large kB
                // values do not overflow.
                return (long) memKb << 10;
            }
            offset++;
        }
        
        return 0;
    }
    
    /**
     * kill the other launchers and the background processes
     * @return the number of killed processes
     */
    public final int killBackgroundApps(int level) {
        // Returns how many running processes it tried to kill. The home-package kills are not
        // counted, and level is not read.
        int count = 0;
        int sdkVersion = Build.VERSION.SDK_INT;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        ArrayList<String> homes =  new ArrayList<String>();
        
        // Collects the package of every HOME activity except this app's own.
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
            List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(
                    intent, 0);
            String ownPackageName = context.getPackageName();
            if (launchers != null && launchers.size() > 0) {
                for (ResolveInfo info : launchers) {
                    String packageName = info.activityInfo.applicationInfo.packageName;
                    if (packageName != null && !packageName.equals(ownPackageName)) {
                        homes.add(packageName);
                        
                    }
                }
            }
            
        // One exception stops the remaining home kills but not the process sweep below.
        try {
                for (int i = 0; i < homes.size(); i++) {
                    // API 8 and later use killBackgroundProcesses; older versions use
                    // restartPackage.
                    if (sdkVersion >= 8) {
                        activityManager.killBackgroundProcesses(homes.get(i));
                    } else {
                        activityManager.restartPackage(homes.get(i));
                    }
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Within the cacheTtl window this is emptyList, so the resource whitelist is not applied.
        ArrayList<String> curWhiteList = getWhitelist();
        if (!curWhiteList.contains(keepPackage)) {
            curWhiteList.add(keepPackage);
        }
        List<ActivityManager.RunningAppProcessInfo> appList = activityManager.getRunningAppProcesses();
        if (appList != null) {
            int size = appList.size();
            for (int i = 0; i < size; i++) {
                String processName = appList.get(i).processName;
                try {
                    if (processName  != null) {
                        String msg = "process name: " + processName + "  "
                                + appList.get(i).importance;
                        ApplicationInfo applicationInfo = null;

                        // The process name is looked up as a package name. Names that are not
                        // packages, such as ones with a ":suffix", throw NameNotFoundException,
                        // which is logged and the process skipped.
                        applicationInfo = context.getPackageManager().getApplicationInfo(
                                processName, PackageManager.GET_UNINSTALLED_PACKAGES
                                        | PackageManager.GET_DISABLED_COMPONENTS);

                        // Kills only processes whose application is not flagged as system and
                        // whose name is not in the current list.
                        if ((appList.get(i).importance >= 0) &&
                              ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) &&
                              (!curWhiteList.contains(processName))) {
                            if (sdkVersion >= 8) {
                                activityManager.killBackgroundProcesses(processName);
                            } else {
                                activityManager.restartPackage(processName);
                            }
                            count++;

                            msg = "kill : " + processName + "  "
                                    + appList.get(i).importance;
                        }
                    }
                } catch (Exception e) {
                    Log.w("DXMemoryMgr", "Exception caught: " + e);
                }
            }
            // Recorded only when the running-process list was available.
            lastCleanTime = System.currentTimeMillis();
        }  
        return count;
    }

    /**
     * Returns the resource whitelist, loaded once and then reused, when more than cacheTtl ms have
     * passed since the last clean; otherwise returns emptyList. Example: cleans at t and t+5000 ms
     * use the whitelist, then emptyList; a clean at t+15000 ms uses the whitelist again.
     */
    private ArrayList<String> getWhitelist() {
        long timeSinceLastClean = System.currentTimeMillis() - lastCleanTime;

        if (timeSinceLastClean > cacheTtl) {
            if (whitelist.size() == 0) {
                String[] whitelist_packages = context.getResources().getStringArray(
                        R.array.whitelist_packages);
                for (String pkg : whitelist_packages) {
                    whitelist.add(pkg);
                }
            }
            return whitelist;
        } else {
            return emptyList; // do not use whitelist
        }
    }
}

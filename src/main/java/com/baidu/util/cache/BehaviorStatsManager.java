/*
 * Collects user behavior events as small JSON objects, groups them into batches, and either
 * appends a batch to a local file or uploads it together with the file's contents. recordEvent
 * queues each event; when no write or upload is in flight, it moves a batch into pendingBatch and
 * starts an AppendBehaviorThread or an UploadBehaviorThread. Those threads and the Volley
 * listeners share pendingBatch, storedCount and uploading, and they reset uploading when they
 * finish. Stored lines are JSON, URL-encoded and then Base64-encoded, one per line. Events older
 * than seven days are dropped when an upload is built. uploadAppList builds and sends a separate
 * payload listing installed packages.
 */
package com.baidu.util.cache;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.baidu.launcher.i18n.compat.AppCatalog;
import com.duapps.dulauncher.AppEntry;
import com.baidu.launcher.i18n.compat.AppRecordQuery;
import com.baidu.launcher.i18n.compat.AppUserHandle;
import com.baidu.launcher.i18n.api.ApiUrls;
import com.baidu.launcher.i18n.api.NetworkRequestManager;
import com.baidu.util.AppSettings;
import com.baidu.util.Base642;
import com.baidu.util.CompressUtil;
import com.baidu.util.DeviceInfo;
import com.baidu.util.log.ErrorLogger;
import com.duapps.dulauncher.LauncherApplication;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BehaviorStatsManager {
    private static BehaviorStatsManager instance;
    
    /**
     * True while a batch is being written or uploaded; while it is set, recordEvent only queues
     * events and leaves pendingBatch alone.
     */
    volatile boolean uploading = false;
    /**
     * Thread-safe queue of recorded events not yet moved into a batch.
     */
    private final ConcurrentLinkedQueue<JSONObject> pendingEvents = new ConcurrentLinkedQueue<JSONObject>();
    /**
     * The batch handed to the worker thread and the upload listeners; it is cleared and refilled
     * only while uploading is false.
     */
    final List<JSONObject> pendingBatch = new ArrayList<JSONObject>();
    /**
     * Lines in the local event file, counted at startup and raised by each successful append; a
     * successful upload resets it to 0.
     */
    volatile int storedCount;
    
    public static BehaviorStatsManager getInstance() {
        if(instance == null)
            instance = new BehaviorStatsManager();
        return instance;
    }
    
    private BehaviorStatsManager() {
        // A missing file is created here and counts as 0.
        storedCount = countLines(new File(StatConfig.userDataFile));
    }
    
    public final void recordEvent(String evtId, String...params) {
        // Events are recorded only after the user has agreed to the privacy terms; otherwise the
        // call does nothing.
        if(AppSettings.getInstance().getAgreePrivacy()) {
            JSONObject eventObj = buildEvent(evtId, System.currentTimeMillis(), params);
            if(eventObj == null)
                return;
            try {
                pendingEvents.add(eventObj);
            } catch (Throwable e) {
                ErrorLogger.logThrowable(e);
            }

            if (!uploading) {
                try {
                    pendingBatch.clear();

                    int total = pendingEvents.size();
                    int uploadCount = 0;
                    boolean needUpload = false;
                    // With 45 stored and 5 queued the total reaches 50, so all 5 are uploaded
                    // along with the file. With 0 stored and 12 queued, 10 are appended locally
                    // and 2 stay queued. With 3 queued nothing moves yet.
                    if (storedCount + total >= 50) {
                        uploadCount = total;
                        needUpload = true;
                    } else if (total >= 10) {
                        // ten events are appended to the local file without uploading
                        uploadCount = 10;
                        needUpload = false;
                    } else {
                        uploadCount = 0;
                        needUpload = false;
                    }

                    if (uploadCount > 0) {
                        List<JSONObject> mIncrement = new ArrayList<JSONObject>();
                        for (int i = 0; i < uploadCount; i++) {
                            // remove() throws on an empty queue, so each removal is checked first
                            // and the batch may come out shorter than uploadCount.
                            if(!pendingEvents.isEmpty()) {
                                mIncrement.add(pendingEvents.remove());
                            }
                        }
                        pendingBatch.addAll(mIncrement);
                        // Set before the thread starts, so a later recordEvent cannot clear
                        // pendingBatch while the thread uses it.
                        uploading = true;
                        if (needUpload) {
                            new UploadBehaviorThread(this).start();
                        } else {
                            new AppendBehaviorThread(this).start();
                        }
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds {eventId:[[eventTime, param...]]}; for example, id "a", time 5 and param "x" give
     * {"a":[[5,"x"]]}, and null or empty params give {"a":[[5]]}. Returns null only if building
     * the JSON throws.
     */
    private static JSONObject buildEvent(String eventId, long eventTime, String...params) {
        JSONObject eventObj = null;
        try {
            eventObj = new JSONObject();
            JSONArray mDataArr = new JSONArray();
            JSONArray mParamArr = new JSONArray();
            mParamArr.put(eventTime);
            if (params != null && params.length > 0) {
                for (String param : params) {
                    mParamArr.put(param);
                }
            }
            mDataArr.put(mParamArr);
            eventObj.put(eventId, mDataArr);
        } catch (Exception e) {
            e.printStackTrace();
            eventObj = null;
        }
        return eventObj;
    }
    
    /**
     * Reads the creation time back from the JSON text rather than the parsed structure. For
     * {"a":[[5,"x"]]}, splitting on ':' and then ',' leaves "[[5", and substring(2) gives "5".
     * With no params the piece is "[[5]]}", so the trailing "]]}" is cut as well. A missing time
     * or any parse failure keeps the event.
     */
    private static boolean isRecent(JSONObject obj) {
        try {
            String[] evtName = obj.toString().split(":");
            String[] evtParams = null;
            if (evtName.length > 1) {
                evtParams = evtName[1].split(",");
            }
            String timeStr = null;
            if (evtParams != null) {
                if (evtParams.length > 1)
                    timeStr = evtParams[0].substring(2);
                else
                    timeStr = evtParams[0].substring(2, evtParams[0].length() - 3);
            }
            if (!TextUtils.isEmpty(timeStr)) {
                long timeCreated = Long.valueOf(timeStr);
                long timeNow = System.currentTimeMillis();
                // events older than seven days are dropped
                if (timeNow > timeCreated + 604800000L) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
    
    /**
     * Returns 0 and creates an empty file when none exists; on an I/O error it returns the count
     * reached so far.
     */
    private static int countLines(File file) {
        int count = 0;
        try {
            if(!file.exists())
                file.createNewFile();
            else {
                InputStream is = new FileInputStream(file);
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                while(reader.readLine() != null) {
                    count++;
                }
                reader.close();
                is.close();
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }
    
    /**
     * Opens the file in append mode and writes each event as UTF-8 URL-encoded JSON, then Base64
     * with flag 2, one per line. Returns true for a null or empty list too, because only the open
     * and close run. Returns false on any exception, even if some lines were already written.
     */
    static boolean writeLocal(List<JSONObject> newData) {
        try {
            BufferedWriter writer = new BufferedWriter(new FileWriter(new File(StatConfig.userDataFile), true));
            if(newData != null && newData.size() > 0) {
                for(JSONObject data : newData) {
                    writer.write(Base642.encodeToString(URLEncoder.encode(data.toString(), "UTF-8").getBytes(), 2));
                    writer.newLine();
                }
            }
            writer.flush();
            writer.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * Reverses writeLocal line by line: Base64-decodes, then URL-decodes. Blank lines are skipped,
     * and lines that decode to empty text are logged and dropped. An exception partway returns the
     * lines read so far.
     */
    private static List<String> readLocal() {
        List<String> data = new ArrayList<String>();
        try {
            BufferedReader reader = new BufferedReader(new FileReader(new File(StatConfig.userDataFile)));
            String line;
            while((line = reader.readLine()) != null) {
                if(!TextUtils.isEmpty(line)) {
                    byte[] dec = Base642.decode(line, 2);
                    String decText = "";
                    try {
                        decText = URLDecoder.decode(new String(dec), "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(!TextUtils.isEmpty(decText)) {
                        data.add(decText);
                    } else {
                        ErrorLogger.logError("readLocal error!");
                    }
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
    
    /**
     * Parses each stored line back into JSON and keeps only the lines isRecent accepts; unparsable
     * lines are skipped.
     */
    private void appendLocalRecords(JSONArray dest) {
        List<String> localData = readLocal();
        if(localData != null && localData.size() > 0) {
            for(String line : localData) {
                try {
                    JSONObject obj = new JSONObject(line);
                    if(isRecent(obj))
                        dest.put(obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Puts the whole local file first, then the given batch, dropping stale events from both. It
     * then builds the payload and encrypts it with the secondary public key. Returns null on any
     * exception or out-of-memory error, and when nothing remains, since the empty array "[]" has
     * fewer than 5 characters.
     */
    byte[] buildUploadBody(List<JSONObject> jsonData) {
        try {
            JSONArray dataToSend = new JSONArray();
            appendLocalRecords(dataToSend);
            
            if(jsonData != null && jsonData.size() > 0) {
                for(JSONObject data : jsonData) {
                    if(isRecent(data))
                        dataToSend.put(data);
                }
            }
            if(dataToSend.toString().length() < 5)
                return null;
            
            byte[] content = StatParams2.buildPayload(dataToSend);
            
            return CompressUtil.encryptHybrid(content, StatConfig.publicKeySecondary);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            ErrorLogger.logThrowable(e);
            System.gc();
        }
        return null;
    }

    /**
     * Lists installed packages for every user profile as "package:flag", with flag 0 for system
     * apps and 1 for the rest. The comma-joined list is cut into chunks of at most 200 characters,
     * and up to nine chunks go into each event under id 990000, all with one timestamp. The events
     * are encrypted and posted through Volley; success stores the upload time, and failure only
     * logs.
     */
    public final void uploadAppList() {
        List<AppUserHandle> mUsers = AppCatalog.from(LauncherApplication.getAppContext()).getUserHandles();
        List<String> strApps = new ArrayList<String>();
        Map<String, Integer> apps = new HashMap<String, Integer>();

        AppRecordQuery query = AppRecordQuery.from(LauncherApplication.getAppContext());
        for(AppUserHandle user : mUsers) {
            List<AppEntry> allApps = query.queryByUser(null, user);
            
            for (int i = 0; i < allApps.size(); i++) {
                ApplicationInfo appInfo = allApps.get(i).getApplicationInfo();
                
                boolean isSystem = false;
                if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                    isSystem = true;
                }
                
                // this app itself is left out unless it is installed as a system app
                if(!isSystem && TextUtils.equals(DeviceInfo.getPackageName2(), appInfo.packageName))
                    continue;
                
                // The first entry for a package wins, so a package seen under several users is
                // listed once.
                if(!apps.containsKey(appInfo.packageName)) {
                    apps.put(appInfo.packageName, isSystem ? 0 : 1);
                }
            }
        }
        
        for(String packageName : apps.keySet()) {
            String line = packageName + ":" + apps.get(packageName);
            strApps.add(line);
        }
        
        if(strApps != null && strApps.size() > 0) {
            
            List<String> paramPool = new ArrayList<String>();
            String paramAll = TextUtils.join(String.valueOf(','), strApps);
            
            // split the list into chunks of at most 200 characters at comma boundaries
            int maxLen = 200;
            int remainingLen = paramAll.length();
            while(remainingLen > maxLen) {
                String param = null;
                // If index 199 is a comma, the chunk is the first 199 characters; if index 200 is,
                // the first 200; otherwise the cut falls at the last comma before 200. The comma
                // itself is always dropped. For example, a 450-character list with commas at 199
                // and 390 gives chunks of 199, 190 and 59 characters.
                char charCute = paramAll.charAt(maxLen - 1);
                char charCute2 = paramAll.charAt(maxLen);
                if(charCute == ',') {
                    param = paramAll.substring(0, maxLen - 1);
                    paramAll = paramAll.substring(maxLen);
                } else if (charCute2 == ',') {
                    param = paramAll.substring(0, maxLen);
                    paramAll = paramAll.substring(maxLen + 1);
                } else {
                    String cute = paramAll.substring(0, maxLen);
                    int index = cute.lastIndexOf(',');
                    param = cute.substring(0, index);
                    paramAll = paramAll.substring(index + 1);
                }
                remainingLen = paramAll.length();
                paramPool.add(param);
            }
            
            // The remainder, at most 200 characters, becomes the last chunk.
            if(remainingLen > 0) {
                paramPool.add(paramAll);
            }
            
            final int paramCount = paramPool.size();
            final int eventParamCount = 9;
            List<JSONObject> eventList = new ArrayList<JSONObject>();
            String[] eventParams = new String[eventParamCount];
            
            long userAction = System.currentTimeMillis();
            for(int i = 0; i < paramCount; i++) {
                String param = paramPool.get(i);
                // Reaching chunks 9, 18 and so on emits the filled array and starts a fresh one.
                // For example, 11 chunks give two events, the second holding 2 chunks with the
                // other 7 slots left null.
                int index = i % eventParamCount;
                if(i > 0 && index == 0) {
                    JSONObject obj = buildEvent("990000", userAction, eventParams);
                    eventList.add(obj);
                    eventParams = new String[eventParamCount];
                }
                eventParams[index] = param;
            }
            // The last, possibly partly filled, array is emitted after the loop, so there is
            // always at least one event.
            eventList.add(buildEvent("990000", userAction, eventParams));
            
            byte[] upload = null;
            try {
                // Unlike buildUploadBody, neither the local file nor pendingBatch is included
                // here.
                JSONArray dataToSend = new JSONArray();
                
                if(eventList != null && eventList.size() > 0) {
                    for(JSONObject data : eventList) {
                        dataToSend.put(data);
                    }
                }
                byte[] content = StatParams2.buildPayload(dataToSend);

                upload = CompressUtil.encryptHybrid(content, StatConfig.publicKeySecondary);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                ErrorLogger.logThrowable(e);
                System.gc();
            }
            
            // Stops without sending when building or encryption failed.
            if(upload == null || upload.length < 5)
                return;
            
            final String url = ApiUrls.getInstance().getActionStatUrl();
            uploading = true;
            
            NetworkRequestManager.getInstance().addRequest(
                    new AppListUploadRequest(this, 1, url, new AppListUploadSuccessListener(this), 
                            new AppListUploadErrorListener(this), upload),
                    "stat_behavior_allapp_upload");
            
        }
    }
}

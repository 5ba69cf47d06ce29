/*
 * Uploads stored crash, ANR and caught-exception record files in the background, gated by network
 * type and upload policy. uploadCrashesAsync starts a thread that runs UploadTask, which calls
 * sendIfNetworkAllows and then sendRecords; syncAsync starts a thread running SyncTask.
 * sendRecords posts each file through HttpSender and acts on the errno in the JSON reply by
 * deleting the file, keeping it for retry, or setting a wait period. The static inProgress map is
 * shared across calls and remembers names already sent in this process.
 */
package com.baidu.batsdk.sender;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.batsdk.BatConfig;
import com.baidu.batsdk.common.NetworkUtil;
import com.baidu.batsdk.util.DataEncoder;
import com.baidu.batsdk.util.Logger;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public final class RecordSender {
	/**
	 * 已处理过的文件名
	 */
	@SuppressWarnings("rawtypes")
	private static HashMap inProgress = new HashMap();
	
	/**
	 * The lock covers only thread creation; the upload itself runs later on the new thread.
	 */
	public synchronized static void uploadCrashesAsync(final Context context) {
		new Thread(new UploadTask(context)).start();
	}
	
	public synchronized static void syncAsync(final Context context) {
		new Thread(new SyncTask(context)).start();
	}
	/**
	 * 如果条件允许，尝试发送记录
	 */
	synchronized static void sendIfNetworkAllows(Context context) {
		List<String> files = RecordStore.listRecords(context);
		if (files.size() != 0) {
			String nwType = NetworkUtil.getNetworkType();
			// NONE or UNKNOWN never uploads; WIFI always uploads after clearing the wait time;
			// otherwise UPLOAD_CRASH_ONLY_WIFI blocks the upload, and MOBILE uploads only when
			// UploadState allows it without wifi.
			if ("NONE".equals(nwType) || "UNKNOWN".equals(nwType)) {
				Logger.info("network is not available!");
			} else if ("WIFI".equals(nwType)) {
				UploadState.setWaitTime(0L);
				sendRecords(context);
			} else if (BatConfig.UPLOAD_CRASH_ONLY_WIFI) { 
				Logger.info("network is not wifi, and UPLOAD_CRASH_ONLY_WIFI is true!");
			} else if ("MOBILE".equals(nwType) && UploadState.canUploadWithoutWifi()) {
				Logger.info("upload without wifi!");
				UploadState.setWaitTime(0L);
				sendRecords(context);
			} else {
				Logger.info("network is not wifi!");
			}
		}
	}
	
	private synchronized static void sendRecords(Context context) {
	    List<String> files = RecordStore.listRecords(context);
	    if(files.size() == 0) {
	        return;
	    }
	    for(String fileName : files) {
	        // filter the file which is sending
	        if(inProgress.containsKey(fileName)){
	            // Entries stay in inProgress after every outcome except failures, so a name that
	            // is listed again after a handled reply is deleted rather than posted twice.
	            RecordStore.removeRecord(fileName);
	            continue;
	        }else if(!UploadState.shouldSend(fileName)){
	            // Records that UploadState rejects are deleted along with their failure entry.
	            RecordStore.removeRecord(fileName);
	            UploadState.removeFailedRecord(fileName);
	            continue;
	        }else{
	            // The name is marked before posting so that overlapping passes skip it.
	            inProgress.put(fileName, fileName);
	            byte[] data = RecordStore.readRecord(fileName);
	            if(BatConfig.ENCODE_DATA) {
	            	data = DataEncoder.encode(data);
	            }
                Logger.debug("HttpSender.sendRecord: " + fileName);
                String resultValue = null;
                // The target is chosen by substring of the file name; a name matching none of the
                // three leaves resultValue null, which isEmpty counts as a failure.
                if(fileName.contains("bat_crash_")) {
                	String postUrl = BatConfig.getCrashUrl();
                	Logger.debug("sendCrashRecord postUrl:" + postUrl);
                	
                    resultValue = HttpSender.post(postUrl, data);
                } else if(fileName.contains("bat_anr_")) {
                	resultValue = HttpSender.sendRecord(data);
                } else if(fileName.contains("bat_catched_")){
                	resultValue = HttpSender.sendRecord(data);
                }
	            if (TextUtils.isEmpty(resultValue)) {
	                // On failure the file is kept and its name leaves inProgress, so a later pass
	                // can retry it.
	                UploadState.addFailedRecord(fileName);
	                inProgress.remove(fileName);
	            } else {
	                JSONObject jsonObj = null;
	                int resultCode = 0;
	                // Reads "errno" first and falls back to "errNo"; for example the reply
	                // {"errNo":0} fails the first get and yields 0 from the second. If the reply
	                // is not JSON, jsonObj stays null, the fallback throws too, and the record
	                // counts as failed.
	                try {
	                    jsonObj = new JSONObject(resultValue);
	                    resultCode = (Integer) jsonObj.get("errno");
	                } catch(Exception e) {
	                    try {
	                        resultCode = (Integer) jsonObj.get("errNo");
	                    } catch(Exception e2) {
	                        UploadState.addFailedRecord(fileName);
	                        inProgress.remove(fileName);
	                        
	                        Logger.error("handle crash result json error, exception is " + e);
	                        e.printStackTrace();
	                        continue;
	                    }
	                }
	                // Codes 0 and 10 both delete the file, clear its failure entry and save; -1
	                // keeps it for retry; code 1 and any other code delete it.
	                switch(resultCode) {
	                case 0:
	                    // when the errno is 0, remove the file in
	                    // the failue list and delete the file
	                    RecordStore.removeRecord(fileName);
	                    UploadState.removeFailedRecord(fileName);
	                    UploadState.save();
	                    break;
	                case 1:
	                    try {
	                        // A days value of zero or less becomes 1, so a reply with days -3
	                        // waits one day; a missing or non-integer value also falls back to 1
	                        // below.
	                        int days = (Integer) jsonObj.get("days");
	                        if(days <= 0) {
	                            days = 1;
	                        }
	                        UploadState.setWaitDays(days);
	                        
	                        // This branch deletes the file but neither clears its failure entry
	                        // nor saves the state.
	                        RecordStore.removeRecord(fileName);
	                    } catch(Exception e) {
	                    	Logger.error("handle crash result days json error, exception is " + e);
	                        
	                        UploadState.setWaitDays(1);
	                        RecordStore.removeRecord(fileName);
	                        e.printStackTrace();
	                    }
	                    break;
	                case 10:
	                    RecordStore.removeRecord(fileName);
	                    UploadState.removeFailedRecord(fileName);
	                    UploadState.save();
	                    break;
	                case -1:
	                    // add it into the failure files list
	                    // when the errno is -1
	                    UploadState.addFailedRecord(fileName);
	                    inProgress.remove(fileName);
	                    UploadState.save();
	                    break;
	                default:
	                    // Unrecognised codes delete the file and its failure entry without saving
	                    // the state.
	                    RecordStore.removeRecord(fileName);
	                    UploadState.removeFailedRecord(fileName);
	                    break;
	                }
	            }
	        }
	    }
	}
}

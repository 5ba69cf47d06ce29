/*
 * Wraps three private SharedPreferences files. A lazily created singleton owns the DasPreferences
 * file, which holds the UUID and the user-active values. Static helpers read the install referrer
 * and install time from InstallReferrer and read or write the Installed value. Every setter uses
 * commit, so each write is synchronous and has finished when the method returns.
 */
package com.baidu.ipcs.das.common;

import android.content.Context;
import android.content.SharedPreferences;

public final class DasPrefs {
    private static DasPrefs instance = null;
    
    private static Object lock = new Object();
    
	private Context context = null;
	
	private SharedPreferences prefs = null;
	
	private DasPrefs(Context context) {
	    this.context = context;
	    prefs = this.context.getSharedPreferences("DasPreferences", Context.MODE_PRIVATE);
	}
	
	/**
	 * Only the first Context passed ever counts; later calls return the same instance whatever
	 * context they give. The lock makes creation happen once even when several threads call this
	 * at the same time.
	 */
	public static DasPrefs getInstance(Context context) {
	    synchronized (lock) {
	        if (instance == null) {
	            instance = new DasPrefs(context);
	        }
	    }
	    return instance;
	}
	
	public final String getUuid() {
	    return prefs.getString("UUID", "");
	}
	
	public final void setUuid(String uuid) {
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putString("UUID", uuid);
	    editor.commit();
	}
	
	public final String getUserActive() {
	    return prefs.getString("IsUserActive", "");
	}
	
	public final void setUserActive(String userActive) {
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putString("IsUserActive", userActive);
	    editor.commit();
	}
    
	public final void setUserActiveErr(String userActiveErr) {
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putString("UserActiveErr", userActiveErr);
	    editor.commit();	    
	}

	public static String getReferrer(Context context) {		
		SharedPreferences prefs = context.getSharedPreferences("InstallReferrer", Context.MODE_PRIVATE);
		// Defaults to organic when no referrer was stored; getInstallTime returns the text null,
		// not a null reference, in the same case.
		return prefs.getString("Referrer", "organic");
	}
	
	public static String getInstallTime(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("InstallReferrer", Context.MODE_PRIVATE);
		return prefs.getString("InstallTime", "null");
	}
	
	public static String getInstalled(Context context) {
	    SharedPreferences prefs = context.getSharedPreferences("Installed", Context.MODE_PRIVATE);
	    return prefs.getString("Installed", "");
	}
	
	public static void setInstalled(Context context, String action) {
	    SharedPreferences.Editor editor = context.getSharedPreferences("Installed", Context.MODE_PRIVATE).edit();
	    editor.putString("Installed", action);
	    editor.commit();
	}
}

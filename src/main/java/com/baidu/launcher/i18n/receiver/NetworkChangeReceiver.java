/*
 * Reacts to connectivity broadcasts by scanning every network ConnectivityManager reports and
 * running ThemeChecker.checkThemeUpdate() once one is CONNECTED. Any Throwable goes to ErrorLogger
 * instead of escaping onReceive.
 */
package com.baidu.launcher.i18n.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.launcher.i18n.wallpaper.ThemeChecker;
import com.baidu.util.log.ErrorLogger;

/**
 * 网络状态变化接收器
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			//获取ConnectivityManager对象
			ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if(connectivityManager != null){
				//获取连接信息
				NetworkInfo[] nets = connectivityManager.getAllNetworkInfo();
				//循环判断所有的网络连接状态是否为连接状态
				for(int i=0; i<nets.length; i++){
					if(NetworkInfo.State.CONNECTED == nets[i].getState()){
						// 有网络连接时执行检查
						ThemeChecker.checkThemeUpdate();
						// Stop at the first connected network so that one broadcast triggers at
						// most one theme check, even when several networks are up at once.
						break;
					}
				}
			}
		}
		catch (Throwable e) {
			ErrorLogger.logThrowable(e);
		}
    }
}

/*
 * Broadcast receiver that, on any broadcast it gets, starts BdWeatherService with actionGetWeather
 * so the service launches a weather refresh. It is the target of the service's repeating alarm,
 * and a failure to start the service is logged instead of thrown.
 */
package com.baidu.global.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.util.log.ErrorLogger;

public class BdWeatherReceiver extends BroadcastReceiver {
    
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            final Intent serviceDataIntent = new Intent();
            serviceDataIntent.setClass(context, BdWeatherService.class);
            serviceDataIntent.setAction(BdWeatherService.actionGetWeather);
            context.startService(serviceDataIntent);
            String text = "BdWeatherReceiver..." + intent;
        } catch (Throwable e) {
            ErrorLogger.logThrowable(e);
        }
    }
}

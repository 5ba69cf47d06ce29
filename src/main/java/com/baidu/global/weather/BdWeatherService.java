/*
 * Schedules and runs periodic weather refreshes. onCreate registers a repeating wake-up alarm that
 * broadcasts to BdWeatherReceiver, which starts this service again with actionGetWeather, and
 * onStartCommand starts a WeatherUpdateThread only for that action. The service returns
 * START_STICKY and starts itself again from onDestroy.
 */
package com.baidu.global.weather;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.baidu.util.log.ErrorLogger;

import java.util.Date;

public class BdWeatherService extends Service {
    /**
     * Only intents carrying exactly this action trigger a fetch, and BdWeatherReceiver sets it.
     */
    public static String actionGetWeather ="service.action.getweatherforfw";

    @Override
    public void onCreate() {
        super.onCreate();

        Intent brIntent = new Intent(this, BdWeatherReceiver.class);
        // Request code 1 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every onCreate,
        // so setRepeating replaces the earlier alarm instead of adding another.
        PendingIntent pi = PendingIntent.getBroadcast(this,
                1, brIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Date now = new Date();
        // The first trigger time is now, so a refresh broadcast fires right away.
        long time = now.getTime();
        AlarmManager manager = (AlarmManager)this.getSystemService(Context.ALARM_SERVICE);
        // repeat every three hours
        manager.setRepeating(AlarmManager.RTC_WAKEUP, time, 10800000L, pi);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try{
            // A sticky restart delivers a null intent, which this check skips.
            if (intent!=null){
                String actionName = intent.getAction();
                if (!TextUtils.isEmpty(actionName) && TextUtils.equals(actionName, actionGetWeather)) {
                    fetchWeather();
                }
            }
        }catch (Throwable t) {
            t.printStackTrace();
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    /**
     * Each call starts a separate WeatherUpdateThread; failures are logged.
     */
    private static void fetchWeather (){
        try {
            WeatherUpdateThread thread = new WeatherUpdateThread(true);
            thread.start();
        }catch (Throwable t) {
            ErrorLogger.logThrowable(t);
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Starts the service again as it is being destroyed, using an intent with no action,
            // so no fetch runs until the alarm fires.
            final Intent intent = new Intent(getApplicationContext(), BdWeatherService.class);
            getApplicationContext().startService(intent);
        } catch (Throwable t) {
            ErrorLogger.logThrowable(t);
        }
        super.onDestroy();
    }
}

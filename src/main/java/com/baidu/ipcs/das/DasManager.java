/*
 * Front end of an action-reporting layer held as one shared instance. init must run first: it
 * builds the reporters and the ActionCache, and it fills DasConfig's package, version and manifest
 * fields. The record methods use actionCache with no null check, so they depend on that. Each
 * counter, flag, value or list call first calls v with the id, then becomes one JSON row with a
 * Shanghai-time stamp "tm", an id "i", a type "t" and a value "v", appended to the cache.
 * reportDaily marks the user active at most once per day and hands that day to ActiveReporter. The
 * two trigger methods forward to the optional periodic and daily reporters.
 */
package com.baidu.ipcs.das;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.v;

import com.baidu.ipcs.das.common.DasConfig;
import com.baidu.ipcs.das.common.DasPrefs;
import com.baidu.ipcs.das.report.ActionCache;
import com.baidu.ipcs.das.report.ActiveReporter;
import com.baidu.ipcs.das.report.DailyReporter;
import com.baidu.ipcs.das.report.PeriodicReporter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DasManager {

  /**
   * Guards init and the day check in reportDaily, so concurrent callers cannot build duplicate
   * reporters or both claim the same new day.
   */
  private static final Object LOCK = new Object();
  /**
   * Created eagerly; the private constructor leaves getInstance as the only way to reach it.
   */
  private static final DasManager INSTANCE = new DasManager();
  private static boolean dailyEnabled = true;
  private ActionCache actionCache = null;
  private ActiveReporter activeReporter = null;
  private PeriodicReporter periodicReporter = null;
  private DailyReporter dailyReporter = null;
  private Context context = null;

  private DasManager() {

  }

  public static DasManager getInstance() {
    return INSTANCE;
  }

  public final void init(final Context paramContext) {
    synchronized (LOCK) {
      // Only the first context is kept, but reporters created in a later call are built with that
      // call's context.
      if (context == null) {
        context = paramContext;
      }

      if (activeReporter == null) {
        activeReporter = new ActiveReporter(paramContext);
      }

      // The periodic and daily reporters exist only when their URL is set; otherwise the matching
      // trigger method does nothing.
      if (DasConfig.periodicReportUrl != "" && DasConfig.periodicReportUrl != null && periodicReporter == null) {
        periodicReporter = new PeriodicReporter(paramContext);
      }

      if (DasConfig.dailyReportUrl != "" && DasConfig.dailyReportUrl != null && dailyReporter == null) {
        dailyReporter = new DailyReporter(paramContext);
      }

      // Built on the application context; v.a is called once here with an eighth of
      // DasConfig.reportInterval, so an interval of 800 gives 100.
      if (actionCache == null) {
        actionCache = new ActionCache(paramContext.getApplicationContext());
        v.a(paramContext, DasConfig.reportInterval / 8L);
      }
      // Package, version and meta-data are reread on every init, not only the first.
      DasConfig.packageName = paramContext.getPackageName();
      try {
        DasConfig.versionName = paramContext.getPackageManager().getPackageInfo(paramContext.getPackageName(),
            0).versionName;
        final ApplicationInfo ai = paramContext.getPackageManager().getApplicationInfo(
            paramContext.getPackageName(), PackageManager.GET_META_DATA);
        // The Production, Channel and Country meta-data keys feed fields that every report packet
        // carries.
        DasConfig.production = ai.metaData.getString("Production");
        DasConfig.channel = ai.metaData.getString("Channel");
        DasConfig.country = ai.metaData.getString("Country");

      } catch (PackageManager.NameNotFoundException e) {
        // A missing package only prints the trace; any DasConfig fields set before the failure
        // keep their new values.
        e.printStackTrace();
      }
    }

  }

  public final void increment(final int id) {
    v.a(id);
    // Each call stores an increment of 1; ActionCache sums increments that share an id when it
    // builds a packet.
    actionCache.addIncrement(id, 1);
  }

  public final void recordString(final int id, final String string) {
    v.b(id);
    try {
      final JSONObject rowJson = new JSONObject();
      // A new formatter per call, since SimpleDateFormat is not thread-safe; the stamp is Shanghai
      // time whatever the device zone.
      final SimpleDateFormat SDF_DB = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      SDF_DB.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
      rowJson.put("tm", SDF_DB.format(new Date()));
      rowJson.put("i", id);
      // "ls" marks a string list; the single value is wrapped in an array so that rows sharing an
      // id can be concatenated on merge.
      rowJson.put("t", "ls");
      final JSONArray values = new JSONArray();
      values.put(string);
      rowJson.put("v", values);
      actionCache.appendRecord(rowJson);
    } catch (final JSONException e) {
      e.printStackTrace();
    }
  }

  public final void setFlag(final int id, final boolean flag) {
    v.c(id);
    // Booleans are stored as 1 or 0 under the same "n" type as setValue, so on merge the last row
    // for an id wins.
    actionCache.addSetValue(id, flag == true ? 1 : 0);
  }

  public final void incrementFixed(final int id, final int value) {
    v.a(104523);
    actionCache.addIncrement(104523, 1);
  }

  public final void recordLong(final int id, final long value) {
    v.b(id);
    try {
      final JSONObject rowJson = new JSONObject();
      final SimpleDateFormat SDF_DB = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      SDF_DB.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
      rowJson.put("tm", SDF_DB.format(new Date()));
      rowJson.put("i", id);
      // "ln" rows merge like "ls": values from later rows are appended to the first row's array.
      rowJson.put("t", "ln");
      final JSONArray values = new JSONArray();
      values.put(value);
      rowJson.put("v", values);
      actionCache.appendRecord(rowJson);
    } catch (final JSONException e) {
      e.printStackTrace();
    }
  }

  public final void reportDaily() {
    if (dailyEnabled) {

      final SimpleDateFormat SDF_DB = new SimpleDateFormat("yyyy-MM-dd");
      SDF_DB.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
      // The day changes at Shanghai midnight, whatever the device zone.
      String currentDate = SDF_DB.format(new Date());
      boolean needReport = false;
      // The compare and store happen under LOCK, so only one caller claims a new day; the send
      // itself runs outside the lock.
      synchronized (LOCK) {
        if (!currentDate.equals(DasPrefs.getInstance(context).getUserActive())) {
          DasPrefs.getInstance(context).setUserActive(currentDate);
          needReport = true;
        }
      }
      if (needReport) {
        // If v.a(context) is false, the day is still claimed, but it is saved as the error date
        // instead of being queued.
        if (v.a(context)) {
          activeReporter.enqueue(currentDate);
        } else {
          DasPrefs.getInstance(context).setUserActiveErr(currentDate);

        }
      }
    }
  }

  public final void setValue(final int id, final int initvalue) {
    v.c(id);
    // Type "n" row; a later setValue for the same id replaces this value when rows are merged.
    actionCache.addSetValue(id, initvalue);
  }

  public final void triggerPeriodicReport() {
    if (periodicReporter != null) {
      periodicReporter.trigger();
    }
  }

  public final void triggerDailyReport() {
    if (dailyReporter != null) {
      dailyReporter.enqueue();
    }
  }

}

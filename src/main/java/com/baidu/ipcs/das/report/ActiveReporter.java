/*
 * Sends a one-off device and app description to DasConfig.activeReportUrl. enqueue clears the
 * stored error date and queues an ActiveReportTask on one background thread. That task calls
 * sendReport, which builds a JSON snapshot: time, referrer, install time, ids, DasConfig app
 * fields, OS, brand, model and screen size. sendReport passes the snapshot and the key through v.d
 * and posts the bytes when v.a(context) is true.
 */
package com.baidu.ipcs.das.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.v;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.baidu.ipcs.das.common.DasConfig;
import com.baidu.ipcs.das.common.DasJniAgent;
import com.baidu.ipcs.das.common.DasPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActiveReporter {
  /**
   * Shared with ActiveReportTask, which holds it during each send.
   */
  static final Object LOCK = new Object();
  /**
   * One thread, so queued tasks run one at a time in submission order.
   */
  private static final ExecutorService executor = Executors.newSingleThreadExecutor();
  /**
   * Static, so each new instance overwrites the key for all of them; with a null key, sendReport
   * returns false without building anything.
   */
  private static String pubKey = null;
  private static String testDigest = null;

  Context context;

  public ActiveReporter(final Context paramContext) {
    context = paramContext;
    if (DasJniAgent.getInstance() != null) {
      pubKey = DasJniAgent.getInstance().dasPubKey();
    } else {
      pubKey = null;
    }
  }

  public final void enqueue(final String currentDate) {
    // The error date is cleared before the task runs; the task sets it again only on failure.
    DasPrefs.getInstance(context).setUserActiveErr("");
    executor.execute(new ActiveReportTask(this, currentDate));
  }

  @SuppressLint("SimpleDateFormat")
  private String buildInfoJson() {
    JSONObject jsonObject = new JSONObject();
    try {
      // Underscore-separated stamp, unlike the hyphenated format of action rows.
      final SimpleDateFormat SDF_DB = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
      SDF_DB.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
      final String curdate = SDF_DB.format(new Date());
      // putOpt skips null values, so DasConfig fields that are not yet set are left out rather
      // than sent as null.
      jsonObject.putOpt("Tm", curdate);
      jsonObject.putOpt("Referrer", DasPrefs.getReferrer(context));
      jsonObject.putOpt("ActiveTm", DasPrefs.getInstallTime(context));
      jsonObject.putOpt("GUID", DasConfig.guid);
      jsonObject.putOpt("DevID", DasConfig.devId);
      jsonObject.putOpt("ProName", DasConfig.production);
      jsonObject.putOpt("Packet", DasConfig.packageName);
      jsonObject.putOpt("Ver", DasConfig.versionName);
      jsonObject.putOpt("Cha", DasConfig.channel);
      jsonObject.putOpt("Country", DasConfig.country);
      jsonObject.putOpt("OsVersion", Build.VERSION.RELEASE);
      jsonObject.putOpt("SDKVersion", "" + Build.VERSION.SDK_INT);
      jsonObject.putOpt("Brand", Build.BRAND);
      jsonObject.putOpt("Model", Build.MODEL);
      context.getSystemService(Context.TELEPHONY_SERVICE);
      final DisplayMetrics dm = new DisplayMetrics();
      final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      wm.getDefaultDisplay().getMetrics(dm);
      // Height comes first, so a portrait display of 1080 by 1920 pixels gives "1920*1080".
      jsonObject.putOpt("Screen", new StringBuilder(String.valueOf(dm.heightPixels)).append("*")
          .append(dm.widthPixels).toString());

    } catch (final JSONException e1) {
      e1.printStackTrace();
    }

    return jsonObject.toString();
  }

  /**
   * Returns false when the key is missing, when v.a(context) is false, or when postJson reports
   * failure.
   */
  public final boolean sendReport() {
    boolean result = false;
    if (pubKey != null) {
      final String devInfo = buildInfoJson();
      final byte[] newPacket = v.d(devInfo, pubKey);
      if (v.a(context)) {
        result = FileUploader.postJson(DasConfig.activeReportUrl, newPacket);
      }
    }
    return result;
  }
}

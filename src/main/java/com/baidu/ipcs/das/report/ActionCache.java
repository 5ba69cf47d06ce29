/*
 * Keeps action rows for upload and turns stored rows into one upload packet. Through
 * BaseActionStore, each row is Base64 encoded, followed by a tab, and appended to the local file.
 * When the size listener fires, that file becomes the upload file and is queued for
 * DasConfig.actionReportUrl. buildPacket reads the upload file, decodes the rows, merges rows that
 * share an id by type, and wraps the result with app fields from DasConfig. Every upload outcome
 * calls v.a with the full report interval.
 */
package com.baidu.ipcs.das.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.v;
import android.util.Base64;
import android.util.SparseArray;

import com.baidu.ipcs.das.common.DasConfig;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ActionCache extends BaseActionStore {

  public ActionCache(final Context paramContext) {
    super(paramContext, "das_action_lfile.dat", "das_action_ufile.dat", "das_action_lfile.dat");
  }

  @SuppressLint("SimpleDateFormat")
  @Override
  public final String buildPacket() {
    String result = null;
    final JSONObject jsonObject = new JSONObject();
    final JSONArray jArray = new JSONArray();

    final SimpleDateFormat SDF_DB = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SDF_DB.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
    final String curdate = SDF_DB.format(new Date());
    final String action;
    // Read under the same lock that appendRecord and rotateFile take, so the read cannot overlap
    // the delete and rename of the upload file.
    synchronized (lock) {
      action = v.b(context, uploadFileName);
    }
    // Null or empty file content yields a null packet rather than one with an empty action list.
    if (action != null && !action.isEmpty()) {
      final JSONArray base64DecodedArray = parseRecords(action);
      try {
        jsonObject.put("time", curdate);
        jsonObject.put("uuid", DasConfig.guid);
        jsonObject.put("production", DasConfig.production);
        jsonObject.put("packet", DasConfig.packageName);
        jsonObject.put("version", DasConfig.versionName);
        jsonObject.put("channel", DasConfig.channel);
        jsonObject.put("country", DasConfig.country);
        // Holds the merged rows, one per id.
        jsonObject.put("action", base64DecodedArray);
        result = jsonObject.toString();
      } catch (final Exception e) {

      }
    }
    return result;
  }

  /**
   * Splits on the tab that appendRecord adds after each row; String.split drops the trailing empty
   * piece. The first row seen for an id becomes that id's entry and later rows merge into it. A
   * piece that fails to decode or parse is printed and skipped, and the rest still count.
   */
  private JSONArray parseRecords(final String action) {
    final JSONArray base64DecodedArray = new JSONArray();
    final String[] strings = action.split("\t");
    final SparseArray<JSONObject> group = new SparseArray<JSONObject>(30);
    for (final String str : strings) {
      try {
        final byte[] base64Bytes = Base64.decode(str, Base64.DEFAULT);
        final String base64String = new String(base64Bytes, "UTF-8");
        if (!base64String.isEmpty()) {
          final JSONObject actionJson = new JSONObject(base64String);
          // optInt gives 0 when "i" is missing, so such rows group under id 0.
          final int id = actionJson.optInt("i");
          final JSONObject mergedJson = group.get(id);
          if (mergedJson == null) {
            group.put(id, actionJson);
          } else {
            mergeRecord(mergedJson, actionJson);
          }
        }
      } catch (final JSONException ex) {
        ex.printStackTrace();
      } catch (final UnsupportedEncodingException ex) {
        ex.printStackTrace();
      } catch (final Exception ex) {
        ex.printStackTrace();
      }
    }
    // SparseArray keeps keys sorted, so the output runs in ascending id order, not in order of
    // first appearance.
    final int size = group.size();
    for (int i = 0; i < size; i++) {
      base64DecodedArray.put(group.valueAt(i));
    }
    return base64DecodedArray;
  }

  /**
   * The rule comes from dst's type alone and changes dst in place. For "i" the values are summed,
   * so rows with 2, 1 and 4 give 7. For "n" and "s" the newer value replaces the older one. For
   * "ln" and "ls", src's array items are appended to dst's array. Any other type leaves dst
   * unchanged.
   */
  private static void mergeRecord(final JSONObject dst, final JSONObject src) throws JSONException {
    if (dst != null && src != null) {
      final String type = dst.getString("t");
      if (type.equals("i")) {
        dst.put("v", dst.optInt("v") + src.optInt("v"));
      } else if (type.equals("n") || type.equals("s")) {
        dst.put("v", src.opt("v"));
      } else if (type.equals("ln") || type.equals("ls")) {
        final JSONArray dstValue = dst.optJSONArray("v");
        final JSONArray srcValue = src.optJSONArray("v");
        if (dstValue != null && srcValue != null) {
          final int s = srcValue.length();
          for (int i = 0; i < s; i++) {
            dstValue.put(srcValue.opt(i));
          }
        }
      }
    }
  }

  public final void addIncrement(final int id, final int incr) {
    try {
      final JSONObject rowJson = new JSONObject();
      final SimpleDateFormat SDF_DB = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      SDF_DB.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
      final String curdate = SDF_DB.format(new Date());
      rowJson.put("tm", curdate);
      rowJson.put("i", id);
      rowJson.put("t", "i");
      // incr is stored as given, so a negative value lowers the merged total.
      rowJson.put("v", incr);

      appendRecord(rowJson);
    } catch (final JSONException e) {
      e.printStackTrace();
    }
  }

  public final void addSetValue(final int id, final int initValue) {

    try {
      final JSONObject rowJson = new JSONObject();
      final SimpleDateFormat SDF_DB = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      SDF_DB.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
      final String curdate = SDF_DB.format(new Date());
      rowJson.put("tm", curdate);
      rowJson.put("i", id);
      rowJson.put("t", "n");
      rowJson.put("v", initValue);

      appendRecord(rowJson);
    } catch (final JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public final void onSizeExceeded() {
    // Moves the local file to the upload file and queues it for actionReportUrl.
    rotateFile(DasConfig.actionReportUrl);
  }

  /**
   * Success, failure and read failure all pass the full interval to v.a, where init passed an
   * eighth of it.
   */
  @Override
  public final void onSuccess() {
    v.a(context, DasConfig.reportInterval);
  }

  @Override
  public final void onFailure() {
    v.a(context, DasConfig.reportInterval);
  }

  @Override
  public final void onReadFailed() {
    v.a(context, DasConfig.reportInterval);
  }

}

/*
 * Static helpers that start other apps by intent (a URL viewer, the dialer, an SMS composer or any
 * given activity) and read or write plain text on the system clipboard. Failures of startActivity
 * are caught so callers see no exception from it. openUrlInBrowser fails silently, while the other
 * three launchers show a short "activity not found" toast.
 */
package com.baidu.launcher.i18n.search;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

public class BrowserHelper {

    public final static int SEARCH_KEYWORD_RQUEST_CODE = 20;

    /**
     * A null or empty url does nothing; any exception, including no app to handle the URI, is
     * swallowed.
     */
    public static void openUrlInBrowser(final Context context, final String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(it);
            }

        } catch (Exception ignored) {

        }
    }
    
    /**
     * ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
     */
    public static void startDialer(final Context context, final String phoneNum) {
        Uri uri = Uri.parse("tel:" + phoneNum);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Throwable e) {
            Toast.makeText(context, "activity not found", Toast.LENGTH_SHORT).show();
        }
    }
    
    public static void startMessager(final Context context, final String phoneNum, String smsMessageBody) {
        Uri smsUri = Uri.parse("sms:" + phoneNum);
        // sms_body fills in the message text; no NEW_TASK flag is set here, unlike startDialer.
        Intent it = new Intent(Intent.ACTION_VIEW, smsUri);
        it.putExtra("sms_body", smsMessageBody);
        try {
            context.startActivity(it);
        } catch (Throwable e) {
            showToast(context, "activity not found");
        }
    }

    public static void startActivitySafely(final Activity activity, final Intent intent) {
        try {
            // addFlags changes the caller's own intent object, so NEW_TASK stays set on it after
            // this call.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(activity, "activity not found");
        } catch (SecurityException e) {
            showToast(activity, "activity not found");
        } catch (Exception e) {
            showToast(activity, "activity not found");
        }
    }

    public static void copyText(final Context context, final String str) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // str must not be null, since it is trimmed before copying; the clip has no label.
        ClipData clip = ClipData.newPlainText(null, str.trim());
        cmb.setPrimaryClip(clip);
    }

    public static String pasteText(Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clip = cmb.getPrimaryClip();
        // Takes only the first item, coerced to text even when it holds a URI or intent, and
        // trimmed; returns null when the clipboard has no clip or no items.
        if (clip != null && clip.getItemCount() > 0) {
            // 从剪贴板取第一项的文本数据
            return clip.getItemAt(0).coerceToText(context).toString().trim();
        }

        return null;
    }

    public static void showToast(final Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }
}

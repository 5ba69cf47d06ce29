/*
 * Builds a form-encoded POST of the email, message and package name, sends it to the configured
 * address, and returns whether the server answered 200. Network and encoding failures are thrown
 * to the caller, not caught.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts the user's feedback address (and message) to the feedback server. The server's address
 * is the launcher preference "feedback_url"; with none set, the feedback address that the app
 * lock's FeedbackActivity posts to (through ServerAddress).
 */
public final class FeedbackSender {
    private FeedbackSender() {
    }

    public static boolean send(Context context, String email, String message) throws Exception {
        String url = context.getSharedPreferences(com.duapps.dulauncher.LauncherPrefs.getPrefsName(),
                Context.MODE_PRIVATE).getString("feedback_url", com.evsavel.duprivacylock.network.ServerAddress.of(
                "http://feedback.example/feedback/index.php?m=admin&c=import&a=submitFeedback"));
        // An empty stored address returns false without any network use.
        if (url.length() == 0) {
            return false;
        }
        // A null message is sent as an empty value, and the builder percent-encodes each value.
        String body = new Uri.Builder().appendQueryParameter("email", email)
                .appendQueryParameter("message", message == null ? "" : message)
                .appendQueryParameter("package", context.getPackageName()).build().getEncodedQuery();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Only 200 counts as sent; other success codes such as 201 return false.
            return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
        } finally {
            // Disconnect runs whether the post succeeded, failed or threw.
            conn.disconnect();
        }
    }
}

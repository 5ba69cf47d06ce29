/*
 * Gives a web page a single callable method, close, which finishes the activity passed in; only
 * methods marked @JavascriptInterface are reachable from script.
 */
package unnamed;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * What the bundled help pages may call as "Android": close the page.
 */
public class HelpJsInterface {
    private final Activity activity;

    public HelpJsInterface(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void close() {
        activity.finish();
    }
}

/*
 * Checks whether each share target's app is installed by asking the package manager for that fixed
 * package's info. NameNotFoundException means the app is not installed, and the returned info is
 * not used.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the share targets' apps are installed.
 */
public final class ShareUtils {

    private ShareUtils() {
    }

    private static boolean installed(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeixinInstalled(Context context) {
        return installed(context, "com.tencent.mm");
    }

    public static boolean isWeiboInstalled(Context context) {
        return installed(context, "com.sina.weibo");
    }
}

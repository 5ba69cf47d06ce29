// Stand-in for the offer-wall SDK (a paid-offer service, not rebuilt here): it is not supported
// on this build, pays nothing and has no offers.
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class GoldSupport {
    private GoldSupport() {
    }

    public static boolean isSupported() {
        return false;
    }

    public static void init(Context context, String userId) {
    }

    public static void open() {
    }

    /** The wall's next page of apps to install for gold: none. */
    public static List<AppInfo2> loadApps() {
        return new ArrayList<AppInfo2>();
    }
}

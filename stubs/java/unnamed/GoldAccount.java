// Stand-in for the offer wall's sign-in (a sign-in service, not rebuilt here): nobody is ever
// signed in, so the gold offers stay off.
package unnamed;

import android.content.Context;

public final class GoldAccount {
    private static GoldAccount instance;

    public static synchronized GoldAccount getInstance(Context context) {
        if (instance == null) {
            instance = new GoldAccount();
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return false;
    }
}

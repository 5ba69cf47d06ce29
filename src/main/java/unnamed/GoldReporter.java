/*
 * Each public method records one count of 1 under the category "toolbox_gold", with its own action
 * name as the event, through the EventTracker instance for the given context.
 */
package unnamed;

import android.content.Context;

/**
 * Counts the toolbox's offer-wall header and network-setting actions.
 */
public final class GoldReporter {
    private GoldReporter() {
    }

    private static void count(Context context, String action) {
        EventTracker.getInstance(context).track("toolbox_gold", action, 1);
    }

    public static void reportShow(Context context) {
        count(context, "show");
    }

    public static void reportClick(Context context) {
        count(context, "click");
    }

    public static void reportSuccess(Context context) {
        // Success is recorded under the action name "open".
        count(context, "open");
    }

    public static void reportNetworkSettingClick(Context context) {
        count(context, "network_setting_click");
    }

    public static void reportNetworkDialogShow(Context context) {
        count(context, "network_dialog_show");
    }

    public static void reportDataRoamingOpen(Context context) {
        count(context, "data_roaming_open");
    }
}

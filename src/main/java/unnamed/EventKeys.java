/*
 * Holds only string constants used as event category and action names. The private constructor
 * keeps the class from being instantiated.
 */
package unnamed;

/**
 * Names of the launcher's usage events.
 */
public final class EventKeys {
    public static final String CATEGORY = "du_launcher";
    public static final String CATEGORY_APP_CLICK = "du_launcher_app_click";
    public static final String ACTION_NEW_APP_CLICK = "new_app_click";
    public static final String ACTION_UPDATED_APP_CLICK = "updated_app_click";
    public static final String CLOCK_WIDGET_CLICK = "clock_widget_click";

    private EventKeys() {
    }
}

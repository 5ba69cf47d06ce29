/*
 * A plain AppWidgetHost subclass; hostId identifies this host's widgets to the system.
 */
package unnamed;

import android.appwidget.AppWidgetHost;
import android.content.Context;

/**
 * The home screen's host of system app widgets.
 */
public class WidgetHost extends AppWidgetHost {
    public WidgetHost(Context context, int hostId) {
        super(context, hostId);
    }
}

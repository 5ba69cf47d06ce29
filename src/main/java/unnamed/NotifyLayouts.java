/*
 * Re-exports the launcher's R.layout ids of the notice dialog and splash screens under this
 * package's names.
 */
package unnamed;

import com.duapps.dulauncher.R;

/**
 * The notice dialog and splash layouts.
 */
public final class NotifyLayouts {

    public static final int notify_push_simple = R.layout.notify_push_simple;
    public static final int notify_push_splash = R.layout.notify_push_splash;

    private NotifyLayouts() {
    }
}

/*
 * Runs on the main looper, so handleDragIcon is called on the main thread whatever thread sends
 * the message. arg1 is passed through, and other codes are passed over.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.duapps.dulauncher.Workspace;

/**
 * Message 0 comes when the dragged icon rested on a cell long enough: the workspace then moves
 * the icons out of its way.
 */
public class DragHandler extends Handler {
    private final Workspace workspace;

    public DragHandler(Workspace workspace) {
        super(Looper.getMainLooper());
        this.workspace = workspace;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            workspace.handleDragIcon(msg.arg1);
        }
    }
}

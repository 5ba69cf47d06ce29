/*
 * A click listener that closes the toolbox activity it was built with, whichever view it is set
 * on.
 */
package unnamed;

import android.view.View;

import com.duapps.dulauncher.toolbox.ToolboxMainActivity;

/**
 * The title bar's logo works as its back button: a tap closes the toolbox screen.
 */
public class MainLogoClickListener implements View.OnClickListener {
    private final ToolboxMainActivity activity;

    public MainLogoClickListener(ToolboxMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // finish removes this activity, so the screen beneath it comes back into view.
        activity.finish();
    }
}

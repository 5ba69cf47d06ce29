/*
 * Shows the text that the helper activity's getVersionText returns as a short toast each time the
 * view it is set on is tapped.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.duapps.dulauncher.activity.LauncherHelperActivity;

/**
 * A tap on the logo of the about screen shows the launcher's version.
 */
public class LogoClickListener implements View.OnClickListener {
    private final LauncherHelperActivity activity;

    public LogoClickListener(LauncherHelperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The activity serves as the toast's context, which is why the listener keeps a reference
        // to it.
        Toast.makeText(activity, activity.getVersionText(), Toast.LENGTH_SHORT).show();
    }
}

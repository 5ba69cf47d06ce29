/*
 * On click, starts HelperActivity from the LauncherHelperActivity with come_from set to 2. No
 * other extra or flag is added, so the page opens in the activity's own task.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.duapps.dulauncher.activity.HelperActivity;
import com.duapps.dulauncher.activity.LauncherHelperActivity;

/**
 * "Privacy policy" on the about screen opens the bundled privacy page (come_from 2).
 */
public class PrivacyClickListener implements View.OnClickListener {
    private final LauncherHelperActivity activity;

    public PrivacyClickListener(LauncherHelperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, HelperActivity.class).putExtra("come_from", 2));
    }
}

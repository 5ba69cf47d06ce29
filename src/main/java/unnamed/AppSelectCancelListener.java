/*
 * Click handler for the app selector's cancel button: it sets RESULT_CANCELED and finishes the
 * activity without ever calling applySelection, so the folder stays as it was.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.duapps.dulauncher.activity.AppSelectorActivity;

/**
 * "Cancel" closes the selector and changes nothing.
 */
public class AppSelectCancelListener implements View.OnClickListener {
    private final AppSelectorActivity activity;

    public AppSelectCancelListener(AppSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}

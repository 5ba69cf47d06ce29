/*
 * Click handler for the app selector's OK button.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.duapps.dulauncher.activity.AppSelectorActivity;

/**
 * "OK" applies the checked apps to the folder and closes the selector.
 */
public class AppSelectOkListener implements View.OnClickListener {
    private final AppSelectorActivity activity;

    public AppSelectOkListener(AppSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // applySelection runs before finish, while the activity is still alive; RESULT_OK then
        // goes back to the activity that started the selector.
        activity.applySelection();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}

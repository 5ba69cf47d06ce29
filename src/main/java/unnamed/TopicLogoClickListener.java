/*
 * A click listener that holds the ToolboxTopicActivity it closes. Any view it is attached to
 * finishes that activity on a tap, without checking which view was tapped.
 */
package unnamed;

import android.view.View;

import com.duapps.dulauncher.toolbox.ToolboxTopicActivity;

/**
 * The title bar's logo works as its back button: a tap closes the toolbox screen.
 */
public class TopicLogoClickListener implements View.OnClickListener {
    private final ToolboxTopicActivity activity;

    public TopicLogoClickListener(ToolboxTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

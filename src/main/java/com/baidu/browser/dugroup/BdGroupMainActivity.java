/*
 * Activity that reports page events from the group web view of DuGroupMainActivity to
 * PvAlarmScheduler, each callback sending a fixed event id with its url or channel. reload opens
 * the feedback page and records that feedback was shown.
 */
package com.baidu.browser.dugroup;

import android.os.Bundle;

import com.baidu.dulauncher.grade.GradeManager;
import com.baidu.util.DeviceInfo;
import com.baidu.util.PreferenceUtil;
import com.baidu.util.cache.PvAlarmScheduler;
import com.baidu.util.cache.RecommendAppCache;
import com.daldato.common.dufamily.core.activity.DuGroupMainActivity;
import com.duapps.dulauncher.R;

public class BdGroupMainActivity extends DuGroupMainActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.du_group_web_container);
	}
	@Override
    protected final void reload() {
		DeviceInfo.openFeedbackPage();
		GradeManager.getInstance(this);
        // Stores the "feedback" flag as true each time reload runs.
        PreferenceUtil.putBoolean("feedback", true);
    }

    @Override
    protected final void onLoadFinished() {
        PvAlarmScheduler.getInstance().sendEvent("220002");
    }

    @Override
    public final void onLoadFailed(String url) {
        PvAlarmScheduler.getInstance().sendEvent("220003", url);
    }

    @Override
    public final void onUrlAction(String channel, boolean needCallback) {
        // The needCallback flag travels as "1" or "0" in the third event argument.
        if (needCallback) {
            PvAlarmScheduler.getInstance().sendEvent(
                    "220004", channel, "1");
        } else {
            PvAlarmScheduler.getInstance().sendEvent(
                    "220004", channel, "0");
        }
    }

    @Override
    public final void onUrlClick(String url) {
        // A clicked url is logged in RecommendAppCache before the same event is sent to the
        // scheduler.
        RecommendAppCache.getInstance().putEvent(
                url, "220005");
        PvAlarmScheduler.getInstance().sendEvent("220005", url);
    }
}

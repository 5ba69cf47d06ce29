/*
 * Starts DuSettingsActivity and SearchSettingActivity under Robolectric and checks their effects
 * through SearchEngineSettings and the intents they start. The switch is flipped to the opposite
 * of its stored value, so the test holds whichever state an earlier test left.
 */
package com.baidu.launcher.i18n.dusettings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CompoundButton;
import android.widget.ListView;

import com.duapps.dulauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DuSettingsActivityTest {

    /** A switch is stored as it is flipped, and the rows open the about and engine screens. */
    @Test
    public void switchesAreStoredAndRowsOpenTheirScreens() {
        DuSettingsActivity activity = Robolectric.buildActivity(DuSettingsActivity.class).setup().get();
        CompoundButton auto = activity.findViewById(R.id.cb_auto_category);
        // Read first because the stored value outlives each test; the check depends only on the
        // flip.
        boolean before = SearchEngineSettings.isAutoCategorization();
        auto.setChecked(!before);
        // setChecked fires the change listener at once, so no looper idle is needed before reading
        // the setting.
        assertEquals(!before, SearchEngineSettings.isAutoCategorization());

        activity.findViewById(R.id.about_text).performClick();
        assertEquals(DuAboutActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_search_setting).performClick();
        assertEquals(SearchSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The chosen engine is stored and its address is the one searches use. */
    @Test
    public void chosenEngineIsStored() {
        SearchSettingActivity activity = Robolectric.buildActivity(SearchSettingActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_search_engine);
        // Clicks position 5, the sixth row, with id 5 and no view; the engine at that row is
        // expected to store this search address.
        list.performItemClick(null, 5, 5);
        assertEquals("http://m.bing.com/search?q=", SearchEngineSettings.getSearchEngineUrl());
    }
}

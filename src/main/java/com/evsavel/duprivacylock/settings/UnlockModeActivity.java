/*
 * Screen for choosing between "high" and "low" unlock modes and, in low mode, a delay. The mode is
 * saved through LockSettings. High clears TemporaryUnlockCache. Low marks every package from
 * AppDatabase.getUnlockedHiddenPackages as unlocked and resets its AttemptCounter. Delays are kept
 * as index-aligned label and seconds arrays from resources, looked up in both directions.
 * selectedLabel holds the current label, and applyDelayTime converts it to milliseconds for
 * storage. onPause reports the chosen delay index and the active delay to DasManager.
 */
package com.evsavel.duprivacylock.settings;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.baidu.ipcs.das.DasManager;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.apps.AppDatabase;
import com.evsavel.duprivacylock.base.BaseActivity;
import com.evsavel.duprivacylock.lock.AttemptCounter;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.lock.TemporaryUnlockCache;
import com.evsavel.duprivacylock.view.UnlockModelSwitchView;

import java.util.Arrays;
import java.util.List;

public class UnlockModeActivity extends BaseActivity implements
        View.OnClickListener {
    private UnlockModelSwitchView highModeSwitch;
    private UnlockModelSwitchView lowModeSwitch;

    TextView   summaryText;
    /**
     * onCreate replaces this with the label matching the stored delay, which is null when nothing
     * matches.
     */
    String selectedLabel = "";//已选择的时间label
    /**
     * Entry i names the delay whose seconds are entry i of durationValues.
     */
    private List<String> modeLabels;
    List<String> durationValues;// 每个可选时间长度对应的秒数

    // 保存所选的延时，并把所有应用加入免解锁白名单
    static void applyDelayTime(UnlockModeActivity activity) {
        // durationFor returns 0 for an unknown label or an unparsable value, so a missing
        // selection stores 0 ms. For example, a label whose value is "60" stores 60000.
        long seconds = activity.durationFor(activity.selectedLabel);
        Log.i("debug", "第二种模式选项切换,把所有被锁app加入免解锁白名单");
        activity.whitelistAllApps();
        LockSettings.setUnlockLowDelayTime(seconds * 1000L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlockmode);
        modeLabels = Arrays.asList(getResources().getStringArray(R.array.unlock_mode_label));
        durationValues = Arrays.asList(getResources().getStringArray(R.array.unlock_mode_value));
        findViewById(R.id.imageBack).setOnClickListener(this);
        highModeSwitch = (UnlockModelSwitchView) findViewById(R.id.high_switchbutton);
        lowModeSwitch = (UnlockModelSwitchView) findViewById(R.id.low_switchbutton);
        findViewById(R.id.highmode_row).setOnClickListener(this);
        findViewById(R.id.lowmode_row).setOnClickListener(this);

        // Any mode other than "high" or "low" leaves both switches and the delay row as the layout
        // sets them.
        String unlockMode = LockSettings.getUnlockModel();
        Long unlockTime = LockSettings.getUnlockLowDelayTime();
        if (unlockMode.equals("high")) {
            // The select helpers invert the current switch state, so calling one here checks it
            // only if the layout starts it unchecked.
            selectHighMode();
        }else if (unlockMode.equals("low")){
            selectLowMode();
        }

        summaryText = (TextView) findViewById(R.id.treatLockDelayTxt);
        // This is the same millisecond-to-second lookup the dialog uses: a stored 30000 searches
        // for "30", and its index picks the label. The size check covers a value array longer than
        // the label array.
        int index = durationValues.indexOf(String.valueOf(unlockTime /1000));
        String timeDuration = null;
        if (index >= 0 && index < modeLabels.size())
        {
            timeDuration = modeLabels.get(index);
        }
        selectedLabel = timeDuration;
        // Shows only the text before the first "(" of the label; a null label stays null.
        summaryText.setText(trimLabel(timeDuration));

        findViewById(R.id.automode).setOnClickListener(new TimeOptionClickListener(this));
    }
    
    /**
     * Reverse lookup from a label to its seconds: find its index in modeLabels, then parse the
     * string at that index in durationValues. A null or unknown label gives index -1 and returns
     * 0. A non-numeric value prints the stack trace and also returns 0.
     */
    final long durationFor(String label)
    {
        int index = modeLabels.indexOf(label);
        long timeDuration = 0;
        if (index >= 0 && index < durationValues.size())
        {
            try
            {
                timeDuration = Long.parseLong(durationValues.get(index));
            } catch (NumberFormatException e)
            {
                e.printStackTrace();
            }
        }
        return timeDuration;
    }
    /**
     * 保存解锁模式设置。如果是高级模式，要清除免解锁白名单；如果是低级模式，要把所有应用都加入免解锁白名单.
     */
    private void saveUnlockMode(String modelstr) {
        //新模式
        LockSettings.setUnlockModel(modelstr);

        // 更新白名单
        if (modelstr.equals("high")) {
            TemporaryUnlockCache.getInstance().clearAll();
            Log.i("debug", "更新解锁模式，清空免解锁的白名单");
        }else {//更新成低级模式，所有应用加入免解锁的白名单
            Log.i("debug", "更新解锁模式，把所有应用加入免解锁白名单");
            whitelistAllApps();
        }
    }

    /**
     * 所有应用加入免解锁的白名单
     */
    final void whitelistAllApps() {
        // Every package is marked unlocked and its attempt count reset. A new AppDatabase is
        // constructed on each call.
        List<String> pkgs = null;
        AppDatabase db = new AppDatabase(this);

        pkgs = Arrays.asList(db.getUnlockedHiddenPackages());

        for (String pkg : pkgs) {
            TemporaryUnlockCache.getInstance().markUnlocked(pkg);
            AttemptCounter.getInstance().reset(pkg);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageBack) {
            finish();
        } else if (v.getId() == R.id.highmode_row) {
            // Clicking the row of the active mode does nothing, so a mode is left only by choosing
            // the other one.
            if (highModeSwitch.isChecked()) {// 高级模式，什么也不干
            } else {
                selectHighMode();

                //保存
                saveUnlockMode("high");
                // Counted only when the mode actually changes.
                DasManager.getInstance().increment(104548);
            }
        } else if (v.getId() == R.id.lowmode_row) {
            if (lowModeSwitch.isChecked()) {// 低级模式，什么也不干

            } else {
                selectLowMode();

                saveUnlockMode("low");

                DasManager.getInstance().increment(104550);
            }
        }
    }
    // 选择高级模式
    private void selectHighMode() {
        // This inverts rather than sets. onClick calls it only when the switch is unchecked, so
        // the result is checked. The delay row is hidden in high mode.
        highModeSwitch.setChecked(!highModeSwitch.isChecked());
        lowModeSwitch.setChecked(false);
        findViewById(R.id.automode).setVisibility(View.INVISIBLE);
    }

    // 选择低级模式
    private void selectLowMode() {
        lowModeSwitch.setChecked(!lowModeSwitch.isChecked());
        highModeSwitch.setChecked(false);
        // The delay row's visibility follows the switch's resulting state, so it shows only while
        // low mode is on.
        if (lowModeSwitch.isChecked()) {
            findViewById(R.id.automode).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.automode).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The current label's index picks one of six counters. A null or unknown label (index -1),
        // or an index above 5, counts nothing.
        int timeIndex = modeLabels.indexOf(selectedLabel);
        if(timeIndex == 0)
        {
            DasManager.getInstance().increment(104573);
        }else if(timeIndex == 1)
        {
            DasManager.getInstance().increment(104574);
        }else if(timeIndex == 2)
        {
            DasManager.getInstance().increment(104552);
        }else if(timeIndex == 3)
        {
            DasManager.getInstance().increment(104553);
        }else if(timeIndex == 4)
        {
            DasManager.getInstance().increment(104554);
        }else if(timeIndex == 5)
        {
            DasManager.getInstance().increment(104555);
        }
        // High mode reports -1; otherwise the stored delay is reported in seconds (milliseconds /
        // 1000).
        long unlockTime = LockSettings.getUnlockModel().equals("high")? -1 : LockSettings.getUnlockLowDelayTime() /1000;
        DasManager.getInstance().recordLong(203505, unlockTime);
    }
    
    /**
     * Returns the text before the first "(", or the input unchanged when it has none or is null.
     * For example, "10 s (x)" splits into "10 s " and "x)", giving "10 s ". A lone "(" splits into
     * an empty array, so the length check returns it unchanged.
     */
    static public String trimLabel(String label)
    {
        if(label != null && label.contains("("))
        {
            String[] split = label.split("\\(");
            if(split.length >0)
            {
                label = split[0];
            }
        }
        return label;
    }
}

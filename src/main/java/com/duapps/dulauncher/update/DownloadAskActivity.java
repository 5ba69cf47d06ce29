/*
 * Shows the update prompt. onCreate logs which entry point opened it, builds the message from
 * SelfUpdater's static fields, and uses updatePriority to decide whether cancel and "do not ask
 * again" are offered. OK goes through onOkClicked to startMatchingIntent, which launches the first
 * resolvable candidate intent or falls back to SelfUpdater.openUpdatePage. Cancel and back store
 * the "do not ask again" choice. onResume and onPause keep SelfUpdater.dialogVisible true only
 * while the dialog is in the foreground.
 */
package com.duapps.dulauncher.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.duapps.dulauncher.R;

import java.util.List;

import unnamed.SelfUpdater;
import unnamed.OkClickListener;
import unnamed.CancelClickListener;
import unnamed.PreferenceStore;
import unnamed.DownloadManager;
import unnamed.ResolveItem;

public class DownloadAskActivity extends Activity {
    private CheckBox doNotAskAgainBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.update_download_ask_dialog);

        // Stays false when the dialog was opened from the notification or without an intent, which
        // leaves the checkbox eligible to show.
        boolean startFromMenu = false;
        Intent startIntent = getIntent();
        if (startIntent != null) {
            // The notification flag is checked first; when it is set, the menu flag is never read.
            if (startIntent.getBooleanExtra(
                    "activity_start_from_notification", false)) {
                DownloadManager.getInstance(this).logEvent("dl-stu");
            } else {
                startFromMenu = startIntent.getBooleanExtra(
                        "activity_start_from_menu", false);
                if (startFromMenu) {
                    DownloadManager.getInstance(this).logEvent("dl-ck");
                } else {
                    DownloadManager.getInstance(this).logEvent("dl-sta");
                }
            }
        }

        String message = getString(R.string.launcher_application_name);
        String newVerion = SelfUpdater.newVersionName;
        String fileSize = SelfUpdater.fileSize;
        String description = SelfUpdater.description;

        TextView textView = (TextView) findViewById(R.id.title);
        textView.setText(R.string.update_title);

        textView = (TextView) findViewById(R.id.message);
        String updateMessage = getString(R.string.update_must_update_msg,
                message, newVerion, fileSize);

        // The description is appended on a new line below the formatted update message.
        textView.setText(updateMessage + "\n" + description);

        Button okButton = (Button) findViewById(R.id.ok);
        okButton.setOnClickListener(new OkClickListener(this));

        Button cancelButton = (Button) findViewById(R.id.cancel);
        // Only priority 0 allows cancelling; any other priority hides the button, so the user must
        // go through OK or back.
        if (SelfUpdater.updatePriority == 0) {
            cancelButton.setOnClickListener(new CancelClickListener(this));
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        doNotAskAgainBox = (CheckBox) findViewById(R.id.do_not_ask_again_check);
        // The checkbox is made visible only for a priority-0 update not opened from the menu;
        // otherwise it keeps the visibility the layout gives it.
        if (!startFromMenu && SelfUpdater.updatePriority == 0) {
            doNotAskAgainBox.setVisibility(View.VISIBLE);
        }
    }

    private void startMatchingIntent() {
        List<ResolveItem> items = DownloadManager.getInstance(this)
                .getIntentCandidates();

        PackageManager resolver = getPackageManager();

        boolean isFetch = false;
        // Candidates are tried in list order; the first intent that resolves to at least one
        // activity is started, and the rest are skipped.
        for (ResolveItem item : items) {
            if (!resolver.queryIntentActivities(item.intent, 0).isEmpty()) {
                DownloadManager.getInstance(this).logEvent("cm");
                startActivity(item.intent);
                isFetch = true;
                break;
            }
        }

        // When no candidate resolves, the update page is opened instead.
        if (!isFetch) {
            SelfUpdater.openUpdatePage(this);
        }

        // The dialog closes whichever path was taken.
        finish();
    }

    private void saveNoAskAgainAndFinish() {
        boolean isNoAskAgain = false;
        // A hidden checkbox counts as unchecked, so its checked state is ignored.
        if (doNotAskAgainBox.getVisibility() == View.VISIBLE) {
            isNoAskAgain = doNotAskAgainBox.isChecked();
        }
        // Always writes both preferences, so an unchecked box overwrites an earlier "do not ask
        // again" choice.
        saveNoAskAgain(getApplicationContext(),
    	        isNoAskAgain, SelfUpdater.noAskVersion);
        finish();
    }

    private static void saveNoAskAgain(Context context, boolean isNoAskAgain,
            int version) {
        PreferenceStore.putBoolean("update_is_no_ask_again",
                isNoAskAgain, true);
        PreferenceStore.putInt("update_no_ask_again_version", version, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SelfUpdater.dialogVisible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        SelfUpdater.dialogVisible = false;
    }

    @Override
    public void onBackPressed() {
        // Priority 2 disables back entirely; other priorities close the dialog and save the
        // checkbox choice.
        if (SelfUpdater.updatePriority != 2) {
            super.onBackPressed();
            saveNoAskAgainAndFinish();
        }
    }

    /**
     * Static entry points let the listener classes reach the private methods.
     */
    public static void onOkClicked(DownloadAskActivity d) {
        d.startMatchingIntent();
    }

    public static void onCancelClicked(DownloadAskActivity d) {
        d.saveNoAskAgainAndFinish();
    }
}

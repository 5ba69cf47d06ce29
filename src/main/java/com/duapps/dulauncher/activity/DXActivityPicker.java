/*
 * Shows an alert-style list of shortcuts and activities and returns the user's pick as the
 * activity result. onCreate takes the target intent from EXTRA_INTENT, or builds a MAIN/DEFAULT
 * one. It then fills the inherited alertParams with a title, listeners and a PickAdapter over
 * buildPickerItems, and installs the alert. Items come first from paired shortcut name and icon
 * extras, then from activities matching the target intent. A click asks the chosen PickItem to
 * build an intent from the target intent, and cancelling returns RESULT_CANCELED.
 * DXWidgetPickActivity overrides buildPickerItems and onClick to change the list and the result.
 */
package com.duapps.dulauncher.activity;

import com.duapps.dulauncher.Launcher;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.android.internal.app.AlertController;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.LauncherModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.duapps.dulauncher.DebugConfig;
import unnamed.PickAdapter;
import unnamed.PickItem;
import unnamed.ActivityFilter;
import com.duapps.dulauncher.AppInfo;

public class DXActivityPicker extends DXAlertActivity implements
        DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
    private PickAdapter adapter;
    private Intent targetIntent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // A missing extra, or one that is not an Intent, falls back to a generic MAIN intent with
        // the DEFAULT category.
        Parcelable target = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        if (target instanceof Intent) {
            targetIntent = (Intent) target;
        } else {
            targetIntent = new Intent(Intent.ACTION_MAIN, null);
            targetIntent.addCategory(Intent.CATEGORY_DEFAULT);
        }

        // alertParams is created in the base class onCreate, so super.onCreate has to run before
        // this line.
        AlertController.AlertParams dialog = alertParams;
        dialog.mOnClickListener = this;
        dialog.mOnCancelListener = this;

        if (intent.hasExtra(Intent.EXTRA_TITLE)) {
            dialog.mTitle = intent.getStringExtra(Intent.EXTRA_TITLE);
        } else {
            dialog.mTitle = getTitle();
        }

        // buildPickerItems reads targetIntent, so targetIntent has to be set before this call.
        List list = buildPickerItems();
        adapter = new PickAdapter(this, list);
        dialog.mAdapter = adapter;

        // Applies every param set above to the controller, so all of them must be assigned before
        // this call.
        installAlertContent();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the clicked position in the adapter and is used to look up the matching
        // PickItem.
        setResult(RESULT_OK, buildResultIntent(which));
        finish();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        setResult(RESULT_CANCELED);
        finish();
    }

    protected Intent buildResultIntent(int pos) {
        PickItem info = (PickItem) adapter.getItem(pos);
        return info.buildIntent(targetIntent);
    }

    /**
     * Shortcut extras are used only when both lists are present and of equal size; otherwise they
     * are skipped as a whole. When an icon's package or resource cannot be found, the icon stays
     * null and the item is still added with its name.
     */
    protected List buildPickerItems() {
        PackageManager packageManager = getPackageManager();
        List list = new ArrayList();

        Intent intent = getIntent();
        ArrayList shortcutNames = intent
                .getStringArrayListExtra(Intent.EXTRA_SHORTCUT_NAME);
        ArrayList shortcutIcons = intent
                .getParcelableArrayListExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        if (shortcutNames != null && shortcutIcons != null
                && shortcutNames.size() == shortcutIcons.size()) {
            for (int i = 0; i < shortcutNames.size(); i++) {
                String name = (String) shortcutNames.get(i);
                Drawable icon = null;

                try {
                    Intent.ShortcutIconResource icr = (Intent.ShortcutIconResource) shortcutIcons
                            .get(i);
                    Resources resources = packageManager
                            .getResourcesForApplication(icr.packageName);
                    icon = resources.getDrawable(resources.getIdentifier(
                            icr.resourceName, null, null));
                } catch (PackageManager.NameNotFoundException e) {
                } catch (Resources.NotFoundException e) {
                }

                list.add(new PickItem(this, name, icon));

                if (DebugConfig.isDebug) {
                    Log.i("Launcher.DXActivityPicker",
                            "icon class name is " + icon.getClass().getName());
                    Log.i("Launcher.DXActivityPicker", "isRecycled = "
                            + ((BitmapDrawable) icon).getBitmap().isRecycled());
                }

            }
        }

        if (targetIntent != null) {
            addMatchingActivities(targetIntent, list);
        }

        return list;
    }

    /**
     * For a launcher query (MAIN plus the LAUNCHER category) with the model loaded, items come
     * from the model's apps and shortcuts, skipping those without a title. Otherwise the package
     * manager is queried, results are sorted by display name, and entries that ActivityFilter
     * rejects are dropped.
     */
    protected void addMatchingActivities(Intent intent, List list) {
        // getCategories returns null for an intent that has no categories, hence the null check
        // before contains.
        boolean isLauncher = Intent.ACTION_MAIN.equals(intent.getAction())
                && intent.getCategories() != null
                && intent.getCategories().contains(Intent.CATEGORY_LAUNCHER);
        if (isLauncher && LauncherApplication.instance.model.isLoaded()) {
            ArrayList<AppInfo> apps = (ArrayList<AppInfo>) LauncherModel
                    .getAllAppsAndShortcuts(true);
            for (AppInfo appInfo : apps) {
                if (appInfo.title != null) {
                    list.add(new PickItem(this, appInfo));
                }
            }
        } else {
            PackageManager packageManager = getPackageManager();
            List resolved = packageManager.queryIntentActivities(intent, 0);
            Collections.sort(resolved, new ResolveInfo.DisplayNameComparator(
                    packageManager));

            int A = resolved.size();
            for (int i = 0; i < A; i++) {
                String pn = ((ResolveInfo) resolved.get(i)).activityInfo.packageName;
                if (!ActivityFilter.isExcluded(
                        this,
                        pn,
                        ((ResolveInfo) resolved.get(i)).activityInfo.name)) {
                    // 选择桌面应用时排除本桌面
                    if (isLauncher && "com.duapps.dulauncher".equals(pn)) {
                        continue;
                    }
                    ResolveInfo resolveInfo = ((ResolveInfo) resolved.get(i));
                    list.add(new PickItem(this, packageManager, resolveInfo));
                }
            }
        }
    }

}

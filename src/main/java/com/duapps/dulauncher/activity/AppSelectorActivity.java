/*
 * Shows a grid of apps with checkboxes so the user can hide apps, add apps to an existing folder,
 * or create a new folder, with the "function" extra choosing which. onCreate resolves the target
 * folder, copies the model's app list into mMoreApps and hands both to the adapter. The adapter's
 * checked states are indexed with the folder's current contents first and the other apps after
 * them. applySelection reads those states once and passes two lists to the model: checked apps
 * from outside the folder and unchecked apps already in it. When a folder is being created, it
 * saves that folder first.
 */
package com.duapps.dulauncher.activity;

import com.duapps.dulauncher.Launcher;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;
import com.duapps.dulauncher.LauncherModel;

import java.util.ArrayList;

import unnamed.AppSelectOkListener;
import unnamed.AppSelectCancelListener;
import unnamed.AppSelectAdapter;
import com.duapps.dulauncher.UserFolderInfo;

/**
 * 选择应用页面：用于隐藏应用、向文件夹添加应用。
 *
 */
public class AppSelectorActivity extends Activity {
    private GridView mContentGrid;
    private AppSelectAdapter mAppAdapter;
    private TextView mTitle;
    private UserFolderInfo mFolderInfo;// 当前编辑的文件夹：隐藏应用文件夹、新建的默认文件夹或已有文件夹

    private long mFolderId;
    private int mIndex;
    private int mFunction; // 1：隐藏应用；2：向已有文件夹添加应用；3：新建文件夹并添加应用

    private ArrayList mMoreApps = new ArrayList();// 文件夹之外可供选择的应用
    private boolean mIsFinished = false;// 点击完成按钮后不再重复处理

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_list_select_activity);

        Intent intent = getIntent();
        // -1 marks a missing extra; createTargetFolder reads mFolderId only when mFunction is 2,
        // and then only the value -300L yields a folder.
        mFolderId = intent.getLongExtra("container", -1L);
        mIndex = intent.getIntExtra("index", -1);
        mFunction = intent.getIntExtra("function", -1);

        // Must run after the three extras are read, because the folder it returns depends on
        // mFunction, mFolderId and mIndex.
        mFolderInfo = createTargetFolder();
        mMoreApps.addAll(LauncherApplication.instance.model.getAppList().data);

        mContentGrid = (GridView) findViewById(R.id.content);
        mAppAdapter = new AppSelectAdapter(getBaseContext(), mFolderInfo, mMoreApps);
        mContentGrid.setAdapter(mAppAdapter);

        mTitle = (TextView) findViewById(R.id.activity_title);
        updateTitle();

        ((Button) findViewById(R.id.ok)).setOnClickListener(new AppSelectOkListener(this));
        ((Button) findViewById(R.id.cancel)).setOnClickListener(new AppSelectCancelListener(this));
    }

    /**
     * The empty-list message takes priority over every function-specific title; an mFunction
     * outside 1 to 3 leaves the layout's title text as it is.
     */
    private void updateTitle() {
        if (mFolderInfo.contents.isEmpty() && mMoreApps.isEmpty()) {
            mTitle.setText(R.string.app_list_empty);
        } else if (mFunction == 3) {
            String title = getString(R.string.add_app_title, getString(R.string.default_folder_title));
            mTitle.setText(title);
        } else if (mFunction == 1) {
            mTitle.setText(R.string.hide_app_title);
        } else if (mFunction == 2) {
            String title = getString(R.string.add_app_title, mFolderInfo.title.toString());
            mTitle.setText(title);
        }
    }

    /**
     * Checked states hold the folder contents first and then mMoreApps, so index i maps to
     * mMoreApps at i minus the folder size; e.g. with 3 folder apps, a checked state at index 5
     * selects mMoreApps item 2. Returns the checked apps from outside the folder.
     */
    protected ArrayList collectSelectedApps(boolean[] hideApps) {
        ArrayList result = new ArrayList();
        for (int i = mFolderInfo.contents.size(); i < hideApps.length; i++) {
            if (hideApps[i]) {
                result.add(mMoreApps.get(i - mFolderInfo.contents.size()));
            }
        }
        return result;
    }

    /**
     * Scans only the leading folder part of the states and returns the folder apps whose box is
     * unchecked.
     */
    protected ArrayList collectUncheckedFolderApps(boolean[] hideApps) {
        ArrayList result = new ArrayList();
        for (int i = 0; i < mFolderInfo.contents.size(); i++) {
            if (!hideApps[i]) {
                result.add(mFolderInfo.contents.get(i));
            }
        }
        return result;
    }

    public void applySelection() {
        boolean changed = false;
        // mIsFinished turns repeated calls into no-ops, so a new folder is not added to the list
        // or written to the database twice.
        if (mIsFinished) {
            return;
        }
        mIsFinished = true;

        // A new folder is added to the folder list, written to the database with container -300L
        // and its cellX, and indexed by id before its contents change. changed is forced true so
        // the view refreshes even when nothing was checked.
        if (mFunction == 3) {
            changed = true;
            LauncherApplication.instance.model.getFolders().add(mFolderInfo);
            LauncherModel.addItemToDatabase(getApplicationContext(), mFolderInfo, -300L,
                    0, mFolderInfo.cellX, 0, false);
            LauncherApplication.instance.model.itemsById.put(mFolderInfo.id, mFolderInfo);
        }

        boolean[] hideApps = mAppAdapter.getCheckedStates();

        ArrayList hiddenApps = collectSelectedApps(hideApps);
        ArrayList shownApps = collectUncheckedFolderApps(hideApps);

        if (!hiddenApps.isEmpty() || !shownApps.isEmpty()) {
            changed = true;
            LauncherApplication.instance.model.updateFolderContents(mFolderInfo, hiddenApps, shownApps);
        }

        if (changed && Launcher.instance != null) {
            Launcher.instance.refreshAllAppsIfVisible();
        }
    }

    @Override
    public void onBackPressed() {
        // Reports a cancelled result before the default back handling finishes the activity.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Function 2 with container -300L takes the folder at mIndex from the model's list. Function 3
     * builds a new default folder placed after the existing ones. Function 1 uses the model's
     * hidden folder. Any other combination returns null.
     */
    private UserFolderInfo createTargetFolder() {
        if (mFunction == 2) {
            if (mFolderId == -300L) {
                return (UserFolderInfo) LauncherApplication.instance.model.getFolders().get(mIndex);
            }
        } else if (mFunction == 3) {
            UserFolderInfo folder = new UserFolderInfo();
            // 默认文件夹
            folder.title = getText(R.string.default_folder_title);
            folder.isDefaultFolder = true;
            folder.container = -300L;
            // cellX equals the current folder count, so the new folder takes the next slot; e.g.
            // with 4 folders it gets cellX 4.
            folder.cellX = LauncherApplication.instance.model.getFolders().size();
            folder.cellY = 0; // 它在选中后才添加进home screen
            return folder;
        } else if (mFunction == 1) {
            return LauncherApplication.instance.model.getHiddenFolder();
        }

        return null;
    }

}

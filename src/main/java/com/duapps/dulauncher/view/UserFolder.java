/*
 * Extends the launcher Folder with a title bar that switches between a label and an edit field,
 * and with content binding that picks an adapter by folder id. create inflates the layout, applies
 * a themed background when one exists and stores the launcher reference, which onDropCompleted,
 * onClick and hideKeyboard all use. A click on the title or on the edit button starts editing. A
 * second click saves the title to the database, rebinds, updates the matching workspace icon and
 * hides the keyboard. Folder id -300 gets a SpecialFolderAdapter, and every other folder gets an
 * adapter over its contents list.
 */
package com.duapps.dulauncher.view;

import com.duapps.dulauncher.Folder;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duapps.dulauncher.R;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.folder.UserFolderIcon;
import com.duapps.dulauncher.LauncherModel;

import com.duapps.dulauncher.DebugConfig;
import unnamed.FolderContentAdapter;
import unnamed.SpecialFolderAdapter;
import com.duapps.dulauncher.FolderInfo;
import com.duapps.dulauncher.UserFolderInfo;
import unnamed.ThemeResources;
import com.baidu.util.ToastHelper;

/**
 * Folder view with an editable title.
 */
public class UserFolder extends Folder {
    private TextView folderTitle;
    private TextView titleEdit;
    private EditText folderTitleEdit;
    private RelativeLayout titleBar = null;
    /**
     * True while the edit field is shown. It is flipped at the end of each accepted title click.
     */
    private boolean editing = false;
    /**
     * Fetched lazily the first time a title is saved.
     */
    private InputMethodManager inputMethodManager;

    public UserFolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static UserFolder create(Launcher launcher) {
        // Inflated without a parent, so the layout's root must be a UserFolder for this cast to
        // hold.
        UserFolder folder = (UserFolder) LayoutInflater.from(launcher).inflate(R.layout.dx_user_folder, null);
        Drawable b = ThemeResources.getDrawable(launcher, "elegant_folder_bg");
        if (b != null) {
            folder.setBackgroundDrawable(b);
        }
        // The launcher is assigned only after inflation, so onFinishInflate cannot use it.
        folder.launcher = launcher;
        return folder;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleEdit = (TextView) findViewById(R.id.title_edit);
        folderTitle = (TextView) findViewById(R.id.folder_title);
        folderTitleEdit = (EditText) findViewById(R.id.folder_title_edit);
        // Both title views send their clicks to onClick below, which treats them the same way.
        folderTitle.setOnClickListener(this);
        titleEdit.setOnClickListener(this);
        folderTitleEdit.setVisibility(View.GONE);
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
    }

    @Override
    public void onDropCompleted(View target, boolean success) {
        // id -300 is the special folder, whose contents are not kept in a list
        if (success && info.id != -300L) {
            UserFolderInfo fi = (UserFolderInfo) info;
            // The item that was dragged out is removed from the folder's list only when the drop
            // succeeded. The workspace icon for this folder then redraws its background.
            fi.contents.remove(pendingItem);

            View v = launcher.getWorkspaceView().findViewForItem(info);
            if (v != null && v instanceof UserFolderIcon) {
                ((UserFolderIcon) v).updateBackground();
            }
        }
    }

    @Override
    public void bind(FolderInfo folderInfo) {
        super.bind(folderInfo);

        // The adapter is chosen by folder id. The title label is refreshed on every bind,
        // including the rebind after a rename.
        if (info.id == -300L) {
            setContentAdapter(new SpecialFolderAdapter(mContext, (UserFolderInfo) folderInfo));
        } else {
            setContentAdapter(new FolderContentAdapter(mContext, ((UserFolderInfo) folderInfo).contents));
        }
        folderTitle.setText(((UserFolderInfo) folderInfo).title);
    }

    @Override
    public void onOpen() {
        super.onOpen();
        requestFocus();
    }

    @Override
    public void onClick(View v) {
        boolean handled = true;

        switch (v.getId()) {
            case R.id.title_edit:
            case R.id.folder_title:
                // While editing, an empty name shows a toast and breaks out, leaving edit mode on.
                // Because handled stays true, Folder's onClick is not called either.
                if (editing) {
                    String s = folderTitleEdit.getText().toString();
                    if (s == null || "".equals(s)) {
                        ToastHelper.showShortToast(R.string.no_folder_name);
                        break;
                    }
                }

                // All three visibility changes read editing before it is flipped at the end.
                // Entering edit mode shows the field filled with the current title and hides the
                // label; saving does the reverse.
                folderTitleEdit.setVisibility(editing ? View.GONE : View.VISIBLE);
                if (!editing) {
                    folderTitleEdit.setText(folderTitle.getText());
                    showKeyboard(folderTitleEdit);
                }
                folderTitle.setVisibility(editing ? View.VISIBLE : View.GONE);
                titleEdit.setVisibility(editing ? View.GONE : View.VISIBLE);

                if (editing) {
                    // This local info shadows the field. The new title is written to the database
                    // and then rebound, which updates folderTitle.
                    FolderInfo info = getInfo();
                    info.title = folderTitleEdit.getText().toString();
                    LauncherModel.updateItemInDatabase(mContext, info);
                    bind(info);
                    UserFolderIcon icon = (UserFolderIcon) launcher.getWorkspaceView().findViewForItem(info);
                    if (icon != null) {
                        icon.setText(info.title);
                        // Relayout is requested because the icon's label text changed.
                        launcher.getWorkspaceView().requestLayout();
                    }

                    if (inputMethodManager == null) {
                        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    }
                    inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
                }
                editing = !editing;

                break;

            default:
                // Any other view id falls through to Folder's click handling.
                handled = false;
                break;
        }
        if (!handled) {
            super.onClick(v);
        }
    }

    private void showKeyboard(View v) {
        v.requestFocus();
        try {
            InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Forces the soft keyboard open. Any failure is swallowed and logged only in debug
            // builds.
            inputManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        } catch (Throwable e) {
            if (DebugConfig.enabled) {
                Log.e("Launcher.UserFolder", "openKeyboardForView e=" + e);
            }
        }
    }

    @Override
    public void onClose() {
        // The keyboard is hidden before Folder's close logic runs.
        hideKeyboard();
        super.onClose();
    }

    public void hideKeyboard() {
        try {
            final Window window = launcher.getWindow();
            // Sets the launcher window to keep the soft keyboard hidden, then hides it. Any
            // exception is ignored.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            InputMethodManager inputManager = (InputMethodManager) launcher.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getWindowToken(), 0);
        } catch (Throwable e) {
        }
    }

}

/*
 * Inline editor for renaming the folder that a BdIntegrateFolder is currently showing.
 * setIntegrateFolder must be called before show, which reads the current folder's title, fills and
 * selects it, and raises the soft keyboard. Pressing Done on the keyboard, or lifting a finger
 * anywhere on this view, runs saveName. saveName persists a changed, non-empty name through
 * LauncherModel and refreshes the folder's page indicator. On every path it then asks the folder
 * to hide the editor.
 */
package com.baidu.launcher.i18n.folder;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.launcher.i18n.wallpaper.WallpaperBlurCache;
import com.baidu.util.cache.PvAlarmScheduler;
import com.duapps.dulauncher.AppSettings;
import com.duapps.dulauncher.FolderInfo;
import com.duapps.dulauncher.ItemInfo;
import com.duapps.dulauncher.LauncherModel;
import com.duapps.dulauncher.R;

public class BdIntegrateFolderNameEdit extends LinearLayout implements TextView.OnEditorActionListener {
    private EditText nameEditText;
    private InputMethodManager inputMethodManager;
    private Typeface typeface;

    private BdIntegrateFolder folder;
    private FolderInfo item;
    /**
     * Title captured by show; saveName compares the text against it so an unchanged name causes no
     * database write, and it is moved forward after each successful save.
     */
    private String originalName;

    public BdIntegrateFolderNameEdit(Context context) {
        super(context);
    }

    public BdIntegrateFolderNameEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BdIntegrateFolderNameEdit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        typeface = AppSettings.getInstance().getTypeface();
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        nameEditText = (EditText) findViewById(R.id.name_edit);

        nameEditText.setOnEditorActionListener(this);
        nameEditText.setSelectAllOnFocus(true);
        nameEditText.setTypeface(typeface);
        // Adds two flags to whatever input type the layout set: no suggestion strip, and each word
        // starts capitalized.
        nameEditText.setInputType(nameEditText.getInputType()
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        nameEditText.requestFocus();
    }

    public void setIntegrateFolder(BdIntegrateFolder folder) {
        this.folder = folder;
    }

    public final void show() {
        WallpaperBlurCache.getInstance().applyBlurBackground(this, false);
        item = folder.getCurrentFolder();
        originalName = item.title.toString();
        nameEditText.setText(originalName);
        // Selects the whole title, for example 0 to 6 for a six-letter name, so typing replaces it
        // instead of appending to it.
        Selection.setSelection(nameEditText.getText(), 0, nameEditText.getEditableText()
                .toString().length());
        nameEditText.requestFocus();
        // toggleSoftInput flips keyboard visibility, so the keyboard appears when it is hidden at
        // this moment.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            saveName();
            handled = true;
        }
        return handled;
    }

    private void saveName() {
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        String newName = nameEditText.getText().toString();
        // Saves only when the text differs from the captured title and is not empty; an emptied
        // field keeps the old title, but the editor still closes below.
        if (originalName != null && !originalName.equals(newName)) {
            if (!TextUtils.isEmpty(newName)) {
                item.setTitle(newName);
                Context context = AppSettings.getInstance()
                        .getAppContext();
                LauncherModel.updateItemInDatabase(context, (ItemInfo) item);
                folder.refreshPageIndicator();
                originalName = newName;
                PvAlarmScheduler.getInstance();
                PvAlarmScheduler.sendEvent("120003", new String[0]);
            }
        }
        // Runs on every path, including an unchanged or empty name, so Done or a tap always
        // dismisses the editor.
        folder.hideNameEdit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any finger lift inside this view saves and closes; returning true consumes every event,
        // so touches never reach views underneath.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            saveName();
        }
        return true;
    }
}

/*
 * A selectable list row that shows one app's icon and title beside a check box. Callers fill it
 * through bindApp, then read or change the selection through the check box accessors.
 */
package com.duapps.dulauncher.folder;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duapps.dulauncher.R;

import unnamed.FlingHelper;
import com.duapps.dulauncher.IconDrawable;

/**
 * 简介: 文件夹的一个条目，包括显示应用名和选中框
 */
public class AppSelectorItem extends RelativeLayout {

    private TextView appTextView;
    private CheckBox appCheckBox;

    public AppSelectorItem(Context context) {
        this(context, null);
    }

    public AppSelectorItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppSelectorItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children are looked up once inflation completes, so the row must come from a layout
        // containing these ids before any other method is used.
        appTextView = (TextView) findViewById(R.id.app_textview);
        appCheckBox = (CheckBox) findViewById(R.id.app_checkbox);

    }

    public boolean getChecked() {
        return appCheckBox.isChecked();
    }

    public void setChecked(boolean checked) {
        appCheckBox.setChecked(checked);
    }

    public void bindApp(Bitmap icon, String title, boolean checked) {
        // The icon is placed as the top compound drawable, so it sits above the title text.
        appTextView.setCompoundDrawablesWithIntrinsicBounds(null, new IconDrawable(icon), null, null);
        appTextView.setText(FlingHelper.formatTitle(title.toString()));
        appCheckBox.setChecked(checked);
    }

    public CheckBox getAppCheckBox() {
        return appCheckBox;
    }

}

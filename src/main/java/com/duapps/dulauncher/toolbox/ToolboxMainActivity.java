/*
 * Shows the toolbox list screen on top of ToolTabActivity, supplying its own layout through
 * getLayoutResId. After the parent's onCreate it sets the title bar text and replaces the logo's
 * click handler with MainLogoClickListener.
 */
package com.duapps.dulauncher.toolbox;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.common.toolbox.v2.ui.ToolTabActivity;
import com.duapps.dulauncher.R;

import unnamed.MainLogoClickListener;

/**
 * 工具箱列表页
 *
 */
public class ToolboxMainActivity extends ToolTabActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 更新标题栏
        TextView title = (TextView) findViewById(R.id.titlebar_main_title);
        title.setText(R.string.toolbox_title);

        // 修改logo的点击事件
        ImageView logo = (ImageView) findViewById(R.id.logo);
        logo.setOnClickListener(new MainLogoClickListener(this));
    }

    @Override
    public int getLayoutResId() {
        // This layout must contain titlebar_main_title and logo, or the findViewById calls in
        // onCreate return null and the next calls throw NullPointerException.
        return R.layout.toolbox_main_activity;
    }
}

/*
 * Shows a toolbox topic page on top of ToolTopicActivity with its own layout. It keeps a reference
 * to the title bar text view so that setTitle writes titles there, and it replaces the logo's
 * click handler with TopicLogoClickListener.
 */
package com.duapps.dulauncher.toolbox;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.common.toolbox.v2.ui.ToolTopicActivity;
import com.duapps.dulauncher.R;

import unnamed.TopicLogoClickListener;

/**
 * 工具箱专题页
 *
 */
public class ToolboxTopicActivity extends ToolTopicActivity {
    /**
     * Assigned in onCreate; setTitle dereferences it, so a call to setTitle before onCreate
     * assigns it throws NullPointerException.
     */
    private TextView titleView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = (TextView) findViewById(R.id.titlebar_main_title);
        titleView.setText(R.string.toolbox_title);

        // 修改logo的点击事件
        ImageView logo = (ImageView) findViewById(R.id.logo);
        logo.setOnClickListener(new TopicLogoClickListener(this));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.toolbox_topic_activity;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Sends every title to the custom title bar view.
        titleView.setText(title);
    }
}

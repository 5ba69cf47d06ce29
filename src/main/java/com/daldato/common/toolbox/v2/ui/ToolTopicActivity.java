/*
 * Hosts a single TopicFragment in the container view and passes this activity's intent extras to
 * it as arguments. onDestroy releases the AppListUtil resources held for this activity.
 */
package com.daldato.common.toolbox.v2.ui;

import com.duapps.dulauncher.R;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import unnamed.AppListUtil;
import unnamed.ToolboxReporter;

public class ToolTopicActivity  extends FragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutResId());
        Intent intent = getIntent();
        TopicFragment toolboxFragment = new TopicFragment();
        // The fragment receives the launch extras unchanged as its arguments.
        toolboxFragment.setArguments(intent.getExtras());
        getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.container, toolboxFragment)
        .commit();
    }

    /**
     * Subclasses may supply another layout, provided it contains R.id.container.
     */
    protected int getLayoutResId() {
        return R.layout.v2_fragment_container;
    }

    public ToolboxReporter createPresenter() {
        return new TopicPresenter(this,this);
    }

    public void showToast(String msg){
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppListUtil.release(this);
    }
}

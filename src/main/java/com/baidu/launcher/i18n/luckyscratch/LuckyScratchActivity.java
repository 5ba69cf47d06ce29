/*
 * Hosts the scratch-card screen. onCreate sizes a list of 10000 cards against the screen, starts
 * it at its last item, and wires the button to a ScrollClickListener. startScratchAnimation sends
 * an analytics event and rotates the list's last visible child out. A ScrollAnimationListener
 * receives the callbacks from that animation. onDestroy has the adapter clear its content view
 * before the activity is torn down.
 */
package com.baidu.launcher.i18n.luckyscratch;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.util.DipUtils;
import com.baidu.util.cache.PvAlarmScheduler;
import com.duapps.dulauncher.R;

public class LuckyScratchActivity extends Activity {
	OnlyLastEnableListView listView;
	LuckyScratchAdapter adapter;
	int itemCount;
	private TextView scratchButton;
	private RelativeLayout.LayoutParams listLayoutParams;
	boolean isAnimating = false;
	
	// Reports the event and rotates the last card out of the list.
	void startScratchAnimation() {
		PvAlarmScheduler.getInstance();
		PvAlarmScheduler.sendEvent("300006", new String[0]);
		// Takes the list's last visible child; onCreate starts the list at its final item.
		View lastChild = listView.getChildAt(listView.getChildCount() - 1);
		// Rotates 90 degrees about the child's top-left corner (absolute pivot 0,0) over one
		// second.
		RotateAnimation animation = new RotateAnimation(0.0F, 90.0F, 0.0F, 0.0F);
		animation.setDuration(1000L);
		lastChild.startAnimation(animation);
		animation.setAnimationListener(new ScrollAnimationListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_luckyscratch_main);
		
		int screenWidth = DipUtils.getScreenWidth();
		int screenHeight = DipUtils.getScreenHeight();
		listView = (OnlyLastEnableListView) findViewById(R.id.listView);
		listView.setEnabled(false);
		listLayoutParams = (RelativeLayout.LayoutParams) listView.getLayoutParams();
		// Width is about 77% of the screen width, with a top margin of a quarter and a bottom
		// margin of a tenth of the screen height, e.g. 480 px and 192 px on a 1920 px tall screen.
		listLayoutParams.width = (int) (screenWidth * 0.7722222222);
		listLayoutParams.topMargin = (int) (screenHeight * 0.25);
		listLayoutParams.bottomMargin = (int) (screenHeight * 0.1);
		listView.setLayoutParams(listLayoutParams);
		
		scratchButton = (TextView) findViewById(R.id.scratch_button);
		itemCount = 10000;
		adapter = new LuckyScratchAdapter(this, itemCount);
		listView.setAdapter(adapter);
		// Selecting the last of the 10000 items starts the list at its end.
		listView.setSelection(adapter.getCount() - 1);
		PvAlarmScheduler.getInstance();
		PvAlarmScheduler.sendEvent("300004", new String[0]);
		
		
		scratchButton.setOnClickListener(new ScrollClickListener(this));

	}

	@Override
	protected void onDestroy() {
		adapter.clearContentView();
		super.onDestroy();
	}
}

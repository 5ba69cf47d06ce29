/*
 * Implements a one-cell launcher widget that shows memory use as a percentage, drawn by a
 * TaskKillerCircleView arc plus a button label, and refreshes it after kills or screen visits. The
 * percent, totalMemory and freeMemory fields are the shared state: calcPercent fills the memory
 * fields from MemoryHelper, and toMegabytes reads totalMemory. Refreshes either queue a task on
 * BackgroundExecutor or start the circle's drain animation. When the drain ends, onOldAnimEnd
 * computes the new percent, starts the fill animation and posts the freed amount to the handler.
 * onFinishInflate must run before any refresh, because setupViews needs the child views it looks
 * up.
 */
package com.duapps.dulauncher.innerwidget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.duapps.dulauncher.R;

import com.duapps.dulauncher.DebugConfig;
import unnamed.KillButtonClickListener;
import unnamed.KillTask;
import com.duapps.dulauncher.LauncherListener;
import unnamed.MemoryHelper;
import unnamed.MemoryLoadTask;
import unnamed.RefreshRunnable;
import unnamed.TaskKillerAnimListener;
import unnamed.TaskKillerHandler;
import unnamed.TaskKillerLayoutInfo;
import unnamed.WidgetManager;
import unnamed.BackgroundExecutor;

public class TaskKiller extends RelativeLayout implements LauncherListener,
		TaskKillerAnimListener, OnLongClickListener {
	private TaskKillerCircleView circleView;
	private Button killButton;

	private MemoryHelper memoryHelper;
	private Handler handler = new TaskKillerHandler(this);
	private int percent;
	private long totalMemory;
	private long freeMemory;

	/**
	 * The layout's root element must be a TaskKiller, or the cast fails; the null parent means no
	 * parent layout params are applied at inflation.
	 */
	public static TaskKiller inflate(Context context) {
		return (TaskKiller) LayoutInflater.from(context).inflate(R.layout.taskkillerview,
				null);
	}

	public TaskKiller(Context paramContext) {
		this(paramContext, null);
	}

	public TaskKiller(Context paramContext, AttributeSet paramAttributeSet) {
		this(paramContext, paramAttributeSet, 0);
	}

	public TaskKiller(Context paramContext, AttributeSet paramAttributeSet,
			int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		this.mContext = paramContext;
	}

	/**
	 * Converts a percentage of totalMemory to megabytes. For example, totalMemory 2147483648 bytes
	 * and paramInt 50 give 1073741824 / 1048576 = 1024; a negative result, such as from a negative
	 * paramInt, is clamped to 0.
	 */
	public int toMegabytes(int paramInt) {
		int i = (int) (this.totalMemory * (paramInt / 100.0F) / 1024.0F / 1024.0F);
		return i < 0 ? 0 : i;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The children exist only once inflation finishes. setImageBitmap has to come before
		// setupViews, because circleView.setup reads the stored bitmap's width and height.
		this.circleView = ((TaskKillerCircleView) findViewById(R.id.taskkiller_circleview));
		circleView.setImageBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.taskkiller_bg));
		killButton = ((Button) findViewById(R.id.taskkiller_buttonview));
		setupViews();
	}

	private void setupViews() {
		Resources resources = getResources();
		TaskKillerLayoutInfo layoutInfo = new TaskKillerLayoutInfo(
				this);
		layoutInfo.paddingLeft = resources.getDimensionPixelSize(R.dimen.app_icon_padding_left);
		layoutInfo.paddingRight = resources.getDimensionPixelSize(R.dimen.app_icon_padding_right);
		layoutInfo.paddingTop = resources.getDimensionPixelSize(R.dimen.app_icon_padding_top);
		layoutInfo.paddingBottom = resources.getDimensionPixelSize(R.dimen.app_icon_padding_bottom);
		layoutInfo.drawablePadding = resources.getDimensionPixelSize(R.dimen.app_icon_drawable_padding);
		// Horizontal offset that centres the icon in its cell; for example, a cell width of 80 px
		// and an icon size of 48 px give (80 - 48) / 2 = 16 px.
		layoutInfo.offsetX = (resources.getDimensionPixelSize(R.dimen.workspace_cell_width) - resources.getDimensionPixelSize(R.dimen.app_icon_size)) / 2;
		layoutInfo.title = resources.getString(R.string.taskkiller_title);
		// -2 is WRAP_CONTENT for both dimensions.
		LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
		params.leftMargin = layoutInfo.offsetX;
		params.topMargin = layoutInfo.paddingTop;
		killButton.setLayoutParams(params);
		memoryHelper = new MemoryHelper(getContext()
				.getApplicationContext());
		// The load is only queued here. setup then receives whatever value percent holds at this
		// moment.
		refreshCircle(false);
		circleView.setup(this.percent, this.killButton, layoutInfo);
		circleView.setTaskKillerAnimListener(this);
		killButton.setOnClickListener(new KillButtonClickListener(this));
		killButton.setOnLongClickListener(this);
		WidgetManager.getInstance().register(this);
	}

	/**
	 * Both flags are true, so after the kill the circle just drains from the current percent;
	 * KillTask is not used on this path.
	 */
	private void killTasks() {
		this.memoryHelper.killProcesses(0);
		refreshCircle(true, true);
	}

	private void refreshCircle(boolean paramBoolean) {
		if (paramBoolean)
			circleView.startOldAnim(this.percent);
		else
			BackgroundExecutor.execute(new MemoryLoadTask(this));
	}

	/**
	 * The second flag is used only when the first is false, and then only to build the KillTask.
	 */
	private void refreshCircle(boolean paramBoolean1, boolean paramBoolean2) {
		if (paramBoolean1)
			circleView.startOldAnim(this.percent);
		else
			BackgroundExecutor.execute(new KillTask(this, paramBoolean2));
	}

	private void reloadAndRegister() {
		this.refreshCircle(false);
		WidgetManager.getInstance().register(
				this);
	}

	@Override
	public int[] getSpans() {
		return new int[] { 1, 1 };
	}

	@Override
	public int getWidgetId() {
		return 3;
	}

	@Override
	public String getTitle() {
		return getResources().getString(R.string.taskkiller_title);
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onScreenShown() {
		// View.postDelayed runs the RefreshRunnable on this view's thread about 5000 ms after the
		// screen is shown.
		postDelayed(new RefreshRunnable(this), 5000);
	}

	@Override
	public void onRefresh() {
		reloadAndRegister();
	}

	@Override
	public boolean onLongClick(View view) {
		// Forwards the button's long press to the widget itself, so the container sees it as a
		// long press on the whole widget.
		return performLongClick();
	}

	@Override
	public void onOldAnimEnd() {
		if (DebugConfig.DEBUG) {
			Log.e("TaskKiller", "onAnimOldEnd");
		}
		// Called by the circle view once the drain reaches zero. For example, an old percent of 80
		// and an adjusted new percent of 48 give arg1 = 32, delivered to TaskKillerHandler after
		// 1000 ms.
		int newPercent = adjustPercent(calcPercent());
		int i = this.percent;
		this.percent = newPercent;
		this.circleView.startNewAnim(newPercent);
		Message message = handler.obtainMessage();
		message.what = 10;
		// amount freed, in percent points
		message.arg1 = (i - this.percent);
		handler.sendMessageDelayed(message, 1000);
	}

	private int calcPercent() {
		totalMemory = memoryHelper.getTotal();
		freeMemory = memoryHelper.getFree();
		// Used percent, where the 100L product keeps integer precision before the division. For
		// example, total 2000 and free 500 give 100 - 25 = 75; this also refreshes totalMemory,
		// which toMegabytes uses.
		return 100 - (int) (100L * freeMemory / totalMemory);
	}

	@Override
	public void onNewAnimEnd() {
		if (DebugConfig.DEBUG) {
			Log.e("TaskKiller", "onAnimNewEnd");
		}
		WidgetManager.getInstance().register(
				this);
	}

	private int adjustPercent(int percent){
		int result = percent;
		// Values above 70 lose 40% and are truncated: 80 becomes 48 and 71 becomes 42 (42.6
		// truncated), while 70 and below pass through unchanged.
		if(percent > 70){
			float temp = (float)percent * 0.4F;
			result = (int)(percent - temp);
		}
		return result;
	}

}

package com.duapps.dulauncher.view;

import com.duapps.dulauncher.Workspace;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.duapps.dulauncher.R;
import com.duapps.dulauncher.Launcher;

import unnamed.ViewStyleable;

/**
 * Handle button for the launcher's AllApps view.
 */
public class HandleView extends ImageView {
	private int direction = 1;
	private Launcher launcher;
	public HandleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray array = context.obtainStyledAttributes(attrs, ViewStyleable.HandleView, defStyle, 0);
		// Defaults to 1 when the attribute is absent.
		direction = array.getInt(0, 1); // the direction of the handle arrow
		array.recycle();
		setContentDescription(context.getString(R.string.all_apps_button_label));
	}

	public HandleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Uses the default focus search; if nothing is found, hands the move to the Workspace
	 * and moves focus there, except for a downward move when the handle direction is 1.
	 */
	@Override
	public View focusSearch(int direction) {
		View view = this;
		View found = super.focusSearch(direction);
		// Precondition: setLauncher has been called before any focus search or touch.
		if (found == null && !launcher.isAllAppsVisible()) {
			Workspace workspace = launcher.getWorkspaceView();
			// The workspace gets the unhandled move even when focus stays on this view.
			workspace.dispatchUnhandledMove(null, direction);
			if (this.direction != 1 || direction != View.FOCUS_DOWN) {
				view = workspace;
			}
		} else {
			view = found;
		}
		return view;
	}

	/**
	 * Ignores touch-down while All Apps is visible.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false on ACTION_DOWN means this view receives no further events from that
		// gesture.
		if(event.getAction() == MotionEvent.ACTION_DOWN && launcher.isAllAppsVisible())return false;
		return super.onTouchEvent(event);
	}

	public void setLauncher(Launcher launcher) {
		this.launcher = launcher;
	}
}

/*
 * Drop target that opens the details screen for a dragged app as soon as acceptDrop is asked, and
 * then refuses the drop. The app is identified by a component name taken from an AppEntry, an
 * AppInfo's intent or a PendingAddInfo, together with the item's own user or else the current one.
 * onDrop shows the parent bar only when the source allows dragging. Hover enter and exit
 * cross-fade the icon and tint the label.
 */
package com.duapps.dulauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.launcher.i18n.compat.AppUserHandle;

/**
 * Drop target that opens the details screen of a dragged application.
 */
public class InfoDropTarget extends BaseDropTarget {

	private ColorStateList normalTextColor;
	private TransitionDrawable transitionDrawable;

	public InfoDropTarget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public InfoDropTarget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		normalTextColor = getTextColors();
		Resources resources = getResources();
		// hoverColor is inherited and applied in onDragEnter; the start drawable falls back to the
		// info selector and must be a TransitionDrawable.
		hoverColor = resources.getColor(R.color.info_target_hover_tint);

		transitionDrawable = (TransitionDrawable) getCompoundDrawable();
		if (transitionDrawable == null) {
			transitionDrawable = (TransitionDrawable) resources.getDrawable(R.drawable.info_target_selector);
			setCompoundDrawablesRelativeWithIntrinsicBounds(transitionDrawable, null, null, null);
		}
		if (transitionDrawable != null) {
			transitionDrawable.setCrossFadeEnabled(true);
		}
		// In landscape on a screen that is not large, the label is cleared so only the icon shows.
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE
				|| LauncherApp.getInstance().isScreenLarge()) {
		} else {
			setText("");
		}
	}

	@Override
	public final boolean acceptDrop(DragObject d) {
		ComponentName cn;
		// Other drag types give no component, and then no details screen opens.
		if (d.dragInfo instanceof AppEntry) {
			cn = ((AppEntry) d.dragInfo).componentName;
		} else if (d.dragInfo instanceof AppInfo) {
			cn = ((AppInfo) d.dragInfo).intent.getComponent();
		} else if (d.dragInfo instanceof PendingAddInfo) {
			cn = ((PendingAddInfo) d.dragInfo).componentName;
		} else {
			cn = null;
		}
		AppUserHandle user;
		// An ItemInfo's own user is used; any other object uses the current user.
		if (d.dragInfo instanceof ItemInfo) {
			user = AppUserHandle.fromUser(((ItemInfo) d.dragInfo).user);
		} else {
			user = AppUserHandle.myUserHandle();
		}
		if (cn != null) {
			launcher.showAppDetails(cn, user);
		}
		// Marking the drop unhandled and returning false keeps the item from landing here; opening
		// the details is the whole effect.
		d.dropHandled = false;
		return false;
	}

	@Override
	public final void onDrop(DragListener source, Object item) {
		boolean visible;

		if (!source.isDragEnabled()) {
			visible = false;
		} else {
			visible = true;
		}

		// dropAccepted follows the bar's visibility.
		dropAccepted = visible;
		transitionDrawable.resetTransition();
		setTextColor(normalTextColor);
		((ViewGroup) getParent()).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public final void resetHoverState() {
		super.resetHoverState();
		dropAccepted = false;
	}

	@Override
	public final void onDragEnter(DragObject d) {
		super.onDragEnter(d);
		transitionDrawable.startTransition(hoverDuration);
		setTextColor(hoverColor);
	}

	@Override
	public final void onDragExit(DragObject d) {
		super.onDragExit(d);
		// When the drop will be accepted the hover look is kept; otherwise it is undone.
		if (!d.willAccept) {
			transitionDrawable.resetTransition();
			setTextColor(normalTextColor);
		}
	}
}

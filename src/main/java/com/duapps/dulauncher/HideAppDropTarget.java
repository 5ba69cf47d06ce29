/*
 * Drop target that moves a dragged app into the hidden-apps store or back out of it, plus the
 * static code that applies that result to the launcher model and workspace. onDrop, given the
 * drag's source, decides acceptance from the item type and shows or hides the parent bar. It also
 * switches the label and icon between the all-apps and hidden-apps forms, recording the choice in
 * showingAllApps. animateDropToTarget reads that flag to pick the drop animation and its duration.
 * applyHideAppResult hides an app when passed true and restores it to a folder or the workspace
 * when passed false, while hover enter and exit cross-fade the icon's TransitionDrawable and tint
 * the text.
 */
package com.duapps.dulauncher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.baidu.launcher.i18n.hideapps.HideAppsManager;
import com.baidu.util.ColorUtil;
import com.baidu.util.DipUtils;
import com.baidu.util.cache.PvAlarmScheduler;

import java.util.ArrayList;

public class HideAppDropTarget extends BaseDropTarget {
	private ColorStateList normalTextColor;
	/**
	 * The icon as a TransitionDrawable; onDrop installs a new icon and re-reads this field, so the
	 * hover effects act on the drawable currently shown.
	 */
	private TransitionDrawable transitionDrawable;

	/**
	 * True while the label shows the all-apps form; onDrop sets it false for a drag from
	 * HiddenApps, and animateDropToTarget uses it to choose between hiding with the
	 * radius-and-rotation animation and the plain move.
	 */
	boolean showingAllApps = true;

	public HideAppDropTarget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HideAppDropTarget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		normalTextColor = getTextColors();
		Resources r = getResources();
		// hoverColor is inherited and applied to the label in onDragEnter.
		hoverColor = r.getColor(2131296355);
		// A start drawable from the layout is used when present; otherwise the default icon is
		// loaded and set. Either one must be a TransitionDrawable, or the cast throws
		// ClassCastException.
		transitionDrawable = (TransitionDrawable) getCompoundDrawable();
		if (transitionDrawable == null) {
			transitionDrawable = (TransitionDrawable) r.getDrawable(R.drawable.all_apps_button_icon);
			setCompoundDrawablesRelativeWithIntrinsicBounds(transitionDrawable, null, null, null);
		}
		if (transitionDrawable != null) {
			// With cross-fade on, the first layer fades out while the second fades in, instead of
			// the second being drawn over the first.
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
		// Every drop is taken here; whether the item is usable is recorded separately in
		// dropAccepted by onDrop.
		return true;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public final void onDrop(DragListener source, Object info) {
		if (info instanceof ItemInfo) {
			// Only an ItemInfo with itemType 0 is accepted; any other object leaves dropAccepted
			// false, which hides the parent bar further down.
			dropAccepted = ((ItemInfo) info).itemType == 0;
		} else {
			dropAccepted = false;
		}
		// Clears any hover cross-fade and tint left over from a previous drag.
		transitionDrawable.resetTransition();
		setTextColor(normalTextColor);

		// A drag from the hidden-apps panel gets the hidden-apps label and icon; every other
		// source gets the all-apps form.
		if (source instanceof HiddenApps) {
			setText(ColorUtil.getString(R.string.menu_hidden_apps_text).toUpperCase());
			setCompoundDrawablesRelativeWithIntrinsicBounds(ColorUtil.getDrawable(R.drawable.all_apps_button_icon_hidden), null,
					null, null);
			showingAllApps = false;
		} else {
			setText(ColorUtil.getString(R.string.menu_allapps_text).toUpperCase());
			setCompoundDrawablesRelativeWithIntrinsicBounds(ColorUtil.getDrawable(R.drawable.all_apps_button_icon), null, null, null);
			showingAllApps = true;
		}
		// The icon was just replaced, so the field must be read again; the old reference would
		// animate a drawable that is no longer shown.
		transitionDrawable = (TransitionDrawable) getCompoundDrawable();
		if (transitionDrawable != null) {
			transitionDrawable.setCrossFadeEnabled(true);
		}

		// Shows the whole parent container, not just this view, for an accepted item: from the
		// hidden-apps panel as well, where a drop on it shows the app again (applyHideAppResult).
		boolean visible = dropAccepted;
		((ViewGroup) getParent()).setVisibility(visible ? View.VISIBLE : View.GONE);
		// The text and icon have changed size, so the view is laid out again.
		requestLayout();
	}

	@Override
	public final void animateDropToTarget(final DragObject d) {
		DragLayer dragLayer = launcher.getDragLayer();
		// toBox is the drag view's rectangle in drag-layer coordinates, and to is the icon
		// rectangle for a view of the drag view's measured size. scale maps one width onto the
		// other: a 48 px icon and a 192 px drag view give 0.25. A zero-width toBox leaves scale at
		// 1, avoiding a division by zero.
		Rect toBox = new Rect();
		dragLayer.getViewRect(d.dragView, toBox);
		Drawable dr = getCompoundDrawable();
		int iconSize = dr == null ? 0 : dr.getIntrinsicWidth();
		int iconHeight = dr == null ? 0 : dr.getIntrinsicHeight();
		Rect to = getIconRect(d.dragView.getMeasuredWidth(), d.dragView.getMeasuredHeight(), iconSize,
				iconHeight);
		float scale = 1.0f;
		if (toBox.width() > 0) {
			scale = (float) to.width() / toBox.width();
		}
		// The end of the drag is deferred while the animation runs; d2, built from this target and
		// the drag, is passed to animateView along with the animation.
		dropTargetBar.deferDragEnd();
		final DropEndListener d2 = new DropEndListener(this, d);
		// Duration is 285 for a drag from the hidden-apps panel, 600 when hiding, and 200 when
		// hiding while the all-apps screen is visible.
		int duration = 285;
		boolean fastMode = launcher.isAllAppsVisible();

		if (showingAllApps) {
			duration = 600;
		}

		if (showingAllApps && fastMode) {
			ItemInfo item = (ItemInfo) d.dragInfo;
			// With all apps visible, the app is hidden at once: its AppInfo is fetched from the
			// model by the dragged item's id and added to HideAppsManager, and the plain move
			// below is used.
			HideAppsManager.getInstance().addItem((AppInfo) LauncherApplication.getInstance().model.itemsById.get(item.id));
			duration = 200;
		}
		if (showingAllApps && !fastMode) {
			// Offsets from the drag view's top-left corner to the icon's top-left corner.
			final float xDist = to.left - toBox.left;
			final float yDist = to.top - toBox.top;
			// Compute the animation position by radius instead of by x and y.
			float radius = (float) Math.sqrt(Math.pow(xDist, 2) + Math.pow(yDist, 2));
			// The radius is twice the straight-line distance, capped at 200 dp in pixels. For
			// example, offsets of 300 and 400 give 500, doubled to 1000, then capped to 400 at
			// density 2.
			radius = Math.min(2 * radius, 200 * DipUtils.getDensity());
			final DragView dragView = d.dragView;
			final float initialAlpha = dragView.getAlpha();
			final float initScale = dragView.getScaleX();
			// Rotation is 3/8 of the radius, negative for left-to-right layouts and positive for
			// right-to-left; a radius of 400 gives -150, whose square 22500 sets the 50/22500
			// factor passed to DropAnimUpdate.
			final float rotate = isRtl() ? 3 * radius / 8 : -3 * radius / 8;
			final float rotateSquared = rotate * rotate;

			final DropAnimUpdate animUpdater = new DropAnimUpdate(this, dragView, 1.0f, initScale, 1.0f, 0.1f, 0.1f,
					scale, initialAlpha, radius, 50.0f / rotateSquared, rotate, toBox);

			dragLayer.animateView(dragView, animUpdater, duration, new LinearInterpolator(),
					d2, 0, null);

			// The hidden-apps panel opens with the same duration as the animation.
			HideAppsManager.getInstance().showPanel((long) duration);
		} else {
			// Drops from the hidden-apps panel and fast-mode hides move the drag view straight
			// from toBox to to at the computed scale, using DecelerateInterpolator(2) and
			// LinearInterpolator.
			dragLayer.animateView(d.dragView, toBox, to, scale, 1f, 1f, 0.1f, 0.1f,
					duration, new DecelerateInterpolator(2), new LinearInterpolator(), d2,
					0, null);
		}
	}

	/**
	 * Chooses the rotation direction in animateDropToTarget.
	 */
	final boolean isRtl() {
		return (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
	}

	/**
	 * r false shows a hidden app again and r true hides it; both branches refresh the workspace,
	 * save the item and send an event carrying the app's package name. In both branches info is
	 * cast to AppInfo.
	 */
	public static void applyHideAppResult(boolean r, Object info) {
		Launcher launcher = Launcher.getLauncher();
		if (!r) {
			HideAppsManager.getInstance().removeItem((AppInfo) info);
			ArrayList<ItemInfo> toBindLi;
			toBindLi = new ArrayList<ItemInfo>(1);
			// 找到原来的文件夹，放进去
			ItemInfo item = (ItemInfo) info;
			// Items in a folder go back to it. The hidden-item map is checked before the folder
			// store.
			// A hidden item read back from the database after a restart knows only the hidden
			// container (-500): it goes back to the home screen.
			if (item.container != -100L && item.container != -101L && item.container != -500L) {
				// The folder's info comes from the hidden-item map first, then from the model's
				// items by id; it is null when neither one knows the container.
				FolderInfo hfi = HideAppsManager.getItemMap().get(item.container);
				if (hfi == null) {
					hfi = (FolderInfo) LauncherApplication.getInstance().model.itemsById.get(item.container);
				}
				// 文件夹图标与文件夹
				FolderIcon fi = launcher.findFolderIcon(item.container);
				GroupFolder folder = hfi != null ? launcher.getFolder(hfi) : null;
				int updateMode = 0;
				// 文件夹图标优先
				if (fi != null) {
					fi.getFolderInfo().add((AppInfo) info);
					updateMode = 1;
				} else if (folder != null) {
					folder.getFolderInfo().add((AppInfo) info);
					updateMode = 1;
				}
				// 没有文件夹，构建文件夹
				if (updateMode == 0 && hfi != null) {
					hfi.add((AppInfo) info);
					launcher.getWorkspace().findSpaceForItem(hfi);
					toBindLi.add(hfi);
					LauncherApplication.getInstance().model.itemsById.put(hfi.id, hfi);
					Launcher.folders.put(hfi.id, hfi);
					launcher.refreshWorkspace();
					LauncherModel.updateItem(hfi, true);
					HideAppsManager.removeItemMap(hfi);
					launcher.bindItems(toBindLi, 0, 1);
				}
			} else {
				// Items whose container is -100, -101 or -500 go to free space on the workspace
				// and are bound as a single item.
				launcher.getWorkspace().findSpaceForItem(item);
				toBindLi.add(item);
				launcher.refreshWorkspace();
				LauncherModel.updateItem(item, true);
				launcher.bindItems(toBindLi, 0, 1);
			}

			String packageName = item.getIntent().getComponent().getPackageName();
			PvAlarmScheduler.getInstance().sendEvent("140003",
					packageName);
		} else {
			AppInfo app = (AppInfo) info;
			if (app.container != -100L) {
				long container = app.container;
			}
			// A dock item (container -101, the value Hotseat saves) is moved to container -100 in
			// the database, keeping its screen and cell, before it is hidden.
			if(app.container == -101L) {
				app.container = -100L;
				LauncherModel.moveItemInDatabase(launcher, app, app.container, app.screen, app.cellX, app.cellY);
			}

			launcher.refreshWorkspace();
			LauncherModel.updateItem(app, false);

			HideAppsManager.getInstance().addItem(app);

			String packageName = app.intent.getComponent().getPackageName();
			PvAlarmScheduler.getInstance().sendEvent("140001",
					packageName);
		}
	}

	@Override
	public final void resetHoverState() {
		super.resetHoverState();
		// Acceptance is cleared together with the hover look.
		dropAccepted = false;
	}

	@Override
	public final void onDragEnter(DragObject d) {
		super.onDragEnter(d);
		// Cross-fades to the hover icon over hoverDuration and tints the label.
		transitionDrawable.startTransition(hoverDuration);
		setTextColor(hoverColor);
	}

	@Override
	public final void onDragExit(DragObject d) {
		super.onDragExit(d);
		// When the drop will be accepted, the hover look stays for the drop animation; otherwise
		// it is undone.
		if (!d.willAccept) {
			transitionDrawable.resetTransition();
			setTextColor(normalTextColor);
		}
	}
}

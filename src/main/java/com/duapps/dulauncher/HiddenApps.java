/*
 * Shows hidden apps as a scrolling icon grid with a header, tip text, a password/gesture options
 * popup, private photo and video buttons and an ad area. bindFolder loads a HiddenItemStore,
 * registers this panel as its listener and creates one icon per item, and the addItem/removeItem
 * callbacks keep the grid in step with the store. A long press starts a drag and pulls the icon
 * out of the grid. onDragOver maps the pointer to a cell and schedules a hover reorder.
 * onDragCompleted either removes the app or puts the icon back, and holds a pending drop while an
 * uninstall runs. reflowCells and onMeasure size the grid from the item count and the screen.
 */
package com.duapps.dulauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.AutoScrollHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.ipcs.das.DasManager;
import com.baidu.launcher.i18n.hideapps.HideAppsAnimator;
import com.baidu.launcher.i18n.hideapps.HideAppsManager;
import com.baidu.launcher.i18n.hideapps.PatternStore;
import com.baidu.launcher.i18n.mobula.AdContainer;
import com.baidu.launcher.i18n.mobula.AdShowCallback;
import com.baidu.launcher.i18n.util.LayoutModeUtil;
import com.baidu.util.ColorUtil;
import com.baidu.util.DipUtils;
import com.baidu.util.ToastHelper;
import com.baidu.util.log.ErrorLogger;
import com.baidu.util.cache.PvAlarmScheduler;
import com.duapps.dulauncher.view.DeleteZone;
import com.evsavel.duprivacylock.fileencrypt.CryptMode;
import com.evsavel.duprivacylock.fileencrypt.MediaType;
import com.evsavel.duprivacylock.fileencrypt.PinnedPrivateImagesActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;

public class HiddenApps extends LinearLayout implements
		View.OnClickListener, View.OnLongClickListener,
		AdShowCallback, DragListener, DragObserver, HiddenItemCallback {
	private final LayoutInflater inflater;
	protected CellLayout cellLayout;
	FrameLayout contentFrame;
	private ViewGroup headerLayout;
	TextView titleView;
	TextView messageView;
	ImageButton menuButton;
	ImageView topShadow;
	ImageView bottomShadow;
	private Handler postHandler;

	// 相册, 视频组件
	private View photosButton;
	private View videosButton;
	private FrameLayout adLayout;

	private final IconCache iconCache;

	protected Launcher launcher;
	private DragLayer2 dragController;
	private HiddenItemStore folderInfo;
	private PopupWindow optionsPopup;
	private View popupContent;
	AdContainer adContainer;

	/**
	 * Set by resetDragState; onDetach then resizes the grid to the real child count and clears it.
	 */
	private boolean needsRecount = false;
	/**
	 * Snapshot of the grid's icons in row-major order; getCachedViews rebuilds it only while
	 * cacheDirty is true.
	 */
	private ArrayList<View> cachedViews = new ArrayList<View>();
	/**
	 * Any code that adds, removes or moves grid children sets this, so the next reflow reads the
	 * cells again instead of using a stale list.
	 */
	private boolean cacheDirty = false;
	private HiddenItemWrapper draggedInfo;
	private View dragView;
	private long draggedItemId;
	/**
	 * True only while placeDroppedView hands the item to the store, so addItem, if it is reached
	 * as a listener callback during that call, skips making a second icon.
	 */
	private boolean dropPending = false;
	/**
	 * Cell under the drag point, recomputed on each onDragOver.
	 */
	int[] hoverCell = new int[2];
	/**
	 * Cell seen on the previous onDragOver; onDragEnter sets it to -1,-1.
	 */
	private int[] lastHoverCell = new int[2];
	/**
	 * Cell the dragged icon left at long press; icons that come back are placed here.
	 */
	int[] dragOriginCell = new int[2];
	/**
	 * Runs hoverRunnable 250 ms after the hovered cell last changed.
	 */
	private DelayedRunner hoverDelayer = new DelayedRunner();
	/**
	 * Runs scrollRunnable 400 ms after a drag from the workspace leaves the panel or changes
	 * source, unless it is cancelled first.
	 */
	private DelayedRunner scrollDelayer = new DelayedRunner();
	private FocusIndicatorView focusIndicator;
	private Paint titlePaint;
	private float footerWidth;
	private float headerHeight;
	private int labelTextSize = 0;
	private int labelPadding = 0;
	private int cellGap = 0;
	private int columnCount = 4;
	private float extraSpacing;
	/**
	 * Stays true until drawShadows builds both shadow bitmaps; onDetach sets it again so each
	 * showing rebuilds them.
	 */
	boolean shadowPending = true;
	public boolean searchBarEnabled = false;
	private boolean fromWorkspace = false;
	private SearchDropTargetBar deferredSearchBar;
	/**
	 * onDragCompleted call held back while an uninstall is pending; onUninstallFinished runs it.
	 */
	Runnable pendingDrop;

	Animation fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
	Animation fadeInAnim = new AlphaAnimation(0.0f, 1.0f);

	ScrollView scrollView;
	/**
	 * acceptDrop rejects drops once the item count reaches this. At Integer.MAX_VALUE the count
	 * check never rejects.
	 */
	private int maxItems;
	private int maxRows;

	/**
	 * Set by deferDrops and cleared by onUninstallFinished; while true, onDragCompleted only
	 * records pendingDrop.
	 */
	private boolean waitingUninstall;
	private boolean uninstallSucceeded;

	/**
	 * Set when a long press starts a drag from this grid and cleared by bindFolder.
	 */
	private boolean longPressActive = false;
	private AutoScrollHelper autoScroller;
	private DragStateListener dragListener = new DragStateHandler(this);
	private AnimationEndListener hoverRunnable = new HoverReorderListener(this);
	private AnimationEndListener scrollRunnable = new DelayedExitListener(this);
	private int iconSize;

	/**
	 * Static helper for the companion runnables: clears the deferred drop and returns null.
	 */
	static Runnable clearPendingDrop(HiddenApps apps, Runnable runnable) {
		apps.pendingDrop = null;
		return null;
	}

	/**
	 * Lets code outside the instance reach the private setItemCount.
	 */
	static void updateItemCount(HiddenApps apps, int count) {
		apps.setItemCount(count);
	}

	/**
	 * Moves every icon between the empty cell and the target one cell toward the empty cell, in
	 * row-major order, with staggered 230 ms animations. Each successful move writes the vacated
	 * cell back into empty, so the hole walks to the target. Example with 4 columns, empty (1,0)
	 * and target (0,1): (2,0) moves to (1,0), (3,0) to (2,0) and (0,1) to (3,0). empty ends as
	 * (0,1), and the delays are 0, 30 and 57 ms.
	 */
	static void realTimeReorder(HiddenApps apps, int[] empty, int[] target) {
		int delay = 0;
		float delayAmount = 30.0F;
		// The target comes after the empty cell in row-major order, so icons shift backward to
		// fill the hole.
		if (target[1] > empty[1] || (target[1] == empty[1] && target[0] > empty[0])) {
			// An empty cell in the last column has nothing after it on its row, so the scan starts
			// on the next row.
			int startY = empty[0] >= apps.cellLayout.getCountX() - 1 ? empty[1] + 1 : empty[1];
			for (int y = startY; y <= target[1]; y++) {
				// The empty cell's own row starts just after it. Rows between start at column 0,
				// and every row before the target's row runs to the last column.
				int startX = y == empty[1] ? empty[0] + 1 : 0;
				int endX = y < target[1] ? apps.cellLayout.getCountX() - 1 : target[0];
				for (int x = startX; x <= endX; x++) {
					View v = apps.cellLayout.getChildAtCell(x, y);
					if (apps.cellLayout.animateChildToPosition(v, empty[0], empty[1], 230, delay, true, true)) {
						empty[0] = x;
						empty[1] = y;
						// Each move adds a delay that shrinks by 10 percent: 30, 27, 24.3 ms and
						// so on. The sum is cast to int at each step.
						delay = (int) (delay + delayAmount);
						delayAmount = (float) (delayAmount * 0.9);
					}
				}
			}
		} else {
			// Backward case: an empty cell in column 0 has nothing before it on its row, so the
			// scan starts on the row above.
			int startY = empty[0] == 0 ? empty[1] - 1 : empty[1];
			for (int y = startY; y >= target[1]; y--) {
				// Scans right to left. Rows above the empty cell's row start at the last column,
				// and rows below the target's row run down to column 0.
				int startX = y == empty[1] ? empty[0] - 1 : apps.cellLayout.getCountX() - 1;
				int endX = y > target[1] ? 0 : target[0];
				for (int x = startX; x >= endX; x--) {
					View v = apps.cellLayout.getChildAtCell(x, y);
					ItemInfo info = (ItemInfo) v.getTag();
					// The item's cell is read before the animation call so it can be written back
					// after the wrapper takes the updated one.
					int oldCellX = info.cellX;
					int oldCellY = info.cellY;
					HiddenItemWrapper item = (HiddenItemWrapper) v.getTag(R.id.tag_hidden_item);
					if (apps.cellLayout.animateChildToPosition(v, empty[0], empty[1], 230, delay, true, true)) {
						empty[0] = x;
						empty[1] = y;
						delay = (int) (delay + delayAmount);
						delayAmount = (float) (delayAmount * 0.9);
					}
					// the wrapper takes the new cell, the item info keeps its old one
					item.cellX = info.cellX;
					item.cellY = info.cellY;
					info.cellX = oldCellX;
					info.cellY = oldCellY;
				}
			}
		}
	}

	/**
	 * Builds the top and bottom fade bitmaps from the decor view's drawing cache. Each pixel
	 * column samples the screen colour just outside the content frame and draws a vertical
	 * gradient from that colour to the same colour with its alpha byte cleared (0xffffff & pixel).
	 * It does nothing while the frame is not yet on screen (top <= 0) or when the grid fits the
	 * frame and cannot scroll. Only a full build clears shadowPending, so a skipped attempt is
	 * retried on the next call.
	 */
	static void drawShadows(HiddenApps apps) {
		if (apps.shadowPending) {
			View decorView = apps.launcher.getWindow().getDecorView();
			decorView.setDrawingCacheEnabled(true);
			int cellPadding = apps.launcher.getResources().getDimensionPixelSize(R.dimen.hidden_app_cell_padding);
			int screenWidth = apps.launcher.getWindowManager().getDefaultDisplay().getWidth();
			Bitmap drawingCache = decorView.getDrawingCache();
			int[] location = new int[2];
			apps.contentFrame.getLocationOnScreen(location);
			int top = location[1];
			int left = location[0];
			if (top <= 0) {
				decorView.setDrawingCacheEnabled(false);
			} else {
				String heightInfo = apps.cellLayout.getHeight() + ":" + apps.contentFrame.getHeight();
				if (apps.cellLayout.getHeight() <= apps.contentFrame.getHeight()) {
					decorView.setDrawingCacheEnabled(false);
				} else {
					String positionInfo = left + ":" + top;
					String frameInfo = "drawShadow FrameLayout: " + left + ":" + top;
					int shadowHeight = apps.launcher.getResources().getDimensionPixelSize(R.dimen.hidden_apps_shadow_height);
					String sizeInfo = screenWidth - cellPadding * 2 + ":" + shadowHeight;
					// Shadow width is the screen width minus the frame's left offset on both
					// sides, e.g. 1080 - 2*48 = 984 px.
					int shadowWidth = screenWidth - (left << 1);
					Bitmap topBitmap = Bitmap.createBitmap(shadowWidth, shadowHeight, TouchUtils.defaultBitmapConfig);
					Bitmap bottomBitmap = Bitmap.createBitmap(shadowWidth, shadowHeight, TouchUtils.defaultBitmapConfig);
					Paint paint = new Paint();
					Canvas canvas = new Canvas(topBitmap);
					// fade the colour just above the frame into the frame
					for (int i = 0; i < shadowWidth; i++) {
						// Keeps getPixel inside the cache bitmap and off row -1; columns that fail
						// the check are left undrawn.
						if (drawingCache.getWidth() > left + i && drawingCache.getHeight() > top - 1 && top - 1 >= 0) {
							int pixel = drawingCache.getPixel(left + i, top - 1);
							paint.setShader(new LinearGradient(0.0F, 0.0F, 0.0F, shadowHeight, pixel,
									0xffffff & pixel, Shader.TileMode.CLAMP));
							canvas.drawLine(i, 0.0F, i, shadowHeight, paint);
						}
					}
					apps.topShadow.setImageBitmap(topBitmap);
					apps.topShadow.setVisibility(View.VISIBLE);
					// The bottom sample row is one pixel below the frame's measured bottom edge.
					int measuredHeight = apps.contentFrame.getMeasuredHeight();
					Canvas bottomCanvas = new Canvas(bottomBitmap);
					// fade the colour just below the frame into the frame
					for (int i = 0; i < shadowWidth; i++) {
						if (drawingCache.getWidth() > left + i && drawingCache.getHeight() > top + 1 + measuredHeight) {
							int pixel = drawingCache.getPixel(left + i, top + 1 + measuredHeight);
							// The gradient runs from shadowHeight up to 0, so the bottom shadow is
							// opaque at its lower edge and fades toward the frame.
							paint.setShader(new LinearGradient(0.0F, shadowHeight, 0.0F, 0.0F, pixel,
									0xffffff & pixel, Shader.TileMode.CLAMP));
							bottomCanvas.drawLine(i, 0.0F, i, shadowHeight, paint);
						}
					}
					apps.bottomShadow.setImageBitmap(bottomBitmap);
					apps.bottomShadow.setVisibility(View.VISIBLE);
					// The drawing cache is switched off again on every path out of this method.
					decorView.setDrawingCacheEnabled(false);
					apps.shadowPending = false;
				}
			}
		}
	}

    /**
     * The context is cast to Launcher, so the panel must be inflated with the launcher activity as
     * its context. maxItems and maxRows start unbounded.
     */
    public HiddenApps(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppSettings settings = AppSettings.getInstance();
        LauncherConfig conf = settings.getGridManager().getConfig();
        setAlwaysDrawnWithCacheEnabled(false);
        inflater = LayoutInflater.from(context);
        iconCache = settings.getIconCache();
        iconSize = (int) conf.iconSizePx;
        AppSettings.isScreenLarge();

        // column * rows
        maxItems = Integer.MAX_VALUE;
        maxRows = Integer.MAX_VALUE;

        launcher =  (Launcher) context;
        setFocusableInTouchMode(true);
    }

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
		cellLayout = (CellLayout) findViewById(R.id.cell_layout);
		contentFrame = (FrameLayout) findViewById(R.id.content_frame);
		headerLayout = (ViewGroup) findViewById(R.id.header_layout);
		titleView = (TextView) findViewById(R.id.hidden_apps_title);
		messageView = (TextView) findViewById(R.id.desc_message);
		messageView
				.setText(ColorUtil.getString(R.string.hidden_apps_tip_content_one)
						+ "\n"
						+ ColorUtil.getString(R.string.hidden_apps_tip_content_two));
		menuButton = (ImageButton) findViewById(R.id.menu_button);
		topShadow = (ImageView) findViewById(R.id.top_layer);
		bottomShadow = (ImageView) findViewById(R.id.bottom_layer);

        // 相册, 视频组件
        photosButton = findViewById(R.id.photos_btn);
        photosButton.setOnClickListener(this);
        videosButton = findViewById(R.id.videos_btn);
        videosButton.setOnClickListener(this);
		((ViewGroup.MarginLayoutParams) menuButton.getLayoutParams()).topMargin += DipUtils
				.getStatusBarHeight();
		menuButton.setOnClickListener(this);
		headerLayout.setOnClickListener(this);
		focusIndicator = new FocusIndicatorView(getContext());
		// The focus indicator is inserted as child 0 of the grid with a fixed 100x100 px size.
		cellLayout.addView(focusIndicator, 0);
		focusIndicator.getLayoutParams().height = 100;
		focusIndicator.getLayoutParams().width = 100;

        LauncherConfig config = AppSettings.getInstance().getGridManager().getConfig();

		headerHeight = DipUtils.dpToPx(215.0F);
		View logo = findViewById(R.id.logo_header);
		logo.getLayoutParams().height = (int) headerHeight;
		logo.setOnClickListener(this);

		Resources res = getResources();
		footerWidth = res.getDimensionPixelSize(R.dimen.hidden_apps_desc_width);
		labelPadding = res.getDimensionPixelSize(R.dimen.hidden_app_label_padding_top);
		cellGap = res.getDimensionPixelSize(R.dimen.hidden_app_cell_height_gap);
		res.getDimensionPixelSize(R.dimen.hidden_app_cell_width_gap);
		labelTextSize = res.getDimensionPixelSize(R.dimen.hidden_app_cell_scale_text_size);

		columnCount = res.getInteger(R.integer.hidden_app_column);
        getContext().getResources().getDimensionPixelSize(R.dimen.hidden_app_content_padding);
        extraSpacing = getContext().getResources().getDimensionPixelSize(R.dimen.hidden_app_motion_box_width);

		int cellWidth = getCellWidth() / columnCount;
        int cellHeight = computeCellHeight(config);
		cellLayout.setCellDimensions(cellWidth, cellHeight, 0, cellGap);

		cellLayout.setGridSize(0, 0);
		// Turning off motion event splitting keeps a touch going to one icon at a time.
		cellLayout.getShortcutsAndWidgets().setMotionEventSplittingEnabled(false);
		cellLayout.setInvertIfRtl(true);
		autoScroller = new ScrollViewAutoScrollHelper(scrollView);
		titlePaint = new Paint();
		titlePaint.setTypeface(AppSettings.getInstance().getTypeface());

		setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

		popupContent = LayoutInflater.from(launcher).inflate(R.layout.hidden_apps_pop_menu, null);
		optionsPopup = new PopupWindow(popupContent,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		optionsPopup.setTouchable(true);
		// A non-null background lets the popup close on touches outside it on older platform
		// versions.
		optionsPopup.setBackgroundDrawable(new BitmapDrawable());
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		// Measuring with UNSPECIFIED specs gives the popup content its natural size before it is
		// first shown.
		popupContent.measure(w, h);
		// 密码手势设置对话框Popup-- 密码 || 手势解锁
		popupContent.findViewById(R.id.hidden_apps_pwd).setOnClickListener(this);
		popupContent.findViewById(R.id.hidden_apps_gesture).setOnClickListener(this);

		adLayout = (FrameLayout) findViewById(R.id.ad_layout);
		adContainer = (AdContainer) findViewById(R.id.ad_container);
		adContainer.setOnShowAdViewCallback(this);
	}

	/**
	 * Replaces the launcher reference taken in the constructor and makes the menu button and title
	 * visible.
	 */
	public void setup(Launcher launcher) {
		this.launcher = launcher;

		if (menuButton != null) {
			menuButton.setVisibility(View.VISIBLE);
		}
		if (titleView != null) {
			titleView.setVisibility(View.VISIBLE);
		}

	}

    /**
     * A drag that arrives from the workspace and is not finished schedules scrollRunnable in 400
     * ms. A drag from any other source cancels that timer. A null previous source changes nothing.
     */
    public final void onDragSourceChanged(DragObserver previousView, DragObject dragObject) {
        if (previousView != null) {
            if (previousView instanceof Workspace) {
                this.fromWorkspace = true;
                if (!dragObject.dragComplete) {
                    this.scrollDelayer.setListener(this.scrollRunnable);
                    this.scrollDelayer.schedule((long) 400);
                }
            } else {
                this.fromWorkspace = false;
                this.scrollDelayer.cancel();
            }
        }
    }

	/**
	 * The no-argument Handler binds to the calling thread's Looper, so the first caller's thread
	 * runs every later refresh.
	 */
	public final void postRefresh() {
		if (postHandler == null) {
			postHandler = new Handler();
		}
		postHandler.post(new RefreshRunnable(this));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.menu_button) {
			if (HideAppsManager.getInstance().isPanelVisible()) {
				new PatternStore(launcher);
				if (!PatternStore.isPasswordSet()) {
                    // 没有设置加锁
                    HideAppsManager.getInstance().showGesturePwd(
                                launcher.getDragLayer(),
                                (short) 1,
                                false);
					HideAppsAnimator.fadeIn(HideAppsManager.getInstance()
							.getPwdView());
				} else {
					if (v.getPaddingRight() == 0) {
						v.getPaddingEnd();
					}
					optionsPopup.showAsDropDown(v, 0, 20);
				}
			}
		} else if (id == R.id.header_layout
				|| id == R.id.logo_header
				|| id == R.id.hidden_apps_layout) {
			HideAppsManager.getInstance().hideHiddenAppsDelayed();
		} else if (id == R.id.hidden_apps_pwd) {
			// 密码
			PatternStore ps = new PatternStore(launcher);
			ps.resetPassword();
			optionsPopup.dismiss();
			ToastHelper.showShortToast(R.string.gesture_pasdword_if_change);
            PvAlarmScheduler.getInstance();
            PvAlarmScheduler.sendEvent("140005", new String[0]);
		} else if (id == R.id.hidden_apps_gesture) {
			// 手势
			HideAppsManager.getInstance().showGesturePwd(
					launcher.getDragLayer(),
					(short) 3,
					false);
			HideAppsAnimator.fadeIn(HideAppsManager.getInstance().getPwdView());
			optionsPopup.dismiss();
		} else if (v == photosButton) {
            DasManager.getInstance().increment(102002);
            Intent intent = new Intent(Launcher.getInstance(), PinnedPrivateImagesActivity.class);
            intent.putExtra("action", CryptMode.DECRYPT.ordinal());
            intent.putExtra("media", MediaType.IMAGE.ordinal());
            Launcher.getInstance().startActivity(intent);
            PvAlarmScheduler.getInstance();
            PvAlarmScheduler.sendEvent("310006", new String[0]);
        } else if (v == videosButton) {
            DasManager.getInstance().increment(102002);
            Intent intent = new Intent(Launcher.getInstance(), PinnedPrivateImagesActivity.class);
            intent.putExtra("action", CryptMode.DECRYPT.ordinal());
            intent.putExtra("media", MediaType.VIDEO.ordinal());
            Launcher.getInstance().startActivity(intent);
            PvAlarmScheduler.getInstance();
            PvAlarmScheduler.sendEvent("310007", new String[0]);
        } else if (v.getTag() instanceof AppInfo) {
			launcher.onClick(v);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (launcher.isWorkspaceLocked()) {
			return true;
		}

		Object tag = v.getTag(R.id.tag_hidden_item);
		if (tag instanceof HiddenItemWrapper) {
			HiddenItemWrapper item = (HiddenItemWrapper) tag;
			// Return early if this is not initiated from a touch
			if (!v.isInTouchMode()) {
				return false;
			}
			launcher.getWorkspace().beginDragShared(v, this);
			draggedInfo = item;
			draggedItemId = item.appInfo.container;
			dragOriginCell[0] = item.cellX;
			dragOriginCell[1] = item.cellY;
			dragView = v;
			cellLayout.removeView(dragView);
			longPressActive = true;
		}
		return true;
	}

    public final CellLayout getCellLayout() {
        return cellLayout;
    }

    public final View getContentFrame() {
        return this.contentFrame;
    }

    @Override
	public boolean onTouchEvent(MotionEvent touchevent) {
		return true;
	}

	/**
	 * Removing before adding leaves a single registration however often this is called.
	 */
	public void setDragController(DragLayer2 dragController) {
		this.dragController = dragController;
		if (this.dragController != null) {
			this.dragController.removeDragListener(dragListener);
			this.dragController.addDragListener(dragListener);
		}
	}

	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
		return true;
	}

	/**
	 * Sorts the items with a comparator built for maxCellX + 1 columns, then renumbers them
	 * row-major with the grid's current column count. For example, with 4 columns the sixth item
	 * (index 5) gets cell (1,1). A failed sort is logged and the items are renumbered in their
	 * existing order. An empty list is left as is.
	 */
	private void assignPositions(
			CopyOnWriteArrayList<HiddenItemWrapper> list) {
		int itemCount = list.size();
		int maxCol = 0;

		for (int i = 0; i < itemCount; i++) {
			HiddenItemWrapper si = list.get(i);
			maxCol = si.cellX > maxCol ? si.cellX : maxCol;
		}
		int colCount = maxCol + 1;
		ItemPositionComparator heterogeneous_comparator = new ItemPositionComparator(
				this, colCount);
		try {
			Collections.sort(list, heterogeneous_comparator);
		} catch (Exception e) {
			e.printStackTrace();
		}
		int colCount2 = cellLayout.getCountX();
		for (int i = 0; i < itemCount; i++) {
			int x = i % colCount2;
			int y = i / colCount2;
			HiddenItemWrapper si = list.get(i);
			si.cellX = x;
			si.cellY = y;
		}
	}

	/**
	 * A null store is ignored. The listener is removed before it is added so rebinding registers
	 * it once. The grid is first sized for every stored item so createIconView finds in-range
	 * cells. It is then resized to the icons actually created. Items that got no cell are removed
	 * from the store only after the loop, because removing them mid-loop would shift the indexes
	 * and skip the next item.
	 */
	public final void bindFolder(HiddenItemStore folderInfo) {
		if (folderInfo == null) {
			return;
		}
		longPressActive = false;
		this.cellLayout.removeAllViews();
		this.folderInfo = folderInfo;
		if (this.folderInfo.listeners.contains(this)) {
			this.folderInfo.listeners.remove(this);
		}
		this.folderInfo.listeners.add(this);
        CopyOnWriteArrayList<HiddenItemWrapper> children = folderInfo.items;
		ArrayList<HiddenItemWrapper> itemsToRemove =
				new ArrayList<HiddenItemWrapper>();

		setItemCount(children.size());
		assignPositions(children);
		int realItemCount = 0;
		for (int i = 0; i < children.size(); i++) {
			HiddenItemWrapper si = children.get(i);
			View v = createIconView(si);
			if (v == null) {
				itemsToRemove.add(si);
			} else {
				realItemCount++;
			}
		}
		setItemCount(realItemCount);
		for (HiddenItemWrapper si : itemsToRemove) {
			this.folderInfo.removeItem(si);
		}
		cacheDirty = true;
	}

	/**
	 * Inflated with no parent; the caller attaches it.
	 */
	public static HiddenApps create(Context context) {
		HiddenApps hiddenApps = (HiddenApps) LayoutInflater.from(
				context).inflate(R.layout.hidden_apps, null);
		return hiddenApps;
	}

    @Override
    public final boolean acceptDrop(DragObject dragObject) {
        int itemType = ((ItemInfo) dragObject.dragInfo).itemType;
        return (itemType == 0 || itemType == 1 || itemType == 3001) && getItemCount() < maxItems;
    }

	/**
	 * On failure the wrapper's cell is left unchanged and false is returned.
	 */
	private boolean assignFreeCell(HiddenItemWrapper si) {
		boolean rv = true;
		int[] pos = new int[2];
		if (cellLayout.findCellForSpan(pos, si.appInfo.spanX, si.appInfo.spanY)) {
			si.cellX = pos[0];
			si.cellY = pos[1];
		} else {
			rv = false;
		}
		return rv;
	}

	// Create view for a given HiddenItemWrapper (AppInfo)
	private View createIconView(HiddenItemWrapper si) {
		// Inflated against this panel for layout params but not attached; it is added to the grid
		// below.
		BubbleTextView view = (BubbleTextView) inflater
				.inflate(R.layout.hidden_appicon, this, false);
		view.setTextColor(getContext().getResources().getColor(
				R.color.black));
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getContext().getResources()
						.getDimensionPixelSize(R.dimen.hidden_app_cell_scale_text_size));
		view.applyFromShortcutInfo(si.appInfo, iconCache, false);

		view.setCompoundDrawablePadding(labelPadding);
		view.setTag(R.id.tag_hidden_item, si);
		view.setTypeface(AppSettings.getInstance().getTypeface());

		view.setOnClickListener(this);
		view.setOnLongClickListener(this);
		view.setOnFocusChangeListener(focusIndicator);
		
		int x = 0;
		int y = 0;
		// If the stored cell is taken, negative or outside the grid, the first free cell is used
		// instead. If none is free the method returns null and adds nothing, so callers must
		// handle null.
		if (cellLayout.getChildAtCell(si.cellX, si.cellY) != null || si.cellX < 0 || si.cellY < 0 || si.cellX >= cellLayout
				.getCountX() || si.cellY >= cellLayout.getCountY()) {
			Log.e("Launcher.HiddenApps", "Folder order not properly persisted during bind");
			if (!assignFreeCell(si)) {
				return null;
			}
		}

		x = si.cellX;
		y = si.cellY;

		CellLayout.LayoutParams lp = new CellLayout.LayoutParams(x, y, si.appInfo.spanX, si.appInfo.spanY);
		view.setOnKeyListener(new IconKeyEventListener());

		view.setVisibility(View.VISIBLE);
		// The view id passed to the grid is the app id cast to int.
		cellLayout.addViewToCellLayout(view, -1, (int) si.appInfo.id, lp, true);
		return view;
	}

	@Override
	public final void onDragEnter(DragObject dragObject) {
        lastHoverCell[0] = -1;
        lastHoverCell[1] = -1;
		scrollDelayer.cancel();
		scrollView.setBackgroundResource(R.drawable.apps_bg_stroke);
	}

	/**
	 * Refreshes a hidden app's icon and label after a package change. It returns early when the
	 * store has no such item or no view is at the item's cell, and also when the view's package,
	 * user or shortcut validity don't match. With status flag 3 set, it moves the restored intent
	 * into place and clears the low three status bits. When flag 2 is also set and the component
	 * has no launcher activity, it first uses the package's launch intent or gives up.
	 */
	public final void updateItemInfo(AppInfo lastInfo, AppEntry current) {
		HiddenItemWrapper si = folderInfo.findItem(lastInfo);
		if (si == null) {
			return;
		}
		View view = this.cellLayout.getChildAtCell(si.cellX, si.cellY);
		if (view == null) {
			return;
		}
		AppInfo tag = (AppInfo) view.getTag();
		if (tag == null) {
			return;
		}
		if (!tag.intent.getComponent().getPackageName()
				.equals(lastInfo.intent.getComponent().getPackageName())) {
			return;
		}
		if (!(view instanceof BubbleTextView)) {
			return;
		}
		boolean isApplicationSetChanged = false;
		final ComponentName cn = tag.getTargetComponent();
		if (!current.user.equals(tag.user)) {
			return;
		}
		if (cn == null || !LauncherModel.isShortcutValid(tag)) {
			return;
		}

		boolean statusRestored;
		if (tag.hasStatusFlag(3)) {
			if (tag.hasStatusFlag(2)) {
				final PackageManager pm = getContext().getPackageManager();
				if (pm.resolveActivity(
						new Intent(Intent.ACTION_MAIN).setComponent(cn)
								.addCategory(Intent.CATEGORY_LAUNCHER),
						PackageManager.MATCH_DEFAULT_ONLY) == null) {
					final Intent launchIntent = pm.getLaunchIntentForPackage(cn
							.getPackageName());
					if (launchIntent != null) {
						launchIntent.getComponent();
					}
					if (launchIntent == null) {
						return;
					}
					tag.restoredIntent = launchIntent;
				}
			}
			tag.intent = tag.restoredIntent;
			tag.restoredIntent = null;
			tag.status &= ~7;
			tag.updateIcon(iconCache);
			isApplicationSetChanged = true;
			statusRestored = true;
		} else {
			statusRestored = false;
		}

		if (current != null) {
			tag.updateIcon(this.iconCache);
			tag.title = current.title.toString();
			tag.contentDescription = current.contentDescription;
			isApplicationSetChanged = true;
		}
		if (isApplicationSetChanged) {
			((BubbleTextView) view).applyFromShortcutInfo(tag, iconCache, statusRestored);
		}
	}

	@Override
	public final void onDragOver(DragObject dragObject) {
		DragView dragView = dragObject.dragView;
		int scrollY = scrollView.getScrollY();
		float tmpcoordinates[] = new float[2];

		int x = dragObject.x - dragObject.xOffset + dragView.getDragRegion().width() / 2;
		int y = dragView.getDragRegion().height() / 2 + (dragObject.y - dragObject.yOffset);

		tmpcoordinates[0] = x;
		tmpcoordinates[1] = y;

		tmpcoordinates[0] -= (float) this.getPaddingLeft();
		tmpcoordinates[1] -= (float) this.getPaddingTop();
		tmpcoordinates[0] -= (float) this.contentFrame.getLeft();
		tmpcoordinates[1] -= (float) this.contentFrame.getTop();

		long now = SystemClock.uptimeMillis();
		MotionEvent mv = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE,
				dragObject.x, dragObject.y, 0);
		if (!autoScroller.isEnabled()) {
			autoScroller.setEnabled(true);
		}
		final boolean scrolling = autoScroller.onTouch(this, mv);
		mv.recycle();
		
		if (scrolling) {
			hoverDelayer.cancel();
		} else {
            hoverCell = cellLayout.findNearestArea((int) tmpcoordinates[0], (int) tmpcoordinates[1] + scrollY, 1, 1, hoverCell);
            if (LayoutModeUtil.isLayoutRtl(this)) {
                // In RTL layouts the column is mirrored: with 4 columns, column 0 becomes 3.
                hoverCell[0] = cellLayout.getCountX() - hoverCell[0] - 1;
            }
            // The reorder is rescheduled only when the hovered cell changes, so it fires after the
            // pointer stays on one cell for 250 ms. onDragEnter sets lastHoverCell to -1 so the
            // first hover always schedules.
            if (hoverCell[0] != lastHoverCell[0]
                    || hoverCell[1] != lastHoverCell[1]) {
                hoverDelayer.cancel();
                hoverDelayer.setListener(hoverRunnable);
                hoverDelayer.schedule(250L);
                lastHoverCell[0] = hoverCell[0];
                lastHoverCell[1] = hoverCell[1];
            }
		}
	}

	/**
	 * Closes the panel after a delay and clears the drag fields. needsRecount makes onDetach
	 * resize the grid to its real child count.
	 */
	final void resetDragState() {
		searchBarEnabled = true;
		HideAppsManager.getInstance().hideHiddenAppsDelayed();
		draggedInfo = null;
		dropPending = false;
		needsRecount = true;
	}

	@Override
	public final void onDragExit(DragObject dragObject) {
		autoScroller.setEnabled(false);
		if (!dragObject.dragComplete && fromWorkspace) {
			scrollDelayer.setListener(scrollRunnable);
			scrollDelayer.schedule(400L);
		}
		hoverDelayer.cancel();
	}

    @Override
    public final void onDragCompleted(View dropTarget, DragObject dragObject, boolean successful, boolean uninstall) {
        new Handler().postDelayed(new PostDropRunnable(this), 300L);
        ViewCompat.setBackground(scrollView, null);
        if (waitingUninstall) {
            Log.d("Launcher.HiddenApps", "Deferred handling drop because waiting for uninstall.");
            pendingDrop = new DeferredDropRunnable(this, dropTarget, dragObject, successful, uninstall);
            return;
        }
        boolean deletedByPendingDrop = pendingDrop != null;
        if (uninstall && (!deletedByPendingDrop || uninstallSucceeded)) {
            if (dropTarget instanceof DeleteZone) {
                ItemInfo item = (ItemInfo) dragObject.dragInfo;
                HideAppsManager.getInstance().removeItem((AppInfo) dragObject.dragInfo);
                LauncherModel.deleteItemFromDatabase(this.launcher, (ItemInfo) dragObject.dragInfo);
            }
            // A drop anywhere other than this panel, a hide target or the delete zone un-hides the
            // app, closes the panel and saves the item.
            if (!(dropTarget == this || (dropTarget instanceof HideAppDropTarget) || (dropTarget instanceof DeleteZone))) {
                ItemInfo item = (ItemInfo) dragObject.dragInfo;
                HideAppsManager.getInstance().removeItem((AppInfo) dragObject.dragInfo);

                HideAppsManager.getInstance().hideHiddenApps();
                LauncherModel.updateItem((ItemInfo) dragObject.dragInfo, true);
            }
        } else {
            AppInfo info = (AppInfo) dragObject.dragInfo;
            if (folderInfo == null || folderInfo.findItem(info) == null) {
                throw new RuntimeException("uninstall app not success while findItem NULL !  mInfo : " + folderInfo + ", si : " + info);
            }
            HiddenItemWrapper srcInfo = folderInfo.findItem(info);
            srcInfo.cellX = this.dragOriginCell[0];
            srcInfo.cellY = this.dragOriginCell[1];
            // An empty grid has no rows, so it is first reflowed for one item to give
            // createIconView a cell.
            if (getItemCount() == 0) {
                reflowCells(1);
            }
            View view = createIconView(srcInfo);
            // createIconView has already placed the icon; for other targets it is detached and
            // placed again with the drop animation.
            if (!(dropTarget == this || (dropTarget instanceof DeleteZone) || view == null)) {
                ViewParent parent = view.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(view);
                }
                placeDroppedView(view, srcInfo, dragObject);
            }
        }
        // After a drop outside this panel, a pending scroll timer means the drag left the panel,
        // so the drag state is reset. Listeners hear of the drag end if the panel is already
        // hidden.
        if (dropTarget != this) {
            if (scrollDelayer.isPending()) {
                scrollDelayer.cancel();
                resetDragState();
            }
            if (!HideAppsManager.getInstance().isPanelVisible()) {
                this.dragListener.onDragEnd();
            }
        }
        this.draggedInfo = null;
        this.dropPending = false;
    }

	/**
	 * Call before an uninstall starts so onDragCompleted waits for onUninstallFinished.
	 */
	public final void deferDrops() {
		waitingUninstall = true;
	}

	/**
	 * Records the result before replaying the stored drop, which reads uninstallSucceeded.
	 */
	public final void onUninstallFinished(boolean success) {
		waitingUninstall = false;
		uninstallSucceeded = success;
		if (pendingDrop != null) {
			pendingDrop.run();
		}
	}

	@Override
	public final float getIconScaleFactor() {
		return 1f;
	}

	@Override
	public final boolean supportsFling() {
		return false;
	}

	@Override
	public final boolean isReorderEnabled() {
		return true;
	}

	@Override
	public final void onFling(DragObject dragObject, PointF touch) {

	}

	@Override
	public final void onFlingDone() {
	}

	@Override
	public final boolean isDragEnabled() {
		return true;
	}

	/**
	 * Reflow cells after add or remove hidden apps.
	 * 
	 * @param lastCellsCount
	 *            The number of hidden apps to lay out.
	 */
	private void reflowCells(int lastCellsCount) {
		// reset cell dimensions
		ArrayList<View> mCellViews = getCachedViews();
        LauncherConfig config = AppSettings.getInstance().getGridManager().getConfig();

		int columnCount = this.columnCount;
		int rowCount = 0;

		if (lastCellsCount % this.columnCount == 0) {
			rowCount = lastCellsCount / this.columnCount;
		} else {
			rowCount = lastCellsCount / this.columnCount + 1;
		}

		int cellWidth = getCellWidth() / this.columnCount;
        int cellHeight = computeCellHeight(config);

		this.cellLayout.setCellDimensions(cellWidth, cellHeight, 0, cellGap);
		this.cellLayout.setGridSize(columnCount, rowCount);

		int x = 0;
		int y = 0;
		int pos[] = new int[2];

		if (mCellViews == null) {
			mCellViews = getCachedViews();
		}

		this.cellLayout.removeAllViews();
		for (int i = 0; i < mCellViews.size(); i++) {

			View view = mCellViews.get(i);
			this.cellLayout.findVacantCell(pos, 1, 1);
			x = pos[0];
			y = pos[1];
			CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view
					.getLayoutParams();
			lp.cellX = x;
			lp.cellY = y;
			HiddenItemWrapper si = (HiddenItemWrapper) view
					.getTag(R.id.tag_hidden_item);
			if (si.cellX != x || si.cellY != y) {
				si.cellX = x;
				si.cellY = y;
			}
			this.cellLayout.addViewToCellLayout(view, -1, (int) si.appInfo.id, lp, true);
		}
		cacheDirty = true;
	}

	/**
	 * Resizes the grid for count items and makes sure the panel has layout params.
	 */
	private void setItemCount(int count) {
		reflowCells(count);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.getLayoutParams();
		if (lp == null) {
			lp = new FrameLayout.LayoutParams(0, 0);
			setLayoutParams(lp);
		}
	}

    /**
     * Measures the digit "0" at the panel's label size and at the configured icon text size, and
     * adds the difference to the configured cell height plus the label padding. Example: glyph
     * heights 30 and 28 px, cell height 200 and padding 8 give 210.
     */
    private int computeCellHeight(LauncherConfig config) {
        int iconTextSize = config.iconTextSizePx;
        Paint paint = new Paint();
        Rect bounds = new Rect();
        paint.setTextSize((float) this.labelTextSize);
        paint.getTextBounds("0", 0, 1, bounds);
        int labelHeight = bounds.height();
        paint.setTextSize((float) iconTextSize);
        paint.getTextBounds("0", 0, 1, bounds);
        return labelHeight - bounds.height() + config.cellHeightPx + this.labelPadding;
    }

    /**
	 * Gets the width of available space on screen for hidden apps.
	 */
	private int getAvailableWidth() {
		int screenWidth = DipUtils.getScreenWidth();
		int paddingHor = getContext().getResources()
				.getDimensionPixelSize(R.dimen.folder_padding_hor);

		int availableWidth = screenWidth - paddingHor * 2;
		return availableWidth;
	}

	/**
	 * Gets the width of cell.
	 */
	private int getCellWidth() {
		int availableWidth = getAvailableWidth();
		int cellPadding = getContext().getResources()
				.getDimensionPixelSize(R.dimen.hidden_app_cell_padding);
		int cellWidth = availableWidth - cellPadding * 2;
		return cellWidth;
	}

    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = DipUtils.getScreenWidth();
		int height = DipUtils.getScreenHeight();

		int cellWidth = getCellWidth();
		int availableWidth = getAvailableWidth();

		int[] arrayOfInt = new int[3];
        LauncherConfig config = AppSettings.getInstance().getGridManager().getConfig();
        int cellHeight = computeCellHeight(config);
		int rows = getItemCount() / columnCount;
		if (getItemCount() % columnCount != 0) {
			rows++;
		}
		int itemsHeight = cellHeight * rows + (rows - 1) * cellGap;
		int desiredHeight = this.cellLayout.getDesiredHeight();
		int minHeight = itemsHeight > desiredHeight ? itemsHeight : desiredHeight;

		arrayOfInt[0] = minHeight;

		int lowerBound = (int) (config.availableHeightPx - 2.0F * headerHeight + extraSpacing)
				+ DipUtils.dpToPx(80.0F);
		arrayOfInt[1] = (arrayOfInt[0] > lowerBound ? lowerBound
				: arrayOfInt[0]);
		arrayOfInt[2] = lowerBound;

		int layoutHeight = arrayOfInt[0];
		int scrollHeight = arrayOfInt[1];
		int scrollBottomPadding = arrayOfInt[2];

		// When the bound exceeds the frame height, the footer shrinks to bound - 2*frame, floored
		// at 0. For example, 1000 and 440 give 120.
		if (scrollBottomPadding > scrollHeight) {
			scrollBottomPadding = Math.max(0, scrollBottomPadding - scrollHeight * 2);
		}

		AppSettings.isScreenLarge();

		cellLayout.setFixedSize(cellWidth, layoutHeight);

		// A grid that fits in the frame cannot scroll, so both fade shadows are hidden.
		if (layoutHeight <= scrollHeight) {
			topShadow.setVisibility(View.INVISIBLE);
			bottomShadow.setVisibility(View.INVISIBLE);
		}

		int scrollWidthSpec = MeasureSpec.makeMeasureSpec(availableWidth,
				MeasureSpec.EXACTLY);
		int scrollHeightSpec = MeasureSpec.makeMeasureSpec(scrollHeight,
				MeasureSpec.EXACTLY);
		this.contentFrame.measure(scrollWidthSpec, scrollHeightSpec);

		int footerSpecWidth = MeasureSpec.makeMeasureSpec((int) footerWidth,
				MeasureSpec.EXACTLY);
		int footerSpecHeight = MeasureSpec.makeMeasureSpec(
				scrollBottomPadding, MeasureSpec.EXACTLY);
		this.messageView.measure(footerSpecWidth, footerSpecHeight);

		int headerHeightSpec = MeasureSpec.makeMeasureSpec(
				(int) headerHeight + DipUtils.getStatusBarHeight(),
				MeasureSpec.EXACTLY);
		int headerWidthSpec = MeasureSpec.makeMeasureSpec(width,
				MeasureSpec.EXACTLY);
		this.headerLayout.measure(headerWidthSpec, headerHeightSpec);

		int navHeight = 0;
		if (DipUtils.hasNavigationBar()){
			navHeight = DipUtils.getNavigationBarHeight();
		}
		int sheetWidthSpec = MeasureSpec
				.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
		int sheetHeightSpec = MeasureSpec.makeMeasureSpec(height
						- scrollHeight - headerLayout.getMeasuredHeight() - navHeight,
				MeasureSpec.EXACTLY);
		this.adLayout.measure(sheetWidthSpec, sheetHeightSpec);

		setMeasuredDimension(width, height);
	}

	/**
	 * Counts the grid's child views rather than the store's items, so it is one lower while an
	 * icon is being dragged.
	 */
	public final int getItemCount() {
		return this.cellLayout.getShortcutsAndWidgets().getChildCount();
	}

	/**
	 * When the parent is a DragLayer, the search bar is moved back to it: the deferred bar if set,
	 * otherwise the first SearchDropTargetBar child. The panel is then removed from the DragLayer.
	 * After that the ad is cleared, the drag registrations are dropped, the grid is recounted if
	 * needed and the shadows and scroll position are reset for the next showing.
	 */
	public final void onDetach() {
		if (getParent() != null && getParent() instanceof DragLayer) {
			final DragLayer dragLayer = (DragLayer) getParent();
			if (deferredSearchBar == null) {
				int N = getChildCount();
				for (int i = 0; i < N; i++) {
					View v = getChildAt(i);
					if (v instanceof SearchDropTargetBar) {
						SearchDropTargetBar sb = (SearchDropTargetBar) v;
						moveSearchBarTo(dragLayer, sb);
						break;
					}
				}
			} else {
				SearchDropTargetBar searchBar = deferredSearchBar;
				moveSearchBarTo(dragLayer, searchBar);
			}
			dragLayer.removeView(this);
		}

		if (adContainer != null) {
			adContainer.removeAdView();
			adContainer.setVisibility(View.GONE);
		}
		if (dragController != null) {
			// clean dragController's object reference every single time when remove this from it's parent;
			dragController.removeDropTarget((DragObserver) this);
			dragController.removeDragListener(dragListener);
		}
		clearFocus();
		if (needsRecount) {
			setItemCount(getItemCount());
			needsRecount = false;
		}
		shadowPending = true;

		bottomShadow.setVisibility(View.INVISIBLE);
		topShadow.setVisibility(View.INVISIBLE);
		scrollView.scrollTo(0, 0);
		ViewCompat.setBackground(scrollView, null);
	}

	@Override
	public final void onDropCompleted(DragObject dragObject) {
        placeDroppedView(dragView, draggedInfo, dragObject);
	}

	/**
	 * The drop callback is used only when the drag source is neither the workspace nor a
	 * hidden-apps panel. The view goes back to dragOriginCell, not the hovered cell. dropPending
	 * wraps the store add so addItem does not build a duplicate icon. With a null view or wrapper
	 * the method only logs an error.
	 */
	private void placeDroppedView(View view, HiddenItemWrapper hiddenItemWrapper, DragObject dragObject) {
		View finalView = null;

		Runnable onCompleteRunnable = null;
		if (dragObject.dragSource != launcher.getWorkspace() && !(dragObject.dragSource instanceof HiddenApps)) {
			onCompleteRunnable = new DropAnimationCallback(this);
		}

		if (view != null && hiddenItemWrapper != null) {
			CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view.getLayoutParams();
			hiddenItemWrapper.cellX = lp.cellX = dragOriginCell[0];
			hiddenItemWrapper.cellY = lp.cellY = dragOriginCell[1];
			cellLayout.addViewToCellLayout(view, -1, (int) hiddenItemWrapper.appInfo.id, lp, true);
			if (dragObject != null && dragObject.dragView != null && dragObject.dragView.isDrawn()) {
				// The scale is set to 1 only for the animation call so the target position is
				// computed unscaled, then restored.
				float oldScaleX = getScaleX();
				float oldScaleY = getScaleY();
				setScaleX(1.0f);
				setScaleY(1.0f);
				finalView = view;
				launcher.getDragLayer().animateViewIntoPosition(dragObject.dragView, finalView,
						onCompleteRunnable, null);
				setScaleX(oldScaleX);
				setScaleY(oldScaleY);
			} else {
				// With no drawn drag view there is no animation, so the drag view cleanup is not
				// deferred and the icon is shown at once.
				if (dragObject != null) {
					dragObject.deferDragViewCleanupPostAnimation = false;
				}
				view.setVisibility(View.VISIBLE);
			}

			cacheDirty = true;
			reflowCells(getItemCount());
			dropPending = true;
			folderInfo.addItem(hiddenItemWrapper);
			dropPending = false;
			draggedInfo = null;
		} else {
			ErrorLogger.logError("HiddenApps currentDragView is NULL , please check!");
		}
	}

	@Override
	public final void addItem(HiddenItemWrapper si) {
		cacheDirty = true;
		if (!dropPending) {
			boolean found = assignFreeCell(si);
			if (!found) {
				setItemCount(getItemCount() + 1);
				assignFreeCell(si);
			}
			messageView.setVisibility(View.GONE);
			createIconView(si);
			LauncherModel.updateItem(si.appInfo, false);
			launcher.refreshAllAppsIfVisible();
		}
	}

	@Override
	public final void removeItem(HiddenItemWrapper si) {
		View iconView = null;
		cacheDirty = true;
		AppInfo info = si.appInfo;
		// items are packed, so the first empty cell ends the search
		search:
		for (int i = 0; i < this.cellLayout.getCountY(); i++) {
			for (int j = 0; j < this.cellLayout.getCountX(); j++) {
				View child = this.cellLayout.getChildAtCell(j, i);
				if (child == null || child.getTag() == null) {
					break search;
				}
				if (child.getTag() == info) {
					iconView = child;
					break search;
				}
			}
		}

		final View finalItemView = iconView;
		Runnable r = new RemoveIconRunnable(this, finalItemView);
		boolean mainThread = (Looper.getMainLooper() == Looper.myLooper());
		if (mainThread) {
			r.run();
		} else {
			launcher.runOnUiThread(r);
		}
		LauncherModel.updateItem(si.appInfo, true);
		launcher.refreshAllAppsIfVisible();
	}

	/**
	 * The returned list is the shared field, so grid changes show in it only after cacheDirty is
	 * set and this is called again.
	 */
	private ArrayList<View> getCachedViews() {
		if (cacheDirty) {
			cachedViews.clear();
			for (int i = 0; i < this.cellLayout.getCountY(); i++) {
				for (int j = 0; j < this.cellLayout.getCountX(); j++) {
					View v = this.cellLayout.getChildAtCell(j, i);
					if (v != null) {
						cachedViews.add(v);
					}
				}
			}

			cacheDirty = false;
		}
		return cachedViews;
	}

	@Override
	public final void getDropArea(Rect outRect) {
		this.getHitRect(outRect);
	}

	/**
	 * Detaches the bar from the header and from any other parent before adding it, since a view
	 * can have only one parent. It clears the deferred reference afterward so onDetach does not
	 * move it twice.
	 */
	private void moveSearchBarTo(DragLayer dragLayer, SearchDropTargetBar searchBar) {

		headerLayout.removeView(searchBar);
		
		AppSettings.getInstance().getGridManager().getConfig().layoutSearchBar(searchBar);
		if (searchBar.getParent() != null) {
			((ViewGroup) searchBar.getParent()).removeView(searchBar);
		} 
		dragLayer.addView(searchBar);
		searchBar.setSearchEnabled(searchBarEnabled);
		setDeferSearchDropTargetBar(null);
	}

	/**
	 * Records the bar so onDetach can hand it back, then puts it first in the header. A vertical
	 * bar layout gets a fixed width with vertical padding and a vertical inner row. Otherwise the
	 * bar spans the width with set margins. Both layouts push the top margin below the status bar.
	 */
	public final void attachSearchBar(SearchDropTargetBar searchBar) {
		setDeferSearchDropTargetBar(searchBar);
		headerLayout.addView(searchBar, 0);
		RelativeLayout.LayoutParams searchBarLp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LauncherConfig conf = AppSettings.getInstance().getGridManager().getConfig();
		if (conf.isVerticalBarLayout()) {
			searchBarLp.width = conf.searchBarSpaceWidthPx;
			searchBarLp.height = LayoutParams.WRAP_CONTENT;
			searchBar.setPadding(0, conf.edgeMarginPx * 2, 0, conf.edgeMarginPx * 2);
			LinearLayout ll = (LinearLayout) searchBar
					.findViewById(R.id.drop_target_bar_ll);
			ll.setOrientation(LinearLayout.VERTICAL);
		} else {
			searchBar.setPadding(0, 0, 0, 0);
			searchBarLp.topMargin = ColorUtil
					.getDimensionPixelSize(
							R.dimen.hidden_apps_search_bar_margin_top);
			searchBarLp.leftMargin = ColorUtil
					.getDimensionPixelSize(R.dimen.hidden_apps_search_bar_margin);
			searchBarLp.rightMargin = ColorUtil
					.getDimensionPixelSize(R.dimen.hidden_apps_search_bar_margin);
			searchBarLp.width = LayoutParams.MATCH_PARENT;
			searchBarLp.height = conf.searchBarHeightPx + 1;
		}
		
		searchBarLp.topMargin += DipUtils.getStatusBarHeight();
		searchBar.setLayoutParams(searchBarLp);
		
		searchBar.showSearchBar(false);
	}
	
	public void setDeferSearchDropTargetBar(SearchDropTargetBar deferSearchDropTargetBar) {
		deferredSearchBar = deferSearchDropTargetBar;
	}

	public final boolean isLongPressActive() {
		return longPressActive;
	}

    @Override
    public final void onAdShown() {
        if (adContainer != null) {
            FrameLayout.LayoutParams fp = (FrameLayout.LayoutParams)adContainer.getLayoutParams();
            if (folderInfo.items.isEmpty()) {
                fp.gravity = Gravity.TOP;                
            } else {
                fp.gravity = Gravity.BOTTOM;
            }
            adContainer.setLayoutParams(fp);
        }
    }
}

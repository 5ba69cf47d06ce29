/*
 * Hosts the launcher's home pages as a horizontal row of CellLayout children, and moves between
 * them, draws them and runs drag and drop onto them. onInterceptTouchEvent decides whether a
 * gesture is a tap, a two-finger pinch that opens the screen manager, or a horizontal page drag.
 * onTouchEvent then moves a target scroll position, and computeScroll eases the real scroll toward
 * it. On release, scrollToPage starts the Scroller toward a page and stores that page in
 * pendingScreen, and computeScroll makes it currentScreen once the Scroller finishes. During a
 * drag, onDragEnter, onDragOver and delayed handler messages shift 1x1 icons along the page's
 * index order to open a gap, and the drop, leave and end callbacks either keep those shifts or
 * undo them, with positions and page changes written through LauncherModel, ScreenManager and
 * background tasks.
 */
package com.duapps.dulauncher;

import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Scroller;
import android.widget.TextView;

import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.folder.UserFolderIcon;
import com.duapps.dulauncher.view.RecentInstallFolderIcon;
import com.duapps.dulauncher.view.ScreenIndicator;
import com.baidu.dulauncher.innerwidget.TaskKiller;
import com.duapps.dulauncher.LauncherModel;
import com.duapps.dulauncher.screenmanager.ScreenManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import unnamed.AnimationHelper;
import com.duapps.dulauncher.DebugConfig;
import unnamed.DeviceUtils;
import com.duapps.dulauncher.DragController;
import com.duapps.dulauncher.DragListener;
import com.duapps.dulauncher.DragSource;
import com.duapps.dulauncher.DragSource2;
import com.duapps.dulauncher.Dragable;
import unnamed.ScreenAnimation;
import com.duapps.dulauncher.IconCache;
import com.duapps.dulauncher.IconDrawable;
import com.duapps.dulauncher.ItemInfo;
import com.duapps.dulauncher.AppInfo;
import com.duapps.dulauncher.RecentFolderInfo;
import com.duapps.dulauncher.UserFolderInfo;
import com.duapps.dulauncher.CellLayout.CellInfo;
import com.duapps.dulauncher.DragView;
import unnamed.DragHandler;
import unnamed.MovedViewAnimationListener;
import unnamed.MovedViewsUpdater;
import unnamed.PackageChangeTask;
import unnamed.ScreenItemRemover;
import unnamed.ScreenRemoveTask;
import unnamed.ScreenMoveTask;
import unnamed.ScrollListener;
import unnamed.Logger;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.VelocityTrackerCompat;
import unnamed.BackgroundExecutor;
import com.baidu.launcher.i18n.transition.effect.TransitionEffect;
import com.baidu.util.ToastHelper;
import unnamed.FlingHelper;
import com.duapps.dulauncher.ScreenOverlay;

/**
 * 工作区
 */
public class Workspace extends PagedView implements DragSource, DragListener, DragSource2, Dragable {
  /**
   * Math.log(0.75) is negative, so this is a negative time in seconds. computeScroll uses
   * exp(elapsed / FLING_DECAY): an elapsed 0.016 s gives exp(log 0.75) = 0.75, and a longer gap
   * gives a smaller factor.
   */
  private static final float FLING_DECAY = (float) (0.016 / Math.log(0.75));

  /**
   * Receives the scroll-based wallpaper offsets and the tap commands sent from
   * onInterceptTouchEvent.
   */
  final WallpaperManager wallpaperManager;
  /** Faded-out views are made INVISIBLE (they keep their place), not GONE. */
  static boolean useGoneForHidden = false;
  /**
   * Distance in pixels a finger must move on one axis before onInterceptTouchEvent treats the
   * touch as a drag; ViewConfiguration scales it for the display density.
   */
  private int touchSlop;
  /**
   * Upper limit passed to computeCurrentVelocity, so a fling speed in onTouchEvent never exceeds
   * the platform maximum.
   */
  private int maxFlingVelocity;

  /**
   * Stays set until the first onMeasure, which jumps the scroll to currentScreen once the width is
   * known and then clears it.
   */
  private boolean needsInitialScroll = true;

  /**
   * The scroll x that finger movement asks for. onTouchEvent moves it, and computeScroll pulls
   * mScrollX toward it frame by frame while touchState is scrolling; scrollTo and the scroller
   * branch of computeScroll reset it to the real scroll so no gap is left behind.
   */
  private float ppscrollX;
  /**
   * Page that a snap started by scrollToPage is heading to, or -1 when no snap is pending.
   * computeScroll copies it into currentScreen once the scroller finishes, and the drop and
   * page-step code use it in place of currentScreen while a snap runs.
   */
  private int pendingScreen = -1;

  /**
   * Output array reused across computeDropCell calls, so each drop writes its chosen cell into the
   * same buffer.
   */
  private int[] lastDropCell = null;
  /**
   * REST or SCROLLING. onInterceptTouchEvent enters SCROLLING when a finger passes the slop on x,
   * or lands while the scroller is still moving; up and cancel return to REST.
   */
  private int touchState = TOUCH_STATE_REST;
  private static final int TOUCH_STATE_REST = 0;
  private static final int TOUCH_STATE_SCROLLING = 1;

  /**
   * Obtained lazily by addVelocityMovement and recycled by releaseVelocityTracker on up or cancel,
   * so it exists only during a gesture.
   */
  private VelocityTracker velocityTracker;
  /**
   * Last x of the active pointer; onTouchEvent turns the change from it into a scroll delta and
   * then moves it on.
   */
  private float lastTouchX;
  private float lastTouchY;
  /**
   * Drives every animated page snap. Its ScrollListener is passed in as the interpolator, and
   * scrollToPage tells that listener whether the coming snap is animated or instant.
   */
  private Scroller scroller;
  private LayoutInflater layoutInflater;
  /**
   * Cell info of the item this workspace is dragging. startDragItem sets it, the drag callbacks
   * read it to restore or remove the original view, and it is set back to null when the drag ends.
   */
  private CellInfo dragInfo;
  /**
   * Occupancy of the drop layout, built on demand by acceptDrop and computeDropCell.
   * releaseOccupiedCells drops it whenever the page or its contents change, so the next drop never
   * uses an old map.
   */
  private CellInfo occupiedCells = null;
  /**
   * Scratch array for getLocationOnScreen when a tap is forwarded to the wallpaper.
   */
  private int[] screenLocation = new int[2];
  /**
   * Scratch output for findVacantCell in acceptDrop; only the boolean result is used.
   */
  private int[] cellScratch = new int[2];
  private ScrollListener scrollListener;
  
  /**
   * Time in seconds of the last scroll step, taken from System.nanoTime; computeScroll measures
   * the easing interval from it.
   */
  private float lastScrollTime;
  
  /**
   * Stored so that items added later by addInCell and addDroppedItem get the same long-click
   * handler as the pages.
   */
  private View.OnLongClickListener longClickListener;
  Launcher launcher;
  /**
   * Index of the page in view; every setter in this class keeps it between 0 and the child count
   * minus one.
   */
  private int currentScreen;
  private ScreenIndicator screenIndicator;
  /**
   * True from a fresh touch down until the gesture crosses the slop, starts a pinch or ends; other
   * code reads it through isAllowLongPress.
   */
  private boolean allowLongPress = true;
  /**
   * Id of the pointer that drives scrolling, or -1 between gestures; onSecondaryPointerUp hands it
   * to the remaining finger.
   */
  private int activePointerId = -1;

  // 保存当前cell的位置，最后一次和上次的cell的位置
  int[] cellLocCurrent = new int[3];
  /**
   * The third slot of this array and of cellLocCurrent holds the zone inside the cell that
   * pixelToCell reports. onDragOver uses zone 1, the middle, for folder creation;
   * calculateTargetLocation uses zones 0 and 2, the two sides, to decide whether the gap opens
   * before or after the icon.
   */
  int[] cellLocLast = new int[3];
  // 保存最后一次发生变化的mCellLocLast值，只有在mCellLocLast变化时才赋值给它
  int[] cellLocLastChanged = new int[3];
  /**
   * Copies of the last and current cells, taken when a delayed handler message is posted, so later
   * drag moves can change cellLocLast and cellLocCurrent without changing what the message acts
   * on.
   */
  int[] cellLocLastSaved = new int[2];
  int[] cellLocCurrentSaved = new int[2];
  /**
   * Views shifted aside during the current drag, each tagged with originKeyTag, targetKeyTag and
   * bottomBarKeyTag. The list also serves as a lock, because updateMovedViewsDatabase clears it
   * while holding that lock.
   */
  ArrayList movedViews = new ArrayList();

  /**
   * Set by onDragLeave when a drag from this workspace moves off it, so onDragEnter takes the cell
   * under the drag view instead of the item's saved cell; cleared when the drag ends.
   */
  boolean dragLeftWorkspace = false;

  /**
   * True while highlightedIcon shows its bubble as a folder-merge target; a drop then merges the
   * item into a folder instead of placing it.
   */
  private boolean hasHighlightedIcon = false;
  private BubbleTextView highlightedIcon = null;
  IconCache iconCache;
  private DragController dragController;

  /**
   * The drag view, source and item captured in onDragEnter for handleDragIcon, which runs later
   * from the handler without these arguments.
   */
  private DragView dragView = null;
  private DragSource2 dragSource = null;
  private ItemInfo dragItemInfo = null;
  /**
   * Squared distance between the two fingers when the second one went down, or -1 when no pinch is
   * being tracked.
   */
  private float pinchStartDistance = 0.0f;

  /**
   * onDragOver posts messages with what 0 after a 150 ms delay; arg1 carries 0 for a shift or 1
   * for a folder highlight, the same values handleDragIcon takes. removeMessages(0) cancels any
   * pending message whenever the drag moves on or ends.
   */
  Handler handler = new DragHandler(this);
  /**
   * Page on which the drag was last handled, or -1 when the drag entered from elsewhere; a
   * mismatch with currentScreen tells onDragOver that the drag changed pages.
   */
  int dragLastScreen;
  /**
   * These resource ids serve as keys for View.setTag(int, Object). originKeyTag holds a moved
   * view's index before its latest shift, targetKeyTag the index it shifts to, and bottomBarKeyTag
   * the index it held before its first shift in this drag.
   */
  int originKeyTag;
  int targetKeyTag;
  int bottomBarKeyTag;
  private ScreenAnimation animationHelper = null;

  public static DragController getDragController(Workspace workspace) {
    return workspace.dragController;
  }

  public IconCache getIconCache() {
    return iconCache;
  }

  public static Launcher getLauncher(Workspace workspace) {
    return workspace.launcher;
  }

  public Workspace(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Haptic feedback is switched off for the container itself; addInCell and addDroppedItem switch
   * it off for items too.
   */
  public Workspace(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    wallpaperManager = WallpaperManager.getInstance(context);
    layoutInflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    setHapticFeedbackEnabled(false);
    initWorkspace();
  }

  /**
   * Builds pages up to the stored count, then reads the default page, the touch constants and the
   * icon cache. currentScreen starts at the stored default page, which is also handed to
   * Launcher.setBindingStage.
   */
  private void initWorkspace() {
    Context context = getContext();
    int screenCount = ScreenManager.getScreenCount(context);
    final int currentScreen = getChildCount();
    // Pages already present count toward the stored total, so only the missing ones are inflated:
    // with 2 present and a stored count of 5, three are added.
    if (currentScreen < screenCount) {
      for (int i = currentScreen; i < screenCount; i++) {
        addScreenLayout();
      }
    }
    scrollListener = new ScrollListener();
    // The ScrollListener is the Scroller's interpolator, so scrollToPage can change the snap curve
    // through it.
    scroller = new Scroller(context, scrollListener);
    this.currentScreen = ScreenManager.getDefaultScreen(getContext());
    Launcher.setBindingStage(this.currentScreen);
    LauncherApplication app = (LauncherApplication) context.getApplicationContext();
    iconCache = app.getIconCache();
    final ViewConfiguration configuration = ViewConfiguration
        .get(getContext());
    touchSlop = configuration.getScaledTouchSlop();
    maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    originKeyTag = R.id.workspace;
    targetKeyTag = R.id.drag_layer;
    bottomBarKeyTag = R.id.bottom_bar;
    animationHelper = new AnimationHelper(mContext);
  }

  /**
   * Inflates one page without attaching it during inflation, then adds it through the
   * CellLayout-only addView check. The launcher becomes the page's click and long-click handler.
   */
  private void addScreenLayout() {
    CellLayout screenLayout = (CellLayout) layoutInflater.inflate(
        R.layout.workspace_screen, this, false);
    addView(screenLayout);
    screenLayout.setOnClickListener(launcher);
    screenLayout.setOnLongClickListener(launcher);
  }

  /**
   * Each of the five addView overloads rejects non-CellLayout children, so pages added through
   * addView are always CellLayouts, which the casts throughout this class rely on.
   */
  @Override
  public void addView(View child, int index, LayoutParams params) {
    if (!(child instanceof CellLayout)) {
      throw new IllegalArgumentException(
          "A Workspace can only have CellLayout children.");
    }
    super.addView(child, index, params);
  }

  @Override
  public void addView(View child) {
    if (!(child instanceof CellLayout)) {
      throw new IllegalArgumentException(
          "A Workspace can only have CellLayout children.");
    }
    super.addView(child);
  }

  @Override
  public void addView(View child, int index) {
    if (!(child instanceof CellLayout)) {
      throw new IllegalArgumentException(
          "A Workspace can only have CellLayout children.");
    }
    super.addView(child, index);
  }

  @Override
  public void addView(View child, int width, int height) {
    if (!(child instanceof CellLayout)) {
      throw new IllegalArgumentException(
          "A Workspace can only have CellLayout children.");
    }
    super.addView(child, width, height);
  }

  @Override
  public void addView(View child, LayoutParams params) {
    if (!(child instanceof CellLayout)) {
      throw new IllegalArgumentException(
          "A Workspace can only have CellLayout children.");
    }
    super.addView(child, params);
  }

  /**
   * Looks for an open folder on the current page only: a Folder child whose span covers the whole
   * width and the whole height, or the height less one row when there are more than 3 rows. With a
   * 4x4 grid that means spanX 4 and spanY 3; returns null when the page or such a child is
   * missing.
   */
  public Folder getOpenFolder() {
    CellLayout currentScreen = (CellLayout) getChildAt(this.currentScreen);
    if (currentScreen == null) {
      return null;
    } else {
      int count = currentScreen.getChildCount();
      for (int i = 0; i < count; i++) {
        View child = currentScreen.getChildAt(i);
        if (child == null) {
          continue;
        }
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child
            .getLayoutParams();
        if (lp.spanX == currentScreen.getCountX() && lp.spanY == (
            currentScreen.getCountY() > 3 ?
                (currentScreen.getCountY() - 1) :
                currentScreen.getCountY())) {
          if (child instanceof Folder) {
            return (Folder) child;
          }
        }
      }
      return null;
    }
  }

  /**
   * Collects at most one open folder per page, using the same full-span test as getOpenFolder and
   * stopping each page's search at its first match.
   */
  public ArrayList getOpenFolders() {
    final int pages = getChildCount();
    ArrayList folders = new ArrayList(pages);
    for (int screen = 0; screen < pages; screen++) {
      CellLayout currentScreen = (CellLayout) getChildAt(screen);
      int count = currentScreen.getChildCount();
      for (int i = 0; i < count; i++) {
        View child = currentScreen.getChildAt(i);
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child
            .getLayoutParams();
        if (lp.spanX == currentScreen.getCountX() && lp.spanY == (
            currentScreen.getCountY() > 3 ?
                (currentScreen.getCountY() - 1) :
                currentScreen.getCountY())) {
          if (child instanceof Folder) {
            folders.add((Folder) child);
            break;
          }
        }
      }
    }
    return folders;
  }

  /**
   * 判断当前是否默认屏
   */
  public boolean isOnDefaultScreen() {
    // Compares against the default page stored by ScreenManager, which is read on each call.
    return currentScreen == ScreenManager.getDefaultScreen(getContext());
  }

  public int getCurrentScreen() {
    return currentScreen;
  }

  /** The ids of the pages in their order; a page's id is its index. */
  public List<Long> getScreenOrder() {
    List<Long> ids = new ArrayList<Long>();
    for (int i = 0; i < getChildCount(); i++) {
      ids.add((long) i);
    }
    return ids;
  }

  /** The page with the id, or null. */
  public CellLayout getScreenWithId(long id) {
    // An id outside 0 to the child count minus one makes getChildAt return null, so this method
    // returns null too.
    View page = getChildAt((int) id);
    return page instanceof CellLayout ? (CellLayout) page : null;
  }

  /**
   * Jumps without animation; scrollToScreen gets force true, so the wallpaper offset is updated as
   * well.
   */
  public void setCurrentScreen(int currentScreen) {
    scrollToScreen(currentScreen, true);
  }

  /**
   * Stops any running snap, clamps the index, moves the scroll at once and tells the indicator and
   * any overlay. With 5 pages, a request for 7 lands on 4 and one for -2 on 0; force adds a
   * wallpaper update and a redraw.
   */
  private void scrollToScreen(int whichScreen, boolean force) {
    if (!scroller.isFinished())
      scroller.abortAnimation();
    // The occupancy cache belongs to the old page, so it is dropped before the page changes.
    releaseOccupiedCells();
    currentScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
    screenIndicator.setCurrentScreen(currentScreen);
    scrollTo(currentScreen * getWidth(), 0);
    if (force) {
      updateWallpaperOffset();
      invalidate();
    }
    // findOverlayChild searches every page, so the first overlay found anywhere hears about the
    // change.
    ScreenOverlay overlay = findOverlayChild();
    if (overlay != null) {
      overlay.onPageChanged();
    }
    if (DebugConfig.isDebug) {
      Logger.log("workspace scroll: " + mScrollX);
    }
  }

  public void addInCell(View child, int cellX, int cellY, int spanX, int spanY,
      boolean insert) {
    addInCell(child, currentScreen, cellX, cellY, spanX, spanY, insert);
  }

  public void addInCell(View child, int screen, int cellX, int cellY, int spanX,
      int spanY) {
    addInCell(child, screen, cellX, cellY, spanX, spanY, false);
  }

  /**
   * Places child at the given cell span on a page, reusing its layout params when it has some.
   * insert puts the child first in the page's child order, otherwise last; an out-of-range page is
   * logged and the child is not added.
   */
  public void addInCell(View child, int screen, int cellX, int cellY,
      int spanX, int spanY, boolean insert) {
    if (screen < 0 || screen >= getChildCount()) {
      Log.e("Launcher.Workspace",
          "The screen must be >= 0 and < " + getChildCount() + " (was "
              + screen + "); skipping child");
      return;
    }
    // Adding a child changes occupancy, so the cached map is dropped first.
    releaseOccupiedCells();
    CellLayout group = (CellLayout) getChildAt(screen);
    CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child
        .getLayoutParams();
    if (lp == null) {
      lp = new CellLayout.LayoutParams(cellX, cellY, spanX, spanY);
    } else {
      lp.cellX = cellX;
      lp.cellY = cellY;
      lp.spanX = spanX;
      lp.spanY = spanY;
    }
    group.addView(child, insert ? 0 : -1, lp);
    // Folders keep their own long-click behaviour. Every other item gets the workspace's stored
    // handler, which is null until setOnLongClickListener has run.
    if (!(child instanceof Folder)) {
      child.setHapticFeedbackEnabled(false);
      child.setOnLongClickListener(longClickListener);
    }
    // Children that implement Dragable are registered as drag targets so drags can land on them.
    if (child instanceof Dragable) {
      dragController.addDragTarget((Dragable) child);
    }
  }

  /**
   * Returns the occupancy of one page, with occupied as an optional starting state, or null when
   * the page does not exist.
   */
  public CellInfo findFreeCells(int screen, boolean[] occupied) {
    CellLayout cell = (CellLayout) getChildAt(screen);
    if (cell == null) {
      return null;
    }
    return cell.getOccupiedCells(occupied, null);
  }

  private void releaseOccupiedCells() {
    if (occupiedCells != null) {
      occupiedCells.release();
      occupiedCells = null;
    }
  }

  /**
   * Does not call super, so the workspace view itself gets no long-click handler; the listener is
   * stored for later items and set on every page.
   */
  @Override
  public void setOnLongClickListener(View.OnLongClickListener onLongClickListener) {
    longClickListener = onLongClickListener;
    final int count = getChildCount();
    for (int i = 0; i < count; i++) {
      getChildAt(i).setOnLongClickListener(onLongClickListener);
    }
  }

  /**
   * The scroll range is the right edge of the last page minus the workspace width: with 5 pages of
   * 1080 px that is 5400 - 1080 = 4320.
   */
  private void updateWallpaperOffset() {
    final int right = getChildAt(getChildCount() - 1).getRight();
    final int scrollRange = right - (mRight - mLeft);
    setWallpaperOffsets(scrollRange);
  }

  /**
   * Offsets are sent only while the view is attached to a window. The step is 1 / (pages - 1),
   * which is 0.25 for 5 pages, and the x offset is the scroll divided by the range and clamped to
   * 0..1, so mScrollX 2160 of 4320 gives 0.5.
   */
  private void setWallpaperOffsets(int scrollRange) {
    if (getWindowToken() != null) {
      wallpaperManager.setWallpaperOffsetSteps(1.0f / (getChildCount() - 1),
                                               0.0f);
      wallpaperManager.setWallpaperOffsets(getWindowToken(),
                                           Math.max(0.0f,
                                                    Math.min(mScrollX
                                                             / (float) scrollRange,
                                                             1.0f)), 0.0f);
    }
  }

  /**
   * Keeps ppscrollX equal to the new position, so the easing in computeScroll does not pull the
   * view back toward an older target.
   */
  @Override
  public void scrollTo(int x, int y) {
    super.scrollTo(x, y);
    ppscrollX = x;
    lastScrollTime = (System.nanoTime() / 1.0E9F);
  }

  /**
   * Runs each frame and handles three cases in order: a running snap copies the Scroller's
   * position, a finished snap commits pendingScreen, and a finger drag eases the scroll toward
   * ppscrollX.
   */
  @Override
  public void computeScroll() {
    if (scroller.computeScrollOffset()) {
      // mScrollX and mScrollY are set directly rather than through scrollTo, and ppscrollX
      // follows, so any later drag easing starts from this point.
      mScrollX = scroller.getCurrX();
      mScrollY = scroller.getCurrY();
      ppscrollX = mScrollX;
      lastScrollTime = (System.nanoTime() / 1.0E9F);
      updateWallpaperOffset();
      postInvalidate();
    } else if (pendingScreen != -1) {
      // Clamped again because pages can be removed while a snap runs.
      currentScreen = Math.max(0, Math.min(pendingScreen, getChildCount() - 1));
      Launcher.setBindingStage(currentScreen);
      screenIndicator.setCurrentScreen(currentScreen);
      pendingScreen = -1;
      // Pages were drawn from cache during the move; that flag is turned off once the page
      // settles.
      disableCacheForAll();
    } else if (touchState == TOUCH_STATE_SCROLLING) {
      final float now = System.nanoTime() / 1.0E9F;
      // e is the fraction of the remaining gap covered this frame. After 16 ms it is 0.75, so with
      // ppscrollX 400 and mScrollX 0 the scroll moves to 0 + 400 * 0.75 = 300.
      final float e = (float) Math.exp((float) ((now - lastScrollTime) / FLING_DECAY));
      final float currentDirectionToX = ppscrollX - mScrollX;
      mScrollX = (int) (mScrollX + currentDirectionToX * e);
      lastScrollTime = now;
      // Once the scroll is within a pixel of the target, no further frame is requested, so the
      // loop rests until the finger moves again.
      if (currentDirectionToX > 1.0f || currentDirectionToX < -1.0f) {
        updateWallpaperOffset();
        postInvalidate();
      }
    }
  }

  /**
   * At rest, draws only the page in view; otherwise draws the one or two pages the scroll
   * overlaps. Each page passes through the transition effect first.
   */
  @Override
  protected void dispatchDraw(Canvas canvas) {
    boolean fastDraw = (touchState != TOUCH_STATE_SCROLLING)
                       && (pendingScreen == -1);
    // If we are not scrolling or flinging, draw only the current screen
    if (fastDraw) {
      if (currentScreen >= 0 && currentScreen < getChildCount()) {
        applyTransitionEffect(getChildAt(currentScreen));
        drawChild(canvas, getChildAt(currentScreen), getDrawingTime());
      }
    } else {
      final long drawingTime = getDrawingTime();

      // The scroll measured in page widths: mScrollX 1620 with a width of 1080 gives 1.5, so pages
      // 1 and 2 are drawn; at exactly 1.0 only page 1 is.
      float position = (float) mScrollX / getWidth();

      // The int cast rounds toward zero, so a slightly negative scroll such as -0.3 still gives
      // page 0 as the left page.
      int leftScreen = (int) position;
      int rightScreen = leftScreen + 1;
      final int childCount = getChildCount();

      if (leftScreen >= 0 && leftScreen < childCount) {
        applyTransitionEffect(getChildAt(leftScreen));
        drawChild(canvas, getChildAt(leftScreen), drawingTime);
      }
      if (position != leftScreen) {
        if (rightScreen < childCount && rightScreen >= 0) {
          applyTransitionEffect(getChildAt(rightScreen));
          drawChild(canvas, getChildAt(rightScreen), drawingTime);
        }
      }
      // With looping on, the page from the far end is drawn just outside the first or last page,
      // so the row appears to wrap.
      if (DeviceUtils.isLoopingEnabled()) {
        // Scrolled before the first screen: draw the last screen on the left
        if (position < 0) drawEdgeChild(-1, canvas, drawingTime);
        // Scrolled past the last screen: draw the first screen on the right
        if (position > childCount - 1) drawEdgeChild(childCount, canvas, drawingTime);
      }
    }
  }

  /** The effect chosen in the settings, kept while another one is set for a while. */
  private TransitionEffect savedTransitionEffect;

  public void setSavedTransitionEffect(TransitionEffect effect) {
    savedTransitionEffect = effect;
  }

  /**
   * The chosen transition effect places a page by its offset from the scroll: -1 just off to the
   * left, 0 in view, +1 just off to the right.
   */
  private void applyTransitionEffect(View page) {
    // The effect is applied only when it is a TransitionEffect and the width is known, which
    // avoids dividing by zero before layout. A page whose left edge is 2160, with scroll 1620 and
    // width 1080, gets 0.5: half off to the right.
    Object effect = getTransitionEffect();
    if (effect instanceof TransitionEffect && getWidth() > 0) {
      ((TransitionEffect) effect).transformPage(page, (page.getLeft() - mScrollX) / (float) getWidth());
    }
  }

  /**
   * Maps -1 to the last page and the child count to the first, then shifts the canvas by the whole
   * row width so that page lands just beside the row. With 5 pages of 1080 px, the last page at
   * 4320 is drawn at 4320 - 5400 = -1080, directly left of page 0.
   */
  protected void drawEdgeChild(int screen, Canvas canvas, long drawingTime) {
    int childIndex = screen;
    if (screen == -1) {
      childIndex = getChildCount() - 1;
    } else if (screen == getChildCount()) {
      childIndex = 0;
    }
    CellLayout child = (CellLayout) getChildAt(childIndex);

    // save and restore keep the translation from reaching later drawing.
    canvas.save();

    if (screen == -1) {
      final float translate = -getChildCount() * getWidth();
      canvas.translate(translate, 0);
    } else if (screen == getChildCount()) {
      final float translate = getChildCount() * getWidth();
      canvas.translate(translate, 0);
    }

    drawChild(canvas, child, drawingTime);
    canvas.restore();
  }

  /**
   * computeScroll settles any pending page state before the first draw, and the drag controller
   * gets the window token it needs for drags, so setDragController must have run before the view
   * is attached.
   */
  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    computeScroll();
    dragController.setWindowToken(getWindowToken());
  }

  /**
   * super.onMeasure runs first, and both dimensions must be exact. Every page gets the workspace's
   * own specs, so pages are as wide as the workspace and onLayout can place them at multiples of
   * that width.
   */
  @Override
  protected void onMeasure(int widthSpec, int heightSpec) {
    super.onMeasure(widthSpec, heightSpec);
    int width = MeasureSpec.getSize(widthSpec);
    if (MeasureSpec.getMode(widthSpec) != MeasureSpec.EXACTLY) {
      throw new IllegalStateException(
          "Workspace can only be used in EXACTLY mode.");
    }
    if (MeasureSpec.getMode(heightSpec) != MeasureSpec.EXACTLY) {
      throw new IllegalStateException(
          "Workspace can only be used in EXACTLY mode.");
    }
    final int count = getChildCount();
    for (int i = 0; i < count; i++) {
      getChildAt(i).measure(widthSpec, heightSpec);
    }
    // The first exact width is needed to scroll to currentScreen. Scroll bars are off during the
    // jump, and wallpaper offsets are set for a range of (pages - 1) * width.
    if (needsInitialScroll) {
      setHorizontalScrollBarEnabled(false);
      scrollTo(currentScreen * width, 0);
      setHorizontalScrollBarEnabled(true);
      setWallpaperOffsets((getChildCount() - 1) * width);
      needsInitialScroll = false;
    }
  }

  /**
   * Places pages side by side from x 0 in child order, at their full measured height. GONE pages
   * take no room, so the pages after them move left.
   */
  @Override
  protected void onLayout(boolean changed, int left, int top, int right,
      int bottom) {
    int childLeft = 0;
    int count = getChildCount();
    View child;
    int childWidth;
    for (int i = 0; i < count; i++) {
      child = getChildAt(i);
      if (child.getVisibility() != View.GONE) {
        childWidth = child.getMeasuredWidth();
        child.layout(childLeft, 0, childLeft + childWidth,
                     child.getMeasuredHeight());
        childLeft += childWidth;
      }
    }
  }

  /**
   * A request for a rectangle on a page other than the current one, or made while a snap runs,
   * snaps to that page and is reported as handled.
   */
  @Override
  public boolean requestChildRectangleOnScreen(View child, Rect rect,
      boolean immediate) {
    final int screen = indexOfChild(child);
    if (screen != currentScreen || !scroller.isFinished()) {
      snapToScreen(screen);
      return true;
    }
    return false;
  }

  /**
   * With the app drawer hidden, focus goes to an open folder if there is one, otherwise to the
   * page being snapped to or the current page. That page is asked to take focus, but false is
   * still returned.
   */
  @Override
  protected boolean onRequestFocusInDescendants(int direction,
      Rect previouslyFocusedRect) {
    if (!launcher.isAllAppsVisible()) {
      final Folder openFolder = getOpenFolder();
      if (openFolder != null) {
        return openFolder.requestFocus(direction, previouslyFocusedRect);
      } else {
        int focusableScreen;
        if (pendingScreen != -1) {
          focusableScreen = pendingScreen;
        } else {
          focusableScreen = currentScreen;
        }
        View v = getChildAt(focusableScreen);
        if (v != null) {
          v.requestFocus(direction, previouslyFocusedRect);
        }
        return false;
      }
    }
    return false;
  }

  /**
   * Left and right moves that find no target inside the page step to the neighbouring page. At the
   * first or last page the move falls to the default handling, without wrapping.
   */
  @Override
  public boolean dispatchUnhandledMove(View focused, int direction) {
    if (direction == View.FOCUS_LEFT) {
      if (getCurrentScreen() > 0) {
        snapToScreen(getCurrentScreen() - 1);
        return true;
      }
    } else if (direction == View.FOCUS_RIGHT) {
      if (getCurrentScreen() < getChildCount() - 1) {
        snapToScreen(getCurrentScreen() + 1);
        return true;
      }
    }
    return super.dispatchUnhandledMove(focused, direction);
  }

  /**
   * Nothing is focusable while the app drawer shows, and an open folder takes all focus. Otherwise
   * the current page and its neighbour in the move's direction are offered, so focus search can
   * cross into that neighbour.
   */
  @Override
  public void addFocusables(ArrayList views, int direction, int focusableMode) {
    if (launcher.isAllAppsVisible()) {
      return;
    } else {
      Folder openFolder = getOpenFolder();
      if (openFolder == null) {
        View v = getChildAt(currentScreen);
        if (v != null) {
          v.addFocusables(views, direction);
        }
        if (direction == View.FOCUS_LEFT) {
          if (currentScreen > 0) {
            v = getChildAt(currentScreen - 1);
            if (v != null) {
              v.addFocusables(views, direction);
            }
          }
        } else if (direction == View.FOCUS_RIGHT) {
          if (currentScreen < getChildCount() - 1) {
            v = getChildAt(currentScreen + 1);
            if (v != null) {
              v.addFocusables(views, direction);
            }
          }
        }
      } else {
        openFolder.addFocusables(views, direction);
      }
    }
  }

  /**
   * A down event is refused while the app drawer shows, and a down outside an open folder closes
   * the folder and is not dispatched further. Every event that passes these checks is reported to
   * the launcher before normal dispatch.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      if (launcher.isAllAppsVisible())
        return false;
      int activePointerId = ev.getPointerId(0);
      // validate pointer Id
      if (activePointerId == -1)
        return false;
      int index = ev.findPointerIndex(activePointerId);
      if (index == -1)
        return false;
      final float x = ev.getX(index);
      final float y = ev.getY(index);
      if (DebugConfig.debugLog) {
      }
      if (launcher.isFolderOpen()) {
        if (isOutsideOpenFolder(x, y)) {
          launcher.closeOpenFolder();
          return false;
        }
      }
    }
    launcher.onWorkspaceTouch(ev);
    return super.dispatchTouchEvent(ev);
  }

  /**
   * Decides whether this view takes the gesture from its children: it does whenever touchState is
   * not REST at the end, and once a scroll has started it takes moves at once.
   */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    boolean result = false;
    if (launcher.isAllAppsVisible())
      return result;
    final int rawAction = ev.getAction();
    if (rawAction == MotionEvent.ACTION_MOVE && touchState != TOUCH_STATE_REST) {
      return true;
    }
    addVelocityMovement(ev);
    // 0xFF is the action mask; it strips the pointer index from multi-touch actions.
    int action = rawAction & 0xFF;
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        // Save the start position of current event
        final float x = ev.getX();
        final float y = ev.getY();
        if (DebugConfig.debugLog) {
        }
        // A down inside an open folder is left to the folder, and no tracking state is set.
        if (launcher.isFolderOpen()) {
          if (!isOutsideOpenFolder(x, y)) {
            return result;
          }
        }

        lastTouchX = x;
        lastTouchY = y;
        activePointerId = ev.getPointerId(0);
        allowLongPress = true;

        // A down while a snap is still running starts in SCROLLING, so the workspace takes the
        // gesture at once and the finger can catch the moving page.
        touchState = scroller.isFinished() ?
            TOUCH_STATE_REST :
            TOUCH_STATE_SCROLLING;
        break;

      case MotionEvent.ACTION_MOVE:
        if (activePointerId != -1) {
          final int pointerIndex = ev.findPointerIndex(activePointerId);
          if (pointerIndex == -1 || launcher.isScreenManagerShowing()) {
            break;
          }
          // allowLongPress turns false after the first slop crossing or pinch. From then on, this
          // gesture's moves other than two-finger ones fall through to the default false result
          // and stay there until up.
          if (!allowLongPress && ev.getPointerCount() != 2) {
            return result;
          }
          // With two fingers the pinch is measured in squared distances. Fingers going from 300 px
          // apart (90000) to 290 px (84100) give a change of 5900, which meets the 4900 threshold
          // and opens the screen manager; spreading the fingers gives a negative change and does
          // nothing.
          if (ev.getPointerCount() == 2) {
            allowLongPress=false;
            if(pinchStartDistance>0) {
              float pinchAfterDistance=getPinchDistance(ev);
              float change= pinchStartDistance-pinchAfterDistance;
              if(change>=getShowScreenShold()) {
                launcher.showScreenManager();
              }
            }
            break;
          } else {
            // A one-finger move drops the pinch start, so a later pinch needs a fresh
            // ACTION_POINTER_DOWN to measure from.
            pinchStartDistance=-1.0f;
          }
          final float x2 = ev.getX(pointerIndex);
          final float y2 = ev.getY(pointerIndex);
          final int xDiff = (int) Math.abs(x2 - lastTouchX);
          final int yDiff = (int) Math.abs(y2 - lastTouchY);
          final int touchSlop = this.touchSlop;
          // Only a move past the slop on x starts page scrolling; a move past it on y only cancels
          // the long press.
          boolean xPaged = xDiff > touchSlop;
          boolean yPaged = yDiff > touchSlop;
          if (xPaged || yPaged) {
            if (xPaged) {
              // Scroll if the user moved far enough along the X axis
              touchState = TOUCH_STATE_SCROLLING;
              lastTouchX = x2;
              // Seeding ppscrollX with the current scroll makes the easing start with no gap, so
              // the page does not jump.
              ppscrollX = mScrollX;
              lastScrollTime = System.nanoTime() / 1E+09f;

              // The current page and its neighbours draw from cache while they move.
              setCacheEnabledForRange(currentScreen - 1, currentScreen + 1);
            }
            if (allowLongPress) {
              allowLongPress = false;
              // Cancel the pending long press
              final View currentScreen = getChildAt(this.currentScreen);
              currentScreen.cancelLongPress();
            }
          }
        }
        break;

      case MotionEvent.ACTION_POINTER_DOWN:
        pinchStartDistance=getPinchDistance(ev);
        break;
      case MotionEvent.ACTION_POINTER_UP:
        onSecondaryPointerUp(ev);
        break;
      case MotionEvent.ACTION_CANCEL:
      // A release that did not scroll, on a page that is not animating, is forwarded to the
      // wallpaper as a tap at the touch's screen coordinates.
      case MotionEvent.ACTION_UP:
        if (touchState != TOUCH_STATE_SCROLLING) {
          final CellLayout currentScreen = (CellLayout) getChildAt(this.currentScreen);
          if (!currentScreen.isAnimating()) {
            getLocationOnScreen(screenLocation);
            int pointerIndex = ev.findPointerIndex(activePointerId);
            if (pointerIndex == -1) {
              return false;
            }
            wallpaperManager.sendWallpaperCommand(
                getWindowToken(),
                WallpaperManager.COMMAND_TAP,
                screenLocation[0]
                    + (int) ev.getX(pointerIndex),
                screenLocation[1]
                    + (int) ev.getY(pointerIndex), 0, null);
          }
        }
        // Up and cancel end the gesture: the cache flag, tracking state, long press and pinch are
        // all reset.
        disableCacheForAll();

        // Release the drag
        touchState = TOUCH_STATE_REST;
        activePointerId = -1;
        allowLongPress = false;
        releaseVelocityTracker();
        pinchStartDistance=-1.0f;
        break;
    }
    // The gesture is taken only while a scroll is in progress, so a plain tap stays with the
    // children.
    result = touchState != TOUCH_STATE_REST;
    return result;
  }

  /**
   * Returns the squared distance between the first two pointers, or -1 for any other pointer
   * count: fingers 30 px apart on x and 40 px on y give 2500. The value is compared with the
   * squared threshold from getShowScreenShold.
   */
  private float getPinchDistance(MotionEvent ev) {
    float distancePinch=-1.0f;
    if(ev.getPointerCount()==2) {
      float dx=ev.getX(0)-ev.getX(1);
      float dy=ev.getY(0)-ev.getY(1);
      distancePinch=dx*dx+dy*dy;
    }
    return distancePinch;
  }

  /**
   * True when no folder is open or the point lies outside it. y is moved down by the status bar
   * height before the folder's containsPoint test.
   */
  private boolean isOutsideOpenFolder(final float x, final float y) {
    Folder folder = getOpenFolder();
    return folder==null || !folder.containsPoint(x,y+launcher.getStatusBarHeight());
  }

  /**
   * Reads the leaving pointer's index from the action bits. If that pointer was the active one,
   * the other of the first two pointers takes over its position and id, and the velocity samples
   * are cleared so the fling speed comes from one finger only.
   */
  private void onSecondaryPointerUp(MotionEvent ev) {
    final int pointerIndex = (ev.getAction() & MotionEventCompat.ACTION_POINTER_INDEX_MASK)
                             >> MotionEventCompat.ACTION_POINTER_INDEX_SHIFT;
    if (ev.getPointerId(pointerIndex) == activePointerId) {
      final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
      lastTouchX = ev.getX(newPointerIndex);
      lastTouchY = ev.getY(newPointerIndex);
      activePointerId = ev.getPointerId(newPointerIndex);
      if (velocityTracker != null) {
        velocityTracker.clear();
      }
    }
  }

  /**
   * Passes the notice up only when the newly focusable view lies inside the current page, found by
   * walking up its parents. Views on other pages are ignored, as is any walk that reaches this
   * view or a non-View parent.
   */
  @Override
  public void focusableViewAvailable(View focused) {
    View current = getChildAt(currentScreen);
    View v = focused;
    while (true) {
      if (v == current) {
        super.focusableViewAvailable(focused);
        return;
      }
      if (v == this) {
        return;
      }
      if (v.getParent() instanceof View) {
        v = (View) v.getParent();
      } else {
        return;
      }
    }
  }

  /**
   * Accepts the bounds in either order and clamps them to existing pages: from page 0, the range
   * -1..1 becomes 0..1.
   */
  void setCacheEnabledForRange(int startScreen, int endScreen) {
    if (startScreen > endScreen) {
      int temp = startScreen;
      startScreen = endScreen;
      endScreen = temp;
    }
    final int count = getChildCount();
    int displayedStart = Math.max(startScreen, 0);
    int displayedEnd = Math.min(endScreen, count - 1);
    for (int i = displayedStart; i <= displayedEnd; i++) {
      final CellLayout cl = (CellLayout) getChildAt(i);
      cl.setChildrenDrawnWithCacheEnabled(true);
      cl.setChildrenDrawingCacheEnabled(true);
    }
  }

  /**
   * Called when a snap settles and when a gesture ends, so pages stop drawing from cache once at
   * rest.
   */
  void disableCacheForAll() {
    final int screenCount = getChildCount();
    for (int screen = 0; screen < screenCount; screen++) {
      final CellLayout layout = (CellLayout) getChildAt(screen);
      layout.setChildrenDrawnWithCacheEnabled(false);
    }
  }

  /**
   * Handles the gesture after onInterceptTouchEvent has taken it: moves adjust ppscrollX, and a
   * release or cancel picks a page and snaps to it. With the app drawer showing, any snap is
   * stopped and the current page is settled again.
   */
  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    if (launcher.isAllAppsVisible()) {
      if (!scroller.isFinished()) {
        scroller.abortAnimation();
      }
      snapToScreen(currentScreen);
      return false;
    }
    addVelocityMovement(ev);

    final int action = ev.getAction();
    final boolean loopingEnabled = DeviceUtils.isLoopingEnabled();

    switch (action & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        // A down aborts a running snap, so the finger holds the page where it is.
        if (!scroller.isFinished()) {
          scroller.abortAnimation();
        }
        lastTouchX = ev.getX();
        activePointerId = ev.getPointerId(0);
        if (touchState == TOUCH_STATE_SCROLLING) {
          setCacheEnabledForRange(currentScreen - 1, currentScreen + 1);
        }
        break;

      case MotionEvent.ACTION_MOVE:
        if (touchState == TOUCH_STATE_SCROLLING) {
          // Scroll to follow the motion event
          final int pointerIndex = ev.findPointerIndex(activePointerId);
          if (pointerIndex == -1)
            return false;
          final float x = ev.getX(pointerIndex);
          // deltaX is negative when the finger moves right, which lowers the target scroll toward
          // earlier pages.
          final float deltaX = lastTouchX - x;
          lastTouchX = x;
          if (deltaX < 0) {
            if (loopingEnabled) {
              ppscrollX += deltaX;
              lastScrollTime = (System.nanoTime() / 1.0E9F);
              invalidate();
            } else if (ppscrollX > 0) {
              ppscrollX += Math.max(-ppscrollX, deltaX);
              lastScrollTime = (System.nanoTime() / 1.0E9F);
              invalidate();
            }
          } else if (deltaX > 0) {
            if (loopingEnabled) {
              ppscrollX += deltaX;
              lastScrollTime = (System.nanoTime() / 1.0E9F);
              invalidate();
            } else {
              // Room left before the last page's right edge reaches the view's right edge. With 5
              // pages of 1080 px and ppscrollX 4000 that is 5400 - 4000 - 1080 = 320, so a delta
              // of 500 adds only 320.
              final float availableToScroll = getChildAt(getChildCount() - 1).getRight()
                                              - ppscrollX - getWidth();
              if (availableToScroll > 0) {
                ppscrollX += Math.min(availableToScroll, deltaX);
                lastScrollTime = (System.nanoTime() / 1.0E9F);
                invalidate();
              }
            }
          } else {
            awakenScrollBars();
          }
        }
        break;

      case MotionEvent.ACTION_UP:
        if (touchState == TOUCH_STATE_SCROLLING) {
          final VelocityTracker velocityTracker = this.velocityTracker;
          // Pixels per second, capped at maxFlingVelocity; a positive x velocity means the finger
          // moves right, toward earlier pages.
          velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
          int velocityX = (int) VelocityTrackerCompat.getXVelocity(velocityTracker, activePointerId);

          int scaledVelocityX = FlingHelper.scaleVelocity(getContext(), velocityX);
          final int screenWidth = getWidth();
          // Nearest page by rounding: mScrollX 1620 with width 1080 gives (1620 + 540) / 1080 = 2.
          int whichScreen = (mScrollX + (screenWidth / 2)) / screenWidth;
          final float scrolledPos = (float) mScrollX / screenWidth;
          final int currentScreen = this.currentScreen;
          
          int flingThresholdVelocity;
          // Wider screens use the lower fling threshold of 250 px/s, compared after FlingHelper
          // scaling; narrower screens use 350.
          if (screenWidth > 500) {
            flingThresholdVelocity = 250;
          } else {
            flingThresholdVelocity = 350;
          }
          
          // With looping, dragging more than 250px off the current screen picks the neighbour
          if (loopingEnabled && screenWidth > 500 && whichScreen == currentScreen) {
            final int currentScreenPos = currentScreen * screenWidth;
            if (mScrollX > currentScreenPos) {
              if (mScrollX - currentScreenPos > 250) {
                // At the last page the next page wraps to 0. At page 0 the previous page becomes
                // the child count, which scrollToPage clamps to the last page.
                if (currentScreen == getChildCount() - 1) {
                  whichScreen = 0;
                } else {
                  whichScreen++;
                }
              }
            } else if (currentScreenPos - mScrollX > 250) {
              if (currentScreen == 0) {
                whichScreen = getChildCount();
              } else {
                whichScreen--;
              }
            }
          }
          // A fling to the right goes back one page unless the scroll already points past the
          // rounded page. On page 2 with width 1080, mScrollX 1900 (1.76 pages, rounded to 2)
          // gives target 1, while mScrollX 2300 (2.13 pages) stays on 2; the min keeps the target
          // at or before the rounded page.
          if (scaledVelocityX > flingThresholdVelocity) {
            if (currentScreen > 0) {
              int target = scrolledPos > whichScreen ? currentScreen : currentScreen - 1;
              target = Math.min(whichScreen, target);
              scrollToPage(target, velocityX, true);
            } else {
              // On page 0, a right fling wraps to the last page only with looping; otherwise it
              // settles on the rounded page with no fling speed.
              if (loopingEnabled) {
                scrollToPage(getChildCount() - 1, velocityX, true);
              } else {
                scrollToPage(whichScreen, 0, true);
              }
            }
          } else if(scaledVelocityX<-flingThresholdVelocity) {
            if (currentScreen < getChildCount() - 1) {
              int target = scrolledPos < whichScreen ? currentScreen : currentScreen + 1;
              target = Math.max(whichScreen, target);
              scrollToPage(target, velocityX, true);
            } else {
              if (loopingEnabled) {
                scrollToPage(0, velocityX, true);
              } else {
                scrollToPage(whichScreen, 0, true);
              }
            }
          } else if (loopingEnabled && mScrollX < -screenWidth / 2) {
            scrollToPage(getChildCount() - 1, 0, true);
          } else if (loopingEnabled
                     && mScrollX > getChildAt(getChildCount() - 1).getLeft() + screenWidth
                                                                               / 2) {
            scrollToPage(0, 0, true);
          } else {
            // Otherwise the page nearest by rounding is chosen.
            scrollToPage(whichScreen, 0, true);
          }
        }
        touchState = TOUCH_STATE_REST;
        activePointerId = -1;
        releaseVelocityTracker();
        break;

      case MotionEvent.ACTION_POINTER_UP:
        onSecondaryPointerUp(ev);
        break;

      // A cancelled drag settles on the nearest page without any fling.
      case MotionEvent.ACTION_CANCEL:
        if (touchState == TOUCH_STATE_SCROLLING) {
          final int screenWidth = getWidth();
          final int whichScreen = (mScrollX + (screenWidth / 2)) / screenWidth;
          scrollToPage(whichScreen, 0, true);
        }
        touchState = TOUCH_STATE_REST;
        activePointerId = -1;
        releaseVelocityTracker();
        break;
    }
    // The event counts as handled even when no branch acted; the one exception is a move whose
    // active pointer is missing.
    return true;
  }

  private void addVelocityMovement(MotionEvent ev) {
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    }
    velocityTracker.addMovement(ev);
  }

  private void releaseVelocityTracker() {
    if (velocityTracker != null) {
      velocityTracker.recycle();
      velocityTracker = null;
    }
  }

  /**
   * settle is false, so scrollToPage always takes the listener's instant path for these snaps.
   */
  public void snapToScreen(int whichScreen) {
    scrollToPage(whichScreen, 0, false);
  }

  /** True while the workspace is moving between screens; clicks wait until it settles. */
  public boolean isSwitchingState() {
    return !scroller.isFinished();
  }

  /**
   * Starts the Scroller from the current scroll toward the target page, sets pendingScreen and the
   * indicator at once, and derives the duration from the page distance and the fling speed. For a
   * snap between the first and last page, mScrollX is first moved so the snap travels the short
   * way across the wrap.
   */
  private void scrollToPage(int screen, int velocity, boolean settle) {
    final ScreenOverlay overlay = findOverlayChild();
    if (overlay != null) {
      overlay.onScrollStart();
    }
    // The target is clamped, so callers may pass -1 or the child count.
    int targetScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
    releaseOccupiedCells();

    // Pages from the current one to the target draw from cache during the snap; computeScroll
    // turns that off when the snap ends.
    setCacheEnabledForRange(currentScreen, targetScreen);
    pendingScreen = targetScreen;

    screenIndicator.setCurrentScreen(targetScreen);

    // Focus held by the page being left is cleared, so it does not stay on a page out of view.
    final View focusedChild = getFocusedChild();
    if (focusedChild != null && targetScreen != currentScreen
        && focusedChild == getChildAt(currentScreen)) {
      focusedChild.clearFocus();
    }

    // Merge bubbles on the page being left are switched off.
    resetBubbleHighlights(currentScreen);

    final int screenWidth = getWidth();
    // Page distance for the duration, with a jump between the first and last page counted as 1:
    // with 5 pages, 0 to 4 gives 1 and 1 to 3 gives 2.
    int pageDelta = getChildCount() - 1 == Math.abs(targetScreen - currentScreen) ?
        1 :
        Math.max(1, Math.abs(targetScreen - currentScreen));

    final int newX = targetScreen * screenWidth;
    final int count = getChildCount();
    if (count != 1) {
      // From page 0 to the last page with the scroll at or left of 0, the row width is added so
      // the snap moves left onto the last page: with 5 pages of 1080 px, -200 becomes 5200 and the
      // delta to 4320 is -880. With more than 2 pages and the scroll right of 0, the start is set
      // to 5400, one page past the last.
      if (currentScreen == 0 && targetScreen == count - 1) {
        if (mScrollX <= 0)
          mScrollX += screenWidth * count;
        else if (count > 2)
          mScrollX = screenWidth * count;
      } else if (currentScreen == count - 1 && targetScreen == 0) {
        // The mirror case from the last page to page 0: a scroll of 4500 becomes 4500 - 5400 =
        // -900, a delta of +900. Otherwise, with more than 2 pages, the start is set to 0.
        if (mScrollX >= (count - 1) * screenWidth)
          mScrollX -= screenWidth * count;
        else if (count > 2)
          mScrollX = 0;
      }
    }
    final int delta = newX - mScrollX;
    // The base duration is 100 ms per page plus 100, so 200 ms for one page.
    int duration = (pageDelta + 1) * 100;

    if (!scroller.isFinished()) {
      scroller.abortAnimation();
    }
    // Only snaps with settle set, and only while animation is enabled, use the animated curve.
    if (DeviceUtils.isAnimationEnabled() && settle) {
      scrollListener.onPageScrollAnimated(pageDelta);
    } else {
      scrollListener.onPageScrollInstant();
    }

    // Only the speed matters, so the sign is dropped. A fling adds base / (speed / 2500) * 0.4:
    // 200 ms at 2500 px/s becomes 280 ms, and at 5000 px/s 240 ms. Without a fling, 100 ms is
    // added, giving 300 ms for one page.
    velocity = Math.abs(velocity);
    if (velocity > 0) {
      duration += (duration / (velocity / 2500.0f)) * 0.4f;
    } else {
      duration += 100;
    }
    awakenScrollBars(duration);
    scroller.startScroll(mScrollX, 0, delta, 0, duration);
    invalidate();
  }

  /**
   * Switches off the folder-merge bubble on every icon of one page.
   */
  private void resetBubbleHighlights(int screen) {
    CellLayout cellLayout = (CellLayout) this.getChildAt(screen);
    if (cellLayout != null) {
      int count = cellLayout.getChildCount();
      for (int i = 0; i < count; i++) {
        View view = cellLayout.getChildAt(i);
        if (view != null && view instanceof BubbleTextView) {
          ((BubbleTextView) view).setShowBubble(false);
        }
      }
    }
  }

  /** Starts dragging a view of another source (the hidden-apps panel), which hears how the drop ended. */
  public void beginDragShared(View child, DragListener source) {
    dragController.startDrag(child, source, child.getTag(), DragController.DRAG_ACTION_MOVE);
  }

  /**
   * Starts a drag of the cell's view, only in touch mode. The view is detached from its page, its
   * page is recorded in dragInfo.screen, and the workspace is the drag source, so later callbacks
   * can put the view back or remove it.
   */
  public void startDragItem(CellInfo info) {
    final View v = info.view;
    if (!v.isInTouchMode()) {
      return;
    }
    launcher.showDeleteZone();
    dragInfo = info;
    dragInfo.screen = currentScreen;
    final CellLayout current = (CellLayout) getChildAt(currentScreen);
    if (current != null) {
      current.detachView(v);
      dragController.startDrag(v, this, v.getTag(), DragController.DRAG_ACTION_MOVE);
      invalidate();
    }
  }

  /** Starts dragging v for a drag source of the newer views (a group folder). */
  public void startDrag(View v, DragListener source) {
    if (!v.isInTouchMode()) {
      return;
    }
    launcher.showDeleteZone();
    launcher.getDragController().startDrag(v, source);
  }

  /** A group folder lost its last item and went away: the page's items are stored again. */
  public void onGroupEmptied() {
    refreshScreenRange(currentScreen, currentScreen);
  }

  /**
   * The page whose scale setFinalTransitionTransform reset, and the scales to restore; the page is
   * null when nothing is pending.
   */
  private CellLayout transformLayout;
  private float transformScaleX;
  private float transformScaleY;

  /** Puts a page at its resting scale so that rects measured on it are final ones. */
  public void setFinalTransitionTransform(CellLayout layout) {
    transformLayout = layout;
    transformScaleX = layout.getScaleX();
    transformScaleY = layout.getScaleY();
    layout.setScaleX(1f);
    layout.setScaleY(1f);
  }

  /**
   * Restores the saved scale once; later calls do nothing until setFinalTransitionTransform runs
   * again.
   */
  public void resetTransitionTransform() {
    if (transformLayout != null) {
      transformLayout.setScaleX(transformScaleX);
      transformLayout.setScaleY(transformScaleY);
      transformLayout = null;
    }
  }

  /**
   * Only the current page index is saved.
   */
  @Override
  protected Parcelable onSaveInstanceState() {
    final Workspace$SavedState state = new Workspace$SavedState(super.onSaveInstanceState());
    state.currentScreen = currentScreen;
    return state;
  }

  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    Workspace$SavedState savedState = (Workspace$SavedState) state;
    super.onRestoreInstanceState(savedState.getSuperState());
    // -1 in the saved state means no page was stored, so the current page stays.
    if (savedState.currentScreen != -1) {
      currentScreen = savedState.currentScreen;
      Launcher.setBindingStage(currentScreen);
      screenIndicator.setCurrentScreen(currentScreen);
    }
  }

  /**
   * Turns the cell into its pixel position, because addDroppedItem works from the same pixel
   * coordinates as a drop.
   */
  public void addApplication(AppInfo appInfo, CellInfo info, boolean insertAtFirst) {
    CellLayout parent = (CellLayout) getChildAt(info.screen);
    if (parent != null) {
      int[] xy = new int[2];
      parent.cellToPixel(info.cellX, info.cellY, xy);
      addDroppedItem(xy[0], xy[1], null, appInfo, parent, insertAtFirst, info.screen);
    }
  }

  /**
   * Settles the scroll first, so the drop goes to the page in view or to the one being snapped to.
   * An item from another source becomes a new view, and one from this workspace is moved. Shifted
   * icons go back when nothing merged and the last cell is empty; otherwise they stay, and their
   * new cells are stored on a background thread.
   */
  @Override
  public boolean onDrop(DragSource2 source, int x, int y, int xOffset, int yOffset,
      DragView dragView, Object xxinfo) {
    computeScroll();
    final CellLayout dropTargetLayout = getCurrentDropLayout();
    if (DebugConfig.debugLog) {
      Log.i("Launcher.Workspace", "workspace.onDrop" + ",source=" + source + ",x=" + x + ",y="
                          + y + ",xOffset=" + xOffset + ",yOffset=" + yOffset + ",dragView="
                          + dragView + ",dragInfo=" + xxinfo);
    }
    if (source != this) {
      dropNewItem(x - xOffset, y - yOffset, dragView, xxinfo, dropTargetLayout);
    } else {

      dropItemInCell(x - xOffset, y - yOffset, dragView, xxinfo, dropTargetLayout);
    }
    if (!hasHighlightedIcon && movedViews.size() > 0
        && dropTargetLayout.getViewAtCell(cellLocLast[0], cellLocLast[1]) == null) {
      dragIconRecover();
    }
    clearMovedViewTags(currentScreen);
    startMovedViewsUpdate();
    return true;
  }

  /**
   * Moves the view dragged from this workspace to the drop cell on the drop page and stores its
   * new place. A pending folder highlight instead merges the item into a folder and removes the
   * view from its old page.
   */
  private void dropItemInCell(int x, int y, DragView dragView, Object info,
      CellLayout dropTargetLayout) {
    if (dragInfo == null) {
      return;
    }
    final View v = dragInfo.view;

    // The page id is the snap target while a snap is still running.
    int targetScreenID = scroller.isFinished() ?
        currentScreen :
        pendingScreen;

    if (hasHighlightedIcon) {
      hasHighlightedIcon = mergeIntoFolder(dropTargetLayout, info, highlightedIcon);
      if (hasHighlightedIcon) {
        removeDragView();
      }
    }
    if (!hasHighlightedIcon) {
      // 将图标添加到cellLayout中
      if (dropTargetLayout.indexOfChild(v) == -1) {
        // The view is first taken from any other parent, since a view can have only one parent.
        if (v != null && v.getParent() != null
            && v.getParent() instanceof ViewGroup) {
          ((ViewGroup) v.getParent()).removeView(v);
        }
        dropTargetLayout.addView(v);
      }
      // The requested position is adjusted to a cell that is free in the cached occupancy, which
      // leaves out the dragged view.
      lastDropCell = computeDropCell(x, y, dragInfo.spanX, dragInfo.spanY, v,
          dropTargetLayout, lastDropCell);
      dropTargetLayout.setViewCell(v, lastDropCell);
      animateDragViewToCell(v, dragView, false);
      ItemInfo item = ((ItemInfo) v.getTag());
      CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
      // -100 is the container value this class uses for every workspace item.
      LauncherModel.moveItemInDatabase(launcher, item, -100L,
          targetScreenID, lp.cellX, lp.cellY);
    }
  }

  /**
   * Prepares drag tracking for a drag arriving over the workspace, and a Hotseat source is told
   * the drag left it. The tracking cells start from the item's own cell for a fresh drag from
   * here, from the cell under the drag view's centre for a drag returning after it left, and from
   * 0,0 otherwise.
   */
  @Override
  public void onDragEnter(DragSource2 source, int x, int y, int xOffset, int yOffset,
      DragView dragView, Object xxinfo) {
    releaseOccupiedCells();
    if (DebugConfig.debugLog) {
      Log.i("Launcher.Workspace",
          "in onDragEnter,mMovedViews.size()="
              + movedViews.size() + ",mCellLocLast[0]="
              + cellLocLast[0] + ",mCellLocLast[1]="
              + cellLocLast[1] + ",mCellLocCurrent[0]="
              + cellLocCurrent[0] + ",mCellLocCurrent[1]="
              + cellLocCurrent[1] + ",mCurrentScreen="
              + currentScreen + ",mDragLastScreen="
              + dragLastScreen);
    }

    if (source instanceof Hotseat) {
      ((Hotseat) source).onDragLeave(source, x, y, xOffset, yOffset, dragView, xxinfo);
    }

    // dragLastScreen is set to the current page only in this first case; the -1 of the other cases
    // makes the next onDragOver treat the page as new and reset the cells.
    if (source == this && !this.dragLeftWorkspace) {
      ItemInfo info = (ItemInfo) xxinfo;
      dragLastScreen = currentScreen;
      cellLocCurrent[0] = cellLocLast[0] = info.cellX;
      cellLocCurrent[1] = cellLocLast[1] = info.cellY;
      cellLocCurrent[2] = cellLocLast[2] = 0;
    } else if (source == this && this.dragLeftWorkspace) {
      CellLayout dropTargetLayout = (CellLayout) getChildAt(currentScreen);
      int[] coordinates = new int[2];
      dragView.getLocationOnScreen(coordinates);
      coordinates[0] += dragView.getWidth() / 2;
      coordinates[1] += dragView.getHeight() / 2;
      if (dropTargetLayout != null) {
        dropTargetLayout.pixelToCell(coordinates[0], coordinates[1],
            cellLocCurrent);
      }
      dragLastScreen = -1;
    } else {
      dragLastScreen = -1;
      cellLocCurrent[0] = cellLocLast[0] = 0;
      cellLocCurrent[1] = cellLocLast[1] = 0;
      cellLocCurrent[2] = cellLocLast[2] = 0;
    }
    // A new entry starts with no shifted views and no merge highlight, and the original view is
    // taken off its page.
    if (movedViews != null) {
      movedViews.clear();
    }
    hasHighlightedIcon = false;
    removeDragView();
    this.dragView = dragView;
    this.dragSource = source;
    this.dragItemInfo = (ItemInfo) xxinfo;

    CellLayout currentScreen = (CellLayout) getChildAt(this.currentScreen);
    if (currentScreen != null) {
      currentScreen.setHighlighted(true);
    }
  }

  /**
   * Removes the dragged view from the page it started on if it is still a child there; does
   * nothing when no drag from this workspace is running.
   */
  private void removeDragView() {
    if (dragInfo != null) {
      View v = dragInfo.view;
      CellLayout firstScreen = (CellLayout) getChildAt(dragInfo.screen);
      if (firstScreen != null && firstScreen.indexOfChild(v) >= 0) {
        firstScreen.removeView(v);
      }
    }
  }

  /**
   * Only drags of 1x1 items shift icons; larger items just highlight the current page. Each call
   * works on the cell under the drag view and leaves at most one delayed action pending for the
   * handler.
   */
  @Override
  public void onDragOver(DragSource2 source, int x, int y, int xOffset, int yOffset,
      DragView dragView, Object dragInfo) {

    if (dragItemInfo.spanX <= 1 && dragItemInfo.spanY <= 1) {
      computeScroll();
      // Over an open folder, shifted icons are put back and any pending action is cancelled.
      final Folder openFolder = getOpenFolder();
      if (openFolder != null) {
        if (DebugConfig.debugLog) {
          Log.i("Launcher.Workspace", "onDragOver,getOpenFolder() != null");
        }
        commitMovedViews(dragLastScreen);
        dragLastScreen = currentScreen;
        handler.removeMessages(0);
      } else {
        CellLayout layout = (CellLayout) getChildAt(currentScreen);
        if (layout != null) {
          View targetChild = null;
          int[] cellTarget = getDragCellLocation(dragView);
          // 滑动了另一个屏幕
          if (dragLastScreen != currentScreen) {
            if (DebugConfig.debugLog) {
              Log.i(
                  "Launcher.Workspace",
                  "onDragOver,different screen,mDragLastScreen="
                      + dragLastScreen + ",mCurrentScreen="
                      + currentScreen);
            }
            // On a page change, the tracking cells restart at the new cell, shifts on the old page
            // are put back, and the method ends until the next move.
            cellLocLast[0] = cellLocCurrent[0] = cellTarget[0];
            cellLocLast[1] = cellLocCurrent[1] = cellTarget[1];
            cellLocLast[2] = cellLocCurrent[2] = cellTarget[2];
            commitMovedViews(dragLastScreen);
            dragLastScreen = currentScreen;
            handler.removeMessages(0);

            ((CellLayout) getChildAt(this.currentScreen)).setHighlighted(true);
            return;
          }
          // 还是原来的屏幕，位置在变化
          if (cellTarget[0] != cellLocCurrent[0]
              || cellTarget[1] != cellLocCurrent[1]
              || cellTarget[2] != cellLocCurrent[2]) {

            // Nothing happens until the cell or the zone under the drag changes.
            cellLocCurrent[0] = cellTarget[0];
            cellLocCurrent[1] = cellTarget[1];
            cellLocCurrent[2] = cellTarget[2];
            if (layout != null) {
              targetChild = layout.getViewAtCell(cellLocCurrent[0], cellLocCurrent[1]);
            }
            // 目标为空或者是大于1x1的布局
            ItemInfo targetInfo = null;
            if (targetChild != null) {
              targetInfo = (ItemInfo) targetChild.getTag();
            }

            // An empty cell, or one holding an item larger than 1x1, cancels the pending action
            // and the bubble. Shifted icons go back only when no shifted view started from this
            // cell.
            if (targetInfo == null
                || targetInfo.spanX > 1
                || targetInfo.spanY > 1) {
              if (DebugConfig.debugLog) {
                Log.i(
                    "Launcher.Workspace",
                    "onDragOver,target is null or big widget,dragIconRecover,targetInfo="
                        + targetInfo);
              }
              recoverIfOccupied(cellLocCurrent);
              handler.removeMessages(0);
              clearBubbleHighlight();
              // 记录最近一次所在图标的位置
              updateCellLocLast();
            } else {
              // When either item is not of type 0 or 1, no folder can form, so only a shift from
              // the last cell to the current one is scheduled.
              if (targetInfo != null
                  && (targetInfo.itemType != 0 && targetInfo.itemType != 1
                      || dragItemInfo.itemType != 0 && dragItemInfo.itemType != 1)) {
                if (DebugConfig.debugLog) {
                  Log.i(
                      "Launcher.Workspace",
                      "onDragOver,target or origin is not app and not shortcut.targetInfo="
                          + targetInfo);
                }

                handler.removeMessages(0);
                clearBubbleHighlight();
                // 至少要比上次停留的时间长才会触发移动效果
                Message msg = new Message();
                msg.what = 0;
                // 代表移动
                msg.arg1 = 0;
                // 把记录位置的值拷贝一份，防止被修改后影响动画效果
                cellLocLastSaved[0] = cellLocLast[0];
                cellLocLastSaved[1] = cellLocLast[1];
                cellLocCurrentSaved[0] = cellLocCurrent[0];
                cellLocCurrentSaved[1] = cellLocCurrent[1];
                handler.sendMessageDelayed(msg, 150L);
              } else if (dragItemInfo.itemType != 2 && cellLocCurrent[2] == 1) {
                if (DebugConfig.debugLog) {
                  Log.i("Launcher.Workspace",
                      "onDragOver,in the mid of the target make new folder."
                          + "mCellLocCurrent[0]="
                          + cellLocCurrent[0]
                          + ",mCellLocCurrent[1]="
                          + cellLocCurrent[1]);
                }

                handler.removeMessages(0);
                Message msg = new Message();
                msg.what = 0;
                // 代表创建文件夹
                msg.arg1 = 1;
                cellLocCurrentSaved[0] = cellLocCurrent[0];
                cellLocCurrentSaved[1] = cellLocCurrent[1];
                handler.sendMessageDelayed(msg, 150L);
              } else {
                // Over a side zone, the gap position is computed into the saved arrays, and a
                // shift is scheduled only when origin and target differ.
                clearBubbleHighlight();
                if (layout.isHighlighted()) {
                  handler.removeMessages(0);
                }
                calculateTargetLocation(layout, cellLocLast,
                    cellLocCurrent, cellLocLastSaved,
                    cellLocCurrentSaved);
                // 如果相等，说明原来发过了，仍然在原来的位置，不需要发出delayMessage
                if (cellLocLastSaved[0] != cellLocCurrentSaved[0]
                    || cellLocLastSaved[1] != cellLocCurrentSaved[1]) {
                  if (DebugConfig.debugLog) {
                    Log.i(
                        "Launcher.Workspace",
                        "not in the mid,begin move");
                  }
                  handler.removeMessages(0);
                  Message msg = new Message();
                  msg.what = 0;
                  msg.arg1 = 0;
                  handler.sendMessageDelayed(msg, 150L);
                } else {
                  if (DebugConfig.debugLog) {
                    Log.i(
                        "Launcher.Workspace",
                        "onDragOver,end:do nothing");
                  }
                }
              }
            }
          }
        }
      }
    } else {
      CellLayout currentScreen = (CellLayout) getChildAt(this.currentScreen);
      if (currentScreen != null) {
        currentScreen.setHighlighted(true);
      }
    }
  }

  /**
   * Returns the cell and zone under the drag view, measured at its horizontal centre and 32% of
   * its height down from its top: with a height of 100 px that point is 32 px down.
   */
  private int[] getDragCellLocation(DragView dragView) {

    CellLayout dropTargetLayout = (CellLayout) getChildAt(this.currentScreen);

    int[] coordinates = new int[3];
    int[] dragCenterCoordinate = new int[2];
    dragView.getLocationOnScreen(dragCenterCoordinate);
    dragCenterCoordinate[0] += dragView.getWidth() / 2;
    // 微调
    dragCenterCoordinate[1] += 0.64f * dragView.getHeight() / 2;
    dropTargetLayout.pixelToCell(dragCenterCoordinate[0],
        dragCenterCoordinate[1], coordinates);
    return coordinates;
  }

  /**
   * Turns the last and current cells into the origin and target cells of a shift, by index order.
   * Moving forward from index 2 to index 5 over zone 0 gives target 4, and moving back from 5 to 2
   * over zone 2 gives target 3. At the same index, the previous distinct cell is used when it
   * differs from the current one; otherwise, leaving the middle zone moves the origin one index on
   * for zone 0 and one index back for any other zone.
   */
  private void calculateTargetLocation(CellLayout cellLayout, int[] cellLayoutCoordinateLast,
      int[] cellLayoutCoordinateCurrent, int[] outCoordinateOrigin,
      int[] outCoordinateTarget) {
    int indexLast = cellLayout.cellToIndex(cellLayoutCoordinateLast);
    int indexCurrent = cellLayout.cellToIndex(cellLayoutCoordinateCurrent);
    int indexTarget = indexCurrent;
    int indexOrigin = indexLast;
    if (DebugConfig.debugLog) {
      Log.i("Launcher.Workspace",
          "begin caculatorTargetLoction,indexOrigin="
              + indexOrigin + ",indexTarget="
              + indexTarget + ",cellLocCurrent[2]="
              + cellLayoutCoordinateCurrent[2]
              + ",cellLocLast[2]="
              + cellLayoutCoordinateLast[2]);
    }
    // 当前的图标要向前移动
    if (indexLast < indexCurrent) {
      if (cellLayoutCoordinateCurrent[2] == 0) {
        indexCurrent = indexCurrent - 1;
      }
      indexTarget = indexCurrent;
    }
    // 图标要向后移
    else if (indexLast > indexCurrent) {
      if (cellLayoutCoordinateCurrent[2] == 2) {
        indexCurrent = indexCurrent + 1;
      }
      indexTarget = indexCurrent;
    } else {
      // 在同一个位置变成了时停时走，用保存的状态
      if ((cellLocLastChanged[0] != cellLayoutCoordinateCurrent[0])
          || (cellLocLastChanged[1] != cellLayoutCoordinateCurrent[1])) {
        if (DebugConfig.debugLog) {
          Log.i("Launcher.Workspace",
              "in caculatorTargetLoction,use mCellLocLastChanged");
        }
        calculateTargetLocation(cellLayout, cellLocLastChanged,
            cellLayoutCoordinateCurrent, outCoordinateOrigin, outCoordinateTarget);
        return;
      } else {
        if (cellLayoutCoordinateLast[2] == 1) {
          if (cellLayoutCoordinateCurrent[2] == 0) {
            indexOrigin = indexOrigin + 1;
          } else {
            indexOrigin = indexOrigin - 1;
          }
        }
      }
    }
    if (DebugConfig.debugLog) {
      Log.i("Launcher.Workspace",
          "end caculatorTargetLoction,indexOrigin="
              + indexOrigin + ",indexTarget="
              + indexTarget);
    }
    // Both outputs are written as cells of the given layout.
    cellLayout.indexToCell(indexTarget, outCoordinateTarget);
    cellLayout.indexToCell(indexOrigin, outCoordinateOrigin);
  }

  /**
   * Runs a delayed drag action on the current page. 1 highlights the icon at the saved current
   * cell as a folder target, and 0 shifts the icons between the saved cells and merges them into
   * movedViews; any other value only updates the last-cell record.
   */
  public void handleDragIcon(int what) {
    if (DebugConfig.debugLog) {
      Log.i("Launcher.Workspace", "handleDragIcon,action=" + what);
    }
    CellLayout dropLayout = (CellLayout) getChildAt(this.currentScreen);
    if (dropLayout != null) {
      View currentBottomView = dropLayout.getViewAtCell(cellLocCurrentSaved[0],
          cellLocCurrentSaved[1]);
      if (what == 1) {
        highlightDropTarget(dragSource, currentBottomView, dragView, dragItemInfo);
      } else if (what == 0) {
        ArrayList tmpMovedViews = dragIconMove(cellLocLastSaved, cellLocCurrentSaved);
        logMovedViews(tmpMovedViews, "movedViews,after dragIconMove");
        logMovedViews(movedViews, "mMovedViews,after dragIconMove");

        mergeMovedViews(movedViews, tmpMovedViews);
        if (DebugConfig.debugLog) {
          Log.i("Launcher.Workspace", "after mergeMovedViews");
        }
        logMovedViews(movedViews, "mMovedViews");
      }
      updateCellLocLast();
    }
  }

  /**
   * 记录最近一次位置的图标
   */
  private void updateCellLocLast() {
    dragLastScreen = currentScreen;
    // cellLocLastChanged changes only when x or y differ, so it keeps the previous distinct cell
    // that calculateTargetLocation falls back on.
    if ((cellLocLast[0] != cellLocCurrent[0])
        || (cellLocLast[1] != cellLocCurrent[1])) {
      cellLocLastChanged[0] = cellLocLast[0];
      cellLocLastChanged[1] = cellLocLast[1];
    }
    cellLocLast[0] = cellLocCurrent[0];
    cellLocLast[1] = cellLocCurrent[1];
    cellLocLast[2] = cellLocCurrent[2];
  }

  /**
   * Turns off the bubble and the merge flag together, so a later drop places the item instead of
   * merging it.
   */
  private void clearBubbleHighlight() {
    if (hasHighlightedIcon && highlightedIcon != null) {
      highlightedIcon.setShowBubble(false);
      hasHighlightedIcon = false;
    }
  }

  /**
   * When another icon already shows the bubble, that bubble is switched off in this call and v is
   * not highlighted. Otherwise a BubbleTextView v becomes the merge target, and views of any other
   * type are ignored.
   */
  private void highlightDropTarget(DragSource2 source, View v, DragView d,
      ItemInfo info) {
    // 文件夹图标闪一下
    if (hasHighlightedIcon && highlightedIcon != null
        && highlightedIcon != v) {
      highlightedIcon.setShowBubble(false);
    } else {
      if (v != null && v instanceof BubbleTextView) {
        hasHighlightedIcon = true;
        highlightedIcon = (BubbleTextView) v;
        highlightedIcon.setShowBubble(true);
      }
    }
  }

  /**
   * Puts every moved view back at the cell in its origin tag, without animation, and empties
   * movedViews; does nothing for a negative page or an empty list. The layout params are marked
   * invalidated so the next layout uses the new cells.
   */
  private void commitMovedViews(int sreenID) {
    if (movedViews.size() == 0) {
      return;
    }
    if (sreenID < 0) {
      return;
    }

    CellLayout parent = (CellLayout) getChildAt(sreenID);
    if (parent != null) {
      for (int i = (movedViews.size() - 1); i >= 0; i--) {
        View movedIcon = (View) (movedViews.get(i));

        movedIcon.setTag(bottomBarKeyTag, null);

        int[] cellLayoutCoordinateLast = parent.indexToCell(((Integer) movedIcon
            .getTag(originKeyTag)).intValue());

        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) movedIcon.getLayoutParams();
        lp.cellX = cellLayoutCoordinateLast[0];
        lp.cellY = cellLayoutCoordinateLast[1];
        lp.dropped = false;
        lp.invalidated = true;
        movedIcon.requestLayout();
        ItemInfo info = (ItemInfo) movedIcon.getTag();
        info.cellX = cellLayoutCoordinateLast[0];
        info.cellY = cellLayoutCoordinateLast[1];
      }
      // The list is cleared under its own lock, which updateMovedViewsDatabase also holds while it
      // writes.
      synchronized (movedViews) {
        movedViews.clear();
      }
      clearMovedViewTags(sreenID);
      requestLayout();
      invalidate();
    }
  }

  /**
   * A view whose new target equals its index before its first shift is back home, so it leaves
   * both lists and loses that tag; an icon shifted from 3 to 4 and then back to 3 drops out this
   * way. Every other view of the current shift is added once to the running list.
   */
  private void mergeMovedViews(ArrayList lastMovedViews, ArrayList currentMovedViews) {
    if (DebugConfig.debugLog) {
      Log.i("Launcher.Workspace", "begin in mergeMovedViews");
    }
    logMovedViews(lastMovedViews, "lastMovedViews");
    logMovedViews(currentMovedViews, "curMovedViews");

    ArrayList<View> delList = new ArrayList<View>();
    for (View tempView : (ArrayList<View>) currentMovedViews) {
      if (((Integer) tempView.getTag(targetKeyTag)).equals(tempView
          .getTag(bottomBarKeyTag))) {
        lastMovedViews.remove(tempView);
        tempView.setTag(bottomBarKeyTag, null);
        delList.add(tempView);
      }
    }
    currentMovedViews.removeAll(delList);

    for (View tempView : (ArrayList<View>) currentMovedViews) {
      if (!lastMovedViews.contains(tempView)) {
        lastMovedViews.add(tempView);
      }
    }
    if (DebugConfig.debugLog) {
      Log.i("Launcher.Workspace", "end in mergeMovedViews");
    }
    logMovedViews(lastMovedViews, "lastMovedViews");
    logMovedViews(currentMovedViews, "curMovedViews");
  }

  /**
   * All output is guarded by the debug flag; the loop still reads each view's tag either way.
   */
  private void logMovedViews(ArrayList views, String leading) {
    if (DebugConfig.debugLog) {
      Log.i("Launcher.Workspace", "--begin----printViews:" + leading + ",----size=" + views.size());
    }
    for (int i = 0; i < views.size(); i++) {
      View curChildView = (View) views.get(i);
      ItemInfo info = (ItemInfo) curChildView.getTag();
      if (DebugConfig.debugLog) {
        Log.i("Launcher.Workspace", "for:v=" + curChildView + ",i=" + i + ",mMovedIconOrigin="
                            + curChildView.getTag(originKeyTag) + ",mMovedIconTarget="
                            + curChildView.getTag(targetKeyTag) + ",info="
                            + info + ",info.cellX=" + info.cellX
                            + ",info.cellY=" + info.cellY);
      }
      if (info instanceof AppInfo) {
        if (DebugConfig.debugLog) {
          Log.i("Launcher.Workspace", "title=" + ((AppInfo) info).title);
        }

      }
    }
    if (DebugConfig.debugLog) {
      Log.i("Launcher.Workspace", "--end----printViews:" + leading + "------");
    }
  }

  /**
   * Puts all shifted views back when no shifted view started from the given cell.
   */
  private void recoverIfOccupied(int[] cellLayoutCoordinate) {
    if (isCellFree(movedViews, cellLayoutCoordinate)) {
      dragIconRecover();
    }
  }

  /**
   * False when some view's origin tag maps to the given cell on the current page; true for an
   * empty list or a missing page.
   */
  private boolean isCellFree(ArrayList views, int[] cellLayoutCoordinate) {
    CellLayout parent = (CellLayout) getChildAt(currentScreen);
    if (parent != null) {
      for (int i = (views.size() - 1); i >= 0; i--) {
        View movedIcon = (View) views.get(i);
        int[] cellLayoutCoordinateLast = parent.indexToCell(((Integer) movedIcon
            .getTag(originKeyTag)).intValue());
        if (cellLayoutCoordinateLast[0] == cellLayoutCoordinate[0]
            && cellLayoutCoordinateLast[1] == cellLayoutCoordinate[1]) {
          return false;
        }
      }
      return true;
    }
    return true;
  }

  /**
   * Animates every shifted view from its target cell back to its origin cell, resets its item's
   * cell, and empties movedViews.
   */
  private void dragIconRecover() {
    if (DebugConfig.debugLog) {
      Log.i("Launcher.Workspace", "dragIconRecover,movedViews.size()="
                          + movedViews.size());
    }

    logMovedViews(movedViews, "dragIconRecover:movedViews");

    if (movedViews.size() == 0) {
      return;
    }
    CellLayout parent = (CellLayout) getChildAt(currentScreen);
    if (parent != null) {
      for (int i = (movedViews.size() - 1); i >= 0; i--) {
        View curChildView = (View) movedViews.get(i);
        curChildView.setTag(bottomBarKeyTag, null);

        ItemInfo info = (ItemInfo) curChildView.getTag();
        int[] cellLayoutCoordinateLast = parent.indexToCell(((Integer) curChildView
            .getTag(originKeyTag)).intValue());
        int[] cellLayoutCoordinateCurrent = parent.indexToCell(((Integer) curChildView
            .getTag(targetKeyTag)).intValue());
        if (DebugConfig.debugLog) {
          Log.i("Launcher.Workspace", "for:curChildView=" + curChildView + ",i=" + i
                              + ",mMovedIconOrigin="
                              + curChildView.getTag(bottomBarKeyTag)
                              + ",mMovedIconFromKeyID="
                              + curChildView.getTag(originKeyTag)
                              + ",mMovedIconTarget="
                              + curChildView.getTag(targetKeyTag) + ",info="
                              + info + ",info.cellX=" + info.cellX
                              + ",info.cellY=" + info.cellY);
        }

        if (info instanceof AppInfo) {
          if (DebugConfig.debugLog) {
            Log.i("Launcher.Workspace", "title=" + ((AppInfo) info).title);
          }
        }
        playSingleViewAnimation(curChildView, cellLayoutCoordinateCurrent[0],
            cellLayoutCoordinateCurrent[1], cellLayoutCoordinateLast[0],
            cellLayoutCoordinateLast[1]);

        ItemInfo info2 = (ItemInfo) curChildView.getTag();
        info2.cellX = cellLayoutCoordinateLast[0];
        info2.cellY = cellLayoutCoordinateLast[1];
      }
      synchronized (movedViews) {
        movedViews.clear();
      }
      requestLayout();
      invalidate();
    }
  }

  /**
   * Finds the views to shift between the two cells and starts their animations; the list is
   * returned so handleDragIcon can merge it into movedViews.
   */
  private ArrayList dragIconMove(int[] cellLocationOrigin, int[] cellLocationTarget) {
    if (DebugConfig.debugLog) {
      Log.i("Launcher.Workspace", "dragIconMove,cellLocOrigin[0]="
                          + cellLocationOrigin[0] + ",cellLocTarget[1]"
                          + cellLocationTarget[1]);
    }

    ArrayList tmpMovedViews = findMovedViews(cellLocationOrigin, cellLocationTarget);
    if (DebugConfig.debugLog) {
      Log.i("Launcher.Workspace", "in dragIconMove:movedViews.size()="
                          + tmpMovedViews.size());
    }
    animateMovedViews(tmpMovedViews);

    return tmpMovedViews;
  }

  /**
   * Animates each view from the cell in its origin tag to the cell in its target tag, and writes
   * the target cell into its item.
   */
  private void animateMovedViews(ArrayList tmpMovedViews) {
    if (tmpMovedViews.size() == 0) {
      return;
    }
    CellLayout parent = (CellLayout) getChildAt(currentScreen);
    if (parent != null) {
      for (int i = (tmpMovedViews.size() - 1); i >= 0; i--) {
        View movedIcon = (View) tmpMovedViews.get(i);
        int[] cellLayoutCoordinateLast = parent.indexToCell(((Integer) movedIcon
            .getTag(originKeyTag)).intValue());
        int[] cellLayoutCoordinateCurrent = parent.indexToCell(((Integer) movedIcon
            .getTag(targetKeyTag)).intValue());
        playSingleViewAnimation(movedIcon, cellLayoutCoordinateLast[0],
            cellLayoutCoordinateLast[1], cellLayoutCoordinateCurrent[0],
            cellLayoutCoordinateCurrent[1]);

        ItemInfo info = (ItemInfo) movedIcon.getTag();
        info.cellX = cellLayoutCoordinateCurrent[0];
        info.cellY = cellLayoutCoordinateCurrent[1];
      }
      requestLayout();
      invalidate();
    }
  }

  /**
   * Sets the layout params to the destination and requests layout, then starts a 400 ms
   * translation from the old position to zero offset, so the view slides from its old cell into
   * the new one. A move from pixel x 0 to 270 starts the view at -270; the listener is given the
   * view.
   */
  private void playSingleViewAnimation(View v, int fromCellX, int fromCellY,
      int toCellX, int toCellY) {

    if (DebugConfig.debugLog) {
      Log.i("Launcher.Workspace",
          "playSingleViewAnimation,v="
              + v + ",cellXFrom=" + fromCellX
              + ",cellYFrom=" + fromCellY + ",cellXTo="
              + toCellX + ",cellYTo=" + toCellY);
    }
    CellLayout parent = (CellLayout) getChildAt(currentScreen);
    if (parent != null) {
      int startX, endX, startY, endY;
      CellLayout.LayoutParams lp;
      lp = (CellLayout.LayoutParams) v.getLayoutParams();
      int[] startPixel = new int[2];
      parent.cellToPixel(fromCellX, fromCellY, startPixel);
      startX = startPixel[0];
      startY = startPixel[1];
      int[] endPixel = new int[2];
      parent.cellToPixel(toCellX, toCellY, endPixel);
      endX = endPixel[0];
      endY = endPixel[1];
      lp.cellX = toCellX;
      lp.cellY = toCellY;
      lp.dropped = false;
      lp.invalidated = true;
      v.requestLayout();
      TranslateAnimation image1 = new TranslateAnimation(-(endX - startX),
          0.0f, -(endY - startY), 0.0f);
      Animation anim = image1;
      anim.setAnimationListener(new MovedViewAnimationListener(this, v));
      anim.setDuration(400);
      v.startAnimation(anim);
    }
  }

  /**
   * With a view at the origin cell, the chain of shifts starts at the empty cell found by
   * findEndLocation, and no view moves when the page has no empty cell. An empty origin cell is
   * itself the start of the chain.
   */
  private ArrayList findMovedViews(int[] cellLocationOrigin, int[] cellLocationTarget) {
    ArrayList tmpMovedViews = new ArrayList();
    int[] tmpCellLocationOrigin = new int[2];
    tmpCellLocationOrigin[0] = cellLocationOrigin[0];
    tmpCellLocationOrigin[1] = cellLocationOrigin[1];
    CellLayout curenntScreen = (CellLayout) getChildAt(currentScreen);
    if (curenntScreen != null) {
      View originalView = curenntScreen.getViewAtCell(cellLocationOrigin[0],
          cellLocationOrigin[1]);
      if (DebugConfig.debugLog) {
        Log.i("Launcher.Workspace", "findMovedView,originalView=" + originalView);
      }
      // Without a view at the origin the search starts from the origin itself
      boolean isMovedbetween = originalView == null
          || findEndLocation(curenntScreen, cellLocationOrigin,
          cellLocationTarget, tmpCellLocationOrigin);
      if (isMovedbetween) {
        tmpMovedViews = findMovedViewBetween(tmpCellLocationOrigin,
            cellLocationTarget);
      }
      return tmpMovedViews;
    }
    return tmpMovedViews;
  }

  /**
   * Looks for an empty index starting at the target, first toward the origin's side and then from
   * the target the other way, and writes what it finds to tmpCellLocationOrigin. With origin 6 and
   * target 2, indices 2, 3, 4 and on are tried; if 2 to 4 are filled and 5 is empty, 5 is used.
   */
  private boolean findEndLocation(CellLayout curenntScreen, int[] cellLocationOrigin,
      int[] cellLocationTarget, int[] tmpCellLocationOrigin) {
    int cellTargetIndex = curenntScreen.cellToIndex(cellLocationTarget);
    int cellOriginIndex = curenntScreen.cellToIndex(cellLocationOrigin);
    int findEndIndex = cellTargetIndex;
    boolean isFound = false;
    if (DebugConfig.debugLog) {
      Log.i("Launcher.Workspace", "in findEndLocation,indexOrigin="
                          + cellOriginIndex + ",indexTarget="
                          + cellTargetIndex);
    }

    if (cellOriginIndex > cellTargetIndex) {
      while (findEndIndex < curenntScreen.countY * curenntScreen.countX) {
        if (curenntScreen.getViewAtIndex(findEndIndex) != null) {
          findEndIndex++;
          continue;
        }
        isFound = true;
        break;
      }
      if (!isFound) {
        for (findEndIndex = cellTargetIndex - 1; findEndIndex >= 0; findEndIndex--) {
          if (curenntScreen.getViewAtIndex(findEndIndex) == null) {
            isFound = true;
            break;
          }
        }
      }
    } else {
      while (findEndIndex >= 0) {
        if (curenntScreen.getViewAtIndex(findEndIndex) != null) {
          findEndIndex--;
          continue;
        }
        isFound = true;
        break;
      }
      if (!isFound) {
        for (findEndIndex = cellTargetIndex + 1;
            findEndIndex < curenntScreen.countY * curenntScreen.countX; findEndIndex++) {
          if (curenntScreen.getViewAtIndex(findEndIndex) == null) {
            isFound = true;
            break;
          }
        }
      }
    }

    if (DebugConfig.debugLog) {
      Log.i("Launcher.Workspace", "in findEndLocation,findEndIndex="
                          + findEndIndex + ",isFound=" + isFound);
    }
    if (isFound) {
      int[] cellLocationTmpOrigin = curenntScreen.indexToCell(findEndIndex);
      tmpCellLocationOrigin[0] = cellLocationTmpOrigin[0];
      tmpCellLocationOrigin[1] = cellLocationTmpOrigin[1];

    }
    return isFound;
  }

  /**
   * Walks from the target index toward the origin, collecting the 1x1 views in the way, and stops
   * at the first empty cell or at the origin. Each collected view gets the next entry's index as
   * its target, so all of them step one place toward the gap: with views at 2, 3 and 4 and origin
   * 5, they move 2 to 3, 3 to 4 and 4 to 5. Returns null when the page is missing.
   */
  private ArrayList findMovedViewBetween(int[] cellLocationOrigin, int[] cellLocationTarget) {
    if (DebugConfig.debugLog) {
      Log.i("Launcher.Workspace", "findMovedViewBetween,cellLocOrigin="
                          + cellLocationOrigin + ",cellLocTarget="
                          + cellLocationTarget);
    }

    ArrayList tmpMovedViews = new ArrayList();
    CellLayout parent = (CellLayout) getChildAt(currentScreen);
    if (parent != null) {
      int indexOrigin = parent.cellToIndex(cellLocationOrigin);
      int indexTarget = parent.cellToIndex(cellLocationTarget);
      int flag;
      // 比原index小
      if (indexTarget < indexOrigin) {
        // The step runs from the target toward the origin.
        flag = 1;
      } else {
        flag = -1;
      }
      if (DebugConfig.debugLog) {
        Log.i("Launcher.Workspace", "in findMovedViewBetween,indexOrigin="
                            + indexOrigin + ",indexTarget="
                            + indexTarget + ",step=" + flag);
      }
      while (indexTarget != indexOrigin) {
        View curChildView = parent.getViewAtIndex(indexTarget);
        if (curChildView != null) {
          ItemInfo info = (ItemInfo) curChildView.getTag();
          if (info.spanX == 1 && info.spanY == 1) {
            curChildView.setTag(originKeyTag, new Integer(indexTarget));
            if (curChildView.getTag(bottomBarKeyTag) == null) {
              curChildView.setTag(bottomBarKeyTag, new Integer(
                  indexTarget));
            }
            tmpMovedViews.add(curChildView);
          } else {
            // A larger item is jumped over by its extra columns before the normal step, so its own
            // cells are not walked.
            indexTarget = indexTarget + (info.spanX - 1) * flag;
          }
          indexTarget = indexTarget + flag;
        } else {
          // An empty cell ends the walk; a plain placeholder view, tagged with an item at that
          // cell, marks where the last view goes.
          View v = new View(launcher);
          ItemInfo tempInfo = new ItemInfo();
          int[] result = parent.indexToCell(indexTarget);
          tempInfo.cellX = result[0];
          tempInfo.cellY = result[1];
          v.setTag(tempInfo);
          v.setTag(originKeyTag, new Integer(indexTarget));
          if (v.getTag(bottomBarKeyTag) == null) {
            v.setTag(bottomBarKeyTag, new Integer(indexTarget));
          }
          tmpMovedViews.add(v);
          break;
        }
      }
      // Reaching the origin adds the same kind of placeholder at the origin cell.
      if (indexTarget == indexOrigin) {
        View v = new View(launcher);
        ItemInfo tempInfo = new ItemInfo();
        tempInfo.cellX = cellLocationOrigin[0];
        tempInfo.cellY = cellLocationOrigin[1];
        v.setTag(tempInfo);
        v.setTag(originKeyTag, new Integer(indexTarget));
        if (v.getTag(bottomBarKeyTag) == null) {
          v.setTag(bottomBarKeyTag, new Integer(indexTarget));
        }
        tmpMovedViews.add(v);
      }
      ((View) tmpMovedViews.get((tmpMovedViews.size() - 1)))
          .setTag(bottomBarKeyTag, null);
      // Each view's target is the cell of the next entry; the placeholder at the end only supplies
      // the last target and is then removed.
      if (tmpMovedViews.size() > 1) {
        for (int i = 0; i < tmpMovedViews.size() - 1; i++) {
          View view = (View) tmpMovedViews.get(i);
          ItemInfo itemInfo = (ItemInfo) (((View) tmpMovedViews
              .get(i + 1)).getTag());
          view.setTag(targetKeyTag, new Integer(parent.cellToIndex(
              itemInfo.cellX, itemInfo.cellY)));
        }
        tmpMovedViews.remove((tmpMovedViews.size() - 1));
      } else {
        tmpMovedViews.remove((tmpMovedViews.size() - 1));
      }
      logMovedViews(tmpMovedViews, "findMovedViewBetween,movedViews");
      return tmpMovedViews;
    }

    return null;
  }

  /**
   * Clears the first-index tag of every child on a page, which ends shift tracking there.
   */
  private void clearMovedViewTags(int screen) {
    CellLayout parent = (CellLayout) getChildAt(screen);
    if (parent != null) {
      int childCount = parent.getChildCount();
      for (int i = 0; i < childCount; i++) {
        View curChildView = parent.getChildAt(i);
        if (curChildView != null) {
          curChildView.setTag(bottomBarKeyTag, null);
        }
      }
    }
  }

  /**
   * Only the occupancy cache is dropped; shifts are undone in onDragLeave.
   */
  @Override
  public void onDragExit(DragSource2 source, int x, int y, int xOffset, int yOffset,
      DragView dragView, Object xxinfo) {
    releaseOccupiedCells();
    if (DebugConfig.debugLog) {
      Log.i("Launcher.Workspace", "workspace.onDragExit" + ",source=" + source + ",x=" + x
                          + ",y=" + y + ",xOffset=" + xOffset + ",yOffset="
                          + yOffset + ",dragView=" + dragView + ",dragInfo="
                          + xxinfo);
    }
  }

  /**
   * Adds an item from another source to the drop page, at the end of its child order.
   */
  private void dropNewItem(int x, int y, DragView dragView, Object info,
      CellLayout dropTargetLayout) {

    final boolean insert = false;
    int targetScreenID = scroller.isFinished() ?
        currentScreen :
        pendingScreen;
    addDroppedItem(x, y, dragView, info, dropTargetLayout, insert, targetScreenID);
  }

  /**
   * Builds a view for the dropped item by type: 0 and 1 as app icons, 2 as a folder, 2001 as a
   * recent-install folder; any other type throws. A pending merge then folds the item into a
   * folder; otherwise the view is placed on the nearest free 1x1 cell, animated in from the drag
   * view and stored.
   */
  private void addDroppedItem(int x, int y, DragView dragView, Object xxinfo,
      CellLayout dropTargetLayout, boolean insert, int targetScreenID) {
    ItemInfo info = (ItemInfo) xxinfo;
    View createdView = null;
    UserFolderInfo returnFolderInfo = null;
    final long container = info.container;
    switch (info.itemType) {
      case 0:
      case 1:
        // An app with container -1 is copied, so the item placed here is a separate object from
        // the one the drag carried.
        if (info.container == -1L
            && info instanceof AppInfo) {
          // Item without a container yet -- make a copy
          info = new AppInfo((AppInfo) info);
        }
        createdView = launcher.createItemView(
            R.layout.application_workspace,
            dropTargetLayout, (AppInfo) info);
        break;
      case 2:
        final UserFolderInfo folderInfo = (UserFolderInfo) info;

        // A folder from container -300 gets a fresh UserFolderInfo with a cloned contents list. After
        // the add, its apps are reparented and the old folder record is deleted in the background.
        if (folderInfo.container == -300L) {
          final ArrayList contents = (ArrayList) folderInfo.contents.clone();
          final UserFolderInfo fi = new UserFolderInfo();
          fi.contents = contents;
          fi.extra = folderInfo.extra;
          returnFolderInfo = fi;

          createdView = UserFolderIcon.create(R.layout.user_folder_icon,
              launcher, (ViewGroup) getChildAt(currentScreen),
              null, fi);
        } else {
          createdView = UserFolderIcon.create(R.layout.user_folder_icon,
              launcher, (ViewGroup) getChildAt(currentScreen),
              null, (UserFolderInfo) info);
        }
        break;
      case 2001:
        createdView = RecentInstallFolderIcon.createView(R.layout.recent_folder_icon,
            launcher, (ViewGroup) getChildAt(currentScreen),
            (RecentFolderInfo) info);
        break;
      default:
        throw new IllegalStateException("Unknown item type: " + info.itemType);
    }

    if (hasHighlightedIcon) {
      hasHighlightedIcon = mergeIntoFolder(dropTargetLayout, info, highlightedIcon);
    }
    // lp starts at the pixel drop point; computeDropCell and setViewCell below correct it to a
    // free cell.
    if (!hasHighlightedIcon) {
      ViewGroup.LayoutParams genericLp = createdView.getLayoutParams();
      CellLayout.LayoutParams lp;
      if (genericLp == null || !(genericLp instanceof CellLayout.LayoutParams)) {
        lp = new CellLayout.LayoutParams(x, y, 1, 1);
        createdView.setLayoutParams(lp);
      } else {
        lp = (CellLayout.LayoutParams) genericLp;
        lp.cellX = x;
        lp.cellY = y;
        lp.spanX = 1;
        lp.spanY = 1;
      }
      dropTargetLayout.addView(createdView, insert ? 0 : -1);
      createdView.setHapticFeedbackEnabled(false);
      createdView.setOnLongClickListener(longClickListener);
      if (createdView instanceof Dragable) {
        dragController.addDragTarget((Dragable) createdView);
      }
      // 把调整正确的lp位置传入
      lastDropCell = computeDropCell(x, y, 1, 1, createdView, dropTargetLayout, lastDropCell);
      dropTargetLayout.setViewCell(createdView, lastDropCell);
      dropTargetLayout.requestLayout();
      // Items whose container was -200 start their slide 20 px higher.
      animateDragViewToCell(createdView, dragView, container == -200L);
      final ItemInfo finalItem = info;
      final UserFolderInfo finalReturnFolderInfo = returnFolderInfo;
      final int finalCellX = lp.cellX;
      final int finalCellY = lp.cellY;
      // An ordinary item is added or moved to the target page cell. For a copied folder, the new
      // folder is stored, each app's record is moved into it under the new folder's id, the folder
      // is registered in Launcher.folders and the model, and the old folder record is deleted in
      // the background.
      if (finalReturnFolderInfo == null) {
        LauncherModel.addOrMoveItemInDatabase(launcher, finalItem,
            -100L,
            targetScreenID, finalCellX, finalCellY);
      } else {
        LauncherModel.addOrMoveItemInDatabase(launcher, finalReturnFolderInfo,
            -100L,
            targetScreenID, finalCellX, finalCellY);
        int size = finalReturnFolderInfo.contents.size();
        for (int i = 0; i < size; i++) {
          AppInfo app = (AppInfo) (finalReturnFolderInfo.contents.get(i));
          LauncherModel.moveItemInDatabase(launcher, app, finalReturnFolderInfo.id, app.screen, app.cellX, app.cellY);
        }
        Launcher.folders.put(finalReturnFolderInfo.id, finalReturnFolderInfo);
        launcher.model.itemsById.put(finalReturnFolderInfo.id, finalReturnFolderInfo);
        LauncherModel.deleteFolderInBackground(launcher, (UserFolderInfo) finalItem);
      }
    }

  }

  /**
   * Merges only two apps on the same page: the target icon is removed, and a folder is created at
   * its cell holding the target first and the dragged app second. Returns false when either item
   * is not an AppInfo or the target's page differs from the drop page, so the caller places the
   * item normally.
   */
  private boolean mergeIntoFolder(CellLayout dropTargetLayout, Object xxinfo, View v) {
    if (xxinfo instanceof AppInfo && (v.getTag()) instanceof AppInfo) {
      AppInfo target = (AppInfo) v.getTag();
      AppInfo source;
      source = (AppInfo) xxinfo;
      // 如果source和target不在同一个screen
      if (target.screen != this.indexOfChild(dropTargetLayout)) {
        return false;
      }
      dropTargetLayout.removeView(v);
      CellInfo info = new CellInfo();
      info.cellX = target.cellX;
      info.cellY = target.cellY;
      info.spanX = 1;
      info.spanY = 1;
      UserFolderIcon newFolder = launcher.shortcutHandler.createFolderIcon(info);
      newFolder.addItem(target);
      newFolder.addItem(source);
      requestLayout();
      invalidate();
      return true;
    }
    return false;
  }

  /**
   * The snap target while the Scroller runs, otherwise the current page.
   */
  private CellLayout getCurrentDropLayout() {
    if (scroller.isFinished()) {
      return (CellLayout) getChildAt(currentScreen);
    } else {
      return (CellLayout) getChildAt(pendingScreen);
    }
  }

  /**
   * A pending merge is always accepted. Otherwise the drop is refused over an open folder, or when
   * the drop page has no room for the span of this workspace's own drag (1x1 for other sources),
   * and a toast reports the lack of room. The occupancy snapshot leaves out the dragged view, so
   * its old cell counts as free.
   */
  @Override
  public boolean acceptDrop(DragSource2 source, int x, int y, int xOffset, int yOffset,
      DragView dragView, Object xxinfo) {
    boolean result = true;
    if (!hasHighlightedIcon) {
      final Folder openFolder = getOpenFolder();
      if (openFolder != null) {
        result = false;
      } else {
        CellLayout dropTargetLayout = getCurrentDropLayout();
        final CellInfo dragCellInfo = this.dragInfo;
        final int spanX = dragCellInfo == null ? 1 : dragCellInfo.spanX;
        final int spanY = dragCellInfo == null ? 1 : dragCellInfo.spanY;
        // 缓存布局
        if (occupiedCells == null) {
          occupiedCells = dropTargetLayout.getOccupiedCells(null,
              dragCellInfo == null ? null : dragCellInfo.view);
        }

        final CellInfo cellInfo = occupiedCells;
        result = cellInfo.findVacantCell(cellScratch, spanX, spanY, false);

        if (!result) {
          ToastHelper.showShortToast(R.string.out_of_space);
        }
      }
    }
    return result;
  }

  /**
   * Shares the occupancy cache with acceptDrop, so a drop right after an accept uses the same map.
   */
  private int[] computeDropCell(int x, int y, int spanX, int spanY, View ignoreView,
      CellLayout layout, int[] result) {
    if (occupiedCells == null) {
      occupiedCells = layout.getOccupiedCells(null, ignoreView);
    }
    return layout.findCell(x, y, spanX, spanY, occupiedCells, result);
  }

  /**
   * Also starts a WallpaperCropTask for this workspace.
   */
  public void setLauncher(Launcher launcher) {
    this.launcher = launcher;
    new WallpaperCropTask(this).execute();
  }

  /**
   * Asks for the wallpaper size that the crop screen saved ("wallpaper.width"/"wallpaper.height"),
   * else for the launcher's default; nothing is asked when neither is known.
   */
  static void suggestWallpaperDimension(Resources resources, SharedPreferences prefs, WindowManager windowManager,
      WallpaperManager wallpaperManager, Point defaultSize) {
    int width = prefs.getInt("wallpaper.width", defaultSize == null ? -1 : defaultSize.x);
    int height = prefs.getInt("wallpaper.height", defaultSize == null ? -1 : defaultSize.y);
    // No size is requested unless both values are positive; with no saved size and no default,
    // both are -1.
    if (width > 0 && height > 0) {
      wallpaperManager.suggestDesiredDimensions(width, height);
    }
  }

  public void setDragController(DragController dragController) {
    this.dragController = dragController;
  }

  /**
   * Ends a drag that began here. On success onto another target, the original view is removed from
   * its page and unregistered as a drag target. On failure it is restored on its page, shifted
   * icons go back, and it slides home only when the drag ended on its own page.
   */
  @Override
  public void onDropCompleted(View target, boolean success) {
    if (DebugConfig.debugLog) {
      Log.i("Launcher.Workspace", "workspace.onDropCompleted,target=" + target + ",mDragInfo="
                          + dragInfo + ",success=" + success);
    }
    releaseOccupiedCells();
    handler.removeMessages(0);
    if (success) {
      if (target != this) {
        if (dragInfo != null) {
          removeDragView();
          if (dragInfo.view instanceof Dragable) {
            dragController.removeDragTarget((Dragable) dragInfo.view);
          }
        }
      }
    } else {
      if (dragInfo != null) {
        final CellLayout cellLayout = (CellLayout) getChildAt(dragInfo.screen);
        if (cellLayout == null) {
          return;
        }
        cellLayout.restoreView(dragInfo.view);
        commitMovedViews(currentScreen);
        restoreDragView(currentScreen == dragInfo.screen);
        clearBubbleHighlight();
      }
    }
    dragInfo = null;
    dragLeftWorkspace = false;
  }

  /**
   * Puts the dragged view back without the slide animation.
   */
  void onDragCleanup() {
    restoreDragView(false);
  }

  /**
   * Needs dragInfo to be set. Removes the view from its page if it is there, adds it back when it
   * has no parent, and slides it in from the drag view when isOnWorkspace is true.
   */
  void restoreDragView(boolean isOnWorkspace) {
    removeDragView();
    final CellLayout cellLayout = (CellLayout) getChildAt(dragInfo.screen);
    final View child = dragInfo.view;
    if (child.getParent() == null) {
      cellLayout.addView(child);
      cellLayout.requestLayout();
    }
    if (isOnWorkspace) {
      animateDragViewToCell(child, dragController.getDragView(), false);
    }
    this.dragLeftWorkspace = false;
  }

  /**
   * Hides the drag view and slides child from the drag view's screen position to its cell over 300
   * ms. With the drag view at y 500, the cell top at 300 and a 50 px status bar, the child starts
   * 150 px low, and animate raises that start by a further 20 px. Nothing happens until the drag
   * view has a width.
   */
  private void animateDragViewToCell(View child, DragView dragView, boolean animate) {
    if (child != null && dragView != null) {
      if (dragView.getWidth() == 0) {
        return;
      }
      int[] dragLocation = new int[2];
      dragView.getLocationOnScreen(dragLocation);
      CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child
          .getLayoutParams();
      CellLayout currentScreen = (CellLayout) getChildAt(this.currentScreen);
      if (currentScreen != null) {
        RectF r = new RectF();
        currentScreen.cellToRect(lp.cellX, lp.cellY, lp.spanX, lp.spanY, r);
        TranslateAnimation image1 = new TranslateAnimation(dragLocation[0]
            - r.left, 0,
            animate ?
                dragLocation[1] - r.top - launcher.getStatusBarHeight() - 20.0f :
                dragLocation[1] - r.top - launcher.getStatusBarHeight(), 0);
        int duration = 300;
        image1.setDuration(duration);
        dragView.setVisibility(View.INVISIBLE);
        child.startAnimation(image1);
      }
    }
  }

  /**
   * When any shifted views exist, their new cells are stored on a new thread through
   * MovedViewsUpdater.
   */
  private void startMovedViewsUpdate() {
    if (movedViews.size() > 0) {
      new Thread(new MovedViewsUpdater(this)).start();
    }
  }

  /**
   * Under the list's lock, writes each moved item to the database, clears its first-index tag, and
   * then empties the list.
   */
  public void updateMovedViewsDatabase() {
    synchronized (movedViews) {
      int count = movedViews.size();
      if (DebugConfig.debugLog) {
        Log.i("Launcher.Workspace", "updateMovedViewsDatabaseThread,count=" + count);
      }
      for (int i = 0; i < count; i++) {
        ((View) movedViews.get(i)).setTag(bottomBarKeyTag, null);
        ItemInfo info = (ItemInfo) ((View) movedViews
            .get(i)).getTag();
        LauncherModel.updateItemInDatabase(launcher, info);
      }
      movedViews.clear();
    }
  }

  /**
   * While a snap runs, steps back from the snap target rather than the current page, so repeated
   * calls chain. Page 0 wraps to the last page only with looping.
   */
  @Override
  public void scrollToPreviousScreen() {
    releaseOccupiedCells();
    if (scroller.isFinished()) {
      if (currentScreen > 0) {
        snapToScreen(currentScreen - 1);
      } else if (DeviceUtils.isLoopingEnabled()) {
        scrollToPage(getChildCount() - 1, 0, false);
      }
    } else {
      if (pendingScreen > 0) {
        snapToScreen(pendingScreen - 1);
      } else if (DeviceUtils.isLoopingEnabled()) {
        scrollToPage(getChildCount() - 1, 0, false);
      }
    }
  }

  /**
   * Mirror of scrollToPreviousScreen toward later pages; the last page wraps to 0 only with
   * looping.
   */
  @Override
  public void scrollToNextScreen() {
    releaseOccupiedCells();
    if (scroller.isFinished()) {
      if (currentScreen < getChildCount() - 1) {
        snapToScreen(currentScreen + 1);
      } else if (DeviceUtils.isLoopingEnabled()) {
        scrollToPage(0, 0, false);
      }
    } else {
      if (pendingScreen < getChildCount() - 1) {
        snapToScreen(pendingScreen + 1);
      } else if (DeviceUtils.isLoopingEnabled()) {
        scrollToPage(0, 0, false);
      }
    }
  }

  /**
   * Returns the index of the page that is the view's direct parent, or -1 for null, for a page
   * itself, or for deeper descendants.
   */
  public int indexOfScreen(View screen) {
    if (screen != null) {
      ViewParent parent = screen.getParent();
      int count = getChildCount();
      for (int i = 0; i < count; i++) {
        if (parent == getChildAt(i)) {
          return i;
        }
      }
    }
    return -1;
  }

  /**
   * Finds an open folder on any page whose info is the same object as id, using the full-span test
   * of getOpenFolder.
   */
  public Folder findOpenFolder(Object id) {
    int count = getChildCount();
    for (int i = 0; i < count; i++) {
      CellLayout currentScreen = (CellLayout) getChildAt(i);
      if (currentScreen == null) {
        return null;
      }
      int contentCount = currentScreen.getChildCount();
      for (int j = 0; j < contentCount; j++) {
        View child = currentScreen.getChildAt(j);
        if (child == null) {
          continue;
        }
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child
            .getLayoutParams();
        if (lp.spanX == currentScreen.getCountX()
            && lp.spanY == (currentScreen.getCountY() > 3 ?
            (currentScreen.getCountY() - 1) :
            currentScreen.getCountY())) {
          if (child instanceof Folder) {
            Folder folder = (Folder) child;
            if (folder.getInfo() == id) {
              return folder;
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * Looks only on the page stored in the item, and matches the tag by identity.
   */
  public View findViewForItem(Object id) {
    if (!(id instanceof ItemInfo)) {
      return null;
    }
    final ItemInfo info = (ItemInfo) id;
    ViewGroup content = (ViewGroup) getChildAt(info.screen);
    if (content == null) {
      return null;
    }
    int count = content.getChildCount();
    for (int i = 0; i < count; i++) {
      View child = content.getChildAt(i);
      if (child == null) {
        continue;
      }
      Object ret = child.getTag();
      if (ret == info) {
        return child;
      }
    }
    return null;
  }

  public boolean isAllowLongPress() {
    return allowLongPress;
  }

  public void setAllowLongPress(boolean b) {
    allowLongPress = b;
  }

  /**
   * Collects the package names of the given apps' components and posts one PackageChangeTask per
   * page to the UI queue, so each page is checked on a later message.
   */
  public void markPackagesChanged(ArrayList packages) {
    int count = getChildCount();
    PackageManager manger = getContext().getPackageManager();
    AppWidgetManager.getInstance(getContext());
    HashSet pkgNames = new HashSet();
    int size = packages.size();
    for (int index = 0; index < size; index++) {
      AppInfo info = (AppInfo) packages.get(index);
      ComponentName name = info.intent.getComponent();
      if (name != null) {
        pkgNames.add(name.getPackageName());
      }
    }
    for (int i = 0; i < count; i++) {
      CellLayout cellLayout = (CellLayout) getChildAt(i);
      if (cellLayout != null) {
        post(new PackageChangeTask(this, cellLayout, pkgNames,
            manger));
      }
    }
  }

  /**
   * Removes only the first child whose tag is the same object, and unregisters it as a drag
   * target.
   */
  public void removeItemView(ItemInfo itemInfo) {
    CellLayout cellLayout = (CellLayout) getChildAt(itemInfo.screen);
    if (cellLayout != null) {
      int childCount = cellLayout.getChildCount();
      for (int i = 0; i < childCount; i++) {
        View child = cellLayout.getChildAt(i);
        if (child != null && child.getTag() == itemInfo) {
          cellLayout.removeViewAt(i);
          if (child instanceof Dragable) {
            dragController.removeDragTarget((Dragable) child);
          }
          break;
        }
      }
    }
  }

  // 更新布局中的所有应用的信息
  public void updateShortcuts(ArrayList apps) {
    if (DebugConfig.debugLog) {
      Log.i(
          "Launcher.Workspace",
          "begin updateShortcuts sHasVirtualCellApp="
              + Launcher.debugEnabled + ",apps.size()="
              + apps.size());
    }
    int childCount = this.getChildCount();
    boolean hasVirtualCellApp = false;
    for (int i = 0; i < childCount; i++) {
      CellLayout mCellLayout = (CellLayout) getChildAt(i);
      if (mCellLayout != null) {
        int count = mCellLayout.getChildCount();
        for (int j = 0; j < count; j++) {
          View view = mCellLayout.getChildAt(j);
          if (view != null) {
            Object tag = view.getTag();
            if (tag instanceof AppInfo) {
              AppInfo itemInfo = (AppInfo) tag;
              Intent intent = itemInfo.intent;
              ComponentName componentName1 = intent.getComponent();
              if (itemInfo.itemType == 0
                  && Intent.ACTION_MAIN.equals(intent.getAction())
                  && componentName1 != null) {
                final PackageManager packageManager = this.mContext
                    .getPackageManager();
                List<ResolveInfo> apps2 = packageManager
                    .queryIntentActivities(itemInfo.intent, 0);
                if (apps2 == null || apps2.size() == 0) {
                  hasVirtualCellApp = true;
                }
                int size = apps.size();
                for (int k = 0; k < size; k++) {
                  AppInfo application = (AppInfo) apps.get(k);
                  // 有可能package存在但是不对应其中的Application
                  ComponentName componentName2 = application.intent
                      .getComponent();
                  if (componentName2.equals(componentName1)) {
                    itemInfo.setIconBitmap(iconCache
                        .getIcon(itemInfo.intent));
                    itemInfo.title = application.title;
                    ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(
                        null, new IconDrawable(itemInfo.getIcon(iconCache)),
                        null, null);
                    ((TextView) view).setText(application.title);

                    // The item's bitmap is set to null after the view has its new drawable.
                    if (itemInfo.iconBitmap != null) {
                      itemInfo.iconBitmap = null;
                    }
                  }
                }
              }
            } else if (tag instanceof UserFolderInfo) {
              UserFolderInfo folderInfo = (UserFolderInfo) tag;
              for (AppInfo itemInfo : (ArrayList<AppInfo>) folderInfo.contents) {
                Intent intent = itemInfo.intent;
                ComponentName componentName1 = intent
                    .getComponent();
                if (itemInfo.itemType == 0
                    && Intent.ACTION_MAIN.equals(intent
                    .getAction()) && componentName1 != null) {
                  final PackageManager packageManager = this.mContext
                      .getPackageManager();
                  List<ResolveInfo> apps2 = packageManager
                      .queryIntentActivities(itemInfo.intent, 0);
                  if (apps2 == null || apps2.size() == 0) {
                    hasVirtualCellApp = true;
                  }
                  int size = apps.size();
                  for (int k = 0; k < size; k++) {
                    AppInfo application = (AppInfo) apps.get(k);
                    // 有可能package存在但是不对应其中的Application
                    ComponentName componentName2 = application.intent
                        .getComponent();
                    if (componentName2.equals(componentName1)) {
                      itemInfo.setIconBitmap(iconCache
                          .getIcon(itemInfo.intent));
                      itemInfo.title = application.title;
                      ((TextView) view)
                          .setCompoundDrawablesWithIntrinsicBounds(null,
                              new IconDrawable(itemInfo.getIcon(iconCache)),
                              null, null);

                      if (itemInfo.iconBitmap != null) {
                        itemInfo.iconBitmap = null;
                      }
                    }
                  }
                }
              }
              ((UserFolderIcon) view).updateBackground();
            }
          }
        }
      }
    }
    Launcher.debugEnabled = hasVirtualCellApp;
  }

  /**
   * Snaps with animation or jumps directly, then gives the default page focus.
   */
  public void restoreDefaultScreen(boolean animation) {
    int defaultScreen = ScreenManager.getDefaultScreen(getContext());
    if (animation) {
      snapToScreen(defaultScreen);
    } else {
      setCurrentScreen(defaultScreen);
    }
    final View view = getChildAt(defaultScreen);
    if (view != null) {
      view.requestFocus();
    }
  }

  /**
   * -1 keeps the current page; the screen manager is hidden either way.
   */
  public void showScreen(int whichScreen) {
    if (whichScreen != -1) {
      setCurrentScreen(whichScreen);
    }
    launcher.hideScreenManager();
  }

  /**
   * Puts a copy of an app from the drawer on the first free cell, from the current page on, and
   * stores it; nothing happens when every page is full.
   */
  public void addItem(ItemInfo item, boolean insert) {
    if (!(item instanceof AppInfo)) {
      return;
    }
    int[] cell = new int[2];
    for (int i = 0; i < getChildCount(); i++) {
      // Pages are tried from the current one and wrap around: from page 3 of 5 the order is 3, 4,
      // 0, 1, 2.
      int screen = (currentScreen + i) % getChildCount();
      CellLayout layout = (CellLayout) getChildAt(screen);
      if (layout.findVacantCell(cell, 1, 1)) {
        AppInfo app = new AppInfo((AppInfo) item);
        // NO_ID marks the copy as new, so it gets its own record.
        app.id = ItemInfo.NO_ID;
        LauncherModel.addItemToDatabase(launcher, app, -100L, screen, cell[0], cell[1], false);
        addInCell(launcher.createItemView(R.layout.application_workspace, layout, app), screen,
            cell[0], cell[1], 1, 1, insert);
        return;
      }
    }
    ToastHelper.showShortToast(R.string.out_of_space);
  }

  /** Adds pages until page screenId exists. */
  public void addScreen(int screenId) {
    // Stops when the page exists or when no more pages can be added.
    while (getChildCount() <= screenId && addScreenIfAvailable()) {
      // one page more
    }
  }

  /**
   * Adds one page at the end while there are fewer than 9, and updates the indicator and the
   * stored page count; returns false at 9.
   */
  public boolean addScreenIfAvailable() {
    boolean addSucceed = false;
    int screenCount = getChildCount();
    if (screenCount < 9) {
      int index = screenCount;
      final CellLayout screenLayout = (CellLayout) layoutInflater.inflate(
          R.layout.workspace_screen, this, false);
      addView(screenLayout);
      screenLayout.setOnClickListener(launcher);
      screenLayout.setOnLongClickListener(launcher);
      screenIndicator.addScreen();
      ScreenManager.setScreenCount(getContext(), index + 1);
      addSucceed = true;
    }
    return addSucceed;
  }

  /**
   * Removes a page and returns the new current page; a lone page is never removed, and an
   * out-of-range index changes nothing. Items on the page are taken off the view and removed from
   * the database in the background.
   */
  public int removeScreen(int index) {

    int screenCount = getChildCount();

    if (screenCount <= 1) {
      return currentScreen;
    }

    if (index >= 0 && index < screenCount) {

      CellLayout screenLayout = (CellLayout) getChildAt(index);

      if (screenLayout == null) {
        return currentScreen;
      }

      int itemCount = screenLayout.getChildCount();
      if (itemCount > 0) {
        List<ItemInfo> items = new ArrayList<ItemInfo>();
        for (int i = itemCount; --i >= 0; ) {
          View child = screenLayout.getChildAt(i);
          if (child != null) {
            screenLayout.removeView(child);
            if (child.getTag() instanceof ItemInfo) {
              items.add((ItemInfo) child.getTag());
            }
          }
        }
        BackgroundExecutor.execute(new ScreenItemRemover(this, items));
      }

      // The current page keeps its index unless it was the removed last page or sits after the
      // removed page: with 5 pages and current 4, removing 4 gives 3; with current 3, removing 1
      // gives 2.
      int newScreen = currentScreen;
      removeViewAt(index);

      if (index == currentScreen) {
        // 现在在这个屏幕上
        if (index == screenCount - 1) {
          // 现在在最后一个屏幕上
          newScreen = index - 1;
        }
      } else if (index < currentScreen) {
        // 现在在这个屏幕之后，位置改变
        newScreen = currentScreen - 1;
      }

      setCurrentScreen(newScreen);
      screenIndicator.removeScreen();
      requestLayout();
      invalidate();

      // A ScreenRemoveTask runs only when pages follow the removed one.
      if (index < getChildCount()) {
        new Thread(new ScreenRemoveTask(this, index)).start();
      }

      ScreenManager.setScreenCount(getContext(), screenCount - 1);
      return newScreen;
    }
    return currentScreen;
  }

  public boolean isScreenFull(int index) {
    CellLayout screenLayout = (CellLayout) getChildAt(index);
    if (screenLayout == null) {
      return false;
    }

    return screenLayout.isFull();
  }

  /**
   * Moves a page to another position in the child order, then runs a ScreenMoveTask on a new
   * thread.
   */
  public void moveScreen(int fromIndex, int toIndex) {
    if (fromIndex != toIndex) {
      CellLayout screenLayout = (CellLayout) getChildAt(fromIndex);
      if (screenLayout != null) {
        removeViewAt(fromIndex);
        addView(screenLayout, toIndex);
        requestLayout();
        invalidate();

        new Thread(new ScreenMoveTask(this, fromIndex, toIndex)).start();
      }
    }
  }

  /**
   * 把第start到end屏的所有item放进数据库
   */
  public void refreshScreenRange(int start, int end) {
    // Accepts the bounds in either order.
    int first = start < end ? start : end;
    int last = start > end ? start : end;
    for (int i = first; i <= last; i++) {
      persistScreenItems(i);
    }
  }

  /**
   * Stores the cell of each tagged non-folder item on a page under that page's index.
   */
  private void persistScreenItems(int screenIndex) {
    CellLayout cellLayout = (CellLayout) getChildAt(screenIndex);
    if (cellLayout == null) {
      return;
    }
    final int count = cellLayout.getChildCount();
    for (int i = 0; i < count; i++) {
      View child = cellLayout.getChildAt(i);
      if (child != null && child instanceof Folder) {
        continue;
      }
      if (child.getTag() == null) {
        continue;
      }
      final CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();

      LauncherModel.moveItemInDatabase(launcher, (ItemInfo) child.getTag(),
          -100L, screenIndex, lp.cellX, lp.cellY);
    }
  }

  @Override
  public boolean isDragLocked() {
    return false;
  }

  /**
   * Ends a drag begun here that had no drop target: cancels any pending action, puts shifted icons
   * back, restores the dragged view without animation, and clears the drag state.
   */
  @Override
  public void endDragSource() {
    if (DebugConfig.debugLog) {
      Log.i("Launcher.Workspace", "endDragSource");
    }
    this.launcher.hideDeleteZone();
    if (dragInfo != null) {
      handler.removeMessages(0);
      commitMovedViews(currentScreen);
      onDragCleanup();
      clearBubbleHighlight();
      dragInfo = null;
      dragLeftWorkspace = false;
    }
  }

  public void setScreenIndicator(ScreenIndicator cellLayoutIndicator) {
    this.screenIndicator = cellLayoutIndicator;
  }

  /**
   * Undoes all shifts and the highlight, and marks that a drag from here left, so a return is
   * handled by the second case of onDragEnter.
   */
  @Override
  public void onDragLeave(DragSource2 source, int x, int y, int xOffset, int yOffset,
      DragView dragView, Object xxinfo) {
    if (DebugConfig.debugLog) {
      Log.i("Launcher.Workspace", "before onDragLeave" + ",mMovedViews.size()="
                          + movedViews.size() + ",mCellLocLast[0]="
                          + cellLocLast[0] + ",mCellLocLast[1]="
                          + cellLocLast[1] + ",mCellLocCurrent[0]="
                          + cellLocCurrent[0] + ",mCellLocCurrent[1]="
                          + cellLocCurrent[1] + ",mCurrentScreen="
                          + currentScreen + ",mDragLastScreen="
                          + dragLastScreen);
    }
    handler.removeMessages(0);
    clearBubbleHighlight();

    dragIconRecover();
    dragLeftWorkspace = true;
  }

  /**
   * Clears the pending action, the highlight and the shift tags, and forgets the drag.
   */
  @Override
  public void onDragEndTarget(DragSource2 source, Object xxinfo) {
    if (DebugConfig.debugLog) {
      Log.i("Launcher.Workspace", "endDragLastTarget" + " source=" + source + ",dragInfo="
                          + xxinfo);
    }
    handler.removeMessages(0);
    clearBubbleHighlight();
    clearMovedViewTags(currentScreen);
    dragInfo = null;
    dragLeftWorkspace = false;
  }

  @Override
  public void onDragStartSource(DragSource2 source, Object dragInfo, int dragAction) {
    if (DebugConfig.debugLog) {
      Log.i("Launcher.Workspace", "workspace.onDragStart" + ",source=" + source + ",info="
                          + dragInfo + ",dragAction=" + dragAction);
    }
  }

  /**
   * Removes the page highlight from every page.
   */
  @Override
  public void onDragEnd() {
    if (DebugConfig.debugLog) {
      Log.i("Launcher.Workspace", "workspace.onDragEnd");
    }
    clearCellHighlights();
  }

  private void clearCellHighlights() {
    int count = this.getChildCount();
    for (int i = 0; i < count; i++) {
      CellLayout current = (CellLayout) getChildAt(i);
      if (current != null) {
        current.setHighlighted(false);
      }
    }
  }

  /**
   * Drops are taken only while the workspace is visible and the app drawer is hidden.
   */
  @Override
  public boolean isReadyForDrop() {
    return !launcher.isAllAppsVisible() && (getVisibility() == View.VISIBLE);
  }

  /**
   * Puts an item back on the first page, from the current one on, with room for it, and stores
   * it there; false when every page is full.
   */
  public boolean findSpaceForItem(ItemInfo item) {
    int[] cell = new int[2];
    for (int i = 0; i < getChildCount(); i++) {
      // Uses the same wrapping page order as addItem; only the database is updated, and no view is
      // created.
      int screen = (currentScreen + i) % getChildCount();
      if (((CellLayout) getChildAt(screen)).findVacantCell(cell, item.spanX, item.spanY)) {
        LauncherModel.addOrMoveItemInDatabase(launcher, item, -100L, screen, cell[0], cell[1]);
        return true;
      }
    }
    return false;
  }

  /**
   * 根据ItemInfo找到屏幕中的一块空白区域
   */
  public boolean findSpaceForItem(CellInfo itemInfo, int screen) {
    // Searches for a 1x1 cell and writes it into the CellInfo when one is found.
    boolean foundCellSpan = true;
    int emptyCell[] = new int[2];
    foundCellSpan = findSpaceForItem(itemInfo, screen, emptyCell, 1, 1);
    if (foundCellSpan) {
      itemInfo.cellX = emptyCell[0];
      itemInfo.cellY = emptyCell[1];
    }
    return foundCellSpan;
  }

  /**
   * Tries the CellInfo's own occupancy first, then a fresh map of the page, seeded with any
   * occupied array saved under "launcher.add_occupied_cells"; a toast reports failure.
   */
  public boolean findSpaceForItem(CellInfo itemInfo, int screen, int[] emptyCell, int minSpanX,
      int minSpanY) {
    boolean foundCellSpan = itemInfo.findCellForSpan(emptyCell, minSpanX, minSpanY);
    if (!foundCellSpan) {
      boolean cellOccupied[] = null;
      if (launcher.savedState != null) {
        cellOccupied = launcher.savedState.getBooleanArray("launcher.add_occupied_cells");
      }
      final CellInfo screenCells = findFreeCells(screen, cellOccupied);
      foundCellSpan = screenCells.findCellForSpan(emptyCell, minSpanX, minSpanY);
    }

    if (foundCellSpan) {
      return true;
    }

    String message = launcher.getString(R.string.out_of_space);
    ToastHelper.showToast(message, 0);

    return false;
  }

  /**
   * Cancels the workspace's current animation only when it is a ScreenAnimation.
   */
  public void cancelPendingAnimation() {
    Animation animation = getAnimation();
    if (animation != null && animation instanceof ScreenAnimation) {
      ScreenAnimation na = (ScreenAnimation) animation;
      Logger.log("canceling: " + na.getName());
      na.cancel();
    }
  }

  /**
   * Returns the first ScreenOverlay child in page order, then child order.
   */
  public ScreenOverlay findOverlayChild() {
    int size = getChildCount();
    for (int i = 0; i < size; i++) {
      CellLayout cell = (CellLayout) getChildAt(i);
      if (cell != null) {
        int c = cell.getChildCount();
        for (int j = 0; j < c; j++) {
          View child = cell.getChildAt(j);
          if (child instanceof ScreenOverlay) {
            return (ScreenOverlay) cell.getChildAt(j);
          }
        }
      }
    }
    return null;
  }

  /**
   * True when any page holds a TaskKiller child.
   */
  public boolean hasTaskKiller() {
    boolean hasTaskKiller = false;
    int childCount = getChildCount();
    for (int i = 0; i < childCount; i++) {
      CellLayout mCellLayout = (CellLayout) getChildAt(i);
      if (mCellLayout != null) {
        int count = mCellLayout.getChildCount();
        for (int j = 0; j < count; j++) {
          View child = mCellLayout.getChildAt(j);
          if (child instanceof TaskKiller) {
            hasTaskKiller = true;
            break;
          }
        }
        if (hasTaskKiller)
          break;
      }
    }
    return hasTaskKiller;
  }

  /**
   * Checks only while DebugConfig.isDebug is set, and returns true at the first app tag that
   * reports isUninstallable.
   */
  public boolean hasUninstallableApp() {
    boolean hasUninstallApp = false;
    int childCount = getChildCount();
    for (int i = 0; i < childCount; i++) {
      CellLayout mCellLayout = (CellLayout) getChildAt(i);
      if (mCellLayout != null) {
        int count = mCellLayout.getChildCount();
        for (int j = 0; j < count; j++) {
          View child = mCellLayout.getChildAt(j);
          if (child != null) {
            Object tag = child.getTag();
              if (DebugConfig.isDebug && tag instanceof AppInfo) {
                hasUninstallApp = ((AppInfo) tag).isUninstallable();
                if (hasUninstallApp)
                  break;
              }
          }
        }
        if (hasUninstallApp)
          break;
      }
    }
    return hasUninstallApp;
  }

  /**
   * Same debug gate as hasUninstallableApp, testing isRemovable instead.
   */
  public boolean hasRemovableApp() {
    boolean hasRemovableApp = false;
    int childCount = getChildCount();
    for (int i = 0; i < childCount; i++) {
      CellLayout mCellLayout = (CellLayout) getChildAt(i);
      if (mCellLayout != null) {
        int count = mCellLayout.getChildCount();
        for (int j = 0; j < count; j++) {
          View child = mCellLayout.getChildAt(j);
          if (child != null) {
            Object tag = child.getTag();
              if (DebugConfig.isDebug && tag instanceof AppInfo) {
                hasRemovableApp = ((AppInfo) tag).isRemovable();
                if (hasRemovableApp)
                  return hasRemovableApp;
              }
          }
        }
      }
    }
    return hasRemovableApp;
  }

  /**
   * Not gated by the debug flag; returns true at the first app that reports isEditable.
   */
  public boolean hasEditableApp() {
    boolean hasEditableApp = false;
    int childCount = getChildCount();
    for (int i = 0; i < childCount; i++) {
      CellLayout mCellLayout = (CellLayout) getChildAt(i);
      if (mCellLayout != null) {
        int count = mCellLayout.getChildCount();
        for (int j = 0; j < count; j++) {
          View child = mCellLayout.getChildAt(j);
          if (child != null) {
            final Object tag = child.getTag();
            if (tag instanceof AppInfo) {
              hasEditableApp = ((AppInfo) tag).isEditable();
              if (hasEditableApp)
                return hasEditableApp;
            }
          }
        }
      }
    }
    return hasEditableApp;
  }

  /**
   * Returns a threshold in squared pixels, compared with the drop in squared finger distance: 70 *
   * 70 = 4900 when both display dimensions exceed 320 px, else 0. With 0, any pinch that does not
   * spread the fingers opens the screen manager.
   */
  private float getShowScreenShold() {
    DisplayMetrics dm=new DisplayMetrics();
    ((WindowManager)LauncherApplication.instance.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
    if(dm.heightPixels>320 && dm.widthPixels>320) {
      return 70.0f*70.0f;
    } else {
      return 0.0f;
    }
  }
}

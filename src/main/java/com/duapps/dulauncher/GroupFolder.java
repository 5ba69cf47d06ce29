/*
 * Shows a launcher folder on the workspace as a header (icon, title, open button) above a
 * single-row strip of up to five app icons, and lets the user drag icons within, into and out of
 * that strip. create builds the view from a FolderInfo, fills the strip from the first five
 * contents entries and pairs it with a full Folder view that openFolder shows. The drag callbacks
 * share originalCell, draggedInfo, draggedView and isDragging. A finished drag is committed at
 * once, or between startDefer and endDefer through pendingRunnable. FolderInfo listener callbacks
 * rebuild the strip, and the dirty flag makes refreshChildViews rescan cells before the order is
 * written back through LauncherModel. Per-app badge counts are summed and posted to a handler, and
 * dispatchDraw paints a badge beside the title while badgeState is 1.
 */
package com.duapps.dulauncher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.launcher.i18n.hideapps.HideAppsManager;
import com.baidu.launcher.i18n.widget.BdCustomTextView;
import com.baidu.launcher.i18n.widget.BdStateImageView;
import com.baidu.util.ClipboardUtil;
import com.baidu.util.ColorUtil;
import com.baidu.util.DeviceInfo;
import com.baidu.util.DipUtils;
import com.baidu.util.log.ErrorLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Acts as its own click, long-click and touch listener for the header, the open button, the cell
 * layout and every icon, and as the drop target and drag source for those icons.
 */
public class GroupFolder extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener,
        View.OnTouchListener, DropTarget, DragListener, DragObserver, FolderInfo.FolderListener {

    /**
     * Set by create for each folder whose category equals Launcher.specialCategory, so it holds
     * the last such folder built; tryRemoveEmptyFolder and onDrop reset its background.
     */
    public static GroupFolder specialFolder = null;

    /**
     * Drawn by dispatchDraw as its decimal value, or as "99+" when above 99; updateBadgeVisibility
     * shows the badge only when this is above zero.
     */
    int badgeCount = 9;

    /**
     * Intrinsic width of badgeDrawable, used as both width and height of the badge square; set the
     * first time a badge is drawn.
     */
    private int badgeSize;

    private Drawable badgeDrawable;

    /**
     * Created lazily on the first badge draw and reused afterwards, together with textHeight taken
     * from its font metrics.
     */
    private Paint textPaint;

    private int textHeight;

    private BdCustomTextView titleView;

    private ImageView iconView;

    private BdStateImageView actionButton;

    CellLayout cellLayout;

    private View headerView;
    /**
     * True between startDefer and endDefer; while set, onDragCompleted stores its work in
     * pendingRunnable instead of running it.
     */
    private boolean deferred;
    FolderInfo folderInfo;
    /**
     * Result passed to endDefer; onDragCompleted reads it to decide whether the drag succeeded
     * once a pending runnable exists.
     */
    private boolean pendingResult;
    private IconCache iconCache;
    Runnable pendingRunnable;

    /** package */ DragLayer2 dragLayer;

    /**
     * Cached icon views in row-major cell order, rebuilt by refreshChildViews only while dirty is
     * true.
     */
    private ArrayList<View> childViews = new ArrayList<View>();

    /**
     * Cell of the item being dragged, or -1 when no item is dragged.
     */
    int[] originalCell = new int[] {-1, -1};

    /**
     * AppInfo of the icon picked up by onLongClick; null when the drag did not start in this
     * strip.
     */
    private AppInfo draggedInfo;

    /**
     * Cell currently under the dragged item.
     */
    int[] targetCell = new int[2];

    /**
     * Cell seen on the previous onDragOver; onDragEnter sets it to -1 so the first onDragOver
     * always restarts the hover timer.
     */
    private int[] lastTargetCell = new int[2];

    /** The view used to represent dragged group shortcuts. */
    private View draggedView;

    /** Flag marked need to be dirty-updated. */
    boolean dirty = false;

    /** Alarms for dragging group shortcuts. */
    private DelayedRunner returnAnimator = new DelayedRunner();

    /**
     * Restarted with a 250 ms delay each time the cell under the pointer changes, so its listener
     * fires only after the pointer rests on one cell.
     */
    private DelayedRunner hoverAnimator = new DelayedRunner();

    /**
     * Scheduled for 500 ms by resetDragState; onDrop, onDragExit and onDragCompleted cancel it.
     */
    private DelayedRunner fadeAnimator = new DelayedRunner();

    /** Flag marked need to call re-folder during dragging shortcuts. */
    private boolean needsFolderRefresh = false;

    /** Flag marked if is dragging shortcuts. */
    public boolean isDragging = false;

    /**
     * 0 hides the badge, 1 makes dispatchDraw paint it; only updateBadgeVisibility changes it.
     */
    private int badgeState = 0;

    /**
     * Receives the summed badge count as message 200 from postBadgeCount and runs the
     * ItemRemovedRunnable posted by onItemRemoved.
     */
    private FolderHandler uiHandler = new FolderHandler(this);

    /**
     * Per-app badge counts; onBadgeCountChanged updates only apps already present as keys and sums
     * the values under a lock on this map.
     */
    HashMap<AppInfo, Integer> badgeCounts = new HashMap<AppInfo, Integer>();

    /**
     * Full folder view created and bound to the same FolderInfo in create; openFolder reloads it
     * when the strip changed during a drag.
     */
    private Folder folder;

    /**
     * Reused by onTouch for each hit test, avoiding an allocation per touch event.
     */
    private Rect hitRect = new Rect();

    private AnimationEndListener hoverListener = new HoverUpdateListener(this);

    private AnimationEndListener returnListener = new ReturnEndListener(this);

    private AnimationEndListener fadeListener = new FadeEndListener(this);

    /**
     * Scratch array for getDropArea, reset to 0,0 before each use.
     */
    private int[] tmpLocation = new int[2];

    /**
     * Moves the items between the empty cell and the target cell one step so that
     * the target cell becomes free.
     */
    void reorderItems(int[] emptyCell, int[] target) {
        // The strip has five cells in one row, so five or more children mean no free cell is left.
        int childCount = cellLayout.getChildContainer().getChildCount();
        boolean isFull = childCount >= 5;
        // An empty cell of -1,-1 means none was known; it becomes the slot after the last child,
        // so with three children it is (3,0).
        if (emptyCell[0] == -1 && emptyCell[1] == -1) {
            if (isFull) {
                emptyCell[0] = 4;
                emptyCell[1] = 0;
            } else {
                emptyCell[0] = childCount % 5;
                emptyCell[1] = childCount / 5;
            }
        }
        // When full, the empty cell is forced to the last column even if the caller passed one,
        // and the backward pass below frees space by removing that icon.
        if (isFull) {
            emptyCell[0] = 4;
            emptyCell[1] = 0;
        }
        // Only cells in row 0 are valid for this one-row strip; any other empty cell is logged and
        // reset to -1,-1 so the caller sees no free cell.
        if (emptyCell[0] < 5 && emptyCell[1] <= 0) {
            int delay = 0;
            float delayAmount = 30.0F;
            // Row-major comparison: the target lies after the empty cell if it is on a later row,
            // or on the same row further right.
            boolean movingForward = target[1] > emptyCell[1]
                    || (target[1] == emptyCell[1] && target[0] > emptyCell[0]);
            if (movingForward) {
                // If the empty cell is in the last column the shift starts on the next row, as
                // nothing on its own row lies to its right.
                int startY = emptyCell[0] >= cellLayout.getColumnCount() - 1 ? emptyCell[1] + 1 : emptyCell[1];
                float forwardDelayAmount = 30.0F;
                // Each icon between the empty cell and the target slides one step back into the
                // empty cell, and the empty cell then moves to where it was. With empty (1,0) and
                // target (3,0), the icon at (2,0) moves to (1,0) at delay 0, then the one at (3,0)
                // moves to (2,0) at delay 30, leaving (3,0) free.
                for (int y = startY; y <= target[1]; y++) {
                    int startX = y == emptyCell[1] ? emptyCell[0] + 1 : 0;
                    int endX = y < target[1] ? cellLayout.getColumnCount() - 1 : target[0];
                    for (int x = startX; x <= endX; x++) {
                        View view = cellLayout.getChildAtCell(x, y);
                        if (view != null && cellLayout.animateChildTo(view, emptyCell[0], emptyCell[1], 250, delay,
                                true, true)) {
                            emptyCell[0] = x;
                            emptyCell[1] = y;
                            // Each successful move delays the next by a shrinking step (30, then
                            // 27, then 24.3), giving start delays 0, 30, 57, 81 after the int
                            // casts; a move that animateChildTo rejects leaves both the empty cell
                            // and the delay unchanged.
                            delay = (int) (delay + forwardDelayAmount);
                            forwardDelayAmount = (float) (forwardDelayAmount * 0.9);
                        }
                    }
                }
            } else {
                // Backward pass: icons from just before the empty cell down to the target each
                // slide one step right, wrapping to the previous row when the empty cell is in
                // column 0.
                int startY = emptyCell[0] == 0 ? emptyCell[1] - 1 : emptyCell[1];
                for (int y = startY; y >= target[1]; y--) {
                    int startX = y == emptyCell[1] ? emptyCell[0] - 1 : cellLayout.getColumnCount() - 1;
                    // In a full strip the pass starts at the last column, where the icon sitting
                    // in the forced empty cell is found first.
                    if (isFull) {
                        startX = cellLayout.getColumnCount() - 1;
                    }
                    int endX = y > target[1] ? 0 : target[0];
                    for (int x = startX; x >= endX; x--) {
                        View view = cellLayout.getChildAtCell(x, y);
                        // When full, that first icon is taken out instead of animated, so the
                        // icons from its left neighbour down to the target can each move one cell
                        // right.
                        if (view != null && isFull && x == startX && y == startY) {
                            // A full row drops its last item to make room.
                            cellLayout.removeView(view);
                        } else if (view != null && cellLayout.animateChildTo(view, emptyCell[0], emptyCell[1], 250,
                                delay, true, true)) {
                            emptyCell[0] = x;
                            emptyCell[1] = y;
                            delay = (int) (delay + delayAmount);
                            delayAmount = (float) (delayAmount * 0.9);
                        }
                    }
                }
            }
        } else {
            // The cell is outside row 0 here, so no move is made.
            ErrorLogger.logWarn("empty[0] : " + emptyCell[0] + ", empty[1] : " + emptyCell[1]);
            emptyCell[0] = -1;
            emptyCell[1] = -1;
        }
    }

    /**
     * Tears down a folder: removes it from the launcher, unlinks the Folder from this view,
     * removes the workspace view only when a FolderIcon exists, drops the folder from the model
     * map and the hide-apps map, refreshes the workspace and finally deletes the folder from the
     * database.
     */
    static void removeFolder(Launcher launcher, GroupFolder folder, FolderInfo info) {
        launcher.removeFolderItem(info);
        info.getFolder().setGroupFolder(null);
        FolderIcon icon = info.getFolderIcon();
        if (icon != null) {
            launcher.getWorkspace().removeItemView(info);
        }
        launcher.model.folderMap.remove(info.id);
        HideAppsManager.removeItemMap(info);
        launcher.refreshWorkspace();
        LauncherModel.deleteFolder(info, false);
    }

    /**
     * The constructors only build the bare layout; every child field is set by create, so a view
     * built any other way has null child references.
     */
    public GroupFolder(Context context) {
        this(context, null);
    }

    public GroupFolder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupFolder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Builds and wires a strip for folderInfo. It is inflated without attaching to root, so the
     * caller must add it to a parent.
     */
    public static GroupFolder create(Launcher launcher, ViewGroup root, FolderInfo folderInfo, IconCache _iconCache) {
        GroupFolder newFolder = (GroupFolder) LayoutInflater.from(launcher).inflate(2130968666, root, false);
        if (folderInfo.category == Launcher.specialCategory && folderInfo.contents.size() == 0) {
            Launcher.getInstance().isGameFasterEnabled();
        }
        newFolder.setBackgroundResource(2130837771);
        // Long press and touch on the header reach this view, which opens the folder from onTouch.
        newFolder.headerView = newFolder.findViewById(R.id.top_layout_container);
        newFolder.headerView.setOnLongClickListener(newFolder);
        newFolder.headerView.setOnTouchListener(newFolder);
        newFolder.iconView = (ImageView) newFolder.findViewById(R.id.folder_icon);
        // Built-in folder titles get their own icon, all others the default one.
        String title = folderInfo.title.toString();
        // titleIds[i] pairs with iconIds[i]; the first title string equal to the folder title
        // chooses the icon, and iconRes keeps the default when none matches.
        int[] titleIds = {2131428055, 2131428051, 2131428053, 2131428057, 2131428050, 2131428049, 2131428054,
                2131428052, 2131428046, 2131428048, 2131428056};
        int[] iconIds = {2130837741, 2130837739, 2130837735, 2130837736, 2130837737, 2130837740, 2130837732,
                2130837734, 2130837743, 2130837742, 2130837738};
        int iconRes = 2130837731;
        for (int i = 0; i < titleIds.length; i++) {
            if (TextUtils.equals(ColorUtil.getString(titleIds[i]), title)) {
                iconRes = iconIds[i];
                break;
            }
        }
        newFolder.iconView.setImageResource(iconRes);
        newFolder.actionButton = (BdStateImageView) newFolder.findViewById(R.id.open_folder_button);
        newFolder.actionButton.setOnClickListener(newFolder);
        newFolder.cellLayout = (CellLayout) newFolder.findViewById(R.id.folder_content);
        newFolder.cellLayout.setOnTouchListener(newFolder);
        newFolder.cellLayout.setOnLongClickListener(newFolder);
        newFolder.titleView = (BdCustomTextView) newFolder.findViewById(R.id.folder_title);
        newFolder.titleView.setText(folderInfo.title);
        newFolder.setTag(folderInfo);
        newFolder.folderInfo = folderInfo;
        // The folder title fills the format string, so the description changes with the title;
        // onTitleChanged updates only the visible title.
        newFolder.setContentDescription(String.format(launcher.getString(2131427746),
                folderInfo.title));
        newFolder.iconCache = _iconCache;
        newFolder.dragLayer = launcher.getDragController();
        // Registering here makes this view receive onItemAdded, onItemRemoved, onTitleChanged and
        // onBadgeCountChanged for this FolderInfo.
        newFolder.folderInfo.addListener(newFolder);

        // At most five icons fit; with eight contents entries only the first five are placed at
        // (0,0) to (4,0), and cellY is always 0 because i stays below 5.
        int T = Math.min(newFolder.folderInfo.contents.size(), 5);
        // Cell dimensions must be set before any icon is added to the grid.
        newFolder.updateLayout();
        int i = 0;
        for (; i < T; i++) {
            AppInfo info = newFolder.folderInfo.contents.get(i);
            info.cellX = i % 5;
            info.cellY = i / 5;
            newFolder.addIcon(info);
        }
        // Forces the first refreshChildViews to scan the cells instead of returning the
        // still-empty cache.
        newFolder.dirty = true;
        // The full Folder shares folderInfo and the launcher's drag controller, and links back to
        // this strip through setGroupFolder.
        Folder realFolder = Folder.create(Launcher.getInstance());

        realFolder.setGroupFolder(newFolder);
        realFolder.setDragController(Launcher.getInstance().getDragController());
        realFolder.bind(folderInfo);
        newFolder.folder = realFolder;
        if (folderInfo.category == Launcher.specialCategory) {
            specialFolder = newFolder;
        }
        return newFolder;
    }

    public final Folder getFolder() {
        return folder;
    }

    public final FolderInfo getFolderInfo() {
        return folderInfo;
    }

    /**
     * Leaves a cell that is already set unchanged; otherwise it becomes the slot after the current
     * children, so with two children it is (2,0).
     */
    private void assignNextCell(int[] srcCell) {
        if (srcCell[0] == -1 || srcCell[1] == -1) {
            int count = this.getChildCount2();
            srcCell[0] = count % 5;
            srcCell[1] = count / 5;
        }
    }

    /**
     * Returns the childViews field itself, not a copy, so callers iterate the shared list that the
     * next dirty refresh clears.
     */
    private ArrayList<View> refreshChildViews() {
        if (dirty) {
            View child;
            childViews.clear();
            // Row-major scan of the grid, so the list order matches the visual order left to
            // right.
            for (int y = 0; y < cellLayout.getRowCount(); y++) {
                for (int x = 0; x < cellLayout.getColumnCount(); x++) {
                    child = cellLayout.getChildAtCell(x, y);
                    if (child != null) {
                        childViews.add(child);
                    }
                }
            }
            int childCount = childViews.size();
            int folderCount = folderInfo.contents.size();
            // If fewer than five cells are filled but the folder holds more items, items whose id
            // has no view yet get a new icon in the next free slot; with two views and two new
            // items, these go to (2,0) and (3,0).
            if (childCount < 5 && folderCount > childCount) {
                for (int i = 0; i < folderCount && childCount < 5; i++) {
                    AppInfo info = folderInfo.contents.get(i);
                    boolean isChildExist = false;

                    ArrayList<View> childGroup = childViews;
                    if (childGroup != null && childGroup.size() > 0) {
                        for (View view : childGroup) {
                            if (((ItemInfo) view.getTag()).id == info.id) {
                                isChildExist = true;
                                break;
                            }
                        }
                    }
                    if (!isChildExist) {
                        childCount++;
                        info.cellX = (childCount - 1) % 5;
                        info.cellY = (childCount - 1) / 5;
                        child = addIcon(info);
                        childViews.add(child);
                    }
                }
            }
            dirty = false;
        }
        return childViews;
    }

    public static boolean canAcceptDrops() {
        return true;
    }

    /**
     * Sizes the strip from the workspace cell height and the screen width, and fixes the grid to
     * five columns and one row.
     */
    private void updateLayout() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cellLayout.getLayoutParams();

        CellLayout workspacePage = Launcher.getInstance().getCellLayout(folderInfo.container, folderInfo.screen);

        int iconSize = ColorUtil.getDimensionPixelSize(2131493389);
        // Large and extra-large screens use divisor 8, text ratio 0.75 and height ratio 3.5; other
        // screens use 7, 0.83 and 2.95.
        boolean isFolderIconScaleLarge = DipUtils.isLargeScreen() || DipUtils.isXLargeScreen();
        int folderIconMutilyFlag = isFolderIconScaleLarge ? 8 : 7;
        float textRatio = isFolderIconScaleLarge ? 0.75f : 0.83f;
        float ratio = isFolderIconScaleLarge ? 3.5f : 2.95f;

        int folderIconVSpace;
        int folderIconHSpace;
        int folderIconWSpace;
        if (workspacePage != null) {
            int screenHeight = workspacePage.getHeight();
            int cellHeight;
            // A page not yet laid out reports height 0, so the cell height is then derived from
            // the saved screen config instead of the live page.
            if (screenHeight > 0) {
                cellHeight = Math.max(screenHeight / workspacePage.getRowCount(), workspacePage.getCellHeight());
            } else {
                LauncherConfig mFullConfig = AppSettings.getInstance().getProfile().getFullConfig();
                cellHeight = (mFullConfig.screenHeight
                        - mFullConfig.statusBarHeight
                        - mFullConfig.hotseatHeight
                        - mFullConfig.indicatorHeight
                        - mFullConfig.verticalPadding * 2) / workspacePage.getRowCount();
            }
            // Example on a normal screen with 180 px left after padding: 180 - (int)(180 / 2.95) =
            // 119, icon size (int)(119 * 0.83) = 98, vertical space (119 - 98) / 7 = 3, horizontal
            // space (7 - 3) * 3 = 12.
            int maxCellHeight = cellHeight - ColorUtil.getDimensionPixelSize(2131493392) * 2;
            maxCellHeight -= (int) (maxCellHeight / ratio);
            iconSize = (int) (maxCellHeight * textRatio);
            folderIconVSpace = (maxCellHeight - iconSize) / folderIconMutilyFlag;
            folderIconHSpace = (folderIconMutilyFlag - 3) * folderIconVSpace;
            folderIconWSpace = 0;
        } else {
            ErrorLogger.logWarn("cellLayout has not init !");
            folderIconVSpace = ColorUtil.getDimensionPixelSize(2131493398);
            folderIconHSpace = ColorUtil.getDimensionPixelSize(2131493397);
            folderIconWSpace = ColorUtil.getDimensionPixelSize(2131493400);
        }

        int folderWidth = ColorUtil.getDimensionPixelSize(2131493395);
        // In landscape the screen height is used, so the strip keeps its portrait width.
        int normalScreenWidth = DeviceInfo.isLandscape() ? DeviceInfo.getScreenHeight() : DeviceInfo.getScreenWidth();
        // Each cell is 2r + iconSize wide and each side margin is folderWidth - r, so five cells
        // plus both margins add up to 8r + 5 * iconSize + 2 * folderWidth, which equals the screen
        // width minus twice the 2131493214 dimension and twice folderWidth.
        int realFolderWidth = (normalScreenWidth
                - ColorUtil.getDimensionPixelSize(2131493214) * 2
                - folderWidth * 2
                - folderWidth * 2
                - iconSize * 5) / 8;
        int folderMargin = folderWidth - realFolderWidth;
        cellLayout.setCellDimensions(realFolderWidth * 2 + iconSize, iconSize, 0, folderIconWSpace);
        cellLayout.setGridSize(5, 1);
        lp.leftMargin = folderMargin;
        lp.rightMargin = folderMargin;
        lp.topMargin = folderIconVSpace;
        lp.bottomMargin = folderIconHSpace;
        cellLayout.setLayoutParams(lp);
    }

    /**
     * Compacts the strip: the children are read before the grid is cleared, then re-added in
     * row-major order into the first free cells, so icons at (0,0), (2,0) and (4,0) end at (0,0),
     * (1,0) and (2,0).
     */
    final void rearrangeChildren() {
        ArrayList<View> children = refreshChildViews();
        updateLayout();

        if (children == null) {
            children = refreshChildViews();
        }
        cellLayout.removeAllViews();
        int[] targetCell = new int[2];
        for (int i = 0; i < children.size(); i++) {
            final View child = children.get(i);
            cellLayout.findEmptyCell(targetCell, 1, 1);

            final CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            lp.cellX = targetCell[0];
            lp.cellY = targetCell[1];
            ItemInfo info = (ItemInfo) child.getTag();
            // Only items whose cell actually changed are written to the database.
            if (info.cellX != targetCell[0] || info.cellY != targetCell[1]) {
                info.cellX = targetCell[0];
                info.cellY = targetCell[1];
                LauncherModel.moveItemInDatabase(Launcher.getInstance(), info, folderInfo.id,
                        0L, info.cellX, info.cellY);
            }
            cellLayout.addViewToCell(child, -1, (int) info.id, lp, true);
        }
        // Views were re-added, so the cache must be rescanned on the next refresh.
        dirty = true;
    }

    /**
     * The AppInfo tag is what onLongClick, onDrop and the lookups by id read, and clicks and long
     * presses on the icon come back to this view.
     */
    private ShortcutIconView createIcon(AppInfo info) {
        final ShortcutIconView view = new ShortcutIconView(getContext());
        view.setImageBitmap(info.getIcon(iconCache));
        view.setTag(info);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        view.setOnTouchListener(new NoopTouchListener());
        return view;
    }

    private View addIcon(AppInfo info) {
        ShortcutIconView iconView = createIcon(info);
        final CellLayout.LayoutParams lp = new CellLayout.LayoutParams(info.cellX, info.cellY, info.spanX,
                info.spanY);
        // The item's cell and span decide placement, and its id cast to int becomes the view id
        // inside the cell layout.
        cellLayout.addViewToCell(iconView, -1, (int) info.id, lp, true);
        if (info != null) {
            ImageLoader.getInstance().loadIcon(info, iconView);
        }
        return iconView;
    }

    private void openFolder() {
        // needsFolderRefresh is set by onLongClick, so the full folder reloads its contents only
        // after an icon was dragged out of this strip.
        if (needsFolderRefresh && folder != null) {
            folder.reload(Launcher.getInstance().model.itemsById);
            needsFolderRefresh = false;
        }

        int[] iconLocation = new int[2];
        iconView.getLocationOnScreen(iconLocation);
        int[] buttonLocation = new int[2];
        actionButton.getLocationOnScreen(buttonLocation);

        // Opens from the point midway between the header icon and the open button horizontally, at
        // the icon's top, in screen coordinates.
        Launcher.getInstance().openLocation[0] = (buttonLocation[0] + iconLocation[0]) / 2;
        Launcher.getInstance().openLocation[1] = (iconLocation[1]);
        Launcher.getInstance().showFolder(folderInfo);
    }

    @Override
    public void onClick(View v) {
        // The header and the open button open the folder; all other clicks, which come from the
        // icons, go to the launcher's click handling.
        switch (v.getId()) {
            case R.id.top_layout_container:
            case R.id.open_folder_button:
                openFolder();
                break;
            default:
                Launcher.getInstance().onClick(v);
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        Object tag = v.getTag();
        boolean moved = false;
        // Only icon views carry an AppInfo tag, and the drag starts only in touch mode; other
        // views return false and leave the long press unconsumed.
        if (tag != null && tag instanceof AppInfo) {
            AppInfo info = (AppInfo) tag;
            if (!v.isInTouchMode()) {
                return false;
            }

            // The drag starts before the view leaves the grid, then the item is taken out of
            // folderInfo, so onItemRemoved sees draggedInfo and skips its own view lookup.
            Launcher.getInstance().getWorkspace().startDrag(v, this);
            draggedInfo = info;
            originalCell[0] = info.cellX;
            originalCell[1] = info.cellY;
            draggedView = v;
            isDragging = true;

            cellLayout.removeView(draggedView);
            folderInfo.remove(draggedInfo);
            // Returning true consumes the long press; needsFolderRefresh makes the next openFolder
            // reload the full folder.
            needsFolderRefresh = moved = true;
        }
        return moved;
    }

    @Override
    public final boolean supportsFling() {
        return false;
    }

    @Override
    public final boolean isDropEnabled() {
        return true;
    }

    @Override
    public final boolean supportsInfoTarget() {
        return true;
    }

    @Override
    public final float getIconScaleFactor() {
        return .7f;
    }

    @Override
    public final void onFlingDone() {
    }

    @Override
    public final void onDragCompleted(View view, DragObject dragObject, boolean flingToDelete, boolean success) {
        View v;

        String log = "isFlingToDelete : " + flingToDelete + ", success : " + success + ", canceled : "
                + dragObject.cancelled;

        // Cancelling both timers keeps a pending return or fade from firing after the drag has
        // ended.
        returnAnimator.cancel();
        fadeAnimator.cancel();

        // While deferred, the arguments are kept in a PendingDropRunnable and endDefer later runs
        // it.
        if (deferred) {
            pendingRunnable = new PendingDropRunnable(this, view, dragObject, flingToDelete, success);
        } else {
            boolean hasPending = (pendingRunnable != null);
            // Once a deferred completion exists, success also needs endDefer to have reported
            // true; with no pending runnable, success alone decides.
            boolean groupDeleted = (success && (!hasPending || pendingResult));

            if (groupDeleted) {
                // An icon dropped somewhere else that left the strip empty lets animateOpen and
                // the workspace react to the emptied group.
                if (view != this && getChildCount2() <= 0) {
                    animateOpen();
                    Launcher.getInstance().getWorkspace().onGroupEmptied();
                }
                dirty = true;
                rearrangeChildren();
            } else {
                AppInfo item;
                // Failed drop: the item goes back to this folder, taken from draggedInfo when the
                // drag started here, otherwise from the drag object.
                item = draggedInfo != null ? draggedInfo : (AppInfo) dragObject.dragInfo;

                v = draggedView;
                if (v == null) {
                    v = addIcon(item);
                }
                dragLayer.clearDropState();
                // suppressUpdate is held only around the add so the full Folder does not react to
                // this re-insertion.
                folder.suppressUpdate = true;
                folderInfo.add(item);
                folder.suppressUpdate = false;
                dirty = true;
                // The restored item is shown by this compaction, whose refresh adds an icon for
                // any contents entry that has no view while fewer than five are shown.
                rearrangeChildren();

                draggedInfo = null;
                draggedView = null;
            }
            // reset drag data.
            draggedInfo = null;
            draggedView = null;
            originalCell[0] = -1;
            originalCell[1] = -1;
            isDragging = false;
            // Every non-deferred completion clears the drag fields and writes the current strip
            // order to the database.
            persistChildOrder();
        }
    }

    public final void startDefer() {
        deferred = true;
    }

    /**
     * The result must be stored before running the pending runnable, because that runnable reads
     * pendingResult.
     */
    public final void endDefer(boolean result) {
        deferred = false;
        pendingResult = result;
        if (pendingRunnable != null) {
            pendingRunnable.run();
        }
    }

    /**
     * Runs the AnimateOpenRunnable only when the strip has no icons; a special-category empty
     * folder handled by tryRemoveEmptyFolder skips it.
     */
    public final void animateOpen() {
        if (tryRemoveEmptyFolder()) {
            return;
        }
        Runnable onComplete = new AnimateOpenRunnable(this);
        View child = getFirstChildView(0);
        if (child == null) {
            onComplete.run();
        }
    }

    public final void animateClose() {
        if (tryRemoveEmptyFolder()) {
            return;
        }
        Runnable onComplete = new AnimateCloseRunnable(this);
        View child = getFirstChildView(0);
        if (child == null) {
            onComplete.run();
        }
    }

    /**
     * Returns true only for an empty folder of the special category while isGameFasterEnabled is
     * true; the only action taken is resetting specialFolder's background.
     */
    private boolean tryRemoveEmptyFolder() {
        if (folderInfo != null && folderInfo.category == Launcher.specialCategory && folderInfo.contents.size() == 0) {
            if (Launcher.getInstance().isGameFasterEnabled()) {
                if (specialFolder != null) {
                    specialFolder.setBackgroundResource(2130837771);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Clears draggedInfo and draggedView but leaves originalCell and isDragging unchanged.
     */
    public final void resetDragState() {
        fadeAnimator.cancel();
        fadeAnimator.setListener(fadeListener);
        fadeAnimator.schedule(500L);
        Launcher.getInstance().hideDeleteZone();
        Launcher.getInstance().updateGroupFolders();
        draggedInfo = null;
        draggedView = null;
    }

    /**
     * Puts a dragged item back into folderInfo with Folder updates suppressed, compacts the strip,
     * then lays it out again in contents order.
     */
    final void reloadItem(DragObject dragObject) {
        dragLayer.clearDropState();

        AppInfo item = (AppInfo) dragObject.dragInfo;
        folder.suppressUpdate = true;
        folderInfo.add(item);
        folder.suppressUpdate = false;
        rearrangeChildren();
        rebuildChildren();
    }

    @Override
    public final void onDrop(DragObject dragObject) {
        View v;
        AppInfo item;
        DropAnimationListener listener = null;
        // Only drops coming from outside the workspace and outside a Folder get a
        // DropAnimationListener; the others animate with a null listener.
        if (dragObject.dragSource != Launcher.getInstance().getWorkspace() && !(dragObject.dragSource instanceof Folder)) {
            listener = new DropAnimationListener(this);
        }
        fadeAnimator.cancel();
        item = draggedInfo;
        final int targetType;

        // 0: from this group, 1: from another group, 2: from elsewhere
        if (dragObject.dragSource instanceof GroupFolder) {
            AppInfo sourceAppInfo = (AppInfo) dragObject.dragInfo;
            // Same group means the item's container id equals this folder's id.
            targetType = (folderInfo.id == sourceAppInfo.container) ? 0 : 1;
        } else {
            targetType = 2;
        }

        boolean newItem = (targetType == 2);

        if (newItem) {
            // An item from elsewhere is taken from dragInfo; a dragInfo that is not an AppInfo is
            // logged and the drop is abandoned.
            if (item == null && dragObject != null && dragObject.dragInfo != null) {
                if (dragObject.dragInfo instanceof AppInfo) {
                    item = (AppInfo) dragObject.dragInfo;
                } else {
                    ErrorLogger.logError("dragInfo can not cast to ShortcutInfo , please check : "
                            + dragObject.dragInfo);
                    return;
                }
            }
            // A drop from elsewhere has no original cell, so it goes to the slot after the current
            // icons, for example (3,0) with three icons.
            assignNextCell(originalCell);

            item.cellX = originalCell[0];
            item.cellY = originalCell[1];
            Object[] logInfo = new Object[] { "onDrop", item.cellX, item.cellY, draggedInfo };

            LauncherModel.moveItemInDatabase(Launcher.getInstance(), item, folderInfo.id,
                    0L, item.cellX, item.cellY);

            v = addIcon(item);

            if (dragObject.dragSource != this) {
                persistChildOrder();
            }
            dirty = true;
            rearrangeChildren();

        } else {
            // draggedView is set only by this strip's onLongClick, so a non-null value means the
            // icon is put back in the cell it was lifted from.
            v = draggedView;
            if (v != null) {
                Object[] logInfo = new Object[] { "onDrop", "drag in group folder",
                        originalCell[0], originalCell[1] };
                final CellLayout.LayoutParams layoutParams =
                        (CellLayout.LayoutParams) v.getLayoutParams();
                layoutParams.cellX = originalCell[0];
                layoutParams.cellY = originalCell[1];
                item.cellX = originalCell[0];
                item.cellY = originalCell[1];
                cellLayout.addViewToCell(v, -1, (int) item.id, layoutParams, true);
            } else {
                // No view from this strip: the item came from another strip, or left this one
                // earlier, so it gets the next free slot and a new icon.
                item = (AppInfo) dragObject.dragInfo;
                assignNextCell(originalCell);
                item.cellX = originalCell[0];
                item.cellY = originalCell[1];

                Object[] logInfo = new Object[] { "onDrop",
                        "may be drag out first and drag in later", originalCell[0],
                        originalCell[1], v, item.cellX, item.cellY, item };
                LauncherModel.moveItemInDatabase(Launcher.getInstance(), item, folderInfo.id, 0L, item.cellX,
                        item.cellY);

                v = addIcon(item);
            }
        }

        if (folderInfo.category == Launcher.specialCategory) {
            if (Launcher.getInstance().isGameFasterEnabled()) {
                if (specialFolder != null) {
                    specialFolder.setBackgroundResource(2130837771);
                }
            }
        }

        // The drop animation runs only when both the drag view and the target icon are attached;
        // otherwise the drag view is not kept for later cleanup and the icon is shown at once.
        if (dragObject.dragView.isDrawn() && dragObject.dragView != null && dragObject.dragView.getParent() != null
                && v.getParent() != null) {

            // Scale is reset to 1 while the drop animation computes its target and restored
            // afterwards.
            float sx = getScaleX();
            float sy = getScaleY();
            setScaleX(1.0f);
            setScaleY(1.0f);
            Launcher.getInstance().getDragLayer().animateDropView(dragObject.dragView, v, listener, null);

            setScaleX(sx);
            setScaleY(sy);
        } else {
            dragObject.deferDragViewCleanupPostAnimation = false;
            v.setVisibility(View.VISIBLE);
        }

        // Update the model
        if (item.cellX != -1 && item.cellY != -1) {
            int index = item.cellX + (item.cellY * 5);
            folderInfo.insert(index, item);
        } else {
            folderInfo.add(item);
        }
        draggedInfo = null;
        originalCell[0] = -1;
        originalCell[1] = -1;
        isDragging = false;
    }

    /**
     * Counts every view in the cell layout's child container, which includes all icons added to
     * cells.
     */
    public final int getChildCount2() {
        return cellLayout.getChildContainer().getChildCount();
    }

    /**
     * Returns the container's first child regardless of the argument, or null when the strip is
     * empty.
     */
    private View getFirstChildView(int index) {
        ViewGroup container = cellLayout.getChildContainer();
        View view;
        view = container.getChildAt(0);
        return view;
    }

    /**
     * Writes the items of the current row-major views to the database under this folder's id.
     */
    private void persistChildOrder() {
        ArrayList<View> children = refreshChildViews();
        ArrayList<ItemInfo> nItems = new ArrayList<ItemInfo>();
        for (int i = 0; i < children.size(); i++) {
            nItems.add((ItemInfo) children.get(i).getTag());
        }
        LauncherModel.moveItemsInDatabase(Launcher.getInstance(), nItems, folderInfo.id, 0);
    }

    @Override
    public final void onDragEnter(DragObject dragObject) {
        // The -1 values guarantee that the first onDragOver counts as a cell change; cancelling
        // the return timer keeps a pointer that left and came back within 400 ms from triggering
        // the return.
        lastTargetCell[0] = -1;
        lastTargetCell[1] = -1;
        returnAnimator.cancel();
    }

    @Override
    public final void onDragOver(DragObject dragObject) {
        final DragView dragView = dragObject.dragView;
        final int dragX = dragObject.x;
        final int dragY = dragObject.y;
        final int offsetX = dragObject.xOffset;
        final int offsetY = dragObject.yOffset;

        // Center of the drag view, made relative to the cell layout.
        float[] xy = new float[2];
        // Drag view centre from the touch point: with x 300, xOffset 40 and a region 80 wide, 300
        // - 40 + 40 = 300, before padding and the cell layout's left edge are subtracted.
        xy[0] = (dragX - offsetX + dragView.getDragRegion().width() / 2);
        xy[1] = (dragY - offsetY + dragView.getDragRegion().height() / 2);
        xy[0] -= getPaddingLeft();
        xy[1] -= getPaddingTop();
        // Relative to CellLayout.
        xy[0] -= cellLayout.getLeft();
        xy[1] -= cellLayout.getTop();

        targetCell = cellLayout.findNearestCell((int) xy[0], (int) xy[1],
                1, 1, targetCell);
        // The hover timer restarts only when the nearest cell changes, so it fires 250 ms after
        // the pointer settles on one cell.
        if ((targetCell[0] != lastTargetCell[0]) || targetCell[1] != lastTargetCell[1]) {
            hoverAnimator.cancel();
            hoverAnimator.setListener(hoverListener);
            hoverAnimator.schedule(250L);
            lastTargetCell[0] = targetCell[0];
            lastTargetCell[1] = targetCell[1];
        }
    }

    @Override
    public final void onDragExit(DragObject dragObject) {
        // Leaving the strip mid-drag schedules the return listener in 400 ms, which onDragEnter
        // cancels if the pointer comes back.
        if (!dragObject.dragComplete) {
            returnAnimator.setListener(returnListener);
            returnAnimator.schedule(400L);
        }

        hoverAnimator.cancel();
        fadeAnimator.cancel();
    }

    @Override
    public final void onFling(DragObject dragObject, PointF lastTouch) {
    }

    @Override
    public final boolean acceptDrop(DragObject dragObject) {
        // Only item types 0, 1 and 3001 may be dropped here; any other type is refused.
        int type = ((ItemInfo) dragObject.dragInfo).itemType;
        return type == 0 || type == 1 || type == 3001;
    }

    @Override
    public final void getDropArea(Rect r) {
        // Keeps the hit rect's size but moves its origin to this view's position inside the drag
        // layer, so the area is in drag-layer coordinates.
        getHitRect(r);
        tmpLocation[0] = 0;
        tmpLocation[1] = 0;
        Launcher.getInstance().getDragLayer().getLocationInLayer(this, tmpLocation);
        r.offsetTo(tmpLocation[0], tmpLocation[1]);
    }

    /**
     * Item types 4, 2, 2002 and 5 cannot be moved; anything else, including a null or non-ItemInfo
     * dragInfo, counts as movable.
     */
    public static boolean isMovableItem(DragObject dragObject) {
        if (dragObject.dragInfo != null && dragObject.dragInfo instanceof ItemInfo) {
            int itemType = ((ItemInfo) dragObject.dragInfo).itemType;
            if (itemType == 4 || itemType == 2 || itemType == 2002 || itemType == 5) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        // Keeps folderInfo in step with a FolderInfo tag, which create sets before assigning the
        // field.
        if (tag instanceof FolderInfo) {
            folderInfo = (FolderInfo) tag;
            for (AppInfo child : folderInfo.contents) {
            }
        }
    }

    @Override
    public final void onItemAdded(AppInfo info) {
        info.toString();
        dirty = true;
        rebuildChildren();
        invalidate();
        requestLayout();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The badge is painted before super.dispatchDraw, so child views draw on top of it.
        if (badgeState != 0) {
            if (badgeState == 1) {
                if (textPaint == null) {
                    textPaint = new Paint();
                    textPaint.setColor(0xffffffff);
                    textPaint.setAntiAlias(true);
                    textPaint.setTextSize(getContext().getResources().getDimensionPixelSize(
                            2131493407));
                    textPaint.setTypeface(AppSettings.getInstance().getTypeface());
                    textPaint.setLinearText(true);
                    Paint.FontMetrics fm = textPaint.getFontMetrics();
                    textHeight = (int) (fm.bottom - fm.top);
                }
                if (badgeDrawable == null) {
                    badgeDrawable = getContext().getResources().getDrawable(
                            2130838140);
                    badgeSize = badgeDrawable.getIntrinsicWidth();
                }
                canvas.save();
                canvas.translate(0, 0);
                // The badge square starts 8 dp right of the title's right edge and 4 dp from the
                // top, with side badgeSize.
                badgeDrawable.setBounds(
                        titleView.getRight() + ClipboardUtil.dpToPx(getContext(), 8),
                        ClipboardUtil.dpToPx(getContext(), 4),
                        titleView.getRight() + ClipboardUtil.dpToPx(getContext(), 8) + badgeSize,
                        ClipboardUtil.dpToPx(getContext(), 4) + badgeSize);
                badgeDrawable.draw(canvas);
                String badgeText = String.valueOf(badgeCount);
                if (badgeCount > 99) {
                    badgeText = "99+";
                }
                float dx = textPaint.measureText(badgeText);
                float sx = titleView.getRight() + ClipboardUtil.dpToPx(getContext(), 8);
                // Text is centred horizontally in the square; the baseline is badgeSize -
                // (badgeSize / 2 - textHeight / 2), so a 40 px badge with 20 px text gives 40 -
                // (20 - 10) = 30.
                canvas.drawText(badgeText, badgeSize / 2
                        - dx / 2
                        + (sx)
                        , badgeSize - (badgeSize / 2 - textHeight / 2) , textPaint);
                canvas.restore();
            }
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public final void onBadgeCountChanged(AppInfo info, int badgeCount) {
        // The sum is taken and posted while the map lock is held, so it reflects this update.
        synchronized (badgeCounts) {
            if (badgeCounts.containsKey(info)) {
                badgeCounts.put(info, badgeCount);
            }

            int sum = sumBadgeCounts();
            postBadgeCount(sum);
        }
    }

    /**
     * Adds only positive counts: values 3, -1, 0 and 5 give 8.
     */
    synchronized final int sumBadgeCounts() {
        int sum = 0;
        Collection<Integer> badgeCollect = badgeCounts.values();
        for (Integer s : badgeCollect) {
            if (s > 0) {
                sum += s;
            }
        }
        return sum;
    }

    /**
     * Boxes the sum as the message object with code 200 for uiHandler.
     */
    protected final void postBadgeCount(int count) {
        Message msg = uiHandler.obtainMessage(200);
        msg.obj = count;
        msg.sendToTarget();
    }

    /**
     * Turns the badge on when badgeCount is above zero and off otherwise; invalidate makes
     * dispatchDraw repaint it.
     */
    public final void updateBadgeVisibility() {
        badgeState = 0;
        if (badgeCount > 0) {
            badgeState = 1;
        }
        invalidate();
    }

    /**
     * With no contents the empty-strip path runs; otherwise the first five items are laid out in
     * contents order, reusing the existing view for each id and creating one where none exists.
     */
    private void rebuildChildren() {
        int children = folderInfo.contents.size();
        if (children <= 0) {
            animateOpen();
        } else {

            int i = 0;
            View v;
            AppInfo child;
            ArrayList<View> views = new ArrayList<View>();
            // Cells follow the index, always in row 0: with contents A, B, C where B has no view,
            // A's view goes to (0,0), a new icon for B to (1,0) and C's view to (2,0).
            for (i = 0, children = Math.min(5, children); i < children; i++) {
                child = folderInfo.contents.get(i);
                child.cellX = i % 5;
                child.cellY = i / 5;

                long itemId = child.id;
                v = findViewByItemId(itemId);
                if (v != null) {
                    // A reused view is retagged with the current AppInfo object, since later
                    // lookups compare tags.
                    v.setTag(child);
                    views.add(v);
                } else {
                    String logMsg = i + " , "
                            + child.title + ", "
                            + child.cellX + ", "
                            + child.cellY;
                    views.add(createIcon(child));
                }
            }
            cellLayout.removeAllViews();
            ArrayList<ItemInfo> nItems = new ArrayList<ItemInfo>();
            for (View view : views) {
                ItemInfo item = (ItemInfo) view.getTag();
                nItems.add(item);
                CellLayout.LayoutParams lp = new CellLayout.LayoutParams(item.cellX, item.cellY, item.spanX,
                        item.spanY);
                cellLayout.addViewToCell(view, -1, (int) item.id, lp, true);
            }
            // The new order is written to the database after the grid is rebuilt.
            LauncherModel.moveItemsInDatabase(Launcher.getInstance(), nItems, folderInfo.id, 0);
        }
    }

    /**
     * Row-major search by item id; it returns null at the first empty or untagged cell, so a view
     * placed after a gap is not found.
     */
    private View findViewByItemId(long id) {
        View view;
        for (int k = 0; k < cellLayout.getRowCount(); k++) {
            for (int l = 0; l < cellLayout.getColumnCount(); l++) {
                view = cellLayout.getChildAtCell(l, k);
                if (view != null && view.getTag() != null) {
                    AppInfo info = (AppInfo) view.getTag();
                    if (info.id == id) {
                        return view;
                    }
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    @Override
    public final void onItemRemoved(AppInfo appInfo) {
        appInfo.toString();
        // The posted runnable runs later on the handler's thread, after the steps below.
        uiHandler.post(new ItemRemovedRunnable(this, appInfo));

        invalidate();
        requestLayout();

        dirty = true;
        // A dragged item was already removed from the grid by onLongClick, so only other items are
        // looked up here.
        if (appInfo != draggedInfo) {
            View view = null;
            search:
            for (int j = 0; j < cellLayout.getRowCount(); j++) {
                for (int k = 0; k < cellLayout.getColumnCount(); k++) {
                    View child = cellLayout.getChildAtCell(k, j);
                    if (child == null || child.getTag() == null) {
                        break search;
                    }
                    if (child.getTag() == appInfo) {
                        view = child;
                        break search;
                    }
                }
            }
            if (view != null) {
                cellLayout.removeView(view);
                // Removing an icon leaves a gap, which the compaction closes.
                rearrangeChildren();
                folderInfo.contents.size();
            }
        }
    }

    @Override
    public final void onTitleChanged(CharSequence info) {
        if (titleView != null) {
            titleView.setText(info);
        }
    }

    @Override
    public final void onItemsChanged() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        boolean result = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // A tap ending on the cell layout with fewer than five icons opens the folder when
                // it lands in the area from the last icon's right edge to the layout's right and
                // bottom edges.
                if (v instanceof CellLayout) {
                    int count = getChildCount2();
                    if (count < 5) {
                        View view;
                        if (count < 5) {
                            view = cellLayout.getChildContainer().getChildAt(
                                    count - 1);
                            if (view != null) {
                                hitRect.set(view.getRight(), view.getTop(),
                                        cellLayout.getRight(), cellLayout.getBottom());
                                result = hitRect.contains(x, y);
                                if (!result) {
                                    // If that misses, the area from the first icon's left and
                                    // bottom edges to the layout's right and bottom edges is
                                    // tested.
                                    view = cellLayout.getChildContainer().getChildAt(0);

                                    if (view != null) {
                                        hitRect.set(view.getLeft(), view.getBottom(),
                                                cellLayout.getRight(), cellLayout.getBottom());
                                    }
                                }
                            }
                        } else if (count == 5) {
                            view = cellLayout.getChildContainer().getChildAt(0);
                            if (view != null) {
                                hitRect.set(view.getLeft(), view.getTop(), cellLayout.getRight(),
                                        cellLayout.getBottom());

                            }

                        } else {
                            view = cellLayout.getChildContainer().getChildAt(
                                    count - 1);
                            if (view != null) {
                                hitRect.set(view.getRight(), view.getTop(), cellLayout.getRight(),
                                        cellLayout.getBottom());
                            }

                        }

                        if (!result) {
                            result = hitRect.contains(x, y);
                        }
                    }

                    if (result) {
                        openFolder();
                    }
                } else if (v instanceof RelativeLayout) {
                    // A tap ending on the header opens the folder when it falls inside the
                    // header's bounds.
                    hitRect.set(headerView.getLeft(), headerView.getTop(), headerView.getRight(),
                            headerView.getBottom());
                    result = hitRect.contains(x, y);
                    if (result) {
                        openFolder();
                    }
                }

                break;
            default:
        }
        // The return value comes from this view's own onTouchEvent, not from result, so opening
        // the folder does not by itself consume the event.
        return super.onTouchEvent(event);
    }

    public final void updateTitleColor(int type) {
        int backgroundClor = 0;
        // Types 0 and 1 pass different resource ids to v.e and use its result as the text color;
        // any other type uses 0, which is a fully transparent color.
        if (type == 0) {
            backgroundClor = android.support.v4.app.v.e(2131296362);
        }
        if (type == 1) {
            backgroundClor = android.support.v4.app.v.e(2131296363);
        }
        titleView.setTextColor(backgroundClor);
    }
}

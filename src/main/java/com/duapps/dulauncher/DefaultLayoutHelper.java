/*
 * Builds and changes the launcher's home-screen layout by reading and writing item and screen rows
 * through the content resolver, and loads the app and package lists that this layout needs.
 * arrangeDefaultLayout places apps on first setup in this order: fixed apps from bundled group
 * lists, special items, top apps from a country list, then category folders saved in one batch. A
 * static cursor made of currentScreen, currentCellX and currentCellY, along with lastSpanX and
 * lastSpanY, is moved forward by advanceCell and advanceCellBy, so the order of the calls decides
 * every position. The single-item path (placeWidget, placeAtNewScreen, placeItemExcluding) first
 * tries a position saved in preferences. If that fails, it appends the item after the last item on
 * the highest-ranked screen and adds a screen when the item would overflow.
 */
package com.duapps.dulauncher;

import android.content.ComponentName;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import com.baidu.launcher.i18n.appcategory.CategoryDatabase;
import com.baidu.launcher.i18n.appcategory.CategoryStore;
import com.baidu.launcher.i18n.compat.ActivityRecord;
import com.baidu.launcher.i18n.compat.AppCatalog;
import com.baidu.launcher.i18n.compat.AppRecordQuery;
import com.baidu.launcher.i18n.compat.AppUserHandle;
import com.baidu.util.DeviceInfo;
import com.baidu.util.log.ErrorLogger;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class DefaultLayoutHelper {
    /**
     * This holds a resource id, not a category value. getGroupTitle compares against the resolved
     * integer, while the static block below uses the id itself as a groupTitles key.
     */
    private static final int FAV_CATEGORY_ID = R.integer.default_integer;
    private static final String TOOL_BOX = "toolbox";

    /**
     * These fields form the layout cursor that all placement steps share. The value -1 for
     * currentScreen means no cell has been handed out yet, and the first advanceCell call turns it
     * into a real position on screen 2.
     */
    private static int currentScreen = -1;
    private static int currentCellX;
    private static int currentCellY;
    /**
     * This records the span of the last item placed, so that advanceCellBy can step past its full
     * width and height.
     */
    private static int lastSpanX;
    private static int lastSpanY;

    /**
     * arrangeDefaultLayout recomputes this from the grid size before pickTopApps reads it.
     */
    private static int maxTopApps = 5;

    /**
     * This maps category ordinals, plus the favourite resource id, to title key strings. Only
     * getCachedGroupTitle reads it.
     */
    private static SparseArray<String> groupTitles = new SparseArray<String>();

    /**
     * This field is private and is never reassigned in this class, so addGroupsToWorkspace always
     * creates the Launcher.OTHER_GROUP_ID folder when the map does not already hold one.
     */
    private static boolean addOtherGroup = true;

    /**
     * 功能描述：数据库中已存在的应用组件列表。
     */
    private static ArrayList<String> placedComponents = new ArrayList<String>();

    static {
        // The keys are AppCategory ordinals, so changing the order of the enum changes which title
        // key each category gets.
        groupTitles.put(AppCategory.Social.ordinal(), "group_title_social");
        groupTitles.put(AppCategory.Photos.ordinal(), "group_title_photos");
        groupTitles.put(AppCategory.Lifestyle.ordinal(), "group_title_lifestyle");
        groupTitles.put(AppCategory.Media.ordinal(), "group_title_media");
        groupTitles.put(AppCategory.NewsBooks.ordinal(), "group_title_news");
        groupTitles.put(AppCategory.Shopping.ordinal(), "group_title_shopping");
        groupTitles.put(AppCategory.Entertainment.ordinal(), "group_title_entertainment");
        groupTitles.put(AppCategory.Games.ordinal(), "group_title_games");
        groupTitles.put(AppCategory.Tools.ordinal(), "group_title_tools");
        groupTitles.put(AppCategory.Other.ordinal(), "group_title_other");

        groupTitles.put(AppCategory.System.ordinal(), "group_title_system"); // same
        // as uncategoried
        groupTitles.put(FAV_CATEGORY_ID, "group_title_fav_tools");
    }

    /**
     * 为 innerwidget 选择新页面的位置：首个非主屏页面的顶部已被占用时，新建末尾页面，否则放到第 1 页
     *
     * @return 查询成功时返回true，其他情况返回false
     */
    private static boolean placeAtFirstEmptyScreen(Workspace mWorkspace, WidgetInfo item) {
        // This flag is never set to true. It is returned only when one of the queries gives back a
        // null cursor, so true comes only from the inner return.
        boolean hasEmptyScreen = false;

        Uri uri = LauncherUris.itemsUri;
        Cursor cursor = LauncherApplication.getAppContext().getContentResolver().query(uri, null, "container = ?",
                new String[]{String.valueOf(-100)},
                "screen asc");

        if (cursor != null) {
            // The query is sorted by screen in ascending order, so the loop stops at the first
            // screen above 0. If every row is on screen 0 or below, the value of the last row is
            // kept, and with no rows it stays -1. Example: rows on screens 0, 0, 1, 3 give 1.
            int firstSpecialScreen = -1;
            while (cursor.moveToNext()) {
                firstSpecialScreen = cursor.getInt(cursor.getColumnIndex("screen"));
                if (firstSpecialScreen > 0) {
                    break;
                }
            }
            cursor.close();

            cursor = LauncherApplication.getAppContext().getContentResolver().query(uri, null, "container = ?",
                    new String[]{String.valueOf(-100)},
                    "screen desc");
            if (cursor != null) {
                // With no rows the result stays 0, so the new screen would be 1. Otherwise it is
                // the highest screen value among the rows with container -100.
                int maxScreenId = 0;
                if (cursor.moveToNext())
                    maxScreenId = cursor.getInt(cursor.getColumnIndex("screen"));
                cursor.close();
                // This selection does not filter by container, so any row on that screen whose
                // cellY is 0 or 1 counts as the top being taken.
                cursor = LauncherApplication.getAppContext().getContentResolver().query(uri, null,
                        "screen = ? and cellY <= ?",
                        new String[]{firstSpecialScreen + "", "1"}, null);
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        item.cellX = 0;
                        item.cellY = 0;
                        // The top rows are taken, so the widget goes to the origin of a screen
                        // after the highest one used. Example: a maximum of 3 gives screen 4.
                        item.screen = (maxScreenId + 1);
                        if (mWorkspace != null) {
                            Uri screenUri = WorkspaceScreensContract.screensUri;
                            Cursor cursor_ = LauncherApplication.getAppContext().getContentResolver().query(screenUri, null, "_id = ?",
                                    new String[]{firstSpecialScreen + ""}, null);
                            // The screen row is looked up by _id, and a screenRank of "0" causes
                            // every rank to be rewritten before the new screen row is added.
                            if (cursor_.moveToNext()) {
                                String screenRank = cursor_.getString(cursor_.getColumnIndex("screenRank"));
                                if ("0".equals(screenRank)) {// 修正 screenRank
                                    AppSettings.getLauncherProvider().getDbHelper();
                                    LayoutDbHelper.fixScreenRanks(AppSettings.getLauncherProvider()
                                            .getDbHelper().getWritableDatabase());
                                }
                            }
                            cursor_.close();
                            // The new id is inserted at index 0, ahead of any ids already queued.
                            // moveToNewScreen appends instead.
                            LauncherModel.newScreenIds.add(0, item.screen);
                            AppSettings.getLauncherProvider().getDbHelper().addScreenRow((item.screen));
                        }
                    } else {
                        // Here the top rows of that screen are free, so the widget goes to screen
                        // 1 at the origin. The rest of screen 1 is not checked.
                        item.cellX = 0;
                        item.cellY = 0;
                        item.screen = 1;
                    }
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Both branches return true once all three cursors are non-null, and they set
                    // the item's position in both cases.
                    return true;
                }
            }
        }
        return hasEmptyScreen;
    }

    /**
     * 给出一个item的span，从主屏末页末尾往后，第一个空闲的位置和size 如果主屏没有空余位置，创建新的页，并加在末尾
     */
    public static boolean placeWidgetInLastScreen(Workspace mWorkspace, WidgetInfo item) {

        // The highest screenRank row gives the target screen _id. Its items are sorted by cellY
        // descending and then cellX descending, so the first row returned is the item whose
        // top-left cell is furthest down and to the right. The new item goes to its right, or
        // wraps to column 0 on the row below its span. Example: with 4 columns and 4 rows, the
        // last item at (0,1) with span 2x1 and a 2x2 item give 0+2+2=4, which is not greater than
        // 4, so the item goes to (2,1), and 1+2=3 fits in the rows.
        int maxScreenId = -1;
        int itemSpanX = item.spanX;
        int itemSpanY = item.spanY;
        boolean place = false;

        Uri uri = WorkspaceScreensContract.screensUri;
        Cursor cursor = LauncherApplication.getAppContext().getContentResolver().query(uri, null, null, null,
                "screenRank desc");
        // When there are no screen rows, the method logs the problem and returns false with the
        // item untouched.
        if (cursor == null || !cursor.moveToNext()) {
            ErrorLogger.logError("find maxscreenId error");
        } else {
            maxScreenId = cursor.getInt(cursor.getColumnIndex("_id"));
            if (cursor != null)
                cursor.close();
            uri = LauncherUris.itemsUri;
            // If the last screen has no items with container -100, moveToNext fails, place stays
            // false and the item keeps its old position.
            cursor = LauncherApplication.getAppContext().getContentResolver().query(uri, null, "container = ? and screen = ?",
                    new String[]{String.valueOf(-100), String.valueOf(maxScreenId)},
                    "cellY desc,cellX desc");
            if (cursor != null) {
                try {
                    if (cursor.moveToNext()) {
                        // Each value is read as a string and parsed, so a non-numeric column
                        // throws NumberFormatException. The catch logs it and the method returns
                        // false.
                        String screen = cursor.getString(cursor.getColumnIndex("screen"));
                        String cellY = cursor.getString(cursor.getColumnIndex("cellY"));
                        String cellX = cursor.getString(cursor.getColumnIndex("cellX"));
                        String spanX = cursor.getString(cursor.getColumnIndex("spanX"));
                        String spanY = cursor.getString(cursor.getColumnIndex("spanY"));

                        int iScreen = Integer.parseInt(screen);
                        int iBiggestCellY = Integer.parseInt(cellY);
                        int iBiggestCellX = Integer.parseInt(cellX);
                        int iBiggestSpanX = Integer.parseInt(spanX);
                        int iBiggestSpanY = Integer.parseInt(spanY);
                        int numColumns = (int) AppSettings.getInstance().getDeviceConfig().getLauncherConfig().numColumns;
                        int numRows = (int) AppSettings.getInstance().getDeviceConfig().getLauncherConfig().numRows;

                        // This is the wrap case. Example: with 4 columns, a last item at x 2 with
                        // span 1 and a new item 2 wide give 2+1+2=5, which is greater than 4, so
                        // the item moves to column 0 on the row just below the last item.
                        if ((iBiggestCellX + iBiggestSpanX) + itemSpanX > numColumns) {
                            item.screen = iScreen;
                            item.cellX = 0;
                            item.cellY = iBiggestCellY + iBiggestSpanY;
                            // 如果下次摆放时，所在列的项目也会超过高度的话，则移动到下一页摆放
                            if (iBiggestCellY + iBiggestSpanY + itemSpanY > numRows) {
                                moveToNewScreen(mWorkspace, item, iScreen);
                            }
                        } else {
                            // This is the case where the item fits to the right on the same row.
                            // Only the item's own height is tested against the rows, starting from
                            // the last item's row.
                            item.screen = iScreen;
                            item.cellX = iBiggestCellX + iBiggestSpanX;
                            item.cellY = iBiggestCellY;
                            // 如果下次摆放时，所在行的项目会超过高度的话，则移动到下一页摆放
                            if (iBiggestCellY + itemSpanY > numRows) {
                                moveToNewScreen(mWorkspace, item, iScreen);
                            }
                        }
                        place = true;
                    }
                } catch (Exception e) {
                    ErrorLogger.logErrorThrowable("innerwidget", e);
                } finally {
                    // A failed close returns false from inside finally, which replaces a true
                    // result even though the item's position has already been set.
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            return false;
                        }
                    }
                }
            }
        }
        return place;
    }

    /**
     * This puts the item at the origin of the screen whose id is one past curScreen. Only when a
     * Workspace is given is the screen added to the view, queued in newScreenIds and inserted as a
     * database row. Without one, just the item fields change.
     */
    private static void moveToNewScreen(Workspace mWorkspace, WidgetInfo item, int curScreen) {
        item.cellX = 0;
        item.cellY = 0;
        item.screen = (curScreen + 1);
        if (mWorkspace != null) {
            mWorkspace.addScreen(item.screen);
            LauncherModel.newScreenIds.add(item.screen);
            AppSettings.getLauncherProvider().getDbHelper()
                    .insertScreenRow(item.screen);
        }
    }

    /**
     * 把widget放到一个新的页中
     */
    public static boolean placeAtNewScreen(Workspace mWorkspace, WidgetInfo item) {
        boolean hasEmptyScreen;
        // placeAtFirstEmptyScreen returns false only when a query gave back no cursor, and in that
        // case the item is left unchanged and nothing is saved.
        hasEmptyScreen = placeAtFirstEmptyScreen(mWorkspace, item);
        if (hasEmptyScreen) {
            // 存在空闲的屏幕，直接存储进去
            AppSettings.getLauncherProvider().saveItem(item);
            return true;
        }
        return false;
    }

    /**
     * This returns false when the saved placement was restored, and true when the caller should
     * fall back to default placement. The value is read from the "innerwidget" preferences under
     * the key itemId, in the form screen:cellX:cellY. A missing key gives "", which splits into
     * one empty part, so parseLong throws and the method returns true.
     */
    private static boolean restoreSavedPlacement(WidgetInfo item) {
        final String TAG = "innerwidget";
        String placeInfo = null;
        //get from sharePreferences
        SharedPreferences preference = Launcher.getLauncher().getSharedPreferences(TAG, Context.MODE_PRIVATE);
        placeInfo = preference.getString("" + item.itemId, ""); //screen:cellX:cellY
        String[] params = placeInfo.split(":");
        long savedScreen;
        int savedCellX;
        int savedCellY;
        try {
            savedScreen = Long.parseLong(params[0]);
            savedCellX = Integer.parseInt(params[1]);
            savedCellY = Integer.parseInt(params[2]);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        // The fields are assigned before the check because loadWidgetsOnScreen queries by
        // item.screen. On every path that returns true after this point, the item still holds the
        // saved values.
        item.screen = (int) savedScreen;
        item.cellX = savedCellX;
        item.cellY = savedCellY;
        int curSpanX = item.spanX;
        int curSpanY = item.spanY;

        // 检查当前保存的位置是否被占用
        boolean fixed = true; // true 表示保存的位置不可用
        // An empty list returns true as well, so a saved screen that holds no other items is
        // treated as not restorable. A null list means the query failed.
        List<ItemInfo> items = loadWidgetsOnScreen(item);
        if (items == null || items.isEmpty()) {
            return true; // 出错时，则恢复为默认的widget行为（直接将widget放到最后页）
        }
        LauncherConfig launcherConfig = AppSettings.getInstance().getDeviceConfig().getLauncherConfig();
        int numColumns = (int) launcherConfig.numColumns;
        int numRows = (int) launcherConfig.numRows;
        // The grid is indexed [column][row], which matches the order in which markAreaOccupied and
        // isAreaOccupied take x and y.
        boolean[][] occupied = new boolean[numColumns][numRows];

        // Items with a negative origin are skipped, and spans that run past the grid are cut at
        // its edge.
        for (ItemInfo countItem : items) {
            markAreaOccupied(countItem.cellX, countItem.cellY, countItem.spanX, countItem.spanY, numColumns, numRows,
                    occupied, true);
        }
        // If any cell under the widget's span is taken, fixed stays true and the caller places the
        // widget elsewhere.
        if (!isAreaOccupied(item.cellX, item.cellY, curSpanX, curSpanY, numColumns, numRows, occupied)) {
            fixed = true;
            try {
                Uri uri = WorkspaceScreensContract.screensUri;
                // Free cells are not enough, because the saved screen id must also still exist in
                // the screens table.
                Cursor cursor = LauncherApplication.getAppContext().getContentResolver().query(uri, null, "_id = ?",
                        new String[]{String.valueOf(item.screen)}, null);
                // 已经存在该页
                if (cursor != null && cursor.moveToNext()) {
                    cursor.close();
                    item.screen = (int) savedScreen;
                    item.cellX = savedCellX;
                    item.cellY = savedCellY;
                    fixed = false;
                } else {
                    // 该页不存在，无法恢复
                    cursor.close();
                    fixed = true;
                }
            } catch (Exception e) {
                // 忽略
            }
        }
        return fixed;
    }

    /**
     * The bounds come from the array lengths, and the numColumns and numRows parameters are not
     * read. Cells that lie past the grid are ignored, so an area hanging off the edge counts as
     * free when its part inside the grid is free. Example: on a 4x4 grid, (3,0) with span 2x1
     * checks only (3,0).
     */
    private static boolean isAreaOccupied(int cellXArg, int cellYArg, int spanX, int spanY, int numColumns, int numRows, boolean[][] occupiedArg) {
        for (int x = cellXArg; x < cellXArg + spanX; x++) {
            if (x >= occupiedArg.length)
                break;
            for (int y = cellYArg; y < cellYArg + spanY; y++) {
                if (y >= occupiedArg[x].length)
                    break;
                if (occupiedArg[x][y]) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A negative x or y origin skips the whole area instead of clipping it. Spans past the right
     * or bottom edge are cut at the array bounds, and the value parameter decides whether cells
     * are set or cleared.
     */
    private static void markAreaOccupied(int cellXArg, int cellYArge, int spanX, int spanY, int numColumns, int numRows,
                                         boolean[][] occupiedArg, boolean value) {
        if (cellXArg < 0 || cellYArge < 0) {
            return;
        }
        for (int x = cellXArg; x < cellXArg + spanX; x++) {
            if (x >= occupiedArg.length)
                break;
            for (int y = cellYArge; y < cellYArge + spanY; y++) {
                if (y >= occupiedArg[x].length)
                    break;
                occupiedArg[x][y] = value;
            }
        }
    }

    /**
     * This loads the rows with container -100 on thisItem.screen as bare ItemInfo objects holding
     * only id, cell and span. The row whose appWidgetId equals thisItem.itemId is left out, so the
     * widget's own earlier row does not block its saved cells. Any exception, including a null
     * cursor, returns null after the cursor is closed.
     */
    private static List<ItemInfo> loadWidgetsOnScreen(WidgetInfo thisItem) {
        Cursor c = null;
        try {
            String where = "container=? AND screen=?";
            String[] selectionArgs = {String.valueOf(-100), String.valueOf(thisItem.screen)};
            c = LauncherApplication.getAppContext().getContentResolver().
                    query(LauncherUris.itemsUri, null, where, selectionArgs, null);
            int idIdx = c.getColumnIndex("_id");
            int cellXIdx = c.getColumnIndex("cellX");
            int cellYIdx = c.getColumnIndex("cellY");
            int spanXIdx = c.getColumnIndex("spanX");
            int spanYIdx = c.getColumnIndex("spanY");
            int appWidgetIdIdx = c.getColumnIndex("appWidgetId");

            List<ItemInfo> items = new ArrayList<ItemInfo>();
            while (c.moveToNext()) {
                long id = c.getLong(idIdx);
                int cellX = c.getInt(cellXIdx);
                int cellY = c.getInt(cellYIdx);
                int spanX = c.getInt(spanXIdx);
                int spanY = c.getInt(spanYIdx);
                int appWidgetId = c.getInt(appWidgetIdIdx);
                ItemInfo item = new ItemInfo();
                item.id = id;
                item.cellX = cellX;
                item.cellY = cellY;
                item.spanX = spanX;
                item.spanY = spanY;
                if (appWidgetId != thisItem.itemId) {
                    items.add(item);
                }
            }
            return items;
        } catch (Exception ex) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    /**
     * 放置小部件：优先恢复保存的位置，失败时放到最后一页末尾的空闲位置
     */
    public static boolean placeWidget(Workspace mWorkspace, WidgetInfo item) {
        // A false result means the saved cells were free and the screen exists, so the item is
        // saved where it was. Otherwise it is appended on the last screen, and the method returns
        // false without saving when that also fails.
        if (!restoreSavedPlacement(item)) {
            AppSettings.getLauncherProvider().saveItem(item);
            item.container = -100L;
            return true;
        } else {
            if (!placeWidgetInLastScreen(mWorkspace, item)) {
                return false;
            }
            AppSettings.getLauncherProvider().saveItem(item);
            item.container = -100L;
            return true;
        }
    }

    /**
     * This works like placeWidgetInLastScreen, but rows whose _id is in excludeItemIds are ignored
     * when the last occupied cell is found, so items that are being moved do not count as
     * occupied. If no rows are left on the last screen after the exclusion, the method returns
     * false and the item is unchanged.
     */
    public static boolean placeItemExcluding(Workspace mWorkspace, ItemInfo item, List<Long> excludeItemIds) {
        int maxScreenId = -1;
        int itemSpanX = item.spanX;
        int itemSpanY = item.spanY;
        boolean place = false;

        Uri uri = WorkspaceScreensContract.screensUri;
        Cursor cursor = LauncherApplication.getAppContext().getContentResolver().query(uri, null, null, null,
                "screenRank desc");
        if (cursor == null || !cursor.moveToNext()) {
            ErrorLogger.logError("find maxscreenId error");
        } else {
            maxScreenId = cursor.getInt(cursor.getColumnIndex("_id"));
            if (cursor != null)
                cursor.close();
            uri = LauncherUris.itemsUri;

            StringBuilder selection = new StringBuilder();
            // The ids are written straight into the SQL text, and only container and screen go in
            // as selection arguments. Example: ids 7 and 9 first build "7,9,".
            if (excludeItemIds != null && !excludeItemIds.isEmpty()) {
                for (Long excludeId : excludeItemIds) {
                    selection.append(excludeId + ",");
                }
            }
            if (selection.length() > 0) {
                // 去除最后一个字符
                selection.insert(0, " AND _id NOT IN (");
                selection.deleteCharAt(selection.length() - 1);
                selection.append(") ");
            }
            cursor = LauncherApplication.getAppContext().getContentResolver().query(
                    uri,
                    null,
                    "container = ? and screen = ?"
                            + selection.toString(),
                    new String[]{String.valueOf(-100), String.valueOf(maxScreenId)},
                    "cellY desc,cellX desc");
            if (cursor != null) {
                try {
                    if (cursor.moveToNext()) {
                        String screen = cursor.getString(cursor.getColumnIndex("screen"));
                        String cellY = cursor.getString(cursor.getColumnIndex("cellY"));
                        String cellX = cursor.getString(cursor.getColumnIndex("cellX"));
                        String spanX = cursor.getString(cursor.getColumnIndex("spanX"));
                        String spanY = cursor.getString(cursor.getColumnIndex("spanY"));

                        int iScreen = Integer.parseInt(screen);
                        int iBiggestCellY = Integer.parseInt(cellY);
                        int iBiggestCellX = Integer.parseInt(cellX);
                        int iBiggestSpanX = Integer.parseInt(spanX);
                        int iBiggestSpanY = Integer.parseInt(spanY);
                        int numColumns = (int) AppSettings.getInstance().getDeviceConfig().getLauncherConfig().numColumns;
                        int numRows = (int) AppSettings.getInstance().getDeviceConfig().getLauncherConfig().numRows;

                        // This uses the same wrap and overflow rules as placeWidgetInLastScreen,
                        // and a new screen goes through moveItemToNewScreen.
                        if ((iBiggestCellX + iBiggestSpanX) + itemSpanX > numColumns) {
                            item.screen = iScreen;
                            item.cellX = 0;
                            item.cellY = iBiggestCellY + iBiggestSpanY;
                            // 如果下次摆放时，所在列的项目也会超过高度的话，则移动到下一页摆放
                            if (iBiggestCellY + iBiggestSpanY + itemSpanY > numRows) {
                                moveItemToNewScreen(mWorkspace, item, iScreen);
                            }
                        } else {
                            item.screen = iScreen;
                            item.cellX = iBiggestCellX + iBiggestSpanX;
                            item.cellY = iBiggestCellY;
                            // 如果下次摆放时，所在行的项目会超过高度的话，则移动到下一页摆放
                            if (iBiggestCellY + itemSpanY > numRows) {
                                moveItemToNewScreen(mWorkspace, item, iScreen);
                            }
                        }
                        place = true;
                    }
                } catch (Exception e) {
                    ErrorLogger.logErrorThrowable("itemInfo", e);
                } finally {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            return false;
                        }
                    }
                }
            }
        }

        return place;
    }

    /**
     * This is the ItemInfo version of moveToNewScreen, with the same screen id plus one and the
     * same Workspace-only side effects.
     */
    private static void moveItemToNewScreen(Workspace mWorkspace, ItemInfo item, int curScreen) {
        item.cellX = 0;
        item.cellY = 0;
        item.screen = (curScreen + 1);
        if (mWorkspace != null) {
            mWorkspace.addScreen(item.screen);
            LauncherModel.newScreenIds.add(item.screen);
            AppSettings.getLauncherProvider().getDbHelper()
                    .insertScreenRow(item.screen);
        }
    }

    /**
     * 功能描述：根据响应的 toplist 和 group 文件，对默认的应用列表布局进行排列，并将 其写入到数据库中。
     */
    public static void arrangeDefaultLayout(ArrayList<AppEntry> mAllApps) {
        // The steps share the static cursor, so their order decides every position. Fixed apps and
        // special items come first, then apps already in the database are dropped, then top apps,
        // the gallery and settings apps and their special items, and finally the groups.
        Context localContext = LauncherApplication.getAppContext();

        int numColumns = (int) AppSettings.getInstance().getDeviceConfig().getLauncherConfig().numColumns;
        int numRows = (int) AppSettings.getInstance().getDeviceConfig().getLauncherConfig().numRows;

        // Example: 4 columns and 5 rows give (5-1)*4+4=20 top apps. A grid of 3 columns or fewer
        // caps it at 3.
        if (numColumns <= 3) {
            maxTopApps = 3;
        } else {
            maxTopApps = (numRows - 1) * numColumns + 4;
        }

        // Default icons in first screen
        placeFirstMatchAt("syscalendar", mAllApps, 1, 0, numRows - 1);
        placeFirstMatchAt("syscalculator", mAllApps, 1, 1, numRows - 1);
        placeFirstMatchAt("syscamera", mAllApps, 1, 2, numRows - 1);

        // 添加特殊项
        AppSettings.getLauncherProvider().addSpecialItem(1L, 3, numRows - 1, 1, 1, 14);

        AppSettings.getLauncherProvider().addSpecialItem(1L, 0, 0, numColumns, 2, 5);

        // The special item on screen 2 is added only when the grid is at least 3 by 3.
        if (numColumns >= 3 && numRows >= 3) {
            AppSettings.getLauncherProvider().addSpecialItem(2L, 0, 0, numColumns, 1, 4);
        }

        // 记录数据库中已存在的应用组件
        Uri uri = LauncherUris.itemsUri;
        // Only itemType 0 and 1 rows are read. Rows with an intent that cannot be parsed, a null
        // component or any other exception are skipped without a message.
        Cursor c = LauncherApplication.getAppContext().getContentResolver().query(uri, null, null, null, null);
        try {
            final int intentIndex = c.getColumnIndexOrThrow("intent");
            final int titleIndex = c.getColumnIndexOrThrow("itemType");
            while (c.moveToNext()) {
                try {
                    int itemType = c.getInt(titleIndex);
                    switch (itemType) {
                        case 0:
                        case 1:
                            final String intentDescription = c.getString(intentIndex);
                            try {
                                Intent intent2 = Intent.parseUri(intentDescription, 0);
                                ComponentName componentName = intent2.getComponent();
                                if (componentName != null) {
                                    placedComponents.add(componentName.toShortString());
                                }
                            } catch (URISyntaxException e) {
                            }

                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // Each app removes the first matching string, so an app is dropped at most once, and a
        // component recorded twice can still match a second app entry.
        ArrayList<AppEntry> containList = new ArrayList<AppEntry>();
        for (AppEntry entry : mAllApps) {
            for (int i = 0; i < placedComponents.size(); i++) {
                if (placedComponents.get(i).equals(entry.componentName.toShortString().toString())) {
                    placedComponents.remove(i);
                    containList.add(entry);
                    break;
                }
            }
        }
        if (containList.size() > 0) {
            mAllApps.removeAll(containList);
        }

        // Get the top apps
        ArrayList<ItemInfo> topApps = pickTopApps(mAllApps);

        // Starting from -1, this moves the cursor to screen 2, column 0. The row is numRows-2 when
        // there are more than 3 rows, 1 when there are 3 rows, and 0 when there are 2 rows.
        advanceCell();
        AppSettings.getLauncherProvider().addSpecialItem(currentScreen, currentCellX, currentCellY, 1, 1, 3);

        // The first four top apps continue along the cursor row, and the rest go to screen 3.
        // Example with 4 columns and 5 rows: the special item goes to (2,0,3), the apps to
        // (2,1,3), (2,2,3), (2,3,3) and (2,0,4), the gallery to (2,1,4), the special item to
        // (2,2,4) and settings to (2,3,4).
        ArrayList<ItemInfo> firstTopApps = new ArrayList<ItemInfo>();
        ArrayList<ItemInfo> nextTopApps = new ArrayList<ItemInfo>();
        for (int j = 0; j < topApps.size(); j++) {
            if (j < 4) {
                firstTopApps.add(topApps.get(j));
            } else {
                nextTopApps.add(topApps.get(j));
            }
        }

        // An id of -1 makes each app take the next cell from advanceCell, with container -100.
        saveItemsWithId(firstTopApps, -1L);

        placeFirstMatch("sysgallery", mAllApps);
        advanceCell();
        // The screen is given as 2 no matter what currentScreen is, while the cell comes from the
        // cursor.
        AppSettings.getLauncherProvider().addSpecialItem(2L, currentCellX, currentCellY, 1, 1, 15);
        placeFirstMatch("syssetting", mAllApps);

        if (nextTopApps.size() > 0) {
            // 剩余的热门应用放到第 3 页，其后放置特殊项
            currentScreen = 3;
            // A column of -1 makes the next advanceCell land on column 0, since currentScreen is
            // no longer -1.
            currentCellX = -1;
            currentCellY = 0;
            saveItemsWithId(nextTopApps, -1L);

            advanceCell();
            AppSettings.getLauncherProvider().addSpecialItem(3L, currentCellX, currentCellY, 1, 1, 7);
            // With spans of 1, this moves one cell to the right, or wraps to the next row or
            // screen at the edge.
            advanceCellBy(1, 1, 1, 1);
            AppSettings.getLauncherProvider().addSpecialItem(3L, currentCellX, currentCellY, 1, 1, 8);

            advanceCellBy(1, 1, 1, 1);
            AppSettings.getLauncherProvider().addSpecialItem(3L, currentCellX, currentCellY, 1, 1, 13);

            advanceCell();
            AppSettings.getLauncherProvider().addSpecialItem(3L, currentCellX, currentCellY, 1, 1, 12);
            // lastSpanX and lastSpanY are reset to 1x1 so that the first advanceCellBy in
            // saveGroups steps from a single cell.
            lastSpanX = 1;
            lastSpanY = 1;
            // The groups start on screen 4, at column -1 of row 0, so that they come after the top
            // apps and special items on screen 3.
            currentScreen = 1 + 3;
            currentCellX = -1;
            currentCellY = 0;
            addGroupsToWorkspace(mAllApps, localContext);
        } else {
            // 分组之后放置特殊项
            lastSpanX = 1;
            lastSpanY = 1;
            // On this path the groups continue from wherever the settings app left the cursor, and
            // the four special items follow the last group, on whatever screen the cursor has
            // reached.
            addGroupsToWorkspace(mAllApps, localContext);

            AppSettings.getLauncherProvider().addSpecialItem(currentScreen, currentCellX, currentCellY, 1, 1, 7);
            advanceCellBy(1, 1, 1, 1);
            AppSettings.getLauncherProvider().addSpecialItem(currentScreen, currentCellX, currentCellY, 1, 1, 8);
            advanceCellBy(1, 1, 1, 1);
            AppSettings.getLauncherProvider().addSpecialItem(currentScreen, currentCellX, currentCellY, 1, 1, 13);
            advanceCell();
            AppSettings.getLauncherProvider().addSpecialItem(currentScreen, currentCellX, currentCellY, 1, 1, 12);
        }
    }

    /**
     * 功能描述：根据分组结果，按序将各分组放到合适的空间中。
     */
    private static void addGroupsToWorkspace(ArrayList<AppEntry> apps, Context mContext) {
        // The order in which folders are added to categories only matters until saveGroups sorts
        // them.
        List<FolderInfo> categories = new ArrayList<FolderInfo>();
        // The resource is resolved to its integer here, and this value is the category for the
        // toolbox folder.
        int favCategory = mContext.getResources().getInteger(FAV_CATEGORY_ID);

        // 将 toolbox 中的应用归为 Favorite 分组
        ArrayList<ItemInfo> toolboxApps = pickAppsInGroup(apps, TOOL_BOX);
        if (toolboxApps.size() > 0) {
            FolderInfo toolboxFolder = new FolderInfo();
            toolboxFolder.category = favCategory;
            toolboxFolder.title = getGroupTitle(favCategory);
            toolboxFolder.items = toolboxApps;
            categories.add(toolboxFolder);
        }

        // 根据内置的分类数据对应用进行分组
        SparseArray<FolderInfo> catMaps = new SparseArray<FolderInfo>();
        ArrayList<AppEntry> remove = new ArrayList<AppEntry>();
        // The first app of a category creates its folder. Categories outside the AppCategory
        // ordinal range are skipped here and may be handled below.
        for (AppEntry appInfo : apps) {
            if (appInfo.componentName == null) {
                continue;
            }
            if (appInfo.componentName.getPackageName() == null) {
                continue;
            }
            String pkg = appInfo.componentName.getPackageName();
            int category = CategoryDatabase.getInstance().getCategory(pkg);
            if (!isValidGroup(category)) {
                continue;
            }
            FolderInfo folder = catMaps.get(category);
            if (folder == null) {
                folder = new FolderInfo();
                folder.category = category;
                folder.title = getGroupTitle(folder.category);
                folder.items = new ArrayList<ItemInfo>();
                catMaps.put(folder.category, folder);
                categories.add(folder);
            }

            folder.items.add(appInfo);
            remove.add(appInfo);
        }

        apps.removeAll(remove);

        // Apps whose type is 0 and whose lowest flag bit is clear are taken out of apps. They
        // become the System folder's items only when no System folder exists yet.
        ArrayList<ItemInfo> systemApps = pickUngroupedApps(apps); // uncategoried
        // group, used as
        // system apps
        int sysGroupId = AppCategory.System.ordinal();
        FolderInfo folder = catMaps.get(sysGroupId);
        if (folder == null) {
            folder = new FolderInfo();
            folder.category = sysGroupId;
            folder.title = getGroupTitle(folder.category);
            folder.items = systemApps;
            catMaps.put(folder.category, folder);
            categories.add(folder);
        }
        ArrayList<ItemInfo> tmpApps = new ArrayList<ItemInfo>(apps);
        // The apps left over are looked up in CategoryStore, which may create folders with ids
        // outside AppCategory. Apps still unmatched after that stay in tmpApps.
        groupByCategory(catMaps, tmpApps, categories);

        if (!tmpApps.isEmpty()) {
            // 未内置分组的第三方应用，归属到 Other 分组
            folder = catMaps.get(AppCategory.Other.ordinal());
            if (folder == null) {
                folder = new FolderInfo();
                folder.category = AppCategory.Other.ordinal();
                // This title comes straight from a string resource rather than through
                // getGroupTitle.
                folder.title = mContext.getResources().getString(R.string.dc_category_other);
                categories.add(folder);
                catMaps.put(folder.category, folder);
                folder.items = tmpApps;
            } else {
                ArrayList<ItemInfo> otherItems = folder.items;
                if (otherItems != null) {
                    otherItems.addAll(tmpApps);
                }
            }
        }

        if (addOtherGroup) {
            folder = catMaps.get(Launcher.OTHER_GROUP_ID);
            if (folder == null) {
                folder = new FolderInfo();
                folder.category = Launcher.OTHER_GROUP_ID;
                folder.title = getGroupTitle(folder.category);
                folder.items = new ArrayList<ItemInfo>();
                catMaps.put(folder.category, folder);
                categories.add(folder);
            }
        }

        // 保存各分组
        saveGroups(categories);

        // This steps the cursor past the last folder's span, so that the special items placed
        // afterwards do not overlap it.
        advanceCellBy(1, 1, lastSpanX, lastSpanY);

        AppSettings.getLauncherProvider().ensureScreenCount(currentScreen + 1);

        // System is taken out only of the map handed to CategoryUpdater, after saveGroups has
        // already given every folder its id. The updater runs on a new thread, and this method
        // does not read catMaps again.
        catMaps.remove(AppCategory.System.ordinal());

        new Thread(new CategoryUpdater(catMaps)).start();
    }

    /**
     * 功能描述：通过类别，对未分组的应用进行分组。 新建的分组同时加入 outGroups 和 category maps。
     */
    private static void groupByCategory(SparseArray<FolderInfo> catMaps, ArrayList<ItemInfo> mAllApps,
                                        List<FolderInfo> outGroups) {
        // A category string that is not a number makes Integer.parseInt throw, and the exception
        // reaches the caller. A new id gets its title from getGroupTitle, which returns null for
        // ids outside the enum range that are not the favourite id.
        ArrayList<ItemInfo> removedApps = new ArrayList<ItemInfo>();
        for (ItemInfo itemInfo : mAllApps) {
            if (!(itemInfo instanceof AppEntry)) {
                continue;
            }
            AppEntry appInfo = (AppEntry) itemInfo;
            if (appInfo.componentName == null) {
                continue;
            }
            if (appInfo.componentName.getPackageName() == null) {
                continue;
            }

            String pkg = appInfo.componentName.getPackageName();
            String category = CategoryStore.getInstance().getCategory(pkg);
            if (TextUtils.isEmpty(category)) {
                continue;
            }

            int categoryId = Integer.parseInt(category);
            FolderInfo categoryInfo = catMaps.get(categoryId);
            if (categoryInfo != null) {
                if (categoryInfo.items != null) {
                    categoryInfo.items.add(itemInfo);
                }
            } else {
                categoryInfo = new FolderInfo();
                categoryInfo.category = categoryId;
                categoryInfo.title = getGroupTitle(categoryId);
                ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
                items.add(itemInfo);
                categoryInfo.items = items;
                outGroups.add(categoryInfo);
                catMaps.put(categoryId, categoryInfo);
            }

            removedApps.add(itemInfo);
        }

        // Grouped apps are removed from the caller's list, and that list is what
        // addGroupsToWorkspace then treats as ungrouped.
        if (!mAllApps.isEmpty() && !removedApps.isEmpty()) {
            // 将已分组的应用列表排除
            mAllApps.removeAll(removedApps);
        }
    }

    /**
     * The bundled list is searched in order against every app, so the first list entry that
     * matches any app wins. A "package/class" entry needs the class to match as well, and an entry
     * with more than one slash is skipped. The match is saved at the next cursor cell. It is
     * removed from mAllApps only right before return, so the loop over that list never goes on
     * after the change.
     */
    private static void placeFirstMatch(String categoryName, ArrayList<AppEntry> mAllApps) {
        for (String component : loadGroupList(categoryName)) {
            for (AppEntry entry : mAllApps) {
                String pkg = null;
                String className = null;
                if (component.contains("/")) {
                    String[] split = component.split("/");
                    if (split.length != 2) {
                        continue;
                    }
                    pkg = split[0];
                    className = split[1];
                } else {
                    pkg = component;
                }
                if (entry.componentName != null && entry.componentName.getPackageName() != null) {
                    if (entry.componentName.getPackageName().equals(pkg)) {
                        if (className != null && entry.componentName.getClassName() != null
                                && !entry.componentName.getClassName().equals(className)) {
                            continue;
                        }
                        ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
                        items.add(entry);
                        saveItemsWithId(items, -1L);
                        mAllApps.remove(entry);
                        return;
                    }
                }
            }
        }
    }

    /**
     * This matches the same way as placeFirstMatch but saves at the fixed screen and cell it is
     * given, so the shared cursor does not move.
     */
    private static void placeFirstMatchAt(String categoryName, ArrayList<AppEntry> mAllApps, int screen, int x, int y) {
        for (String component : loadGroupList(categoryName)) {
            for (AppEntry entry : mAllApps) {
                String pkg = null;
                String className = null;
                if (component.contains("/")) {
                    String[] split = component.split("/");
                    if (split.length != 2) {
                        continue;
                    }
                    pkg = split[0];
                    className = split[1];
                } else {
                    pkg = component;
                }
                if (entry.componentName != null && entry.componentName.getPackageName() != null) {
                    if (entry.componentName.getPackageName().equals(pkg)) {
                        if (className != null && entry.componentName.getClassName() != null
                                && !entry.componentName.getClassName().equals(className)) {
                            continue;
                        }
                        ArrayList<ItemInfo> addItems = new ArrayList<ItemInfo>();
                        addItems.add(entry);
                        saveItemsAt(addItems, screen, x, y);
                        mAllApps.remove(entry);
                        return;
                    }
                }
            }
        }
    }

    /**
     * 功能描述：获取文件夹标题名。
     */
    public static String getGroupTitle(int category) {
        // Ordinals in the enum range map to their resource strings. Any other value is compared
        // with the resolved favourite integer, and anything else gives null.
        Context mContext = LauncherApplication.getAppContext();
        if (category >= 0 && category < AppCategory.values().length) {
            return resolveGroupTitleRes(mContext, AppCategory.values()[category]);
        } else if (category == mContext.getResources().getInteger(FAV_CATEGORY_ID)) {
            return mContext.getString(R.string.dc_folder_title_favorite);
        }
        return null;
    }

    /**
     * A constant with no case keeps titleResId at -1, which throws a RuntimeException instead of
     * returning a wrong string.
     */
    private static String resolveGroupTitleRes(Context context, AppCategory cagegory) {
        int titleResId = -1;
        switch (cagegory) {
            case Social:
                titleResId = R.string.dc_category_social;
                break;
            case Photos:
                titleResId = R.string.dc_category_photos;
                break;
            case Lifestyle:
                titleResId = R.string.dc_category_lifestyle;
                break;
            case Media:
                titleResId = R.string.dc_category_media;
                break;
            case NewsBooks:
                titleResId = R.string.dc_category_news;
                break;
            case Shopping:
                titleResId = R.string.dc_category_shopping;
                break;
            case Entertainment:
                titleResId = R.string.dc_category_entertainment;
                break;
            case Games:
                titleResId = R.string.dc_category_games;
                break;
            case Tools:
                titleResId = R.string.dc_category_tool;
                break;
            case System:
                titleResId = R.string.dc_category_system;
                break;
            case Other:
                titleResId = R.string.dc_category_other;
                break;
        }

        if (titleResId == -1) {
            throw new RuntimeException("Group title id should not be -1");
        }

        return context.getResources().getString(titleResId);
    }

    /**
     * This scans the keys and returns the stored title key string, not display text, or null when
     * the category is absent.
     */
    public static String getCachedGroupTitle(int category) {
        String title = null;
        int count = groupTitles.size();
        for (int i = 0; i < count; ++i) {
            int key = groupTitles.keyAt(i);
            if (key == category) {
                title = groupTitles.get(key);
                break;
            }
        }
        return title;
    }

    /**
     * This accepts exactly the AppCategory ordinals, from 0 up to the number of constants minus
     * one.
     */
    public static boolean isValidGroup(int category) {
        return category >= 0 && category < AppCategory.values().length;
    }

    /**
     * 将空闲的位置标签后移
     */
    private static void advanceCell() {
        // The cursor moves in row-major order, one cell at a time, and a new screen starts at row
        // 0 once the last row is passed. Example with 4 columns and 5 rows: (2,3,1) becomes
        // (2,0,2), and (2,3,4) becomes (3,0,0).
        LauncherConfig launcherConfig = AppSettings.getInstance().getDeviceConfig().getLauncherConfig();
        int numColumns = (int) launcherConfig.numColumns;
        int numRows = (int) launcherConfig.numRows;

        if (currentScreen == -1) {
            currentScreen = 2;
            currentCellX = 0;
            // With a single row, none of these branches applies, and currentCellY keeps its
            // previous value.
            if (numRows == 2) {
                currentCellY = 0;
            } else if (numRows == 3) {
                currentCellY = 1;
            } else if (numRows > 3) {
                currentCellY = numRows - 2;
            }
        } else {
            currentCellX++;
            if (currentCellX >= numColumns) {
                currentCellX = 0;
                currentCellY++;
                if (currentCellY >= numRows) {
                    currentScreen++;
                    currentCellY = 0;
                }
            }
        }
    }

    /**
     * This steps the cursor past the previous item's span. The first argument is tested against
     * the columns and the second against the rows. If the column would overflow, the cursor wraps
     * to column 0 below the previous span; otherwise it moves right by prevSpanX. In both cases it
     * starts a new screen when the rows would overflow. Example with 4 columns and 5 rows, and all
     * arguments 1: (s,2,4) becomes (s,3,4), and (s,3,4) becomes (s+1,0,0).
     */
    private static void advanceCellBy(int whRatio, int itemSpanX, int prevSpanX, int prevSpanY) {
        LauncherConfig launcherConfig = AppSettings.getInstance().getDeviceConfig().getLauncherConfig();
        int numColumns = (int) launcherConfig.numColumns;
        int numRows = (int) launcherConfig.numRows;

        int cellCurrentX = 0;
        int cellCurrentY = 0;
        int screent = currentScreen;
        // The wrap test uses the right edge of the previous item plus the next width. Example: x 2
        // with prevSpanX 2 and width 1 gives 2+1+1=4, which is at least 4 columns, so the cursor
        // wraps.
        if (currentCellX + (prevSpanX - 1) + whRatio >= numColumns) {
            if (currentCellY + (prevSpanY - 1) + itemSpanX < numRows) {
                cellCurrentY = currentCellY + prevSpanY;
            } else {
                screent++;
                cellCurrentY = 0;
            }
        } else {
            // The same-row branch uses <= where the wrap branch uses <, so the two branches apply
            // different row limits.
            if (currentCellY + (prevSpanY - 1) + itemSpanX <= numRows) {
                cellCurrentX = currentCellX + prevSpanX;
                cellCurrentY = currentCellY;
            } else {
                screent++;
                cellCurrentY = 0;
            }
        }
        currentCellX = cellCurrentX;
        currentCellY = cellCurrentY;
        currentScreen = screent;
    }

    /**
     * The groups are sorted, with Other moved last, and each group is turned into one folder
     * insert followed by its item inserts. Everything is applied as a single batch, so an
     * OperationApplicationException only prints a trace. The ids and positions already set on the
     * objects stay, even though the rows may not have been written.
     */
    private static void saveGroups(List<FolderInfo> groups) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        Collections.sort(groups, new OrderedItemComparator());

        moveOtherGroupLast(groups); // 保证 OTHER 分组在最后一

        for (FolderInfo folder : groups) {
            ArrayList<ItemInfo> items = folder.items;
            FolderItemSorter.sortFolderItems(folder); // 对文件夹内的应用排序

            int favCategory = com.baidu.util.ColorUtil.getInteger(R.integer.default_integer);

            // Only folders of type 5 that are not the favourite folder keep their own span and
            // move the cursor with advanceCellBy. All other folders take one cell.
            boolean isAddSpecialItem = folder.type == 5
                    && folder.category != favCategory;
            if (isAddSpecialItem) {
                advanceCellBy(folder.spanX, folder.spanY, lastSpanX, lastSpanY); // 保留特殊窗口位置
            } else {
                advanceCell();
            }

            // These are recorded even for folders saved as 1x1, so the next advanceCellBy steps by
            // this folder's own spans.
            lastSpanX = folder.spanX;
            lastSpanY = folder.spanY;

            // 保存文件夹
            ContentValues folderValues = new ContentValues();
            folder.container = (-100L);
            folder.screen = (currentScreen);
            // writeToValues runs before cellX and cellY are updated, so the current cell is
            // written explicitly by setCellPosition below.
            folder.writeToValues(LauncherApplication.getAppContext(), folderValues);
            folder.cellX = (currentCellX);
            folder.cellY = (currentCellY);
            folderValues.put("spanX", folder.spanX);
            folderValues.put("spanY", folder.spanY);
            folderValues.put("category", folder.category);
            FolderInfo.setCellPosition(folderValues, folder.cellX, folder.cellY);

            if (isAddSpecialItem) {
                folderValues.put("itemType", 5);
            } else {
                folderValues.put("itemType", 2);
                // Folders that are not type 5 are stored as 1x1 whatever their spanX and spanY
                // hold.
                folderValues.put("spanX", 1);
                folderValues.put("spanY", 1);
            }
            long id = AppSettings.getLauncherProvider().generateId();
            folderValues.put("_id", id);
            folder.id = id;
            // The folder row is queued before its items, so it is inserted first within the batch.
            ops.add(ContentProviderOperation.newInsert(LauncherUris.itemsUri).withValues(folderValues).build());

            int length = items.size();
            for (int i = 0; i < length; i++) {
                ItemInfo app = items.get(i);

                ContentValues values = new ContentValues();
                // The else branch gives a folder item its own workspace cell from the cursor. It
                // only runs when the generated id is -1 or lower.
                if (id > -1) {
                    app.container = (id);
                } else {
                    app.container = (-100L);
                    advanceCell();
                    app.cellX = (currentCellX);
                    app.cellY = (currentCellY);
                    app.screen = (currentScreen);
                }

                app.id = AppSettings.getLauncherProvider().generateId();
                app.writeToValues(LauncherApplication.getAppContext(), values);
                ItemInfo.setCellPosition(values, app.cellX, app.cellY);
                values.put("_id", app.id);
                values.put("title", app.title.toString());
                Intent intent = app.getIntent();
                values.put("intent", intent.toUri(0));
                ops.add(ContentProviderOperation.newInsert(LauncherUris.itemsUri).withValues(values).build());
            }
        }

        try {
            AppSettings.getLauncherProvider().applyBatch(ops);
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * The scan runs backwards, so turn ends up as the earliest Other folder, and only that folder
     * is moved to the end. Example: [Social, Other, Games] becomes [Social, Games, Other].
     */
    private static void moveOtherGroupLast(List<FolderInfo> groups) {
        FolderInfo turn = null;
        int length = groups.size();
        for (int i = length - 1; i >= 0; i--) {
            FolderInfo folder = groups.get(i);
            if (folder.category == AppCategory.Other.ordinal()) {
                turn = folder;
            }
        }

        if (turn != null) {
            groups.remove(turn);
            groups.add(turn);
        }
    }

    /**
     * The container parameter is written to the screen field, and container is always -100. Every
     * item gets the same cell, so this only suits single-item lists like the one placeFirstMatchAt
     * passes. An empty list inserts nothing.
     */
    private static void saveItemsAt(ArrayList<ItemInfo> items, int container, int originX, int originY) {
        int length = items.size();
        ArrayList<ContentValues> bulkValues = new ArrayList<ContentValues>(length);
        for (int i = 0; i < length; i++) {
            ItemInfo app = items.get(i);

            ContentValues values = new ContentValues();

            app.container = (-100L);
            app.cellX = (originX);
            app.cellY = (originY);
            app.screen = (container);
            app.id = AppSettings.getLauncherProvider().generateId();
            app.writeToValues(LauncherApplication.getAppContext(), values);
            ItemInfo.setCellPosition(values, app.cellX, app.cellY);
            values.put("_id", app.id);
            values.put("title", app.title.toString());
            Intent intent = app.getIntent();
            values.put("intent", intent.toUri(0));

            bulkValues.add(values);
        }

        if (bulkValues.size() > 0) {
            ContentValues[] bulkArray = new ContentValues[bulkValues.size()];
            AppSettings.getLauncherProvider().bulkInsert(bulkValues.toArray(bulkArray));
        }
    }

    /**
     * 批量存储应用项
     */
    private static void saveItemsWithId(ArrayList<ItemInfo> items, long id) {

        // An id of -1 gives each item the next cursor cell with container -100. A non-negative id
        // only sets the container and keeps the item's current cell. All rows go in one
        // bulkInsert.
        int length = items.size();
        ArrayList<ContentValues> bulkValues = new ArrayList<ContentValues>(length);
        for (int i = 0; i < length; i++) {
            ItemInfo app = items.get(i);

            ContentValues values = new ContentValues();
            if (id > -1) {
                app.container = (id);
            } else {
                app.container = (-100L);
                advanceCell();
                app.cellX = (currentCellX);
                app.cellY = (currentCellY);
                app.screen = (currentScreen);
            }
            app.id = AppSettings.getLauncherProvider().generateId();
            app.writeToValues(LauncherApplication.getAppContext(), values);
            ItemInfo.setCellPosition(values, app.cellX, app.cellY);
            values.put("_id", app.id);
            values.put("title", app.title.toString());
            Intent intent = app.getIntent();
            values.put("intent", intent.toUri(0));

            bulkValues.add(values);
        }

        if (bulkValues.size() > 0) {
            ContentValues[] bulkArray = new ContentValues[bulkValues.size()];
            AppSettings.getLauncherProvider().bulkInsert(bulkValues.toArray(bulkArray));
        }
    }

    /**
     * 过滤获取可启动的应用列表
     */
    public static ArrayList<AppEntry> getAllApps() {
        // Integer.MAX_VALUE means the appNum limit is never reached, so every app that is not
        // hidden is returned.
        return loadLauncherApps(Integer.MAX_VALUE);
    }

    /**
     * Packages flagged as system apps or as updated system apps are left out. The method returns
     * null, not an empty list, when the package manager reports no packages.
     */
    public static List<String> getNonSystemPackages(Context context) {
        List<String> result = null;
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if (packages != null && !packages.isEmpty()) {
            result = new ArrayList<String>();
            boolean isSysPkg = false;
            for (PackageInfo app : packages) {
                isSysPkg = (app.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                        || (app.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
                if (!isSysPkg && !TextUtils.isEmpty(app.packageName)) {
                    result.add(app.packageName);
                }
            }
        }
        return result;
    }

    /**
     * 功能描述：获取可启动的应用列表，每个用户最多取 maxNumApps 个。
     */
    public static ArrayList<AppEntry> loadLauncherApps(int maxNumApps) {
        // labelCache is shared between the sort comparator and each AppEntry, so every label is
        // looked up only once per call.
        HashMap<Object, CharSequence> labelCache = new HashMap<Object, CharSequence>();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<AppUserHandle> profiles = AppCatalog.getInstance(LauncherApplication.getAppContext()).getUserHandles();
        ArrayList<AppEntry> apps = new ArrayList<AppEntry>(42);
        AppRecordQuery appSettingQuery = AppRecordQuery.getInstance(LauncherApplication.getAppContext());

        int appNum = 0;
        for (AppUserHandle profile : profiles) {
            List<ActivityRecord> profileApps = appSettingQuery.query((String) null, profile);
            // This is a break, not a continue, so an empty or null list for one profile stops the
            // scan of all later profiles.
            if (profileApps == null || profileApps.isEmpty()) {
                break;
            }
            Collections.sort(profileApps, new AppOrderComparator(labelCache));
            for (int i = 0; i < profileApps.size(); ++i) {
                ActivityRecord appEntry = profileApps.get(i);
                if (LauncherModel.isHidden(appEntry)) {
                    continue;
                }
                apps.add(new AppEntry(LauncherApplication.getAppContext(), appEntry, profile, AppSettings.getInstance()
                        .getIconCache(), labelCache));
                ++appNum;
                if (appNum >= maxNumApps) {
                    break;
                }
            }
        }

        return apps;
    }

    /**
     * Top apps follow the order of the top list, and each name adds at most the first app with
     * that package, until maxTopApps apps are taken. When the string from v.h() equals one of the
     * two values tested and the matching package is installed, that package's app is given a slot.
     * At maxTopApps-1 matches it is appended as the last app if it has not yet been listed;
     * otherwise it is appended after the loop. Example: with maxTopApps 20, 19 list matches
     * without it are followed by it as the 20th.
     */
    private static ArrayList<ItemInfo> pickTopApps(ArrayList<AppEntry> mAllApps) {
        AppEntry maybeMorePop = null;
        boolean needNativeBrowser = false;
        String preloadPkg = android.support.v4.app.v.h();
        String pkg = "";
        if (!TextUtils.isEmpty(preloadPkg)) {
            if (preloadPkg.equals("mobomarketid") && DeviceInfo
                    .isPackageInstalled("com.baidu.androidstore")) {
                needNativeBrowser = true;
                pkg = "com.baidu.androidstore";
            } else if (preloadPkg.equals("mobomarket91") && DeviceInfo
                    .isPackageInstalled("com.dragon.android.mobomarket")) {
                needNativeBrowser = true;
                pkg = "com.dragon.android.mobomarket";
            }
        }
        boolean morePopAdded = false;

        ArrayList<AppEntry> added = new ArrayList<AppEntry>();
        ArrayList<ItemInfo> topApps = new ArrayList<ItemInfo>();
        ArrayList<String> names = loadTopListPackages();
        int appCount = 0;
        if (needNativeBrowser) {
            for (AppEntry entry : mAllApps) {
                if (entry.componentName == null) {
                    continue;
                }
                if (entry.componentName.getPackageName() == null) {
                    continue;
                }
                if (entry.componentName.getPackageName().equals(pkg)) {
                    maybeMorePop = entry;
                    break;
                }
            }
        }
        for (String component : names) {
            for (AppEntry entry : mAllApps) {
                if (entry.componentName == null) {
                    continue;
                }
                if (entry.componentName.getPackageName() == null) {
                    continue;
                }
                if (entry.componentName.getPackageName().equals(component)) {
                    topApps.add(entry);
                    added.add(entry);
                    appCount++;
                    if (needNativeBrowser && !morePopAdded
                            && entry.componentName.getPackageName().equals(pkg)) {
                        morePopAdded = true;
                    }
                    break;
                }
            }
            // appCount goes up by at most one per list name, so it reaches maxTopApps-1 before
            // maxTopApps, and this check runs first.
            if (appCount == maxTopApps - 1 && !morePopAdded && needNativeBrowser
                    && maybeMorePop != null) {
                topApps.add(maybeMorePop);
                added.add(maybeMorePop);
                morePopAdded = true;
                break;
            }
            if (appCount == maxTopApps) {
                break;
            }
        }
        if (needNativeBrowser && !morePopAdded && maybeMorePop != null) {
            topApps.add(maybeMorePop);
            added.add(maybeMorePop);
        }

        // The chosen apps are removed from the caller's list, which is how arrangeDefaultLayout
        // keeps them out of the groups.
        mAllApps.removeAll(added);
        return topApps;
    }

    /**
     * Each app is checked against the list entries in order. The first entry that matches its
     * package, and its class when one is given, adds the app. An entry with more than one slash
     * ends the scan of the list for that app.
     */
    private static ArrayList<ItemInfo> pickAppsInGroup(ArrayList<AppEntry> mAllApps, String fileName) {
        ArrayList<AppEntry> added = new ArrayList<AppEntry>();
        ArrayList<ItemInfo> out = new ArrayList<ItemInfo>();
        ArrayList<String> components = loadGroupList(fileName);
        for (AppEntry entry : mAllApps) {
            for (String component : components) {
                String cls = null;
                String pkg = component;
                if (component.contains("/")) {
                    String[] comps = component.split("/");
                    if (comps.length != 2) {
                        break;
                    }
                    pkg = comps[0];
                    cls = comps[1];
                }
                if (entry.componentName == null) {
                    continue;
                }
                if (entry.componentName.getPackageName() == null) {
                    continue;
                }
                if (entry.componentName.getPackageName().equals(pkg)) {
                    if (cls != null && entry.componentName.getClassName() != null
                            && !entry.componentName.getClassName().equals(cls)) {
                        continue;
                    }
                    out.add(entry);
                    added.add(entry);
                    break;
                }
            }
        }

        mAllApps.removeAll(added);
        return out;
    }

    /**
     * Apps with type 0 and the lowest flag bit clear are moved out of the given list and returned.
     */
    private static ArrayList<ItemInfo> pickUngroupedApps(ArrayList<AppEntry> apps) {
        ArrayList<AppEntry> added = new ArrayList<AppEntry>();
        ArrayList<ItemInfo> out = new ArrayList<ItemInfo>();
        for (AppEntry itemInfo : apps) {
            if (itemInfo.type == 0
                    && (itemInfo.flags & 1) == 0) {
                out.add(itemInfo);
                added.add(itemInfo);
            }
        }

        apps.removeAll(added);
        return out;
    }

    private static ArrayList<String> loadTopListPackages() {
        ArrayList<String> list = new ArrayList<String>();
        // The country-specific file "data/toplist_<country>" is used when it is not empty, and
        // otherwise the generic toplist file is used. Lines are trimmed and blank ones are
        // dropped.
        String mCountry = DeviceInfo.getCountry2();
        String toplist = android.support.v4.app.v.e(LauncherApplication.getAppContext(), "data/toplist_" + mCountry);
        if (TextUtils.isEmpty(toplist)) {
            toplist = android.support.v4.app.v.e(LauncherApplication.getAppContext(), "data/toplist");
        }

        for (String string2 : toplist.split("\n")) {
            String pkg = ((string2 == null) ? null : string2.trim());
            if (TextUtils.isEmpty(pkg)) {
                continue;
            }
            list.add(pkg);
        }

        return list;
    }

    public static ArrayList<String> loadClockList() {
        ArrayList<String> list = new ArrayList<String>();
        // The clock list is split into lines and trimmed, the same way as the top list, but it has
        // no country-specific file.
        String clocklist = android.support.v4.app.v.e(LauncherApplication.getAppContext(), "data/clocklist");

        for (String string2 : clocklist.split("\n")) {
            String pkg = ((string2 == null) ? null : string2.trim());
            if (TextUtils.isEmpty(pkg)) {
                continue;
            }
            list.add(pkg);
        }

        return list;
    }

    private static ArrayList<String> loadGroupList(String groupId) {
        ArrayList<String> list = new ArrayList<String>();
        String mCountry = groupId;
        // The file name is "data/group_" followed by groupId, and the result keeps the line order
        // that the placement helpers depend on.
        String toplist = android.support.v4.app.v.e(LauncherApplication.getAppContext(), "data/group_" + mCountry);

        for (String string2 : toplist.split("\n")) {
            String pkg = ((string2 == null) ? null : string2.trim());
            if (TextUtils.isEmpty(pkg)) {
                continue;
            }
            list.add(pkg);
        }

        return list;
    }

    public static boolean isHotseatItem(ItemInfo item) {
        // This is true only for a non-null item whose screen is 2.
        return item != null && item.screen == 2;
    }

    public static void saveGroupTitles(Context context) {
        // One title is stored for each AppCategory constant, keyed by its ordinal. The favourite
        // and Launcher.OTHER_GROUP_ID titles are not included.
        for (AppCategory type : AppCategory.values()) {
            String title = resolveGroupTitleRes(context, type);
            AppSettings.getLauncherProvider().saveGroupTitle(title, type.ordinal());
        }
    }

    public static boolean isFavoriteGroup(FolderInfo info) {
        if (info == null) {
            return false;
        }

        // The favourite category is the integer resolved from R.integer.default_integer, and a
        // null folder is never a favourite.
        final int favCategory = com.baidu.util.ColorUtil.getInteger(R.integer.default_integer);
        return info.category == favCategory;
    }

    public static boolean isFixedGroup(int groupId) {
        // Nine categories count as fixed. System, Other and the favourite id return false.
        return groupId == AppCategory.Social.ordinal() || groupId == AppCategory.Photos.ordinal()
                || groupId == AppCategory.Lifestyle.ordinal() || groupId == AppCategory.Media.ordinal()
                || groupId == AppCategory.NewsBooks.ordinal() || groupId == AppCategory.Shopping.ordinal()
                || groupId == AppCategory.Entertainment.ordinal() || groupId == AppCategory.Games.ordinal()
                || groupId == AppCategory.Tools.ordinal();
    }
}

/*
 * Singleton that runs the hidden-apps flow: a HiddenGesturePwdView guards a HiddenApps panel whose
 * entries live in a HiddenItemStore. HideGestureListener feeds two-finger scrolls into the
 * GestureCallback methods, which show the password view in an overlay container and swipe launcher
 * views along with it; PanelAnimatorListener and PanelRemoveRunnable then move it onto the drag
 * layer. loadAndShow reloads the store from the content provider when counts disagree, then places
 * the panel in the container or in the search bar's slot. The volatile state field gates
 * animations: during AUTOANIMATION, hide calls only reschedule resetRunnable and onGestureEnd does
 * nothing.
 */
package com.baidu.launcher.i18n.hideapps;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.FrameLayout;

import com.baidu.launcher.i18n.wallpaper.WallpaperBlurCache;
import com.baidu.util.PreferenceUtil;
import com.baidu.util.log.ErrorLogger;
import com.baidu.util.cache.PvAlarmScheduler;
import com.baidu.view.ViewUtil;
import com.duapps.dulauncher.AppEntry;
import com.duapps.dulauncher.AppInfo;
import com.duapps.dulauncher.DragLayer;
import com.duapps.dulauncher.DragLayer2;
import com.duapps.dulauncher.FolderInfo;
import com.duapps.dulauncher.HiddenApps;
import com.duapps.dulauncher.HideAppDropTarget;
import com.duapps.dulauncher.HiddenItemStore;
import com.duapps.dulauncher.HiddenItemWrapper;
import com.duapps.dulauncher.ItemInfo;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.LauncherUris;
import com.duapps.dulauncher.R;
import com.duapps.dulauncher.SearchDropTargetBar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class HideAppsManager implements GestureCallback {
    public static boolean sEnabled = false;
    /**
     * Static id-to-FolderInfo map shared by every caller of getItemMap; putItemMap replaces an
     * entry that has the same id, and clearAll empties it.
     */
    @SuppressLint("UseSparseArrays")
    private static HashMap<Long, FolderInfo> itemsById = new HashMap<Long, FolderInfo>(1);
    /**
     * Read only in PanelRemoveRunnable after a swipe: true re-shows the password view on the drag
     * layer, while false just marks the store inactive.
     */
    static AtomicBoolean sActive = new AtomicBoolean(true);
    /**
     * Built lazily by getInstance under the class lock.
     */
    private static HideAppsManager instance;
    /**
     * These four are filled by initViews, which the constructor hands to the launcher's
     * runOnUiThread; loadAndShow and addItem also create them when they are still null.
     */
    HiddenApps hiddenApps;
    HiddenItemStore itemList;
    ViewGroup container;
    HiddenGesturePwdView pwdView;
    /**
     * Set by showGesturePwd, and by replaceSearchBar when it moves the password view. It makes
     * animateGesture swipe the password view instead of the panel, is half of isGestureVisible,
     * and is cleared by access$3100 and reset.
     */
    boolean fromGesture = false;
    /**
     * The password view's mode last passed to showGesturePwd (0 checks the pattern, 1 sets one up).
     */
    short position = -1;
    private HideAppsAnimator panelAnimator;
    private ItemInfo listener;
    /**
     * Held only while active is true; setActive, reset and clearPendingItem drop it.
     */
    private FolderInfo pendingItem = null;
    private boolean active = false;
    /**
     * Written from gesture callbacks, animation end listeners and posted runnables.
     */
    volatile HideAppsState state = HideAppsState.NORMAL;
    /**
     * A single instance, so scheduleReset can remove an earlier posting of it before posting again
     * and reset can cancel it.
     */
    private Runnable resetRunnable = new ResetStateRunnable(this);

    /**
     * Lets LauncherInitRunnable call the private initViews.
     */
    static void access$3000(HideAppsManager manager, Launcher launcher) {
        manager.initViews(launcher);
    }

    // 参数不起作用，总是清除手势标记
    static boolean access$3100(HideAppsManager manager, boolean value) {
        manager.fromGesture = false;
        // Callers ignore this constant result.
        return false;
    }

    /**
     * Launcher.getInstance() must be non-null here, since runOnUiThread is called on it without a
     * check.
     */
    private HideAppsManager() {
        state = HideAppsState.NORMAL;
        Launcher lc = Launcher.getInstance();
        lc.runOnUiThread(new LauncherInitRunnable(this, lc));
    }

    /**
     * Builds each group only while its field is null, so repeat calls from loadAndShow keep the
     * existing views. The panel, store and animator are created together, and the panel is bound
     * to the new store at once. The overlay container gets a black background and no parent.
     */
    private synchronized void initViews(Launcher lc) {
        if (hiddenApps == null) {
            hiddenApps = HiddenApps.create(lc);
            itemList = new HiddenItemStore();
            panelAnimator = new HideAppsAnimator();
            hiddenApps.bindFolder(itemList);
        }
        if (container == null) {
            container = (ViewGroup) LayoutInflater.from(lc).inflate(R.layout.hiddenapps_panel, null);
            container.setBackgroundColor(Color.BLACK);
        }
        if (pwdView == null) {
            pwdView = HiddenGesturePwdView.inflate11(lc);
        }
    }

    /**
     * Double-checked creation: the outer null test avoids taking the lock once the instance
     * exists.
     */
    public static HideAppsManager getInstance() {
        if (instance == null) {
            synchronized (HideAppsManager.class) {
                if (instance == null) {
                    instance = new HideAppsManager();
                }
            }
        }
        return instance;
    }

    /**
     * With hover true, the password view goes inside the overlay container, which addContainer
     * appends to the drag layer's parent; with hover false, it goes straight onto the drag layer.
     * Each branch adds nothing when its target is already attached, so the repeated onGestureStart
     * calls of one gesture add the view only once. panelAnimator must already exist, so initViews
     * has to have run.
     */
    public final synchronized void showGesturePwd(final DragLayer views, final short pos, boolean hover) {
        fromGesture = true;
        panelAnimator.reset();
        // Kept so that PanelRemoveRunnable can re-show the view in the same mode after the swipe.
        position = pos;
        if (hover) {
            if (container.getParent() == null) {
                ViewUtil.removeFromParent(pwdView);
                container.addView(pwdView);
                addContainer(views, true);
                pwdView.updateMode(pos);
            }
        } else {
            if (pwdView.getParent() == null) {
                ViewUtil.removeFromParent(pwdView);
                views.addView(pwdView);
                resetTopMargin(pwdView);
                pwdView.updateMode(pos);
            }
        }
        // The blur is applied on every call, even when nothing was added.
        WallpaperBlurCache.getInstance().applyBlurBackground(pwdView, false);
    }

    /**
     * With end true, the container is appended after the drag layer in its parent and so draws on
     * top; with false, it is inserted at index 0, behind every sibling. Its params are then reset
     * to zero height, full width and no top margin, which requires the parent to supply
     * MarginLayoutParams.
     */
    private void addContainer(DragLayer views, boolean end) {
        final ViewGroup outer = (ViewGroup) views.getParent();
        ViewUtil.removeFromParent(container);
        if (end) {
            outer.addView(container);
        } else {
            outer.addView(container, 0);
        }
        final MarginLayoutParams params = (MarginLayoutParams) container.getLayoutParams();
        params.height = 0;
        params.width = LayoutParams.MATCH_PARENT;
        params.topMargin = 0;
        container.setLayoutParams(params);
    }

    /**
     * While an automatic animation runs, nothing fades: resetRunnable is just re-posted for 300 ms
     * so that state returns to NORMAL. Otherwise state becomes AUTOANIMATION, and
     * GesturePwdAnimListener detaches the view and restores NORMAL when the fade ends.
     */
    public final void hidePwdAnimated() {
        if (isAnimating()) {
            scheduleReset(300);
        } else {
            state = HideAppsState.AUTOANIMATION;
            HideAppsAnimator.fadeOut(pwdView, new GesturePwdAnimListener(this));
        }
    }

    /**
     * Same gate as hidePwdAnimated. Both views fade, but only the password fade has an end
     * listener, and HiddenAppsAnimListener does the whole teardown, including the panel's
     * onDetach.
     */
    public final void hideHiddenApps() {
        if (isAnimating()) {
            scheduleReset(300);
        } else {
            state = HideAppsState.AUTOANIMATION;
            HideAppsAnimator.fadeOut(hiddenApps, null);
            HideAppsAnimator.fadeOut(pwdView, new HiddenAppsAnimListener(this));
        }
    }

    private boolean isAnimating() {
        return state.ordinal() == HideAppsState.AUTOANIMATION.ordinal();
    }

    /**
     * Removing first means only the latest delay counts: calls at 0 ms and 100 ms, each with 300
     * ms, leave a single run at 400 ms. Without the panel there is no view to post on, so nothing
     * is scheduled.
     */
    private void scheduleReset(long delay) {
        if (hiddenApps != null) {
            hiddenApps.removeCallbacks(resetRunnable);
            hiddenApps.postDelayed(resetRunnable, delay);
        }
    }

    /**
     * Returns at once if the overlay container is already attached. Otherwise the panel is put
     * into the container, the container is inserted behind the drag layer, and the panel's first
     * child loses its top margin.
     */
    public final void showPanel(long delayMills) {
        if (container.getParent() != null) {
            return;
        }
        state = HideAppsState.AUTOANIMATION;
        final DragLayer views = Launcher.getInstance().getDragLayer();
        addContainer(views, false);
        hiddenApps.setAlpha(1f);
        ViewUtil.removeFromParent(hiddenApps);
        container.addView(hiddenApps);
        View cell = hiddenApps.getChildAt(0);
        WallpaperBlurCache.getInstance().applyBlurBackground(hiddenApps, false);
        MarginLayoutParams mlp = (MarginLayoutParams) cell.getLayoutParams();
        mlp.topMargin = 0;
        Launcher launcher = Launcher.getInstance();
        View openFolder = launcher.getOpenFolder();
        View[] animatedViews;
        // With a folder open, only the folder and the search bar move; otherwise the search bar,
        // hotseat, page indicator and bottom bar move.
        if (openFolder == null) {
            animatedViews = new View[]{ launcher.getSearchBarView(),
                launcher.getHotseatView(),
                launcher.getPageIndicatorView(),
                launcher.getBottomBarView() };
        } else {
            animatedViews = new View[]{ openFolder, launcher.getSearchBarView() };
        }
        HideAppsAnimator.playTransition(container, hiddenApps, animatedViews, views, delayMills, openFolder != null);
        // State goes back to NORMAL after delayMills, whatever length the transition itself has.
        scheduleReset(delayMills);
    }

    /**
     * Synchronized with initViews and showGesturePwd on this instance; the nested initViews call
     * re-enters the same lock.
     */
    public final synchronized void loadAndShow(DragLayer views, DragLayer2 dragger, boolean hover) {
        try {
            if (hiddenApps == null) {
                initViews(Launcher.getInstance());
            }
            if (itemList == null) {
                itemList = new HiddenItemStore();
            }
            // The reload below runs only when the id list is non-null and either the store's size
            // or the panel's item count differs from it. For example, five ids with five stored
            // items but four panel items still trigger a reload.
            int count = itemList.items.size();
            int childrenCount = hiddenApps.getItemCount();
            List<Long> ids = android.support.v4.app.v.c(LauncherApplication.getAppContext());
            // 存储或面板中的数量与数据库记录不一致时，从数据库重新读取
            if (ids != null && (childrenCount != ids.size() || count != ids.size())) {
                ArrayList<HiddenItemWrapper> newList = new ArrayList<HiddenItemWrapper>();
                Cursor c = null;
                try {
                    ContentResolver cr = LauncherApplication.getAppContext().getContentResolver();
                    // One placeholder per id, so three ids give "_id IN (?,?,?)", with the ids
                    // bound as selection arguments. Although the variable is named order, it is
                    // passed as the selection, and the sort order is null.
                    String order = "_id IN (" + TextUtils.join("," , Collections.nCopies(ids.size(), "?")) + ")" ;
                    String[] args = new String[ids.size()];
                    for (int i = 0; i < ids.size(); i++) {
                        args[i] = String.valueOf(ids.get(i));
                    }
                    c = cr.query(LauncherUris.CONTENT_URI, null, order, args, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (c != null) {
                    // Column indices are resolved once before the loop; a missing column throws to
                    // the outer catch.
                    final int idIndex = c.getColumnIndexOrThrow("_id");
                    final int intentIndex = c.getColumnIndexOrThrow("intent");
                    final int titleIndex = c.getColumnIndexOrThrow("title");
                    final int containerIndex = c.getColumnIndexOrThrow("container");
                    final int itemTypeIndex = c.getColumnIndexOrThrow("itemType");
                    final int screenIndex = c.getColumnIndexOrThrow("screen");
                    final int cellXIndex = c.getColumnIndexOrThrow("cellX");
                    final int cellYIndex = c.getColumnIndexOrThrow("cellY");
                    final int spanXIndex = c.getColumnIndexOrThrow("spanX");
                    final int spanYIndex = c.getColumnIndexOrThrow("spanY");
                    final int categoryIndex = c.getColumnIndexOrThrow("category");
                    final int visitIndex = c.getColumnIndexOrThrow("visit");
                    final int nailIndex = c.getColumnIndexOrThrow("nail");
                    while (c.moveToNext()) {
                        AppInfo appInfo;
                        appInfo = new AppInfo();
                        appInfo.id = c.getLong(idIndex);
                        // A bad intent URI is logged, and the row is still added without a parsed
                        // intent.
                        try {
                            appInfo.intent = Intent.parseUri(c.getString(intentIndex), 0);
                        } catch (Exception e) {
                            ErrorLogger.logError("intent :" + appInfo.intent);
                            e.printStackTrace();
                        }
                        appInfo.title = c.getString(titleIndex);
                        appInfo.container = c.getInt(containerIndex);
                        appInfo.itemType = c.getInt(itemTypeIndex);
                        appInfo.screen =c.getInt(screenIndex);
                        appInfo.cellX = c.getInt(cellXIndex);
                        appInfo.cellY = c.getInt(cellYIndex);
                        appInfo.spanX = c.getInt(spanXIndex);
                        appInfo.spanY = c.getInt(spanYIndex);
                        appInfo.category = c.getInt(categoryIndex);
                        appInfo.visit = c.getInt(visitIndex);
                        // The key comes from the title, so a null title throws here and the outer
                        // catch ends the reload before the store is touched.
                        appInfo.key = AppInfo.computeKey(appInfo.title.toString());
                        // Only a stored value of 1 means nailed.
                        appInfo.nail = c.getInt(nailIndex) == 1;
                        HiddenItemWrapper wrapper = new HiddenItemWrapper(appInfo);
                        newList.add(wrapper);
                    }
                }
                if (c != null) {
                    try {
                        c.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // An empty result never clears anything, so a query that failed or matched no rows
                // keeps the old items and cell views.
                if (newList.size() > 0) {
                    if (itemList != null) {
                        itemList.clear();
                    }
                    if ((hiddenApps != null) && (hiddenApps.getCellLayout() != null)) {
                        hiddenApps.getCellLayout().removeAllViews();
                    }
                    for (HiddenItemWrapper wrapper1 : newList) {
                        if (itemList != null) {
                            itemList.add(wrapper1);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These steps run even after the reload threw, and they need hiddenApps and panelAnimator
        // from initViews.
        hiddenApps.setDragController(dragger);
        hiddenApps.setup(Launcher.getInstance());
        hiddenApps.searchBarEnabled = false;
        // isPanelVisible needs this flag as well as an attached panel.
        itemList.active = true;
        panelAnimator.reset();
        if (hover) {
            // Hover mode places the panel inside the overlay container above the drag layer, with
            // its first child's top margin cleared.
            if (container.getParent() == null) {
                ViewUtil.removeFromParent(hiddenApps);
                container.addView(hiddenApps);
                addContainer(views, true);
                resetTopMargin(hiddenApps);
                MarginLayoutParams mlp = (MarginLayoutParams) hiddenApps.getChildAt(0).getLayoutParams();
                mlp.topMargin = 0;
            }
        } else {
            // The store is rebound to the panel only while the panel reports a long press as
            // active.
            if (hiddenApps.isLongPressActive()) {
                hiddenApps.bindFolder(itemList);
            }
            ViewUtil.removeFromParent(hiddenApps);
            if (hiddenApps.getParent() == null) {
                // The panel takes the search bar's slot on the drag layer and is registered as a
                // drop target ahead of the hide-app target.
                replaceSearchBar(views, hiddenApps);
                insertAppsPanel(dragger, hiddenApps);
                hiddenApps.postRefresh();
            }
        }
        WallpaperBlurCache.getInstance().applyBlurBackground(hiddenApps, false);
    }

    public final View getPwdView() {
        return pwdView;
    }

    /**
     * The swipe moves the password view when it was shown by a gesture, and the panel otherwise.
     * Only the final swipe, with up true, gets a PanelAnimatorListener to restore the moved views
     * and state; moves pass null.
     */
    private void animateGesture(float delta, boolean up) {
        Launcher launcher = Launcher.getInstance();
        final View[] animatedViews = { launcher.getSearchBarView(),
                launcher.getHotseatView(),
                launcher.getPageIndicatorView(),
                launcher.getBottomBarView() };
        final ViewGroup topView = fromGesture ? (ViewGroup) pwdView : hiddenApps;
        PanelAnimatorListener listener = (up ? new PanelAnimatorListener(this, animatedViews) : null);
        panelAnimator.animateSwipe(topView, animatedViews, container, delta, up, listener);
    }

    /**
     * Same gate as hidePwdAnimated. The panel fades, and 300 ms later HideAppsResetRunnable
     * detaches it and restores NORMAL. new Handler() binds to the calling thread's Looper, so this
     * must run on a thread that has one.
     */
    public final void hideHiddenAppsDelayed() {
        if (isAnimating()) {
            scheduleReset(300);
        } else {
            state = HideAppsState.AUTOANIMATION;
            HideAppsAnimator.fadeOut(hiddenApps, null);
            new Handler().postDelayed(new HideAppsResetRunnable(this), 300);
        }
    }

    /**
     * Acts on the first SearchDropTargetBar child of the drag layer: that bar is removed and
     * handed to the panel, which is then added to the drag layer. Without such a child nothing
     * changes. Returning right after the removal keeps the loop from using a stale child count.
     */
    private void replaceSearchBar(DragLayer views, HiddenApps apps) {
        for (int i = 0, sz = views.getChildCount(); i < sz; i++) {
            final View view = views.getChildAt(i);
            if (view instanceof SearchDropTargetBar) {
                views.removeView(view);
                apps.attachSearchBar((SearchDropTargetBar) view);
                ViewUtil.removeFromParent(apps);
                views.addView(apps);
                // The new instance is discarded; onGestureStart uses the same sequence before
                // calling isPatternEmpty.
                new PatternStore(LauncherApplication.getAppContext());
                // pwd_guide defaults to true and this branch writes false, so the branch runs at
                // most once while a pattern exists and the preference stays false.
                boolean hasGuided = PreferenceUtil.getBooleanWithDefault("pwd_guide", true);
                if (!PatternStore.isPatternEmpty() && hasGuided) {
                    // After a check the password view is still on the layer: it moves above the panel.
                    ViewUtil.removeFromParent(pwdView);
                    views.addView(pwdView);
                    pwdView.setAlpha(1f);
                    resetTopMargin(pwdView);
                    WallpaperBlurCache.getInstance().applyBlurBackground(pwdView, false);
                    fromGesture = true;
                    PreferenceUtil.putBoolean("pwd_guide", false);
                }
                resetTopMargin(apps);
                return;
            }
        }
    }

    /**
     * Throws ClassCastException unless the view already holds FrameLayout.LayoutParams, that is,
     * unless it was added to a parent that supplies them.
     */
    private static void resetTopMargin(View target) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) target.getLayoutParams();
        params.topMargin = 0;
        target.setLayoutParams(params);
    }

    /**
     * Inserts the panel just before the first HideAppDropTarget: targets [A, HideAppDropTarget, B]
     * give index 1, and the list becomes [A, panel, HideAppDropTarget, B]. With no such target,
     * index stays at the list size and addDropTarget appends. Nothing happens without a controller
     * or a target list.
     */
    private static void insertAppsPanel(DragLayer2 dragger, HiddenApps apps) {
        if ((null == dragger) || (dragger.getDropTargets() == null)) {
            return;
        }
        int index = dragger.getDropTargets().size();
        for (int i = 0, sz = dragger.getDropTargets().size(); i < sz; i++) {
            if (dragger.getDropTargets().get(i) instanceof HideAppDropTarget) {
                index = i;
                break;
            }
        }
        if (index == -1 || index >= dragger.getDropTargets().size()) {
            dragger.addDropTarget(apps);
        } else {
            dragger.getDropTargets().add(index, apps);
        }
    }

    /**
     * Never returns null: without a store, an empty list is returned.
     */
    public final Collection<AppInfo> getHiddenItems() {
        if (itemList != null) {
            return itemList.getAppInfos();
        } else {
            return new ArrayList<AppInfo>(0);
        }
    }

    /**
     * Clears whatever is pending; the argument is not compared.
     */
    public final void clearPendingItem(FolderInfo item) {
        pendingItem = null;
    }

    public final FolderInfo getPendingItem() {
        return pendingItem;
    }

    /**
     * Any pending item is dropped on every call, whether active is set true or false.
     */
    public final void setActive(boolean a) {
        active = a;
        pendingItem = null;
    }

    public final void deactivate() {
        active = false;
    }

    public final boolean isActive() {
        return active;
    }

    /**
     * Ignored while inactive, so setActive(true) must come first.
     */
    public final void setPendingItem(FolderInfo item) {
        if (active) {
            pendingItem = item;
        }
    }

    /**
     * Data is cleared at once on the calling thread, but the panel's views are removed later on
     * the UI thread through ClearPanelRunnable; without a launcher instance the views stay.
     */
    public final void clearAll() {
        if (itemsById != null) {
            itemsById.clear();
        }
        if (itemList != null) {
            itemList.clear();
        }
        final Launcher launcher = Launcher.getInstance();
        if (hiddenApps != null && launcher != null) {
            launcher.runOnUiThread(new ClearPanelRunnable(this));
        }
    }

    /**
     * Order matters: the hide calls start fades, then resetRunnable is cancelled and state is
     * forced to NORMAL at once. When both views are visible, hidePwdAnimated has already set
     * AUTOANIMATION, so hideHiddenAppsDelayed only posts a reset that the next step removes, and
     * the panel does not fade here.
     */
    public final void reset() {
        if (isGestureVisible()) {
            hidePwdAnimated();
        }
        if (isPanelVisible()) {
            hideHiddenAppsDelayed();
        }
        if (hiddenApps != null) {
            hiddenApps.removeCallbacks(resetRunnable);
        }
        state = HideAppsState.NORMAL;
        if (itemList != null) {
            itemList.active = false;
        }
        fromGesture = false;
        listener = null;
        setActive(false);
        pendingItem = null;
    }

    /**
     * True only while the view came from a gesture and still has a parent.
     */
    public final boolean isGestureVisible() {
        return fromGesture && isAttached(pwdView);
    }

    private static boolean isAttached(View v) {
        return v != null && v.getParent() != null;
    }

    /**
     * An attached panel alone is not enough: the store must also be active, which loadAndShow sets
     * and the hide paths clear.
     */
    public final boolean isPanelVisible() {
        return itemList != null && itemList.active && isAttached(hiddenApps);
    }

    /**
     * Both lookups answer false while no store exists.
     */
    public final boolean containsId(int id) {
        return itemList == null ? false : itemList.containsId(id);
    }

    public final boolean containsApp(AppEntry appEntry) {
        return itemList == null ? false : itemList.containsApp(appEntry);
    }

    public static void putItemMap(FolderInfo info) {
        itemsById.put(info.id, info);
    }

    public static void removeItemMap(FolderInfo info) {
        itemsById.remove(info.id);
    }

    public static HashMap<Long, FolderInfo> getItemMap() {
        return itemsById;
    }

    public final void setListener(ItemInfo lis) {
        listener = lis;
    }

    public final ItemInfo getListener() {
        return listener;
    }

    /**
     * Removes the store's entry with this key; an unknown key or a missing store does nothing.
     */
    public final void removeByKey(String key) {
        AppInfo info = null;
        if (itemList != null) {
            HiddenItemWrapper wrapper = itemList.findByKey(key);
            info = wrapper == null ? null : wrapper.appInfo;
        }
        if (info != null) {
            removeItem(info);
        }
    }

    /**
     * Looks up each entry by its component's package name and refreshes matched hidden items in
     * the panel, skipping unmatched entries. A match requires hiddenApps to exist.
     */
    public final void updateFromApps(ArrayList<AppEntry> apps) {
        for (AppEntry entry : apps) {
            String key = entry.getComponent().getPackageName();
            AppInfo info = null;
            if (itemList != null) {
                HiddenItemWrapper wrapper = itemList.findByKey(key);
                info = wrapper == null ? null : wrapper.appInfo;
            }
            if (info != null) {
                hiddenApps.updateItemInfo(info, entry);
            }
        }
    }

    /**
     * HideGestureListener calls this on every two-finger scroll until a view shows. With no
     * pattern, the view sets one up (mode 1) and "1" is sent; otherwise it checks the stored one
     * (mode 0) and "0" is sent.
     */
    @Override
    public final void onGestureStart() {
        final Launcher lc = Launcher.getInstance();
        if (lc != null) {
            // PREPARE lasts until the first move sets GESTURE.
            state = HideAppsState.PREPARE;
            new PatternStore(LauncherApplication.getAppContext());
            // 如果没有设置密码，显示设置密码view
            if (PatternStore.isPatternEmpty()) {
                getInstance().showGesturePwd(lc.getDragLayer(), (short) 1, true);
                PvAlarmScheduler.getInstance();
                PvAlarmScheduler.sendEvent("140002", "1");
            } else {
                getInstance().showGesturePwd(lc.getDragLayer(), (short) 0, true);
                PvAlarmScheduler.getInstance();
                PvAlarmScheduler.sendEvent("140002", "0");
            }
        }
    }

    /**
     * Each move sets GESTURE, even during an automatic animation, and drags by the raw delta with
     * no end listener.
     */
    @Override
    public final void onGestureMove(float distance) {
        state = HideAppsState.GESTURE;
        HideAppsManager.getInstance().animateGesture(distance, false);
    }

    /**
     * Skipped while an automatic animation runs; otherwise AUTOANIMATION holds until
     * PanelAnimatorListener sets NORMAL at the end of the swipe.
     */
    @Override
    public final void onGestureEnd (float distance) {
        if (!isAnimating()) {
            state = HideAppsState.AUTOANIMATION;
            HideAppsManager.getInstance().animateGesture(distance, true);
        }
    }

    /**
     * Creates and binds a store on first use, so items can be added before loadAndShow runs.
     */
    public final void addItem(AppInfo info) {
        if (itemList == null) {
            itemList = new HiddenItemStore();
            if (hiddenApps != null) {
                hiddenApps.bindFolder(itemList);
            }
        }
        HiddenItemWrapper wrapper = new HiddenItemWrapper(info);
        itemList.add(wrapper);
    }

    public final void removeItem(AppInfo info) {
        if (itemList != null) {
            itemList.remove(info);
        }
    }
}

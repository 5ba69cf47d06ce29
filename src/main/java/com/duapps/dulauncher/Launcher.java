/*
 * The home-screen activity. onCreate builds the drag layer, workspace pages, dock, all-apps view
 * and drop targets around one drag controller, then asks the shared LauncherModel to load, unless
 * restored state defers that load to onResume. The model answers through the LauncherCallbacks
 * methods, startBinding first and finishBindingItems last. workspaceLoading stays true in between,
 * which blocks the options menu, long presses and folder taps. Taps land in onClick, which
 * launches apps through launchItem or toggles folders through openItem and openFolder. Picker and
 * dialog results come back through onActivityResult to ShortcutHandler, using pendingAddInfo. The
 * static instance and created fields keep one live activity per process, while the static folders
 * map, grid sizes and preferences outlive any single instance.
 */
package com.duapps.dulauncher;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.SearchManager;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Point;
import android.graphics.Canvas;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemProperties;
import android.support.v4.app.FragmentActivity;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.method.TextKeyListener;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.daldato.common.toolbox.v2.ToolData;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;
import com.duapps.dulauncher.activity.LauncherSettingsActivity;
import com.duapps.dulauncher.activity.FeedbackDialog;
import com.duapps.dulauncher.activity.AppSelectorActivity;
import com.duapps.dulauncher.activity.DXActivityPicker;
import com.duapps.dulauncher.folder.UserFolderIcon;
import com.duapps.dulauncher.LauncherModel;
import com.duapps.dulauncher.LauncherProvider;
import com.duapps.dulauncher.screenmanager.ScreenManager;
import com.duapps.dulauncher.CellLayout;
import com.duapps.dulauncher.view.CustomIconMenuView;
import com.duapps.dulauncher.view.DeleteZone;
import com.duapps.dulauncher.DragLayer;
import com.duapps.dulauncher.Folder;
import com.duapps.dulauncher.view.FolderIcon;
import com.duapps.dulauncher.view.LiveFolder;
import com.duapps.dulauncher.view.RecentInstallFolder;
import com.duapps.dulauncher.view.ScreenIndicator;
import com.duapps.dulauncher.view.UserFolder;
import com.duapps.dulauncher.Workspace;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StatusBarCache;
import com.duapps.dulauncher.DebugConfig;
import unnamed.DeviceUtils;
import unnamed.LauncherHandler;
import unnamed.PostLoadTask;
import unnamed.PreloadThread;
import unnamed.ThemeWallpaperTask;
import unnamed.WallpaperListener;
import unnamed.ConnectivityReceiver;
import unnamed.LocaleTask;
import unnamed.SavePrefsTask;
import unnamed.OnStartTask;
import unnamed.OnStopTask;
import unnamed.BottomBarLongClickListener;
import unnamed.MenuCallback;
import unnamed.SettingsObserver;
import unnamed.CloseDialogsReceiver;
import unnamed.AddItemDialog;
import unnamed.AppDrawerShortcutReceiver;
import unnamed.LauncherPreferences;
import unnamed.RenameFolderDialog;
import unnamed.ScreenStateReceiver;
import com.duapps.dulauncher.ScreenOverlay;
import com.duapps.dulauncher.IconDrawable;
import com.duapps.dulauncher.DragController;
import com.duapps.dulauncher.Dragable;
import unnamed.ShortcutHandler;
import com.duapps.dulauncher.IconCache;
import com.duapps.dulauncher.LauncherListener;
import com.duapps.dulauncher.FolderInfo;
import com.duapps.dulauncher.ExtraItemData;
import com.duapps.dulauncher.ItemInfo;
import com.duapps.dulauncher.WidgetItemData;
import com.duapps.dulauncher.AppInfo;
import com.duapps.dulauncher.RecentFolderInfo;
import com.duapps.dulauncher.LauncherCallbacks;
import com.duapps.dulauncher.CellLayoutSpec;
import unnamed.WallpaperHelper;
import unnamed.EventKeys;
import unnamed.EventTracker;
import com.baidu.util.PreferenceUtil;
import com.baidu.launcher.i18n.transition.effect.TransitionEffect;
import com.baidu.launcher.i18n.theme.ThemeManager;
import com.baidu.launcher.i18n.browser.BrowserPopupManager;
import unnamed.ThemeResources;
import unnamed.SelfUpdater;
import unnamed.AllAppsView;
import com.duapps.dulauncher.CellLayout.CellInfo;
import unnamed.ViewCache;
import unnamed.WidgetHost;
import unnamed.WindowHelper;
import unnamed.StatisticsAgent;
import unnamed.EventReporter;
import unnamed.PreferenceStore;
import unnamed.CrashReporter;
import unnamed.ManageAppsIntents;
import unnamed.ReflectionUtil;
import unnamed.BackgroundExecutor;
import com.baidu.util.ToastHelper;
import unnamed.FlingHelper;
import unnamed.UpdateInfo;
import android.support.v4.app.FragmentManager;
import unnamed.ToolboxReporter;
import unnamed.ToolboxEvent;

/**
 * Serves as the model's callback target, as the click listener of every item view that
 * createItemView builds, and as the long-click listener of the workspace that setupViews
 * registers.
 */
public final class Launcher extends FragmentActivity implements LauncherCallbacks,
        View.OnClickListener, View.OnLongClickListener,
        com.baidu.launcher.i18n.folder.recommendapp.ReferViewListener {

    /**
     * Copied from the model's grid in onCreate, so other classes can read the grid size without an
     * instance. Both stay 0 until the first instance has run onCreate.
     */
    public static int cellLayoutWidthAxis = 0;
    public static int cellLayoutHeightAxis = 0;
    /**
     * Guards bindingStage, which getBindingStage and setBindingStage read and write under this
     * lock so that any thread sees the latest stage. The stage starts at 1.
     */
    private static final Object lock = new Object();
    private static int bindingStage = 1;
    /**
     * The locale, mcc and mnc last saved to the launcher.preferences file. While this is null,
     * checkLocaleChange runs LocaleTask instead of comparing, and setLauncherPreferences fills it.
     */
    private static LauncherPreferences launcherPrefs = null;
    /**
     * Folder infos keyed by id (a boxed Long). bindFolders replaces the whole map, startBinding
     * empties it, and finishBindingItems and fileNewApps read it. Because it is static, it
     * outlives an activity that is finished and recreated in the same process.
     */
    public static HashMap folders = new HashMap();
    /** The category of the apps that fit no other category. */
    public static final int OTHER_GROUP_ID = AppCategory.Other.ordinal();
    /** The category of the special group folder: the games folder. */
    public static final int specialCategory = AppCategory.Games.ordinal();
    /** Where a group folder was tapped: its folder opens from there. */
    public final int[] openLocation = new int[2];
    /** Shows where the keyboard focus is on the home screen; none is set. */
    public View.OnFocusChangeListener focusHandler;

    /**
     * Set only by the first instance in onCreate, and cleared in onDestroy only when the instance
     * being destroyed is this one. A later instance that is finished at once never replaces it.
     */
    public static Launcher instance = null;

    /** The running launcher, or null when none is. */
    public static Launcher getInstance() {
        return instance;
    }

    /**
     * Narrows the page index to short. Indexes above 32767 would wrap, far beyond any page count a
     * workspace holds.
     */
    public short getCurrentPage() {
        return (short) getCurrentScreen();
    }

    public View getRootContentView() {
        return findViewById(android.R.id.content);
    }

    /** What the home screen shows now, drawn into a new bitmap; null before it has been laid out. */
    public Bitmap getSnapshotBitmap() {
        // The root must have been laid out. Before that its size is 0, and Bitmap.createBitmap
        // would throw for a zero width or height.
        View root = getRootContentView();
        if (root == null || root.getWidth() <= 0 || root.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 takes 4 bytes per pixel. A 1080x1920 root gives 1080*1920*4 = 8,294,400 bytes,
        // and the caller owns the bitmap and its memory.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    public View getHotseatView() {
        return dockbar;
    }

    public View getPageIndicatorView() {
        return screenIndicator;
    }

    public View getBottomBarView() {
        return bottomBar;
    }

    /** The drag layer's search bar, or null when it is not on the home screen. */
    public View getSearchBarView() {
        // Only direct children of the drag layer are scanned, and the first SearchDropTargetBar
        // found wins. setupViews casts this result without a null check, so the launcher layout
        // must hold such a bar at this level.
        for (int i = 0; i < dragLayer.getChildCount(); i++) {
            if (dragLayer.getChildAt(i) instanceof SearchDropTargetBar) {
                return dragLayer.getChildAt(i);
            }
        }
        return null;
    }

    /** Whether the home screen shows its search bar. */
    public boolean isSearchBarVisible() {
        View bar = getSearchBarView();
        // A missing bar counts as not visible, so callers never see a null cast here.
        return bar != null && ((SearchDropTargetBar) bar).isSearchBarVisible();
    }

    /** The hot word the search bar shows now. */
    public void setHotWord(String word) {
        hotWord = word;
    }

    /** The folder open on the workspace, or null. */
    public View getOpenFolder() {
        // Delegates to the workspace, so it may be called only after setupViews has assigned the
        // workspace.
        return workspace.getOpenFolder();
    }

    public View getContainerView() {
        return dragLayer;
    }

    /** FolderInfo.type of a plain folder. */
    public static final int ITEM_TYPE_FOLDER = 2;
    /** FolderInfo.folderType of the game folder, which the folder pager keeps while it is empty. */
    public static final int gameFolderType = specialCategory;
    /** The folder icons and smart folders on the home screen; the folder pager pages through them. */
    public final ArrayList<com.duapps.dulauncher.FolderIcon> folderIcons = new ArrayList<com.duapps.dulauncher.FolderIcon>();
    /** The group folders on the home screen (updateGroupFolders). */
    public final ArrayList<GroupFolder> groupFolders = new ArrayList<GroupFolder>();
    /** The folders the folder pager shows now. */
    private final ArrayList<Folder> pagerFolders = new ArrayList<Folder>();

    /** The folder icon on the home screen that shows the folder of this id, or null. */
    public com.duapps.dulauncher.FolderIcon findFolderIcon(long folderId) {
        // Linear scan over the list that updateGroupFolders rebuilds. Icons without a FolderInfo
        // are skipped, and the first icon whose info id matches is returned.
        for (com.duapps.dulauncher.FolderIcon icon : folderIcons) {
            if (icon.getFolderInfo() != null && icon.getFolderInfo().id == folderId) {
                return icon;
            }
        }
        return null;
    }

    /** The group folder on the home screen that shows this folder, or null. */
    public GroupFolder getFolder(FolderInfo info) {
        for (GroupFolder folder : groupFolders) {
            // Compares by identity, not equals. The argument must be the very FolderInfo object
            // the group folder holds; an equal copy loaded separately is not found.
            if (folder.getFolderInfo() == info) {
                return folder;
            }
        }
        return null;
    }

    /**
     * Inflated on the first showFolder and then reused for every folder. It sits in the drag layer
     * only while shown, and closeOpenFolder takes it out again.
     */
    private com.baidu.launcher.i18n.folder.BdIntegrateFolder integrateFolder;

    /** Opens the full-screen folder pager on the folder. */
    public void showFolder(FolderInfo info) {
        // Lazy inflation: the pager costs nothing until the first folder is opened full-screen.
        if (integrateFolder == null) {
            integrateFolder = com.baidu.launcher.i18n.folder.BdIntegrateFolder.inflate13(this);
        }
        // The folder is set before refresh so that refresh draws the requested folder, not the one
        // shown last.
        integrateFolder.setCurrentFolder(info);
        // ViewGroup.addView throws IllegalStateException for a child that already has a parent, so
        // the pager is added only when it is detached, for example on a second showFolder without
        // a close in between.
        if (integrateFolder.getParent() == null) {
            dragLayer.addView(integrateFolder);
        }
        integrateFolder.refresh();
        integrateFolder.onFolderShown();
    }

    public void setOpenFolder(Folder folder) {
        // Null is ignored, and a folder already in the list is not added twice, so one
        // removeOpenFolder call always takes it out fully.
        if (folder != null && !pagerFolders.contains(folder)) {
            pagerFolders.add(folder);
        }
    }

    public void removeOpenFolder(Folder folder) {
        pagerFolders.remove(folder);
    }

    /** Folders show recommended apps while the folder ad slot (sachet 1013) is on. */
    public static boolean isRecommendEnabled() {
        // A missing slot configuration means no recommendations, never an exception.
        com.baidu.launcher.i18n.mobula.PidConfig config =
                com.baidu.launcher.i18n.mobula.PidConfigManager.getInstance().getPidConfig("1013");
        return config != null && config.isAdShow();
    }

    public boolean isGameFasterEnabled() {
        // Defaults to on when the preference has never been written.
        return PreferenceUtil.getBooleanWithDefault("game_faster_enabled", true);
    }

    public String formatMemorySize(float bytes) {
        // The cast drops any fraction of a byte; 1536.9f is formatted as 1536 bytes.
        return android.text.format.Formatter.formatShortFileSize(this, (long) bytes);
    }

    /** Overlays over the home screen that are showing: the category overlay, the uninstall tips. */
    public boolean appCategoryVisible;
    public boolean uninstallTipsShowing;
    /** A recommended app was tapped and its store link is still being resolved. */
    public boolean recommendAppPending;

    /** Counts a request of the recommendation slot; the slot's request and daily show limits decide. */
    public boolean canShowCategory(int category, com.baidu.launcher.i18n.mobula.PidConfig config, boolean countRequest) {
        // The request is counted before the check, so a call with countRequest true counts even
        // when the result is false. The returned value depends only on config.isAdShow.
        if (countRequest) {
            com.baidu.launcher.i18n.mobula.AdViewHolder.incrementRequestTimes(config.getN());
        }
        return config.isAdShow();
    }

    /** Asks the ad SDK for the ad of a category's recommendations, when the slot allows one now. */
    public void loadAd(int category, com.baidu.launcher.i18n.mobula.PidConfig config, boolean countRequest) {
        // TextUtils.isDigitsOnly returns true for an empty string, so the separate isEmpty check
        // is what keeps Integer.parseInt from throwing on an empty placement id.
        if (canShowCategory(category, config, countRequest) && android.text.TextUtils.isDigitsOnly(config.getB())
                && !android.text.TextUtils.isEmpty(config.getB())) {
            // The ad SDK is set up right before the first ad object is built, because initServices
            // may not have run yet in this process.
            LauncherApplication.initMobula();
            new com.duapps.ad.DuNativeAd(this, Integer.parseInt(config.getB()), 1).load();
        }
    }

    /** A recommended app was tapped: its store page opens once its link resolves. */
    @Override
    public void onShowReferView(com.baidu.launcher.i18n.folder.recommendapp.RecommendAppItem item, String source) {
        // The flag is raised before openReferView, so it is already set while the link resolves.
        // onHideReferView clears it.
        recommendAppPending = true;
        com.baidu.launcher.i18n.folder.recommendapp.RecommendAppManager.getInstance().openReferView(this, item, source, this);
    }

    @Override
    public void onHideReferView() {
        recommendAppPending = false;
    }

    /** The hidden-apps guide left the screen: the home screen takes the focus back. */
    public void onHiddenGuideDetached() {
        // The workspace is null before setupViews, and a guide detaching that early is ignored.
        if (workspace != null) {
            workspace.requestFocus();
        }
    }

    /** The hidden-apps guide closed without the app being restored: the hidden-apps panel closes too. */
    public void onHideAppsGuideClosed() {
        com.baidu.launcher.i18n.hideapps.HideAppsManager manager = com.baidu.launcher.i18n.hideapps.HideAppsManager.getInstance();
        // Hides the panel only when it shows, so a second close does nothing.
        if (manager.isPanelVisible()) {
            manager.hideHiddenApps();
        }
    }

    /** The hidden-apps gesture starts only on the loaded home screen with no folder open. */
    public boolean canStartGesture() {
        // workspaceLoading is true from construction until finishBindingItems, so no gesture
        // starts during the first load or any reload.
        return !workspaceLoading && workspace.getOpenFolder() == null;
    }

    /** Turns two-finger swipes on the home screen into the hidden-apps gesture. */
    private android.view.GestureDetector hideGestureDetector;
    private com.baidu.launcher.i18n.hideapps.HideGestureListener hideGestureListener;

    /** Every touch of the home screen; the lifted fingers end the hidden-apps gesture. */
    public void onWorkspaceTouch(MotionEvent ev) {
        // Detector and listener are built on the first touch and kept. The detector holds the
        // listener, so both share one gesture state.
        if (hideGestureDetector == null) {
            hideGestureListener = new com.baidu.launcher.i18n.hideapps.HideGestureListener(this);
            hideGestureDetector = new android.view.GestureDetector(this, hideGestureListener);
        }
        hideGestureDetector.onTouchEvent(ev);
        // getActionMasked drops the pointer index, so only the last finger going up (ACTION_UP) or
        // a cancel ends the gesture. ACTION_POINTER_UP for one finger of two does not.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            hideGestureListener.finishGesture();
        }
    }
    public static boolean debugEnabled = false;
    /** How long an action posted with a screen snap waits, so that it runs once the snap is done. */
    static final int pageSnapDelay = 300;
    /** Whether the last screenshot of the home screen was written to the wallpaper preview file. */
    static boolean previewSaved;

    /**
     * These three are created with the activity but registered only by the instance that runs the
     * full onCreate. onDestroy returns before unregistering them on an instance that never
     * registered them.
     */
    private final BroadcastReceiver closeDialogsReceiver = new CloseDialogsReceiver(this, null);
    private final BroadcastReceiver appDrawerShortcutReceiver = new AppDrawerShortcutReceiver(this, null);
    private final ContentObserver settingsObserver = new SettingsObserver(this);
    public final int[] locationBuffer = new int[2];
    /**
     * Volatile and static, so a second activity created in the same process sees that one already
     * runs. onDestroy resets it only in the instance that owns the instance field.
     */
    private static volatile boolean created = false;
    /**
     * Set by restoreState when a pending add or a folder rename was saved. onCreate then skips the
     * loader, and onResume starts it and clears the flag.
     */
    public boolean restoring;
    /**
     * The bundle passed to onCreate. finishBindingItems reopens the saved folders from it once
     * items are bound and then sets it to null, so the reopening happens once.
     */
    public Bundle savedState;
    public LayoutInflater inflater;
    public ShortcutHandler shortcutHandler;
    /**
     * The cell an item is being added to. showAddItemDialog or restoreState sets it, and
     * onActivityResult hands it to ShortcutHandler; a RESULT_OK result with this still null adds
     * nothing.
     */
    public CellInfo pendingAddInfo;
    private DragController dragController;
    public DragLayer dragLayer;
    public AppWidgetManager appWidgetManager;
    public WidgetHost appWidgetHost;
    private IconCache iconCache;
    /**
     * Collects typed keys through TextKeyListener in onKeyDown. startSearch takes its text and
     * clears it.
     */
    private SpannableStringBuilder searchBuffer = null;
    private String hotWord;
    /**
     * True while an activity or dialog started by the launcher is expected to return.
     * onSaveInstanceState saves the pending add cell and the folder being renamed only while this
     * is set.
     */
    private boolean waitingForResult;
    /**
     * The folder the rename dialog edits. onPrepareDialog reads its title, and onSaveInstanceState
     * stores its id.
     */
    private FolderInfo editingFolder;
    /**
     * Set by setLoadOnResume when the model reports changes while paused. onResume then reloads
     * everything and clears it.
     */
    private boolean loadOnResume;
    private boolean workspaceLoading = true;
    /**
     * Starts true, so a setLoadOnResume before the first onResume also defers the load.
     */
    private boolean paused = true;
    /**
     * Non-null exactly while the screen manager shows; isScreenManagerShowing tests only this.
     */
    private ScreenManager screenManagerView;
    /**
     * Built once by onCreatePanelView and reused; iconMenuView draws it.
     */
    private MenuBuilder optionsMenu;
    private CustomIconMenuView iconMenuView;
    Workspace workspace;
    private Hotseat dockbar;
    private AllAppsView allAppsView;
    private View bottomBar;
    private DeleteZone deleteZone;
    private ScreenIndicator screenIndicator;
    public LauncherModel model;
    /**
     * Widget items bound by the model. startBinding empties the list and onDestroy calls release
     * on each item still in it.
     */
    public ArrayList widgetItems = new ArrayList();
    /**
     * LauncherListener objects that receive onResume, onPause and release. ShakeListener is added
     * once in onCreate and is the only kind that survives startBinding.
     */
    public ArrayList listeners = new ArrayList();
    private ViewCache viewCache = null;
    /**
     * True between openFolder and closeFolder. closeOpenFolder closes the workspace folder only
     * while this is set, and startBinding resets it because it clears the pages.
     */
    private boolean folderOpen = false;
    private WallpaperHelper wallpaperHelper = null;
    /**
     * Messages of this activity. onResume posts message 1 after 2000 ms when statistics are off,
     * and startShakeSorting asks for the categories to come back as message 4 here.
     */
    Handler handler = new LauncherHandler(this);
    /** The start's remaining work, run once the home screen has drawn its first frame. */
    final Runnable postDrawRunnable = new StartupRunnable(this);
    /**
     * These two are set to null after being unregistered, so a second unregister call does
     * nothing.
     */
    private BroadcastReceiver screenReceiver = new ScreenStateReceiver(this, null);
    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
    /**
     * Created lazily by updateLauncherSelfByStart. checkSelfUpdate and dismissDialogs do nothing
     * while it is null.
     */
    private SelfUpdater selfUpdater;

    /**
     * onRestoreInstanceState only stores the bundle here. finishBindingItems passes it to the
     * superclass after the items are bound, so view state is restored onto views that exist.
     */
    private Bundle restoredState;

    private ToolboxReporter toolboxReporter;

    // Static accessors used by the launcher's helper classes.
    public static LauncherPreferences setLauncherPreferences(LauncherPreferences preferences) {
        // Returns its argument so a caller can assign and use it in one expression.
        launcherPrefs = preferences;
        return preferences;
    }

    public static IconCache getIconCache(Launcher launcher) {
        return launcher.iconCache;
    }

    public static FolderInfo getEditingFolder(Launcher launcher) {
        return launcher.editingFolder;
    }

    public static FolderInfo setEditingFolder(Launcher launcher, FolderInfo folder) {
        launcher.editingFolder = folder;
        return folder;
    }

    public static WallpaperHelper getWallpaperHelper(Launcher launcher) {
        return launcher.wallpaperHelper;
    }

    public static AllAppsView getAllAppsView(Launcher launcher) {
        return launcher.allAppsView;
    }

    public static ViewCache getViewCache(Launcher launcher) {
        return launcher.viewCache;
    }

    public static Handler getHandler(Launcher launcher) {
        return launcher.handler;
    }

    public static Hotseat getDockbar(Launcher launcher) {
        return launcher.dockbar;
    }

    public static ScreenIndicator getScreenIndicator(Launcher launcher) {
        return launcher.screenIndicator;
    }

    public static Workspace getWorkspace(Launcher launcher) {
        return launcher.workspace;
    }

    public static Launcher getLauncher() {
        return instance;
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    /** The home activity that runs now, as an activity. */
    public static android.app.Activity getActivity() {
        return instance;
    }

    public DragLayer getDragLayer() {
        return dragLayer;
    }

    public Handler getHandler() {
        return handler;
    }

    public Handler getMainHandler() {
        return handler;
    }

    public LauncherModel getModel() {
        return model;
    }

    public IconCache getIconCache() {
        return iconCache;
    }

    public static void loadPreferences(Context context, LauncherPreferences preferences) {
        readPreferences(context, preferences);
    }

    public static void refreshLocaleConfiguration(Launcher launcher) {
        launcher.checkLocaleChange();
    }

    public static boolean isWorkspaceLoading(Launcher launcher) {
        return launcher.workspaceLoading;
    }

    /**
     * Returns the value just set, like the other setters here, for use inside an expression.
     */
    public static boolean setWaitingForResult(Launcher launcher, boolean waiting) {
        launcher.waitingForResult = waiting;
        return waiting;
    }

    public static void savePreferences(Context context, LauncherPreferences preferences) {
        writePreferences(context, preferences);
    }

    public static void requestPickShortcut(Launcher launcher) {
        launcher.pickShortcut();
    }

    public static boolean isPaused(Launcher launcher) {
        return launcher.paused;
    }

    public static boolean setWorkspaceLoading(Launcher launcher, boolean loading) {
        launcher.workspaceLoading = loading;
        return loading;
    }

    public static void requestWallpaperChooser(Launcher launcher) {
        launcher.startWallpaper();
    }

    public static void requestInitExtras(Launcher launcher) {
        launcher.initExtras();
    }

    public static void requestWidgetHostListening(Launcher launcher) {
        launcher.startWidgetHostListening();
    }

    public static void requestSelfUpdate(Launcher launcher) {
        launcher.updateLauncherSelfByStart();
    }

    @Override
    protected void onCreate(Bundle savedState) {
        // Runs before the duplicate check, so the device helpers are ready on both paths.
        DeviceUtils.initialize(this);

        // Only the first Launcher instance in the process runs the setup below. Any later
        // instance created while the static flag stays set only calls super.onCreate and
        // finishes, with no setup of its own.
        if (created) {
            super.onCreate(savedState);
            FlingHelper.onDuplicateCreate();
            finish();
        } else {
            created = true;
            instance = this;

            // API level 10 and up on supported devices only; older or unsupported devices keep the
            // default window setup.
            if (Build.VERSION.SDK_INT >= 10 && DeviceUtils.isSupported(this)) {
                WindowHelper.setupWindow(this);
            }

            // Hardware acceleration is forced on for immersive devices and cleared elsewhere, and
            // FlingHelper is told that it is off.
            if (DeviceUtils.isImmersive()) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                FlingHelper.onHardwareAccelerationOff();
            }

            // The wallpaper listener is attached before the content view exists.
            // FLAG_SHOW_WALLPAPER makes the system wallpaper draw behind the window.
            wallpaperHelper = WallpaperHelper.getInstance();
            wallpaperHelper.addListener(new WallpaperListener(this));
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
            // With this key gone, FragmentActivity restores no saved fragments in super.onCreate,
            // so the launcher never starts with stale fragments.
            if (savedState != null) {
                savedState.remove("android:support:fragments");
            }

            super.onCreate(savedState);
            FragmentManager controller = getSupportFragmentManager();
            // Pops each back stack entry once. popBackStack is asynchronous, so the pops run after
            // this loop.
            for (int i = controller.getBackStackEntryCount(); i > 0; i--) {
                controller.popBackStack();
            }
            LauncherApplication app = (LauncherApplication) getApplication();
            this.model = app.getModel(this);
            this.iconCache = app.getIconCache();
            // The drag controller is a DragLayer2; getDragController casts to that class and
            // relies on this line.
            this.dragController = new DragLayer2(this);
            this.inflater = getLayoutInflater();
            this.appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
            // Widget host id 1024. Listening starts here, and onDestroy stops it again.
            this.appWidgetHost = new WidgetHost(getApplicationContext(), 1024);
            this.appWidgetHost.startListening();
            checkLocaleChange();
            // getWallpaperDimensionOverride returns null while instance is null, so instance has
            // to be assigned above before this call.
            suggestWallpaperDimensions();
            CellLayoutSpec layoutSpec = this.model.getGrid();
            cellLayoutHeightAxis = layoutSpec.heightAxis;
            cellLayoutWidthAxis = layoutSpec.widthAxis;

            if (DebugConfig.verboseLog) {
                Log.e("Launcher", ("sCellLayoutHeightAxis=" + cellLayoutHeightAxis + ",sCellLayoutWidthAxis=" + cellLayoutWidthAxis));
            }

            // The layout must be set before setupViews, whose findViewById calls return null
            // otherwise.
            this.setContentView(R.layout.launcher);
            setupViews();
            viewCache = new ViewCache();
            viewCache.setLauncher(this);
            registerContentObservers();
            registerConnectivityReceiver();
            // Added before the first load, so startBinding keeps it as the one listener that
            // survives rebinds.
            listeners.add(new ShakeListener(this));
            onInitHook();
            showSplashUntilAgreed();
            workspace.getViewTreeObserver().addOnDrawListener(new DrawListenerHolder(this));
            this.savedState = savedState;
            // restoreState may set restoring. The loader then is not started here, and onResume
            // starts it instead, so the pending add or rename is restored first.
            this.restoreState(this.savedState);

            if (!this.restoring) {
                this.model.startLoader(this, true);
            }

            this.searchBuffer = new SpannableStringBuilder();
            // Places the cursor at 0 so TextKeyListener appends typed keys at the start of the
            // empty buffer.
            Selection.setSelection(this.searchBuffer, 0);
            IntentFilter filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
            this.registerReceiver(this.closeDialogsReceiver, filter);
            // Receives the launcher's app-drawer shortcut broadcasts; the sender must also set the
            // category_dxshortcut category to match.
            IntentFilter shortcutFilter = new IntentFilter("daldato.intent.action.shortcut.appdrawer");
            shortcutFilter.addCategory("category_dxshortcut");
            this.registerReceiver(this.appDrawerShortcutReceiver, shortcutFilter);
            if (DeviceUtils.isSupported(this)) {
                StatisticsAgent.init();
                wallpaperHelper.resume();
            }

            initExtras();
            registerScreenReceiver();
            toolboxReporter = new ToolboxReporter(this);
        }
    }

    private void initExtras() {
    }

    private void checkLocaleChange() {
        // Compares the current locale string, mcc and mnc with the saved ones; any difference
        // rewrites all three and saves them off the main thread. Example: saved "en_US" with mcc
        // 310, current "fr_FR" with mcc 310, so the locale differs and the new values are written.
        boolean changed = false;

        if (launcherPrefs == null) {
            (new LocaleTask(this)).execute(new Void[0]);
        } else {
            Configuration config = this.getResources().getConfiguration();
            boolean localeChanged = !config.locale.toString().equals(launcherPrefs.locale);
            boolean mccChanged = config.mcc != launcherPrefs.mcc;
            boolean mncChanged = config.mnc != launcherPrefs.mnc;

            if (localeChanged || mccChanged || mncChanged) {
                changed = true;
            }

            if (changed) {
                launcherPrefs.locale = config.locale.toString();
                launcherPrefs.mcc = config.mcc;
                launcherPrefs.mnc = config.mnc;
                BackgroundExecutor.runAsync(new SavePrefsTask(this, launcherPrefs));
            }
        }
    }

    private static void readPreferences(Context context, LauncherPreferences preferences) {
        // Fields are read in the order writePreferences writes them: a UTF string, then mcc and
        // mnc as ints. A missing or short file leaves the remaining fields as they were.
        DataInputStream stream = null;
        try {
            stream = new DataInputStream(context.openFileInput("launcher.preferences"));
            preferences.locale = stream.readUTF();
            preferences.mcc = stream.readInt();
            preferences.mnc = stream.readInt();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private static void writePreferences(Context context, LauncherPreferences preferences) {
        DataOutputStream stream = null;
        try {
            // Mode 0 is Context.MODE_PRIVATE. The file is replaced on every write, not appended
            // to.
            stream = new DataOutputStream(context.openFileOutput("launcher.preferences", 0));
            stream.writeUTF(preferences.locale);
            stream.writeInt(preferences.mcc);
            stream.writeInt(preferences.mnc);
            stream.flush();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            // A failed write deletes the file, so the next read finds no file instead of a
            // half-written one.
            context.getFileStreamPath("launcher.preferences").delete();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static int getBindingStage() {
        // Synchronized with setBindingStage on the same lock, so a stage set on a loader thread is
        // seen on the main thread.
        synchronized (lock) {
            return bindingStage;
        }
    }

    public static void setBindingStage(int stage) {
        synchronized (lock) {
            bindingStage = stage;
        }
    }

    private void suggestWallpaperDimensions() {
        WallpaperManager manager = (WallpaperManager) getSystemService(Context.WALLPAPER_SERVICE);
        // The size is twice the short display side wide by the long side high; see
        // getWallpaperDimensionOverride.
        Point size = getWallpaperDimensionOverride();
        manager.suggestDesiredDimensions(size.x, size.y);
    }

    /**
     * The wallpaper size that the launcher asks for unless the crop screen saved another; null
     * before the launcher has started.
     */
    static Point getWallpaperDimensionOverride() {
        if (instance == null) {
            return null;
        }
        Display display = instance.getWindowManager().getDefaultDisplay();
        // Orientation only decides which side is short. Portrait 720x1280 gives 720 then 1280,
        // landscape 1280x720 gives the same, and doubling the width makes 1440x1280 either way.
        boolean isPortrait = display.getWidth() < display.getHeight();
        int desiredWidth = isPortrait ? display.getWidth() : display.getHeight();
        int desiredHeight = isPortrait ? display.getHeight() : display.getWidth();
        desiredWidth *= 2;
        return new Point(desiredWidth, desiredHeight);
    }

    /**
     * Lets other classes feed a result into the same dispatch as a real activity result.
     */
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        this.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Cleared before anything else, so even a canceled or unknown result ends the wait that
        // onSaveInstanceState looks at.
        this.waitingForResult = false;
        if (DebugConfig.verboseLog) {
            Log.e("Launcher", ("onActivityResult requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data));
        }

        // -1 is Activity.RESULT_OK. Every case needs pendingAddInfo to be non-null, even those
        // that do not pass it on.
        if ((resultCode == -1) && (this.pendingAddInfo != null)) {
            switch (requestCode) {
                case 1:
                    this.shortcutHandler.completeAddShortcut(data, pendingAddInfo);
                    break;
                case 4:
                    this.shortcutHandler.completeAddLiveFolder(data, pendingAddInfo);
                    break;
                case 5:
                    this.shortcutHandler.completeAddAppWidget(data, pendingAddInfo);
                    break;
                case 6:
                    this.shortcutHandler.completeAddApplication(this, data, pendingAddInfo);
                    break;
                case 7:
                    // Code 7 is the result of pickShortcut; processShortcut decides from the
                    // chosen name which next step follows.
                    this.processShortcut(data);
                    break;
                case 8:
                    this.shortcutHandler.addLiveFolder(data);
                    break;
                case 9:
                    this.shortcutHandler.addAppWidget(data);
                    break;
                case 11:
                    this.shortcutHandler.completeAddCustomItem(data);
                    break;
                default:
                    break;
            }
        } else if (((requestCode == 9) || (requestCode == 5)) && (resultCode == 0) && (data != null)) {
            int appWidgetId = data.getIntExtra("appWidgetId", -1);

            if (appWidgetId != -1) {
                this.appWidgetHost.deleteAppWidgetId(appWidgetId);
            }
        }
    }

    @Override
    protected void onResume() {
        try {
            // Exceptions from the superclass are caught, and mCalled is then set through
            // reflection. Activity checks that flag after onResume and would otherwise throw
            // SuperNotCalledException.
            super.onResume();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (DebugConfig.verboseLog) {
                Log.e("Launcher", " Something error happend while calling onResume method, msg = " + ex.getMessage());
            }
            ReflectionUtil.setField(this, "mCalled", Boolean.valueOf(true));
        }
        if (LauncherApplication.statsEnabled) {
            StatisticsAgent.resume();
        } else {
            this.handler.sendMessageDelayed(this.handler.obtainMessage(1), 2000L);
        }

        // Cleared before the reload below, so setLoadOnResume called during binding no longer
        // defers and returns false.
        this.paused = false;
        // The transition effect chosen in the settings takes effect when the home screen returns.
        TransitionEffect.applyEffect(this.workspace,
                PreferenceUtil.getStringWithDefault("launcher.workspace_effect", "none"));

        // A deferred load closes any open folder first, because startBinding clears the pages the
        // folder view lives on, then clears both flags so the reload runs once.
        if (this.restoring || this.loadOnResume) {
            this.workspaceLoading = true;
            this.closeOpenFolder();
            this.model.startLoader(this, true);
            this.restoring = false;
            this.loadOnResume = false;
        }

        checkSelfUpdate();
        // The size is read once, so listeners added during the loop are not called in this round.
        int size = this.listeners.size();

        for (int i = 0; i < size; ++i) {
            ((LauncherListener) this.listeners.get(i)).onResume();
        }

        this.workspace.invalidate();
        this.dockbar.invalidate();
        EventReporter.reportEvent(403, "");
        // Runs on every resume, after the listeners.
        killDxhotProcess();
    }

    public void killDxhotProcess() {
        // Does not kill a process itself. For each running entry named "<package>:home" it sends a
        // clean-up broadcast limited to this package, which that process handles.
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if (info.processName.equals(getPackageName() +":home")) {
                Intent lIntent = new Intent("com.duapps.wallpaper.intent.CLEAN_SELF");
                lIntent.setPackage(getPackageName());
                sendBroadcast(lIntent);
                if (DebugConfig.debugLog) {
                    Log.d("Launcher", "need to kill dxhot");
                }
            }
        }
    }

    private void checkSelfUpdate() {
        // An update is forced only when the installed version is below SelfUpdater.minVersion and
        // the known update is newer with a non-zero priority. Example: installed 100, minVersion
        // 120, update 130 with priority 1, so check(false) runs; installed 125 skips it.
        if (selfUpdater != null && SelfUpdater.enabled != 0) {
            int versionCode = LauncherApplication.versionCode;

            if (versionCode < SelfUpdater.minVersion) {
                UpdateInfo info = selfUpdater.getUpdateInfo();

                if ((info != null) && (info.versionCode > versionCode) && (info.priority != 0)) {
                    if (DebugConfig.debugLog) {
                        Log.i("Launcher", ("onResume,info.versionCode=" + info.versionCode + ",info.priority=" + info.priority));
                    }

                    selfUpdater.check(false);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.paused = true;
        // Cancels a drag in progress, so no drag carries on while the home screen is hidden.
        this.dragController.cancelDrag();
        int size = this.listeners.size();

        for (int i = 0; i < size; ++i) {
            ((LauncherListener) this.listeners.get(i)).onPause();
        }

        // Runs at every pause, so after the first pause pref_first_start is false and
        // pref_version_code holds the installed version.
        int versionCode = DeviceUtils.getVersionCode(this);
        PreferenceStore.setInt("pref_version_code", versionCode);
        PreferenceStore.setBoolean("pref_first_start", false);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A transparent wallpaper also needs the window to show the wallpaper and use format 1,
        // PixelFormat.RGBA_8888, so that alpha reaches it.
        if (wallpaperHelper.isTransparent()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
            getWindow().setFormat(1);
        }

        BackgroundExecutor.runInBackground(new OnStartTask(this));
    }

    @Override
    protected void onStop() {
        super.onStop();

        // A translucent all-apps view is reset when the launcher leaves the screen; an opaque one
        // keeps its state.
        if (!allAppsView.isOpaque()) {
            allAppsView.reset();
        }

        wallpaperHelper.pause();
        BackgroundExecutor.runInBackground(new OnStopTask(this));
    }

    private boolean isImeNotFullscreen() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService("input_method");
        return !imm.isFullscreenMode();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 84 is KeyEvent.KEYCODE_SEARCH. With an overlay child on the workspace, the key closes
        // all apps or the open folder, moves to the overlay's page and dismisses the overlay.
        if (keyCode == 84) {
            ScreenOverlay overlay = this.getCurrentScreenView();

            if (overlay != null) {
                if (this.isAllAppsVisible()) {
                    if (this.allAppsView.isOpenFully()) {
                        this.allAppsView.hide();
                    }

                    this.hideAllApps(true);
                } else {
                    closeOpenFolder();
                }

                // The overlay's tag must be an ItemInfo; its screen is the page to show.
                ItemInfo oinfo = (ItemInfo) overlay.getTag();
                int screen = oinfo.screen;

                if (isScreenManagerShowing()) {
                    workspace.showScreen(screen);
                } else {
                    workspace.setCurrentScreen(screen);
                }

                overlay.dismiss();
                return true;
            }
        }

        boolean handled = super.onKeyDown(keyCode, event);

        // Unhandled keys other than 66 (KEYCODE_ENTER) go into searchBuffer while no full-screen
        // keyboard shows. The first key that leaves text there starts a search with it.
        if (!handled && isImeNotFullscreen() && keyCode != 66
                && TextKeyListener.getInstance().onKeyDown(workspace, searchBuffer, keyCode, event)
                && searchBuffer != null && searchBuffer.length() > 0) {
            handled = onSearchRequested();
        } else if ((keyCode == 82) && event.isLongPress()) {
            handled = true;
        }

        return handled;
    }

    public ScreenOverlay getCurrentScreenView() {
        return workspace.findOverlayChild();
    }

    private String getSearchText() {
        return searchBuffer.toString();
    }

    private void clearSearchText() {
        // Text, spans and cursor are all reset, so the next typed key starts a fresh query at
        // position 0.
        searchBuffer.clear();
        searchBuffer.clearSpans();
        Selection.setSelection(searchBuffer, 0);
    }

    private void restoreState(Bundle state) {
        if (state != null) {
            int screen;
            // Each key is read with a default of false or -1, so a missing key means that state
            // was not saved.
            boolean allAppsShown = state.getBoolean("launcher.all_apps_folder", false);

            if (allAppsShown) {
                showAllApps(false);
            }

            screen = state.getInt("launcher.current_screen", -1);

            if (screen > -1) {
                this.workspace.setCurrentScreen(screen);
            }

            screen = state.getInt("launcher.add_screen", -1);

            // A saved add cell rebuilds pendingAddInfo together with the page's occupied cells.
            // restoring makes onCreate wait for onResume to load, so the picker's result finds
            // this cell.
            if (screen > -1) {
                this.pendingAddInfo = new CellInfo();
                CellInfo addInfo = this.pendingAddInfo;
                addInfo.isEmpty = true;
                addInfo.screen = screen;
                addInfo.cellX = state.getInt("launcher.add_cellX");
                addInfo.cellY = state.getInt("launcher.add_cellY");
                addInfo.spanX = state.getInt("launcher.add_spanX");
                addInfo.spanY = state.getInt("launcher.add_spanY");
                addInfo.setOccupiedCells(state.getBooleanArray("launcher.add_occupied_cells"), state.getInt("launcher.add_countX"),
                        state.getInt("launcher.add_countY"));
                this.restoring = true;
            }

            boolean renameFolder = state.getBoolean("launcher.rename_folder", false);

            if (renameFolder) {
                long folderId = state.getLong("launcher.rename_folder_id");
                // The folder being renamed is read from the database into the static folders map,
                // so the rename dialog has its title before binding.
                this.editingFolder = this.model.loadItemFromDatabase(this, folders, folderId);
                this.restoring = true;
            }
        }
    }

    private void setupViews() {
        DragController dragcontroller = this.dragController;
        this.dragLayer = (DragLayer) this.findViewById(R.id.drag_layer);
        // The drag layer needs the controller before any child can start a drag.
        this.dragLayer.setDragController(dragcontroller);
        this.dragLayer.setWallpaperHelper(this.wallpaperHelper);
        this.allAppsView = (AllAppsView) this.dragLayer.findViewById(R.id.all_apps_view);
        this.allAppsView.setLauncher(this);
        this.allAppsView.setDragController(dragcontroller);
        ((View) this.allAppsView).setWillNotDraw(true);
        ((View) this.allAppsView).setFocusable(false);
        this.workspace = (Workspace) this.dragLayer.findViewById(R.id.workspace);
        Workspace wkspace = this.workspace;
        wkspace.setHapticFeedbackEnabled(false);
        // Long presses on the workspace reach onLongClick; haptic feedback is off here because
        // onLongClick triggers it itself.
        wkspace.setOnLongClickListener(this);
        wkspace.setDragController(dragcontroller);
        wkspace.setLauncher(this);
        dragcontroller.addDragSource(wkspace);
        this.dockbar = (Hotseat) this.dragLayer.findViewById(R.id.dock_bar);
        // A theme drawable, when present, replaces the dock background from the layout;
        // applyThemeChange does the same after a theme switch.
        Drawable drawable = ThemeResources.getDrawable(this, "dx_dockbar_backgroud_workspace_port");
        if (drawable != null) {
            dockbar.setBackgroundDrawable(drawable);
        }
        this.dockbar.setDragController(dragcontroller);
        this.dockbar.setup(this);
        dragcontroller.addDragListener(wkspace);
        dragcontroller.setDragLayer(this.dragLayer);
        dragcontroller.setWorkspace(wkspace);
        dragcontroller.addDropTarget(wkspace);
        // Workspace and dock accept drops from the start. The delete zone joins the targets only
        // while showDeleteZone has it attached.
        dragcontroller.addDropTarget(dockbar);
        // The drop targets of the bar at the top (app info, hide) show while an icon is dragged.
        SearchDropTargetBar bar = (SearchDropTargetBar) getSearchBarView();
        ViewGroup targets = (ViewGroup) bar.findViewById(R.id.drop_target_bar_ll);
        // Each child of drop_target_bar_ll must be a ViewGroup whose first child is a
        // BaseDropTarget; any other layout fails the cast here.
        for (int i = 0; i < targets.getChildCount(); i++) {
            BaseDropTarget target = (BaseDropTarget) ((ViewGroup) targets.getChildAt(i)).getChildAt(0);
            target.setup(this, bar);
            getDragController().addDropTarget(target);
            getDragController().addDragListener(target);
        }
        this.screenIndicator = ((ScreenIndicator) this.dragLayer.findViewById(R.id.indicator_home));
        // getCurrentScreen already reads the workspace assigned above.
        this.screenIndicator.setScreens(this.workspace.getChildCount(), this.getCurrentScreen());
        this.workspace.setScreenIndicator(this.screenIndicator);
        this.bottomBar = this.dragLayer.findViewById(R.id.bottom_bar);
        this.bottomBar.setOnLongClickListener(new BottomBarLongClickListener(this));
        // Created last because ShortcutHandler takes the workspace that is only set up by now.
        this.shortcutHandler = new ShortcutHandler(this, this.workspace);
    }

    public void showDeleteZone() {
        // The window goes full screen before the zone is attached, and hideDeleteZone undoes this
        // in reverse order.
        updateFullscreenPadding(true);
        // The zone is inflated and registered as a drop target once per show. hideDeleteZone
        // unregisters it and drops the reference, so the next show builds a fresh one.
        if (deleteZone == null) {
            deleteZone = ((DeleteZone) inflater.inflate(R.layout.delete_zone, dragLayer, false));
            deleteZone.setLauncher(this);
            deleteZone.setDragController(dragController);
            dragController.addDropTarget(deleteZone);
        }
        deleteZone.attachToWindow(this.dragLayer.getWindowToken());
    }

    public void hideDeleteZone() {
        if (deleteZone != null) {
            updateFullscreenPadding(false);
            deleteZone.detachFromWindow();
            dragController.removeDropTarget(deleteZone);
            deleteZone = null;
        }
    }

    public View createAppView(AppInfo info) {
        // The current page serves only as the parent for layout parameters; createItemView does
        // not attach the view.
        ViewGroup parent = (ViewGroup) workspace.getChildAt(workspace.getCurrentScreen());
        return createItemView(R.layout.application_workspace, parent, info);
    }

    public View createItemView(final int id, final ViewGroup parent, final AppInfo info) {
        // attachToRoot is false: the view gets the parent's layout parameters but is not added,
        // and the caller places it.
        TextView textView = (TextView) inflater.inflate(id, parent, false);
        IconDrawable iconDrawable = new IconDrawable(info.getIcon(iconCache));
        textView.setCompoundDrawablesWithIntrinsicBounds(null, iconDrawable, null, null);
        if (info.title != null) {
            textView.setText(FlingHelper.formatLabel(info.title.toString()));
        }
        // The tag is what onClick reads to launch the app, and the activity itself is the click
        // listener.
        textView.setTag(info);
        textView.setOnClickListener(this);
        return textView;
    }

    public WidgetHost getAppWidgetHost() {
        return appWidgetHost;
    }

    public void dismissDialogs() {
        // Dialog 1 is the add-item dialog and 2 the rename dialog (onCreateDialog). dismissDialog
        // throws IllegalArgumentException for an id never shown, so each call has its own catch.
        getWindow().closeAllPanels();

        try {
            dismissDialog(1);
        } catch (final Exception e) {
        }

        try {
            dismissDialog(2);
        } catch (final Exception e2) {
        }

        waitingForResult = false;

        if (selfUpdater != null) {
            selfUpdater.release();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (DebugConfig.verboseLog) {
            Log.i("Launcher", ("Launcher onNewIntent....  intent = " + intent.toString()));
        }
        super.onNewIntent(intent);

        String action = intent.getAction();

        // MAIN arrives when the home key is pressed while the launcher already runs.
        if ("android.intent.action.MAIN".equals(action)) {
            this.dismissDialogs();
            closeOpenFolder();
            // 4194304 is Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT. Without it the launcher was
            // already in front, and only then do the returns to the default screen and the
            // all-apps close animate.
            boolean alreadyOnHome = (intent.getFlags() & 4194304) != 4194304;
            boolean allAppsVisible = this.isAllAppsVisible();

            if (!this.workspace.isOnDefaultScreen()) {
                // The return to the default screen animates only when the launcher was in front
                // and nothing (all apps, screen manager) covers the workspace.
                this.workspace.restoreDefaultScreen(alreadyOnHome && !allAppsVisible && !this.isScreenManagerShowing());
            }

            if (this.isScreenManagerShowing()) {
                this.hideScreenManager();
            }

            this.hideAllApps(alreadyOnHome && allAppsVisible);
            View decorView = this.getWindow().peekDecorView();

            // The keyboard can be hidden only once the window has a token.
            if ((decorView != null) && (decorView.getWindowToken() != null)) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService("input_method");
                imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        // Stored without calling the superclass; finishBindingItems applies it once the bound
        // views exist.
        restoredState = savedInstanceState;
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        outState.putInt("launcher.current_screen", workspace.getCurrentScreen());
        final ArrayList folders = workspace.getOpenFolders();

        // Open folder ids go under launcher.user_folder, for finishBindingItems to reopen.
        // super.onSaveInstanceState runs only in the branch without open folders.
        if (folders.size() > 0) {
            final int count = folders.size();
            final long[] ids = new long[count];

            for (int i = 0; i < count; ++i) {
                final Folder folder = (Folder) folders.get(i);
                final FolderInfo info = folder.getInfo();
                ids[i] = info.id;
            }

            outState.putLongArray("launcher.user_folder", ids);
        } else {
            super.onSaveInstanceState(outState);
        }

        final boolean visible = this.isAllAppsVisible();

        if (visible) {
            outState.putBoolean("launcher.all_apps_folder", true);
        }

        // A pending add is saved only for an empty cell while a result is awaited, together with
        // the page's grid size and occupied cells, under the keys restoreState reads.
        if ((pendingAddInfo != null) && pendingAddInfo.isEmpty && waitingForResult) {
            final CellInfo addInfo = this.pendingAddInfo;
            final CellLayout layout = (CellLayout) workspace.getChildAt(addInfo.screen);

            if (layout != null) {
                outState.putInt("launcher.add_screen", addInfo.screen);
                outState.putInt("launcher.add_cellX", addInfo.cellX);
                outState.putInt("launcher.add_cellY", addInfo.cellY);
                outState.putInt("launcher.add_spanX", addInfo.spanX);
                outState.putInt("launcher.add_spanY", addInfo.spanY);
                outState.putInt("launcher.add_countX", layout.getCountX());
                outState.putInt("launcher.add_countY", layout.getCountY());
                outState.putBooleanArray("launcher.add_occupied_cells", layout.getOccupiedCells());
            }
        }

        // A rename is saved only while the rename dialog is awaited; restoreState reloads the
        // folder by this id.
        if ((editingFolder != null) && waitingForResult) {
            outState.putBoolean("launcher.rename_folder", true);
            outState.putLong("launcher.rename_folder_id", editingFolder.id);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A later instance finished in onCreate and has nothing of its own to release.
        if (wallpaperHelper == null) {
            return;
        }
        wallpaperHelper.release();

        try {
            // A missing widget host only logs a warning, so the rest of the teardown still runs.
            appWidgetHost.stopListening();
        } catch (final NullPointerException ex) {
            Log.w("Launcher", "problem while stopping AppWidgetHost during Launcher destruction", ex);
        }

        TextKeyListener.getInstance().release();
        // The loader is stopped before the listeners and receivers go, so no callback reaches a
        // half-torn-down activity.
        model.stopLoader();
        this.releaseWidgetItems();
        notifyListenersDestroy();
        getContentResolver().unregisterContentObserver(settingsObserver);
        unregisterReceiver(closeDialogsReceiver);
        unregisterReceiver(appDrawerShortcutReceiver);
        this.unregisterScreenReceiver();
        unregisterConnectivityReceiver();

        if (selfUpdater != null) {
            selfUpdater.destroy();
        }

        if (uninstallTips != null) {
            // The tips reach the launcher as they leave the window.
            dragLayer.removeView(uninstallTips);
        }
        // Only the instance that owns the static fields clears them, so a new activity's onCreate
        // can run the full setup again.
        if (instance == this) {
            instance = null;
            created = false;
        }
    }

    private void notifyListenersDestroy() {
        // Every listener is released here, ShakeListener included, unlike in startBinding.
        final int size = listeners.size();
        for (int i = 0; i < size; ++i) {
            final LauncherListener listener = (LauncherListener) listeners.get(i);
            listener.release();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Only a requestCode of 0 or more marks a wait; the platform returns no result for
        // negative codes.
        if (requestCode >= 0) {
            waitingForResult = true;
        }
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivity(Intent intent) {
        // Every activity start goes through here, startActivitySafely included, and gets the zoom
        // transition.
        super.startActivity(intent);
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

    @Override
    public void startSearch(String initialQuery, boolean selectInitialQuery, Bundle appSearchData, boolean globalSearch) {
        // All apps closes first, so the search UI opens over the workspace.
        hideAllApps(true);
        String query = initialQuery;
        // Without a query the typed buffer becomes the query and is cleared, so the next typing
        // starts fresh.
        if (query == null) {
            query = getSearchText();
            clearSearchText();
        }

        Bundle data = appSearchData;

        // A caller's bundle is used as given; only a missing one gets the launcher-search source.
        if (data == null) {
            data = new Bundle();
            data.putString("source", "launcher-search");
        }

        final SearchManager searchManager = (SearchManager) getSystemService("search");
        searchManager.startSearch(query, selectInitialQuery, getComponentName(), data, globalSearch);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = true;

        // While the workspace loads, false means no menu is shown.
        if (isWorkspaceLocked()) {
            if (DebugConfig.debugLog) {
                Log.e("Launcher", "On Create Options Menu false, WorkSpace is Locked.");
            }
            result = false;
        } else {
            super.onCreateOptionsMenu(menu);
            // Group ids drive onPrepareOptionsMenu: 2 and 4 are the workspace items, 6 and 7 the
            // all-apps items, and 3 is never shown or hidden there.
            menu.add(4, 13, Menu.NONE, R.string.menu_screen_manager).setIcon(R.drawable.ic_menu_screen_manager);
            menu.add(2, 4, Menu.NONE, R.string.menu_wallpaper).setIcon(R.drawable.ic_menu_wallpaper).setAlphabeticShortcut('W');
            menu.add(3, 3, Menu.NONE, R.string.menu_manage_apps).setIcon(R.drawable.ic_menu_appmanager).setAlphabeticShortcut('M');
            menu.add(4, 8, Menu.NONE, R.string.menu_launcher_settings).setIcon(R.drawable.ic_menu_preferences).setAlphabeticShortcut('S');
            Intent settings = new Intent("android.settings.SETTINGS");
            settings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // The system-settings item carries its own intent. onOptionsItemSelected has no case
            // 7, so the superclass returns false and the platform starts this intent.
            menu.add(4, 7, Menu.NONE, R.string.menu_settings).setIcon(R.drawable.ic_menu_settings).setAlphabeticShortcut('P').setIntent(settings);
            menu.add(4, 12, Menu.NONE, R.string.settings_feedback).setIcon(R.drawable.ic_menu_feedback);
            menu.add(6, 14, Menu.NONE, R.string.menu_add_folder).setIcon(R.drawable.ic_menu_add_folder).setAlphabeticShortcut('F');
            menu.add(6, 10, Menu.NONE, R.string.menu_layout_list).setIcon(R.drawable.ic_menu_list).setAlphabeticShortcut('L');
            menu.add(7, 11, Menu.NONE, R.string.menu_layout_grid).setIcon(R.drawable.ic_menu_thumbnail).setAlphabeticShortcut('G');
            menu.add(6, 15, Menu.NONE, R.string.menu_hide_app).setIcon(R.drawable.ic_menu_hide_app).setAlphabeticShortcut('H');
        }
        return result;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean result = false;
        super.onPrepareOptionsMenu(menu);

        // No menu while the screen manager shows, or while all apps is visible without being
        // opaque.
        if (!this.isScreenManagerShowing()) {
            if (DebugConfig.verboseLog) {
                Log.e("Launcher", ("onPrepareOptionsMenu mAllAppsDrawer.isVisible()=" + this.allAppsView.isVisible() + ",mAllAppsDrawer.isOpaque()=" + this.allAppsView.isOpaque()));
            }

            if (!this.allAppsView.isVisible() || this.allAppsView.isOpaque()) {
                // workspaceMenu is true when all apps is not opaque: the workspace groups 2 and 4
                // show, and the all-apps groups 5, 6 and 7 hide; an opaque all-apps view reverses
                // this.
                final boolean workspaceMenu = !this.allAppsView.isOpaque();
                menu.setGroupVisible(2, workspaceMenu);
                menu.setGroupVisible(4, workspaceMenu);
                menu.setGroupVisible(5, !workspaceMenu);
                menu.setGroupVisible(6, !workspaceMenu);
                menu.setGroupVisible(7, !workspaceMenu);

                if (!workspaceMenu) {
                    // Display type 0 is the grid that item 11 selects, so group 7 (the grid item)
                    // hides and group 6 stays. Type 1 hides group 6, and with it the add-folder,
                    // list and hide-app items.
                    final int displayType = getAllAppsDisplayType();
                    if (displayType == 0) {
                        menu.setGroupVisible(7, false);
                    } else {
                        menu.setGroupVisible(6, false);
                    }
                }

                // Opening the menu closes all apps or the open folder.
                if (this.isAllAppsVisible()) {
                    this.closeAllApps();
                } else {
                    this.closeOpenFolder();
                }
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        final int id = item.getItemId();
        switch (id) {
            // Item 2 is consumed without an action.
            case 2:
                break;
            case 3:
                this.manageApps();
                break;
            case 4:
                this.startWallpaper();
                break;
            case 5:
                this.onSearchRequested();
                break;
            case 6:
                FlingHelper.handleExtraMenuOption(this.getApplicationContext());
                break;
            case 8:
                startActivity(new Intent(this, LauncherSettingsActivity.class));
                break;
            case 10:
            case 11:
                // Item 11 selects display type 0 and item 10 type 1.
                allAppsView.setDisplayType(id == 11 ? 0 : 1);
                break;
            case 12:
                startActivity(new Intent(this, FeedbackDialog.class));
                break;
            case 13:
                this.showScreenManager();
                break;
            case 14: {
                // Adding a folder and hiding apps both need the full app list, so until it has
                // loaded the user gets a toast instead.
                if (this.model.hasAllAppsLoaded()) {
                    this.startAddFolderSelector();
                } else {
                    ToastHelper.showShortToast(R.string.all_apps_loading);
                }
                break;
            }
            case 15: {
                if (this.model.hasAllAppsLoaded()) {
                    Thread.dumpStack();
                    this.startHideAppSelector();
                } else {
                    ToastHelper.showShortToast(R.string.all_apps_loading);
                }
                break;
            }
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void startHideAppSelector() {
        final Intent intent = new Intent();
        intent.setClass(this.getApplicationContext(), AppSelectorActivity.class);
        intent.putExtra("function", 1);
        startActivity(intent);
    }

    private void startAddFolderSelector() {
        final Intent intent = new Intent();
        intent.setClass(this.getApplicationContext(), AppSelectorActivity.class);
        intent.putExtra("function", 3);
        startActivity(intent);
    }

    @Override
    public View onCreatePanelView(int featureId) {
        View result = null;

        if (isWorkspaceLocked()) {
            if (DebugConfig.debugLog) {
                Log.e("Launcher", "On Create PanelView false, WorkSpace is Locked.");
            }
            result = null;
        } else if (("meizu_mx".equalsIgnoreCase(Build.PRODUCT)) || (Build.VERSION.SDK_INT == 19)) {
            result = null;
        } else {
            // Feature 0 is Window.FEATURE_OPTIONS_PANEL, which gets the custom icon menu; other
            // panels keep the platform's views.
            if (featureId == 0) {
                // The menu and its view are built once and reused. Each show runs
                // onPrepareOptionsMenu again and returns a panel only when some item is visible.
                if (optionsMenu == null) {
                    optionsMenu = new MenuBuilder(this);
                    optionsMenu.setCallback(new MenuCallback(this,featureId));

                    if (!onCreateOptionsMenu(optionsMenu)) {
                        return null;
                    }
                }

                if (iconMenuView == null) {
                    iconMenuView = new CustomIconMenuView(this);
                    iconMenuView.setMenu(optionsMenu);
                    iconMenuView.setActivity(this);
                }

                if (onPrepareOptionsMenu(optionsMenu) && optionsMenu.hasVisibleItems()) {
                    iconMenuView.rebuildMenu();
                    result = iconMenuView;
                }
            } else {
                result = super.onCreatePanelView(featureId);
            }
        }
        return result;
    }

    @Override
    public boolean onSearchRequested() {
        // A null query makes startSearch use the typed buffer, and true asks for global search.
        startSearch(null, false, null, true);
        return true;
    }

    public boolean isWorkspaceLocked() {
        return workspaceLoading;
    }

    private void manageApps() {
        try {
            // Tries the launcher's own app-manager action first, then the system's application
            // settings; if both fail, the error is logged only with verbose logging.
            final Intent e1 = new Intent(ManageAppsIntents.MANAGE_APPS_ACTION);
            startActivity(e1);
        } catch (final Exception e2) {
            try {
                startActivity(new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS"));
            } catch (final Exception e3) {
                if (DebugConfig.verboseLog) {
                    Log.e("Launcher", "start manageApps failed :" + e3.getMessage());
                }
            }
        }
    }

    public void processShortcut(final Intent intent) {
        // Code 7 returns either one of the two extra entries that pickShortcut added, matched by
        // name, or an activity that creates shortcuts.
        final String appdrawer = this.getResources().getString(R.string.appdrawer);
        final String groupApplications = this.getResources().getString(R.string.group_applications);
        final String string = intent.getStringExtra("android.intent.extra.shortcut.NAME");

        if (appdrawer.equals(string)) {
            this.shortcutHandler.addAppDrawerShortcut();
        } else if ((groupApplications != null) && groupApplications.equals(string)) {
            final Intent mainIntent = new Intent("android.intent.action.MAIN", null);
            mainIntent.addCategory("android.intent.category.LAUNCHER");
            final Intent pickIntent = new Intent(this, DXActivityPicker.class);
            pickIntent.putExtra("android.intent.extra.INTENT", mainIntent);
            pickIntent.putExtra("android.intent.extra.TITLE", this.getText(R.string.title_select_application));
            // The app picker lists launchable activities; its result comes back as code 6 and is
            // added as an application.
            this.startActivityForResultSafely(pickIntent, 6);
        } else {
            // Any other choice is started as a shortcut-creating activity, whose result comes back
            // as code 1 and is added as a shortcut.
            this.startActivityForResultSafely(intent, 1);
        }
    }

    private void startWallpaper() {
        hideAllApps(true);
        // Code 10 has no case in onActivityResult, so its result only clears waitingForResult.
        startActivityForResult(Intent.createChooser(new Intent("android.intent.action.SET_WALLPAPER"),
                this.getText(R.string.chooser_wallpaper)), 10);
    }

    private void registerContentObservers() {
        // true also reports changes to URIs below the provider's CONTENT_URI.
        this.getContentResolver().registerContentObserver(LauncherProvider.CONTENT_URI, true, this.settingsObserver);
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        boolean result = true;

        // Action 0 is ACTION_DOWN and 1 ACTION_UP. 25 is KEYCODE_VOLUME_DOWN, which dumps state
        // only when the debug system property is non-zero.
        if (event.getAction() == 0) {
            switch (event.getKeyCode()) {
                case 25:
                    if (SystemProperties.getInt("debug.launcher2.dumpstate", 0) != 0) {
                        this.dumpState();
                        return result;
                    }
                    break;
                // 3 is KEYCODE_HOME; both its down and up events are consumed and never reach the
                // superclass.
                case 3:
                    return result;
            }
        } else if (event.getAction() == 1) {
            switch (event.getKeyCode()) {
                case 3:
                    return result;
            }
        }

        result = super.dispatchKeyEvent(event);
        return result;
    }

    @Override
    public void onBackPressed() {
        // A fully open all-apps view gets its own hide, a partly open one the full close;
        // otherwise back closes any folder.
        if (this.isAllAppsVisible()) {
            if (this.allAppsView.isOpenFully()) {
                this.allAppsView.hide();
            } else {
                hideAllApps(true);
            }
        } else {
            closeOpenFolder();
        }
        // Runs on every back press, whatever else was closed first.
        this.hideScreenManager();
    }

    public void closeAllApps() {
        allAppsView.hide();
    }

    public void closeOpenFolder() {
        // The folder pager is removed whenever it is attached; the workspace folder is closed only
        // while folderOpen is set.
        if (integrateFolder != null && integrateFolder.getParent() != null) {
            dragLayer.removeView(integrateFolder);
        }
        if (folderOpen) {
            final Folder openFolder = this.workspace.getOpenFolder();
            if (openFolder != null) {
                closeFolder(openFolder);
            }
        }
    }

    /** Forgets a folder that was removed from the home screen. */
    public void removeFolderItem(FolderInfo info) {
        // info.id is boxed to Long, the same key type bindFolders uses.
        folders.remove(info.id);
    }

    /** Brings the list of group folders up to the home screen and redraws it. */
    public void refreshWorkspace() {
        updateGroupFolders();
        workspace.invalidate();
    }

    /** The guide that the first shake shows; its button starts the sorting (ShakeSortClickListener). */
    Dialog shakeGuideDialog;

    /** A shake of the phone on the home screen: the first one explains the sorting, later ones sort at once. */
    void onShake() {
        // No shake handling while paused, while all apps is visible, or while the guide is already
        // showing.
        if (paused || isAllAppsVisible() || shakeGuideDialog != null && shakeGuideDialog.isShowing()) {
            return;
        }
        // The preference defaults to true, so shakes keep showing the guide until it is set to
        // false.
        if (PreferenceUtil.getBooleanWithDefault("launcher.first_shake_sorting_apps", true)) {
            shakeGuideDialog = new Dialog(this);
            shakeGuideDialog.setContentView(R.layout.shake_guide);
            shakeGuideDialog.findViewById(R.id.shake_sort_ok).setOnClickListener(new ShakeSortClickListener(this));
            shakeGuideDialog.show();
        } else {
            startShakeSorting();
        }
    }

    /** Asks for the categories of the home screen's apps (the server's, else the bundled table's); message 4 brings them. */
    void startShakeSorting() {
        ArrayList<String> packages = new ArrayList<String>();
        // A package that appears twice on the home screen is sent twice.
        for (AppInfo app : getWorkspaceApps()) {
            packages.add(app.getTargetComponent().getPackageName());
        }
        com.baidu.launcher.i18n.appcategory.AppCategoryManager.getInstance().requestCategories(packages, handler, 4);
    }

    /** The apps on the pages of the home screen (not folders, widgets or the launcher's shortcuts). */
    private ArrayList<AppInfo> getWorkspaceApps() {
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        // Only direct children of each page are checked, so apps inside folders are not included;
        // every page must be a ViewGroup.
        for (int i = 0; i < workspace.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) workspace.getChildAt(i);
            for (int j = 0; j < page.getChildCount(); j++) {
                Object tag = page.getChildAt(j).getTag();
                if (tag instanceof AppInfo && ((AppInfo) tag).isUninstallable()) {
                    apps.add((AppInfo) tag);
                }
            }
        }
        return apps;
    }

    /**
     * The categories have come (message 4): the home screen's apps of one category, when there
     * are two or more, go into a folder titled for it, at the place of the first of them.
     */
    public void handleDelayedMessage(android.os.Message message) {
        android.util.SparseArray<ArrayList<AppInfo>> groups = new android.util.SparseArray<ArrayList<AppInfo>>();
        for (AppInfo app : getWorkspaceApps()) {
            String category = com.baidu.launcher.i18n.appcategory.CategoryStore.getInstance()
                    .getCategory(app.getTargetComponent().getPackageName());
            // An empty category becomes -1, which isValidGroup decides on like any other id.
            int id = android.text.TextUtils.isEmpty(category) ? -1 : Integer.parseInt(category);
            if (DefaultLayoutHelper.isValidGroup(id)) {
                if (groups.get(id) == null) {
                    groups.put(id, new ArrayList<AppInfo>());
                }
                groups.get(id).add(app);
            }
        }
        for (int i = 0; i < groups.size(); i++) {
            ArrayList<AppInfo> apps = groups.valueAt(i);
            // A single app of a category stays where it is.
            if (apps.size() < 2) {
                continue;
            }
            // Example: three apps of one category at screen 1, cells (0,2), (3,2) and (1,4) become
            // one folder at screen 1, cell (0,2). The apps are removed first, so that cell is free
            // for the folder icon.
            CellInfo cell = new CellInfo();
            cell.screen = apps.get(0).screen;
            cell.cellX = apps.get(0).cellX;
            cell.cellY = apps.get(0).cellY;
            for (AppInfo app : apps) {
                workspace.removeItemView(app);
            }
            UserFolderIcon folder = shortcutHandler.createFolderIcon(cell, DefaultLayoutHelper.getGroupTitle(groups.keyAt(i)));
            for (AppInfo app : apps) {
                folder.addItem(app);
            }
        }
    }

    public void updateGroupFolders() {
        // Both lists are rebuilt from scratch, so removed folders drop out.
        groupFolders.clear();
        folderIcons.clear();
        for (int i = 0; i < workspace.getChildCount(); i++) {
            // Pages that are not CellLayouts are skipped.
            if (!(workspace.getChildAt(i) instanceof CellLayout)) {
                continue;
            }
            CellLayout page = (CellLayout) workspace.getChildAt(i);
            for (int j = 0; j < page.getChildCount(); j++) {
                // GroupFolder is tested first, so a view that is both kinds is listed only as a
                // group folder.
                if (page.getChildAt(j) instanceof GroupFolder) {
                    groupFolders.add((GroupFolder) page.getChildAt(j));
                } else if (page.getChildAt(j) instanceof com.duapps.dulauncher.FolderIcon) {
                    folderIcons.add((com.duapps.dulauncher.FolderIcon) page.getChildAt(j));
                }
            }
        }
    }

    public void closeFolder(Folder folder) {
        final FolderInfo info = folder.getInfo();
        // The info is marked closed first, so openItem's next tap opens it again.
        info.opened = false;
        final View iconView = workspace.findViewForItem(info);
        if (iconView instanceof FolderIcon) {
            ((FolderIcon) iconView).showClosedState();
        }
        // The folder leaves its parent and, when it is Dragable, the drop targets; a detached
        // folder skips both.
        final ViewGroup parent = (ViewGroup) folder.getParent();
        if (parent != null) {
            parent.removeView(folder);
            if (folder instanceof Dragable) {
                dragController.removeDropTarget((Dragable) folder);
            }
        }
        folder.onClose();
        folderOpen = false;
        // Recycled last, after onClose has run on the folder.
        FlingHelper.recycleFolder(folder);
    }

    private void startWidgetHostListening() {
        this.appWidgetHost.startListening();
    }

    private void releaseWidgetItems() {
        // The items stay in the list; startBinding empties it later.
        for (ItemInfo item : (ArrayList<ItemInfo>) this.widgetItems) {
            item.release();
        }
    }

    @Override
    public void onClick(final View v) {
        final Object tag = v.getTag();

        if (DebugConfig.verboseLog) {
            Log.e("Launcher", ("onClick tag=" + tag + ",mWorkspaceLoading=" + workspaceLoading));
        }

        if (tag instanceof ItemInfo) {
            final ItemInfo info = (ItemInfo) tag;
            // While a folder is open, a tap on a home-screen item (container -100) is ignored; any
            // other tap closes the folder first and carries on.
            if (this.isFolderOpen()) {
                if (info.container == -100L) {
                    return;
                }
                this.closeOpenFolder();
            }

            // Types 0 and 1 are launched as apps; 2, 3 and 2001 are folders, matching the classes
            // openFolder builds.
            switch (info.itemType) {
                case 0:
                case 1: {
                    final AppInfo appInfo = (AppInfo) info;
                    if (appInfo != null) {
                        final boolean newInstall = appInfo.isNewInstall();
                        final boolean updated = appInfo.isUpdated();
                        // Taps on newly installed or updated apps are tracked; a new install takes
                        // precedence.
                        if (newInstall) {
                            EventTracker.getInstance(this.getApplicationContext()).track(EventKeys.CATEGORY_APP_CLICK, EventKeys.ACTION_NEW_APP_CLICK, 1);
                        } else if (updated) {
                            EventTracker.getInstance(this.getApplicationContext()).track(EventKeys.CATEGORY_APP_CLICK, EventKeys.ACTION_UPDATED_APP_CLICK, 1);
                        }
                        this.launchItem(v, appInfo);
                        break;
                    }
                    break;
                }
                case 2:
                case 3:
                case 2001: {
                    // Folders open only after loading, and type 2001 also needs the full app list.
                    if (this.workspaceLoading || (info.itemType == 2001 && !this.model.hasAllAppsLoaded())) {
                        ToastHelper.showShortToast(R.string.all_apps_loading);
                        break;
                    }
                    this.openItem((FolderInfo) tag);
                    break;
                }
            }
        }
    }

    public void launchItem(final View v, final AppInfo appInfo) {
        // Every launch path counts as a recent launch, even the shortcut broadcast.
        LauncherModel.recentApps.onLaunched(appInfo);
        if (appInfo.isDxShortcut()) {
            if (DebugConfig.verboseLog) {
                Log.e("Launcher", "onClick dxshortcat intent=" + appInfo.intent.toUri(0));
            }
            // The launcher's own shortcuts are sent as broadcasts, not started as activities.
            sendBroadcast(appInfo.intent);
            EventReporter.reportEvent(101, appInfo.intent.getAction());
        } else if (appInfo.container == -101L && BrowserPopupManager.isBrowser(appInfo.intent)) {
            // The dock's browser: the one chosen in the browser chooser opens, else the chooser.
            BrowserPopupManager.getInstance().launchBrowser();
        } else if (appInfo.intent != null) {
            List<ResolveInfo> list = getPackageManager().queryIntentActivities(appInfo.intent, 0);

            // A toolbox item whose intent resolves to no activity is not installed. Instead of a
            // launch, a download event with the store link of its package is reported.
            if ((appInfo.toolKey != null) && (appInfo.toolUrl != null) && (appInfo.toolTitle != null) && ((list == null) || ((list != null) && (list.size() == 0)))) {
                String pkgName = appInfo.intent.getComponent() != null ? appInfo.intent.getComponent().getPackageName() : null;
                if (pkgName != null) {
                    ToolData toolData = new ToolData();
                    String urlfmt = "https://play.google.com/store/apps/details?id=%s&referrer=com.duapps.dulauncher";
                    toolData.downloadUrl = String.format(urlfmt, pkgName);
                    toolData.title = appInfo.title.toString();
                    toolData.packageName = pkgName;
                    toolData.type = 1;
                    toolboxReporter.report(new ToolboxEvent(
                            "com.duapps.dulauncher", 1, toolData));
                }

                Intent intent = appInfo.intent;
                if ((intent != null) && (intent.getComponent() != null)) {
                    if (intent.getComponent().getPackageName() != null && intent.getComponent().getPackageName().equals(getPackageName())) {
                        // Report strings join a source prefix and the target with "|". For another
                        // app's package this gives "<prefix>|com.example.app"; for the launcher's
                        // own package the full flattened component is used.
                        String reportStr = FlingHelper.getSourcePrefix(instance) + "|" + intent.getComponent().flattenToString();
                        if (DebugConfig.debugLog) {
                            Log.i("Launcher", " 11111          reportStr=" + reportStr);
                        }
                        EventReporter.reportEvent(104, reportStr);
                    } else {
                        String reportStr = FlingHelper.getSourcePrefix(instance) + "|" + intent.getComponent().getPackageName();
                        if (DebugConfig.debugLog) {
                            Log.i("Launcher", " 22222222          reportStr=" + reportStr);
                        }
                        EventReporter.reportEvent(104, reportStr);
                    }

                } else if ((intent != null) && (intent.getComponent() == null)) {
                    String reportStr = FlingHelper.getSourcePrefix(instance) + "|" + intent.toString();
                    if (DebugConfig.debugLog) {
                        Log.i("Launcher", " 33333333333333333          reportStr=" + reportStr);
                    }
                    EventReporter.reportEvent(104, reportStr);
                }
            } else {
                final Intent intent = appInfo.intent;
                if (v != null) {
                    // The screen bounds of the tapped view let the started app animate from the
                    // icon.
                    final int[] pos = new int[2];
                    v.getLocationOnScreen(pos);
                    intent.setSourceBounds(new Rect(pos[0], pos[1], pos[0] + v.getWidth(), pos[1] + v.getHeight()));
                }
                startActivitySafely(intent, appInfo);

                boolean fromToolbox = appInfo.isToolboxItem();
                if (fromToolbox) {
                    reportToolboxClick();
                }

                if (intent != null && intent.getComponent() != null) {
                    String reportStr;

                    // Toolbox items get the source prefix in the report and others don't. For
                    // example, "<prefix>|com.example.app" versus "com.example.app".
                    if (fromToolbox) {
                        reportStr = FlingHelper.getSourcePrefix(getApplicationContext()) + "|" + intent.getComponent().getPackageName();
                    } else {
                        reportStr = intent.getComponent().getPackageName();
                    }

                    if (DebugConfig.debugLog) {
                        Log.i("Launcher", " 44444444444444444444          reportStr=" + reportStr);
                    }
                    EventReporter.reportEvent(101, reportStr);
                } else if (intent != null && intent.getComponent() == null) {
                    String reportStr;

                    if (fromToolbox) {
                        reportStr = FlingHelper.getSourcePrefix(getApplicationContext()) + "|" + intent.toString();
                    } else {
                        reportStr = intent.toString();
                    }

                    if (DebugConfig.debugLog) {
                        Log.i("Launcher", " 5555555555555555555555          reportStr=" + reportStr);
                    }
                    EventReporter.reportEvent(101, reportStr);
                }
            }
        } else {
            // An item without an intent cannot be launched.
            ToastHelper.showShortToast(R.string.activity_not_found);
        }
    }

    public void launchFolderItem(final View v, final AppInfo appInfo, FolderInfo folderInfo) {
        LauncherModel.recentApps.onLaunched(appInfo);
        if (appInfo.isDxShortcut()) {
            if (DebugConfig.verboseLog) {
                Log.e("Launcher", "onClick dxshortcat intent=" + appInfo.intent.toUri(0));
            }
            sendBroadcast(appInfo.intent);
            // Events 141 and 143 are chosen by folderInfo.shownInFolder; the value is the action
            // or package, then "/" and the folder title, e.g. "com.example.app/Games".
            EventReporter.reportEvent((folderInfo.shownInFolder ? 141 : 143), appInfo.intent.getAction() + "/" + folderInfo.title.toString());
        } else if (appInfo.intent != null) {
            List<ResolveInfo> list = getPackageManager().queryIntentActivities(appInfo.intent, 0);

            // The same not-installed toolbox check as in launchItem, here with "/clickvirtual"
            // added to the report.
            if ((appInfo.toolKey != null) && (appInfo.toolUrl != null) && (appInfo.toolTitle != null) && ((list == null) || ((list != null) && (list.size() == 0)))) {
                String pkgName = appInfo.intent.getComponent() != null ? appInfo.intent.getComponent().getPackageName() : null;
                if (pkgName != null) {
                    ToolData toolData = new ToolData();
                    String urlfmt = "https://play.google.com/store/apps/details?id=%s&referrer=com.duapps.dulauncher";
                    toolData.downloadUrl = String.format(urlfmt, pkgName);
                    toolData.title = appInfo.title.toString();
                    toolData.packageName = pkgName;
                    toolData.type = 1;
                    toolboxReporter.report(new ToolboxEvent(
                            "com.duapps.dulauncher", 1, toolData));
                }

                Intent intent = appInfo.intent;
                if ((intent != null) && (intent.getComponent() != null)) {
                    String reportStr = FlingHelper.getSourcePrefix(instance) + "|" + intent.getComponent().getPackageName() + "/" + folderInfo.title.toString() + "/clickvirtual";
                    EventReporter.reportEvent((folderInfo.shownInFolder ? 141 : 143), intent.getComponent().getPackageName() + "/" + folderInfo.title.toString() + "/clickvirtual");

                } else if ((intent != null) && (intent.getComponent() == null)) {
                    String reportStr = FlingHelper.getSourcePrefix(instance) + "|" + intent.toString() + "/clickvirtual";
                    EventReporter.reportEvent((folderInfo.shownInFolder ? 141 : 143), intent.toString() + "/clickvirtual");

                }
            } else {
                final Intent intent = appInfo.intent;
                if (v != null) {
                    final int[] pos = new int[2];
                    v.getLocationOnScreen(pos);
                    intent.setSourceBounds(new Rect(pos[0], pos[1], pos[0] + v.getWidth(), pos[1] + v.getHeight()));
                }
                // An item of a folder with container -300 closes all apps before launching; any
                // other closes the open folder.
                if (folderInfo.container == -300L) {
                    closeAllApps();
                } else {
                    closeOpenFolder();
                }
                startActivitySafely(intent, appInfo);

                if (intent != null && intent.getComponent() != null) {
                    EventReporter.reportEvent((folderInfo.shownInFolder ? 141 : 143), intent.getComponent().getPackageName() + "/" + ((folderInfo.title != null) ? folderInfo.title.toString() : ""));
                } else if ((intent != null) && (intent.getComponent() == null)) {
                    EventReporter.reportEvent((folderInfo.shownInFolder ? 141 : 143), intent.toString() + "/" + ((folderInfo.title != null) ? folderInfo.title.toString() : ""));
                }
            }
        } else {
            ToastHelper.showShortToast(R.string.activity_not_found);
        }
    }

    /** Opens the search page over the home screen with the given text. */
    public void launchSearch(String text) {
        com.baidu.launcher.i18n.search.SearchPage.getInstance().show(text);
    }

    public void startActivitySafely(Intent intent, Object tag) {
        // The caller's intent is changed: NEW_TASK is added, which a start from a non-task context
        // needs.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastHelper.showShortToast(R.string.activity_not_found);
            Log.e("Launcher", "Unable to launch. tag=" + tag + " intent=" + intent, e);
        } catch (SecurityException e) {
            ToastHelper.showShortToast(R.string.activity_not_found);
            Log.e("Launcher", "Launcher does not have the permission to launch " + intent +
                    ". Make sure to create a MAIN intent-filter for the corresponding activity " +
                    "or use the exported attribute for this activity. "
                    + "tag=" + tag + " intent=" + intent, e);
        }
    }

    /** Opens the system's details screen of the app of cn. */
    public void showAppDetails(android.content.ComponentName cn, com.baidu.launcher.i18n.compat.AppUserHandle user) {
        // The URI is "package:<package name>"; the user handle only shows up in the log if the
        // start fails.
        startActivitySafely(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                android.net.Uri.fromParts("package", cn.getPackageName(), null)), user);
    }

    private void reportToolboxClick() {
        EventTracker.getInstance(LauncherApplication.context).track("du_launcher_toolbox", "du_launcher_toolbox_click", 1);
    }

    /**
     * Unlike startActivitySafely, no NEW_TASK flag is added, since an activity started in a new
     * task returns RESULT_CANCELED at once.
     */
    public void startActivityForResultSafely(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            ToastHelper.showShortToast(R.string.activity_not_found);
        } catch (SecurityException e) {
            ToastHelper.showShortToast(R.string.activity_not_found);
            Log.e("Launcher", "Launcher does not have the permission to launch " +
                    intent + ". Make sure to create a MAIN intent-filter for the corresponding " +
                    "activity or use the exported attribute for this activity.", e);
        }
    }

    private void openItem(final FolderInfo fi) {
        // A closed folder opens, after any other open folder has closed.
        if (!fi.opened) {
            this.closeOpenFolder();
            this.openFolder(fi);
            EventReporter.reportEvent(106, (fi.title == null) ? "" : fi.title.toString());
        } else {
            // The page index is read before closeFolder detaches the folder. A tap on the current
            // page closes it; from another page the folder closes and opens again.
            final Folder folder = this.workspace.findOpenFolder((Object) fi);
            if (folder != null) {
                final int screen = this.workspace.indexOfScreen(folder);
                this.closeFolder(folder);
                if (screen != this.workspace.getCurrentScreen()) {
                    this.closeOpenFolder();
                    this.openFolder(fi);
                    EventReporter.reportEvent(106, (fi.title == null) ? "" : fi.title.toString());
                }
            }
        }
    }

    private void openFolder(final FolderInfo fi) {
        Folder folder;
        // Type 2 builds a user folder, 3 a live folder and 2001 the recent-install folder with its
        // tips. Any other type returns before anything changes.
        if (fi.itemType == 2) {
            folder = UserFolder.create(this);
        } else if (fi.itemType == 3) {
            folder = LiveFolder.create(this, fi);
        } else {
            if (fi.itemType != 2001) {
                return;
            }
            folder = RecentInstallFolder.create(this, (RecentFolderInfo) fi);
            this.showInstallTips(folder);
        }

        folder.setDragController(this.dragController);
        folder.setLauncher(this);
        folder.bind(fi);
        fi.opened = true;
        // Marked open before placement, so closeOpenFolder finds it.
        this.folderOpen = true;
        final View iconView = this.workspace.findViewForItem(fi);
        if (iconView instanceof FolderIcon) {
            ((FolderIcon) iconView).showOpenState();
        }
        final CellLayout cellLayout = (CellLayout) this.workspace.getChildAt(fi.screen);
        if (cellLayout != null) {
            // Grids of up to 3 rows are covered fully; taller ones from row 1 on. Example: 4x5
            // gives cell (0,1) spanning 4x4, and 4x3 gives (0,0) spanning 4x3.
            this.workspace.addInCell(folder, fi.screen, 0, (cellLayout.getCountY() <= 3) ? 0 : 1, cellLayout.getCountX(), (cellLayout.getCountY() <= 3) ? cellLayout.getCountY() : (cellLayout.getCountY() - 1));
            folder.onOpen();
        }
    }

    public void showInstallTips(Folder folder) {
        final TextView txv = new TextView(this);
        // -2 is WRAP_CONTENT and -1 MATCH_PARENT, so the tip wraps its text inside a row as wide
        // as the drag layer.
        final LinearLayout.LayoutParams layoutparam = new LinearLayout.LayoutParams(-2, -2);
        txv.setBackgroundResource(R.drawable.tips_bg);
        txv.setLayoutParams(layoutparam);
        // Gravity 17 is CENTER, text size unit 0 is COMPLEX_UNIT_PX to match the pixel dimension,
        // and -1 is white.
        txv.setGravity(17);
        txv.setTextSize(0, this.getResources().getDimensionPixelSize(R.dimen.pop_textsize));
        txv.setTextColor(-1);
        final LinearLayout tv = new LinearLayout(this);
        tv.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        tv.addView(txv);
        ((RecentInstallFolder) folder).setTipsView(txv);
        this.dragLayer.addView(tv);
        // Starts hidden; the folder holds the text view and shows it.
        txv.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onLongClick(View view) {
        boolean result = true;

        // While loading, false leaves the long press unconsumed.
        if (isWorkspaceLocked()) {
            result = false;
        } else {
            if (!(view instanceof CellLayout)) {
                // An item view's parent is taken as its page, whose tag is the CellInfo of the
                // pressed cell.
                view = (View) view.getParent();
            }

            CellInfo cellInfo = (CellInfo) view.getTag();
            if (cellInfo == null) {
                result = true;
            } else if (this.workspace.isAllowLongPress()) {
                if (cellInfo.cellItem == null) {
                    // A long press on an empty cell opens the add-item dialog once and turns off
                    // further long presses.
                    if (cellInfo.isEmpty) {
                        this.workspace.setAllowLongPress(false);
                        // 0 is HapticFeedbackConstants.LONG_PRESS, and flag 1 makes it play even
                        // when the view's own haptic setting is off.
                        this.workspace.performHapticFeedback(0, 1);
                        this.workspace.cancelPendingAnimation();
                        this.showAddItemDialog(cellInfo);
                    }
                    result = true;
                } else if (!(cellInfo.cellItem instanceof Folder)) {
                    this.workspace.performHapticFeedback(0, 1);
                    this.workspace.cancelPendingAnimation();
                    this.workspace.startDragItem(cellInfo);
                    final CellLayout cellLayout = (CellLayout) this.workspace.getChildAt(this.getCurrentScreen());
                    if (cellLayout != null) {
                        cellLayout.setHighlighted(true);
                    }
                } else {
                    result = true;
                }
            }
        }
        return result;
    }

    public int getAllAppsDisplayType() {
        final int type = allAppsView.getDisplayType();
        return type;
    }

    public Workspace getWorkspaceView() {
        return this.workspace;
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog;
        // Activity builds each managed dialog once and reuses it. bindApps* call removeDialog(1)
        // so the add-item dialog is built anew after app changes.
        switch (id) {
            case 1: {
                dialog = new AddItemDialog(this, null).build();
                break;
            }
            case 2: {
                dialog = new RenameFolderDialog(this, null).build();
                break;
            }
            default: {
                dialog = super.onCreateDialog(id);
                break;
            }
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(final int id, final Dialog dialog) {
        switch (id) {
            case 2: {
                // Runs before each show; the whole title is selected so typing replaces it.
                if (this.editingFolder != null) {
                    final EditText input = (EditText) dialog.findViewById(R.id.folder_name);
                    final CharSequence text = this.editingFolder.title;
                    input.setText(text);
                    input.setSelection(0, text.length());
                    break;
                }
                break;
            }
        }
    }

    public void showRenameDialog(final FolderInfo info) {
        // waitingForResult makes onSaveInstanceState keep the folder id while the dialog is up.
        this.editingFolder = info;
        this.waitingForResult = true;
        this.showDialog(2);
    }

    private void showAddItemDialog(final CellInfo pendingAddInfo) {
        // The cell and the wait flag are set before the dialog shows, so a save during it keeps
        // the cell.
        this.pendingAddInfo = pendingAddInfo;
        this.waitingForResult = true;
        this.showDialog(1);
    }

    private void pickShortcut() {
        final Bundle bundle = new Bundle();
        // Names and icons are parallel lists: index 0 is the app-drawer entry and index 1 the
        // group-applications entry, both matched by name in processShortcut.
        final ArrayList<String> shortcutNames = new ArrayList<String>();
        shortcutNames.add(this.getString(R.string.appdrawer));
        shortcutNames.add(this.getString(R.string.group_applications));
        bundle.putStringArrayList("android.intent.extra.shortcut.NAME", shortcutNames);
        final ArrayList shortcutIcons = new ArrayList();
        shortcutIcons.add(Intent.ShortcutIconResource.fromContext(this, R.drawable.appdrawer));
        shortcutIcons.add(Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher_application));
        bundle.putParcelableArrayList("android.intent.extra.shortcut.ICON_RESOURCE", shortcutIcons);
        final Intent pickShortcutIntent = new Intent(this, DXActivityPicker.class);
        pickShortcutIntent.putExtra("android.intent.extra.INTENT", new Intent("android.intent.action.CREATE_SHORTCUT"));
        pickShortcutIntent.putExtra("android.intent.extra.TITLE", this.getText(R.string.title_select_shortcut));
        pickShortcutIntent.putExtras(bundle);
        this.startActivityForResult(pickShortcutIntent, 7);
    }

    @Override
    public boolean isAllAppsVisible() {
        // False before setupViews has found the view.
        return this.allAppsView != null && this.allAppsView.isVisible();
    }

    public void setAllAppsAlpha(final float alpha) {
        // Full opacity hides the wallpaper, workspace and bottom bar; an alpha under 0.01 in
        // magnitude (0.005, say) shows the wallpaper again; values in between change nothing.
        if (alpha == 1.0f) {
            this.wallpaperHelper.setVisible(false);
            this.workspace.setVisibility(View.GONE);
            this.bottomBar.setVisibility(View.GONE);
        } else if (Math.abs(alpha) < 0.01f) {
            this.wallpaperHelper.setVisible(true);
        }
    }

    public void showAllApps(final boolean animated) {
        // Any folder closes before all apps covers the screen.
        closeOpenFolder();
        allAppsView.animateTo(1.0f, false);
        ((View) allAppsView).setFocusable(true);
        ((View) allAppsView).requestFocus();
    }

    public void hideAllApps(final boolean animated) {
        // Only a visible all-apps view is closed; it restores the workspace and bottom bar that
        // setAllAppsAlpha hid and gives focus to the current page.
        if (this.allAppsView.isVisible()) {
            this.allAppsView.animateTo(0.0f, false);
            ((View) this.allAppsView).setFocusable(false);
            this.bottomBar.setVisibility(View.VISIBLE);
            this.workspace.setVisibility(View.VISIBLE);
            final View current = this.workspace.getChildAt(this.workspace.getCurrentScreen());
            if (current != null) {
                current.requestFocus();
            }
        }
    }

    public void onInitHook() {
    }

    /**
     * The image loader and the ad configuration: the home screen's process leaves them for after
     * the first frame (the other processes set them up when they start).
     */
    void initServices() {
        // Both set up process-wide services.
        LauncherApplication.initImageLoader();
        LauncherApplication.initMobula();
    }

    /**
     * Until the user has agreed to the privacy policy, each start lays the splash overlay over the
     * home screen; its OK button records the agreement.
     */
    private void showSplashUntilAgreed() {
        // Checked at each onCreate, so the splash returns on every start until the agreement is
        // saved.
        if (!com.baidu.util.AppSettings.getInstance().getAgreePrivacy()) {
            SplashOverlay.getInstance().initViews();
            SplashOverlay.getInstance().playEntranceAnimation();
        }
    }

    private void registerScreenReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        // Registered once in onCreate with the highest priority and unregistered once in
        // onDestroy.
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(screenReceiver, intentFilter);
    }

    private void unregisterScreenReceiver() {
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
    }

    private void registerConnectivityReceiver() {
        // Skipped once unregisterConnectivityReceiver has set the field to null.
        if (connectivityReceiver != null) {
            final IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(connectivityReceiver, intentFilter);
        }
    }

    private void unregisterConnectivityReceiver() {
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }

    @Override
    public boolean setLoadOnResume() {
        boolean result = false;

        // Only while paused: any open folder closes and onResume reloads everything. The result
        // tells whether the reload was deferred. bindFolders, finishBindingItems, bindAppsRemoved
        // and bindAppsUpdated call it.
        if (this.paused) {
            if (DebugConfig.verboseLog) {
                Log.i("Launcher", "setLoadOnResume");
            }
            closeOpenFolder();
            this.loadOnResume = true;
            result = true;
        }
        return result;
    }

    @Override
    public int getCurrentScreen() {
        // Before setupViews the workspace is null, and ScreenManager's stored screen answers
        // instead.
        if (workspace != null) {
            return workspace.getCurrentScreen();
        } else {
            return ScreenManager.getCurrentScreen(this);
        }
    }

    /** The id of the page shown (the set-as-default carousel looks for room on the others). */
    public long getCurrentScreenId() {
        // The page index is widened to long and used as the id.
        return getCurrentScreen();
    }

    /** The carousel's launcher page: the home screen's apps are filed by category, as after a shake. */
    public void onLauncherSuggestionClick() {
        startShakeSorting();
    }

    /** A suggestion of the set-as-default carousel was acted on: the wizard showing it closes. */
    public void onSuggestionHandled() {
        com.baidu.dulauncher.setdefault.DefaultLauncherWizard.getInstance().dismissWizard();
    }

    @Override
    public void startBinding() {
        if (DebugConfig.verboseLog) {
            Log.i("Launcher", "startBinding");
        }
        // Locks the workspace until finishBindingItems.
        workspaceLoading = true;
        // Every bound item and listener (the pages' and the dock's) is dropped before a rebind, so a
        // second load doesn't duplicate views. Folder icons are also removed from the drag children.
        folders.clear();
        widgetItems.clear();
        final ArrayList dragChildren = dragController.getDragChildren();
        final ArrayList toRemoveArray = new ArrayList();
        // Folder icons are collected first and removed in one removeAll call, so the list is not
        // changed while it is iterated.
        for (int i = 0; i < dragChildren.size(); ++i) {
            if (dragChildren.get(i) instanceof UserFolderIcon) {
                toRemoveArray.add(dragChildren.get(i));
            }
        }
        dragController.getDragChildren().removeAll(toRemoveArray);
        final int listenerCount = listeners.size();
        final ArrayList keptListeners = new ArrayList();
        // Every other listener is released and dropped; the kept ones go back in the same order.
        for (int l = 0; l < listenerCount; ++l) {
            final LauncherListener listener = (LauncherListener) listeners.get(l);
            if (listener instanceof ShakeListener) {
                keptListeners.add(listener);
            } else {
                listener.release();
            }
        }
        listeners.clear();
        listeners.addAll(keptListeners);
        final Workspace workspace = this.workspace;
        final int count = workspace.getChildCount();
        for (int j = 0; j < count; ++j) {
            ((ViewGroup) workspace.getChildAt(j)).removeAllViewsInLayout();
            this.folderOpen = false;
        }
        dockbar.clearLayout();
    }

    @Override
    public void bindItems(final ArrayList addApps, final int start, final int end) {
        // Hands the batch to ShortcutHandler, which places the items.
        shortcutHandler.bindItems(addApps, start, end);
    }

    @Override
    public void bindFolders(final HashMap folders) {
        // The parameter shadows the static field, so the static map is named through the class.
        // Its contents are replaced, while the map object itself stays.
        setLoadOnResume();
        Launcher.folders.clear();
        Launcher.folders.putAll(folders);
    }

    @Override
    public void bindWidget(final WidgetItemData item) {
        shortcutHandler.bindWidget(item);
    }

    @Override
    public void bindExtra(final ExtraItemData extraItemData) {
        shortcutHandler.bindExtra(extraItemData);
    }

    @Override
    public void finishBindingItems() {
        if (DebugConfig.verboseLog) {
            Log.i("Launcher", "finishBindingItems");
        }
        // When binding ends while paused, another full load is scheduled for the next resume.
        setLoadOnResume();
        // The saved state is applied once: focus goes to the current page, saved folders reopen by
        // id (ids no longer in folders are skipped), and savedState is set to null.
        if (this.savedState != null) {
            if (!this.workspace.hasFocus()) {
                final View child = this.workspace.getChildAt(this.workspace.getCurrentScreen());
                if (child != null) {
                    child.requestFocus();
                }
            }
            final long[] userFolders = this.savedState.getLongArray("launcher.user_folder");
            if (userFolders != null) {
                for (int count = userFolders.length, i = 0; i < count; ++i) {
                    final long folderId = userFolders[i];
                    final FolderInfo folderInfo = (FolderInfo) Launcher.folders.get(folderId);
                    if (folderInfo != null) {
                        this.openFolder(folderInfo);
                    }
                }
                final Folder openFolder = this.workspace.getOpenFolder();
                if (openFolder != null) {
                    openFolder.requestFocus();
                }
            }
            this.savedState = null;
        }
        // The state held back by onRestoreInstanceState now restores onto bound views; an
        // exception here is printed and does not stop the rest.
        if (this.restoredState != null) {
            try {
                super.onRestoreInstanceState(this.restoredState);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            this.restoredState = null;
        }
        // Unlocks the menu, long presses and folder taps.
        this.workspaceLoading = false;
        BackgroundExecutor.runAsync(new PostLoadTask(this));
        // The preload thread starts only while the application's preloaded flag is false.
        if (!LauncherApplication.preloaded) {
            new PreloadThread(this).start();
        }
        CrashReporter.report();
        PreferenceStore.putInt("pref_s_c", 0, true);
        refreshAllAppsIfVisible();
    }

    @Override
    public void bindApps(final ArrayList apps) {
        this.allAppsView.setApps(apps);
    }

    @Override
    public void bindAppsRemoved(final ArrayList removedApps) {
        setLoadOnResume();
        // The add-item dialog is dropped so its list is built anew at the next show.
        this.removeDialog(1);
        this.allAppsView.removeApps(removedApps);
        // Tips are shown only for the first removed app, and only when it has a target component.
        if (!removedApps.isEmpty() && ((AppInfo) removedApps.get(0)).getTargetComponent() != null) {
            showUninstallTips(((AppInfo) removedApps.get(0)).getTargetComponent().getPackageName());
        }
    }

    /**
     * Inflated on the first tip and kept in the drag layer; onDestroy removes it.
     */
    private com.baidu.launcher.i18n.folder.recommendapp.BdUninstallAppTipsView uninstallTips;

    /**
     * After an uninstall the tips recommend apps of the removed app's category, once that
     * category's page of recommendations has come from the app server.
     */
    void showUninstallTips(final String packageName) {
        String category = com.baidu.launcher.i18n.appcategory.CategoryStore.getInstance().getCategory(packageName);
        // Only numeric categories are used, and no tip replaces one already showing.
        if (android.text.TextUtils.isEmpty(category) || !android.text.TextUtils.isDigitsOnly(category) || uninstallTipsShowing) {
            return;
        }
        final int categoryId = Integer.parseInt(category);
        // A null page means it is still loading. Message 16 on this handler calls the method again
        // with the same package once the page has come.
        if (com.baidu.launcher.i18n.folder.recommendapp.RecommendAppManager.getInstance().getOrLoadPage(new Handler(android.os.Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                if (msg.what == 16) {
                    showUninstallTips(packageName);
                }
            }
        }, categoryId) == null) {
            return;
        }
        if (uninstallTips == null) {
            uninstallTips = (com.baidu.launcher.i18n.folder.recommendapp.BdUninstallAppTipsView) getLayoutInflater()
                    .inflate(R.layout.bd_uninstall_app_tips, dragLayer, false);
            dragLayer.addView(uninstallTips);
        }
        // Shown again on each call; showTips fills it with the category's apps.
        uninstallTips.setVisibility(View.VISIBLE);
        uninstallTips.showTips(categoryId);
    }

    @Override
    public void bindAppsUpdated(final ArrayList updatedApps) {
        setLoadOnResume();
        this.removeDialog(1);
        this.workspace.updateShortcuts(updatedApps);
        this.allAppsView.updateApps(updatedApps);
        // Dock items of the updated apps are replaced: removed first, then added again.
        this.dockbar.removeItems(updatedApps);
        this.dockbar.addItems(updatedApps);
    }

    @Override
    public void bindAppsAdded(final ArrayList addedApps, final boolean upgrading) {
        this.removeDialog(1);
        // Upgrades mark the workspace packages as changed and add to the dock; new installs are
        // filed into folders when automatic categorization is on.
        if (upgrading) {
            this.workspace.markPackagesChanged(addedApps);
            this.dockbar.addItems(addedApps);
        }
        this.allAppsView.addApps(addedApps);
        if (!upgrading && com.baidu.launcher.i18n.dusettings.SearchEngineSettings.isAutoCategorization()) {
            fileNewApps(addedApps);
        }
    }

    /**
     * The one overlay currently in the drag layer; showCategoryFloatView replaces it.
     */
    private com.baidu.launcher.i18n.appcategory.BdAppCategoryFloatView categoryFloatView;

    /**
     * New apps get their category (the server's, else the bundled table's); each goes into the
     * home screen's folder titled for it, and the overlay shows which folder it went into.
     */
    void fileNewApps(final ArrayList<AppInfo> apps) {
        ArrayList<String> packages = new ArrayList<String>();
        for (AppInfo app : apps) {
            packages.add(app.getTargetComponent().getPackageName());
        }
        // Any reply message starts the filing; the categories are then read from CategoryStore,
        // not from the message.
        com.baidu.launcher.i18n.appcategory.AppCategoryManager.getInstance().requestCategories(packages, new Handler(android.os.Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                for (AppInfo app : apps) {
                    String category = com.baidu.launcher.i18n.appcategory.CategoryStore.getInstance()
                            .getCategory(app.getTargetComponent().getPackageName());
                    int id = android.text.TextUtils.isEmpty(category) ? -1 : Integer.parseInt(category);
                    String title = DefaultLayoutHelper.getGroupTitle(id);
                    // The first folder whose title equals the category's title gets a copy of the
                    // app and that category. An app without a matching folder, or with a null
                    // title, is not filed.
                    for (Object folder : folders.values()) {
                        View icon = workspace.findViewForItem(folder);
                        if (title != null && icon instanceof UserFolderIcon && title.equals(String.valueOf(((FolderInfo) folder).title))) {
                            ((FolderInfo) folder).categoryType = id;
                            ((UserFolderIcon) icon).addItem(new AppInfo(app));
                            // Each filed app shows its own overlay, replacing the previous one.
                            showCategoryFloatView(new com.daldato.common.dufamily.stats.ToolStatsHelper((FolderInfo) folder, app));
                            break;
                        }
                    }
                }
            }
        }, 4);
    }

    /**
     * The overlay over the drag layer that shows the folder a new app went into; its button opens
     * the app, and once it has faded out (closed, or by itself) it leaves the drag layer.
     */
    void showCategoryFloatView(com.daldato.common.dufamily.stats.ToolStatsHelper filed) {
        // A previous overlay is removed first, so at most one shows.
        if (categoryFloatView != null) {
            dragLayer.removeView(categoryFloatView);
        }
        final View floatView = getLayoutInflater().inflate(R.layout.bd_app_category_float_view, dragLayer, false);
        categoryFloatView = (com.baidu.launcher.i18n.appcategory.BdAppCategoryFloatView) floatView;
        categoryFloatView.setOnAppCategoryFloatViewCallback(new com.baidu.launcher.i18n.appcategory.AppCategoryCallback() {
            @Override
            public void onItemClick(View v, AppInfo appInfo) {
                launchItem(v, appInfo);
            }

            @Override
            public void onCategorySelected(int categoryId) {
            }

            // Removes the view this call created, so dismissing an older overlay never removes a
            // newer one.
            @Override
            public void onDismiss() {
                dragLayer.removeView(floatView);
            }
        });
        dragLayer.addView(categoryFloatView);
        categoryFloatView.bindCategory(filed, iconCache);
    }

    public void dumpState() {
        // Logs the load and restore state, then the model's and all-apps' own dumps.
        Log.d("Launcher", "BEGIN launcher2 dump state for launcher " + this);
        Log.d("Launcher", "mSavedState=" + this.savedState);
        Log.d("Launcher", "mWorkspaceLoading=" + this.workspaceLoading);
        Log.d("Launcher", "mRestoring=" + this.restoring);
        Log.d("Launcher", "mWaitingForResult=" + this.waitingForResult);
        Log.d("Launcher", "mSavedInstanceState=" + this.restoredState);
        Log.d("Launcher", "mWidgetItems.size=" + this.widgetItems.size());
        Log.d("Launcher", "sFolders.size=" + Launcher.folders.size());
        this.model.dumpState();
        this.allAppsView.dumpState();
        Log.d("Launcher", "END launcher2 dump state");
    }

    public boolean isScreenManagerShowing() {
        return this.screenManagerView != null;
    }

    public void showScreenManager() {
        // Ignored while loading; the overlay and any folder close, then the workspace and bottom
        // bar hide behind the manager.
        if (!this.workspaceLoading) {
            final ScreenOverlay overlay = this.getCurrentScreenView();
            if (overlay != null) {
                overlay.hide();
            }

            closeOpenFolder();
            this.workspace.setVisibility(View.GONE);
            this.bottomBar.setVisibility(View.GONE);
            this.screenManagerView = ScreenManager.create(this);
            this.screenManagerView.setDragController(this.dragController);
            this.dragLayer.addView((View) this.screenManagerView);
        }
    }

    public void hideScreenManager() {
        // Restores the views hidden in showScreenManager, releases the manager and drops the
        // reference, so isScreenManagerShowing turns false.
        if (this.screenManagerView != null) {
            this.workspace.setVisibility(View.VISIBLE);
            this.bottomBar.setVisibility(View.VISIBLE);
            this.screenManagerView.setVisibility(View.GONE);
            this.screenManagerView.release();
            this.dragLayer.removeView((View) this.screenManagerView);
            this.screenManagerView = null;
        }
    }

    public View getAppsView(CellLayoutSpec spec) {
        return viewCache.getView(spec);
    }

    public void putAppsView(View view) {
        viewCache.putView(view);
    }

    public DragLayer2 getDragController() {
        // The controller is always a DragLayer2, created in onCreate.
        return (DragLayer2) dragController;
    }

    @Override
    public void bindDockbarItems(final ArrayList infos) {
        dockbar.bindItems(infos);
    }

    private void updateFullscreenPadding(final boolean fullscreen) {
        final int statusBarHeight = getStatusBarHeight();
        // 0x400 is WindowManager.LayoutParams.FLAG_FULLSCREEN. The method acts only when the
        // requested state differs, so repeated calls never add the padding twice.
        final boolean isFullscreen = (this.getWindow().getAttributes().flags & 0x400) == 1024;
        if (statusBarHeight > 0 && fullscreen != isFullscreen) {
            if (fullscreen) {
                // Entering full screen adds the status-bar height to the top padding so content
                // does not move up. Example: 63 px, top padding 0 becomes 63, and back to 0 on
                // leaving.
                this.dragLayer.setPadding(this.dragLayer.getPaddingLeft(), this.dragLayer.getPaddingTop() + statusBarHeight, this.dragLayer.getPaddingRight(), this.dragLayer.getPaddingBottom());
                this.getWindow().setFlags(1024, 1024);
            } else {
                this.dragLayer.setPadding(this.dragLayer.getPaddingLeft(), this.dragLayer.getPaddingTop() - statusBarHeight, this.dragLayer.getPaddingRight(), this.dragLayer.getPaddingBottom());
                this.getWindow().clearFlags(1024);
            }
            this.dragLayer.requestLayout();
        }
    }

    public int getStatusBarHeight() {
        // The height is the drag layer's top on screen, cached once in StatusBarCache with -1
        // meaning unknown. A top of 0 or less returns -1 uncached, and updateFullscreenPadding
        // then does nothing.
        if (StatusBarCache.statusBarHeight == -1) {
            final int[] array = new int[2];
            this.dragLayer.getLocationOnScreen(array);
            if (array[1] <= 0) {
                return -1;
            }
            StatusBarCache.statusBarHeight = array[1];
        }
        return StatusBarCache.statusBarHeight;
    }

    private void updateLauncherSelfByStart() {
        // Created on first use; the check runs only when the server's version is newer than the
        // installed one.
        if (selfUpdater == null) {
            selfUpdater = new SelfUpdater(this);
        }
        if (selfUpdater != null) {
            final UpdateInfo info = selfUpdater.getUpdateInfo();
            if (DebugConfig.debugLog) {
                Log.i("Launcher", "updateLauncherSelfByStart,info=" + info);
                if (info != null) {
                    Log.i("Launcher", "updateLauncherSelfByStart,info.versionCode=" + info.versionCode + ",info.versionName=" + info.versionName + ",info.priority=" + info.priority);
                }
            }
            if (info != null && info.versionCode > LauncherApplication.versionCode && selfUpdater != null) {
                selfUpdater.check(false);
            }
        }
    }

    public boolean isFolderOpen() {
        return this.folderOpen;
    }

    @Override
    public void showCrashNotification() {
        CrashReporter.report();
        final Context appContext = LauncherApplication.context;
        final NotificationManager notifyMgr = (NotificationManager) appContext.getSystemService("notification");
        final String appName = appContext.getString(R.string.launcher_application_name);
        final String title = appContext.getString(R.string.notify_sql_crash_title, appName);
        final long when = System.currentTimeMillis();
        // The content intent carries an empty Intent.
        final PendingIntent contentIntent = PendingIntent.getActivity(appContext, 0, new Intent(), 0);
        final Notification notification = new Notification(R.drawable.app_update, title, when);
        // 0x10 is Notification.FLAG_AUTO_CANCEL, so a tap removes it; id 11 replaces any earlier
        // crash notification.
        notification.flags |= 0x10;
        notification.setLatestEventInfo(appContext, title, appContext.getString(R.string.notify_sql_crash_msg, appName), contentIntent);
        notifyMgr.notify(11, notification);
    }

    public void setThemePackage(String pkg) {
        // Null means the launcher's own package, the default theme.
        if (pkg == null) {
            pkg = "com.duapps.dulauncher";
        }
        // The package is saved before the theme is applied, so the stored theme matches the
        // applied one.
        PreferenceStore.putString("CURRENT_THEME_PKG", pkg, true);
        ThemeManager.applyTheme(pkg);
        applyThemeChange();
    }

    private void applyThemeChange() {
        Intent intent = new Intent("android.intent.dxlauncher.elegant_SETWALLPAPER");
        // The wallpaper service gets type 1 and the package now applied.
        intent.setClass(this, com.duapps.dulauncher.service.SetWallPaperService.class);
        intent.putExtra("type", 1);
        intent.putExtra("pkg", ThemeManager.getCurrentThemePackage());
        startService(intent);
        BackgroundExecutor.runAsync(new ThemeWallpaperTask(this));
        // A theme without a dock drawable keeps the current background.
        final Drawable drawable = ThemeResources.getDrawableFromTheme(this, "dx_dockbar_backgroud_workspace_port");
        if (drawable != null) {
            dockbar.setBackgroundDrawable(drawable);
        }
        screenIndicator.updateIndicators();
        allAppsView.refreshTheme();
        dragLayer.invalidate();
    }

    public void refreshAllAppsIfVisible() {
        if (this.isAllAppsVisible()) {
            allAppsView.refresh();
        }
    }

    public void reportFeatureState() {
        // Each flag is one workspace predicate, sent together as one JSON object; setMode(0) runs
        // even when building the JSON fails.
        boolean hasTaskKiller = workspace.hasTaskKiller();
        boolean hasVirtualBooster = workspace.hasUninstallableApp();
        boolean hasVirtualBattery = workspace.hasRemovableApp();
        boolean hasSearchView = workspace.findOverlayChild() != null;
        boolean hasToolboxIcon = workspace.hasEditableApp();
        JSONObject obj = new JSONObject();
        try {
            obj.put("hasTaskKiller", hasTaskKiller);
            obj.put("hasVirtualBooster", hasVirtualBooster);
            obj.put("hasVirtualBattery", hasVirtualBattery);
            obj.put("hasSearchView", hasSearchView);
            obj.put("hasToolboxIcon", hasToolboxIcon);
            StatisticsAgent.reportFeatures(obj.toString());
        } catch (JSONException jex) {
            jex.printStackTrace();
        }
        StatisticsAgent.setMode(getApplicationContext(), 0);
    }

    // ---- for the inner widgets and the set-as-default prompts ----

    private FrameLayout promptContainer;

    /** The layer over the home screen where message and prompt bars are shown. */
    public FrameLayout getPromptContainer() {
        // Built once, full size and hidden; callers make it visible.
        if (promptContainer == null) {
            promptContainer = new FrameLayout(this);
            promptContainer.setVisibility(View.GONE);
            dragLayer.addView(promptContainer, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        return promptContainer;
    }

    /** The view that popups over the home screen are anchored to. */
    public View getAnchorView() {
        return dragLayer;
    }

    /** The home screen's root view. */
    public View getContentView() {
        return dragLayer;
    }

    /** The page of the workspace that is shown. */
    public CellLayout getCurrentCellLayout() {
        // The current page must be a CellLayout, or this cast throws.
        return (CellLayout) workspace.getChildAt(workspace.getCurrentScreen());
    }

    /** The grid that holds items of container (-100 home screen page, -101 dock), or null. */
    public CellLayout getCellLayout(long container, int screen) {
        // Example: container -101 gives the dock grid whatever the screen; -100 with screen 2
        // gives page 2 if it is a CellLayout; anything else gives null.
        if (container == -101L) {
            return dockbar.getCellLayout();
        }
        if (container == -100L && workspace.getChildAt(screen) instanceof CellLayout) {
            return (CellLayout) workspace.getChildAt(screen);
        }
        return null;
    }

    /** The feedback widget: the same screen as the menu's feedback item. */
    public void openFeedback() {
        // Same screen as menu item 12.
        startActivity(new Intent(this, FeedbackDialog.class));
    }

    /** The wallpaper widget: the same chooser as the menu's wallpaper item. */
    public void onWallpaperIconClicked(com.baidu.dulauncher.innerwidget.WallpaperIconWidget widget) {
        // Same chooser as menu item 4, with all apps closed first.
        startWallpaper();
    }
}

/*
 * Rebuilds the system home-app chooser inside this activity, using framework resources looked up
 * by name in the "android" package. Once its app grid or list is laid out, it places a full-screen
 * guide window over the real system resolver. The guide points at the app list (or the anchor
 * view) and at the "always" button, and then this activity finishes. The static windowManager and
 * overlay keep that window alive across instances, and removeOverlay detaches it. onCreate
 * finishes early on Lollipop and later, and whenever a needed framework resource or view cannot be
 * found.
 */
package com.baidu.dulauncher.setdefault;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.alert.dialog.app.ResolverBaseActivity;
import com.baidu.util.DipUtils;
import com.duapps.dulauncher.LauncherApplication;

import java.lang.reflect.Method;
import java.util.List;

public class BdResolverActivity extends ResolverBaseActivity {

  // ---- Static state ---- //
  static WindowManager           windowManager;
  /**
   * The guide window currently attached, or null. It is static so a later call or removeOverlay
   * can take it down after this activity is gone.
   */
  static ThreadedFrameLayout     overlay;

  /**
   * Puts a guide overlay over the system resolver, pointing at the app list
   * (or the anchor view) and the "always" button, then finishes this activity.
   */
  static void showGuideOverlay(BdResolverActivity activity) {
      // Becomes false only when the guide points at anchorView instead of the app collection.
      boolean isListTarget = true;
      try {
          // The guide is only shown when the framework resolver is the top activity. Otherwise
          // this activity just finishes.
          if (!isResolverOnTop()) {
              activity.finish();
              return;
          }
          // True when the framework reports a previously chosen home package; in that case the
          // guide points at the app collection rather than the anchor view.
          boolean hasLastChosen = !TextUtils.isEmpty(activity.getLastChosenPackage(activity.getApplication()));
          // Any earlier guide is removed first, so at most one guide window is attached by this
          // code.
          if (overlay != null) {
              removeOverlay();
          }
          int[] targetLocation = new int[2];
          int[] buttonLocation = new int[2];
          int width;
          int height;
          // Target order: anchorView when there is no previous choice, then the grid, then the
          // list moved up by 28dp. With none of these, the activity finishes. A height of 0 is
          // passed for the grid and list targets.
          if (!hasLastChosen && activity.anchorView != null) {
              activity.anchorView.getLocationOnScreen(targetLocation);
              width = activity.anchorView.getWidth();
              height = activity.anchorView.getHeight();
              isListTarget = false;
          } else if (activity.gridView != null) {
              activity.gridView.getLocationOnScreen(targetLocation);
              width = activity.gridView.getWidth();
              height = 0;
          } else {
              if (activity.listView == null) {
                  activity.finish();
                  return;
              }
              activity.listView.getLocationOnScreen(targetLocation);
              targetLocation[1] -= (int) DipUtils.dpToPxExact(28.0F);
              width = activity.listView.getWidth();
              height = 0;
          }
          // If onCreate found no button bar, alwaysButton is null. The exception is caught below
          // and the activity still finishes.
          activity.alwaysButton.getLocationOnScreen(buttonLocation);
          if (activity.listView != null) {
              // In the list layout the button point is moved down by 14dp.
              buttonLocation[1] += (int) DipUtils.dpToPxExact(14.0F);
          }
          // Built with the application context because this activity finishes right after adding
          // the window.
          overlay = new WizardHintView(activity.getApplicationContext(), targetLocation[0], targetLocation[1],
                  width, height, buttonLocation[0], buttonLocation[1],
                  activity.alwaysButton.getWidth(), activity.alwaysButton.getHeight(),
                  activity.alwaysButton.getText().toString(), isListTarget);
          // Created lazily from the application context and kept in a static field, so
          // removeOverlay can use the same manager later.
          if (windowManager == null) {
              windowManager = (WindowManager) LauncherApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
          }
          WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
          layoutParams.gravity = 17;
          layoutParams.format = -2;
          layoutParams.type = 2003;
          // Width and height of -1 make the guide window fill the screen.
          layoutParams.width = -1;
          layoutParams.height = -1;
          layoutParams.flags = 66840;
          windowManager.addView(overlay, layoutParams);
      } catch (Exception e) {
          e.printStackTrace();
      }
      // Runs on every path that reaches the end, including after a caught failure, so this
      // activity never stays open behind the guide.
      activity.finish();
  }

  /**
   * A MAIN/HOME intent with NEW_TASK, aimed at the framework resolver component. Callers clear the
   * component when they need the plain home intent.
   */
  private static Intent createResolverIntent() {
      Intent intent = new Intent(Intent.ACTION_MAIN);
      intent.addCategory(Intent.CATEGORY_HOME);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setComponent(
              new ComponentName("android", "com.android.internal.app.ResolverActivity"));

      return intent;
  }

  // ---- Public methods ---- //
  public static int getStyleableId(String resName) {
      // The public get*Id helpers are thin wrappers over getResourceId with a fixed resource type.
      return getResourceId(resName, "styleable");
  }

  public static int getAttrId(String resName) {
      return getResourceId(resName, "attr");
  }

  public static int getLayoutId(String resName) {
      return getResourceId(resName, "layout");
  }

  public static int getDrawableId(String resName) {
      return getResourceId(resName, "drawable");
  }

  /**
   * Looks the name up in the framework package through appResources. It returns 0 when the name is
   * not found, and also before onCreate has loaded appResources, because the resulting exception
   * is swallowed.
   */
  private static int getResourceId(String resName, String resType) {
      int result = 0;
      try {
          result = appResources.getIdentifier(resName, resType, "android");
      } catch (Exception e) {
      }
      return result;
  }

  public static int getViewId(String resName) {
      return getResourceId(resName, "id");
  }

  /**
   * Resources of the framework resolver, set in onCreate. Every getResourceId lookup depends on
   * it.
   */
  private static Resources        appResources;

  // ---- Member variables ---- //

  private ResolveAdapter adapter;

  PackageManager          packageManager;

  /**
   * Set after the version check and cleared when no button bar is found. onRestoreInstanceState
   * only touches the buttons while this is true.
   */
  boolean                 resolverReady;
  boolean                 isReady;

  private int             maxColumns;

  /**
   * The launcher large-icon size and density come from ActivityManager in onCreate.
   * loadDensityIcon uses iconDensity.
   */
  int                     iconSize;
  private int             iconDensity;

  GridView                gridView;
  ListView                listView;

  Button                  alwaysButton;
  private Button          onceButton;

  /**
   * Preferred guide target when the framework reports no previous home choice.
   */
  View                    anchorView;

  /**
   * Runs once the chooser's app list has been laid out: the guide can now point at it.
   */
  final void onAnchorLayout() {
      // Every path through showGuideOverlay finishes this activity.
      showGuideOverlay(this);
  }

  // ---- Activity life cycle ---- //

  @SuppressWarnings("deprecation")
  @Override
  protected void onCreate(Bundle savedInstanceState) {

      // Created before the try; its component is cleared later so it matches all home activities.
      Intent systemResolverIntent = createResolverIntent();
      try {
          packageManager = getPackageManager();
          try {
              appResources =
                      packageManager.getResourcesForActivity(
                              new ComponentName("android"
                                      , "com.android.internal.app.ResolverActivity"));
          } catch (PackageManager.NameNotFoundException ex) {
              // super.onCreate must still run before finishing, because an activity that skips it
              // fails when created.
              super.onCreate(savedInstanceState);
              finish();
              return;
          }

          // System alert dialog theme; HTC devices before Lollipop take the light variant
          int resolverTheme = 0;
          if ("HTC".equals(Build.MANUFACTURER) && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
              resolverTheme = getResourceId("Theme_DeviceDefault_Light_Dialog_Alert", "style");
          } else {
              resolverTheme = getResourceId("Theme.DeviceDefault.Dialog.Alert", "style");
          }
          // The theme is applied before super.onCreate so it takes effect. A lookup result of 0
          // leaves the default theme.
          if (resolverTheme != 0) {
              setTheme(resolverTheme);
          }
          super.onCreate(savedInstanceState);

          // From Lollipop on, the activity finishes here; the rest of onCreate only runs below API
          // 21.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
              finish();
              return;
          }

          resolverReady = true;

          // The framework's maximum column count. Without it the chooser cannot be laid out the
          // same way, so the activity finishes.
          int configResId = getResourceId("config_maxResolverActivityColumns", "integer");
          if (configResId == 0) {
              finish();
              return;
          }
          maxColumns = appResources.getInteger(configResId);

          // Without the component, the adapter resolves every home activity instead of the
          // resolver itself.
          systemResolverIntent.setComponent(null);

          int titleResId = getResourceId("whichApplication", "string");
          // Uses the framework's own title string when it is found, otherwise the literal
          // fallback.
          params.title = titleResId > 0 ? appResources.getText(titleResId) : "Select an app";
          ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
          iconDensity = am.getLauncherLargeIconDensity();
          iconSize = am.getLauncherLargeIconSize();

          adapter = new ResolveAdapter(this, this, systemResolverIntent, null, null, 0);

          // With one home app or none there is nothing to choose, so no chooser or guide is shown.
          if (adapter.getCount() <= 1) {
              finish();
              return;
          }

          // The grid layout is preferred, with the list layout as fallback. The view id below is
          // resolved the same way, and useGrid records which one was found.
          int layoutId = getResourceId("resolver_grid", "layout");
          if (layoutId == 0) {
              layoutId = getResourceId("resolver_list", "layout");
          }
          if (layoutId == 0) {
              finish();
              return;
          }

          params.contentView = getLayoutInflater().inflate(layoutId, null);
          if (params.contentView == null) {
              finish();
              return;
          }

          int gridId = getResourceId("resolver_grid", "id");
          boolean useGrid = true;
          if (gridId == 0) {
              gridId = getResourceId("resolver_list", "id");
              useGrid = false;
          }
          if (gridId == 0) {
              finish();
              return;
          }

          if (useGrid) {
              gridView = (GridView)params.contentView.findViewById(gridId);
              if (gridView == null) {
                  finish();
                  return;
              }
              gridView.setAdapter(adapter);
          } else {
              listView = (ListView)params.contentView.findViewById(gridId);
              if (listView == null) {
                  finish();
                  return;
              }
              listView.setAdapter(adapter);
          }

          if (gridView != null) {
              // Single-choice mode lets the checked position be read back in
              // onRestoreInstanceState.
              gridView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
          } else if (listView != null) {
              listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
          }

          // setupColumns has already called finish when it returns false.
          if (!setupColumns()) {
              return;
          }

          setupButtonBar();

          // When no button bar is found, the buttons stay null and resolverReady is cleared.
          ViewGroup buttonLayout = (ViewGroup) findViewById(getResourceId("button_bar", "id"));
          if (buttonLayout != null) {
              buttonLayout.setVisibility(View.VISIBLE);
              alwaysButton = (Button)buttonLayout.findViewById(getResourceId("button_always", "id"));
              onceButton = (Button)buttonLayout.findViewById(getResourceId("button_once", "id"));
          } else {
              resolverReady = false;
          }

          // Whichever collection view exists is watched for layout. ResolverLayoutListener
          // receives this activity and that view.
          View view =  (gridView == null) ? listView : gridView ;
          if (view != null) {
              view.getViewTreeObserver().addOnGlobalLayoutListener(new ResolverLayoutListener(this, view));
          }

      } catch(Exception ex) {
          // Any unexpected failure while building the chooser closes the activity.
          ex.printStackTrace();
          finish();
      }
  }

  @Override
  protected void onResume() {
      super.onResume();
  }

  @Override
  protected void onPause() {
      super.onPause();
  }

  /**
   * Limits the grid's column count to the system maximum; finishes on failure.
   */
  final boolean setupColumns() {
      // True when there is no grid or the column count was applied. For example, 5 home apps with
      // a maximum of 4 gives 4 columns, and 2 apps gives 2.
      boolean passIt = true;
      if (gridView != null) {
          try {
              final int N = adapter.getCount();
              gridView.setNumColumns(Math.min(N, maxColumns));
          } catch (Exception e) {
              finish();
              passIt = false;
          }
      }
      return passIt;
  }

  /**
   * Returns null when the resource has no drawable for iconDensity, so the caller can try the next
   * source.
   */
  private Drawable loadDensityIcon(Resources res, int resourceId) {
      Drawable resolver = null;
      try {
          resolver = res.getDrawableForDensity(resourceId, iconDensity);
      } catch (Resources.NotFoundException e) {
      }
      return resolver;
  }

  /**
   * Tries, in order: ri.icon from resolvePackageName, then the resolved icon resource from the
   * activity's own package, both at iconDensity. If both fail, or a package's resources are
   * missing (which is logged), it uses ResolveInfo.loadIcon.
   */
  final Drawable loadResolveIcon(ResolveInfo ri) {
      Drawable dr;
      try {
          if (ri.resolvePackageName != null && ri.icon != 0) {
              dr = loadDensityIcon(
                      packageManager.getResourcesForApplication(ri.resolvePackageName), ri.icon);
              if (dr != null) {
                  return dr;
              }
          }
          final int iconRes = ri.getIconResource();
          if (iconRes != 0) {
              dr = loadDensityIcon(
                      packageManager.getResourcesForApplication(ri.activityInfo.packageName)
                      , iconRes);
              if (dr != null) {
                  return dr;
              }
          }
      } catch (PackageManager.NameNotFoundException ex) {
          Log.e("ResolverActivity", "Couldn't find resources for package", ex);
      }

      return ri.loadIcon(packageManager);
  }

  @Override
  protected void onRestart() {
      super.onRestart();
      // Reloads the home-app list when the user comes back to this activity.
      adapter.refresh();
  }

  @Override
  protected void onStop() {
      super.onStop();
      final Intent intent = getIntent();
      // When started as a new task, the activity closes once it is no longer visible, except
      // during a configuration change such as rotation, which recreates it.
      if ((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0
              && !isChangingConfigurations()) {
          finish();
      }
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
      super.onRestoreInstanceState(savedInstanceState);
      // Both buttons are enabled only while an item is checked, and the checked item is scrolled
      // into view. Exceptions, for example missing buttons, are printed and ignored.
      if (resolverReady) {
          try {
              if (gridView != null) {
                  int checkedPos = gridView.getCheckedItemPosition();
                  final boolean hasValidSelection = checkedPos != ListView.INVALID_POSITION;
                  alwaysButton.setEnabled(hasValidSelection);
                  onceButton.setEnabled(hasValidSelection);
                  if (hasValidSelection) {
                      gridView.setSelection(checkedPos);
                  }
              } else if (listView != null) {
                  int checkedPos = listView.getCheckedItemPosition();
                  final boolean hasValidSelection = checkedPos != ListView.INVALID_POSITION;
                  alwaysButton.setEnabled(hasValidSelection);
                  onceButton.setEnabled(hasValidSelection);
                  if (hasValidSelection) {
                      listView.setSelection(checkedPos);
                  }
              }
          } catch (Exception e) {
              e.printStackTrace();
          }
      }
  }

  /**
   * Uses reflection to reach AppGlobals.getPackageManager() and
   * IPackageManager.getLastChosenActivity for the plain home intent, with EXCLUDE_FROM_RECENTS
   * removed and MATCH_DEFAULT_ONLY passed. It returns that activity's package name, or null on any
   * failure or a non-ResolveInfo result.
   */
  private String getLastChosenPackage(Context context){
      String packageName = null;

      try{
          Intent intent = createResolverIntent();
          intent.setComponent(null);
          int flags = intent.getFlags();
          flags = flags&(~Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
          intent.setFlags(flags);

          Class appGlobalClass = Class.forName("android.app.AppGlobals");
          Method getPackageManager = appGlobalClass.getMethod("getPackageManager");
          // getPackageManager is static, so the receiver argument passed to invoke is ignored.
          Object iPackageManager = getPackageManager.invoke(appGlobalClass);
          Class packageMgrClass = Class.forName("android.content.pm.IPackageManager");
          Method m = packageMgrClass.getMethod("getLastChosenActivity",new Class[]{Intent.class, String.class,Integer.TYPE});

          Object o = m.invoke(iPackageManager, intent, intent.resolveTypeIfNeeded(context.getContentResolver()), PackageManager.MATCH_DEFAULT_ONLY);
          if (o instanceof ResolveInfo) {
              ResolveInfo result = (ResolveInfo) o;
              packageName = result.activityInfo.packageName;
          }
      }catch (Exception ex){

      }
      return packageName;
  }

  /**
   * Any Throwable is ignored, including a null windowManager. If removeView throws, overlay keeps
   * its old value.
   */
  public static void removeOverlay() {
    try {
      BdResolverActivity.windowManager.removeView(BdResolverActivity.overlay);
      BdResolverActivity.overlay = null;
    } catch (Throwable e) {}
  }

  /**
   * Checks only the top activity of the most recent running task. It returns false when no task is
   * reported or when the lookup fails.
   */
  public static boolean isResolverOnTop() {
    try {
      final ActivityManager manager = (ActivityManager)LauncherApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
      final List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
      if ((tasks != null) && (tasks.size() > 0)) {
        return tasks.get(0).topActivity.getClassName().equals("com.android.internal.app.ResolverActivity");
      }
    } catch (Exception ex) {}
    return false;
  }
}

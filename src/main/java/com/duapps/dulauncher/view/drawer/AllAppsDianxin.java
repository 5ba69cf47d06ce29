/*
 * App drawer container that shows apps either as a paged grid (a DrawerGridView backed by an
 * AppsPagerAdapter of fragments) or as a BdAllAppsListView, next to a DrawerBar that holds the
 * page indicator. The display type is read from PreferenceStore at inflate time and saved back
 * when setDisplayType changes it. A change removes the old view and posts it to a RemoveViewTask
 * on BackgroundExecutor. Visibility follows the alpha field: setAlphaAnimated sets the target, and
 * onAnimationEnd settles visibility, saves the grid page and reports alpha to the launcher. App
 * list changes reload whichever view is active, and the static folderTouchLock makes touches
 * outside an open folder collapse it.
 */
package com.duapps.dulauncher.view.drawer;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.duapps.dulauncher.R;
import com.baidu.launcher.i18n.allapps.BdAllAppsListView;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.LauncherModel;
import com.duapps.dulauncher.Folder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.AllAppsView;
import unnamed.AppsFragment;
import unnamed.AppsPagerAdapter;
import unnamed.BackgroundExecutor;
import com.duapps.dulauncher.DebugConfig;
import unnamed.DeviceUtils;
import com.duapps.dulauncher.DragController;
import unnamed.FlingHelper;
import unnamed.Logger;
import unnamed.PreferenceStore;
import unnamed.RemoveViewTask;

public class AllAppsDianxin extends LinearLayout implements AllAppsView,
    View.OnKeyListener {
    /**
     * Target visibility. isShowing treats anything above 0.001 as shown, and isOpaque treats
     * anything above 0.999 as fully shown.
     */
    private float alpha;

    private Launcher launcher;
    DrawerGridView gridView;

    BdAllAppsListView listView;
    // 0: paged grid, 1: list
    int displayType = 0;
    AppsPagerAdapter fragmentAdapter;
    DrawerBar drawerBar;
    private LinearLayout.LayoutParams itemLayoutParams = null;
    LayoutInflater inflater;
    /**
     * Adapter position to restore on the next show. It is saved when the drawer hides, and -1
     * means nothing is saved.
     */
    private int gridPosition=-1;

    /**
     * Static, so it is shared by every instance. While true, touches are checked against the open
     * folder's bounds.
     */
    public static boolean folderTouchLock=false;

    public AllAppsDianxin(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Stays hidden until setAlphaAnimated shows it.
        setVisibility(View.GONE);

        setSoundEffectsEnabled(false);
        inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected void onFinishInflate() {
        FlingHelper.setup(this, false);
        if (!DeviceUtils.isTablet())
            setBackgroundResource(R.color.drawer_background_mask);
        drawerBar=(DrawerBar)findViewById(R.id.drawer_bar);
        setOnKeyListener(this);

        // MATCH_PARENT width, zero height and weight 1, so the grid or list gets its size from the
        // weight rather than from its content.
        itemLayoutParams=new LinearLayout.LayoutParams(-1,0);
        itemLayoutParams.weight=1;
        displayType=PreferenceStore.getInt(
            "pref_key_drawer_display_type",
            displayType);
        // With refresh false, the type is left as just read. No view exists yet, so nothing is
        // removed, and the grid gets its adapter on first show.
        applyDisplayType(displayType, false);
    }

    public AllAppsDianxin(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    @Override
    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
        drawerBar.setLauncher(launcher);
        // The list view exists only in list mode. applyDisplayType sets it up when it creates one.
        if (listView != null) {
            listView.setup(launcher);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean rst;

        // If the pointer cannot be resolved, the event goes straight to normal interception
        // without updating the grid lock.
        int pointerId = ev.getPointerId(0);
        if (pointerId == -1) {
            rst = super.onInterceptTouchEvent(ev);
        } else {
        	int pointerIndex = ev.findPointerIndex(pointerId);
        	if ( pointerIndex == -1 ) {
                rst = super.onInterceptTouchEvent(ev);
        	} else {
        	    // In grid mode, the grid is locked while folderTouchLock is set and the touch
        	    // lands inside the open folder, and unlocked otherwise.
        	    if (displayType==0) {
        	        float evX = ev.getX(pointerIndex);
                    float evY = ev.getY(pointerIndex);
                    boolean lock = folderTouchLock && (!isOutsideOpenFolder(evX, evY));
                    gridView.setLock(lock);
        	    }
                rst = super.onInterceptTouchEvent(ev);
        	}
		}
        return rst;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean rst = false;
        // While not visible, no event is dispatched and false is returned.
        if (getVisibility() == View.VISIBLE) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                int pointerId = ev.getPointerId(0);
                if (pointerId == -1)
                    return rst;
				int index = ev.findPointerIndex(pointerId);
				if (index == -1)
					return rst;
                float evX = ev.getX(index);
                float evY = ev.getY(index);
                // A down event outside the open folder while the lock is set collapses the current
                // fragment and is consumed, so children never see it.
                if (folderTouchLock && isOutsideOpenFolder(evX, evY)) {
                    collapseCurrentFragment();
                    return true;
                }
            }

            try {
                // Exceptions thrown by children are printed and swallowed, and the event then
                // reports false.
                rst = super.dispatchTouchEvent(ev);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
         return rst;
    }

    private boolean isOutsideOpenFolder(float x, float y) {
        Folder folder = getOpenFolderInCurrentScrren();
        // No open folder counts as outside. The y value is shifted by the status bar height before
        // the hit test.
        return (folder == null) || (!folder.containsPoint(x,launcher.getStatusBarHeight() + y));
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean rst = false;
        // Back hides the drawer only while it is showing. Otherwise the key is left unhandled.
        if (isShowing()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    Logger.d(event.toString());
                    launcher.hideAllApps(true);
                    rst = true;
                    break;
                default:
                    break;
            }
        }
        return rst;
    }

    @Override
    public void setDragController(DragController dragger) {
        drawerBar.setDragController(dragger);
    }

    @Override
    public void setAlphaAnimated(float alpha, boolean animated) {
        cancelLongPress();
        this.alpha=alpha;
        if(isShowing()){//目标是show

            if (displayType == 0) {
                // Reattaches the adapter when detachAdapter cleared it, or when it was never
                // attached after inflation.
                if (gridView.getAdapter() != fragmentAdapter) {
                    gridView.setAdapter(fragmentAdapter);
                    drawerBar.setPagerAdapter(fragmentAdapter);
                }
                // A saved position of 0 or less is treated as none, and the grid starts at the
                // position of page 0.
                if(gridPosition>0){
                    gridView.setCurrentItem(gridPosition,false);
                }else{
                    gridPosition=fragmentAdapter.getPosition(0);
                    gridView.setCurrentItem(gridPosition,false);
                }
            }
            getParent().bringChildToFront(this);
            setVisibility(View.VISIBLE);

            if(animated){
                Animation anim=AnimationUtils.loadAnimation(getContext(), R.anim.all_apps_2d_fade_in);
                startAnimation(anim);
            }else{
                // Without animation, onAnimationEnd is called directly so the state settles at
                // once.
                onAnimationEnd();
            }
        }else{//目标是hide
            if(animated){
                Animation anim=AnimationUtils.loadAnimation(getContext(), R.anim.all_apps_2d_fade_out);
                startAnimation(anim);
            }else{
                onAnimationEnd();
            }
        }
    }

    @Override
    protected void onAnimationEnd() {
        // On hide, the view becomes GONE, alpha is set to 0 and the grid's current item, mapped
        // through the adapter, is saved for the next show.
        if (!isShowing()) {
            setVisibility(View.GONE);
            alpha=0;
            if (displayType == 0 && fragmentAdapter != null) {
                gridPosition = fragmentAdapter.getPosition(gridView.getCurrentItem());
            }
        } else {
            alpha=1;
            ((ViewGroup)getParent()).bringChildToFront(this);
        }
        // The launcher is told the final alpha in both cases.
        launcher.setAllAppsAlpha(alpha);
    }

    @Override
    public boolean isShowing() {
        return alpha > 0.001f;
    }

    @Override
    public boolean isOpaque() {
        return alpha > 0.999f;
    }

    @Override
    public void setApps(ArrayList list) {
        if (displayType == 0) {
            loadApps(true);
        } else {
            listView.loadAppList();
        }
    }

    @Override
    public void addApps(ArrayList list) {
        if (displayType == 0) {
            loadApps(false);
        } else {
            listView.loadAppList();
        }
    }

    @Override
    public void removeApps(ArrayList list) {
        if (displayType == 0) {
            loadApps(false);
        } else {
            listView.loadAppList();
        }
    }

    @Override
    public void replaceApps(ArrayList list) {
        // Each step reloads the active view, so a replace reloads twice.
        removeApps(list);
        addApps(list);
    }

    /**
     * Resets the adapter, then moves to page 0 or keeps the indicator's page, clamped to the last
     * page. Example: indicator at 4 with only 3 pages gives 2 plus base. If base is 300, item 302
     * with 3 pages gives indicator screen 302 % 3 = 2.
     */
    private void loadApps(boolean resetOffset){
        fragmentAdapter.reset();
        if (resetOffset) {
            gridView.setCurrentItem(fragmentAdapter.getPosition(0));
        } else {
            int base = fragmentAdapter.getPosition(0);
            int currentScreen = drawerBar.indicator.getCurrentScreen();
            int maxRealScreen = fragmentAdapter.getCount() - 1;
            gridView.setCurrentItem(
                (currentScreen > maxRealScreen ? maxRealScreen : currentScreen) + base, false);
        }
        int realscreen = gridView.getCurrentItem() % fragmentAdapter.getCount();
        drawerBar.indicator.setScreens(fragmentAdapter.getCount(), realscreen);
    }

    @Override
    public void onHidden() {

    }

    @Override
    public void setDisplayType(int displayType) {
        if (displayType != this.displayType) {
            applyDisplayType(displayType, true);
        }
    }

    /**
     * origin is the type before the call. With refresh false the caller passes the current type,
     * so the same type is torn down and rebuilt, and with refresh true the new type is stored and
     * persisted first.
     */
    private void applyDisplayType(int type, boolean refresh) {
        int origin = displayType;
        ViewGroup v = null;
        if (refresh) {
            displayType = type;
            PreferenceStore.putInt("pref_key_drawer_display_type", displayType, true);
        }
        // Only a view that exists is removed. On first inflate both fields are null and this step
        // does nothing.
        switch(origin) {
            case 0:
                if (gridView != null) {
                    v = gridView;
                    gridView.setAdapter(null);
                    removeView(gridView);
                    gridView = null;
                    fragmentAdapter = null;
                }
                break;
            case 1:
                if (listView != null) {
                    v = listView;
                    removeView(listView);
                    listView = null;
                }
                break;
            default:
                break;
        }
        if (v != null) {
            // The detached view is handed to RemoveViewTask on the background executor.
            BackgroundExecutor.post(new RemoveViewTask(this, v));
        }
        switch(type) {
            case 0:
                gridView=(DrawerGridView)inflater.inflate(R.layout.all_apps_grid, null);
                // The drawer bar receives the grid's page changes.
                gridView.setOnPageChangeListener(drawerBar);

                // Uses the activity's support fragment manager, so the context must be a
                // FragmentActivity or this cast fails.
                fragmentAdapter=new AppsPagerAdapter(((FragmentActivity)getContext()).getSupportFragmentManager());
                drawerBar.setPagerAdapter(fragmentAdapter);
                // When the type is switched, the adapter is attached at once. At inflate time,
                // attaching waits for the first show in setAlphaAnimated.
                if (refresh) {
                    gridView.setAdapter(fragmentAdapter);
                    gridView.setCurrentItem(fragmentAdapter.getPosition(0),false);
                } else {
                    gridPosition=-1;
                }
                // Index 0 places the content view before the existing children such as the drawer
                // bar.
                addView(gridView, 0, itemLayoutParams);
                break;
            case 1:
                listView = (BdAllAppsListView)inflater.inflate(R.layout.bd_all_apps_list, null);
                listView.setup(launcher);
                if (refresh) {
                    listView.loadAppList();
                }
                addView(listView, 0, itemLayoutParams);
                break;
            default:
                break;
        }
        // The page indicator is shown only in grid mode.
        drawerBar.setIndicatorVisibility(
            displayType == 0 ? View.VISIBLE : View.GONE);
        requestLayout();
    }

    /**
     * Scans the adapter's weakly held fragments and skips any that were cleared. It returns the
     * one whose "appsfragment_id" argument equals the grid's current item and that reports
     * isCurrent. It returns null in list mode or when none matches.
     */
    public AppsFragment getCurrentFragment(){
        if (fragmentAdapter != null) {
            int currentItem = gridView.getCurrentItem();
            for(Object item:fragmentAdapter.fragments){
                AppsFragment rst=(AppsFragment)((WeakReference)item).get();
                if(rst!=null && rst.getArguments().getInt("appsfragment_id")==currentItem){
                    if(rst.isCurrent()){
                        return rst;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public boolean isCurrentFragmentAtTop(){
        AppsFragment ac=getCurrentFragment();
        return ac!=null? ac.isAtTop():false;
    }

    @Override
    public void collapseCurrentFragment(){
        AppsFragment ac=getCurrentFragment();
        if(ac!=null){
            ac.collapse();
        }
    }

    @Override
    public int getDisplayType() {
        return displayType;
    }

    @Override
    public boolean isOpenFully() {
        // True only while the current grid fragment has an open folder.
        return getOpenFolderInCurrentScrren() != null;
    }

    private Folder getOpenFolderInCurrentScrren() {
        AppsFragment ac = getCurrentFragment();
        return ac != null ? ac.getOpenFolder() : null;
    }

    @Override
    public void detachAdapter() {
        if (displayType == 0) {
            Logger.d("called");
            if (gridView != null) {
                gridView.setAdapter(null);
            }
        }
    }

    @Override
    public void resetIndicator() {
        drawerBar.indicator.updateIndicators();
        drawerBar.refreshHomeButton();
    }

    @Override
    public void refreshDrawerGrid() {
        if (DebugConfig.enabled) {
            Log.i("Launcher.AllAppsDianxin", "refreshDrawerGrid");
        }
        // Only grid mode is reloaded. The list view is not refreshed here.
        if (displayType == 0) {
            loadApps(false);
        }
    }

}

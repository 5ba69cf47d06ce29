/*
 * Each time the pager is attached to a window, it builds a one-entry scenario list for the
 * set-default carousel and hands it to its adapter. Scenarios 1 to 3 are added only when their
 * checks pass, and 4 is always added. pageIndex and repeatCount persist across attaches, so each
 * attach moves to the next scenario, and scenario 2 is shown only on every third time it comes up.
 * The scenario shown is also reported as event 180005.
 */
package com.baidu.dulauncher.setdefault;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.launcher.i18n.dusettings.SearchEngineSettings;
import com.baidu.util.cache.PvAlarmScheduler;
import com.duapps.dulauncher.CellLayout;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.LauncherModel;
import com.duapps.dulauncher.Workspace;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link CarouselRecomendPager}
 * 设置为默认桌面提示
 */
public class CarouselRecomendPager extends ViewPager {
    /**
     * Index into the rebuilt list for the next attach; reset to 0 when the list has shrunk below
     * it.
     */
    private int pageIndex = 0;						                            //轮播索引
    /**
     * Times scenario 2 has been replaced by its successor since it was last shown.
     */
    private int repeatCount = 0;                                                //类型2被跳过的次数
    /**
     * Created on the first attach; later attaches only swap its scenarios.
     */
    private CarouselRecomendAdapter mAdapter = null;			                //适配器
    /**
     * Size of the list built on the last attach; at least 1, because scenario 4 is always added.
     */
    int itemCount = 0;

    public CarouselRecomendPager(Context context) {
        super(context);
        new CarouselAutoScrollRunnable(this);
    }
    public CarouselRecomendPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        new CarouselAutoScrollRunnable(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 轮播场景的列表
        List<Integer> senarios1 = new ArrayList<Integer>(2);
        if (!DefaultLauncherWizard.isOwnLauncherDefault()) {
            senarios1.add(1);
        }
        if (hasEmptyCell()) {
            senarios1.add(2);
        }
        if (needsDefaultPrompt()) {
            senarios1.add(3);
        }
        senarios1.add(4);
        itemCount = senarios1.size();

        List<Integer> senarios = new ArrayList<Integer>(1);
        if(itemCount > 0){
            if(pageIndex > itemCount-1){
                pageIndex = 0;
            }
            int type = senarios1.get(pageIndex);	//通知条目类型
            //此处判断type处理， 否则数据源为一个时候，会造成一直为 2
            if(type == 2){
                // Example with list [2, 4]: attach 1 picks 2, repeatCount becomes 1 and 4 is
                // shown; attach 2 shows 4; attach 3 wraps to 2, repeatCount becomes 2 and 4 is
                // shown; attach 4 shows 4; attach 5 picks 2, resets repeatCount and shows 2.
                if(repeatCount < 2) {
                    repeatCount++;
                    if(itemCount > 1){
                        // type is replaced so the event below reports the scenario actually shown;
                        // with a single entry nothing is added and senarios stays empty.
                        type = senarios1.get((pageIndex + 1) % itemCount);
                        senarios.add(type);
                    }
                }else{
                    repeatCount = 0;
                    senarios.add(type);
                }

            }else{
                if(itemCount == 1)repeatCount = 0;
                senarios.add(type);	// 轮播通知条目
            }

            // Advanced even when scenario 2 was skipped, so the successor just shown is picked
            // again on the next attach.
            pageIndex++;

            if(senarios.size() > 0){
                PvAlarmScheduler.getInstance();
                String value = "0";
                // Event values: scenario 1 gives "0", 2 gives "1", 3 gives "2", and 4 falls to the
                // default "0".
                switch (type) {
                    case 1:
                        value = String.valueOf(0);
                        break;
                    case 2:
                        value = String.valueOf(1);
                        break;
                    case 3:
                        value = String.valueOf(2);
                        break;
                    default:
                        value = String.valueOf(0);
                        break;
                }
                PvAlarmScheduler.sendEvent("180005", value);
            }
        }

        if(mAdapter == null) {
            mAdapter = new CarouselRecomendAdapter(senarios);
            setAdapter(mAdapter);
        }else{
            mAdapter.setScenarios(senarios);
        }

    }



    /**
     * 是否需要显示桌面设置推荐
     *
     * @return true false
     */
    public final boolean shouldShowWizard() {
        // True when any of scenarios 1 to 3 would be added on attach; scenario 4 is not
        // considered.
        return (hasEmptyCell() || needsDefaultPrompt() || !DefaultLauncherWizard.isOwnLauncherDefault());
    }

    /**
     * Requires the manager's scenario flag to be on and no newer server version to be reported.
     */
    private static boolean needsDefaultPrompt() {
        SetDefaultManager.getInstance();
        return SetDefaultManager.getInstance().isScenarioEnabled() && !SetDefaultManager.getInstance().hasNewServerVersion();
    }

    /**
     * 除当前屏外的桌面屏幕是否有1*1的空位
     *
     * @return true false
     */
    private boolean hasEmptyCell() {
        final Launcher launcher = Launcher.getInstance();
        if (launcher == null) return false;

        final Workspace ws = launcher.getWorkspace();
        if (ws == null) {
            return false;
        }

        final List<Long> allScreens = ws.getScreenOrder();

        //获取所有屏
        if (allScreens == null || allScreens.size() <= 0) {
            return false;
        }

        final long currentScreen = launcher.getCurrentScreenId();
        //判断是否有空位
        boolean hasEmptyCell = false;

        CellLayout cl;
        // Screens are checked in order, and the loop stops at the first with a qualifying gap.
        for (long screen : allScreens) {
            if (screen == currentScreen) {
                //当前屏不计算在内
                continue;
            }

            cl = ws.getScreenWithId(screen);
            if (cl != null) {
                final int[] emptyCell = new int[2];
                hasEmptyCell = cl.findVacantCell(emptyCell, 1, 1);

                // A vacant cell counts only if it lies before the furthest occupied cell in
                // row-major order, so free space after the last icon is ignored; a screen with no
                // children keeps the findVacantCell result.
                if (hasEmptyCell) {
                    final int count = cl.getChildrenLayout().getChildCount();
                    if (count > 0) {
                        View child;
                        int lastCellX = 0;
                        int lastCellY = 0;
                        final int countX = cl.getCountX();
                        CellLayout.LayoutParams lp;
                        for (int i = 0; i < count; i++) {
                            child = cl.getChildrenLayout().getChildAt(i);
                            if (child != null) {
                                lp = (CellLayout.LayoutParams) child.getLayoutParams();
                                // Cells compare by linear index x + y * countX; with countX 4,
                                // cell (1, 2) has index 9.
                                if (lastCellX + lastCellY * countX < lp.cellX + lp.cellY * countX) {
                                    lastCellX = lp.cellX;
                                    lastCellY = lp.cellY;
                                }

                            }
                        }

                        final StringBuilder sb = new StringBuilder();
                        sb.append("emptyCell[0]:").append(emptyCell[0]).append(" emptyCell[1]:").append(emptyCell[1])
                                .append(" lastCellX:").append(lastCellX).append(" lastCellY:").append(lastCellY);
                        sb.toString();

                        // With countX 4: children at (0,0) and (2,0) and vacant (1,0) give 1 < 2,
                        // a gap; children at (0,0) and (1,0) and vacant (2,0) give 2 < 1, no gap.
                        if (emptyCell[0] + emptyCell[1] * countX < lastCellX + lastCellY * countX) {
                            hasEmptyCell = true;
                        } else {
                            hasEmptyCell = false;
                        }
                    }
                }
            }

            if (hasEmptyCell) {
                break;
            }
        }

        if (!hasEmptyCell) {
            // Fallback when no gap was found: with auto-categorization on, at least two tracked
            // packages passing the check below also count as an empty cell.
            if (SearchEngineSettings.isAutoCategorization()) {    //判断是否开启了自动分类

                final List<String> list = LauncherModel.getPackageNames();
                final List<String> installedApps = new ArrayList<String>(list.size());
                for (String pn : list) {
                    // Packages whose check returns -1 are removed from the tracker; others count
                    // only if the tracker already holds them.
                    boolean installed = (android.support.v4.app.v.c(pn) != -1);
                    if (installed) {
                        if (SetDefaultPackageTracker.getInstance().containsPackage(pn)) {
                            installedApps.add(pn);
                        }
                    }
                    if (!installed) {
                        SetDefaultPackageTracker.getInstance().removePackage(pn);
                    }
                }

                if (installedApps.size() >= 2) {
                    hasEmptyCell = true;
                }
            }
        }

        return hasEmptyCell;
    }

}

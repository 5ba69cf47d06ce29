/*
 * Draws a launcher folder as a home-screen icon: a background, up to four item previews in a 2x2
 * grid, an optional overlay and a numeric badge. createIcon inflates the view and wires it to its
 * FolderInfo, a Folder view and a DropHandler, then registers the icon as a FolderInfo listener so
 * that item and title changes redraw it. Drops enter through canDrop and onDrop. Items reach the
 * folder through animateDragViewToFolder, which flies the drag view onto a preview slot while that
 * item is hidden from the preview. Per-item badge counts live in itemCounts under its own lock,
 * and their positive sum is handed to messageHandler. computeSizes caches the sizes and offsets
 * that dispatchDraw and the animations share.
 */
package com.duapps.dulauncher;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.launcher.i18n.theme.ThemeManager;
import com.baidu.util.ClipboardUtil;
import com.baidu.util.DipUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class FolderIcon extends FrameLayout implements DropTarget, FolderInfo.FolderListener //标识文件夹条目控件
{
    /**
     * 预览图标的大小
     */
    private int cellWidth;
    /**
     * 预览图标的绘制参数
     */
    private PreviewTransform previewParams;
    /**正在以动画加入文件夹的条目*/
    ArrayList<AppInfo> animatingItems;
    /**
     * Runs delayListener 800 ms after an app item is dropped; clearPreview cancels it.
     */
    private DelayedRunner delayedRunner;
    /**
     * 映射AppInfo对象与其数量
     */
    HashMap<AppInfo, Integer> itemCounts;
    /**书签的个数*/
    int badgeCount;
    /**是否正在显示拖入的预览*/
    boolean lShowingPreview;
    ImageView iconView; //文件夹图标视图
    private Drawable overlayDrawable;
    private Drawable badgeDrawable;
    /**
     * 书签的尺寸
     */
    private int badgeSize;
    /**书签画笔*/
    private Paint countPaint;
    /**书签文字的高度*/
    private int countTextHeight;
    /**所在视图的宽度*/
    private int cellHeight;
    private int previewRadius;
    private int itemSize;
    /**
     * offsetX and offsetY are set by computeSizes and shift every preview, overlay and badge drawn
     * by dispatchDraw into the icon area.
     */
    private int offsetX;
    private int offsetY;
    private float previewScale;
    /**拖入的条目信息*/
    ItemInfo pendingItem;
    private DropHandler mDropHandler;
    private Rect tmpRect;
    private float touchSlop;
    private int iconSize;
    private LongPressChecker pressHandler; //长按检测
    Launcher launcher;
    private FolderInfo folderInfo; //文件夹信息
    private BubbleTextView titleView; //文件夹标题视图
    /**
     * 拖入动画使用的属性,如位移、缩放比例、透明度
     */
    PreviewTransform animParams;
    Folder folder;
    private int lDrawBadge;
    private int lDrawOverlay;
    /**
     * Set to 1 by onTouchEvent while a finger is down and to 0 when it lifts; dispatchDraw dims
     * the previews and greys the background while it is 1.
     */
    private int lCurrentDragState;
    private CountHandler messageHandler;
    private AnimationEndListener delayListener;
    public static Drawable sDefaultIcon = null;
    /**
     * Static, so every FolderIcon shares it; onSaveInstanceState sets it to true.
     */
    static boolean sSkipAnimation = true;

    public FolderIcon(Context context)
    {
        super(context);
        tmpRect = new Rect();
        mDropHandler = null;
        // Starting at -1 makes the first computeSizes call always recompute, because a measured
        // width can never be -1.
        cellHeight = -1;
        delayedRunner = new DelayedRunner();
        itemCounts = new HashMap<AppInfo, Integer>();
        // Receives the badge total sent by postCount and the RemoveItemRunnable posted by
        // onItemRemoved.
        messageHandler = new CountHandler(this, (byte) 0);
        lShowingPreview = false;
        previewParams = new PreviewTransform(this, 0.0F, 0.0F, 0.0F, 0);
        animParams = new PreviewTransform(this, 0.0F, 0.0F, 0.0F, 0);
        animatingItems = new ArrayList<AppInfo>();
        badgeCount = 9;
        lDrawBadge = 0;
        lDrawOverlay = 0;
        lCurrentDragState = 0;
        delayListener = new AnimationListenerImpl(this);
        initialize();
    }

    /**
     * Initialises the same fields as the one-argument constructor; both end in initialize, so
     * pressHandler and iconSize are set before any touch or draw.
     */
    public FolderIcon(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        tmpRect = new Rect();
        mDropHandler = null;
        cellHeight = -1;
        delayedRunner = new DelayedRunner();
        itemCounts = new HashMap<AppInfo, Integer>();
        messageHandler = new CountHandler(this, (byte) 0);
        lShowingPreview = false;
        previewParams = new PreviewTransform(this, 0.0F, 0.0F, 0.0F, 0);
        animParams = new PreviewTransform(this, 0.0F, 0.0F, 0.0F, 0);
        animatingItems = new ArrayList<AppInfo>();
        badgeCount = 9;
        lDrawBadge = 0;
        lDrawOverlay = 0;
        lCurrentDragState = 0;
        delayListener = new AnimationListenerImpl(this);
        initialize();
    }

    private void initialize()
    {
        pressHandler = new LongPressChecker(this);
        iconSize = AppSettings.getInstance().getConfigProvider().getLauncherConfig().iconSize;
    }

    //创建文件夹类型条目
    public static FolderIcon createIcon(int type, Launcher launcher, ViewGroup parent, FolderInfo folderInfo)
    {
        //启动器配置
        LauncherConfig lconfig = AppSettings.getInstance().getConfigProvider().getLauncherConfig();
        //填充文件夹视图
        FolderIcon fIcon = (FolderIcon)LayoutInflater.from(launcher).inflate(2130968667, parent, false);
        fIcon.setClipToPadding(false);
        //文件夹的标题视图
        fIcon.titleView = (BubbleTextView)fIcon.findViewById(R.id.folder_title);
        fIcon.titleView.setText(folderInfo.title);
        //设置字体
        fIcon.titleView.setTypeface(AppSettings.getInstance().getTypeface());
        fIcon.titleView.setCompoundDrawablePadding(0);
        ((android.widget.FrameLayout.LayoutParams)fIcon.titleView.getLayoutParams()).topMargin = lconfig.iconSize + lconfig.iconTextPadding;
        //文件夹条目图标
        fIcon.iconView = (ImageView)fIcon.findViewById(R.id.folder_icon);
        // Only an empty folder of the special type, while that folder is enabled, gets its own
        // icon. Every other folder uses the default icon.
        if (folderInfo.folderType == Launcher.gameFolderType && folderInfo.contents.size() == 0)
        {
            if (launcher.isGameFasterEnabled())
                fIcon.iconView.setBackground(android.support.v4.app.v.i(2130838010));
            else
                fIcon.iconView.setBackground(android.support.v4.app.v.i(2130838011));
        } else
        {
            fIcon.iconView.setBackground(android.support.v4.app.v.i(2130838011));
        }
        //图标视图的布局参数
        FrameLayout.LayoutParams layoutparams = (FrameLayout.LayoutParams)fIcon.iconView.getLayoutParams();
        layoutparams.topMargin = 0;
        layoutparams.width = lconfig.iconSize;
        layoutparams.height = lconfig.iconSize;
        // The setTag override also assigns folderInfo and binds every current item for badge
        // counts, so this call runs before the explicit assignment below.
        fIcon.setTag(folderInfo);
        fIcon.setOnClickListener(launcher);
        fIcon.folderInfo = folderInfo;
        fIcon.launcher = launcher;
        //设置条目的描述字符串
        fIcon.setContentDescription(String.format(launcher.getString(2131427746), new Object[] {
            folderInfo.title
        }));
        //文件夹视图
        Folder folder = Folder.create(launcher);
        folder.setDragController(launcher.getDragController());
        folder.setFolderIcon(fIcon);
        folder.bind(folderInfo);
        fIcon.folder = folder;
        //条目放下操作
        fIcon.mDropHandler = new DropHandler(launcher, fIcon);
        // From here on, changes to folderInfo reach onItemsChanged, onItemAdded, onItemRemoved and
        // onTitleChanged.
        folderInfo.addListener(fIcon);
        fIcon.setOnFocusChangeListener(launcher.focusHandler);
        return fIcon;
    }

    @Override
    protected Parcelable onSaveInstanceState()
    {
        // Sets the static flag shared by all icons whenever any icon saves its state.
        sSkipAnimation = true;
        return super.onSaveInstanceState();
    }

    /* 描述：条目控件的getter方法*/
    public final Folder getFolder()
    {
        return folder;
    }

    public final FolderInfo getFolderInfo()
    {
        return folderInfo;
    }

    private boolean canAcceptItem(ItemInfo iteminfo) //判断条目是否合法
    {
        int type = iteminfo.itemType;
        // Accepts only item types 0, 1 or 3001, only while the folder has room, and never this
        // folder's own FolderInfo. That last test compares references, so a folder can't be
        // dropped onto its own icon.
        return (type == 0 || type == 1 || type == 3001) && !folder.isFull() && iteminfo != folderInfo;
    }

    public final boolean canDrop(Object obj)
    {
        ItemInfo iteminfo = (ItemInfo)obj;
        // Adds the lock check to canAcceptItem; onDrop repeats both checks on its own.
        return !folder.isLocked() && canAcceptItem(iteminfo);
    }

    public final void addItem(AppInfo appinfo)
    {
        folderInfo.add(appinfo);
    }

    @Override
    public void setTag(Object obj)
    {
        super.setTag(obj);
        if(obj instanceof FolderInfo) {
            folderInfo = (FolderInfo) obj;

            AppInfo appinfo;
            // bindItem runs as the loop's update step after each next(), so every content item is
            // bound once; an empty contents list binds nothing.
            for (Iterator iterator = folderInfo.contents.iterator(); iterator.hasNext(); bindItem(appinfo))
                appinfo = (AppInfo) iterator.next();

        }
    }

    private void bindItem(AppInfo appinfo)//绑定item
    {
        if (appinfo == null) //数据为空不进行添加操作
            return;
        // Uses the same lock as onBadgeCountChanged. A new item starts at 0, so it adds nothing to
        // the total until a count arrives, and an item that is already present is reset to 0.
        synchronized (itemCounts)
        {
            itemCounts.put(appinfo, Integer.valueOf(0));
        }
        ImageLoader imageloader = ImageLoader.getInstance();
        imageloader.subscribe(appinfo, this);
    }
    //条目放下操作
    public final void onDrop(Object obj)
    {
        if (folder.isLocked())
            return;
        ItemInfo itemInfo = (ItemInfo)obj;
        if (!canAcceptItem(itemInfo))//判断条目的合法性
            return;
        //获取条目控件的布局元素
        CellLayout.LayoutParams layoutParams = (CellLayout.LayoutParams)getLayoutParams();
        //获取条目控件的父布局元素
        CellLayout parentCeLayout = (CellLayout)getParent();
        // The icon's parent is the CellLayout that holds its cell. The handler needs this icon's
        // cell before it starts.
        mDropHandler.setCell(layoutParams.cellX, layoutParams.cellY); //条目所在的单元格坐标
        mDropHandler.setCellLayout(parentCeLayout);
        // mDropHandler is restarted with fresh cell data on each accepted drop.
        mDropHandler.start();
        //则对parentCeLayout添加DropHandler
        parentCeLayout.addDropHandler(mDropHandler);
        delayedRunner.setListener(delayListener);
        //如果是应用条目则延时800毫秒
        if ((itemInfo instanceof AppEntry) || (itemInfo instanceof AppInfo))
            delayedRunner.schedule(800L);
        // Recorded for every accepted drop, although only AppEntry or AppInfo drops also schedule
        // delayListener.
        pendingItem = itemInfo;
    }

    /**
     *描述：将拖动的条目以动画方式加入文件夹
     */
    public final void animateItemIntoFolder(AppInfo appInfo, View v, AppInfo appInfo2, DragView dragView, Rect from, float scaleContent,
            Runnable onCompleteRunnable)
    {
        Drawable drawable = getIconDrawable((TextView)v);
        // computeSizes caches by these two widths and recomputes only when they differ from its
        // previous inputs.
        computeSizes(drawable.getIntrinsicWidth(), v.getMeasuredWidth());
        PreviewTransform previtem = obtainPreviewItem(0, null);
        // These offsets centre the drawable in an itemSize box, with f2 also below the top
        // padding; with itemSize 96 and an 81 px drawable, integer division gives 7.
        float f1 = (itemSize - drawable.getIntrinsicWidth()) / 2;
        float f2 = (itemSize - drawable.getIntrinsicHeight()) / 2 + getPaddingTop();
        animParams.drawable = drawable;
        ValueAnimator valueanimator = ValueAnimator.ofFloat(new float[] {
            0.0F, 1.0F
        });
        // The animator runs from 0 to 1 over 350 ms, starting from slot 0's transform; animParams
        // holds the drawable these listeners use.
        valueanimator.addUpdateListener(new PreviewUpdateListener(this, false, f1, previtem, f2));
        valueanimator.addListener(new PreviewAnimatorListener(this, null));
        valueanimator.setDuration(350L);
        valueanimator.start();
        // appInfo joins the folder at once, and appInfo2 then flies toward the slot for index 1.
        addItem(appInfo);
        animateDragViewToFolder(appInfo2, dragView, from, scaleContent, 1, onCompleteRunnable);
    }

    public final void clearPreview()//清除预览
    {
        // Stops both actions that onDrop started.
        mDropHandler.cancel();
        delayedRunner.cancel();
    }


   /**
    *描述：拖动条目视图到文件夹视图上
    */
    private void animateDragViewToFolder(AppInfo appInfo, DragView dragView, Rect from, float to, int b, Runnable f_123)
    {
        //清除条目的单元格位置
        appInfo.cellX = -1;
        // A cell of -1,-1 means the item has no grid position; it is set before either branch
        // runs.
        appInfo.cellY = -1;
        // With no drag view, the item is added immediately and nothing is animated.
        if (dragView == null)
            addItem(appInfo);
        else
            //不为空
            {
                DragLayer dragLayer = launcher.getDragLayer();
                Rect rect = new Rect();
                // The drag view's current rectangle in drag-layer coordinates is where the
                // animation starts.
                dragLayer.getViewRect(dragView, rect);
                Rect to2;
                if (from == null)
                {
                    to2 = new Rect();
                    Workspace workspace = launcher.getWorkspace();
                    //获取文件夹条目的父布局元素
                    ViewGroup viewGroup = (ViewGroup)getParent();
                    // True when the icon or its CellLayout is detached, in which case the method
                    // returns before any animation.
                    boolean flag = viewGroup == null || viewGroup.getParent() == null;
                    //父布局元素或workSpace为空时不执行动画
                    if (flag || workspace == null)
                        return;
                    workspace.setFinalTransitionTransform((CellLayout)viewGroup);
                    float f1 = getScaleX();
                    float f2 = getScaleY();
                    // Scale is reset to 1 while the rectangle is measured, then restored. The
                    // scale that getDescendantRect returns replaces the caller's `to`.
                    setScaleX(1.0F);
                    setScaleY(1.0F);
                    to = dragLayer.getDescendantRect(this, to2);
                    setScaleX(f1);
                    setScaleY(f2);
                    getParent().getParent();
                    Workspace workspace1 = workspace;
                    // The target is measured between setFinalTransitionTransform and
                    // resetTransitionTransform on the icon's CellLayout.
                    workspace1.resetTransitionTransform();
                } else
                {
                    to2 = from;
                }
                //构建坐标系
                int ai[] = new int[2];
                //计算预览位置
                previewParams = obtainPreviewItem(Math.min(4, b), previewParams);
                //偏移量
                previewParams.transX = previewParams.transX + offsetX;
                previewParams.transY = previewParams.transY + offsetY;
                // Target centre is the slot offset plus half the scaled cell width; with transX
                // 13, offsetX 10, scale 1 and cellWidth 40 this gives 23 + 20 = 43, which is then
                // multiplied by `to`.
                float f2 = ((float)previewParams.transX + (float)previewParams.scale * (float)cellWidth / 2.0F);
                float f3 = ((float)previewParams.transY + (float)previewParams.scale * (float)cellWidth / 2.0F);
                ai[0] = Math.round(f2);
                ai[1] = Math.round(f3);
                float f4 = previewParams.scale;
                ai[0] = Math.round((float)ai[0] * to);
                ai[1] = Math.round((float)ai[1] * to);
                //将目标区域移动到预览位置
                to2.offset(ai[0] - dragView.getMeasuredWidth() / 2, ai[1] - dragView.getMeasuredHeight() / 2);
                float f5 = f4 * to;
                float f6;
                // 0.5 while fewer than four items came before, otherwise 0; it is passed ahead of
                // the scale arguments.
                if (b < 4)
                    f6 = 0.5F;
                else
                    f6 = 0.0F;
                //执行动画耗时400毫秒
                dragLayer.animateView(dragView, rect, to2, f6, 1.0F, 1.0F, f5, f5, 400, new DecelerateInterpolator(2.0F), new AccelerateInterpolator(2.0F), f_123, 0, null);
                addItem(appInfo);
                // The item is added at once but is kept in animatingItems and hidden in the
                // folder, so dispatchDraw skips its preview while the drag view is still flying.
                animatingItems.add(appInfo);
                folder.hideItem(appInfo);
                postDelayed(new FinishAddRunnable(this, appInfo), 400L);
            }
    }

    public final void addDroppedItem(DragObject dragObject)
    {
        AppInfo appInfo;
        // AppEntry drops are converted to AppInfo. Any other dragInfo is cast directly, so it must
        // already be an AppInfo or a ClassCastException is thrown.
        if (dragObject.dragInfo instanceof AppEntry)
            appInfo = ((AppEntry)dragObject.dragInfo).toAppInfo();
        else
            appInfo = (AppInfo)dragObject.dragInfo;
        folder.prepareDrop();
        // Passing null for the target rectangle makes animateDragViewToFolder measure this icon;
        // the 1.0 scale is replaced by the measured one.
        animateDragViewToFolder(appInfo, dragObject.dragView, null, 1.0F, folderInfo.contents.size(), dragObject.onComplete);
    }

    private void computeSizes(int width, int height)//图标大小变化
    {
        if (cellWidth != width || cellHeight != height)
        {
            cellWidth = width;
            cellHeight = height;
            itemSize = iconSize;
            // Example: itemSize 100 and cellWidth 100 give (int)(50 * 1.8) = 90 over
            // (int)(118.00001) = 118, so previewScale is about 0.763 and previewRadius is 76.
            previewScale = (int) (itemSize / 2 * 1.8F) * 1.0F / (int) (cellWidth * 1.1800001F);
            previewRadius = (int)((float)cellWidth * previewScale);
            int i = previewRadius;
            // Centres an itemSize icon across the width passed as the second argument; 120 and 96
            // give 12. offsetY is the top padding.
            offsetX = (cellHeight - itemSize) / 2;
            offsetY = getPaddingTop();
        }
    }

    private void measureDrawable(Drawable drawable)//测量图标大小
    {
        // Passes this view's measured width as the second size.
        computeSizes(drawable.getIntrinsicWidth(), getMeasuredWidth());
    }

    private PreviewTransform obtainPreviewItem(int i, PreviewTransform previewtransform)
    { //根据屏幕类型计算预览的偏移量
        int j = itemSize;
        int k;
        // Both offsets are the same k, chosen by screen class. With iconSize 96, low or medium
        // density gives 96/11 = 8, a small screen gives 9, and otherwise (int)(96 / 7.3) = 13.
        if(DipUtils.isLowDensity() || DipUtils.isMediumDensity())
            k = iconSize / 11;
        else
        if(DipUtils.isSmallScreen())
            k = iconSize / 10;
        else
            k = (int)(iconSize / 7.3);
        float f = k;
        float f1 = k;
        float f2 = previewScale;
        // An existing transform is overwritten in place, otherwise a new one is allocated; scale
        // is always reset to 1 and alpha to 255.
        if (previewtransform == null)
        {
            previewtransform = new PreviewTransform(this, f1, f, 1.0F, 255);
        } else
        {
            previewtransform.transX = f1;
            previewtransform.transY = f;
            previewtransform.scale = 1.0F;
            previewtransform.alpha = 255;
        }
        return previewtransform;
    }

    /**
     *描述：绘制文件夹中条目的预览
     */
    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        // Beyond the child views, nothing is drawn when there is no folder, or when the folder is
        // empty and no drop preview is showing.
        if (folder == null || folder.getItemCount() == 0 && !lShowingPreview)
        {
            return;
        }
        //获取文件夹中的控件
        ArrayList arraylist = folder.getItemViews();
        if (lShowingPreview)
        {
           // During a drop preview, sizes come from the dragged drawable; otherwise they come from
           // the first item view's icon.
           measureDrawable(animParams.drawable);
        } else
          {
              measureDrawable(FolderIcon.getIconDrawable((TextView)arraylist.get(0)));
          }
        ArrayList arraylist1 = new ArrayList();
        //从末尾收集带有指定tag的控件
        for (int i = arraylist.size() - 1; i >= 0; i--)
        {
            // Collects views from the end of the list while their tag equals the type_folder
            // string, and stops at the first view that does not match.
            View view = (View)arraylist.get(i);
            String s = (String)view.getTag(R.id.clean_up_finish_listener);
            if (s == null || !s.equals(launcher.getString(R.string.type_folder)))
                break;
            arraylist1.add(view);
        }
        //最多预览4个条目
        int i1 = Math.min(arraylist.size(), 4);
        int l1 = arraylist1.size();
        if (i1 < l1)
            arraylist1 = new ArrayList(arraylist1.subList(l1 - 1 - i1, l1));
        else
            if (i1 > l1)
        {
            // Fills the remaining slots from the front. With 6 items and one tagged view at the
            // end, i1 is 4, so items 0 to 2 follow the tagged one.
            int j2 = i1 - l1;
            arraylist1.addAll(arraylist.subList(0, j2));
        }
        int j1 = arraylist1.size();
        if (lShowingPreview)
        {
            PreviewTransform previewtransform = animParams;
            canvas.save();
            // Only the dragged drawable is drawn during a preview, placed and scaled by
            // animParams.
            canvas.translate((float)offsetX + previewtransform.transX, (float)offsetY + previewtransform.transY);
            canvas.scale(previewtransform.scale, previewtransform.scale);
            Drawable drawable1 = previewtransform.drawable;
            if (drawable1 != null)
            {
                // The drawable belongs to another view's TextView, so its bounds are saved here
                // and restored after drawing.
                tmpRect.set(drawable1.getBounds());
                drawable1.setBounds(0, 0, cellWidth, cellWidth);
                if (drawable1 instanceof ColorableDrawable)
                {
                    ColorableDrawable colordrawable = (ColorableDrawable)drawable1;
                    int k3 = colordrawable.getIconAlpha();
                    colordrawable.setIconAlpha(previewtransform.alpha);
                    drawable1.draw(canvas);
                    colordrawable.setIconAlpha(k3);
                } else
                {
                    // Drawables that are not ColorableDrawable get the preview alpha through a
                    // white SRC_ATOP filter, which is cleared straight after drawing.
                    drawable1.setColorFilter(Color.argb(previewtransform.alpha, 255, 255, 255), android.graphics.PorterDuff.Mode.SRC_ATOP);
                    drawable1.draw(canvas);
                    drawable1.clearColorFilter();
                }
                drawable1.setBounds(tmpRect);
            }
            canvas.restore();
        } else
        {
            for (int j3 = 0; j3 < j1; j3++)
            {
                TextView textview = (TextView)arraylist1.get(j3);
                // Skips items still being animated in by animateDragViewToFolder.
                if (animatingItems.contains(textview.getTag()))
                    continue;
                Drawable drawable2 = FolderIcon.getIconDrawable(textview);
                previewParams = obtainPreviewItem(j3, previewParams);
                previewParams.drawable = drawable2;
                if (drawable2 != null)
                {
                    canvas.save();
                    canvas.translate(offsetX, offsetY);
                    int i4 = iconSize;
                    int j4 = (int)((float)i4 * Float.parseFloat(android.support.v4.app.v.j(R.string.cat_item_width_percent)));
                    int k4 = (int)(Float.parseFloat(android.support.v4.app.v.j(R.string.cat_item_spacing_percent)) * j4);
                    if(ThemeManager.getInstance().isCustomThemeApplied()
                            && (DipUtils.isSmallScreen() || DipUtils.isMediumDensity() || DipUtils.isLowDensity())) {
                            k4 *= 1.1F;
                    }
                    // Example: with iconSize 100, a width value of 0.1 and a spacing value of 0.2,
                    // j4 is 10, k4 is 2, and cellWidth is (100 - 10 - 4) / 2 = 43. That puts
                    // columns at x 2 and 55, leaving a 2 px right margin.
                    cellWidth = (i4 - j4 - k4 * 2) / 2;
                    int l4 = cellWidth;
                    //按2x2网格排列
                    int i5 = j3 % 2;
                    int j5 = j3 / 2;
                    if (i5 > 1 || j5 > 1)
                    {
                        i5 = 0;
                        j5 = 0;
                    }
                    tmpRect.set(drawable2.getBounds());
                    int k5 = k4 + i5 * (j4 + l4);
                    int l5 = k4 + j5 * (l4 + j4);
                    drawable2.setBounds(k5, l5, k5 + l4, l4 + l5);
                    if (drawable2 instanceof ColorableDrawable)
                    {
                        // While pressed, ColorableDrawable previews are drawn at alpha 130 and
                        // then restored.
                        if (lCurrentDragState == 1)
                        {
                            ColorableDrawable colordrawable1 = (ColorableDrawable)drawable2;
                            int l3 = colordrawable1.getIconAlpha();
                            colordrawable1.setIconAlpha(130);
                            drawable2.draw(canvas);
                            colordrawable1.setIconAlpha(l3);
                        } else
                        {
                            drawable2.draw(canvas);
                        }
                    } else
                    {
                        // Other drawables are drawn under an opaque white SRC_ATOP filter, which
                        // is then cleared.
                        drawable2.setColorFilter(Color.argb(255, 255, 255, 255), android.graphics.PorterDuff.Mode.SRC_ATOP);
                        drawable2.draw(canvas);
                        drawable2.clearColorFilter();
                    }
                    drawable2.setBounds(tmpRect);
                    canvas.restore();
                }
            }

        }
        // The overlay flag is set by enableBadge and cleared by disableBadge; the overlay drawable
        // is loaded on first use and sized to iconView.
        if(0 != lDrawOverlay && 1 == lDrawOverlay ) {
            if (overlayDrawable == null)
                overlayDrawable = android.support.v4.app.v.i(R.drawable.cw_pop_bg_folder);
            canvas.save();
            canvas.translate((float) offsetX, (float) offsetY);
            overlayDrawable.setBounds(0, 0, iconView.getWidth(), iconView.getHeight());
            overlayDrawable.draw(canvas);
            canvas.restore();
        }
        Drawable drawable3= iconView.getBackground();
        // A pressed icon has its background multiplied by grey; release clears the filter.
        if(lCurrentDragState == 1)// 按下时使用灰色滤镜
            drawable3.setColorFilter(0xff888888, PorterDuff.Mode.MULTIPLY);
        else
        {
            drawable3.clearColorFilter();
        }
        // The badge is drawn only when updateBadgeVisibility has seen a positive badgeCount.
        if(0 != lDrawBadge && lDrawBadge == 1) {
        if (countPaint == null) {
            countPaint = new Paint();
            countPaint.setColor(-1);
            countPaint.setAntiAlias(true);
            countPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.folder_icon_font_size));
            countPaint.setTypeface(AppSettings.getInstance().getTypeface());
            countPaint.setLinearText(true);
            android.graphics.Paint.FontMetrics fontmetrics = countPaint.getFontMetrics();
            // The paint is built once; countTextHeight is the full top-to-bottom font height and
            // is used to place the text vertically.
            countTextHeight = (int) (fontmetrics.bottom - fontmetrics.top);
        }
        if (badgeDrawable == null) {
            badgeDrawable = getContext().getResources().getDrawable(R.drawable.cs_icon_badge);
            badgeSize = badgeDrawable.getIntrinsicWidth();
        }
        canvas.save();
        canvas.translate(offsetX, offsetY);
        // The badge hangs 30% past the icon's top-right corner: with iconSize 100 and badgeSize
        // 40, its bounds are (72, -12, 112, 28).
        badgeDrawable.setBounds(iconSize - (int) (badgeSize * 0.7F),
                (int) (-badgeSize * 0.3F), iconSize + (int) (badgeSize * 0.3F), (int) (badgeSize * 0.7));
        badgeDrawable.draw(canvas);
        String countString = String.valueOf(badgeCount);
        // Counts above 99 are shown as "99+".
        if (badgeCount > 99)
            countString = "99+";
        float countWidth = countPaint.measureText(countString);
        float offsetBadge = iconSize - (int) (badgeSize * 0.7F);
        // Centres the text horizontally in the badge and lifts the baseline by 3 dp.
        canvas.drawText(countString, badgeSize / 2 - countWidth / 2.0F + offsetBadge, (int) (badgeSize * 0.7) - (badgeSize / 2 - countTextHeight / 2) - ClipboardUtil.dpToPx(getContext(), 3), countPaint);
        canvas.restore();
    }

    }
    private static Drawable getIconDrawable(TextView textview)
    {
        // Uses the top compound drawable and unwraps a PreloadIconDrawable to its inner icon.
        Drawable drawable = textview.getCompoundDrawables()[1];
        if(drawable instanceof PreloadIconDrawable)
            drawable = ((PreloadIconDrawable)drawable).icon;
        return drawable;
    }

    public void setTextVisible(boolean visible)
    {
        if(visible) {
            titleView.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the title's layout space, so the icon does not
            // shift.
            titleView.setVisibility(INVISIBLE);
        }
    }
    //文件夹标题是否显示
    public final boolean isTextVisible()
    {
        if(titleView.getVisibility() == VISIBLE)
            return true;
        else
            return false;
    }

    @Override
    public final void onItemsChanged()//刷新文件夹
    {
        invalidate();
        requestLayout();
    }

    @Override
    public final void onItemAdded(AppInfo appinfo)
    {
        // A new item joins the badge counts at 0 before the redraw.
        bindItem(appinfo);
        invalidate();
        requestLayout();
    }

    @Override
    public final void onItemRemoved(AppInfo appinfo)
    {
        // Removal is posted to messageHandler rather than done inline; the redraw is requested
        // straight away.
        messageHandler.post(new RemoveItemRunnable(this, appinfo));
        invalidate();
        requestLayout();
    }

    @Override
    public final void onTitleChanged(CharSequence charsequence)
    {
        titleView.setText(charsequence.toString());
        // Uses the same format string as createIcon, so the description follows the new title.
        setContentDescription(String.format(getContext().getString(2131427746), new Object[] {charsequence
        }));
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent)
    {
        // super's result is returned unchanged; the switch only tracks the press state.
        boolean ret = super.onTouchEvent(motionEvent);
        switch (motionEvent.getAction())
        {
            default:
                break;

            case MotionEvent.ACTION_DOWN:
                setDragState(1);
                // After the configured press delay, a LongPressRunnable runs on a new Handler,
                // separate from pressHandler.
                new Handler().postDelayed(new LongPressRunnable(this), AppSettings.getInstance().getPressDelay());
                pressHandler.start();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setDragState(0);
                pressHandler.cancel();
                break;

            case MotionEvent.ACTION_MOVE:
                // Moving outside the view plus the touchSlop margin cancels long-press detection.
                if (!TouchUtils.isPointInView(this, motionEvent.getX(), motionEvent.getY(), touchSlop))
                    pressHandler.cancel();
                break;
        }
        return ret;
    }

    @Override
    protected void onAttachedToWindow() //获取触摸滑动的阈值
    {
        super.onAttachedToWindow();
        // touchSlop stays 0 until the view is attached.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public void cancelLongPress()
    {
        super.cancelLongPress();
        pressHandler.cancel();
    }

    public final synchronized void enableBadge() {
        // Sets the overlay flag, not lDrawBadge; disableBadge clears the same flag.
        lDrawOverlay = 1;
        //执行视图绘制构建
        invalidate();
    }

    public final synchronized void disableBadge() {
        lDrawOverlay = 0;
        //执行视图绘制构建
        invalidate();
    }

    public final synchronized void setDragState(final int state) {
        lCurrentDragState = state;
        invalidate();
    }

    @Override
    public final void onBadgeCountChanged(AppInfo appinfo, int i1)
    {
        synchronized (itemCounts) {
            // Counts for items that were never bound are dropped, but the total is still
            // recomputed and posted.
            if (itemCounts.containsKey(appinfo))
            {
                itemCounts.put(appinfo, Integer.valueOf(i1));
            }

            int badgeValue = getTotalCount();
            postCount(badgeValue);
        return;
        }
    }
    /**获取总的书签数*/
    final synchronized int getTotalCount()
    {
        int cnt = 0;
        Integer c;
        // Only positive counts are summed; counts 3, 0, -2 and 5 give 8.
        for (Iterator<Integer> it = itemCounts.values().iterator(); it.hasNext(); cnt = c.intValue() <= 0 ? cnt : cnt + c.intValue())
            c = it.next();

        return cnt;
    }

    protected final void postCount(int cnt)
    {
        // Sends a message with what 200 and the total as obj to messageHandler.
        Message.obtain(messageHandler, 200, Integer.valueOf(cnt)).sendToTarget();
    }

    public final void updateBadgeVisibility()
    {
        int tmpM = 0;
        // The badge is shown only for a positive count; 0 or less hides it.
        if (badgeCount > 0)
            tmpM = 1;
        lDrawBadge = tmpM;
        //刷新视图
        invalidate();
    }

}

/*
 * Feeds rows to the all-apps list. Each row is a LetterIcon holding one section key and up to
 * COLUMN_COUNT app keywords. setApps splits each section's apps into rows and records the index of
 * each key's first row, which getPosition and getSectionTitle use for navigation. getView builds
 * each row view once, with a letter cell followed by COLUMN_COUNT app cells, then rebinds icons,
 * titles, tags and click handlers on every call. The constructor also creates a shared popup with
 * delete and app-info actions. setLauncher supplies the launcher used as click listener and as the
 * package manager source, so it belongs before rows are shown.
 */
package com.baidu.launcher.i18n.allapps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.launcher.i18n.util.LayoutModeUtil;
import com.baidu.util.ClipboardUtil;
import com.baidu.util.ColorUtil;
import com.baidu.util.DipUtils;
import com.duapps.dulauncher.AppSettings;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.LauncherConfig;
import com.duapps.dulauncher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class AppListAdapter extends BaseAdapter {
    /**
     * Icon edge in pixels. The constructor replaces it with 90% of the profile's configured icon
     * size, so a size of 100 gives 90.
     */
    private static int ICON_SIZE = 80;
    /**
     * Width in pixels of the letter cell, read from a dimension resource in the constructor.
     * Because it is static, every adapter instance shares it.
     */
    static int ITEM_WIDTH = 80;
    /**
     * Apps per row, raised to 4 on large screens. The field is static, so every adapter shares it,
     * and the constructor only ever raises it.
     */
    private static int COLUMN_COUNT = 3;

    Typeface mTypeface;

    /**
     * Rows in display order; each row belongs to exactly one section key.
     */
    private ArrayList<LetterIcon> mItems = new ArrayList<LetterIcon>();
    /**
     * Maps a section key to the index of its first row in mItems.
     */
    private HashMap<String, Integer> mIndexMap = new HashMap<String, Integer>();
    private LayoutInflater mInflater;
    private View.OnLongClickListener mLongClickListener;

    Launcher mLauncher;

    Context mContext;

    PopupWindow mPopupWindow;
    View mPopupContentView;
    private View.OnClickListener mClickListener;

    public AppListAdapter(Context context) {
        if (DipUtils.isLargeScreen()) {
            COLUMN_COUNT = 4;
        }

        mInflater = LayoutInflater.from(context);
        // The cast truncates, so an icon size of 95 gives 85.5, which is stored as 85.
        ICON_SIZE = (int) (0.9f * AppSettings.getInstance().getProfileManager().getConfig().iconSize);
        final Resources res = context.getResources();
        ITEM_WIDTH = res.getDimensionPixelSize(R.dimen.bd_all_apps_item_width);

        mContext = context;
        mTypeface = AppSettings.getInstance().getTypeface();

        mPopupContentView = LayoutInflater.from(mContext).inflate(R.layout.bd_all_apps_long_click_popup_list, null);
        mPopupWindow = new PopupWindow(mPopupContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // The popup content is measured once with an unbounded spec, so its natural size is known
        // before it is first shown.
        mPopupContentView.measure(spec, spec);
        mLongClickListener = new AppLongClickListener(this);
        mClickListener = new AppActionClickListener(this);
        // Both popup actions report to the same listener instance.
        mPopupContentView.findViewById(R.id.allapps_popMenu_delete).setOnClickListener(mClickListener);
        mPopupContentView.findViewById(R.id.allapps_popMenu_appInfo).setOnClickListener(mClickListener);
    }

    /**
     * Returns true for preinstalled apps and for updated preinstalled apps. An unknown package
     * counts as not a system app. It reads the package manager through mLauncher, so setLauncher
     * must have run first.
     */
    final boolean isSystemApp(String packageName) {
        PackageInfo pInfo;
        boolean isSystemApp;
        try {
            // Examine whether is system app or not by PackageManager
            pInfo = mLauncher.getPackageManager().getPackageInfo(packageName, 0);
            isSystemApp = ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
        } catch (PackageManager.NameNotFoundException e) {
            isSystemApp = false;
            e.printStackTrace();
        }
        return isSystemApp;
    }

    public final void setLauncher(Launcher launcher) {
        mLauncher = launcher;
    }

    /**
     * Rebuilds the rows in keyList order. Each key must map to a non-null list in indexMap,
     * because the list's size is read directly. A section larger than COLUMN_COUNT is cut into
     * consecutive subList views, and only the first of those rows shows the letter. For example,
     * with 3 columns and 7 apps the rows hold apps 0-2, 3-5 and 6, and the loop ends when counter
     * becomes min(3, 0) = 0. A section with COLUMN_COUNT apps or fewer becomes a single row.
     */
    public final void setApps(ArrayList<String> keyList, HashMap<String,
            ArrayList<SearchKeyword>> indexMap) {
        mItems.clear();
        mIndexMap.clear();

        for (String key : keyList) {
            final ArrayList<SearchKeyword> apps = indexMap.get(key);
            // The row index is recorded before this key's rows are added, so it points at the
            // section's first row.
            mIndexMap.put(key, mItems.size());

            int appCount = apps.size();
            if (appCount > COLUMN_COUNT) {
                int start = 0;
                int counter = COLUMN_COUNT;
                while (counter > 0) {
                    mItems.add(new LetterIcon(this, key, apps.subList(start,
                            start + counter), start == 0));
                    start += counter;
                    counter = Math.min(COLUMN_COUNT, appCount - start);
                }
            } else {
                mItems.add(new LetterIcon(this, key, apps, true));
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return mItems.size();
    }

    @Override
    public final Object getItem(int position) {
        // An empty list yields null here instead of throwing.
        return mItems.size() > 0 ? mItems.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new row view is built only when no recycled view is offered. Child 0 is a fixed-width
        // letter cell, and children 1 to COLUMN_COUNT are app cells; the binding code below relies
        // on that child order.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.bd_all_apps_table_row, null);
            LinearLayout rowLayout = (LinearLayout) convertView.findViewById(
                    R.id.all_apps_table_row_layout);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ITEM_WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = ClipboardUtil.dpToPx(mContext, 8);
            params.leftMargin = ClipboardUtil.dpToPx(mContext, 21);
            params.topMargin = ClipboardUtil.dpToPx(mContext, 2);
            TextView iconTextView = (TextView) mInflater.inflate(
                    R.layout.bd_all_apps_icon_text_view, null);
            iconTextView.setTypeface(mTypeface);
            LauncherConfig config = AppSettings.getInstance().getProfileManager().getConfig();
            iconTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.iconTextSize);
            rowLayout.addView(iconTextView, params);

            // Weight 1 shares the width left after the letter cell equally among the app cells.
            params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1);

            for (int i = 0; i < COLUMN_COUNT; i++) {
                iconTextView = (TextView) mInflater.inflate(
                        R.layout.bd_all_apps_icon_text_view, null);
                iconTextView.setTypeface(mTypeface);
                iconTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.iconTextSize);
                rowLayout.addView(iconTextView, params);
                iconTextView.setOnClickListener(mLauncher);
                iconTextView.setOnLongClickListener(mLongClickListener);

                LayoutModeUtil.setBackground(iconTextView,
                        ColorUtil.getDrawable(R.drawable.widget_item_bg));
            }

            rowLayout.setOnClickListener(mLauncher);

        }
        LinearLayout rowLayout = (LinearLayout) convertView.findViewById(
                R.id.all_apps_table_row_layout);
        LetterIcon row = (LetterIcon) getItem(position);

        // set the visibility of letter TextView
        rowLayout.getChildAt(0).setVisibility(row.useLetterIcon ?
                View.VISIBLE : View.INVISIBLE);

        // set the letter icon
        if (row.useLetterIcon) {
            TextView button = (TextView) rowLayout.getChildAt(0);
            button.setTypeface(mTypeface);
            if (row.icon != null) {
                button.setCompoundDrawables(null, row.icon, null, null);
            }
        }

        List<SearchKeyword> apps = row.keywords;
        int i = 0;
        int j = 1;
        TextView button;
        // Child index j starts at 1 to skip the letter cell. At most COLUMN_COUNT apps are bound,
        // even if the row's list is longer.
        for (; i < apps.size() && i < COLUMN_COUNT; i++) {
            SearchKeyword si = apps.get(i);
            button = (TextView) rowLayout.getChildAt(j++);
            if (button != null) {
                button.setVisibility(View.VISIBLE);
                final BitmapDrawable iconDrawable =
                        new BitmapDrawable(mContext.getResources(), si.item.iconBitmap);
                iconDrawable.setBounds(0, 0, ICON_SIZE, ICON_SIZE);
                button.setCompoundDrawables(null, iconDrawable, null, null);
                button.setText(si.item.title);
                button.setTypeface(mTypeface);

                button.setTag(si.item);
                // Placeholder entries handle their own clicks and get no long-click menu. Real
                // apps use the launcher for clicks and the popup listener for long clicks.
                if (si instanceof KeywordPlaceholder) {
                    button.setOnClickListener((KeywordPlaceholder) si);
                    button.setOnLongClickListener(null);
                } else {
                    button.setOnClickListener(mLauncher);
                    button.setOnLongClickListener(mLongClickListener);
                }
            }
        }

        // Cells left over when a row has fewer apps than columns are hidden, not removed, so
        // recycled rows keep their layout. For example, 1 app in 3 columns leaves j at 2, and
        // children 2 and 3 are hidden.
        if (j < COLUMN_COUNT + 1) {
            while (j < COLUMN_COUNT + 1) {
                button = (TextView) rowLayout.getChildAt(j++);
                if (button != null) {
                    button.setVisibility(View.INVISIBLE);
                }
            }
        }

        return convertView;
    }

    /**
     * Returns the index of a section's first row, or -1 when the key has no rows.
     */
    public final int getPosition(String key) {
        return mIndexMap.containsKey(key) ? mIndexMap.get(key) : -1;
    }

    /**
     * An out-of-range position gives an empty title instead of throwing.
     */
    public final String getSectionTitle(int position) {
        return position >= getCount() || position < 0 ? "" :
                mItems.get(position).title;
    }
}

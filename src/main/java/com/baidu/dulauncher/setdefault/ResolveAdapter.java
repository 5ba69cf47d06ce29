/*
 * Supplies the rows of the home-app chooser for BdResolverActivity. rebuildItems takes the given
 * ResolveInfo list, or queries the package manager, and keeps only entries matching the first
 * one's priority and default flag. It sorts them by label and puts any initial intents first.
 * Entries that share a label are grouped and given sub-labels. Grouping also sets the activity's
 * isReady flag, which getView reads to show or hide the second text line. getView records the row
 * for this app's own package as the activity's anchor view.
 */
package com.baidu.dulauncher.setdefault;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.dulauncher.LauncherApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

final class ResolveAdapter extends BaseAdapter {
	public ResolveAdapter(BdResolverActivity parent, Context context, Intent intent, Intent[] initialIntents, List<ResolveInfo> list, int i) {
		super();
		this.activity = parent;
		this.baseIntent = new Intent(intent);
		// The component is cleared so the query matches every activity for the intent, not one
		// fixed target.
		this.baseIntent.setComponent(null);
		this.initialIntents = initialIntents;
		this.resolveList = list;
		this.inflater = (LayoutInflater)context.getSystemService("layout_inflater");
		this.items = new ArrayList<ResolveItem>();
		rebuildItems();
	}

	public final void refresh() {
		int i = getCount();
		rebuildItems();
		notifyDataSetChanged();
		int j = getCount();
		// An empty result closes the chooser; columns are recomputed only when the item count
		// changed.
		if (j == 0) {
			activity.finish();
			return;
		}
		if (j == i) {
			return;
		}
		activity.setupColumns();
	}

	private void rebuildItems() {
		items.clear();
		
		List rlist;
        if (resolveList != null) {
            // A given list is used as is, so the trimming and sorting below change the caller's
            // list.
            rlist = resolveList;
        } else {
            // GET_RESOLVED_FILTER is requested only when the activity's always option is on;
            // MATCH_DEFAULT_ONLY keeps only activities with the default category.
            rlist = activity.packageManager.queryIntentActivities(baseIntent, (activity
                    .mAlwaysUseOption ? PackageManager.GET_RESOLVED_FILTER : 0)
                    | PackageManager.MATCH_DEFAULT_ONLY);
        }
        if (rlist != null) {
            int N = rlist.size();
            if (N > 0) {
                ResolveInfo r0 = (ResolveInfo)rlist.get(0);
            	for (int i = 1; i < N; i++) {
                    final ResolveInfo ri = (ResolveInfo)rlist.get(i);
                    // At the first entry whose priority or default flag differs from the first
                    // entry, it and everything after it are removed, which ends the loop;
                    // priorities [5, 5, 0, 5] keep only the first two.
                    if (r0.priority != ri.priority ||
                        r0.isDefault != ri.isDefault) {
                        while (i<N) {
                            rlist.remove(i);
                            N--;
                        }
                    }
                }
                if (N > 1) {
                    // Sorting by display name puts equal labels next to each other, which the
                    // grouping pass needs.
                    Collections.sort(rlist, new ResolveInfo.DisplayNameComparator(
                            activity.packageManager));
                }
                // Initial intents come first; any that resolve to no activity are logged and
                // skipped, and a LabeledIntent supplies its own label and icon.
                if (initialIntents != null) {
                    for (int i=0; i<initialIntents.length; i++) {
                        Intent ii = initialIntents[i];
                        if (ii == null) {
                            continue;
                        }
                        ActivityInfo ai = ii.resolveActivityInfo(
                            activity.getPackageManager(), 0);
                        if (ai == null) {
                            Log.w("ResolverActivity", "No activity found for "
                                  + ii);
                            continue;
                        }
                        ResolveInfo ri = new ResolveInfo();
                        ri.activityInfo = ai;
                        if (ii instanceof LabeledIntent) {
                            LabeledIntent li = (LabeledIntent)ii;
                            ri.resolvePackageName = li.getSourcePackage();
                            ri.labelRes = li.getLabelResource();
                            ri.nonLocalizedLabel = li.getNonLocalizedLabel();
                            ri.icon = li.getIconResource();
                        }
                        items.add(new ResolveItem(activity, ri,
                                ri.loadLabel(activity.getPackageManager()), null, ii));
                    }
                }
                ResolveInfo r0or = (ResolveInfo)rlist.get(0);
                CharSequence r0Label = r0or.loadLabel(activity.packageManager);
                // Reset here, and set by addGroupedItems only when some label occurs more than
                // once.
                activity.isReady = false;
                int start = 0;
                // Walks runs of equal labels, using the package name where a label is missing; a
                // run is flushed when a new label starts, and the last run after the loop. Labels
                // [A, A, B] give runs 0..1 and 2..2.
                for (int i = 1; i < N; i++) {
                    if (r0Label == null) {
                        r0Label = r0or.activityInfo.packageName;
                    }
                    ResolveInfo ri = (ResolveInfo)rlist.get(i);
                    CharSequence riLabel = ri.loadLabel(activity.packageManager);
                    if (riLabel == null) {
                        riLabel = ri.activityInfo.packageName;
                    }
                    if (riLabel.equals(r0Label)) {
                        continue;
                    }
                    addGroupedItems(rlist, start, i-1, r0or, r0Label);
                    start = i;
                    r0or = ri;
                    r0Label = riLabel;
                }
                addGroupedItems(rlist, start, N-1, r0or, r0Label);
            }
        }
	}

	private void addGroupedItems(List<ResolveInfo> list, int i1, int i2, ResolveInfo info, CharSequence charSequence) {
    	// N + 1 is the run length; a single entry gets no sub-label.
    	int N = i2 - i1;
        if (N + 1 == 1) {
            items.add(new ResolveItem(activity, info, charSequence, null, null));
        } else {
            activity.isReady = true;
            CharSequence applicationLabel = info.activityInfo.applicationInfo.loadLabel(activity.packageManager);
            // Sub-labels are application labels unless one is missing or two coincide; then every
            // entry in the run shows its package name.
            boolean usePackageName = applicationLabel == null;
            if(!usePackageName) {
            	HashSet<CharSequence> hashSet = new HashSet<CharSequence>();
            	hashSet.add(applicationLabel);
            	for (int j = i1 + 1; j <= i2; j++) {
            		applicationLabel = list.get(j).activityInfo.applicationInfo.loadLabel(activity.packageManager);
            		if (applicationLabel == null || hashSet.contains(applicationLabel)) {
            			usePackageName = true;
            			break;
            		}
            		hashSet.add(applicationLabel);
            	}
            	hashSet.clear();
            }
            for ( ; i1 <= i2; i1++) {
            	ResolveInfo infoTemp = list.get(i1);
            	if (usePackageName) {
            		items.add(new ResolveItem(activity, infoTemp, charSequence, infoTemp.activityInfo.packageName, null));
            	} else {
            		items.add(new ResolveItem(activity, infoTemp, charSequence, infoTemp.activityInfo.applicationInfo.loadLabel(activity.packageManager), null));
            	}
            }
        }
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public final long getItemId(int i) {
		return (long)i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		if (view == null) {
			// The grid layout is tried first and the list layout second; if neither exists, the
			// activity finishes and null is returned.
			int j = BdResolverActivity.getLayoutId("resolve_grid_item");
			if (j == 0)
				j = BdResolverActivity.getLayoutId("resolve_list_item");
			if (j == 0) {
				activity.finish();
				return null;
			}

			view = inflater.inflate(j, viewgroup, false);
			ImageView imageview = (ImageView)view.findViewById(BdResolverActivity.getViewId("icon"));
			android.view.ViewGroup.LayoutParams layoutparams = imageview.getLayoutParams();
			// Only newly inflated views get their icon sized; recycled views keep that size.
			layoutparams.width = layoutparams.height = activity.iconSize;
		}
		
		ResolveItem item = items.get(i);
		TextView text = (TextView)view.findViewById(BdResolverActivity.getViewId("text1"));
		TextView text2 = (TextView)view.findViewById(BdResolverActivity.getViewId("text2"));
		ImageView img = (ImageView)view.findViewById(BdResolverActivity.getViewId("icon"));
		
		CharSequence label = item.label;
		text.setText(label);
		// Once any run has duplicate labels, every row shows the second line; single entries then
		// show an empty sub-label.
		if (activity.isReady) {
			text2.setVisibility(View.VISIBLE);
			text2.setText(item.subLabel);
		}
		else {
			text2.setVisibility(View.GONE);
		}
		
		Drawable icon = item.icon;
		// Icons are loaded on first display and cached on the item for later binds.
		if (icon == null) {
			item.icon = activity.loadResolveIcon(item.resolveInfo);
		}
		img.setImageDrawable(item.icon);
		
		// The row for this app's own package becomes the activity's anchor view.
		if (LauncherApplication.getAppContext().getPackageName().equals(item.resolveInfo.activityInfo.packageName)) {
			activity.anchorView = view;
		}
		return view;
	}
	
	private BdResolverActivity activity;
	private final List<ResolveInfo> resolveList;
	private final Intent baseIntent;
	private final Intent[] initialIntents;
	private List<ResolveItem> items;
	private final LayoutInflater inflater;
}

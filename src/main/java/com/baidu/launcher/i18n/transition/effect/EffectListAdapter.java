/*
 * Supplies the grid of available transition effects and tracks which one is selected. The
 * constructor builds one EffectItem per entry of three parallel arrays and marks the item whose
 * key equals the saved "launcher.workspace_effect" preference. selectEffect later moves that mark
 * and triggers a redraw, and getView shows a check mark only on the selected item.
 */
package com.baidu.launcher.i18n.transition.effect;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.util.PreferenceUtil;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;

import java.util.ArrayList;
import java.util.List;

public final class EffectListAdapter extends BaseAdapter {
    private List<EffectItem> effects;
    private LayoutInflater inflater;

    public EffectListAdapter() {
        Resources res = LauncherApplication.getAppContext().getResources();
        inflater = LayoutInflater.from(LauncherApplication.getAppContext());

        // Keys, titles and icons are read by the same index, so the three arrays must keep the
        // same length and order; a shorter title or icon array throws during the loop. Each key
        // except "none" matches a name that TransitionEffect.applyEffect recognises, while "none"
        // falls through it and yields a null effect.
        final String[] effectKeys = new String[] {
                "none",
                "cube-out",
                "zoom-in",
                "flip",
                "stack",
                "rotate-down",
                "accordion",
                "carousel"
        };
        final String[] effectTitles = new String[] {
                res.getString(R.string.transition_effect_none),
                res.getString(R.string.transition_effect_cube_out),
                res.getString(R.string.transition_effect_zoom_in),
                res.getString(R.string.transition_effect_flip),
                res.getString(R.string.transition_effect_stack),
                res.getString(R.string.transition_effect_rotate_down),
                res.getString(R.string.transition_effect_accordion),
                res.getString(R.string.transition_effect_carousel)
        };
        final int[] iconRes = new int[] {
                R.drawable.transition_item_icon_none,
                R.drawable.transition_item_icon_cube,
                R.drawable.transition_item_icon_zoom,
                R.drawable.transition_item_icon_flip,
                R.drawable.transition_item_icon_stack,
                R.drawable.transition_item_icon_rotate,
                R.drawable.transition_item_icon_accordion,
                R.drawable.transition_item_icon_carousel
        };

        EffectItem item;
        effects = new ArrayList<EffectItem>();
        // This is the same preference the settings activity reads. A stored value that equals no
        // key leaves every item unselected.
        String current = PreferenceUtil.getStringWithDefault(
                "launcher.workspace_effect",
                "none");
        boolean selected;
        for (int i = 0; i < effectKeys.length; i++) {
            // The keys are distinct, so at most one item starts selected.
            selected = current.equals(effectKeys[i]);
            item = new EffectItem(effectKeys[i], effectTitles[i], iconRes[i], selected);
            effects.add(item);
        }
    }

    /**
     * Matches by key rather than by identity, so any item carrying the same key works. Only the
     * in-memory flags change and nothing is saved here; notifyDataSetChanged makes the grid rebind
     * its check marks.
     */
    public final void selectEffect(EffectItem selected) {

        for (int i = 0; i < effects.size(); i++) {
            EffectItem item = effects.get(i);
            if (item.getKey().equals(selected.getKey())) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
        }

        this.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return effects.size();
    }

    @Override
    public final Object getItem(int position) {
        return effects.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, and hasStableIds keeps BaseAdapter's default of false.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        EffectItemHolder holder;

        if (convertView == null) {
            holder = new EffectItemHolder();
            convertView = inflater.inflate(R.layout.transition_effect_grid_item, null);

            convertView.findViewById(R.id.thumb_container);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.check = (ImageView) convertView.findViewById(R.id.check_mark);

            convertView.setTag(holder);
        } else {
            holder = (EffectItemHolder) convertView.getTag();
        }

        EffectItem effect = effects.get(position);
        holder.title.setText(effect.getTitle());
        holder.icon.setImageResource(effect.getIconRes());
        // Both branches set visibility because a recycled view may still show the previous item's
        // check state.
        if (effect.isSelected()) {
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.check.setVisibility(View.GONE);
        }

        return convertView;
    }
}

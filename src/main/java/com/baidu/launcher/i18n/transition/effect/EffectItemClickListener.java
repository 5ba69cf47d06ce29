/*
 * Reacts to a tap in the effect grid by storing the chosen effect key in preferences under
 * "launcher.workspace_effect", applying that effect to the preview page view, restarting the
 * preview animation and marking the item selected in the adapter. The restart clears any pending
 * message 1, resets the preview to 0 and posts a fresh message 1, which the activity's handler
 * consumes.
 */
package com.baidu.launcher.i18n.transition.effect;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.util.PreferenceUtil;
import com.duapps.dulauncher.AppSettings;

final class EffectItemClickListener implements AdapterView.OnItemClickListener {
    private TransitionEffectActivity activity;
    private EffectListAdapter adapter;

    EffectItemClickListener(TransitionEffectActivity activity2, EffectListAdapter adapter2) {
        this.activity = activity2;
        this.adapter = adapter2;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        EffectItem item = (EffectItem) this.activity.effectGrid.getItemAtPosition(position);
        PreferenceUtil.putString("launcher.workspace_effect", item.getKey());
        TransitionEffect.applyEffect(this.activity.pageView, item.getKey());
        // Dropping the queued message 1 first keeps two self-reposting preview chains from running
        // at once after quick repeated taps.
        this.activity.handler.removeMessages(1);
        this.activity.resetPreview(0);
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(1));
        this.adapter.selectEffect(item);
        AppSettings.getInstance().setEffectChanged(true);
    }
}

/*
 * Shows the transition-effect settings screen: a blurred background, a two-page preview pager
 * running the saved effect, and a grid of selectable effects. onCreate wires these together and
 * posts message 1 to the handler after one second. resetPreview sets autoplay and pageIndex back
 * to their starting values and scrolls the pager. onDestroy cancels pending message 1 before
 * dropping the handler.
 */
package com.baidu.launcher.i18n.transition.effect;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.baidu.launcher.i18n.wallpaper.WallpaperBlurCache;
import com.baidu.util.DipUtils;
import com.baidu.util.PreferenceUtil;
import com.duapps.dulauncher.BaseActivity;
import com.duapps.dulauncher.R;

/**
 * Workspace transition effect settings.
 */
public class TransitionEffectActivity extends BaseActivity implements View.OnClickListener {
    private View closeButton;
    GridView effectGrid;

    TransitionPageView pageView;

    boolean autoplay = true;
    int pageIndex = 0;
    Handler handler = new EffectMessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.transition_effect_layout);

        closeButton = findViewById(R.id.close_btn);
        closeButton.setOnClickListener(this);

        effectGrid = (GridView) findViewById(R.id.effect_grid);

        WallpaperBlurCache.getInstance().applyBlurBackground(findViewById(R.id.background), false, true, false);

        EffectPageCache pages = new EffectPageCache();
        pageView = (TransitionPageView) findViewById(R.id.page_view);
        // On screens of density 1.5 or lower, the preview is fixed at 230 dp tall.
        if (getResources().getDisplayMetrics().density <= 1.5) {
            ViewGroup.LayoutParams params = pageView.getLayoutParams();
            params.height = (int) DipUtils.dpToPxExact(230f);
            pageView.setLayoutParams(params);
        }
        // Page 0, the one with the widget container, is added first.
        pageView.addView(pages.getPage(0));
        pageView.addView(pages.getPage(1));

        String effectName = PreferenceUtil.getStringWithDefault(
                "launcher.workspace_effect",
                "none");
        // Uses the same preference and default as the effect grid, so the preview starts with the
        // effect that carries the check mark.
        TransitionEffect.applyEffect(pageView, effectName);

        handler.sendMessageDelayed(handler.obtainMessage(1), 1000);

        EffectListAdapter adapter = new EffectListAdapter();
        effectGrid.setAdapter(adapter);
        effectGrid.setOnItemClickListener(new EffectItemClickListener(this, adapter));
    }

    /**
     * Restarts the preview loop from the given page.
     */
    final void resetPreview(int page) {
        autoplay = true;
        pageIndex = 0;
        pageView.scrollToPage(page);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeMessages(1);
        handler = null;
        super.onDestroy();
    }
}

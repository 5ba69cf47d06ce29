/*
 * Pager adapter that builds one page per scenario id: id 4 becomes an ad page, and other ids get a
 * title, an icon and an action button whose click listener depends on the id. The id list is never
 * null, since an empty list replaces null, and setScenarios swaps the list and notifies the pager.
 * Because getItemPosition always answers POSITION_NONE, a refresh makes the pager drop every page
 * through destroyItem and rebuild it through instantiateItem.
 */
package com.baidu.dulauncher.setdefault;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.launcher.i18n.mobula.AdContainer;
import com.baidu.util.ColorUtil;
import com.baidu.util.DipUtils;
import com.duapps.dulauncher.LauncherApplication;
import com.duapps.dulauncher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Auto suggestion carousel pager adapter.
 *
 */
@SuppressLint("UseSparseArrays")
final class CarouselRecomendAdapter extends PagerAdapter {
  /**
   * id对应的标题.
   */
  private static SparseArray<Integer> titleResMap = new TitleResMap();

  /**
   * id对应的图标.
   */
  private static SparseArray<Integer> iconResMap = new IconResMap();

  /**
   * 场景列表.
   */
  private List<Integer> scenarioIds = null;
  /**
   * The view inflater.
   */
  private LayoutInflater inflater = null;

  /**
   * Construct the adapter.
   *
   * @param item
   *            设置要显示的场景id列表
   */
  public CarouselRecomendAdapter(final List<Integer> item) {
    scenarioIds = item;
    Context context = LauncherApplication.getAppContext();
    inflater = LayoutInflater.from(context);
    // Replacing a null list with an empty one lets getCount and instantiateItem use the list
    // without null checks.
    ensureScenarioList();
  }

  private void ensureScenarioList() {
    if (scenarioIds == null) {
      scenarioIds = new ArrayList<Integer>(0);
    }
  }

  /**
   * @param scenarios
   *          设置在Adapter显示的项目，将会触发刷新.
   */
  final void setScenarios(final List<Integer> scenarios) {
    this.scenarioIds = scenarios;
    ensureScenarioList();
    notifyDataSetChanged();
  }

  @Override
  public final int getCount() {
    return scenarioIds.size();
  }

  @Override
  public final boolean isViewFromObject(View view, Object object) {
    // The page view itself is the key returned by instantiateItem, so identity is enough.
    return view == object;
  }

  @Override
  public final void destroyItem(final ViewGroup container, final int position,
          final Object object) {
    container.removeView((View) object);
  }

  @Override
  public final Object instantiateItem(final ViewGroup container, final int position) {
    final int scenarioId = scenarioIds.get(position);
    View rootView = inflater.inflate(R.layout.dl_auto_suggestion_page, container, false);
    TextView title = (TextView) rootView.findViewById(R.id.as_page_title_text);
    ImageView icon = (ImageView) rootView.findViewById(R.id.as_page_icon);
    Button actionBtn = (Button) rootView.findViewById(R.id.as_page_action_btn);
    ((GradientDrawable) actionBtn.getBackground()).setColor(Color.parseColor("#0095fe"));
    AdContainer adContainer = (AdContainer) rootView.findViewById(R.id.ad_container_desktop_card);
    View[] views = new View[] {
        title, icon, actionBtn };
    // 4 为广告页
    if (scenarioId == 4) {
      adContainer.showAd("10280", "1004");
      adContainer.setVisibility(View.VISIBLE);
      Integer statusbarH = ColorUtil.getDimensionPixelSize(R.dimen.dl_statusbar_height);
      ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) adContainer.getLayoutParams();
      // Offsets the ad by the difference between the status bar dimension and the measured status
      // bar height; for example, 72 px against 48 px gives a 24 px top margin. The params are
      // edited before addView, so the first layout uses them.
      margin.topMargin = statusbarH - DipUtils.getStatusBarHeight();

      setViewsVisibility(views, View.GONE);
    } else {
      // Ids other than 4 need entries in both resource maps, because the looked-up Integer is
      // unboxed to a resource id; only 1, 2 and 3 have entries.
      title.setText(ColorUtil.getString(titleResMap.get(scenarioId)));
      icon.setImageResource(iconResMap.get(scenarioId));
      setViewsVisibility(views, View.VISIBLE);
      adContainer.setVisibility(View.GONE);
    }

    // Id 4 and any other id fall to default and leave the button without a listener; for id 4 the
    // button is hidden anyway.
    switch (scenarioId) {
    case 1:
      actionBtn.setOnClickListener(new CarouselOpenClickListener(
                      CarouselRecomendAdapter.this, actionBtn));
      break;
    case 2:
      actionBtn.setOnClickListener(new CarouselLauncherClickListener(
                      CarouselRecomendAdapter.this, actionBtn));
      break;
    case 3:
      actionBtn.setOnClickListener(new CarouselUpdateClickListener(
                      CarouselRecomendAdapter.this, actionBtn));
      break;
    default:
      break;
    }
    container.addView(rootView, 0);

    // The same view is the key that isViewFromObject and destroyItem later receive.
    return rootView;
  }

  @Override
  public final int getItemPosition(final Object object) {
    return POSITION_NONE;
  }

  private static void setViewsVisibility(final View[] views, final int visibility) {
    for (View view : views) {
      view.setVisibility(visibility);
    }
  }
}

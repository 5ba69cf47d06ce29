/*
 * Loads native ads for an app category through the ads manager, turns each ad into a
 * RecommendAppItem, and posts the batch with what = 48. loadAds maps a category ordinal to an ad
 * position id, and a category with no mapping loads nothing. onAdLoaded destroys the ads from the
 * previous batch, rebuilds adItems from the new list, and records the load time when the batch is
 * non-empty; hasFreshAds relies on that time. The same adItems object is sent in every message and
 * is cleared and refilled on the next load, so receivers share it.
 */
package com.baidu.launcher.i18n.appstore;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.launcher.i18n.folder.recommendapp.ItemType;
import com.baidu.launcher.i18n.folder.recommendapp.RecommendAppItem;
import com.duapps.ad.AdError;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.ad.list.AdListArrivalListener;
import com.duapps.ad.list.DuNativeAdsManager;
import com.duapps.dulauncher.AppCategory;
import com.duapps.dulauncher.LauncherApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class NativeAdLoader
  implements AdListArrivalListener
{
  private Handler handler;
  private DuNativeAdsManager adsManager;
  /**
   * Stays -1 until a non-empty batch arrives; hasFreshAds also checks the size, so an empty list
   * is never judged by this value alone.
   */
  private long lastLoadTime = -1L;
  private ArrayList<RecommendAppItem> adItems = new ArrayList<RecommendAppItem>();
  /**
   * Ad count passed to the ads manager; the constructor sets it to 10.
   */
  private int adCount = 4;
  /**
   * Static, so the first loadAds call fills this category-to-position table and every instance
   * shares it.
   */
  private static HashMap<Integer, String> categoryAdIds = new HashMap<Integer, String>();

  public NativeAdLoader(Handler resultHandler, int count)
  {
    handler = resultHandler;
    adCount = 10;
  }

  public final void loadAds(int cateId)
  {
    // Nine categories get positions; any other ordinal looks up null and loadAds does nothing.
    if (categoryAdIds.size() == 0)
    {
        categoryAdIds.clear();
        categoryAdIds.put(AppCategory.Social.ordinal() , "1");
        categoryAdIds.put(AppCategory.Photos.ordinal() , "2");
        categoryAdIds.put(AppCategory.Lifestyle.ordinal() , "3");
        categoryAdIds.put(AppCategory.Media.ordinal() , "4");
        categoryAdIds.put(AppCategory.NewsBooks.ordinal() , "5");
        categoryAdIds.put(AppCategory.Shopping.ordinal() , "6");
        categoryAdIds.put(AppCategory.Entertainment.ordinal() , "7");
        categoryAdIds.put(AppCategory.Games.ordinal() , "8");
        categoryAdIds.put(AppCategory.Tools.ordinal(), "9");
    }

    final String adPos = categoryAdIds.get(cateId);
    if (!TextUtils.isEmpty(adPos))
    {
      // The manager is created on the first mapped call and reused afterwards, and each call
      // resets the listener and starts a new load.
      if (this.adsManager == null)
        this.adsManager = new DuNativeAdsManager(LauncherApplication.getInstance().getAppContext(), Integer.valueOf(adPos).intValue(), adCount);
      this.adsManager.setListener(this);
      this.adsManager.load();
    }
  }

  /**
   * A failed load posts nothing, so the handler receives no message.
   */
  public final void onAdError(AdError error)
  {
  }

  public final void onAdLoaded(List list)
  {
    // Without a handler the new batch is ignored and the previous ads stay in adItems.
    if (this.handler != null)
    {
      // The previous batch is released first, because adItems is reused to hold the new one.
      Iterator<RecommendAppItem> itemIterator = this.adItems.iterator();
      Object nativeAd;
      while (itemIterator.hasNext())
      {
        RecommendAppItem recommendAppItem = itemIterator.next();
        nativeAd = recommendAppItem.getNativeAd();
        if (nativeAd != null)
        {
          ((NativeAd)nativeAd).setMobulaAdListener(null);
          ((NativeAd)nativeAd).destroy();
        }
      }
      if (this.adItems != null)
      {
        this.adItems.clear();
      }
      int j;
      // A null list counts as empty: the old ads are still released and an empty list is posted.
      if (list == null)
        j = 0;
      else
        j = list.size();
      for (int i = 0; i < j; ++i)
      {
        nativeAd = (NativeAd)list.get(i);
        RecommendAppItem appItem = new RecommendAppItem();
        appItem.setImageUrl(((NativeAd)nativeAd).getAdIconUrl());
        appItem.setTitle(((NativeAd)nativeAd).getAdTitle());
        appItem.setItemType(ItemType.MOBULA);
        appItem.setNativeAd(((NativeAd)nativeAd));
        // Each ad gets its own AppStoreAdCallback bound to this loader.
        this.adItems.add(appItem);
        ((NativeAd)nativeAd).setMobulaAdListener(new AppStoreAdCallback(this));
      }
      // An empty batch leaves lastLoadTime unchanged, but hasFreshAds still returns false because
      // the list is empty.
      if (this.adItems.size() > 0)
      {
        this.lastLoadTime = System.currentTimeMillis();
      }

      Message msg = handler.obtainMessage(48, this.adItems);
      handler.sendMessage(msg);
    }
  }
  
  // ads are considered fresh for one hour after loading
  public final boolean hasFreshAds()
  {
    boolean flag = false;
    // Loaded at t=0, the ads count as fresh while under 3,600,000 ms have passed; an empty list is
    // never fresh.
    if ((this.adItems.size() != 0) && (new Date().getTime() - this.lastLoadTime < 3600000L))
      flag = true;
    return flag;
  }
}

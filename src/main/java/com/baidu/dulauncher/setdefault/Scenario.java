package com.baidu.dulauncher.setdefault;

/**
 * 设为默认引导场景.
 */
public enum Scenario {
  /**
   * 主页面（HomeScreen）.
   */
  workspace,
  /**
   * 加速.
   */
  boost,
  /**
   * 启动.
   */
  startup,
  /**
   * Ordinals key the stored click counts and the interval/limit maps, and are sent in stats
   * events. Append new constants at the end; reordering shifts every key.
   */
  shuffle,
  /**
   * 情景联动-壁纸联动.
   */
  wallpaperpersonality,
  /**
   * 情景联动-快捷开关联动.
   */
  personalityshortcut,
  duboostshortcut,
  /**
   * 应用安装通知.
   */
  notify_package_add,

  /**
   * 主题通知.
   */
  notify_theme,

  /**
   * 轮播点击.
   */
  carouseclick,

  /**
   * 滑动.
   */
  swipe,

  /**
   * 搜索.
   */
  search,

  /**
   * 全部应用.
   */
  allapp,

  /**
   * 由其他方式启动.
   */
  startByOther,

}

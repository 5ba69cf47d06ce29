/*
 * Singleton set of package names collected from launcher items. addPackages adds the packages of
 * AppInfo items that carry a component name, removePackage drops one, and containsPackage answers
 * membership. Duplicates collapse because a HashSet holds the names.
 */
package com.baidu.dulauncher.setdefault;

import android.content.ComponentName;

import com.duapps.dulauncher.AppInfo;
import com.duapps.dulauncher.ItemInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 安装包名追踪记录管理类.
 *
 */
public final class SetDefaultPackageTracker {

  /**
   * 实例句柄.
   */
  private static SetDefaultPackageTracker instance = new SetDefaultPackageTracker();
  /**
   * 安装包名集合.
   */
  private Set<String> packageNames = new HashSet<String>(2);

  /**
   * 私有构造函数，无法被类外初始化.
   */
  private SetDefaultPackageTracker() {
  }

  /**
   *
   * @return 返回SetDefaultPackageTracker实例句柄
   */
  public static SetDefaultPackageTracker getInstance() {
    return instance;
  }

  /**
   * 记录应用的包名.
   *
   * @param appInfos
   *          应用项列表
   */
  public void addPackages(final ArrayList<ItemInfo> appInfos) {
    // Null or empty input returns without creating or changing the set.
    if (appInfos == null || appInfos.isEmpty()) {
      return;
    }
    // Recreates the set if it is null; removePackage and containsPackage treat a null set as
    // empty.
    if (packageNames == null) {
      packageNames = new HashSet<String>(2);
    }

    for (ItemInfo obj : appInfos) {
      // Items that are not AppInfo, or that lack a component name, are skipped.
      if (obj instanceof AppInfo && ((AppInfo) obj).getComponentName() != null) {
        ComponentName componentName = ((AppInfo) obj).getComponentName();
        if (componentName != null) {
          String pkg = componentName.getPackageName();
          packageNames.add(pkg);
        }
      }
    }
  }

  /**
   * 移除记录的包名.
   *
   * @param packageName
   *          包名
   */
  public void removePackage(final String packageName) {
    if (packageNames != null) {
      packageNames.remove(packageName);
    }
  }

  /**
   * 是否已记录该包名.
   *
   * @param packageName
   *          包名
   * @return 是否已记录
   */
  public boolean containsPackage(final String packageName) {
    return packageNames != null ? packageNames.contains(packageName) : false;
  }
}

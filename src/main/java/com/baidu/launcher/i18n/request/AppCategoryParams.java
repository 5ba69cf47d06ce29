/*
 * Request body for app category lookups: the CommonParams fields plus the package names the server
 * should classify.
 */
package com.baidu.launcher.i18n.request;

import com.baidu.launcher.i18n.api.CommonParams;
import com.duapps.dulauncher.INoProGuard;

import java.util.List;

/**
 * 获取应用分类API请求参数
 */

public class AppCategoryParams extends CommonParams implements INoProGuard {
    public List<String> packageNames;
}

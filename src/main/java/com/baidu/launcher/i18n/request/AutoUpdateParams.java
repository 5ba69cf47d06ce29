/*
 * Request body for auto-update checks: the CommonParams fields plus avcode, which the constructor
 * sets to the installed version code.
 */
package com.baidu.launcher.i18n.request;

import com.baidu.launcher.i18n.api.CommonParams;
import com.baidu.util.DeviceInfo;
import com.duapps.dulauncher.INoProGuard;

/**
 * 自动升级请求参数类
 */
public class AutoUpdateParams extends CommonParams implements INoProGuard {
	// 版本号
	public int avcode;
	
	public AutoUpdateParams() {
		avcode = DeviceInfo.getVersionCode();
	}
}

/*
 * Empty activity whose behaviour comes entirely from BaseActivity.
 */
package com.baidu.dulauncher.setdefault;

import com.duapps.dulauncher.BaseActivity;

public class BdResetLauncherActivity extends BaseActivity {
}

package com.duapps.dulauncher;

import android.app.Activity;

/**
 * The launcher's plain screens (settings, QR scanner, …) start from this activity.
 */
public class BaseActivity extends Activity {
}

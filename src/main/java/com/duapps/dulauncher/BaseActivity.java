package com.duapps.dulauncher;

public class BaseActivity extends android.app.Activity {
}

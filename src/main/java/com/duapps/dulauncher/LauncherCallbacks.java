package com.duapps.dulauncher;

public interface LauncherCallbacks {
}

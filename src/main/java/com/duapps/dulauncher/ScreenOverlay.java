package com.duapps.dulauncher;

public class ScreenOverlay {
}

package com.duapps.dulauncher;

public class IconDrawable {
}

package com.duapps.dulauncher;

public class ColorableDrawable {
}

package com.duapps.dulauncher;

public class SearchDropTargetBar extends android.widget.FrameLayout {
}

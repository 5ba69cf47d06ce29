package com.duapps.dulauncher;

public class BaseDropTarget extends android.widget.TextView {
}

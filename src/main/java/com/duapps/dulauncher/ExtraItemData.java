package com.duapps.dulauncher;

public class ExtraItemData {
}

package com.duapps.dulauncher;

public class CellLayoutSpec {
}

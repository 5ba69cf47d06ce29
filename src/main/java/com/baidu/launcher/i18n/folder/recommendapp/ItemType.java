/*
 * Grid item kinds; the adapter picks icon loading and click handling by kind.
 */
package com.baidu.launcher.i18n.folder.recommendapp;

public enum ItemType {
    LOCAL,
    MM,
    MOBULA,
    ENTER_ADGALLERY
}

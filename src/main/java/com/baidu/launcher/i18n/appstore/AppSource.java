/*
 * Where an app row comes from; AppStoreAdapter picks row rendering by it.
 */
package com.baidu.launcher.i18n.appstore;

public enum AppSource {
    LOCAL,
    MM,
    MOBULA
}

/*
 * Three constants with no fields or behaviour; OTHER stands for every source other than the first
 * two.
 */
package com.baidu.launcher.i18n.folder.recommendapp;

/**
 * Where a recommended app's offer comes from: Google Play, the MM store, or any other source.
 */
public enum OfferSource {
    GP,
    MM,
    OTHER
}

/*
 * Record for one grid row; ThumbnailLoadingListener uses pageIndex to pick a media group and
 * offset as the row's first index in it.
 */
package com.evsavel.duprivacylock.fileencrypt;

final class ItemHolder {
    int count;
    int pageIndex;
    int offset;
    int type;

    ItemHolder(MediaGridAdapter adapter) {
    }
}

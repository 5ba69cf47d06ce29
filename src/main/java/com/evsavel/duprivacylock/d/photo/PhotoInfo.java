/*
 * Holds the name and package values of one preview page, read from the cursor for the preview
 * header.
 */
package com.evsavel.duprivacylock.d.photo;

final class PhotoInfo {
    public String name;
    public String packageName;
}

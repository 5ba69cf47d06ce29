/*
 * Holds only a mutable title, which is null until setTitle is called.
 */
package com.evsavel.duprivacylock.list;

/**
 * A group of the app list (installed apps, system apps).
 */
final class AppGroup {
    private String title;

    final String getTitle() {
        return title;
    }

    final void setTitle(String title) {
        this.title = title;
    }
}

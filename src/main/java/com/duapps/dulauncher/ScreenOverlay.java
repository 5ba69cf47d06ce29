/*
 * Declares the calls a full-page overlay receives from the workspace: its tag, hiding, dismissing,
 * scroll start and page change.
 */
package com.duapps.dulauncher;

/**
 * A view laid over a whole home-screen page (an inner widget that fills the page): it hears when
 * the workspace scrolls or changes page and can be hidden or dismissed.
 */
public interface ScreenOverlay {
    Object getTag();

    void hide();

    void dismiss();

    void onScrollStart();

    void onPageChanged();
}

/*
 * Does nothing on click; set on the splash root so that taps on it are consumed.
 */
package com.duapps.dulauncher;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    NoOpClickListener(SplashOverlay owner) { }

    @Override
    public final void onClick(View view) { }
}

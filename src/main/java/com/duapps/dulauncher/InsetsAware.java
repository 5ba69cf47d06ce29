/*
 * Contract for receiving the window insets as a Rect.
 */
package com.duapps.dulauncher;

import android.graphics.Rect;

public interface InsetsAware {
	public void setInsets(Rect insets);
}

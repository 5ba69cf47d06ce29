package com.duapps.dulauncher.view;

import com.duapps.dulauncher.BubbleTextView;
import android.content.Context;
import android.util.AttributeSet;

/**
 * Base class for folder icons shown as a {@link BubbleTextView}.
 */
public class FolderIcon extends BubbleTextView {
	public FolderIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FolderIcon(Context context) {
		super(context);
	}

	/**
	 * Hover callbacks do nothing here. Subclasses may override them.
	 */
	public void onHoverStart() {
	}

	public void onHoverEnd() {
	}

	/** The folder this icon stands for was opened; kinds with an open look override this. */
	public void showOpenState() {
	}

	public void showClosedState() {
	}
}

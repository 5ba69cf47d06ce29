/*
 * Starts a ReadyWaiter background thread each time an instance is constructed.
 */
package com.baidu.dulauncher.setdefault;

import android.content.Context;
import android.widget.FrameLayout;

class ThreadedFrameLayout extends FrameLayout {
	public ThreadedFrameLayout(Context context) {
		super(context);
		new Thread(new ReadyWaiter(this)).start();
	}
}

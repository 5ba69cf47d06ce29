/*
 * Background loop that checks every 50 ms whether the resolver is still on top, then removes its
 * overlay.
 */
package com.baidu.dulauncher.setdefault;

final class ReadyWaiter implements Runnable {
	ReadyWaiter(ThreadedFrameLayout layout) {
	}

	@Override
	public final void run() {
		while (BdResolverActivity.isResolverOnTop()) {
			try {
				Thread.sleep(50);
			} catch (Exception e) {
			}
		}
		BdResolverActivity.removeOverlay();
	}
}

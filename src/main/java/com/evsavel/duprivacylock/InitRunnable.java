/*
 * Background init for MainActivity2.lockManager: loads recommend config, runs initAppDatabase if
 * getUnshownApps(0) is empty, then sets initDone.
 */
package com.evsavel.duprivacylock;

final class InitRunnable implements Runnable {

	@Override
	public final void run(){
		MainActivity2.lockManager.loadRecommendConfig();
		if (MainActivity2.lockManager.getUnshownApps(0).size() == 0) {
			MainActivity2.lockManager.initAppDatabase();
		}
		MainActivity2.initDone = true;
	}
}

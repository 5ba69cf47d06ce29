/*
 * Reacts to the remote lock service process dying. It drops the manager's service reference and
 * rebinds.
 */
package com.daldato.applock;

import android.os.IBinder;
import android.support.v4.app.v;

final class LockServiceDeathRecipient implements IBinder.DeathRecipient {
    private LockServiceManager manager;

    private LockServiceDeathRecipient(LockServiceManager manager) {
        this.manager = manager;
    }

    LockServiceDeathRecipient(LockServiceManager manager, byte b) {
        this(manager);
    }

    @Override
    public final void binderDied() {
        v.l("LockServiceManager", "RemoteService binderDied");
        // Clearing service is required; otherwise bindService2 would see a live service and skip
        // rebinding.
        if (this.manager.service != null) {
            this.manager.service.asBinder().unlinkToDeath(this, 0);
            this.manager.service = null;
        }

        this.manager.bindService2();
    }

}

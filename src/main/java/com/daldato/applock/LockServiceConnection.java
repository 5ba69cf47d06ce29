/*
 * Binds to one candidate lock service package. On connect it registers this app as a client,
 * watches for the remote's death, records the package as the init package and publishes the
 * service to the manager. If any step fails it unbinds and calls onBindRejected, which subclasses
 * override to try another candidate.
 */
package com.daldato.applock;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.v;

class LockServiceConnection implements ServiceConnection {

    private LockServiceManager manager;
    /**
     * The package this connection targets; it is saved as the init package once attachment
     * succeeds.
     */
    private final String packageName;

    LockServiceConnection(LockServiceManager manager, String pkg) {
        this.manager = manager;
        this.packageName = pkg;
    }

    public void onServiceConnected(ComponentName name, IBinder binder) {
        v.m("LockServiceManager", "onServiceConnected:" + name);
        boolean result = this.attachRemoteService(binder, this.packageName);
        if (!result) {
            v.l("LockServiceManager", "unbindService and call next");
            // Unbinding before the hook keeps a rejected binding from lingering while the next
            // candidate is bound.
            this.manager.context.unbindService(this);
            this.onBindRejected();
        }
    }

    /**
     * Does nothing by default, so a plain connection stops after one rejection.
     */
    void onBindRejected() {
    }

    public void onServiceDisconnected(ComponentName name) {
        v.m("LockServiceManager", "onServiceDisconnected:" + name);
    }

    /**
     * A null binder returns false without any calls. On success the order is register, link to
     * death, save the package, then publish. manager.service is assigned only after every remote
     * call has succeeded.
     */
    private boolean attachRemoteService(IBinder binder, String remotePackage) {
        boolean result = false;

        if (binder != null) {
            v.l("LockServiceManager", "setRemoteInterface for remotePkg:" + remotePackage);
            ILockService server = new CheckedLockService(this.manager, binder);

            try {
                server.registerClient(new Binder(), this.manager.context.getPackageName());
                // If the remote process dies later, the recipient clears manager.service and
                // starts a new bind.
                server.asBinder().linkToDeath(new LockServiceDeathRecipient(this.manager, (byte) 0), 0);
                if (!remotePackage.equals(this.manager.settings.getInitPackage())) {
                    this.manager.settings.setInitPackage(remotePackage);
                }

                this.manager.service = server;
                result = true;
            } catch (RemoteException exception) {
                // Resets the prefs and returns false, which leads onServiceConnected to unbind and
                // try the next candidate.
                this.manager.handleRemoteError(exception);
            }
        }

        return result;
    }

}

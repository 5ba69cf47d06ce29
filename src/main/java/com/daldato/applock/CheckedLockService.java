/*
 * Built on a raw binder, converted through LockServiceStub.asInterface to either a local object or
 * a LockServiceProxy. Every call except asBinder and isEnabled first makes an isEnabled round
 * trip, so each guarded call costs two transactions. LockServiceConnection catches the resulting
 * RemoteException like any remote failure.
 */
package com.daldato.applock;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

// Wraps the remote service and refuses every call while the remote side reports itself disabled.
final class CheckedLockService implements ILockService {
    final private ILockService service;

    CheckedLockService(LockServiceManager manager, IBinder binder) {
        // Same-process binders return the local implementation; others get a proxy that marshals
        // over transact.
        this.service = LockServiceStub.asInterface(binder);
    }

    public IBinder asBinder() {
        return this.service.asBinder();
    }

    public boolean isEnabled() throws RemoteException {
        return this.service.isEnabled();
    }

    public void registerClient(IBinder binder, String client) throws RemoteException {
        // A plain RemoteException with no message signals the disabled state; callers cannot tell
        // it apart from a transport error.
        if (!this.isEnabled()) {
            throw new RemoteException();
        } else {
            this.service.registerClient(binder, client);
        }
    }

    public List<String> getLockedPackages() throws RemoteException {
        if (!this.isEnabled()) {
            throw new RemoteException();
        } else {
            return this.service.getLockedPackages();
        }
    }

    public boolean isPackageLocked(String pkgName) throws RemoteException {
        if (!this.isEnabled()) {
            throw new RemoteException();
        } else {
            return this.service.isPackageLocked(pkgName);
        }
    }

    public void lockPackage(String pkg) throws RemoteException {
        if (!this.isEnabled()) {
            throw new RemoteException();
        } else {
            this.service.lockPackage(pkg);
        }
    }

    public void unlockPackage(String pkg) throws RemoteException {
        if (!this.isEnabled()) {
            throw new RemoteException();
        } else {
            this.service.unlockPackage(pkg);
        }
    }

    public void setActivePackage(String pkg) throws RemoteException {
        if (!this.isEnabled()) {
            throw new RemoteException();
        } else {
            this.service.setActivePackage(pkg);
        }
    }

}

/*
 * The remote lock service contract shared by LockServiceProxy, LockServiceStub and
 * CheckedLockService. Declaration order matches transaction codes 1 to 7, from isEnabled through
 * setActivePackage, which both proxy and stub hard-code.
 */
package com.daldato.applock;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ILockService extends IInterface {
    boolean isEnabled() throws RemoteException;

    /**
     * The binder and the package name are sent in that order; the stub reads them back in the same
     * order.
     */
    void registerClient(IBinder binder, String packageName) throws RemoteException;

    List<String> getLockedPackages() throws RemoteException;

    boolean isPackageLocked(String packageName) throws RemoteException;

    void lockPackage(String packageName) throws RemoteException;

    void unlockPackage(String packageName) throws RemoteException;

    void setActivePackage(String packageName) throws RemoteException;
}

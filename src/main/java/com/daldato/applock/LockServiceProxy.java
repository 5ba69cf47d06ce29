/*
 * Client-side marshalling for ILockService over a remote binder. Each method obtains a data and a
 * reply parcel and writes the interface token and arguments. It then makes a blocking transact
 * with the method's code and calls readException, which rethrows any exception the remote side
 * reported. It reads the result and recycles both parcels in finally, so they return to the pool
 * even when an exception escapes. Codes and argument order must match LockServiceStub.onTransact.
 */
package com.daldato.applock;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

final class LockServiceProxy implements ILockService {
    private IBinder remote;

    LockServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    public IBinder asBinder() {
        return this.remote;
    }

    public boolean isEnabled() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
            // The token must equal the descriptor that the stub checks with enforceInterface, or
            // the remote rejects the call.
            _data.writeInterfaceToken("com.daldato.applock.ILockService");
            // Flags 0 makes a two-way call that waits for the reply.
            this.remote.transact(1, _data, _reply, 0);
            _reply.readException();
            // Booleans travel as ints; any non-zero value reads as true.
            _result = _reply.readInt() != 0;
        } finally {
            _reply.recycle();
            _data.recycle();
        }

        return _result;
    }

    public void registerClient(IBinder client, String requirePackage) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
            _data.writeInterfaceToken("com.daldato.applock.ILockService");
            // The binder is written before the package string, the same order in which the stub
            // reads them.
            _data.writeStrongBinder(client);
            _data.writeString(requirePackage);
            this.remote.transact(2, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    public List<String> getLockedPackages() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        ArrayList<String> _result;
        try {
            _data.writeInterfaceToken("com.daldato.applock.ILockService");
            this.remote.transact(3, _data, _reply, 0);
            _reply.readException();
            // The remote writes the list with writeStringList; a null list written there reads
            // back as null.
            _result = _reply.createStringArrayList();
        } finally {
            _reply.recycle();
            _data.recycle();
        }

        return _result;
    }

    public boolean isPackageLocked(String pkgName) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
            _data.writeInterfaceToken("com.daldato.applock.ILockService");
            _data.writeString(pkgName);
            this.remote.transact(4, _data, _reply, 0);
            _reply.readException();
            // The stub writes 1 for locked and 0 otherwise.
            _result = _reply.readInt() != 0;
        } finally {
            _reply.recycle();
            _data.recycle();
        }

        return _result;
    }

    public void lockPackage(String pkgName) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
            _data.writeInterfaceToken("com.daldato.applock.ILockService");
            _data.writeString(pkgName);
            // Code 5 means lock. Codes 5 and 6 send identical payloads, so swapping them would
            // silently invert the operation.
            this.remote.transact(5, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    public void unlockPackage(String pkgName) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
            _data.writeInterfaceToken("com.daldato.applock.ILockService");
            _data.writeString(pkgName);
            // Code 6 means unlock; the payload is only the package name.
            this.remote.transact(6, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    public void setActivePackage(String pkgName) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
            _data.writeInterfaceToken("com.daldato.applock.ILockService");
            _data.writeString(pkgName);
            // Code 7 means set active package, with the same single-string payload.
            this.remote.transact(7, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}

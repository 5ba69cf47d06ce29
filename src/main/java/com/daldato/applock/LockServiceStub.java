/*
 * The service-side base class for ILockService. Subclasses implement the interface methods, and
 * onTransact unpacks each incoming transaction code, calls the matching method and writes the
 * reply. asInterface is the client-side entry point: it returns the local object when caller and
 * service share a process, and otherwise a LockServiceProxy.
 */
package com.daldato.applock;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class LockServiceStub extends Binder implements ILockService {
    public LockServiceStub() {
    }

    /**
     * A null binder returns null; a local interface of the right type is returned without a proxy.
     */
    public static ILockService asInterface(IBinder o) {
        if (o == null) {
            return null;
        } else {
            IInterface iin = o.queryLocalInterface("com.daldato.applock.ILockService");
            return (ILockService) ((iin != null && iin instanceof ILockService) ? iin : new LockServiceProxy(o));
        }
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1 : {
                // Each case checks the interface token first, so a parcel with a different
                // descriptor throws before any method runs.
                data.enforceInterface("com.daldato.applock.ILockService");
                boolean _result = isEnabled();
                // writeNoException must come before the result, because the proxy calls
                // readException before reading the value.
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 2 : {
                data.enforceInterface("com.daldato.applock.ILockService");
                // Reads the binder and then the string, in the order the proxy wrote them.
                registerClient(data.readStrongBinder(), data.readString());
                reply.writeNoException();
                return true;
            }
            case 3 : {
                data.enforceInterface("com.daldato.applock.ILockService");
                List<String> _result = getLockedPackages();
                reply.writeNoException();
                reply.writeStringList(_result);
                return true;
            }
            case 4 : {
                data.enforceInterface("com.daldato.applock.ILockService");
                boolean _result = isPackageLocked(data.readString());
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 5 : {
                data.enforceInterface("com.daldato.applock.ILockService");
                lockPackage(data.readString());
                reply.writeNoException();
                return true;
            }
            case 6 : {
                data.enforceInterface("com.daldato.applock.ILockService");
                unlockPackage(data.readString());
                reply.writeNoException();
                return true;
            }
            case 7 : {
                data.enforceInterface("com.daldato.applock.ILockService");
                setActivePackage(data.readString());
                reply.writeNoException();
                return true;
            }
            // The platform's interface-descriptor query code; the reply is the descriptor string
            // with no token check.
            case 1598968902 : {
                reply.writeString("com.daldato.applock.ILockService");
                return true;
            }
        }
        // Unknown codes go to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}

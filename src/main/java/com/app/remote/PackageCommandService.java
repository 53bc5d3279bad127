package com.app.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for starting and stopping a package by name; both calls cross process
 * boundaries and may throw RemoteException.
 */
public interface PackageCommandService extends IInterface {
    @SuppressWarnings({"unused", "RedundantSuppression"})
    void startPackage(String packageName) throws RemoteException;

    @SuppressWarnings({"unused", "RedundantSuppression"})
    void stopPackage(String packageName) throws RemoteException;

    abstract class Stub extends Binder implements PackageCommandService {
        /**
         * Proxy writes this token and onTransact checks it, so the repeated string literals below
         * must stay equal to it.
         */
        private static final String DESCRIPTOR = "com.app.remote.aaa";
        static final int TRANSACTION_startPackage = 1;
        static final int TRANSACTION_stopPackage = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. A binder in this process yields the Stub itself; any
         * other binder is wrapped in a Proxy.
         */
        public static PackageCommandService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.app.remote.aaa");
            if (iin == null || !(iin instanceof PackageCommandService)) {
                return new Proxy(obj);
            }
            return (PackageCommandService) iin;
        }

        public static PackageCommandService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Only the first non-null implementation is kept; later calls return false and change
         * nothing.
         */
        public static boolean setDefaultImpl(PackageCommandService packageCommandService) {
            if (Proxy.sDefaultImpl == null && packageCommandService != null) {
                Proxy.sDefaultImpl = packageCommandService;
                return true;
            }
            return false;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes 1 and 2 must equal TRANSACTION_startPackage and TRANSACTION_stopPackage. The
            // third recognised code is answered with the descriptor alone, with no interface
            // check. All other codes go to Binder.
            if (code != 1) {
                if (code != 2) {
                    if (code != IBinder.INTERFACE_TRANSACTION) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    reply.writeString("com.app.remote.aaa");
                    return true;
                }
                // Rejects the call when the caller's interface token differs from the descriptor.
                data.enforceInterface("com.app.remote.aaa");
                stopPackage(data.readString());
                reply.writeNoException();
                return true;
            }
            data.enforceInterface("com.app.remote.aaa");
            startPackage(data.readString());
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements PackageCommandService {
            public static PackageCommandService sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @SuppressWarnings("unused")
            public String getInterfaceDescriptor() {
                return "com.app.remote.aaa";
            }

            @Override
            public void startPackage(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.app.remote.aaa");
                    data.writeString(packageName);
                    // The default implementation is used only when transact returns false and one
                    // has been set. Otherwise readException rethrows any exception the remote side
                    // wrote.
                    if (!mRemote.transact(Stub.TRANSACTION_startPackage, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().startPackage(packageName);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stopPackage(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.app.remote.aaa");
                    data.writeString(packageName);
                    if (!mRemote.transact(Stub.TRANSACTION_stopPackage, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().stopPackage(packageName);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * No-op implementation whose asBinder returns null.
     */
    @SuppressWarnings("RedundantSuppression")
    class Default implements PackageCommandService {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void startPackage(String packageName) {
        }

        @Override
        public void stopPackage(String packageName) {
        }
    }
}

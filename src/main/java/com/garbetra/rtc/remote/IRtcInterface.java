/*
 * Binder plumbing for the one call registerCallback. On the calling side, Proxy writes the
 * descriptor token and the callback's binder into a Parcel and sends a transaction. On the service
 * side, Stub checks the token, wraps the binder again through IEventCallback.Stub.asInterface,
 * calls the implementation and writes a reply with no exception.
 */
package com.garbetra.rtc.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** What the main process offers the call process (an AIDL interface, written out). */
public interface IRtcInterface extends IInterface {

    void registerCallback(IEventCallback eventCallback) throws RemoteException;

    abstract class Stub extends Binder implements IRtcInterface {
        private static final String DESCRIPTOR = "com.garbetra.rtc.remote.IRtcInterface";
        /**
         * Proxy and onTransact must use the same code, or the call falls through to Binder's
         * default handling.
         */
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRtcInterface asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // In the same process, queryLocalInterface returns the stub itself, so calls go to it
            // directly without parcels.
            if (local instanceof IRtcInterface) return (IRtcInterface) local;
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_registerCallback) {
                // Throws SecurityException when the token written by the caller is not this
                // descriptor.
                data.enforceInterface(DESCRIPTOR);
                registerCallback(IEventCallback.Stub.asInterface(data.readStrongBinder()));
                // reply is null for one-way transactions, which expect no answer.
                if (reply != null) reply.writeNoException();
                return true;
            }
            // Any other code, such as Binder's own interface query, goes to Binder's handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IRtcInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void registerCallback(IEventCallback eventCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback travels as a null binder, and on the other side asInterface
                    // turns it back into null.
                    data.writeStrongBinder(eventCallback != null ? eventCallback.asBinder() : null);
                    remote.transact(TRANSACTION_registerCallback, data, reply, 0);
                    // Rethrows on this side an exception that the service wrote into the reply.
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool whether or not the transaction threw.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

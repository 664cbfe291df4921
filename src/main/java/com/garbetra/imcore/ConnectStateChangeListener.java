/*
 * Reports a connection state over Binder as an int plus a reason string, in the same stub and
 * proxy shape as Carrier. A ConnectStateListenerStub subclass is handed to
 * Carrier.setConnectStateListener, and the receiving side gets it back through asInterface as
 * either the same object or a ConnectStateListenerProxy. Calling onConnectStateChanged on the
 * proxy writes the token, the int and the string, then blocks until the stub has dispatched them
 * to the implementation.
 */
package com.garbetra.imcore;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ConnectStateChangeListener extends IInterface {

    void onConnectStateChanged(int state, String reason);

    abstract class ConnectStateListenerStub extends Binder implements ConnectStateChangeListener {

        public ConnectStateListenerStub() {
            // This registration lets asInterface return this object directly to callers in the
            // same process.
            this.attachInterface(this, "com.garbetra.imcore.ConnectStateChangeListener");
        }

        /**
         * Returns null for a null binder, the local stub when it was registered in this process,
         * and a new proxy otherwise.
         */
        public static ConnectStateChangeListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.garbetra.imcore.ConnectStateChangeListener");
            if (((iin != null) && (iin instanceof ConnectStateChangeListener))) {
                return ((ConnectStateChangeListener) iin);
            }
            return new ConnectStateListenerProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Every call transaction must carry this interface's token.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface("com.garbetra.imcore.ConnectStateChangeListener");
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.garbetra.imcore.ConnectStateChangeListener");
                    return true;
                }
                case TRANSACTION_onConnectStateChanged: {
                    int _arg0;
                    // The int is read before the string because the proxy writes them in that
                    // order. Swapping either side would misread both values.
                    _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    this.onConnectStateChanged(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            // Any other code, including unknown ones, falls to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static class ConnectStateListenerProxy implements ConnectStateChangeListener {
            public IBinder remote;

            public ConnectStateListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public void onConnectStateChanged(int state, String reason) {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken("com.garbetra.imcore.ConnectStateChangeListener");
                        _data.writeInt(state);
                        _data.writeString(reason);
                        // With flags 0 this returns only after the listener's implementation has
                        // run, so a slow listener stalls the thread reporting the state.
                        remote.transact(TRANSACTION_onConnectStateChanged, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (RemoteException e) {
                    // onConnectStateChanged declares no checked exceptions, so a failed transact,
                    // for example to a dead process, is rethrown unchecked.
                    throw sneakyThrow(e);
                }
            }

            // Rethrows a checked exception without declaring it.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }

        /**
         * This is the only call code, and stub and proxy must agree on it.
         */
        static final int TRANSACTION_onConnectStateChanged = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }
}

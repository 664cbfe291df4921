/*
 * Reports five message events over Binder: sent, failed, delivered, recalled and received, each
 * carrying one or two strings. A MessageSendListenerStub subclass implements them in the listening
 * process. Carrier.setMessageSendListener passes its binder across, and asInterface on the other
 * side yields the same object or a MessageSendListenerProxy. The proxy writes the token and the
 * strings in parameter order and transacts synchronously, and onTransact reads them back in that
 * order and dispatches by code. onMessageDelivered and onMessageReceived declare RemoteException,
 * so their proxy methods let it propagate, while the other three rethrow it unchecked.
 */
package com.garbetra.imcore;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MessageSendListener extends IInterface {

    void onMessageDelivered(String pkgName) throws RemoteException;

    void onMessageReceived(String from, String message) throws RemoteException;

    void onMessageSent(String pkgName);

    void onMessageRecalled(String pkgName, String operator);

    void onMessageFailed(String pkgName);

    abstract class MessageSendListenerStub extends Binder implements MessageSendListener {

        public MessageSendListenerStub() {
            // This registration lets queryLocalInterface in asInterface find this object, so
            // same-process callers skip the proxy.
            this.attachInterface(this, "com.garbetra.imcore.MessageSendListener");
        }

        /**
         * Returns null for a null binder, the local stub when it was registered in this process,
         * and a new proxy otherwise.
         */
        public static MessageSendListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.garbetra.imcore.MessageSendListener");
            if (((iin != null) && (iin instanceof MessageSendListener))) {
                return ((MessageSendListener) iin);
            }
            return new MessageSendListenerProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Every call transaction must carry this interface's token.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                // enforceInterface throws on a token from another interface, so a Carrier call
                // sent to this binder fails here even though both number their codes from the same
                // base.
                data.enforceInterface("com.garbetra.imcore.MessageSendListener");
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.garbetra.imcore.MessageSendListener");
                    return true;
                }
                // The cases follow the code constants, not the order in which the interface
                // declares the methods. Each case must use the constant the proxy sends for that
                // method.
                case TRANSACTION_onMessageSent: {
                    String _arg0;
                    _arg0 = data.readString();
                    this.onMessageSent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onMessageFailed: {
                    String _arg0;
                    _arg0 = data.readString();
                    this.onMessageFailed(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onMessageDelivered: {
                    String _arg0;
                    _arg0 = data.readString();
                    this.onMessageDelivered(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onMessageReceived: {
                    String _arg0;
                    _arg0 = data.readString();
                    // from is read before message, matching the proxy's write order.
                    String _arg1;
                    _arg1 = data.readString();
                    this.onMessageReceived(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onMessageRecalled: {
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    this.onMessageRecalled(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * This is the caller side. Every method writes the token, then its strings in parameter
         * order, and transacts with flags 0, so the caller waits for the listener to finish.
         */
        public static class MessageSendListenerProxy implements MessageSendListener {
            public IBinder remote;

            public MessageSendListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * There is no try/catch here, so a RemoteException from transact reaches the caller as
             * the declared checked exception. The finally block still recycles both parcels.
             */
            public void onMessageDelivered(String pkgName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.garbetra.imcore.MessageSendListener");
                    _data.writeString(pkgName);
                    remote.transact(TRANSACTION_onMessageDelivered, _data, _reply, 0);
                    // Rethrows an exception the listener's implementation recorded in the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onMessageReceived(String from, String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.garbetra.imcore.MessageSendListener");
                    _data.writeString(from);
                    _data.writeString(message);
                    remote.transact(TRANSACTION_onMessageReceived, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Uses the same encoding as onMessageDelivered, but this method declares no checked
             * exceptions, so a RemoteException is rethrown unchecked.
             */
            public void onMessageSent(String pkgName) {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken("com.garbetra.imcore.MessageSendListener");
                        _data.writeString(pkgName);
                        remote.transact(TRANSACTION_onMessageSent, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                }
            }

            public void onMessageRecalled(String pkgName, String operator) {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken("com.garbetra.imcore.MessageSendListener");
                        _data.writeString(pkgName);
                        // operator is written after pkgName, and the stub reads them in this
                        // order.
                        _data.writeString(operator);
                        remote.transact(TRANSACTION_onMessageRecalled, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                }
            }

            public void onMessageFailed(String pkgName) {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken("com.garbetra.imcore.MessageSendListener");
                        _data.writeString(pkgName);
                        remote.transact(TRANSACTION_onMessageFailed, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                }
            }

            // Rethrows a checked exception without declaring it.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                // The erased cast throws the RemoteException unchanged; the return type only lets
                // callers write throw sneakyThrow(e).
                throw (T) thrown;
            }
        }

        /**
         * This numbering restarts at FIRST_CALL_TRANSACTION, independent of Carrier's. Both ends
         * must be built with the same constants, or a callback runs the wrong method.
         */
        static final int TRANSACTION_onMessageSent = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onMessageFailed = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onMessageDelivered = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onMessageReceived = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onMessageRecalled = (IBinder.FIRST_CALL_TRANSACTION + 4);
    }
}

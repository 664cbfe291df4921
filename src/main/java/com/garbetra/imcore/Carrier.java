/*
 * Carries commands to a connection over Binder: connect, disconnect, sending strings, toggling
 * auto-reconnect, and registering two callback listeners. Callers get a Carrier from asInterface.
 * If the binder was registered in the same process, that is the local CarrierStub implementation
 * itself; otherwise it is a CarrierProxy that packs each call into a Parcel and transacts
 * synchronously. On the receiving side, CarrierStub.onTransact checks the token, reads the
 * arguments in the order the proxy wrote them, and dispatches to the methods a subclass
 * implements. Both ends share the TRANSACTION_ constants, and listener arguments travel as binders
 * that the listener interfaces' own asInterface methods rewrap.
 */
package com.garbetra.imcore;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for controlling a connection and sending messages. Its wire descriptor is
 * "com.garbetra.imcore.ICarrier", not the interface name. Stub and proxy must keep that exact string,
 * or enforceInterface rejects every call.
 */
public interface Carrier extends IInterface {
    void connect();

    void disconnect();

    void sendMessage(String msg);

    void sendMessageTo(String msg);

    void setAutoReconnect(boolean inBackground);

    void setConnectStateListener(ConnectStateChangeListener listener);

    void setMessageSendListener(MessageSendListener listener);

    /**
     * This is the receiving side. Subclasses implement the seven Carrier methods, and incoming
     * transactions reach this object through onTransact.
     */
    abstract class CarrierStub extends Binder implements Carrier {

        public CarrierStub() {
            // Registering this object under the descriptor lets queryLocalInterface in asInterface
            // find it. When caller and implementation share a process, no proxy is made.
            this.attachInterface(this, "com.garbetra.imcore.ICarrier");
        }

        /**
         * Returns null for a null binder and the local object for a binder registered in this
         * process. Otherwise it returns a new CarrierProxy, so each call with a remote binder
         * creates a fresh proxy.
         */
        public static Carrier asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.garbetra.imcore.ICarrier");
            // A local object registered under this descriptor that does not implement Carrier
            // fails this test and falls through to a proxy.
            if (((iin != null) && (iin instanceof Carrier))) {
                return ((Carrier) iin);
            }
            return new CarrierProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Decodes one incoming call. The code selects the method, data holds the arguments in the
         * order the proxy wrote them, and reply receives the success marker. Returning true marks
         * the code as handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Every call transaction must carry this interface's token.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                // enforceInterface reads the leading token and throws when it differs from this
                // descriptor, so a caller built for another interface never reaches the switch.
                data.enforceInterface("com.garbetra.imcore.ICarrier");
            }
            switch (code) {
                // INTERFACE_TRANSACTION lies outside the call range checked above, so it needs no
                // token. It answers with the descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.garbetra.imcore.ICarrier");
                    return true;
                }
                case TRANSACTION_connect: {
                    this.connect();
                    // writeNoException writes the success marker that the proxy's readException
                    // consumes. If connect throws, this line is skipped.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_disconnect: {
                    this.disconnect();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendMessage: {
                    String _arg0;
                    _arg0 = data.readString();
                    this.sendMessage(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendMessageTo: {
                    String _arg0;
                    _arg0 = data.readString();
                    this.sendMessageTo(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setAutoReconnect: {
                    boolean _arg0;
                    // Any nonzero int counts as true, matching the proxy's encoding: 1 gives 0 !=
                    // 1, which is true, and 0 gives false.
                    _arg0 = (0 != data.readInt());
                    this.setAutoReconnect(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setConnectStateListener: {
                    ConnectStateChangeListener _arg0;
                    // The listener arrives as a binder. asInterface rewraps it as the caller's own
                    // object when both sides share a process, as a proxy otherwise, and as null
                    // when the binder read is null.
                    _arg0 = ConnectStateChangeListener.ConnectStateListenerStub.asInterface(data.readStrongBinder());
                    this.setConnectStateListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setMessageSendListener: {
                    MessageSendListener _arg0;
                    _arg0 = MessageSendListener.MessageSendListenerStub.asInterface(data.readStrongBinder());
                    this.setMessageSendListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not matched above, including any beyond FIRST_CALL_TRANSACTION + 6, go to
            // Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * This is the caller side. Each method writes the token and then the arguments, transacts
         * with flags 0, and surfaces any exception the remote end recorded.
         */
        public static class CarrierProxy implements Carrier {
            /**
             * Every method and asBinder read this field at call time.
             */
            public IBinder remote;

            public CarrierProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void connect() {
                try {
                    // Parcels come from a shared pool. The finally block below hands both back
                    // even when transact or readException throws.
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        // The token must come first, because the stub's enforceInterface reads it
                        // before any argument.
                        _data.writeInterfaceToken("com.garbetra.imcore.ICarrier");
                        // Flags 0 makes this a two-way call: the thread blocks until the stub has
                        // run connect and filled _reply.
                        remote.transact(TRANSACTION_connect, _data, _reply, 0);
                        // Rethrows an exception the stub recorded in the reply. After
                        // writeNoException it returns normally.
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (RemoteException e) {
                    // transact declares RemoteException, for example when the remote process has
                    // died. connect declares no checked exceptions, so the exception is rethrown
                    // unchecked.
                    throw sneakyThrow(e);
                }
            }

            public void disconnect() {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken("com.garbetra.imcore.ICarrier");
                        remote.transact(TRANSACTION_disconnect, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                }
            }

            public void sendMessage(String msg) {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken("com.garbetra.imcore.ICarrier");
                        // A null msg is written as a null string, and the stub's readString
                        // returns null.
                        _data.writeString(msg);
                        remote.transact(TRANSACTION_sendMessage, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                }
            }

            public void sendMessageTo(String msg) {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken("com.garbetra.imcore.ICarrier");
                        _data.writeString(msg);
                        remote.transact(TRANSACTION_sendMessageTo, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                }
            }

            public void setAutoReconnect(boolean inBackground) {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken("com.garbetra.imcore.ICarrier");
                        // true becomes 1 and false becomes 0; the stub maps the value back with 0
                        // != value.
                        _data.writeInt(((inBackground) ? (1) : (0)));
                        remote.transact(TRANSACTION_setAutoReconnect, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                }
            }

            public void setConnectStateListener(ConnectStateChangeListener listener) {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken("com.garbetra.imcore.ICarrier");
                        // Sends the listener's binder, not a copy of the object, so calls the
                        // remote side makes on it come back to this process. A null listener is
                        // written as a null binder.
                        _data.writeStrongInterface(listener);
                        remote.transact(TRANSACTION_setConnectStateListener, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                }
            }

            /**
             * Returns the wrapped binder, so passing this proxy's binder back through asInterface
             * wraps the same remote object again.
             */
            @Override
            public IBinder asBinder() {
                return remote;
            }

            public void setMessageSendListener(MessageSendListener listener) {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken("com.garbetra.imcore.ICarrier");
                        _data.writeStrongInterface(listener);
                        remote.transact(TRANSACTION_setMessageSendListener, _data, _reply, 0);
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
                // The cast is erased, so the original RemoteException is thrown unchanged. The
                // RuntimeException return type only lets callers write throw sneakyThrow(e);
                // nothing is ever returned.
                throw (T) thrown;
            }
        }

        /**
         * Stub and proxy both use these offsets from FIRST_CALL_TRANSACTION. Two ends built with
         * different numbering would run the wrong method or fall to default handling.
         */
        static final int TRANSACTION_connect = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_disconnect = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_sendMessage = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_sendMessageTo = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_setAutoReconnect = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_setConnectStateListener = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_setMessageSendListener = (IBinder.FIRST_CALL_TRANSACTION + 6);
    }
}

package com.garbetra.imlib.socket.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Told by the socket service when the server accepted the bind (an AIDL interface, written out like
 * MessageReceiver).
 */
public interface IConnectCallback extends IInterface {

    void onRegisterSuccess();

    abstract class Stub extends Binder implements IConnectCallback {
        private static final String DESCRIPTOR = "com.garbetra.imlib.socket.remote.IConnectCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

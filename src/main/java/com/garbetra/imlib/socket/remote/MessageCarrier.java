package com.garbetra.imlib.socket.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The socket service's binder (an AIDL interface, written out like MessageReceiver): sends
 * envelopes, attaches receivers, opens and closes the socket and takes the connect callback.
 */
public interface MessageCarrier extends IInterface {

    void sendMessage(Envelope envelope, ISendCallback sendCallback);

    void registerReceiverListener(MessageReceiver messageReceiver);

    void unregisterReceiveListener(MessageReceiver messageReceiver);

    void connectSocket();

    void closeSocket();

    void setConnectCallback(IConnectCallback connectCallback);

    abstract class Stub extends Binder implements MessageCarrier {
        private static final String DESCRIPTOR = "com.garbetra.imlib.socket.remote.MessageCarrier";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The carrier behind a binder that the service handed out; null for any other binder. */
        public static MessageCarrier asInterface(IBinder obj) {
            IInterface local = obj == null ? null : obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof MessageCarrier ? (MessageCarrier) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

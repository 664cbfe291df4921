package com.garbetra.imlib.socket.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * A listener that the socket service hands each incoming frame to (an AIDL interface, written out):
 * the frame goes to every receiver whose isMatched accepts its msgType.
 */
public interface MessageReceiver extends IInterface {

    void onMesaageReceiverd(String message);

    boolean isMatched(int matchType);

    abstract class Stub extends Binder implements MessageReceiver {
        private static final String DESCRIPTOR = "com.garbetra.imlib.socket.remote.MessageReceiver";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

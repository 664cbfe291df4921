/*
 * Binder glue for the call process's event callback. The interface declares no methods, so only
 * the binder's identity crosses processes. Stub attaches the descriptor so that a same-process
 * lookup finds the object itself.
 */
package com.garbetra.rtc.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** The call process's callback handed to the main process (an AIDL interface, written out). */
public interface IEventCallback extends IInterface {

    abstract class Stub extends Binder implements IEventCallback {
        private static final String DESCRIPTOR = "com.garbetra.rtc.remote.IEventCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IEventCallback asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IEventCallback) return (IEventCallback) local;
            // A binder from another process is wrapped in a lambda that serves as asBinder,
            // IInterface's only method. The raw binder can therefore still be passed on.
            return () -> binder;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

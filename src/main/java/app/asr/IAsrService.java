/*
 * Defines the binder contract for a speech-recognition service, plus a client proxy that turns
 * each call into a Parcel transaction. asInterface hands back the in-process implementation when
 * the binder is local and otherwise wraps the binder in AsrServiceProxy. Each proxy method follows
 * the same steps. It writes the descriptor token, writes its arguments in a fixed order, transacts
 * with its own code and then reads back any exception the service reported. The codes and argument
 * order have to match the service's dispatch exactly, or calls reach the wrong method or misread
 * their arguments.
 */
package app.asr;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAsrService extends IInterface {

    void registerListener(IAsrListener listener) throws RemoteException;

    void unregisterListener(IAsrListener listener) throws RemoteException;

    void writeAudio(byte[] data, int length, IAsrListener listener) throws RemoteException;

    /**
     * The three start methods share one argument layout and differ only in transaction code:
     * startSession uses 1, startRecognition 2 and startVoiceInput 4.
     */
    void startSession(Intent intent, IAsrListener listener) throws RemoteException;
    void startVoiceInput(Intent intent, IAsrListener listener) throws RemoteException;
    void startRecognition(Intent intent, IAsrListener listener) throws RemoteException;

    boolean isFeatureSupported(int feature) throws RemoteException;

    void stopRecognition(IAsrListener listener) throws RemoteException;

    abstract class AsrServiceStub extends Binder implements IAsrService {
        /**
         * Returns null for a null binder. If the binder lives in this process and implements the
         * interface, it returns that local object; otherwise it returns a proxy that forwards over
         * Binder.
         */
        public static IAsrService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // The lookup key is the same descriptor string that each proxy call writes as its
            // interface token.
            IInterface localInterface = binder.queryLocalInterface("com.huawei.hiai.asr.IAsrService");
            if (localInterface == null || !(localInterface instanceof IAsrService)) {
                return new AsrServiceProxy(binder);
            }
            return (IAsrService) localInterface;
        }
        /**
         * Client side of the contract. It holds the remote binder and turns each method into one
         * transact call with flags 0, so the caller blocks until the service replies.
         */
        public static class AsrServiceProxy implements IAsrService {
            public IBinder remote;

            public AsrServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }


            @Override
            public void registerListener(IAsrListener listener) throws RemoteException {
                // Both parcels come from the shared pool and are returned in the finally block,
                // even when transact or readException throws.
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.huawei.hiai.asr.IAsrService");
                    // A null listener is written as a null binder rather than skipped, which keeps
                    // the argument layout fixed.
                    parcel.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Code 7 selects registerListener on the service side. Across the proxy
                    // methods the codes run from 1 to 8.
                    remote.transact(7, parcel, reply, 0);
                    // Rethrows any exception the service wrote into the reply, so remote failures
                    // surface here as exceptions.
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void unregisterListener(IAsrListener listener) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.huawei.hiai.asr.IAsrService");
                    parcel.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(6, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void writeAudio(byte[] data, int length, IAsrListener listener) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.huawei.hiai.asr.IAsrService");
                    // writeByteArray records the array length ahead of the bytes, so the separate
                    // length argument is an extra int that the service reads next.
                    parcel.writeByteArray(data);
                    parcel.writeInt(length);
                    parcel.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Code 3 is the audio-feeding transaction.
                    remote.transact(3, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void startSession(Intent intent, IAsrListener listener) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.huawei.hiai.asr.IAsrService");
                    // A leading 1 or 0 flag tells the reader whether an Intent follows, so a null
                    // intent is sent as just the 0 flag.
                    if (intent != null) {
                        parcel.writeInt(1);
                        intent.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    parcel.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(1, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void startVoiceInput(Intent intent, IAsrListener listener) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.huawei.hiai.asr.IAsrService");
                    if (intent != null) {
                        parcel.writeInt(1);
                        intent.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    parcel.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Same layout as startSession, but sent with code 4.
                    remote.transact(4, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void startRecognition(Intent intent, IAsrListener listener) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.huawei.hiai.asr.IAsrService");
                    if (intent != null) {
                        parcel.writeInt(1);
                        intent.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    parcel.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Same layout again, sent with code 2.
                    remote.transact(2, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public boolean isFeatureSupported(int feature) throws RemoteException {
                boolean supported = false;
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.huawei.hiai.asr.IAsrService");
                    parcel.writeInt(feature);
                    remote.transact(8, parcel, reply, 0);
                    reply.readException();
                    // The service answers with an int after the exception header. Any nonzero
                    // value means supported: for example, 1 gives true and 0 gives false.
                    if (reply.readInt() != 0) {
                        supported = true;
                    }
                    return supported;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void stopRecognition(IAsrListener listener) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.huawei.hiai.asr.IAsrService");
                    parcel.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Code 5 carries only the listener binder.
                    remote.transact(5, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }
        }
    }
}

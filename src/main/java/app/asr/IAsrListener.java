/*
 * Declares the callbacks a recognition service invokes across processes, plus a Binder Stub that
 * receives them. onTransact matches each transaction code, checks the interface token, reads the
 * arguments from the Parcel in a fixed order and calls the matching abstract method on the
 * implementing subclass. Sender and Stub must agree on every method's code and on the argument
 * layout; otherwise calls reach the wrong method or read wrong values.
 */
package app.asr;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * language recognizer listener
 * 
 */
public interface IAsrListener extends IInterface
{
    /**
     * on ready for speech
     */
    void onReadyForSpeech();

    /**
     * on begin of speech
     */
    void onBeginningOfSpeech();

    /**
     * on rms changed
     * @param rmsdB float
     */
    void onRmsChanged(float rmsdB);

    /**
     * on speech buffer received
     * 
     * @param buffer speech stream result
     */
    void onBufferReceived(byte[] buffer);

    /**
     * on end of speech
     */
    void onEndOfSpeech();

    /**
     * on speech error
     * 
     * @param error error code
     */
    void onError(int error);

    /**
     * on recognition stopped
     */
    void onRecognitionStopped();

    /**
     * on resuls ready with recognized text
     * 
     * @param results recognized text
     */
    void onResults(Bundle results);

    /**
     * on partical results ready
     * 
     * @param partialResults recognized text
     */
    void onPartialResults(Bundle partialResults);

    /**
     * on speech endPoint created
     * 
     * @param results recognized text
     */
    void onEndpointResults(Bundle results);

    /**
     * on resuls ready
     */
    void onResultsReady();

    /**
     * on speech state changed
     * 
     * @param eventType the state event type
     * @param params return Bundle
     */
    void onEvent(int eventType, Bundle params);

    /**
     * on recognized text
     * 
     * @param results recognized text
     * @param requestType be used to tag context of onTextResult
     */
    void onRecognizedText(String results, int requestType);

    /**
     * AsrListener Stub
     */
    abstract class Stub extends Binder implements IAsrListener
    {
        /**
         * Interface token. The constructor registers it, INTERFACE_TRANSACTION replies with it,
         * and every call checks it through enforceInterface, which throws when a Parcel carries a
         * different token.
         */
        private static final String DESCRIPTOR = "com.huawei.hiai.asr.IAsrListener";

        /**
         * Codes are offsets 0 through 12 from FIRST_CALL_TRANSACTION and do not follow the method
         * declaration order; for example, onPartialResults is offset 0 and onReadyForSpeech is
         * offset 10. The sending side must use these same offsets.
         */
        static final int TRANSACTION_onBeginningOfSpeech = (IBinder.FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_onRmsChanged = (IBinder.FIRST_CALL_TRANSACTION + 3);

        static final int TRANSACTION_onBufferReceived = (IBinder.FIRST_CALL_TRANSACTION + 4);

        static final int TRANSACTION_onEndOfSpeech = (IBinder.FIRST_CALL_TRANSACTION + 5);

        static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 7);

        static final int TRANSACTION_onRecognitionStopped = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_onResults = (IBinder.FIRST_CALL_TRANSACTION + 8);

        static final int TRANSACTION_onPartialResults = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_onEndpointResults = (IBinder.FIRST_CALL_TRANSACTION + 9);

        static final int TRANSACTION_onResultsReady = (IBinder.FIRST_CALL_TRANSACTION + 6);

        static final int TRANSACTION_onReadyForSpeech = (IBinder.FIRST_CALL_TRANSACTION + 10);

        static final int TRANSACTION_onEvent = (IBinder.FIRST_CALL_TRANSACTION + 11);

        static final int TRANSACTION_onRecognizedText = (IBinder.FIRST_CALL_TRANSACTION + 12);

        /**
         * attachInterface makes queryLocalInterface with this descriptor return this object, so
         * in-process callers call the methods directly instead of going through onTransact.
         */
        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        /**
         * After the callback returns, each handled branch writes "no exception" into reply and
         * returns true, so the caller sees success. The callback runs synchronously inside this
         * method, on whichever thread delivered the transaction.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException
        {
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onBeginningOfSpeech:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.onBeginningOfSpeech();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onRmsChanged:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in exactly the order the caller wrote them: here a single
                    // float, for onError a single int.
                    float rmsdB = data.readFloat();
                    this.onRmsChanged(rmsdB);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onBufferReceived:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // createByteArray reads a length and then that many bytes; a length of -1
                    // yields null, which is passed on to onBufferReceived as is.
                    byte[] buffer = data.createByteArray();
                    this.onBufferReceived(buffer);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onEndOfSpeech:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.onEndOfSpeech();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_onError:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int error = data.readInt();
                    this.onError(error);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_onRecognitionStopped:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.onRecognitionStopped();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onResults:
                {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle results = null;
                    // A leading int says whether a Bundle follows. Zero means the caller sent null
                    // and nothing more is read; any other value means a Bundle is unparcelled
                    // next.
                    if ((0 != data.readInt()))
                    {
                        results = Bundle.CREATOR.createFromParcel(data);
                    }
                    this.onResults(results);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onEndpointResults:
                {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle results = null;
                    if ((0 != data.readInt()))
                    {
                        results = Bundle.CREATOR.createFromParcel(data);
                    }
                    this.onEndpointResults(results);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPartialResults:
                {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle partialResults = null;
                    if ((0 != data.readInt()))
                    {
                        partialResults = Bundle.CREATOR.createFromParcel(data);
                    }
                    this.onPartialResults(partialResults);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onResultsReady:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.onResultsReady();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onReadyForSpeech:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.onReadyForSpeech();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onEvent:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // The event type is read first, then the same null flag and optional Bundle
                    // used by onResults.
                    int eventType = data.readInt();
                    Bundle bundleParams = null;
                    if ((0 != data.readInt()))
                    {
                        bundleParams = Bundle.CREATOR.createFromParcel(data);
                    }
                    this.onEvent(eventType, bundleParams);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onRecognizedText:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // The string is read before the int. If the caller wrote a null string,
                    // readString returns null and it is passed through unchanged.
                    String results = data.readString();
                    int requestType = data.readInt();
                    this.onRecognizedText(results, requestType);
                    reply.writeNoException();
                    return true;
                }
                default:
                {
                    // Unknown codes go to Binder.onTransact, which handles its own reserved codes
                    // and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
    }
}

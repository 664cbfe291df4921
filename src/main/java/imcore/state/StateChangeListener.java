/*
 * Receives IM state callbacks across a Binder boundary. A remote caller sends a transaction code
 * and a parcel; Stub.onTransact checks the interface token, reads the arguments in the fixed order
 * they were written, and calls the matching abstract callback. It then writes an empty
 * no-exception reply. Message payloads go through ParcelHelper, which reads a presence flag before
 * the parcelable body. Subclasses implement the sixteen callbacks, and the stub only dispatches to
 * them.
 */
package imcore.state;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.garbetra.imcore.message.model.Message;

import java.util.List;

/**
 * Each method here corresponds to one transaction code in Stub, and the stub passes its arguments
 * on as unmarshalled.
 */
public interface StateChangeListener extends IInterface {
    public abstract void onAsyncHistoryMessage(int status, String message);
    void onMessageStateUpdate(String uuid, int command, Message message);
    void onReceiveMessage(String uuid, Message message);
    void onCreateNotifyMessage(String uuid, Message message, boolean response);
    void onInsertMessages(List<String> msgIds);
    void onKickout(int code, String message);
    void onInsertMessage(String uuid, String message);
    void onSessionStateChanged(String sid, int command);
    void onMessageRecall(String uuid, int status, long timestamp);
    void onUserUpdate(String uid);
    void onGroupUpdate(String sessionId);
    void onKickSession(String sessionId, List<String> uids);
    void onLeaveSession(String sessionId, List<String> uids);
    void onDisbandSession(String sessionId);
    void onOutsideContactEvent(int type, String uid);
    void onRemoveAi(String id);

    /**
     * Left abstract so that a subclass supplies the callback bodies while this class handles the
     * parcel decoding and the reply.
     */
    public static abstract class Stub extends Binder implements StateChangeListener {
        private static final String DESCRIPTOR = "com.garbetra.imcore.ImStateChangeListener";
        /**
         * These numbers are the wire contract and do not follow declaration order
         * (onInsertMessages is 3, onReceiveMessage 4). Renumbering breaks peers built with the
         * old values.
         */
        static final int TRANSACTION_onAsyncHistoryMessage = 1;
        static final int TRANSACTION_onMessageStateUpdate = 2;
        static final int TRANSACTION_onInsertMessages = 3;
        static final int TRANSACTION_onReceiveMessage = 4;
        static final int TRANSACTION_onKickout = 5;
        static final int TRANSACTION_onCreateNotifyMessage = 6;
        static final int TRANSACTION_onInsertMessage = 7;
        static final int TRANSACTION_onSessionStateChanged = 8;
        static final int TRANSACTION_onMessageRecall = 9;
        static final int TRANSACTION_onUserUpdate = 10;
        static final int TRANSACTION_onGroupUpdate = 11;
        static final int TRANSACTION_onKickSession = 12;
        static final int TRANSACTION_onLeaveSession = 13;
        static final int TRANSACTION_onDisbandSession = 14;
        static final int TRANSACTION_onOutsideContactEvent = 15;
        static final int TRANSACTION_onRemoveAi = 16;

        /**
         * Registering under DESCRIPTOR lets an in-process queryLocalInterface lookup return this
         * object directly, with no marshalling.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The stub is itself the Binder object, so it returns itself.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The range 1 to 0xffffff covers user call codes, and only those carry the interface
            // token that enforceInterface checks. It rejects parcels whose token doesn't match
            // DESCRIPTOR. System codes such as INTERFACE_TRANSACTION fall outside this range, so
            // they skip the check.
            if (code >= TRANSACTION_onAsyncHistoryMessage && code <= 0xffffff) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                // Answers a descriptor query by writing only the interface name, so the caller can
                // confirm which interface this binder implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onAsyncHistoryMessage:
                    // The reads must match the sender's write order and types exactly. For
                    // example, an int status and then a string; swapping them would misread the
                    // parcel.
                    int statusCode = data.readInt();
                    String message = data.readString();
                    onAsyncHistoryMessage(statusCode, message);
                    // The caller expects this empty exception header before any result, even
                    // though none of these callbacks return a value.
                    reply.writeNoException();
                    break;
                case TRANSACTION_onMessageStateUpdate:
                    String message2 = data.readString();
                    int position = data.readInt();
                    // The helper first consumes an int flag, and only then lets Message.CREATOR
                    // read the body. A zero flag yields a null message.
                    Message dataPacket = (Message) ParcelHelper.readNullableParcelable(data, Message.CREATOR);
                    onMessageStateUpdate(message2, position, dataPacket);
                    reply.writeNoException();
                    break;
                case TRANSACTION_onInsertMessages:
                    // The result can be null if the sender wrote a null list, and it is passed on
                    // unchecked.
                    List<String> onlineUsers = data.createStringArrayList();
                    onInsertMessages(onlineUsers);
                    reply.writeNoException();
                    break;
                case TRANSACTION_onReceiveMessage:
                    String message3 = data.readString();
                    Message dataPacket2 = (Message) ParcelHelper.readNullableParcelable(data,Message.CREATOR);
                    onReceiveMessage(message3, dataPacket2);
                    reply.writeNoException();
                    break;
                case TRANSACTION_onKickout:
                    int statusCode2 = data.readInt();
                    String message4 = data.readString();
                    onKickout(statusCode2, message4);
                    reply.writeNoException();
                    break;
                case TRANSACTION_onCreateNotifyMessage:
                    String message5 = data.readString();
                    Message dataPacket3 = (Message) ParcelHelper.readNullableParcelable(data,Message.CREATOR);
                    // A boolean travels as an int: any nonzero value becomes true, and zero
                    // becomes false.
                    boolean response = data.readInt() != 0;
                    onCreateNotifyMessage(message5, dataPacket3, response);
                    reply.writeNoException();
                    break;
                case TRANSACTION_onInsertMessage:
                    String tag = data.readString();
                    String tagStatus = data.readString();
                    onInsertMessage(tag, tagStatus);
                    reply.writeNoException();
                    break;
                case TRANSACTION_onSessionStateChanged:
                    // The string is passed on as sid and the int as command.
                    String tagCount = data.readString();
                    int count = data.readInt();
                    onSessionStateChanged(tagCount, count);
                    reply.writeNoException();
                    break;
                case TRANSACTION_onMessageRecall:
                    String tag2 = data.readString();
                    int tagCode = data.readInt();
                    // The timestamp is read as a long, so the sender must write 8 bytes here.
                    long time = data.readLong();
                    onMessageRecall(tag2, tagCode, time);
                    reply.writeNoException();
                    break;
                case TRANSACTION_onUserUpdate:
                    String removedTag = data.readString();
                    onUserUpdate(removedTag);
                    reply.writeNoException();
                    break;
                case TRANSACTION_onGroupUpdate:
                    String cancelTag = data.readString();
                    onGroupUpdate(cancelTag);
                    reply.writeNoException();
                    break;
                case TRANSACTION_onKickSession:
                    String tagInformation = data.readString();
                    List<String> arrayList = data.createStringArrayList();
                    onKickSession(tagInformation, arrayList);
                    reply.writeNoException();
                    break;
                case TRANSACTION_onLeaveSession:
                    String tagInformation2 = data.readString();
                    List<String> arrayList2 = data.createStringArrayList();
                    onLeaveSession(tagInformation2, arrayList2);
                    reply.writeNoException();
                    break;
                case TRANSACTION_onDisbandSession:
                    String message6 = data.readString();
                    onDisbandSession(message6);
                    reply.writeNoException();
                    break;
                case TRANSACTION_onOutsideContactEvent:
                    int code2 = data.readInt();
                    String message7 = data.readString();
                    onOutsideContactEvent(code2, message7);
                    reply.writeNoException();
                    break;
                case TRANSACTION_onRemoveAi:
                    String dataLinks = data.readString();
                    onRemoveAi(dataLinks);
                    reply.writeNoException();
                    break;
                default:
                    // Unrecognized codes go to Binder's default handling, which returns false for
                    // codes it does not know.
                    return super.onTransact(code, data, reply, flags);
            }
            // Each handled case breaks out to here, reporting to the binder driver that the
            // transaction was consumed.
            return true;
        }
    }

    /**
     * A nested class in an interface is implicitly static, so these helpers are called without any
     * instance.
     */
    abstract class ParcelHelper {
        public static <T> T readParcelable(Parcel in, Parcelable.Creator<T> creator) {
            return readNullableParcelable(in, creator);
        }
        // A leading zero int marks a null parcelable
        public static <T> T readNullableParcelable(Parcel in, Parcelable.Creator<T> creator) {
            // Any nonzero flag counts as present, not just 1. The flag must be read before the
            // creator sees the parcel, or the body would be misaligned.
            if (in.readInt() != 0) {
                return creator.createFromParcel(in);
            }
            return null;
        }
    }
}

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
 * Binder callback contract. Each method is dispatched from Stub.onTransact by a fixed transaction
 * code.
 */
public interface StateChangeListener extends IInterface {
    public abstract void onStatusChanged(int status, String message);
    void onMessageReceived(String message, int position, Message dataPacket);
    void onMessageSent(String message, Message dataPacket);
    void onMessageUpdated(String message, Message dataPacket, boolean response);
    void onOnlineUsersChanged(List<String> onlineUsers);
    void onKickout(int code, String message);
    void onTagChanged(String eventId, String tag);
    void onCountChanged(String tag, int value);
    void onTimeChanged(String eventId, int timeStamp, long sum);
    void onUserUpdate(String uid);
    void onGroupUpdate(String sessionId);
    void onKickSession(String sessionId, List<String> uids);
    void onLeaveSession(String sessionId, List<String> uids);
    void onDisbandSession(String sessionId);
    void onError(int errorType, String message);
    void onNotify(String dataTextLinks);

    public static abstract class Stub extends Binder implements StateChangeListener {
        /**
         * Must equal the token the sending side writes. enforceInterface throws SecurityException
         * on any mismatch.
         */
        private static final String DESCRIPTOR = "com.garbetra.imcore.ImStateChangeListener";
        /**
         * These numbers are the wire contract and do not follow declaration order
         * (onOnlineUsersChanged is 3, onMessageSent 4). Renumbering breaks peers built with the
         * old values.
         */
        static final int TRANSACTION_onStatusChanged = 1;
        static final int TRANSACTION_onMessageReceived = 2;
        static final int TRANSACTION_onOnlineUsersChanged = 3;
        static final int TRANSACTION_onMessageSent = 4;
        static final int TRANSACTION_onKickout = 5;
        static final int TRANSACTION_onMessageUpdated = 6;
        static final int TRANSACTION_onTagChanged = 7;
        static final int TRANSACTION_onCountChanged = 8;
        static final int TRANSACTION_onTimeChanged = 9;
        static final int TRANSACTION_onRemoved = 10;
        static final int TRANSACTION_onGroupUpdate = 11;
        static final int TRANSACTION_onKickSession = 12;
        static final int TRANSACTION_onLeaveSession = 13;
        static final int TRANSACTION_onDisbandSession = 14;
        static final int TRANSACTION_onError = 15;
        static final int TRANSACTION_onNotify = 16;

        public Stub() {
            // Lets queryLocalInterface return this object to same-process callers, so their calls
            // skip parcelling.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // 1 to 0xffffff is the user transaction range. System codes such as
            // INTERFACE_TRANSACTION lie outside it and carry no interface token.
            if (code >= TRANSACTION_onStatusChanged && code <= 0xffffff) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                // Answers descriptor queries without invoking any callback.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onStatusChanged:
                    int statusCode = data.readInt();
                    String message = data.readString();
                    onStatusChanged(statusCode, message);
                    reply.writeNoException();
                    break;
                case TRANSACTION_onMessageReceived:
                    String message2 = data.readString();
                    int position = data.readInt();
                    // Fields must be read in exactly the order the sender wrote them. Here that is
                    // a string, an int, then a flagged Message.
                    Message dataPacket = (Message) ParcelHelper.readNullableParcelable(data, Message.CREATOR);
                    onMessageReceived(message2, position, dataPacket);
                    reply.writeNoException();
                    break;
                case TRANSACTION_onOnlineUsersChanged:
                    // Yields null when the sender wrote a null list, so the callback may receive
                    // null.
                    List<String> onlineUsers = data.createStringArrayList();
                    onOnlineUsersChanged(onlineUsers);
                    reply.writeNoException();
                    break;
                case TRANSACTION_onMessageSent:
                    String message3 = data.readString();
                    Message dataPacket2 = (Message) ParcelHelper.readNullableParcelable(data,Message.CREATOR);
                    onMessageSent(message3, dataPacket2);
                    reply.writeNoException();
                    break;
                case TRANSACTION_onKickout:
                    int statusCode2 = data.readInt();
                    String message4 = data.readString();
                    onKickout(statusCode2, message4);
                    reply.writeNoException();
                    break;
                case TRANSACTION_onMessageUpdated:
                    String message5 = data.readString();
                    Message dataPacket3 = (Message) ParcelHelper.readNullableParcelable(data,Message.CREATOR);
                    // The boolean travels as an int after the Message; any nonzero value means
                    // true.
                    boolean response = data.readInt() != 0;
                    onMessageUpdated(message5, dataPacket3, response);
                    reply.writeNoException();
                    break;
                case TRANSACTION_onTagChanged:
                    String tag = data.readString();
                    String tagStatus = data.readString();
                    onTagChanged(tag, tagStatus);
                    reply.writeNoException();
                    break;
                case TRANSACTION_onCountChanged:
                    String tagCount = data.readString();
                    int count = data.readInt();
                    onCountChanged(tagCount, count);
                    reply.writeNoException();
                    break;
                case TRANSACTION_onTimeChanged:
                    String tag2 = data.readString();
                    // Order is string, int, then long. Swapping the int and long reads would
                    // misalign every later byte.
                    int tagCode = data.readInt();
                    long time = data.readLong();
                    onTimeChanged(tag2, tagCode, time);
                    reply.writeNoException();
                    break;
                case TRANSACTION_onRemoved:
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
                case TRANSACTION_onError:
                    int code2 = data.readInt();
                    String message7 = data.readString();
                    onError(code2, message7);
                    reply.writeNoException();
                    break;
                case TRANSACTION_onNotify:
                    String dataLinks = data.readString();
                    onNotify(dataLinks);
                    reply.writeNoException();
                    break;
                default:
                    // Unknown codes go to Binder's default handling, which covers the remaining
                    // system transactions and returns false otherwise.
                    return super.onTransact(code, data, reply, flags);
            }
            return true;
        }
    }

    abstract class ParcelHelper {
        /**
         * Identical to readNullableParcelable, so it also expects the leading presence int and may
         * return null.
         */
        public static <T> T readParcelable(Parcel in, Parcelable.Creator<T> creator) {
            return readNullableParcelable(in, creator);
        }
        // A leading zero int marks a null parcelable
        public static <T> T readNullableParcelable(Parcel in, Parcelable.Creator<T> creator) {
            // Any nonzero flag means present. The creator then reads the object body from the
            // current parcel position.
            if (in.readInt() != 0) {
                return creator.createFromParcel(in);
            }
            return null;
        }
    }
}

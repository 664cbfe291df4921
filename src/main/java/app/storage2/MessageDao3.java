/*
 * Stores and reads message records in the msgTable table through Room, exposing both operations as
 * coroutine calls via CoroutinesRoom. insert3 writes one MessageRecord with INSERT OR REPLACE
 * inside a write transaction. loadHistory reads every row of one session that matches the given
 * user or has an empty user_uid, oldest first, and maps each cursor row back to a MessageRecord.
 * The extra field goes through the shared JsonConverter: it becomes a JSON string on write and is
 * parsed back on read. Nullable fields map to SQL NULL and back, and booleans are stored as 1 or
 * 0.
 */
package app.storage2;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import json.JsonConverter;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import im.model.MessageRecord;

public final class MessageDao3 implements MessageDao2 {
    /**
     * One converter instance serves both directions: it turns extra into a JSON string in bind and
     * parses it back in loadHistory.
     */
    public final JsonConverter converters;
    public final RoomDatabase database;
    /**
     * Adapter whose bind fills the 19 placeholders of the INSERT OR REPLACE in column order. A row
     * that clashes with an existing unique key is replaced instead of failing the insert.
     */
    public final EntityInsertionAdapter insertAdapter;
    /**
     * Reusable UPDATE that sets receiveAckState for one uuid: the first placeholder takes the new
     * state and the second the uuid.
     */
    public final SharedSQLiteStatement receiveAckStatement;
    /**
     * Reusable UPDATE that sets sendAckState for one uuid, with the same placeholder order as
     * receiveAckStatement.
     */
    public final SharedSQLiteStatement sendAckStatement;

    public MessageDao3(RoomDatabase roomDatabase) {
        this.converters = new JsonConverter();
        this.database = roomDatabase;
        this.insertAdapter = new EntityInsertionAdapter<MessageRecord>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, MessageRecord entity) {
                // uuid, sid, sourceId and subscriberId are bound with no null check, unlike the
                // nullable columns below, so a null here is not turned into SQL NULL.
                statement.bindString(1, entity.getUuid());
                statement.bindString(2, entity.getSid());
                // Booleans are stored as integers, true as 1 and false as 0, and loadHistory reads
                // any nonzero value back as true.
                statement.bindLong(3, entity.isGroup() ? 1 : 0);
                statement.bindString(4, entity.getSourceId());
                statement.bindString(5, entity.getSubscriberId());
                // Each boxed Integer or String that may be null is bound as SQL NULL rather than a
                // value, so loadHistory can restore the null; for example, a null msgType leaves
                // column 6 NULL.
                if (entity.getMsgType() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, entity.getMsgType().intValue());
                }
                if (entity.getCc() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, entity.getCc().intValue());
                }
                if (entity.getOpt() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getOpt());
                }
                if (entity.getMsgStatus() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, entity.getMsgStatus().intValue());
                }
                if (entity.getMessage() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getMessage());
                }
                if (entity.getAt() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getAt());
                }
                statement.bindLong(12, entity.getNeedAck() ? 1 : 0);
                if (entity.getReceiveAckState() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, entity.getReceiveAckState().intValue());
                }
                if (entity.getSendAckState() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, entity.getSendAckState().intValue());
                }
                if (entity.getMsgSource() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindLong(15, entity.getMsgSource().intValue());
                }
                // createTime is a primitive long and is always bound; loadHistory sorts on it in
                // ascending order.
                statement.bindLong(16, entity.getCreateTime());
                if (entity.getRef() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.getRef());
                }
                // The converter runs only when extra is present. A null extra, or a null result
                // from the converter, leaves column 18 NULL.
                String extra = entity.getExtra() == null ? null : MessageDao3.this.converters.fromJsonObject(entity.getExtra());
                if (extra == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, extra);
                }
                // The record's uid fills the user_uid column, which is the column loadHistory
                // filters on.
                statement.bindString(19, entity.getUid());
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `msgTable` (`uuid`,`sid`,`isGroup`,`sourceId`,`subscriberId`,`msgType`,`cc`,`opt`,`msgStatus`,`message`,`at`,`needAck`,`receiveAckState`,`sendAckState`,`msgSource`,`createTime`,`ref`,`extra`,`user_uid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.sendAckStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "UPDATE msgTable SET sendAckState =? WHERE uuid=? ";
            }
        };
        this.receiveAckStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "UPDATE msgTable SET receiveAckState =? WHERE uuid=? ";
            }
        };
    }

    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object insert3(final MessageRecord messageRecord, Continuation<? super Unit> continuation) {
        // The true flag runs the call as a write in a transaction, and the Callable opens its own
        // transaction as well. If insert throws, setTransactionSuccessful is skipped and nothing
        // is committed. The return value follows the coroutine convention: it is either the result
        // or the suspension marker.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                MessageDao3.this.database.beginTransaction();
                try {
                    MessageDao3.this.insertAdapter.insert(messageRecord);
                    MessageDao3.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // endTransaction in finally closes the transaction on every path; without the
                    // success mark it rolls the insert back.
                    MessageDao3.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object loadHistory(String userUid, String sid, Continuation<? super List<MessageRecord>> continuation) {
        // Acquires a pooled query with two placeholders; it must be released after use, which the
        // finally block below does.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM msgTable WHERE sid=? AND (user_uid=? OR user_uid='') ORDER BY createTime ASC", 2);
        // The second argument fills the sid placeholder, the first the user_uid one
        query.bindString(1, sid);
        query.bindString(2, userUid);
        // Runs as a read outside a transaction. The cancellation signal lets cancelling the
        // coroutine abort the running query.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<List<MessageRecord>>() {
            @Override
            public List<MessageRecord> call() throws Exception {
                Integer receiveAckState;
                Integer sendAckState;
                boolean needAck;
                String extraJson;
                // The cursor is closed and the pooled query released in finally, so both are freed
                // even when mapping a row throws.
                Cursor cursor = DBUtil.query(MessageDao3.this.database, query, false, null);
                try {
                    // Column indices are looked up by name once, before the loop.
                    // getColumnIndexOrThrow fails when a column is absent rather than reading the
                    // wrong one.
                    int uuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
                    int sidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sid");
                    int isGroupIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isGroup");
                    int sourceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sourceId");
                    int subscriberIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subscriberId");
                    int msgTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgType");
                    int ccIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cc");
                    int optIndex = CursorUtil.getColumnIndexOrThrow(cursor, "opt");
                    int msgStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgStatus");
                    int messageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message");
                    int atIndex = CursorUtil.getColumnIndexOrThrow(cursor, "at");
                    int needAckIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needAck");
                    int receiveAckStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "receiveAckState");
                    int sendAckStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sendAckState");
                    int msgSourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msgSource");
                    int createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createTime");
                    int refIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ref");
                    int extraIndex = CursorUtil.getColumnIndexOrThrow(cursor, "extra");
                    int userUidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_uid");
                    // The list is presized to the row count. When no row matches, an empty list is
                    // returned, never null.
                    ArrayList messages = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String uuid = cursor.getString(uuidIndex);
                        String messageSid = cursor.getString(sidIndex);
                        boolean isGroup = cursor.getInt(isGroupIndex) != 0;
                        String sourceId = cursor.getString(sourceIdIndex);
                        String subscriberId = cursor.getString(subscriberIdIndex);
                        // Nullable integer columns are checked with isNull first because getInt
                        // returns a plain int and cannot signal NULL; a NULL msgType therefore
                        // becomes null, not 0.
                        Integer msgType = cursor.isNull(msgTypeIndex) ? null : Integer.valueOf(cursor.getInt(msgTypeIndex));
                        Integer cc = cursor.isNull(ccIndex) ? null : Integer.valueOf(cursor.getInt(ccIndex));
                        String opt = cursor.isNull(optIndex) ? null : cursor.getString(optIndex);
                        Integer msgStatus = cursor.isNull(msgStatusIndex) ? null : Integer.valueOf(cursor.getInt(msgStatusIndex));
                        String message = cursor.isNull(messageIndex) ? null : cursor.getString(messageIndex);
                        String at = cursor.isNull(atIndex) ? null : cursor.getString(atIndex);
                        boolean needAckValue = cursor.getInt(needAckIndex) != 0;
                        if (cursor.isNull(receiveAckStateIndex)) {
                            receiveAckState = null;
                        } else {
                            receiveAckState = Integer.valueOf(cursor.getInt(receiveAckStateIndex));
                        }
                        if (cursor.isNull(sendAckStateIndex)) {
                            sendAckState = null;
                        } else {
                            sendAckState = Integer.valueOf(cursor.getInt(sendAckStateIndex));
                        }
                        Integer msgSource = cursor.isNull(msgSourceIndex) ? null : Integer.valueOf(cursor.getInt(msgSourceIndex));
                        long createTime = cursor.getLong(createTimeIndex);
                        String ref = cursor.isNull(refIndex) ? null : cursor.getString(refIndex);
                        // A NULL extra column yields a null extra field. Otherwise the stored JSON
                        // text is parsed by the converter when the record is built below.
                        if (cursor.isNull(extraIndex)) {
                            needAck = needAckValue;
                            extraJson = null;
                        } else {
                            needAck = needAckValue;
                            extraJson = cursor.getString(extraIndex);
                        }
                        // Arguments follow the record constructor's order, mirroring the bind
                        // order above. The final user_uid value is read without a null check.
                        messages.add(new MessageRecord(uuid, messageSid, isGroup, sourceId, subscriberId, msgType, cc, opt, msgStatus, message, at, needAck, receiveAckState, sendAckState, msgSource, createTime, ref, extraJson == null ? null : MessageDao3.this.converters.toJsonObject(extraJson), cursor.getString(userUidIndex)));
                    }
                    return messages;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }
}

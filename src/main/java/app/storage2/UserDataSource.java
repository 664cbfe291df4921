/*
 * Suspending operations to find a user record by uid and to save one.
 */
package app.storage2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import im.model.UserRecord;

public interface UserDataSource {
    Object findByUid(String uid, Continuation<? super UserRecord> continuation);

    Object save(UserRecord userRecord, Continuation<? super Unit> continuation);
}

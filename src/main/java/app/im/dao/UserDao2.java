/*
 * Declares user reads and writes and server calls, each taking a Continuation last and returning
 * Object. observeUser is the one method that uses a Function1 callback instead.
 */
package app.im.dao;

import com.garbetra.imcore.di.providers.http.data.response.PushServerData;
import com.garbetra.imcore.di.providers.http.data.response.STSTokenData;
import com.garbetra.imcore.di.providers.http.data.response.UserInfoResp;
import com.garbetra.imcore.di.providers.iocal.entity.UserEntity;

import org.json.JSONObject;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public interface UserDao2 {

    abstract Object insertUser(UserEntity user, Continuation<? super Unit> continuation);


    abstract Object updateUserAvatar(String spaceId, String uid, Continuation<? super UserInfoResp> continuation);

    abstract Object queryUserById(String uid, Continuation<? super UserEntity> continuation);

    /**
     * Takes uid, yet its Continuation is typed for STSTokenData rather than Unit.
     */
    abstract Object deleteUserById(String uid, Continuation<? super STSTokenData> continuation);

    /**
     * Takes nothing but the Continuation, which receives a raw JSONObject.
     */
    abstract Object checkIncomingCall(Continuation<? super JSONObject> continuation);

    /**
     * Does not suspend: fetches the user's push servers and hands them to the action.
     */
    abstract void observeUser(String uid, Function1<? super List<PushServerData>, Unit> action);
}

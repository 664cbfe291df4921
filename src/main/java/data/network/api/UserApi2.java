package data.network.api;

import com.ixlevel.whochat.data.network.dto.UserHeadImageParam;

import kotlin.coroutines.Continuation;

public interface UserApi2 {
    Object getUserInfo(String userId, Continuation continuation);

    /**
     * The profile update travels as a single String, data, and is not type-checked here.
     */
    Object updateUserProfile(String userId, String data, Continuation continuation);

    Object uploadUserHeadImage(UserHeadImageParam userHeadImageParam, Continuation continuation);
}

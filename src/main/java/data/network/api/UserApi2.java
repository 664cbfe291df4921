package data.network.api;

import com.ixlevel.whochat.data.network.dto.UserHeadImageParam;

import async.Completion;

public interface UserApi2 {
    Object getUserInfo(String userId, Completion continuation);

    /**
     * The profile update travels as a single String, data, and is not type-checked here.
     */
    Object updateUserProfile(String userId, String data, Completion continuation);

    Object uploadUserHeadImage(UserHeadImageParam userHeadImageParam, Completion continuation);
}

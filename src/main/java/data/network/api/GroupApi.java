package data.network.api;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface GroupApi {
    /**
     * groupId comes before userId here, but quitGroup puts userId first; both are Strings, so the
     * compiler will not catch a swap.
     */
    Object getGroupInfo(String groupId, String userId, Continuation continuation);

    Object quitGroup(String userId, String groupId, Continuation continuation);

    Object updateGroupMembers(String userId, String groupId, boolean isAdd, List members, Continuation continuation);
}

package data.network.api;

import java.util.List;

import async.Completion;

public interface GroupApi {
    /**
     * groupId comes before userId here, but quitGroup puts userId first; both are Strings, so the
     * compiler will not catch a swap.
     */
    Object getGroupInfo(String groupId, String userId, Completion continuation);

    Object quitGroup(String userId, String groupId, Completion continuation);

    Object updateGroupMembers(String userId, String groupId, boolean isAdd, List members, Completion continuation);
}

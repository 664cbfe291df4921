package data.network.api;

import async.Completion;

public interface ContactApi {
    Object acceptFriendRequest(String id, Completion continuation);

    Object deleteContact(String id, Completion continuation);

    Object getContactDetail(String id, Completion continuation);

    /**
     * page is an int here and in searchContacts; the single-id methods take one String id.
     */
    Object getContactList(String userId, String type, int page, Completion continuation);

    Object getFriendRequests(String id, Completion continuation);

    Object rejectFriendRequest(String id, Completion continuation);

    Object searchContacts(String userId, String keyword, int page, Completion continuation);

    Object setContactAlias(String id, String alias, Completion continuation);

    Object updateContactRemark(String id, String remark, Completion continuation);
}

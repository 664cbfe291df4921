package data.network.api;

import kotlin.coroutines.Continuation;

public interface ContactApi {
    Object acceptFriendRequest(String id, Continuation continuation);

    Object deleteContact(String id, Continuation continuation);

    Object getContactDetail(String id, Continuation continuation);

    /**
     * page is an int here and in searchContacts; the single-id methods take one String id.
     */
    Object getContactList(String userId, String type, int page, Continuation continuation);

    Object getFriendRequests(String id, Continuation continuation);

    Object rejectFriendRequest(String id, Continuation continuation);

    Object searchContacts(String userId, String keyword, int page, Continuation continuation);

    Object setContactAlias(String id, String alias, Continuation continuation);

    Object updateContactRemark(String id, String remark, Continuation continuation);
}

package data.network.api;

import kotlin.coroutines.Continuation;

public interface ExternalContactApi2 {
    /**
     * Both ids are Strings, so a swapped userId and contactId still compiles.
     */
    Object bindExternalContact(String userId, String contactId, Continuation continuation);

    Object deleteExternalContact(String userId, String contactId, Continuation continuation);

    Object getExternalContactInviteList(String userId, Continuation continuation);

    Object getExternalContactList(String userId, Continuation continuation);

    /**
     * offset is a String, not an int, unlike ContactApi paging.
     */
    Object searchExternalContact(String userId, String type, String keyword, String offset, Continuation continuation);

    Object updateExternalContactRemark(String userId, String contactId, String remark, Continuation continuation);
}

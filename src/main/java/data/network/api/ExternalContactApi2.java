package data.network.api;

import async.Completion;

public interface ExternalContactApi2 {
    /**
     * Both ids are Strings, so a swapped userId and contactId still compiles.
     */
    Object bindExternalContact(String userId, String contactId, Completion continuation);

    Object deleteExternalContact(String userId, String contactId, Completion continuation);

    Object getExternalContactInviteList(String userId, Completion continuation);

    Object getExternalContactList(String userId, Completion continuation);

    /**
     * offset is a String, not an int, unlike ContactApi paging.
     */
    Object searchExternalContact(String userId, String type, String keyword, String offset, Completion continuation);

    Object updateExternalContactRemark(String userId, String contactId, String remark, Completion continuation);
}

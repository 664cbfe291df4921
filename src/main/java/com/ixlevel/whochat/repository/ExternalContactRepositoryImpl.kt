package com.ixlevel.whochat.repository

import com.ixlevel.whochat.data.network.dto.AddExternalContactParam
import com.ixlevel.whochat.data.network.dto.AgreeExternalContactParam
import com.ixlevel.whochat.data.network.dto.DelExternalContactParam
import com.ixlevel.whochat.network.http.api.ExternalContactApi
import com.ixlevel.whochat.network.http.handler.apiHanlder
import data.network.api.ExternalContactApi2

/**
 * Every method forwards to ExternalContactApi through apiHanlder; no argument is checked or
 * changed on the way.
 */
class ExternalContactRepositoryImpl(val api: ExternalContactApi) : ExternalContactApi2 {

    /**
     * contactId is the first argument and userId travels inside the body, so swapping the two
     * sends a different request.
     */
    override suspend fun bindExternalContact(userId: String, contactId: String) = apiHanlder {
        api.agreeExternalContactRequest(contactId, AgreeExternalContactParam(userId))
    }

    override suspend fun deleteExternalContact(userId: String, contactId: String, remark: String) = apiHanlder {
        api.deleteExternalContact(contactId, DelExternalContactParam(userId, remark))
    }

    override suspend fun addExternalContact(userId: String, contactId: String) = apiHanlder {
        api.addExternalContact(contactId, AddExternalContactParam(userId, contactId))
    }

    override suspend fun getExternalContactInviteList(userId: String) = apiHanlder {
        api.getExternalContactInviteList(userId)
    }

    override suspend fun getExternalContactList(userId: String) = apiHanlder {
        api.getExternalContactList(userId)
    }

    /**
     * All four search terms are non-null, so callers must supply a value for each, even for
     * filters they do not use.
     */
    override suspend fun searchExternalContact(userId: String, keyword: String, phone: String, title: String) = apiHanlder {
        api.searchExternalContact(userId, keyword, phone, title)
    }
}

/*
 * Forwards external-contact operations for a space to ExternalContactApi, wrapping each call in
 * apiHanlder and returning its result. Every method except search passes spaceId as the separate
 * first argument, with any user or contact ids packed into a request object, while the list and
 * invite queries take only the spaceId.
 */
package com.ixlevel.whochat.repository

import com.ixlevel.whochat.data.network.dto.AddExternalContactParam
import com.ixlevel.whochat.data.network.dto.AgreeExternalContactParam
import com.ixlevel.whochat.data.network.dto.DelExternalContactParam
import com.ixlevel.whochat.network.http.api.ExternalContactApi
import com.ixlevel.whochat.network.http.handler.apiHanlder
import data.network.api.ExternalContactApi2

class ExternalContactRepositoryImpl(val api: ExternalContactApi) : ExternalContactApi2 {

    /**
     * spaceId is the first argument and userId travels inside the body, so swapping the two
     * sends a different request.
     */
    override suspend fun bindExternalContact(userId: String, spaceId: String) = apiHanlder {
        api.agreeExternalContactRequest(spaceId, AgreeExternalContactParam(userId))
    }

    /**
     * contactSpaceId travels in the body next to userId, while spaceId stays the separate first
     * argument.
     */
    override suspend fun deleteExternalContact(userId: String, spaceId: String, contactSpaceId: String) = apiHanlder {
        api.deleteExternalContact(spaceId, DelExternalContactParam(userId, contactSpaceId))
    }

    /**
     * spaceId is sent twice: as the first argument and again inside AddExternalContactParam
     * alongside userId.
     */
    override suspend fun addExternalContact(userId: String, spaceId: String) = apiHanlder {
        api.addExternalContact(spaceId, AddExternalContactParam(userId, spaceId))
    }

    override suspend fun getExternalContactInviteList(spaceId: String) = apiHanlder {
        api.getExternalContactInviteList(spaceId)
    }

    override suspend fun getExternalContactList(spaceId: String) = apiHanlder {
        api.getExternalContactList(spaceId)
    }

    /**
     * Unlike the other methods, spaceId comes second here, after hid, and all four values are
     * forwarded as given.
     */
    override suspend fun searchExternalContact(hid: String, spaceId: String, phone: String, email: String) = apiHanlder {
        api.searchExternalContact(hid, spaceId, phone, email)
    }
}

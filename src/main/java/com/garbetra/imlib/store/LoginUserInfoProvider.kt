/*
 * Reads the logged-in user's session and profile values from the default MMKV store, opened in
 * multi-process mode so that keys written by other processes are visible here. Each property
 * decodes its key on every access instead of caching it, so a read after logout or re-login
 * returns whatever is stored now. Identifier strings fall back to an empty string when absent,
 * while profile fields return null.
 */
package com.garbetra.imlib.store

import com.garbetra.imlib.di.providers.moshi
import com.garbetra.imlib.model.user.PushServerData
import com.squareup.moshi.Types
import com.tencent.mmkv.MMKV

import java.io.IOException

object LoginUserInfoProvider {
    private val mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)

    val uid: String
        get() {
            return mmkv.decodeString("uid") ?: ""
        }


    val spaceId: String
        get() {
          return    mmkv.decodeString("spaceId") ?: ""
        }


    val name: String?
        get()  {
            return mmkv.decodeString("USER_NAME")
        }


    val avatarOssBucketName: String?
        get() {
            return mmkv.decodeString("USER_AvatarOssBucketName")
        }


    val avatarOssObjectKey: String?
        get()  {
            return mmkv.decodeString("USER_AvatarOssObjectKey")
        }

    /**
     * Stored as a JSON array string under PUSH_SERVER_LIST; a missing or empty value gives an
     * empty list without invoking Moshi, and malformed JSON surfaces as an IOException from the
     * adapter.
     */
    val pushList: List<PushServerData>
        @Throws(IOException::class)
        get() {
            val pushServerDatas = mmkv.decodeString("PUSH_SERVER_LIST")
            if (pushServerDatas.isNullOrEmpty()) return emptyList()
            val pushServerDataList = moshi().adapter<List<PushServerData>>(
                Types.newParameterizedType(
                    List::class.java,
                    PushServerData::class.java
                )
            ).fromJson(pushServerDatas)
            return pushServerDataList ?: emptyList()
        }
    val rid: Long
        get() {
         // MMKV returns 0 when the key is absent.
         return   mmkv.decodeLong("rid")
        }

    val hid: String
        get() {
           return  mmkv.decodeString("hid") ?: ""
        }

    val iKey: String
        get()  {
          return   mmkv.decodeString("ikey") ?: ""
        }

    val token: String
        get() {
            return  mmkv.decodeString("token") ?: ""
        }


    val email: String?
        get() {
            return mmkv.decodeString("USER_EMAIL")
        }

    val phone: String?
        get() {
            return mmkv.decodeString("USER_PHONE")
        }

    fun isStudent():Boolean{
        return mmkv.decodeBool("isStudent",false)
    }


}

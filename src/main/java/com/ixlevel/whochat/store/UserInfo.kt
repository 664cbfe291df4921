/*
 * Keeps the signed-in user's session and profile in a multi-process MMKV store, and every property
 * reads or writes that store directly instead of holding a field. saveLoginData writes the sign-in
 * fields and the login time, runs the caller's block, then tells IMCenter about the login.
 * clearLoginData removes those fields, wipes the store and tells IMCenter about the logout.
 * isLoggedIn judges the session from the stored token and login time, and other code reaches the
 * shared object through instance.
 */
package com.ixlevel.whochat.store

import android.text.TextUtils
import app.im.dao.UserDao2
import com.ixlevel.whochat.data.network.dto.PushServerData
import com.ixlevel.whochat.data.network.dto.SignInData
import com.ixlevel.whochat.data.network.response.ContactMemberData
import com.ixlevel.whochat.imkit.IMCenter
import com.garbetra.imlib.di.providers.moshi
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withTimeout
import org.koin.java.KoinJavaComponent
import com.squareup.moshi.Types
import com.garbetra.imcore.di.providers.http.data.response.UserInfoResp

/**
 * 存放用户信息，登录成功后添加到内存，退出登录后移除
 *
 */
class UserInfo {
    val mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)
    private val userApi: UserDao2 by KoinJavaComponent.inject(UserDao2::class.java)

    companion object {
        // One shared object is created on first use under a lock, and uid below is a shortcut to
        // its value.
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            UserInfo()
        }

        val uid: String
            get() = instance.uid
    }

    val token: String
        get() = mmkv.decodeString("token") ?: ""
    val uid: String
        get() = mmkv.decodeString("uid") ?: ""

    val rid: Long
        get() = mmkv.decodeLong("rid")
    val ikey: String
        get() = mmkv.decodeString("ikey") ?: ""

    val hid: String
        get() = mmkv.decodeString("hid") ?: ""

    val spaceId: String
        get() = mmkv.decodeString("spaceId") ?: ""

    //公开密钥
    fun setPub(pub: String) {
        mmkv.encode("pub", pub)
    }

    /**
     * 清除登录缓存数据
     */
    fun clearLoginData() {
        mmkv.removeValueForKey("uid")
        mmkv.removeValueForKey("rid")
        mmkv.removeValueForKey("ikey")
        mmkv.removeValueForKey("token")
        mmkv.removeValueForKey("hid")
        mmkv.removeValueForKey("auth_time")
        mmkv.removeValueForKey("spaceId")
        mmkv.removeValueForKey("USER_NAME")
        mmkv.removeValueForKey("USER_PHONE")
        mmkv.removeValueForKey("USER_EMAIL")
        mmkv.removeValueForKey("isStudent")
        mmkv.removeValueForKey("roles")
        clearPushServerList()
        clearPub()
        // Runs after the single removals and erases every key in this store, including the avatar
        // and push server entries, before IMCenter handles the logout.
        mmkv.clearAll()
        IMCenter.getInstance().handleLogout()
    }


    /**
     * 清除公开密钥缓存
     */
    fun clearPub() {
        mmkv.removeValueForKey("pub")
    }


    /**
     * 是否无效用户空间
     */
    fun isSpaceInvalid(): Boolean {
        // A missing spaceId reads as empty, so both a missing value and the literal "0" count as
        // invalid.
        return spaceId.isEmpty() || spaceId == "0"
    }

    /**
     * 用户是否已经登录
     */
    fun isLoggedIn(): Boolean {
        val token = mmkv.getString("token", "")
        val authTime = mmkv.getLong("auth_time", 0)
        //token 是否过期 10天为有效期
        return System.currentTimeMillis() - authTime < (1000 * 60 * 60 * 24 * 10)
                && !TextUtils.isEmpty(token)
    }

    suspend fun saveLoginData(item: SignInData, block: (suspend () -> Unit)) {
        mmkv.encode("uid", item.uid)
        // A missing rid is stored as 0L.
        mmkv.encode("rid", item.rid ?: 0L)
        mmkv.encode("ikey", item.ikey)
        mmkv.encode("token", item.token)
        mmkv.encode("hid", item.hid)
        // This is the login time that isLoggedIn measures the ten-day window from.
        mmkv.encode("auth_time", System.currentTimeMillis())
        mmkv.encode("spaceId", item.spaceId)
        userPhone = item.phone
        email = item.email
        userName = item.name
        setPub(item.pub ?: "")
        // The caller's block runs after all fields are stored and before IMCenter.handleLogin, so
        // it can read the new session.
        block()
        IMCenter.getInstance().handleLogin()
    }

    var userPhone: String?
        get() = mmkv.decodeString("USER_PHONE")
        set(value) {
            mmkv.encode("USER_PHONE", value)
        }
    var userName: String?
        get() = mmkv.decodeString("USER_NAME")
        set(value) {
            mmkv.encode("USER_NAME", value)
        }
    var avatarOssObjectKey: String?
        get() = mmkv.decodeString("USER_AvatarOssObjectKey")
        set(value) {
            mmkv.encode("USER_AvatarOssObjectKey", value)
        }
    var avatarOssBucketName: String?
        get() = mmkv.decodeString("USER_AvatarOssBucketName")
        set(value) {
            mmkv.encode("USER_AvatarOssBucketName", value)
        }

    var email: String?
        get() = mmkv.decodeString("USER_EMAIL")
        set(value) {
            mmkv.encode("USER_EMAIL", value)
        }

    fun saveContactMember(data: ContactMemberData) {
        userName = data.name
        email = data.email
        userPhone = data.phone
        avatarOssBucketName = data.bucketName
        avatarOssObjectKey = data.fileName
    }

    fun setUserInfo(data: com.garbetra.base.model.UserInfo?) {
        // A null argument leaves the stored student flag and roles untouched.
        data?.let {
            this.setStudent(it.isStudent)
            this.setRoles(it.roles)
        }
    }

    fun setStudent(student: Boolean?) {
        mmkv.encode("isStudent", student ?: false)
    }

    fun setRoles(roleIds: List<*>?) {
        // Role ids are joined with commas, so [3, 7] becomes "3,7", and a null list is stored as
        // an empty string.
        val ids = roleIds?.joinToString(separator = ",") ?: ""
        mmkv.encode("roles", ids)
    }

    val isStudent: Boolean
        get() = mmkv.decodeBool("isStudent", false)

    suspend fun getCurUserInfo(): UserInfoResp? {
        var result: UserInfoResp? = null
        // Polls the server every 500 ms until it returns a non-null result. If none comes within
        // 10,000 ms, withTimeout throws a TimeoutCancellationException instead of returning null.
        withTimeout(1000 * 10) {
            while (result == null) {
                result = userApi.updateUserAvatar(spaceId, uid)
                delay(500)
            }
        }
        return result
    }

    /**
     * 保存推送服务器列表
     */
    fun setPushServerList(pushList: List<PushServerData>) {
        // The list is stored as one JSON string that Moshi produces for a List of PushServerData.
        val type = Types.newParameterizedType(MutableList::class.java, PushServerData::class.java)
        val jsonAdapter = moshi().adapter<List<PushServerData>>(type)
        val json = jsonAdapter.toJson(pushList)
        mmkv.encode("PUSH_SERVER_LIST", json)
    }

    /**
     * 清除推送服务器列表缓存
     */
    fun clearPushServerList() {
        mmkv.removeValueForKey("PUSH_SERVER_LIST")
    }

    private val mutex = Mutex()

}

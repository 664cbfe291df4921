/*
 * Refreshes a user's stored info and notifies the listener with the uid. When fields are given, it
 * writes and notifies only if at least one of them differs from the locally loaded user.
 */
package com.garbetra.imcore.di.providers.handler

import com.garbetra.imcore.di.providers.user.UserInfoManager
import com.garbetra.imcore.listeners.ImChangeListener
import app.util.LogUtils

class UserNotifyHandler(
    private val userInfoManager: UserInfoManager,
    private val imStateChangeListener: ImChangeListener,
) {
    suspend fun updateUserInfo(
        uid: String,
        name: String? = null,
        avatarBucketName: String? = null,
        avatarObjectKey: String? = null
    ) {
        if (name != null || avatarBucketName != null || avatarObjectKey != null) {
            var changed = false
            val userInfoAsync = userInfoManager.getUserInfoAsync(uid)
            // The first differing field sets changed and returns from run, so later checks are
            // skipped. If no user is found, any non-null name, or any given avatar part, counts as
            // a change.
            run {
                if (name != null) {
                    LogUtils.debug("updateUserInfo: 用户名称修改事件")
                    if (userInfoAsync?.name != name) {
                        changed = true
                        return@run
                    }
                    LogUtils.debug("updateUserInfo: 本地库中名称与要修改的名称一致，不处理")
                }
                if (avatarBucketName != null || avatarObjectKey != null) {
                    LogUtils.debug("updateUserInfo: 用户头像修改事件")
                    if (!(userInfoAsync?.avatarBucketName == avatarBucketName && userInfoAsync?.avatarObjectKey == avatarObjectKey)) {
                        changed = true
                        return@run
                    }
                    LogUtils.debug("updateUserInfo: 本地库中头像与要修改的名称一致，不处理")
                }
            }
            // If every given value matches the local copy, it returns without updating or
            // notifying.
            if (!changed) return
            userInfoManager.updateUser(uid, name, avatarBucketName, avatarObjectKey)
        } else {
            // With no fields given, it refreshes by uid and always notifies.
            userInfoManager.updateUser(uid)
        }
        LogUtils.debug("updateUserInfo: 发送用户信息更新事件")
        imStateChangeListener.onUserUpdate(uid)
    }
}

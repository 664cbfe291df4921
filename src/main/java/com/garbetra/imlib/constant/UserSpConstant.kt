/*
 * Key strings under which user auth tokens and ids, the push server list and profile fields are
 * saved and looked up; changing a value orphans data stored under the old key.
 */
package com.garbetra.imlib.constant

object UserSpConstant {
    const val AUTH_TIME = "auth_time"
    const val AUTH_TOKEN = "token"
    const val AUTH_RID = "rid"
    const val AUTH_HID = "hid"
    const val AUTH_UID = "uid"
    const val AUTH_IKEY="ikey"
    const val AUTH_SPACE_ID = "spaceId"
    const val PUSH_SERVER_LIST="PUSH_SERVER_LIST"
    const val USER_PHONE="USER_PHONE"
    const val USER_EMAIL="USER_EMAIL"
    const val USER_NAME="USER_NAME"
    const val USER_AvatarOssBucketName="USER_AvatarOssBucketName"
    const val USER_AvatarOssObjectKey="USER_AvatarOssObjectKey"
    const val USER_IS_STUDENT="isStudent"
}

/*
 * Carries the bucket name, object key and display name the OSS image fetcher needs, and is
 * Parcelable so it can travel in a Bundle or Intent. The secondary constructors map a user or
 * contact record onto it, with every field null when the record is null.
 */
package com.ixlevel.whochat.utils.coil

import android.os.Parcelable
import com.garbetra.base.model.UserInfo
import com.garbetra.imcore.di.providers.http.data.response.ContactMemberData
import kotlinx.parcelize.Parcelize

@Parcelize
data class AliyunOssModel(
    val bucketName: String?,
    val objectKey: String?,
    val shownName: String?
):Parcelable{
    constructor(userInfo: UserInfo?) : this(
        userInfo?.avatarBucketName,
        userInfo?.avatarObjectKey,
        userInfo?.showName,
    )

    constructor(userInfo: ContactMemberData?) : this(
        userInfo?.bucketName,
        userInfo?.fileName,
        userInfo?.showName,
    )
}

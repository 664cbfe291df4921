package com.ixlevel.whochat.utils.coil

import android.widget.ImageView
import b0.g_2
import coil.request.CachePolicy
import com.garbetra.base.model.UserInfo
import com.garbetra.imcore.di.providers.http.data.response.ContactMemberData
import com.ixlevel.whochat.ui.view.drawable.DefaultNameDrawable
import e0.b_2
import r.a_2

object CoilEngin {

    /**
     * Custom cache keys are set only when both bucketName and objectKey are non-empty. Otherwise
     * the request keeps the loader's default keys.
     */
    fun ImageView.loadAliyunOss(bucketName: String?,objectKey:String?, builder: g_2.a_2.() -> Unit = {}){
        val aliyunOssModel = AliyunOssModel(bucketName,objectKey, null)
        val imageLoader = a_2.a(context)
        val requestBuilder = g_2.a_2(context).f(aliyunOssModel).A(this)
            .e(true)
        if (objectKey.isNullOrEmpty().not() && bucketName.isNullOrEmpty().not()){
            // The key is objectKey, then "-", then bucketName: key "a.png" in bucket "img" gives
            // "a.png-img". Every load method builds it the same way, so one object shares its
            // cache entries across all of them.
            val cacheKey = objectKey + "-" + bucketName
            requestBuilder.n(CachePolicy.ENABLED)
                .m(cacheKey)
                .i(CachePolicy.ENABLED)
                .h(cacheKey)
        }
        // The caller's builder runs last, so it can override the cache keys set above.
        requestBuilder.builder()

        imageLoader.e(requestBuilder.c())
    }

    fun ImageView.loadAliyunOss(aliyunOssModel: AliyunOssModel, builder: g_2.a_2.() -> Unit = {}){
        val imageLoader = a_2.a(context)
        val requestBuilder = g_2.a_2(context).f(aliyunOssModel).A(this)
            .e(true)
        if (aliyunOssModel.objectKey.isNullOrEmpty().not() && aliyunOssModel.bucketName.isNullOrEmpty().not()){
            val cacheKey = aliyunOssModel.objectKey + "-" + aliyunOssModel.bucketName
            requestBuilder.n(CachePolicy.ENABLED)
                .m(cacheKey)
                .i(CachePolicy.ENABLED)
                .h(cacheKey)
        }
        requestBuilder.builder()
        imageLoader.e(requestBuilder.c())
    }

    fun ImageView.loadAvatar(userInfo: UserInfo?) {
        val aliyunOssModel = AliyunOssModel(userInfo)
        val imageLoader = a_2.a(context)
        val requestBuilder = g_2.a_2(context).f(aliyunOssModel).A(this)
            .e(true)
        // The null-safe calls keep the template below from ever writing "null", because both
        // values are already checked non-empty.
        if (userInfo?.avatarObjectKey.isNullOrEmpty().not() && userInfo?.avatarBucketName.isNullOrEmpty().not()){
            val cacheKey = "${userInfo?.avatarObjectKey}-${userInfo?.avatarBucketName}"
            requestBuilder.n(CachePolicy.ENABLED)
                .m(cacheKey)
                .i(CachePolicy.ENABLED)
                .h(cacheKey)
        }
        // loadAvatar accepts no caller builder. The DefaultNameDrawable uses showName, or an empty
        // name when showName is null.
        requestBuilder.D(b_2())
            .k(DefaultNameDrawable(userInfo?.showName ?: ""))
        imageLoader.e(requestBuilder.c())
    }

    fun ImageView.loadContactAvatar(contactMemberData: ContactMemberData?) {
        val aliyunOssModel = AliyunOssModel(contactMemberData)
        val imageLoader = a_2.a(context)
        val requestBuilder = g_2.a_2(context).f(aliyunOssModel).A(this)
            .e(true)
        if (contactMemberData?.fileName.isNullOrEmpty().not() && contactMemberData?.bucketName.isNullOrEmpty().not()){
            val cacheKey = "${contactMemberData?.fileName}-${contactMemberData?.bucketName}"
            requestBuilder.n(CachePolicy.ENABLED)
                .m(cacheKey)
                .i(CachePolicy.ENABLED)
                .h(cacheKey)
        }
        // Same setup as loadAvatar, but the name comes from the contact's showName.
        requestBuilder.D(b_2())
            .k(DefaultNameDrawable(contactMemberData?.showName ?: ""))
        imageLoader.e(requestBuilder.c())
    }

}

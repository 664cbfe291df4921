/*
 * Kotlin extension functions that queue Coil requests putting OSS-hosted images, or name
 * placeholders, into an ImageView. Each one builds an AliyunOssModel, so the request runs through
 * the AliyunOssFetcher registered by Coil.init. When both object key and bucket name exist, it
 * also sets explicit memory and disk cache keys. The avatar variants additionally crop to a circle
 * and fall back to a name drawable on error.
 */
package com.ixlevel.whochat.utils.coil

import coil.imageLoader
import coil.request.ImageRequest
import android.widget.ImageView
import coil.request.CachePolicy
import com.garbetra.base.model.UserInfo
import com.garbetra.imcore.di.providers.http.data.response.ContactMemberData
import com.ixlevel.whochat.ui.view.drawable.DefaultNameDrawable
import coil.transform.CircleCropTransformation

object CoilEngin {

    /**
     * No shown name is passed, so a missing bucket name or object key leaves nothing for the name
     * drawable path.
     */
    fun ImageView.loadAliyunOss(bucketName: String?,objectKey:String?, builder: ImageRequest.Builder.() -> Unit = {}){
        val aliyunOssModel = AliyunOssModel(bucketName,objectKey, null)
        val imageLoader = context.imageLoader
        val requestBuilder = ImageRequest.Builder(context).data(aliyunOssModel).target(this)
            .crossfade(true)
        if (objectKey.isNullOrEmpty().not() && bucketName.isNullOrEmpty().not()){
            // The object key comes first, then the bucket: object "a/1.png" in bucket "avatars"
            // gives "a/1.png-avatars". Memory and disk cache share this key, so the URL returned
            // by OSS does not decide the key.
            val cacheKey = objectKey + "-" + bucketName
            requestBuilder.memoryCachePolicy(CachePolicy.ENABLED)
                .memoryCacheKey(cacheKey)
                .diskCachePolicy(CachePolicy.ENABLED)
                .diskCacheKey(cacheKey)
        }
        // Applied last, so caller settings override the defaults set above.
        requestBuilder.builder()

        imageLoader.enqueue(requestBuilder.build())
    }

    fun ImageView.loadAliyunOss(aliyunOssModel: AliyunOssModel, builder: ImageRequest.Builder.() -> Unit = {}){
        val imageLoader = context.imageLoader
        val requestBuilder = ImageRequest.Builder(context).data(aliyunOssModel).target(this)
            .crossfade(true)
        // Without both parts, no explicit key is set and Coil keys memory by the model's toString
        // through the registered Keyer.
        if (aliyunOssModel.objectKey.isNullOrEmpty().not() && aliyunOssModel.bucketName.isNullOrEmpty().not()){
            val cacheKey = aliyunOssModel.objectKey + "-" + aliyunOssModel.bucketName
            requestBuilder.memoryCachePolicy(CachePolicy.ENABLED)
                .memoryCacheKey(cacheKey)
                .diskCachePolicy(CachePolicy.ENABLED)
                .diskCacheKey(cacheKey)
        }
        requestBuilder.builder()
        imageLoader.enqueue(requestBuilder.build())
    }

    fun ImageView.loadAvatar(userInfo: UserInfo?) {
        val aliyunOssModel = AliyunOssModel(userInfo)
        val imageLoader = context.imageLoader
        val requestBuilder = ImageRequest.Builder(context).data(aliyunOssModel).target(this)
            .crossfade(true)
        if (userInfo?.avatarObjectKey.isNullOrEmpty().not() && userInfo?.avatarBucketName.isNullOrEmpty().not()){
            val cacheKey = "${userInfo?.avatarObjectKey}-${userInfo?.avatarBucketName}"
            requestBuilder.memoryCachePolicy(CachePolicy.ENABLED)
                .memoryCacheKey(cacheKey)
                .diskCachePolicy(CachePolicy.ENABLED)
                .diskCacheKey(cacheKey)
        }
        requestBuilder.transformations(CircleCropTransformation())
            .error(DefaultNameDrawable(userInfo?.showName ?: ""))
        imageLoader.enqueue(requestBuilder.build())
    }

    fun ImageView.loadContactAvatar(contactMemberData: ContactMemberData?) {
        val aliyunOssModel = AliyunOssModel(contactMemberData)
        val imageLoader = context.imageLoader
        val requestBuilder = ImageRequest.Builder(context).data(aliyunOssModel).target(this)
            .crossfade(true)
        // Contacts store the object key as fileName, matching the AliyunOssModel contact
        // constructor.
        if (contactMemberData?.fileName.isNullOrEmpty().not() && contactMemberData?.bucketName.isNullOrEmpty().not()){
            val cacheKey = "${contactMemberData?.fileName}-${contactMemberData?.bucketName}"
            requestBuilder.memoryCachePolicy(CachePolicy.ENABLED)
                .memoryCacheKey(cacheKey)
                .diskCachePolicy(CachePolicy.ENABLED)
                .diskCacheKey(cacheKey)
        }
        requestBuilder.transformations(CircleCropTransformation())
            .error(DefaultNameDrawable(contactMemberData?.showName ?: ""))
        imageLoader.enqueue(requestBuilder.build())
    }

}

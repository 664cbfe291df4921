/*
 * Lets Coil load an AliyunOssModel by turning it into data another registered fetcher can handle.
 * With both bucket name and object key set, fetch asks the IM core OSS client manager for a URL,
 * parses it into a Uri and hands that to whichever fetcher Coil picks for it. With only a shown
 * name, it hands a NameDrawableWrapper to that type's fetcher instead. The Factory is what Coil
 * calls for each request.
 */
package com.ixlevel.whochat.utils.coil

import android.net.Uri
import android.util.Log
import androidx.core.net.toUri
import coil.request.Options
import coil.ImageLoader
import coil.fetch.FetchResult
import coil.fetch.Fetcher
import com.garbetra.imcore.ImCoreClient
import com.ixlevel.whochat.ui.view.drawable.NameDrawableWrapper

class AliyunOssFetcher(
    private val data: AliyunOssModel,
    private val options: Options,
    private val imageLoader: ImageLoader,
) : Fetcher {

    override suspend fun fetch(): FetchResult? {
        Log.d(TAG, "fetch - data:${data}.")
        val url =
            if (!data.objectKey.isNullOrEmpty() && !data.bucketName.isNullOrEmpty()) {
                val mImCoreAlp = ImCoreClient.instance
                val fileUrl = mImCoreAlp.getOssClientManager().getUrlSuspend(
                    data.bucketName,
                    data.objectKey
                )
                fileUrl
            } else if (!data.shownName.isNullOrEmpty()) {
                val nameDrawable = NameDrawableWrapper(data.shownName)
                val result = imageLoader.components.newFetcher(
                    nameDrawable, options, imageLoader
                )
                // Delegates to the first fetcher Coil has registered for NameDrawableWrapper, or
                // gives null if none exists.
                return result?.first?.fetch()
            } else {
                return null
            }
        Log.d(TAG, "url:${url}.")
        // A parse failure becomes null instead of an exception, which sends control to the
        // fallback below.
        var newData = runCatching { url.toUri() }.getOrNull()
        if (newData == null || newData.toString().isEmpty()) {
            // Fall back to an http URI made of bucket name and object key
            newData = runCatching {
                Uri.Builder()
                    .scheme("http")
                    .appendPath(data.bucketName)
                    .appendPath(data.objectKey)
                    .build()
            }.getOrNull()
        }
        Log.d(TAG, "newData:${newData}.")
        val result =
            imageLoader.components.newFetcher(
                newData ?: "", options, imageLoader
            )
        return result?.first?.fetch()
    }

    class Factory : Fetcher.Factory<AliyunOssModel> {
        override fun create(data: AliyunOssModel, options: Options, imageLoader: ImageLoader): Fetcher? {
            // Returning null tells Coil this factory cannot handle the data; a model with only a
            // bucket name still passes here and then gets null from fetch.
            if (isAllEmpty(data)) {
                return null
            }
            return AliyunOssFetcher(data, options, imageLoader)
        }

        private fun isAllEmpty(data: AliyunOssModel): Boolean {
            return data.bucketName.isNullOrEmpty() && data.objectKey.isNullOrEmpty() && data.shownName.isNullOrEmpty()
        }

    }

    companion object {
        private const val TAG = "AliyunOssFetcher"
    }
}

/*
 * Builds and installs the app-wide Coil image loader with SVG and animated-image decoders, the OSS
 * fetcher and a cache keyer for AliyunOssModel, plus memory and disk caches. Call init before
 * images are loaded.
 */
package com.ixlevel.whochat.utils.coil

import android.content.Context
import android.os.Build
import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.disk.DiskCache
import coil.key.Keyer
import coil.decode.SvgDecoder
import coil.memory.MemoryCache
import coil.request.CachePolicy

object Coil {

    private var cachedLoader: ImageLoader? = null

    fun init(context: Context) {
        // Passes a factory, so the loader is built the first time Coil's singleton loader is
        // requested, not here.
        coil.Coil.setImageLoader {
            buildImageLoader(context)
        }
    }


    fun Context.getImageLoader(): ImageLoader {
        // Falls back to Coil's singleton, which is the loader installed by init.
        return cachedLoader ?: run {
            coil.Coil.imageLoader(this)
        }
    }


    private fun buildImageLoader(context: Context): ImageLoader {
        val loaderBuilder = ImageLoader.Builder(context)
            .crossfade(true)
        val componentsBuilder = ComponentRegistry.Builder()
        componentsBuilder.add(SvgDecoder.Factory())
        // ImageDecoderDecoder needs the platform ImageDecoder from API 28; older devices decode
        // GIFs with GifDecoder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            componentsBuilder.add(ImageDecoderDecoder.Factory())
        } else {
            componentsBuilder.add(GifDecoder.Factory())
        }
        componentsBuilder.add(AliyunOssFetcher.Factory(), AliyunOssModel::class.java)
        // The key is the data class toString, which covers all three fields, e.g.
        // AliyunOssModel(bucketName=b, objectKey=k, shownName=null), so models differing only in
        // shown name are cached apart.
        componentsBuilder.add(Keyer<AliyunOssModel> { data, _ -> data.toString() }, AliyunOssModel::class.java)
        return loaderBuilder
            .components(componentsBuilder.build())
            .memoryCachePolicy(CachePolicy.ENABLED)
            .memoryCache {
                MemoryCache.Builder(context)
                    .maxSizePercent(0.2)
                    .strongReferencesEnabled(true)
                    .build()
            }
            .diskCachePolicy(CachePolicy.ENABLED)
            .diskCache {
                DiskCache.Builder()
                    .maxSizePercent(0.2)
                    .directory(context.cacheDir.resolve(
                        "coil_cache"
                    ))
                    .build()
            }
            .respectCacheHeaders(false)
            .build()
    }
}

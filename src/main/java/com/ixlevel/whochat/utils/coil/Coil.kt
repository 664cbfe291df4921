package com.ixlevel.whochat.utils.coil

import android.content.Context
import android.os.Build
import coil.a_2
import coil.c_2
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.decode.SvgDecoder
import coil.memory.MemoryCache
import coil.request.CachePolicy

object Coil {

    private var cachedLoader: coil.ImageLoader? = null

    fun init(context: Context) {
        r.a_2.c {
            buildImageLoader(context)
        }
    }


    fun Context.getImageLoader(): coil.ImageLoader {
        return cachedLoader ?: run {
            r.a_2.a(this)
        }
    }


    private fun buildImageLoader(context: Context): coil.ImageLoader {
        val loaderBuilder = c_2.a(context)
            .d()
        val componentsBuilder = a_2.a_3()
        componentsBuilder.a(SvgDecoder.b_2())
        // The platform ImageDecoder exists from API 28. Older devices use GifDecoder for animated
        // images instead.
        if (Build.VERSION.SDK_INT >= 28) {
            componentsBuilder.a(ImageDecoderDecoder.a_2())
        } else {
            componentsBuilder.a(GifDecoder.b_2())
        }
        // Ties AliyunOssModel to AliyunOssFetcher.Factory, which declines models whose three
        // fields are all empty.
        componentsBuilder.b(AliyunOssFetcher.Factory(), AliyunOssModel::class.java)
        componentsBuilder.d(yg.a_2(), AliyunOssModel::class.java)
        return loaderBuilder
            .c(componentsBuilder.e())
            .g(CachePolicy.ENABLED)
            .f {
                MemoryCache.a_2(context)
                    .b(0.2)
                    .c(true)
                    .a()
            }
            .e(CachePolicy.ENABLED)
            .d {
                // The disk cache sits under cacheDir, which the system may clear when storage runs
                // low.
                coil.disk.a_2.a_3()
                    .d(0.2)
                    .b(context.cacheDir.resolve(
                        "coil_cache"
                    ))
                    .a()
            }
            .h(false)
            .b()
    }
}

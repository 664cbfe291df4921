package com.garbetra.base.widget.coil

import android.content.Context
import android.os.Build
import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.decode.SvgDecoder

private var _imageLoader: ImageLoader? = null

@Suppress("OPT_IN_USAGE")
val Context.getOcegImageLoader: ImageLoader
    get() {
        return _imageLoader ?: kotlin.run {
            ImageLoader.Builder(this).apply {
                componentRegistry(ComponentRegistry.Builder().apply {
                    // The SVG decoder is built with the caller's context.
                    add(SvgDecoder(this@getOcegImageLoader))
                    // ImageDecoder exists only from API 28 (P). Older devices use GifDecoder for
                    // animated GIFs.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        add(ImageDecoderDecoder())
                    } else {
                        add(GifDecoder())
                    }
                }.build())
            }.build()
        }
    }

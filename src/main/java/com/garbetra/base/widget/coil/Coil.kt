/*
 * Builds a Coil ImageLoader that decodes SVG and animated images, using the ImageDecoder-based
 * decoder on API 28+ and the GIF decoder below that.
 */
package com.garbetra.base.widget.coil

import android.content.Context
import android.os.Build
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.decode.SvgDecoder

private var _imageLoader: ImageLoader? = null

@Suppress("OPT_IN_USAGE")
val Context.getOcegImageLoader: ImageLoader
    get() {
        // Returns _imageLoader when it is set; otherwise a new loader is built from this Context.
        return _imageLoader ?: kotlin.run {
            ImageLoader.Builder(this).apply {
                components {
                    add(SvgDecoder.Factory())
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        add(ImageDecoderDecoder.Factory())
                    } else {
                        add(GifDecoder.Factory())
                    }
                }
            }.build()
        }
    }

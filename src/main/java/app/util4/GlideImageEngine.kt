/*
 * Implements the picture selector library's ImageEngine by loading images through Glide. Each
 * method first checks the context with ActivityCompatHelper.assertValidRequest and returns without
 * doing anything when that check fails. Otherwise it builds a Glide request bound to that context.
 * Grid thumbnails and album covers get fixed override sizes, a crop and a placeholder, while pause
 * and resume forward to Glide's request manager for the context. The constructor is private, so
 * the one shared instance is reached through getInstance.
 */
package app.util4

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.utils.ActivityCompatHelper

class GlideImageEngine private constructor() : ImageEngine {


    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return
        }
        Glide.with(context)
            .load(url)
            .into(imageView)
    }

    /**
     * override makes Glide decode at maxWidth by maxHeight pixels rather than at the target view's
     * measured size.
     */
    override fun loadImage(context: Context, imageView: ImageView, url: String, maxWidth: Int, maxHeight: Int) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return
        }
        Glide.with(context)
            .load(url)
            .override(maxWidth, maxHeight)
            .into(imageView)
    }

    override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return
        }
        // The 180x180 override is scaled by sizeMultiplier 0.5, so the bitmap loads at about 90x90
        // before the center crop and the 8-pixel rounded corners are applied.
        Glide.with(context)
            .asBitmap()
            .load(url)
            .override(180, 180)
            .sizeMultiplier(0.5f)
            .transform(CenterCrop(), RoundedCorners(8))
            .placeholder(android.R.drawable.ic_media_play)
            .into(imageView)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return
        }
        Glide.with(context)
            .load(url)
            .override(200, 200)
            .centerCrop()
            .placeholder(android.R.drawable.ic_media_play)
            .into(imageView)
    }

    override fun pauseRequests(context: Context) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return
        }
        Glide.with(context).pauseRequests()
    }

    override fun resumeRequests(context: Context) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return
        }
        Glide.with(context).resumeRequests()
    }

    companion object {

        fun getInstance(): GlideImageEngine { return SingletonHolder.engine }
    }
    /**
     * The holder object is initialized on first access, so the engine is created on the first
     * getInstance call and reused after that.
     */
    private object SingletonHolder {
        val engine: GlideImageEngine = GlideImageEngine()
    }
}

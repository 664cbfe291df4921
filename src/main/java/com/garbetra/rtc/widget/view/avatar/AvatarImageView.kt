/*
 * Image view that loads an avatar in the background and shows it, by default clipped to a circle.
 * setAvatar shows the bundled default avatar at once for a null bean. Otherwise it launches a
 * coroutine on the main thread that fetches the drawable on IO through getAvatarDrawable, then
 * applies it. getAvatarDrawable loads a local file when one exists, or else a URL from OssUtils.
 * Both go through the shared image loader with a centred square crop. A missing bucket or key, or
 * a load with no drawable, falls back to a name-based placeholder.
 */
package com.garbetra.rtc.widget.view.avatar

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper
import android.util.AttributeSet
import android.util.Log
import android.widget.ImageView

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView

import coil.request.ImageRequest
import coil.size.Size
import coil.transform.Transformation

import com.garbetra.base.R
import com.garbetra.base.utils.getExistingFile
import com.garbetra.base.utils.getViewScope
import com.garbetra.base.utils.transCircle
import com.garbetra.base.widget.coil.getOcegImageLoader
import com.garbetra.base.widget.drawable.NameDrawableWrapper
import com.garbetra.rtc.model.AvatarBean
import com.garbetra.rtc.oss.OssUtils
import com.garbetra.rtc.utils.ImagePathUtils

import java.io.File

import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AvatarImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : AppCompatImageView(context, attrs, defStyle) {

    /**
     * Built once per view and reused by every request; the constant cacheKey lets the loader's
     * cache treat this crop as the same transform across views.
     */
    private val cropTransformation: Transformation by lazy {
        object : Transformation {
            override val cacheKey: String = "cropTransformation"

            override suspend fun transform(input: Bitmap, size: Size): Bitmap {
                val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
                // The square's side is the shorter edge, and the requested size is ignored; a
                // 300x200 input gives a 200x200 output.
                val width = min(input.width, input.height)
                val halfW = width / 2f
                val outBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.RGB_565)
                val canvas = Canvas(outBitmap)
                // This centres the input on the square. For 300x200, halfW is 100, so left is
                // 100-150 = -50 and top is 0, trimming 50 px from each side.
                canvas.drawBitmap(input, halfW - input.width / 2f, halfW - input.height / 2f,
                    paint)
                return outBitmap
            }
        }
    }


    /**
     * 获取并设置头像
     * @param lifecycleCoroutineScope 请尽量传入
     */
    fun setAvatar(
        avatarBean: AvatarBean?,
        transformer: ((Drawable) -> Drawable?)? = null,
        resultCallback: ((Drawable) -> Unit)? = null,
        lifecycleCoroutineScope: CoroutineScope? = null,
    ) {
        // The null case runs synchronously and skips the transformer and circle clipping. If the
        // resource lookup yields null, nothing is set and the callback is not called.
        if (avatarBean == null) {
            AppCompatResources.getDrawable(context, R.drawable.icon_default_avatar)?.let {
                setImageDrawable(it)
                resultCallback?.invoke(it)
            }
        } else {
            (lifecycleCoroutineScope ?: getViewScope()).launch(Dispatchers.Main) {
                val startTime = System.currentTimeMillis()
                // Loading runs off the main thread, and the coroutine resumes on the main
                // dispatcher before the view is touched.
                val drawable = withContext(Dispatchers.IO) {
                    getAvatarDrawable(avatarBean)
                }
                Log.d("setAvatars", "getDrawablesTime: ${System.currentTimeMillis() - startTime}")
                scaleType = ImageView.ScaleType.CENTER_CROP
                // A non-null result from the caller's transformer replaces the circle transform.
                // The callback below receives the untransformed drawable.
                setImageDrawable(transformer?.invoke(drawable) ?: drawable.transCircle())
                resultCallback?.invoke(drawable)
                Log.d("setAvatars", "allTime: ${System.currentTimeMillis() - startTime}")
            }
        }
    }

    private suspend fun getAvatarDrawable(avatarBean: AvatarBean): Drawable {
        val startTime = System.currentTimeMillis()
        // Without both bucket and objKey there is nothing to locate, so no load is attempted.
        return if (avatarBean.bucket.isNullOrEmpty() || avatarBean.objKey.isNullOrEmpty()) {
            Log.d("setAvatars", "default drawable Time: ${System.currentTimeMillis() - startTime}")
            getDefaultDrawableWrapper(avatarBean)
        } else {
            val file = ImagePathUtils.getPublishDirFile(context, "avatar", avatarBean.bucket, avatarBean.objKey)
            // When this returns non-null, the local copy is used and no network URL is built.
            if (getExistingFile(file) != null) {
                val request =
                    ImageRequest.Builder(context).data(File(file)).bitmapConfig(Bitmap.Config.RGB_565)
                        .transformations(cropTransformation).build()
                // A result without a drawable, such as a failed decode, falls back to the
                // placeholder instead of throwing.
                context.getOcegImageLoader.execute(request).apply {
                    Log.d("setAvatars", "local file Time: ${System.currentTimeMillis() - startTime}")
                }.drawable ?: getDefaultDrawableWrapper(avatarBean)
            } else {
                // The last argument is 7*24*60*60 = 604800, one week counted in seconds.
                val url = OssUtils.getUrl(context, avatarBean.bucket, avatarBean.objKey, 7 * 24 * 60 * 60L)
                val request =
                    ImageRequest.Builder(context).data(url).bitmapConfig(Bitmap.Config.RGB_565)
                        .transformations(cropTransformation).build()
                context.getOcegImageLoader.execute(request).apply {
                    Log.d("setAvatars", "oss file Time: ${System.currentTimeMillis() - startTime}")
                }.drawable ?: getDefaultDrawableWrapper(avatarBean)
            }
        }
    }

    /**
     * The placeholder uses the name if it is non-empty, then the phone, and otherwise an empty
     * string.
     */
    private fun getDefaultDrawableWrapper(
        avatarBean: AvatarBean,
    ): DrawableWrapper = NameDrawableWrapper(
        avatarBean.name.takeUnless { it.isNullOrEmpty() }
            ?: avatarBean.phone.takeUnless { it.isNullOrEmpty() }
            ?: ""
    )
}

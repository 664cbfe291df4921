/*
 * Builds avatar drawables for one person or a grid of up to four people, and shows the result in
 * this image view. Calls go setAvatarFromUser, then loadAvatar, then setAvatars. setAvatars works
 * out the drawable on the IO dispatcher through the list overload of getAvatarDrawable, then
 * applies it on Main. Each person's image is loaded through Coil from a local publish file if one
 * exists, otherwise from an OSS URL. If that fails, a name-based drawable is used instead. A
 * finished grid is saved as a file so later calls can decode it directly.
 */
package com.ixlevel.whochat.imkit.widget.view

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
import avatar.AvatarInfo
import coil.request.ImageRequest
import coil.size.Size
import coil.transform.Transformation
import com.garbetra.base.model.UserInfo
import com.garbetra.base.utils.isNonEmptyFile
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imlib.util.getAttachedScope
import com.ixlevel.whochat.network.oss.OSS
import com.ixlevel.whochat.ui.view.drawable.GroupDrawableWrapper
import com.ixlevel.whochat.ui.view.drawable.NameDrawableWrapper
import com.ixlevel.whochat.ui.view.drawable.circleClip
import com.ixlevel.whochat.utils.coil.Coil.getImageLoader
import java.io.File
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.res2.DrawableIds
import app.permission2.LocalFileManager

class AvatarImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {
    suspend fun getAvatarDrawable(avatarBeans: List<AvatarInfo>): Drawable {
        val timeStart = System.currentTimeMillis()
        // Only the first four beans count. A single bean skips the grid path and its cache file
        // entirely.
        val beans = avatarBeans.take(4)
        if (beans.size == 1) {
            return getAvatarDrawable(beans.first())
        }

        // Grid avatars are cached as a file named after the hash of the beans
        val beanCode = beans.joinToString(transform = { it.toString() }).hashCode()
        val file = "${LocalFileManager.getPublishDir("avatar")}${File.separator}$beanCode.png"
        if (isNonEmptyFile(file)) {
            val request = ImageRequest.Builder(context)
                .data(File(file))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .transformations(cropTransformation)
                .build()
            val execute = context.getImageLoader().execute(request)
            Log.d("setAvatars", "group local file Time: ${System.currentTimeMillis() - timeStart}")
            // If the cached grid file decodes to null, the code falls through and rebuilds the
            // grid from the individual avatars.
            if (execute.drawable != null) {
                return execute.drawable!!
            }
        }
        // Each avatar is loaded in turn, so the grid takes as long as all its members combined.
        val requests = beans.take(4).map { getAvatarDrawable(it) }
        Log.d("setAvatars", "getDrawablesTime: ${System.currentTimeMillis() - timeStart}")
        val avatarDrawable = GroupDrawableWrapper(requests.toTypedArray())
        // A bean with a bucket and object key should have produced a real image. Getting a
        // NameDrawableWrapper back for it means its load failed. Beans without keys are expected
        // to show a name drawable and do not count as failures.
        val anyFailed = beans.zip(requests).any { (b, d) ->
            !b.bucketName.isNullOrEmpty() && !b.objectKey.isNullOrEmpty() && d is NameDrawableWrapper
        }
        if (!anyFailed) {
            // The grid is saved only when no remote load failed, so a partly failed grid is not
            // cached and will be retried next time.
            IMCenter.getInstance().saveGridImage(avatarDrawable, "$beanCode.png")
        }
        return avatarDrawable
    }

    suspend fun getAvatarDrawable(bean: AvatarInfo): Drawable {
        val timeStart = System.currentTimeMillis()
        val bucketName = bean.bucketName
        val objKey = bean.objectKey
        // If either key is missing, there is nothing to fetch, so the name-based drawable is
        // returned.
        if (bucketName.isNullOrEmpty() || objKey.isNullOrEmpty()) {
            Log.d("setAvatars", "default drawable Time: ${System.currentTimeMillis() - timeStart}")
            return getDefaultDrawable(bean)
        }
        val file = LocalFileManager.buildPublishFilePath(
            "avatar", bucketName, objKey
        )
        if (isNonEmptyFile(file)) {
            val request = ImageRequest.Builder(context)
                .data(File(file))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .transformations(cropTransformation)
                .build()
            val execute = context.getImageLoader().execute(request)
            Log.d("setAvatars", "local file Time: ${System.currentTimeMillis() - timeStart}")
            // If a cached file exists but Coil returns no drawable, the name-based fallback is
            // used rather than retrying the network.
            return execute.drawable ?: getDefaultDrawable(bean)
        } else {
            val url = OSS.getInstance().getUrl(bucketName, objKey, 604800L)
            val request = ImageRequest.Builder(context)
                .data(url)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .transformations(cropTransformation)
                .build()
            val execute = context.getImageLoader().execute(request)
            // The saveImage call runs whether or not the request above produced a drawable.
            IMCenter.getInstance().saveImage(bucketName, objKey)
            Log.d("setAvatars", "oss file Time: ${System.currentTimeMillis() - timeStart}")
            return execute.drawable ?: getDefaultDrawable(bean)
        }
    }

    /**
     * The text is chosen as name first, then phone, then an empty string when both are null or
     * empty.
     */
    fun getDefaultDrawable(bean: AvatarInfo): DrawableWrapper = NameDrawableWrapper(
        when {
            !bean.name.isNullOrEmpty() -> bean.name
            !bean.phone.isNullOrEmpty() -> bean.phone
            else -> ""
        }
    )

    // Crops the bitmap to a centered square
    private val cropTransformation: Transformation by lazy {
        object : Transformation {
            /**
             * The fixed cache key lets Coil keep this transformation's results apart from
             * untransformed loads of the same data.
             */
            override val cacheKey: String = "cropTransformation"

            /**
             * The target size is ignored. Output is RGB_565, so any transparency in the source is
             * lost.
             */
            override suspend fun transform(bitmap: Bitmap, size: Size): Bitmap {
                val paint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)
                val cropDiameter = min(bitmap.width, bitmap.height)
                val radius = cropDiameter / 2f
                val output = Bitmap.createBitmap(cropDiameter, cropDiameter, Bitmap.Config.RGB_565)
                val canvas = Canvas(output)
                // Example: a 200x100 bitmap gives a diameter of 100 and a radius of 50. It is
                // drawn at (50-100, 50-50) = (-50, 0), which keeps the central 100-pixel column.
                canvas.drawBitmap(bitmap, radius - bitmap.width / 2f, radius - bitmap.height / 2f, paint)
                return output
            }
        }
    }

    /**
     * A null user produces an AvatarInfo with all fields null, which ends in a name drawable with
     * empty text.
     */
    fun setAvatarFromUser(user: UserInfo?, lifecycleCoroutineScope: CoroutineScope = getAttachedScope()) {
        loadAvatar(
            AvatarInfo(user?.name, user?.avatarBucketName, user?.avatarObjectKey, user?.phone),
            scope = lifecycleCoroutineScope
        )
    }

    fun loadAvatar(
        avatarBean: AvatarInfo,
        onDrawable: (Drawable.() -> Drawable?)? = null,
        onLoaded: (Drawable.() -> Unit)? = null,
        scope: CoroutineScope? = null
    ) {
        setAvatars(listOf(avatarBean), onDrawable, onLoaded, scope)
    }

    /**
     * 设置头像
     *
     * @param beans 头像
     * @param scope CoroutineScope
     */
    fun setAvatars(
        beans: List<AvatarInfo>?,
        onDrawable: (Drawable.() -> Drawable?)? = null,
        onLoaded: (Drawable.() -> Unit)? = null,
        scope: CoroutineScope? = null
    ) {
        // A null or empty list sets the resource default right away, without a coroutine. onLoaded
        // runs only if that resource resolves.
        if (beans.isNullOrEmpty()) {
            val drawable = AppCompatResources.getDrawable(context, DrawableIds.defaultAvatar)
            if (drawable != null) {
                setImageDrawable(drawable)
                onLoaded?.invoke(drawable)
            }
        } else {
            (scope ?: getAttachedScope()).launch(Dispatchers.Main) {
                val timeStart = System.currentTimeMillis()
                val drawable = withContext(Dispatchers.IO) {
                    getAvatarDrawable(beans)
                }
                Log.d("setAvatars", "getDrawablesTime: ${System.currentTimeMillis() - timeStart}")
                // The scale type is set only on the loaded path, not when the resource default is
                // shown.
                scaleType = ImageView.ScaleType.CENTER_CROP
                // Whatever onDrawable returns replaces the circle clip. If it returns null, the
                // circle clip is used instead.
                val obtain = onDrawable?.invoke(drawable) ?: drawable.circleClip()
                setImageDrawable(obtain)
                // onLoaded receives the unclipped drawable, not the one that was set on the view.
                onLoaded?.invoke(drawable)
                Log.d("setAvatars", "allTime: ${System.currentTimeMillis() - timeStart}")
            }
        }
    }
}

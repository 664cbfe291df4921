/*
 * Opens the picture selector's gallery for a single image and suspends until the user picks or
 * cancels, optionally compressing the chosen file first. selectImages wraps the callback-based
 * selector in a cancellable coroutine, and both convenience entry points always ask for
 * compression. The same continuation goes to CompressCallback, so a compression error cancels the
 * suspended call, while the picker's result callback resumes it.
 */
package app.picker

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import top.zibin.luban.Luban as ImageCompressor
import app.util4.GlideImageEngine
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

object PictureHelper {

    suspend fun selectImagesFor(
        context: Context,
    ): List<LocalMedia>? {
        return selectImages(context, needCompress = true)
    }

    suspend fun selectImagesForActivity(activity: AppCompatActivity): List<LocalMedia>? {
        return selectImages(activity, needCompress = true)
    }

    suspend fun selectImages(context: Context, needCompress: Boolean): List<LocalMedia>? =
        suspendCancellableCoroutine { continuation ->
            val mediaSelectionModel = PictureSelector.create(context).openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideImageEngine.getInstance())
                .setMaxSelectNum(1)
            // The compress engine is set on the builder before forResult starts the selection.
            if (needCompress) {
                // ignoreBy(0) sets no minimum size, so files of every size are compressed.
                mediaSelectionModel.setCompressEngine(CompressFileEngine { context, source, call ->
                    ImageCompressor.with(context)
                        .load(source)
                        .ignoreBy(0)
                        .setCompressListener(CompressCallback(call, continuation)) // 设置回调
                        .launch()
                })
            }
            mediaSelectionModel.forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    // Holds at most one item because of setMaxSelectNum(1).
                    continuation.resume(result)
                }

                override fun onCancel() {
                    // Cancelling makes the suspended caller get a CancellationException instead of
                    // a null result.
                    continuation.cancel()
                }
            })
        }
}

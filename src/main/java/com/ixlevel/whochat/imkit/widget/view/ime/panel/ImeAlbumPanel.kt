/*
 * Lets the user pick a single image from the gallery through PictureSelector, optionally
 * compressing it with Luban, and turns the callback flow into one suspending call. pickImage
 * suspends until the selector reports a result or a cancel. requestAlbumPermission runs it in the
 * host's lifecycleScope. It prefers the compressed path over the real path, then builds a File for
 * that path and reads whether it exists.
 */
package com.ixlevel.whochat.imkit.widget.view.ime.panel

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import app.util4.GlideImageEngine
import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File

class ImeAlbumPanel(private val context: Context) {

    private val tag = ImeAlbumPanel::class.java.simpleName

    /**
     * Resumes with the selector's list on success and cancels on user cancel or compression error,
     * so callers see a CancellationException instead of an empty list in those cases.
     */
    private suspend fun pickImage(iscompress: Boolean): MutableList<LocalMedia> = suspendCancellableCoroutine { continuation ->
        val pictureSelector = PictureSelector.create(context).openGallery(SelectMimeType.ofImage())
        // With a maximum of one selection, the result list holds at most one item.
        pictureSelector.setImageEngine(GlideImageEngine.getInstance()).setMaxSelectNum(1)
        if (iscompress) {
            // The compress engine is attached only when compression is requested; otherwise
            // compressPath stays unset.
            pictureSelector.setCompressEngine(object : CompressFileEngine {
                override fun onStartCompress(
                    context: Context?,
                    uris: ArrayList<Uri>?,
                    call: OnKeyValueResultCallbackListener?
                ) {
                    // ignoreBy sets Luban's size threshold, and files below it are not compressed.
                    Luban.with(context).load(uris).ignoreBy(10)
                        .setCompressListener(object : OnNewCompressListener {
                            override fun onStart() {}

                            override fun onSuccess(source: String?, compressFile: File?) {
                                Log.d(tag, "Luban--onSuccess: source: $source; compressFile:${compressFile?.absolutePath}")
                                // Reports the compressed path keyed by its source, or an empty
                                // string when Luban returned no file.
                                call?.onCallback(source, compressFile?.absolutePath ?: "")
                            }

                            override fun onError(source: String?, e: Throwable?) {
                                Log.d(tag, "Luban--onError: $e")
                                call?.onCallback(source, null)
                                // A failed compression cancels the whole pick instead of falling
                                // back to the uncompressed image.
                                continuation.cancel()
                            }
                        }).launch()
                }
            })
        }
        pictureSelector.forResult(object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>) {
                Log.d(tag, "PictureSelector--onResult: ${result.size}")
                continuation.resume(result)
            }

            override fun onCancel() {
                Log.d(tag, "PictureSelector--onCancel")
                continuation.cancel()
            }
        })
    }

    fun requestAlbumPermission() {
        (this@ImeAlbumPanel.context as? LifecycleOwner)?.lifecycleScope?.launch {
            val images = pickImage(true)
            // An empty result leaves the rest of the block unrun.
            images.firstOrNull()?.let { image ->
                val compressPath = image.compressPath
                val log = "Photo capture succeeded! \n path:${image.path} \n realPath:${image.realPath}" +
                        " \n originalPath:${image.originalPath}" +
                        " \n compressPath:${compressPath}"
                Log.d(tag, log)
                // Example: a compressPath of null or "" selects realPath; otherwise the compressed
                // file is used.
                val currentPath = if (compressPath.isNullOrEmpty()) image.realPath else compressPath
                if (currentPath!!.isNotEmpty()) {
                    val file = File(currentPath)
                    val isExists = file.exists()
                }
            }
        }
    }
}

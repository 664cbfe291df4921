/*
 * Opens the image picker from an activity and suspends until the user picks or cancels, returning
 * the chosen media list. The picker allows a single image, previewed through the Glide engine.
 * When compression is requested, each selected file first goes through Luban, and its result is
 * handed back to the picker before the list is delivered.
 */
package com.ixlevel.whochat.imkit.keyboard.feture.gallery

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import app.util4.GlideImageEngine

import java.io.File

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener

// 打开相册
suspend fun AppCompatActivity.openGallery(): java.util.ArrayList<LocalMedia> {
    // Always asks for compression, so picked images go through Luban first.
    return this.getPicFile(true)
}

/**
 * Bridges the picker's callback API into a coroutine: the continuation is resumed or cancelled
 * only from the result listener below.
 */
private suspend fun Context.getPicFile(isCompress: Boolean = false): java.util.ArrayList<LocalMedia> = suspendCancellableCoroutine { cancellableContinuation ->
    val model = PictureSelector.create(this@getPicFile).openGallery(SelectMimeType.ofImage())
        .setImageEngine(GlideImageEngine.getInstance())
        .setMaxSelectNum(1)
    if (isCompress) {
        model.setCompressEngine(CompressFileEngine { context, source, call ->
            Luban.with(context).load(source).ignoreBy(100).setCompressListener(object : OnNewCompressListener {
                override fun onStart() {
                }

                override fun onSuccess(source: String?, compressFile: File?) {
                    call?.onCallback(source, compressFile?.absolutePath)
                }

                override fun onError(source: String?, e: Throwable?) {
                    // On a compression failure a null path is passed back, so the picker
                    // continues with the uncompressed image.
                    call?.onCallback(source, null)
                }
            }).launch()
        })
    }
    // Nothing resumes the coroutine until the picker returns, so the caller stays suspended while
    // the gallery is open.
    model.forResult(object : OnResultCallbackListener<LocalMedia> {
        override fun onResult(result: java.util.ArrayList<LocalMedia>) {
            cancellableContinuation.resume(result)
        }

        override fun onCancel() {
            // Cancelling instead of resuming with an empty list makes the awaiting caller receive
            // a CancellationException.
            cancellableContinuation.cancel()
        }
    })
}

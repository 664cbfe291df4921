package com.ixlevel.whochat.imkit.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.camera.core.CameraSelector
import androidx.camera.view.PreviewView
import androidx.viewbinding.ViewBinding
import com.ixlevel.whochat.databinding.ActivityCaptureFaceBinding
import com.ixlevel.whochat.ui.dialog.ConfirmDialog
import app.res2.ColorRes
import app.res2.DrawableIds
import statusbar.StatusBarUtils
class TakeFaceActivity : CameraActivity() {

    override fun createBinding(): ViewBinding {
        return ActivityCaptureFaceBinding.inflate(LayoutInflater.from(this))
    }

    /**
     * binding is always the ActivityCaptureFaceBinding returned by createBinding, so these casts
     * hold.
     */
    override fun galleryView(): View = (binding as ActivityCaptureFaceBinding).ivGallery

    override fun previewView(): PreviewView = (binding as ActivityCaptureFaceBinding).viewPreview

    override fun flashView(): View = (binding as ActivityCaptureFaceBinding).ivFlash

    override fun closeView(): View = (binding as ActivityCaptureFaceBinding).ivClose

    override fun captureView(): View = (binding as ActivityCaptureFaceBinding).ivCapture

    override fun rotateView(): View = (binding as ActivityCaptureFaceBinding).ivRotate

    /**
     * The capture starts on the front camera.
     */
    override var cameraSelector: CameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Color 0 is fully transparent.
        StatusBarUtils.setColor(this, 0)
        // setOnClickListener replaces any handler already on the close view, so closing always
        // asks for confirmation first.
        closeView().setOnClickListener {
            ConfirmDialog(this)
                .withContent("未完成人脸信息收集")
                .setCancelStyle {
                    setTextColor(resources.getColor(ColorRes.dialog_cancel_text))
                    text = "继续收集"
                    background = resources.getDrawable(DrawableIds.dialog_cancel_bg)
                }
                .setConfirmStyle {
                    setTextColor(resources.getColor(ColorRes.dialog_confirm_text))
                    text = "暂不收集"
                    background = resources.getDrawable(DrawableIds.dialog_confirm_bg)
                }
                .withCancelClick {
                    // The caller receives RESULT_CANCELED when this choice ends the collection; no
                    // confirm handler is attached here.
                    setResult(RESULT_CANCELED)
                    finish()
                }
                .show()
        }

    }


}

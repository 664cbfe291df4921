/*
 * Front-camera capture screen built on CameraActivity. It supplies the ActivityCaptureFaceBinding
 * layout and maps its views to the controls the base class asks for. On creation it colours the
 * status bar and makes the close button ask for confirmation before leaving. Confirming finishes
 * with RESULT_CANCELED.
 */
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

    override fun inflateBinding(): ViewBinding {
        return ActivityCaptureFaceBinding.inflate(LayoutInflater.from(this))
    }

    /**
     * Each getter casts binding to ActivityCaptureFaceBinding. The cast holds because
     * inflateBinding creates that type.
     */
    override val galleryButton: View get() = (binding as ActivityCaptureFaceBinding).ivGallery

    override val cameraPreview: PreviewView get() = (binding as ActivityCaptureFaceBinding).viewPreview

    override val flashButton: View get() = (binding as ActivityCaptureFaceBinding).ivFlash

    override val closeButton: View get() = (binding as ActivityCaptureFaceBinding).ivClose

    override val captureButton: View get() = (binding as ActivityCaptureFaceBinding).ivCapture

    override val rotateButton: View get() = (binding as ActivityCaptureFaceBinding).ivRotate

    /**
     * Starts on the front camera. It is a var, so it can be reassigned.
     */
    override var cameraSelector: CameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A colour value of 0 is fully transparent ARGB.
        StatusBarUtils.setColor(this, 0)
        // Setting this after super.onCreate replaces any click listener put on the same view
        // during the base setup.
        closeButton.setOnClickListener {
            ConfirmDialog(this)
                .withContent("未完成人脸信息收集")
                .withCancelStyle {
                    // Cancel keeps the user on the capture screen ("继续收集", continue collecting).
                    it.setTextColor(resources.getColor(ColorRes.dialog_cancel_text))
                    it.text = "继续收集"
                    it.background = resources.getDrawable(DrawableIds.dialog_cancel_bg)
                }
                .withConfirmStyle {
                    it.setTextColor(resources.getColor(ColorRes.dialog_confirm_text))
                    it.text = "暂不收集"
                    it.background = resources.getDrawable(DrawableIds.dialog_confirm_bg)
                }
                .withConfirmClick {
                    // "暂不收集" ends the collection and the caller receives RESULT_CANCELED;
                    // "继续收集" only closes the dialog.
                    setResult(RESULT_CANCELED)
                    finish()
                }
                .show()
        }

    }


}

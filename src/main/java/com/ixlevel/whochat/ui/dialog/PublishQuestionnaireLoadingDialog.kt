/*
 * Shows a loading popup whose image spins for as long as the popup is visible. show finds the
 * image and starts an endlessly repeating one-second turn around its centre before showing the
 * popup. dismiss cancels that animation before closing.
 */
package com.ixlevel.whochat.ui.dialog

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import com.lxj.xpopup.core.BasePopupView
import app.res2.LayoutIds
import app.res2.ResourceIds

class PublishQuestionnaireLoadingDialog(context: Context) : BasePopupView(context) {
    private var loadingImage: ImageView? = null
    override fun getInnerLayoutId(): Int = LayoutIds.QUESTIONNAIRE_LOADING

    override fun show(): BasePopupView {
        // Looked up on every show; if the view is not found, the popup opens without spinning.
        loadingImage = findViewById(ResourceIds.LOADING_IMAGE)
        loadingImage?.let { startRotation(it) }
        return super.show()
    }

    private fun startRotation(view: View) {
        // Pivots of 0.5 relative to the view itself turn the image about its own centre.
        val rotate =
            RotateAnimation(0f,
                360f,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f)
        rotate.duration = 1000
        rotate.repeatCount = Animation.INFINITE
        rotate.start()
        view.animation = rotate
    }

    override fun dismiss() {
        // The repeat count is INFINITE, so without this cancel the animation would keep running.
        loadingImage?.animation?.cancel()
        super.dismiss()
    }

    override fun initPopupContent() {
        super.initPopupContent()
    }
}

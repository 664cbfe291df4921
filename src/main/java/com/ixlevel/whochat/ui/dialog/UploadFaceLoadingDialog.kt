/*
 * Builds a popup whose loading image spins without stopping while it is shown. show() finds the
 * image and attaches a rotation before the popup appears. dismiss() cancels that animation before
 * closing.
 */
package com.ixlevel.whochat.ui.dialog

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import com.lxj.xpopup.core.BasePopupView
import com.ixlevel.whochat.R

class UploadFaceLoadingDialog(context: Context): BasePopupView(context) {

    private var loadingImage: ImageView? = null
    override fun onCreate() {
        super.onCreate()
    }

    /**
     * loadingImage stays null until the first show, so a dismiss before that has no animation to
     * cancel.
     */
    override fun show(): BasePopupView {
        loadingImage = findViewById(R.id.loading)
        loadingImage?.let {
            startRotation(it)
        }
        return super.show()
    }

    override fun getInnerLayoutId(): Int {
        return R.layout.dialog_upload_face_loading
    }

    override fun dismiss() {
        loadingImage?.animation?.cancel()
        super.dismiss()
    }

    /**
     * One full turn around the view's centre every 1000 ms, repeated until dismiss cancels it.
     */
    fun startRotation(imageView: View){
        // 创建旋转动画
        val rotateAnimation = RotateAnimation(
            0f, 360f, // 从0度到360度
            Animation.RELATIVE_TO_SELF, 0.5f, // 动画中心点为视图的中心
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotateAnimation.duration = 1000L
        rotateAnimation.repeatCount = Animation.INFINITE//设置重复次数
        rotateAnimation.start()
            // 设置动画到ImageView
        imageView.animation = rotateAnimation
    }
}

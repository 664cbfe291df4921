/*
 * Animation callback that restarts the Lottie view's animation two minutes later: 2 * 60 * 1000 =
 * 120000 ms, posted on the view.
 */
package com.ixlevel.whochat.ui.activity.chatai

import android.animation.Animator
import app.databinding.LottieBinding2

internal class AiChatActivityAnimationListener(
    private val binding: LottieBinding2,
) : (Animator) -> Unit {
    override fun invoke(animation: Animator) {
        binding.animationView.postDelayed({ binding.animationView.playAnimation() }, 2 * 60 * 1000L)
    }
}

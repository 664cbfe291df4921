/*
 * Attaches an AI-assistant entry to a chat screen: a click opens the AI chat activity, and each
 * play of the logo animation shows a tip bubble 200 ms after it starts and hides it when it ends.
 * The logo restarts on every lifecycle resume and replays two minutes after each finish.
 * canShowTip limits the bubble to one showing per resume.
 */
package com.ixlevel.whochat.imkit.chat.v2

import android.animation.Animator
import android.content.Intent
import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.airbnb.lottie.LottieAnimationView
import com.dylanc.longan.doOnLifecycle
import com.ixlevel.whochat.ui.activity.chatai.AiChatActivity
import databinding.ChatAiEnterBinding
import app.extensions.setGone
import app.extensions.setVisible
import kotlin.random.Random
import org.koin.java.KoinJavaComponent
import app.storage.KeyValueStore
import app.permission2.formatDate
import app.util4.setThrottledClickListener
val TIPS = arrayOf("校园大小事，有我就行", "有问题尽管问我哦～", "一起轻松搞定每一天")
/**
 * Each callback defaults to a no-op, so callers pass only the events they need.
 */
fun LottieAnimationView.addAnimatorListener(
    onAnimationStart: (animation: Animator) -> Unit = {},
    onAnimationEnd: ((animation: Animator) -> Unit) = {},
    onAnimationCancel: ((animation: Animator) -> Unit) = {},
    onAnimationRepeat: ((animation: Animator) -> Unit) = {}
) {
    addAnimatorListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            onAnimationStart.invoke(animation)
        }

        override fun onAnimationEnd(animation: Animator) {
            onAnimationEnd.invoke(animation)
        }

        override fun onAnimationCancel(animation: Animator) {
            onAnimationCancel.invoke(animation)
        }

        override fun onAnimationRepeat(animation: Animator) {
            onAnimationRepeat.invoke(animation)
        }
    })
}

fun ChatAiEnterBinding.inflaterChatStyle() {

    val store by KoinJavaComponent.inject<KeyValueStore>(KeyValueStore::class.java)
    // Set false once a tip is shown and back to true on each resume, so timed replays between
    // resumes keep the bubble hidden.
    var canShowTip = true

    // Without a lifecycle owner on the root, no resume hook is registered and nothing here starts
    // the animation.
    root.findViewTreeLifecycleOwner()?.let {
        it.doOnLifecycle(onResume = {
            canShowTip = true
            ivAiLogo.playAnimation()
        })
    }

    root.setThrottledClickListener {
        with(it.context) {
            startActivity(Intent(this, AiChatActivity::class.java))
        }
    }

    ivAiLogo.addAnimatorListener(onAnimationStart = {
        root.postDelayed({
            if (tvAiEnter.visibility != View.VISIBLE && canShowTip) {
                tvAiEnter.setVisible()
                val dateStr = formatDate(System.currentTimeMillis(), "yyyyMMdd")
                // The greeting is shown once per day, otherwise a random tip
                val str =
                    if (dateStr != store.getString("extra_ai_tip_show", null)) "Hi~我是全能AI助手爪爪～"
                    else TIPS[Random.nextInt(TIPS.size)]
                // After today's date is stored, later tips on the same day pick a random entry
                // from TIPS.
                store.putString("extra_ai_tip_show", dateStr)
                tvAiEnter.text = str
                canShowTip = false
            }
        }, 200L)
    }, onAnimationEnd = {
        ivAiLogo.postDelayed({
            ivAiLogo.playAnimation()
        }, 1000L * 60 * 2)
        tvAiEnter.setGone()
    })
}

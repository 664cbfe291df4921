package com.ixlevel.whochat.res

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.Application
import android.os.Looper
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.ixlevel.whochat.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The launcher moves on only when its Lottie animation ends, so the raw animation must load and end. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SplashAnimationTest {
    @Test
    fun splashAnimationLoadsAndEnds() {
        // Lottie plays only in a visible window; Robolectric marks windows visible on request.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = LottieAnimationView(activity)
        activity.setContentView(view)
        var ended = false
        view.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) { ended = true }
        })
        view.setComposition(LottieCompositionFactory.fromRawResSync(activity, R.raw.splash).value!!)
        view.playAnimation()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(ended)
    }
}

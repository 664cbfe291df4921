package com.ixlevel.whochat.res

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.airbnb.lottie.LottieAnimationView
import com.ixlevel.whochat.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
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
        val view = LottieAnimationView(ApplicationProvider.getApplicationContext())
        var ended = false
        view.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) { ended = true }
        })
        view.setAnimation(R.raw.splash)
        view.playAnimation()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(view.composition != null && ended)
    }
}

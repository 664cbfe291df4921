/*
 * A Coil image target that sets the loaded drawable on its ImageView as usual, and then makes
 * animated results replay after a pause. On each success, a wrapper is unwrapped first, and an end
 * callback is registered on the platform or compat animation interface. When an animation ends,
 * the callback waits `during` milliseconds in the given scope (180000 by default, three minutes)
 * and starts the drawable again. Because each restart ends in another end event, the animation
 * repeats for as long as the scope stays active.
 */
package com.ixlevel.whochat.ui.view

import android.graphics.drawable.Animatable
import android.graphics.drawable.Animatable2
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import coil.target.ImageViewTarget
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.core.graphics.drawable.WrappedDrawable

@StabilityInferred(parameters = 0)
class AiImageViewTarget(
    imageView: ImageView, val scope: CoroutineScope, val during: Long = 180000L
) : ImageViewTarget(imageView) {

    override fun onSuccess(result: Drawable) {
        super.onSuccess(result)
        // The callback must sit on the inner drawable, not on the wrapper. A result that matches
        // neither animation interface gets no callback, and it plays only once or not at all.
        if (result is WrappedDrawable) {
            val drawable = result.getWrappedDrawable()
            if (drawable is Animatable2) {
                drawable.registerAnimationCallback(Animatable2Callback())
            } else if (drawable is Animatable2Compat) {
                drawable.registerAnimationCallback(Animatable2CompatCallback())
            }
        } else if (result is Animatable2) {
            result.registerAnimationCallback(Animatable2Callback())
        } else if (result is Animatable2Compat) {
            result.registerAnimationCallback(Animatable2CompatCallback())
        }
    }

    inner class Animatable2Callback : Animatable2.AnimationCallback() {

        override fun onAnimationEnd(drawable: Drawable?) {
            super.onAnimationEnd(drawable)
            // The restart belongs to the scope. Cancelling the scope during the delay drops the
            // pending restart. A null or non-Animatable drawable is skipped without error.
            scope.launch {
                delay(during)
                (drawable as? Animatable)?.start()
            }
        }

        override fun onAnimationStart(drawable: Drawable?) {
            super.onAnimationStart(drawable)
        }
    }

    inner class Animatable2CompatCallback : Animatable2Compat.AnimationCallback() {

        /**
         * This does the same as the platform callback, for drawables that only implement the
         * compat interface.
         */
        override fun onAnimationEnd(drawable: Drawable?) {
            super.onAnimationEnd(drawable)
            scope.launch {
                delay(during)
                (drawable as? Animatable)?.start()
            }
        }

        override fun onAnimationStart(drawable: Drawable?) {
            super.onAnimationStart(drawable)
        }
    }
}

/*
 * Wraps one float ValueAnimator, so setValueAnimator comes first, then the listeners, then
 * startAnimator. Every other method goes through a null-safe call and does nothing before
 * setValueAnimator, and a later setValueAnimator replaces the animator and drops the listeners
 * attached so far.
 */
package com.pelromex.app.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator

/** A float ValueAnimator with a progress listener and an end listener. */
class AnimUtil {

    interface UpdateListener {
        fun progress(progress: Float)
    }

    interface EndListener {
        fun endUpdate(animator: Animator)
    }

    private var valueAnimator: ValueAnimator? = null

    fun setValueAnimator(from: Float, to: Float, duration: Long) {
        valueAnimator = ValueAnimator.ofFloat(from, to).setDuration(duration)
    }

    fun addUpdateListener(listener: UpdateListener) {
        // The cast to Float holds because the animator is made by ofFloat.
        valueAnimator?.addUpdateListener { listener.progress(it.animatedValue as Float) }
    }

    fun addEndListner(listener: EndListener) {
        valueAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                listener.endUpdate(animation)
            }
        })
    }

    fun startAnimator() {
        valueAnimator?.start()
    }
}

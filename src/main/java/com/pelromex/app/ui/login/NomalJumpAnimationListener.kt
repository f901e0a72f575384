/*
 * Animation listener that logs the start and end of the animation and, when it ends, opens
 * MainActivity and finishes the given AdFlashA.
 */
package com.pelromex.app.ui.login

import android.view.animation.Animation

import com.pelromex.app.ui.MainActivity
import com.pelromex.app.utils.LgU

class NomalJumpAnimationListener(activity: AdFlashA) :
    Animation.AnimationListener {
    private var activity: AdFlashA
    override fun onAnimationEnd(animation: Animation?) {
        //动画结束后直接跳转
        LgU.d("--lfc", "onAnimationEnd")
        // Launches from the activity's base context, then finishes the activity so it does not
        // stay behind MainActivity.
        MainActivity.EnterThis(activity.baseContext)
        activity.finish()
    }

    override fun onAnimationRepeat(animation: Animation?) {}
    override fun onAnimationStart(animation: Animation?) {
        LgU.d("--lfc", "onAnimationStart")
    }

    init {
        this.activity = activity
    }
}

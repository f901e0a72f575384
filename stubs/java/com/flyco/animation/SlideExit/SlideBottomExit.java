// Stand-in for FlycoAnimation (com.flyco.animation), not served here: only the members the app calls.
package com.flyco.animation.SlideExit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

/** Slides down out of view while fading. */
public class SlideBottomExit extends BaseAnimatorSet {
    @Override
    public void setAnimation(View view) {
        float height = view.getResources().getDisplayMetrics().heightPixels;
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "translationY", 0, 250 * height / 1000f),
                ObjectAnimator.ofFloat(view, "alpha", 1, 0));
    }
}

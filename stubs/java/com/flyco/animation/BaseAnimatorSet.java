// Stand-in for FlycoAnimation (com.flyco.animation), not served here: only the members the app calls.
package com.flyco.animation;

import android.animation.AnimatorSet;
import android.view.View;

/** An animation of a dialog's view, played when the dialog shows. */
public abstract class BaseAnimatorSet {
    protected long duration = 500;
    protected AnimatorSet animatorSet = new AnimatorSet();

    public abstract void setAnimation(View view);

    public void playOn(View view) {
        animatorSet = new AnimatorSet();
        setAnimation(view);
        animatorSet.setDuration(duration);
        animatorSet.start();
    }
}

/*
 * Turns each AppBarLayout offset into a state and a 0-100 collapse rate, and forwards them to
 * onStateChanged. EXPANDED and COLLAPSED are reported once on entry, and IDLE on every offset in
 * between.
 */
package com.pelromex.app.widget;

import com.google.android.material.appbar.AppBarLayout;

/** Reports whether an AppBarLayout is expanded, collapsed or in between, with the collapse percentage. */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {EXPANDED, COLLAPSED, IDLE}

    private State currentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int range = appBarLayout.getTotalScrollRange();
        // Rate is the collapsed share in percent: range 300 and offset -150 give 50. A zero range
        // is guarded against dividing by zero.
        int rate = range == 0 ? 0 : Math.abs(verticalOffset) * 100 / range;
        State state = verticalOffset == 0 ? State.EXPANDED
                : Math.abs(verticalOffset) >= range ? State.COLLAPSED : State.IDLE;
        // IDLE repeats on every offset so listeners get each new rate while the bar moves; the end
        // states fire only when first reached.
        if (state != currentState || state == State.IDLE) {
            currentState = state;
            onStateChanged(appBarLayout, state, rate);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state, int i_rate);
}

// Stand-in for ViewPagerIndicator (com.shizhefei, androidx flavour), not served here: only the members the app calls.
package com.shizhefei.view.indicator.transition;

import android.view.View;

/** Styles a tab by how selected it is, from 0 (not) to 1 (selected). */
public interface OnTransitionListener {
    void onTransition(View view, int position, float selectPercent);
}

// Stand-in for ViewPagerIndicator (com.shizhefei, androidx flavour), not served here: only the members the app calls.
package com.shizhefei.view.indicator.slidebar;

import android.view.View;

/** The bar under (or over) the selected tab: the indicator sizes and moves its slide view. */
public interface ScrollBar {
    enum Gravity {
        TOP, BOTTOM, CENTENT_BACKGROUND
    }

    int getHeight(int tabHeight);

    int getWidth(int tabWidth);

    View getSlideView();

    Gravity getGravity();

    void onPageScrolled(int position, float positionOffsetPercent, int positionOffsetPixels);
}

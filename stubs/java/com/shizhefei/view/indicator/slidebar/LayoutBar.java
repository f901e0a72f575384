// Stand-in for ViewPagerIndicator (com.shizhefei, androidx flavour), not served here: only the members the app calls.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A bar made of a layout, at its own size (or the tab's where it asks to match it). */
public class LayoutBar implements ScrollBar {
    private final View view;
    private final Gravity gravity;

    public LayoutBar(Context context, int layoutId, Gravity gravity) {
        view = LayoutInflater.from(context).inflate(layoutId, new android.widget.FrameLayout(context), false);
        this.gravity = gravity;
    }

    @Override
    public int getHeight(int tabHeight) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        return lp == null || lp.height == ViewGroup.LayoutParams.MATCH_PARENT ? tabHeight
                : lp.height == ViewGroup.LayoutParams.WRAP_CONTENT ? measured(false) : lp.height;
    }

    @Override
    public int getWidth(int tabWidth) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        return lp == null || lp.width == ViewGroup.LayoutParams.MATCH_PARENT ? tabWidth
                : lp.width == ViewGroup.LayoutParams.WRAP_CONTENT ? measured(true) : lp.width;
    }

    private int measured(boolean width) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return width ? view.getMeasuredWidth() : view.getMeasuredHeight();
    }

    @Override
    public View getSlideView() {
        return view;
    }

    @Override
    public Gravity getGravity() {
        return gravity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffsetPercent, int positionOffsetPixels) {
    }
}

// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served here: only the members the app calls.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/** A footer that shows the loading line in the animating colour while loading, else in the normal colour. */
public class BallPulseFooter extends TextView implements RefreshFooter {
    private int mNormalColor = 0xffeeeeee;
    private int mAnimatingColor = 0xffe75946;

    public BallPulseFooter(Context context) {
        this(context, null);
    }

    public BallPulseFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        onLoading(false);
    }

    /** The layout calls it when loading starts (true) and ends (false). */
    public void onLoading(boolean loading) {
        setText(loading ? ClassicsFooter.REFRESH_FOOTER_LOADING : ClassicsFooter.REFRESH_FOOTER_PULLING);
        setTextColor(loading ? mAnimatingColor : mNormalColor);
    }

    public BallPulseFooter setAnimatingColor(int color) {
        mAnimatingColor = color;
        return this;
    }

    public BallPulseFooter setNormalColor(int color) {
        mNormalColor = color;
        setTextColor(color);
        return this;
    }

    @Override
    public View getView() {
        return this;
    }
}

/*
 * Measures an image view at the width its parent gives it, then sets the height to nine sixteenths
 * of that width, cropping the image to fill.
 */
package com.pelromex.app.widget.nineimg;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** ImageView whose height follows its width at 16:9 (video covers). */
public class AspectRatioImageView extends AppCompatImageView {

    private static final float RATIO = 9f / 16f;

    public AspectRatioImageView(Context context) {
        this(context, null);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // A 320 px width gives a 180 px height; the height measured by super is discarded.
        setMeasuredDimension(width, (int) (width * RATIO));
    }
}

/*
 * Bottom-tab radio button that forces every compound drawable to a 24dp square before handing them
 * to the framework.
 */
package com.pelromex.app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/** Bottom-tab button: its compound drawables are drawn at 24dp whatever their intrinsic size. */
public class MyRadioButton extends AppCompatRadioButton {

    public MyRadioButton(Context context) {
        this(context, null);
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // 24dp in pixels, so density 3 gives 72px.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        for (Drawable d : new Drawable[]{left, top, right, bottom}) {
            // The framework draws compound drawables with their existing bounds, so the bounds
            // must be set before calling super.
            if (d != null) d.setBounds(0, 0, size, size);
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }
}

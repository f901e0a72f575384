/*
 * Tab indicator bar as a plain coloured view. Its height is fixed, and its width is the selected
 * tab's text width, found by searching the indicator's view tree for a selected TextView.
 */
package com.pelromex.app.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ScrollBar;

/** Tab underline in one colour, as wide as the selected tab's text. */
public class MyTextWidthColorBar implements ScrollBar {

    private final ScrollIndicatorView indicator;
    private final View view;
    /**
     * Fixed pixel height; the tab height passed to getHeight is ignored.
     */
    private final int height;

    public MyTextWidthColorBar(Context context, ScrollIndicatorView indicator, int color, int heightPx) {
        this.indicator = indicator;
        this.height = heightPx;
        view = new View(context);
        view.setBackgroundColor(color);
    }

    @Override
    public int getHeight(int tabHeight) {
        return height;
    }

    @Override
    public int getWidth(int tabWidth) {
        TextView tv = selectedText(indicator);
        // With no selected TextView found, the bar spans the whole tab.
        if (tv == null || tv.getText() == null) return tabWidth;
        // Measures with the TextView's own paint and caps at the tab width, so 80px of text in a
        // 120px tab gives 80.
        return Math.min(tabWidth, (int) tv.getPaint().measureText(tv.getText().toString()));
    }

    private static TextView selectedText(View v) {
        // Depth-first search: the first selected TextView in child order wins.
        if (v instanceof TextView && v.isSelected()) return (TextView) v;
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView tv = selectedText(group.getChildAt(i));
                if (tv != null) return tv;
            }
        }
        return null;
    }

    @Override
    public View getSlideView() {
        return view;
    }

    @Override
    public Gravity getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void onPageScrolled(int position, float positionOffsetPercent, int positionOffsetPixels) {
    }
}

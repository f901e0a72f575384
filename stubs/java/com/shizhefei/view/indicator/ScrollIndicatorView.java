// Stand-in for ViewPagerIndicator (com.shizhefei, androidx flavour), not served here: only the members the app calls.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.transition.OnTransitionListener;

/**
 * A horizontally scrolling row of tabs from the adapter; a tapped tab becomes the current one and is
 * reported to the listener, the transition listener styles each tab, and the scroll bar sits under the
 * current tab. With split-auto the tabs share the width.
 */
public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {
    private final FrameLayout container;
    private final LinearLayout tabs;
    private IndicatorAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private OnTransitionListener onTransitionListener;
    private ScrollBar scrollBar;
    private int currentItem;
    private boolean splitAuto;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new FrameLayout(context);
        tabs = new LinearLayout(context);
        container.addView(tabs, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        this.adapter = adapter;
        tabs.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = adapter.getView(i, null, tabs);
            final int position = i;
            tab.setOnClickListener(v -> {
                int pre = currentItem;
                setCurrentItem(position);
                if (onItemSelectedListener != null) onItemSelectedListener.onItemSelected(v, position, pre);
            });
            tabs.addView(tab, splitAuto ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        if (currentItem >= adapter.getCount()) currentItem = 0;
        updateTabs();
    }

    public IndicatorAdapter getIndicatorAdapter() {
        return adapter;
    }

    @Override
    public void setCurrentItem(int item) {
        currentItem = item;
        updateTabs();
    }

    @Override
    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setOnTransitionListener(OnTransitionListener listener) {
        onTransitionListener = listener;
        updateTabs();
    }

    public void setScrollBar(ScrollBar bar) {
        if (scrollBar != null) container.removeView(scrollBar.getSlideView());
        scrollBar = bar;
        if (bar != null) {
            int gravity = bar.getGravity() == ScrollBar.Gravity.TOP ? Gravity.TOP
                    : bar.getGravity() == ScrollBar.Gravity.BOTTOM ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL;
            container.addView(bar.getSlideView(), 0, new FrameLayout.LayoutParams(0, 0, gravity | Gravity.START));
        }
        requestLayout();
    }

    public ScrollBar getScrollBar() {
        return scrollBar;
    }

    /** Lets the tabs share the width instead of scrolling. */
    public void setSplitAuto(boolean splitAuto) {
        this.splitAuto = splitAuto;
        setFillViewport(splitAuto);
        container.getLayoutParams().width = splitAuto ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        tabs.getLayoutParams().width = splitAuto ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        if (adapter != null) setAdapter(adapter);
    }

    /**
     * Nothing here scrolls the row to bring the current tab into view, which the library's
     * ScrollIndicatorView does when the selection changes.
     */
    private void updateTabs() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            tab.setSelected(i == currentItem);
            // The percent is only ever 0 or 1 in this stub, so a tab switches style at once; the
            // library passes values in between while the pager is swiped.
            if (onTransitionListener != null) onTransitionListener.onTransition(tab, i, i == currentItem ? 1 : 0);
        }
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View tab = tabs.getChildAt(currentItem);
        if (scrollBar == null || tab == null) return;
        View bar = scrollBar.getSlideView();
        int width = scrollBar.getWidth(tab.getWidth());
        int height = scrollBar.getHeight(tab.getHeight());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bar.getLayoutParams();
        if (lp.width != width || lp.height != height) {
            lp.width = width;
            lp.height = height;
            post(bar::requestLayout);
        }
        bar.setTranslationX(tab.getLeft() + (tab.getWidth() - width) / 2f);
        // The offsets are always 0, so the bar jumps straight under the current tab on each layout
        // instead of sliding between tabs as it does in the library.
        scrollBar.onPageScrolled(currentItem, 0, 0);
    }
}

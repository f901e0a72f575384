/*
 * Creates each status view lazily the first time it is shown and adds it as an extra child above
 * the layout's content. showOnly then sets visibility across all children. Content is every child
 * that is not one of the status views, so showContent makes all of those VISIBLE, including
 * children the layout had GONE. Only the error and no-network views take taps, which go to
 * whichever retry listener is set at the time.
 */
package com.pelromex.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Container whose children (from the layout) are the content; shows instead a loading, empty,
 * error or no-network view built in code. The error and no-network views call the retry listener.
 */
public class MultipleStatusView extends FrameLayout {

    private View loadingView;
    private TextView emptyView;
    private TextView errorView;
    private TextView noNetworkView;
    /**
     * This text is used when the empty view is first built; after that, setStrEmpty updates the
     * view directly.
     */
    private String strEmpty = "暂无数据";
    private OnClickListener onRetryClickListener;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        onRetryClickListener = listener;
    }

    public void setStrEmpty(String str) {
        strEmpty = str;
        if (emptyView != null) emptyView.setText(str);
    }

    public void showContent() {
        showOnly(null);
    }

    public void showLoading() {
        if (loadingView == null) {
            ProgressBar bar = new ProgressBar(getContext());
            // Wrap-content and centred gravity keep the spinner small in the middle.
            addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            loadingView = bar;
        }
        showOnly(loadingView);
    }

    public void showEmpty() {
        // The view is built on first use and reused after that.
        if (emptyView == null) emptyView = addText(strEmpty, false);
        showOnly(emptyView);
    }

    public void showError() {
        if (errorView == null) errorView = addText("加载失败，点击重试", true);
        showOnly(errorView);
    }

    public void showNoNetwork() {
        if (noNetworkView == null) noNetworkView = addText("网络异常，点击重试", true);
        showOnly(noNetworkView);
    }

    private TextView addText(String text, boolean retry) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        if (retry) {
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after the view was built
                    // still receives taps.
                    if (onRetryClickListener != null) onRetryClickListener.onClick(v);
                }
            });
        }
        // Match-parent and being added last put the text view over the content across the whole
        // area.
        addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return tv;
    }

    private boolean isStatusView(View v) {
        return v == loadingView || v == emptyView || v == errorView || v == noNetworkView;
    }

    /** Shows the given status view alone, or the content children when it is null. */
    private void showOnly(View status) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // After showLoading then showContent, the spinner is GONE and every non-status child
            // is VISIBLE.
            boolean visible = status == null ? !isStatusView(child) : child == status;
            child.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}

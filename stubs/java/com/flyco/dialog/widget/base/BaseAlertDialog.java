// Stand-in for FlycoDialog (com.flyco.dialog), not served here: only the members the app calls.
package com.flyco.dialog.widget.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;

/**
 * A title, a content text and one to three buttons; a button calls the listener given for it in
 * setOnBtnClickL (by position), and without one it closes the dialog.
 */
@SuppressWarnings("unchecked")
public abstract class BaseAlertDialog<T extends BaseAlertDialog<T>> extends BaseDialog<T> {
    protected String mTitle = "温馨提示";
    protected String mContent = "";
    protected boolean mIsTitleShow = true;
    protected int mTitleTextColor = Color.parseColor("#61AEDC");
    protected float mTitleTextSize = 22;
    protected int mContentTextColor = Color.parseColor("#383838");
    protected float mContentTextSize = 17;
    protected int mBtnNum = 2;
    protected final String[] mBtnTexts = {"取消", "确定", "继续"};
    protected final int[] mBtnTextColors = {0xff8a8a8a, 0xff8a8a8a, 0xff8a8a8a};
    protected final float[] mBtnTextSizes = {15, 15, 15};
    protected final OnBtnClickL[] mOnBtnClickLs = new OnBtnClickL[3];
    protected final TextView mTvTitle;
    protected final TextView mTvContent;
    protected final TextView[] mTvBtns = new TextView[3];
    protected final LinearLayout mLlContainer;

    public BaseAlertDialog(Context context) {
        super(context);
        mWidthScale = 0.88f;
        mLlContainer = new LinearLayout(context);
        mLlContainer.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(5));
        mLlContainer.setBackground(bg);
        mTvTitle = new TextView(context);
        mTvContent = new TextView(context);
        mLlContainer.addView(mTvTitle);
        mLlContainer.addView(mTvContent);
        LinearLayout buttons = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            TextView btn = new TextView(context);
            btn.setGravity(Gravity.CENTER);
            int pad = (int) dp(12);
            btn.setPadding(pad, pad, pad, pad);
            final int index = i;
            btn.setOnClickListener(v -> {
                if (mOnBtnClickLs[index] != null) mOnBtnClickLs[index].onBtnClick();
                else dismiss();
            });
            mTvBtns[i] = btn;
            buttons.addView(btn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        mLlContainer.addView(buttons);
    }

    protected float dp(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    @Override
    public View onCreateView() {
        return mLlContainer;
    }

    @Override
    public void setUiBeforShow() {
        mTvTitle.setVisibility(mIsTitleShow ? View.VISIBLE : View.GONE);
        mTvTitle.setText(mTitle);
        mTvTitle.setTextColor(mTitleTextColor);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleTextSize);
        mTvContent.setText(mContent);
        mTvContent.setTextColor(mContentTextColor);
        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, mContentTextSize);
        for (int i = 0; i < 3; i++) {
            mTvBtns[i].setVisibility(i < mBtnNum ? View.VISIBLE : View.GONE);
            mTvBtns[i].setText(mBtnTexts[i]);
            mTvBtns[i].setTextColor(mBtnTextColors[i]);
            mTvBtns[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, mBtnTextSizes[i]);
        }
    }

    public T title(String title) {
        mTitle = title;
        return (T) this;
    }

    public T isTitleShow(boolean isTitleShow) {
        mIsTitleShow = isTitleShow;
        return (T) this;
    }

    public T titleTextColor(int color) {
        mTitleTextColor = color;
        return (T) this;
    }

    public T titleTextSize(float size) {
        mTitleTextSize = size;
        return (T) this;
    }

    public T content(String content) {
        mContent = content;
        return (T) this;
    }

    public T contentTextColor(int color) {
        mContentTextColor = color;
        return (T) this;
    }

    /** How many buttons show (1 to 3). */
    public T btnNum(int num) {
        mBtnNum = Math.max(1, Math.min(3, num));
        return (T) this;
    }

    public T btnText(String... texts) {
        System.arraycopy(texts, 0, mBtnTexts, 0, Math.min(3, texts.length));
        return (T) this;
    }

    /** The colours by button; one colour is for every button. */
    public T btnTextColor(int... colors) {
        for (int i = 0; i < 3; i++) if (colors.length > 0) mBtnTextColors[i] = colors[Math.min(i, colors.length - 1)];
        return (T) this;
    }

    /** The sizes by button; one size is for every button. */
    public T btnTextSize(float... sizes) {
        for (int i = 0; i < 3; i++) if (sizes.length > 0) mBtnTextSizes[i] = sizes[Math.min(i, sizes.length - 1)];
        return (T) this;
    }

    /** The listeners by button, from the first one shown. */
    public void setOnBtnClickL(OnBtnClickL... onBtnClickLs) {
        System.arraycopy(onBtnClickLs, 0, mOnBtnClickLs, 0, Math.min(3, onBtnClickLs.length));
    }
}

/*
 * setProgress clamps the value and redraws; onDraw splits the width into a reached line, the label
 * and an unreached line along the vertical middle.
 */
package com.pelromex.app.widget.numsprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Horizontal progress bar (0-100) with the percentage written at the end of the filled part. */
public class NumberProgressBar extends View {

    private final Paint reached = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreached = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        reached.setColor(0xFFFF3D00);
        reached.setStrokeWidth(2 * d);
        unreached.setColor(Color.LTGRAY);
        unreached.setStrokeWidth(2 * d);
        text.setColor(0xFFFF3D00);
        text.setTextSize(12 * d);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Values are clamped to 0-100: 150 stores 100 and -5 stores 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height asks for one and a half text sizes plus padding, as far as the parent's spec
        // allows.
        int h = (int) (text.getTextSize() * 1.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String label = progress + "%";
        float textWidth = text.measureText(label);
        float left = getPaddingLeft();
        // The label's width is taken out of the bar so the label still fits at 100%: a 300 px view
        // with a 30 px label gives 270 px, so at 50% the reached line ends at 135, the label spans
        // 135-165 and the unreached line runs 165-300.
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth;
        float y = getHeight() / 2f;
        float end = left + width * progress / 100f;
        canvas.drawLine(left, y, end, y, reached);
        // Shifting by half of descent plus ascent centres the text vertically on the line.
        canvas.drawText(label, end, y - (text.descent() + text.ascent()) / 2, text);
        canvas.drawLine(end + textWidth, y, left + width + textWidth, y, unreached);
    }
}

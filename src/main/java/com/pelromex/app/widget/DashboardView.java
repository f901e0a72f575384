/*
 * Draws a grey 270° track and a blue arc over it, both fitted into a centred square, with the
 * value text and unit text in the middle. Each setter normalises its input and calls invalidate(),
 * so the next onDraw picks up the change.
 */
package com.pelromex.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** Dial: a 270° arc filled to the given percent, the value in the middle and its unit under it. */
public class DashboardView extends View {

    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private String text = "";
    private String unit = "";
    private float percent;

    public DashboardView(Context context) {
        this(context, null);
    }

    public DashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        // Track and arc share stroke width and round caps, so the arc lies exactly over the track.
        for (Paint p : new Paint[]{track, arc}) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(6 * d);
            p.setStrokeCap(Paint.Cap.ROUND);
        }
        track.setColor(Color.LTGRAY);
        arc.setColor(0xFF1E88E5);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.DKGRAY);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public void setUnit(String unit) {
        this.unit = unit == null ? "" : unit;
        invalidate();
    }

    /** 0-100; values outside are clamped. */
    public void setPercent(float percent) {
        // NaN becomes 0, and other values are clamped, so 150 becomes 100 and -5 becomes 0.
        this.percent = Float.isNaN(percent) ? 0 : Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The dial uses the shorter side, centred, so a 400x300 view draws a 300px square offset
        // 50px from the left.
        float size = Math.min(getWidth(), getHeight());
        // Insetting by the stroke width keeps the stroke from being clipped at the view edge.
        float inset = track.getStrokeWidth();
        oval.set((getWidth() - size) / 2 + inset, (getHeight() - size) / 2 + inset,
                (getWidth() + size) / 2 - inset, (getHeight() + size) / 2 - inset);
        // Angles run clockwise from 3 o'clock, so starting at 135° and sweeping 270° leaves the
        // open gap at the bottom.
        canvas.drawArc(oval, 135, 270, false, track);
        // The sweep scales with percent: 50 gives 135°.
        canvas.drawArc(oval, 135, 270 * percent / 100f, false, arc);
        textPaint.setTextSize(size / 6);
        // The baseline sits at the centre, so the value text is drawn just above the middle.
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f, textPaint);
        textPaint.setTextSize(size / 10);
        // The unit's baseline is size/6 below the centre, one value-text height lower.
        canvas.drawText(unit, getWidth() / 2f, getHeight() / 2f + size / 6, textPaint);
    }
}

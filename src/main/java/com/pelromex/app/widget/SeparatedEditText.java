/*
 * Numeric password EditText limited to six characters, with transparent text and background.
 * onDraw paints six boxes and a dot for each character entered. onTextChanged passes every change
 * to the listener and adds a completion call when six characters are present.
 */
package com.pelromex.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** PIN field drawn as six boxes, a dot in each filled one; reports each change and the full entry. */
public class SeparatedEditText extends AppCompatEditText {

    public interface TextChangedListener {
        void textChanged(CharSequence changeText);

        void textCompleted(CharSequence text);
    }

    private static final int MAX = 6;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextChangedListener textChangedListener;

    public SeparatedEditText(Context context) {
        this(context, null);
    }

    public SeparatedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The length filter keeps input from exceeding the six boxes.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX)});
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setCursorVisible(false);
        // The digits stay in the Editable but are invisible; only the drawn boxes and dots show.
        setTextColor(Color.TRANSPARENT);
        setBackgroundColor(Color.TRANSPARENT);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        boxPaint.setColor(Color.GRAY);
        dotPaint.setColor(Color.BLACK);
    }

    public void setTextChangedListener(TextChangedListener listener) {
        textChangedListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (textChangedListener == null) return;
        textChangedListener.textChanged(text);
        // textCompleted follows textChanged and fires on any change that leaves exactly six
        // characters.
        if (text.length() == MAX) textChangedListener.textCompleted(text);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each box takes a sixth of the width, so a 600px view gives 100px boxes.
        float box = getWidth() / (float) MAX;
        float inset = boxPaint.getStrokeWidth();
        int filled = getText() == null ? 0 : getText().length();
        for (int i = 0; i < MAX; i++) {
            // Insetting by the stroke width keeps neighbouring box strokes apart and inside the
            // view.
            canvas.drawRect(i * box + inset, inset, (i + 1) * box - inset, getHeight() - inset, boxPaint);
            // The dot sits at the box centre with radius box/8, which is 12.5px for a 100px box.
            if (i < filled) canvas.drawCircle(i * box + box / 2, getHeight() / 2f, box / 8, dotPaint);
        }
    }
}

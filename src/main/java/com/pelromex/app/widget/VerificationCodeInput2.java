/*
 * Collects a six-digit code in a row of one-character numeric password boxes. Each box's text
 * watcher moves focus forward when a digit arrives and calls checkComplete, which reports the
 * joined code only when every box holds a character. Delete on an empty box goes to setLastDel,
 * which clears the last filled box.
 */
package com.pelromex.app.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/** Row of six one-digit boxes; typing moves to the next box, the full code goes to the listener. */
public class VerificationCodeInput2 extends LinearLayout {

    public interface Listener {
        void onComplete(String content);
    }

    private static final int BOXES = 6;
    private final EditText[] boxes = new EditText[BOXES];
    private Listener listener;

    public VerificationCodeInput2(Context context) {
        this(context, null);
    }

    public VerificationCodeInput2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < BOXES; i++) {
            // The loop variable is copied so each listener keeps its own box position.
            final int index = i;
            EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            // The length filter keeps each box at one character.
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing a box, as setLastDel does, ends up here with empty text, so it
                    // neither moves focus nor reports.
                    if (s.length() == 0) return;
                    // The sixth box keeps the focus after it is filled.
                    if (index < BOXES - 1) boxes[index + 1].requestFocus();
                    checkComplete();
                }
            });
            box.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Delete on an empty box clears the last filled box instead and is consumed;
                    // on a filled box this returns false, so the EditText removes its own
                    // character.
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && boxes[index].length() == 0) {
                        setLastDel();
                        return true;
                    }
                    return false;
                }
            });
            boxes[i] = box;
            // Zero width with weight 1 gives the six boxes equal shares of the row.
            addView(box, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnCompleteListener(Listener listener) {
        this.listener = listener;
    }

    /** Clears the last filled box and puts the focus there. */
    public void setLastDel() {
        for (int i = BOXES - 1; i >= 0; i--) {
            if (boxes[i].length() > 0) {
                boxes[i].setText("");
                boxes[i].requestFocus();
                return;
            }
        }
        boxes[0].requestFocus();
    }

    private void checkComplete() {
        StringBuilder sb = new StringBuilder();
        for (EditText box : boxes) {
            // Any empty box stops the check; with boxes holding 1, 2, 3, 4, 5 and 6 the listener
            // receives "123456".
            if (box.length() == 0) return;
            sb.append(box.getText());
        }
        if (listener != null) listener.onComplete(sb.toString());
    }
}

/*
 * Builds the pad in code: a header with a close button, six bordered boxes, a forgot-password link
 * and a four-row keypad. Key presses go to onKey, which edits the typed digits in pwd and redraws
 * the boxes as dots through refresh; close and forgot only forward to the listener. clear() resets
 * pwd before the pad is reused.
 */
package com.pelromex.app.widget.walletpayview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Payment-password pad: a title with a close button, six boxes, "forgot password" and a digit
 * keypad. The listener gets the password once the sixth digit is typed.
 */
public class InputPwdView extends LinearLayout {

    public interface InputPwdListener {
        void hide();

        void finishPwd(String pwd);

        void forgetPwd();
    }

    private static final int LENGTH = 6;
    /**
     * The typed digits; its length is also how many boxes show a dot.
     */
    private final StringBuilder pwd = new StringBuilder();
    private final TextView[] boxes = new TextView[LENGTH];
    private InputPwdListener listener;

    public InputPwdView(Context context) {
        this(context, null);
    }

    public InputPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = dp(12);

        FrameLayout head = new FrameLayout(context);
        TextView title = text("请输入支付密码", 17);
        // -1 is MATCH_PARENT, so the title spans the header and the close button overlays its
        // start edge.
        head.addView(title, new FrameLayout.LayoutParams(-1, dp(48)));
        TextView close = text("×", 22);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.hide();
            }
        });
        head.addView(close, new FrameLayout.LayoutParams(dp(48), dp(48), Gravity.START));
        addView(head);

        LinearLayout row = new LinearLayout(context);
        row.setPadding(pad, pad, pad, 0);
        for (int i = 0; i < LENGTH; i++) {
            boxes[i] = text("", 20);
            GradientDrawable border = new GradientDrawable();
            border.setStroke(dp(1), Color.LTGRAY);
            boxes[i].setBackground(border);
            row.addView(boxes[i], new LayoutParams(0, dp(44), 1));
        }
        addView(row);

        TextView forget = text("忘记密码?", 14);
        forget.setGravity(Gravity.END);
        forget.setPadding(pad, pad, pad, pad);
        forget.setTextColor(0xFF1E88E5);
        forget.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.forgetPwd();
            }
        });
        addView(forget);

        // Twelve keys fill four rows of three: digits 1-9, then a blank key, 0 and the delete key.
        // The blank key is drawn grey and ignored by onKey.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
        LinearLayout keyRow = null;
        for (int i = 0; i < keys.length; i++) {
            // A new row starts at every third key, so keyRow is set before its first use at index
            // 0.
            if (i % 3 == 0) {
                keyRow = new LinearLayout(context);
                addView(keyRow);
            }
            final String key = keys[i];
            TextView keyView = text(key, 22);
            keyView.setBackgroundColor(key.isEmpty() ? 0xFFE0E0E0 : Color.WHITE);
            keyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKey(key);
                }
            });
            keyRow.addView(keyView, new LayoutParams(0, dp(52), 1));
        }
    }

    public void setListener(InputPwdListener listener) {
        this.listener = listener;
    }

    /** Empties the boxes, for the next time the pad is shown. */
    void clear() {
        pwd.setLength(0);
        refresh();
    }

    private void onKey(String key) {
        // Delete drops the last digit, or nothing when pwd is empty, and still redraws.
        if (key.equals("删除")) {
            if (pwd.length() > 0) pwd.deleteCharAt(pwd.length() - 1);
        } else if (!key.isEmpty() && pwd.length() < LENGTH) {
            pwd.append(key);
        } else {
            // The blank key, or a digit when six are already typed, changes nothing and skips the
            // redraw.
            return;
        }
        refresh();
        // finishPwd fires when the sixth digit has just been added; further digits are refused, so
        // it fires again only after a delete and a new digit.
        if (pwd.length() == LENGTH && !key.equals("删除") && listener != null) {
            listener.finishPwd(pwd.toString());
        }
    }

    private void refresh() {
        // With three digits typed the first three boxes show a dot and the rest are empty.
        for (int i = 0; i < LENGTH; i++) boxes[i].setText(i < pwd.length() ? "●" : "");
    }

    private TextView text(String s, int sp) {
        TextView tv = new TextView(getContext());
        tv.setText(s);
        tv.setTextSize(sp);
        tv.setTextColor(Color.BLACK);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private int dp(int v) {
        // Converts dp to whole pixels: 12 dp at density 3 is 36 px.
        return (int) (v * getResources().getDisplayMetrics().density);
    }
}

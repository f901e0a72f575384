/*
 * Builds a dialog with no title whose content is a rounded, translucent black panel holding a
 * spinner and, when a message is given, a white label under it; the caller shows it.
 */
package com.pelromex.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Loading dialog: a spinner with a message under it. */
public class WaitDialog extends Dialog {

    public WaitDialog(Context context) {
        super(context);
    }

    /** Builds (does not show) a dialog with the message; cancelListener may be null. */
    public static WaitDialog setDialog(Context context, String msg, DialogInterface.OnCancelListener cancelListener) {
        WaitDialog dialog = new WaitDialog(context);
        // The title feature must be requested before setContentView below, or the window rejects
        // it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Padding is 16 dp in pixels: at density 2 that is 32 px, and the corners get half of it,
        // 16 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(pad / 2f);
        layout.setBackground(bg);
        layout.addView(new ProgressBar(context));
        // A null or empty message leaves only the spinner.
        if (msg != null && msg.length() > 0) {
            TextView tv = new TextView(context);
            tv.setText(msg);
            tv.setTextColor(Color.WHITE);
            tv.setPadding(0, pad / 2, 0, 0);
            layout.addView(tv);
        }
        dialog.setContentView(layout);
        // A transparent window background leaves only the rounded panel visible.
        if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }
}

/*
 * Builds a rounded, coloured TextView in code and shows it as a short, centred toast. Sizes are
 * scaled by screen density.
 */
package com.pelromex.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/** A centred toast marked as success (green, "✓") or failure (red, "✗"). */
public class CustomToast {

    public static void showToast(Context context, String msg, boolean success) {
        // A null context shows nothing instead of failing in getResources().
        if (context == null) return;
        float density = context.getResources().getDisplayMetrics().density;
        TextView tv = new TextView(context);
        // A null message still shows its mark, for example "✓ ".
        tv.setText((success ? "✓ " : "✗ ") + (msg == null ? "" : msg));
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        // 14dp converted to pixels, so density 3 gives 42px.
        int pad = (int) (14 * density);
        tv.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // ARGB colours with alpha E0 (224 of 255): nearly opaque green for success, red for
        // failure.
        bg.setColor(success ? 0xE0388E3C : 0xE0D32F2F);
        bg.setCornerRadius(8 * density);
        tv.setBackground(bg);
        // The application context keeps the toast from holding the caller's context.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(tv);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}

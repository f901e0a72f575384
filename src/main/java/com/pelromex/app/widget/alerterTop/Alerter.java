/*
 * Builds a banner view in code; show() attaches it to the top of the activity's decor view and
 * posts a timer that calls dismiss after the duration. A static weak reference to the last shown
 * banner lets hide() and isShowing() reach it, and show() hides that one first, so only one banner
 * is up at a time. The setters return this for chaining; setDuration and enableSwipeToDismiss only
 * take effect if called before show(). dismiss cancels the timer, detaches the view and calls the
 * hide listener.
 */
package com.pelromex.app.widget.alerterTop;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;

/** A banner at the top of an activity with icon, title and text; one at a time. */
public class Alerter {

    /**
     * Weak, so this static field alone does not keep a dismissed banner and its activity alive.
     */
    private static WeakReference<Alerter> current;

    private final Activity activity;
    private final LinearLayout view;
    private final TextView tvTitle;
    private final TextView tvText;
    private final ImageView imgIcon;
    /**
     * Milliseconds before the banner removes itself; 3000 unless setDuration changes it.
     */
    private long duration = 3000;
    private boolean swipeToDismiss;
    private OnHideAlertListener onHideListener;
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private Alerter(Activity activity) {
        this.activity = activity;
        float d = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * d);
        view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER_VERTICAL);
        // At density 2 the sides and bottom get 32 px of padding and the top 80 px.
        view.setPadding(pad, pad + (int) (24 * d), pad, pad);
        view.setBackgroundColor(0xFFFF9800);
        imgIcon = new ImageView(activity);
        imgIcon.setVisibility(View.GONE);
        view.addView(imgIcon, new LinearLayout.LayoutParams((int) (32 * d), (int) (32 * d)));
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, 0, 0, 0);
        tvTitle = new TextView(activity);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setTextSize(16);
        tvText = new TextView(activity);
        tvText.setTextColor(Color.WHITE);
        texts.addView(tvTitle);
        texts.addView(tvText);
        view.addView(texts);
    }

    public static Alerter create(Activity activity) {
        return new Alerter(activity);
    }

    public static boolean isShowing() {
        Alerter a = current == null ? null : current.get();
        // A banner counts as showing only while its view is still attached to a parent.
        return a != null && a.view.getParent() != null;
    }

    public static void hide() {
        Alerter a = current == null ? null : current.get();
        if (a != null) a.dismiss();
    }

    public Alerter setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public Alerter setText(String text) {
        tvText.setText(text);
        return this;
    }

    public Alerter setIcon(int iconRes) {
        imgIcon.setImageResource(iconRes);
        imgIcon.setVisibility(View.VISIBLE);
        return this;
    }

    public Alerter setBackgroundColorRes(int colorRes) {
        view.setBackgroundColor(ContextCompat.getColor(activity, colorRes));
        return this;
    }

    public Alerter setDuration(long millis) {
        duration = millis;
        return this;
    }

    public Alerter enableSwipeToDismiss() {
        swipeToDismiss = true;
        return this;
    }

    public Alerter setOnClickListener(View.OnClickListener listener) {
        view.setOnClickListener(listener);
        return this;
    }

    public Alerter setOnHideListener(OnHideAlertListener listener) {
        onHideListener = listener;
        return this;
    }

    public Alerter show() {
        // Removes any banner already on screen, this one included if it is shown again.
        hide();
        if (swipeToDismiss) {
            // Being clickable makes the view accept the whole touch gesture, so the listener still
            // sees the move and up events after returning false for down.
            view.setClickable(true);
            view.setOnTouchListener(new View.OnTouchListener() {
                float downX;

                @Override
                public boolean onTouch(View v, MotionEvent e) {
                    if (e.getAction() == MotionEvent.ACTION_DOWN) downX = e.getRawX();
                    if (e.getAction() == MotionEvent.ACTION_MOVE) v.setTranslationX(e.getRawX() - downX);
                    if (e.getAction() == MotionEvent.ACTION_UP) {
                        // Released more than a third of the width away dismisses: on a 900 px wide
                        // banner a 301 px drag dismisses, while a 300 px drag snaps back.
                        if (Math.abs(e.getRawX() - downX) > v.getWidth() / 3f) {
                            dismiss();
                            return true;
                        }
                        v.setTranslationX(0);
                    }
                    return false;
                }
            });
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        current = new WeakReference<>(this);
        view.postDelayed(hideRunnable, duration);
        return this;
    }

    private void dismiss() {
        view.removeCallbacks(hideRunnable);
        // Already detached, for example when hide() reaches a banner that has gone, means nothing
        // to do, so the hide listener runs once per showing.
        if (view.getParent() == null) return;
        ((ViewGroup) view.getParent()).removeView(view);
        if (onHideListener != null) onHideListener.onHide();
    }
}

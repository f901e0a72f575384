// Stand-in for RxKit (com.tamsiree.rxkit, RxTool), not served here: only the static tools the app calls.
package com.tamsiree.rxkit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;

/** Holds the application context the other tools use. */
public class RxTool {
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    private static long lastClickTime;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        if (context == null) throw new IllegalStateException("RxTool.init(context) first");
        return context;
    }

    /** True when called again within the given milliseconds of the last click that passed. */
    public static boolean isFastClick(int millisecond) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < millisecond) return true;
        lastClickTime = now;
        return false;
    }
}

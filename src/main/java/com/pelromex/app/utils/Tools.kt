/*
 * Reads the display height two ways, from the WindowManager's real metrics and from the resources'
 * metrics, and treats any difference as a visible navigation bar; the bar's own height comes
 * separately from a framework dimension.
 */
package com.pelromex.app.utils

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

/** Screen sizes in pixels. */
object Tools {

    /** Full display height, navigation bar included. */
    @JvmStatic
    fun getRealHight(ctx: Context): Int {
        val metrics = DisplayMetrics()
        (ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(metrics)
        return metrics.heightPixels
    }

    /** Height available to apps, navigation bar excluded. */
    @JvmStatic
    fun getScreenHeight(ctx: Context): Int = ctx.resources.displayMetrics.heightPixels

    /**
     * A positive difference between the real height and the app height counts as a shown bar.
     */
    @JvmStatic
    fun isShowNavBar(ctx: Context): Boolean = getRealHight(ctx) - getScreenHeight(ctx) > 0

    @JvmStatic
    fun getNavigationBarHeight(ctx: Context): Int {
        // The lookup is by name in the "android" package; 0 is returned when the platform has no
        // such dimension.
        val id = ctx.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) ctx.resources.getDimensionPixelSize(id) else 0
    }
}

package com.pelromex.app.utils

import android.util.Log

/**
 * The app's logger: prints through android.util.Log when the priority reaches LEVEL
 * (Log.VERBOSE = 2 prints all, Log.ASSERT + 1 none).
 */
object LgU {
    private const val TAG = "--lfc"

    @JvmField
    var LEVEL = Log.VERBOSE

    @JvmStatic
    fun d(msg: String?) = d(TAG, msg)

    @JvmStatic
    fun d(tag: String, msg: String?) {
        if (LEVEL <= Log.DEBUG) Log.d(tag, msg.toString())
    }

    @JvmStatic
    fun i(msg: String?) {
        if (LEVEL <= Log.INFO) Log.i(TAG, msg.toString())
    }
}

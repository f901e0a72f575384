/*
 * Shows toasts through one shared Toast instance, so a new message replaces the text of the
 * current toast instead of queuing another. Empty text and one fixed placeholder message are
 * dropped. Messages are shown only when isBackground reports the app's process as foreground.
 * hideToask cancels that shared toast.
 */
package com.pelromex.app.utils

import android.app.ActivityManager
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

class ToastUtils {

    companion object {
        private var mToast: Toast? = null
        private var ImgToast: Toast? = null
        fun showToask(context: Context?, text: String) {
            if (context == null) return
            // Empty text and this exact placeholder string produce no toast at all.
            if (!TextUtils.isEmpty(text) && text != "暂无数据") {
                if (mToast == null) {
                    mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
                    mToast!!.setText(text)
                } else {
                    // If updating the reused toast throws, it is dropped and rebuilt from the
                    // current context.
                    try {
                        mToast!!.setText(text)
                        mToast!!.duration = Toast.LENGTH_SHORT
                    } catch (e: Exception) {
                        mToast = null
                        mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
                        mToast!!.setText(text)
                    }
                }
                // The toast is updated even in the background; only show() is skipped there.
                if (!isBackground(context)) {
                    mToast!!.show()
                }
            }
        }

        fun showLongToask(context: Context?, text: String) {
            if (context == null) return
            if (!TextUtils.isEmpty(text) && text != "暂无数据") {
                // A reused toast is switched to the long duration.
                if (mToast == null) {
                    mToast = Toast.makeText(context, "", Toast.LENGTH_LONG)
                    mToast!!.setText(text)
                } else {
                    try {
                        mToast!!.setText(text)
                        mToast!!.duration = Toast.LENGTH_LONG
                    } catch (e: Exception) {
                        mToast = null
                        mToast = Toast.makeText(context, "", Toast.LENGTH_LONG)
                        mToast!!.setText(text)
                    }
                }
                if (!isBackground(context)) {
                    mToast!!.show()
                }
            }
        }

        /**
         * This overload skips the null-context, text-filter and background checks that the other
         * methods apply. It takes the duration from the caller.
         */
        fun showToask(context: Context?, text: String?, duration: Int) {
            if (ToastUtils.mToast == null) {
                ToastUtils.mToast = Toast.makeText(context, "", duration)
                ToastUtils.mToast?.setText(text)
            } else {
                ToastUtils.mToast?.setText(text)
                mToast?.duration = duration
            }
            ToastUtils.mToast?.show()
        }

        /**
         * Builds a fresh toast each call and does not store it, so hideToask cannot cancel it.
         */
        fun showExitToask(context: Context?, text: String) {
            if (context == null) return
            if (text == "暂无数据") {
                return
            }
            val toast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
            toast.setText(text)
            if (!isBackground(context)) {
                toast.show()
            }
        }

        /**
         * Cancels only the shared toast; toasts from showExitToask stay.
         */
        fun hideToask() {
            if (ToastUtils.mToast == null) {
                return
            }
            try {
                ToastUtils.mToast?.cancel()
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("loan", "Exception  $e")
            }
        }

        /**
         * Finds the running process named after the app's package. Any importance other than
         * foreground counts as background, so a merely visible process returns true. When no
         * process matches, it returns false and callers go on to show the toast.
         */
        fun isBackground(context: Context): Boolean {
            val activityManager = context
                    .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val appProcesses = activityManager
                    .runningAppProcesses
            for (appProcess in appProcesses) {
                if (appProcess.processName == context.packageName) {
                    Log.i(
                            context.packageName, "此appimportace ="
                            + appProcess.importance
                            + ",context.getClass().getName()="
                            + context.javaClass.name)
                    if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        Log.i(context.packageName, "处于后台"
                                + appProcess.processName)
                        return true
                    } else {
                        Log.i(context.packageName, "处于前台"
                                + appProcess.processName)
                        return false
                    }
                }
            }
            return false
        }
    }
}

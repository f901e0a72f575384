/*
 * Shows and hides one shared blocking wait dialog. showLoading first dismisses any dialog still on
 * screen, then builds a new one for a live activity. Only weak references are kept to the activity
 * and the dialog, so neither is held alive by this object. dismissLoading closes whatever dialog
 * is still referenced and showing.
 */
package com.pelromex.app.utils

import android.app.Activity
import android.content.Context

import com.pelromex.app.widget.WaitDialog

import java.lang.ref.WeakReference

object LoadingUtil {

    private var mThreadActivityRef: WeakReference<Context>? = null
    private var waitDialog: WeakReference<WaitDialog>? = null
    fun showLoading(activity: Activity?,message:String?) {
        if (waitDialog != null) {
            if (waitDialog!!.get() != null && waitDialog!!.get()!!.isShowing) {
                waitDialog!!.get()!!.dismiss()
            }
        }
        // With a null or finishing activity, the old dialog is still dismissed above but no new
        // one appears.
        if (activity!= null){
            if (!activity.isFinishing){
                mThreadActivityRef = WeakReference<Context>(activity)
                val dialog = WaitDialog.setDialog(
                        mThreadActivityRef!!.get(),
                        message, null)
                waitDialog = WeakReference(dialog)
                // setDialog may yield null, and the weak reference can be cleared, so every access
                // re-checks get().
                if (waitDialog!!.get() != null && !waitDialog!!.get()!!
                                .isShowing) {
                    // The dialog ignores outside touches and back presses, so only dismissLoading
                    // or a later showLoading can close it.
                    waitDialog!!.get()!!.setCanceledOnTouchOutside(false)
                    waitDialog!!.get()!!.setCancelable(false)
                    waitDialog!!.get()!!.show()
                }
            }
        }
    }

    fun dismissLoading() {
        if (waitDialog != null) {
            if (waitDialog!!.get() != null && waitDialog!!.get()!!.isShowing) {
                waitDialog!!.get()!!.dismiss()
            }
        }
    }
}

/*
 * Stops the download task whose id is in Const.DownLoadID when a broadcast with the
 * StrActionCancle action arrives, and does nothing while that id is zero.
 */
package com.pelromex.app.receive

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.arialyy.aria.core.Aria
import com.pelromex.app.share.Const

class MyBroadcastReceiver : BroadcastReceiver() {

    companion object {
        val StrActionCancle = "StrActionCancle"
    }


    override fun onReceive(p0: Context?, p1: Intent?) {

        if (p1?.getAction().toString() == StrActionCancle) {
            if (Const.DownLoadID != 0L) {
                Aria.download(p0).load(Const.DownLoadID).stop()

            }
        }


    }
}

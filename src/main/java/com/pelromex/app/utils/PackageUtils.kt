/*
 * Checks whether two third-party apps are installed. The first check asks whether any activity
 * handles a URI scheme; the second scans installed package names.
 */
package com.pelromex.app.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

object PackageUtils {

    fun isAliPayInstalled(context: Context): Boolean {
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Returns true when at least one activity can handle this scheme, whichever package
        // provides it.
        val componentName = intent.resolveActivity(context.packageManager)
        return componentName != null
    }

    fun isWeixinAvilible(context: Context): Boolean {
        val packageManager = context.packageManager// 获取packagemanager
        // Walks every installed package for an exact package-name match. Returns false if the list
        // is null or has no match.
        val pinfo = packageManager.getInstalledPackages(0)// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (i in pinfo.indices) {
                val pn = pinfo[i].packageName
                if (pn == "com.tencent.mm") {
                    return true
                }
            }
        }
        return false
    }
}

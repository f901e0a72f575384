package com.pelromex.app.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object SuperDragonUtils {

    /** True when the list is null or empty. */
    @JvmStatic
    fun JudgeIsNull(list: Collection<*>?): Boolean = list == null || list.isEmpty()

    /** Opens this app's page in the system settings (to grant a refused permission). */
    @JvmStatic
    fun toSelfSetting(ctx: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", ctx.packageName, null))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
    }
}

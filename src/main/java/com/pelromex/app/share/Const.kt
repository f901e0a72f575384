package com.pelromex.app.share

import android.os.Environment
import java.io.File

/**
 * App-wide settings. Data_FileDirPath is replaced by MyApp on Android Q and later; the folders
 * below it follow it.
 */
object Const {
    @JvmField
    var ISDebug = false

    @JvmField
    var Data_FileDirPath: String = Environment.getExternalStorageDirectory().absolutePath + File.separator + "SuperDragon"

    /** cache of the documents opened in WebView_X5 */
    val Data_DownloadWebX5: String
        get() = Data_FileDirPath + File.separator + "WebX5" + File.separator

    /** downloaded update APKs */
    val Data_APK: String
        get() = Data_FileDirPath + File.separator + "APK"

    /** Aria task id of the running APK download, 0 when none */
    var DownLoadID: Long = 0

    var DownLoadUrl: String? = ""
}

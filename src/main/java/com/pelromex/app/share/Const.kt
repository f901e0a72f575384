package com.pelromex.app.share

import android.os.Environment
import com.flyco.animation.BaseAnimatorSet
import com.flyco.animation.BounceEnter.BounceEnter
import com.flyco.animation.SlideExit.SlideBottomExit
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

    /** show and dismiss animations of the app's dialogs (a new one for each dialog) */
    val DialogIn: BaseAnimatorSet
        get() = BounceEnter()

    val DialogOut: BaseAnimatorSet
        get() = SlideBottomExit()
}

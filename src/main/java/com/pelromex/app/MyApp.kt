/*
 * Application class that sets up app-wide services when the process starts. attachBaseContext
 * installs MultiDex first. onCreate then publishes the instance and application context through
 * the companion object and runs initConfig, which sets up utilities, crash capture, the network
 * receiver, debug flags, the VM policy, the file directory and the downloader. It then registers
 * activity lifecycle logging and starts Bugly crash reporting. Bugly starts after initConfig, so
 * it reads the Const.ISDebug value set there.
 */
package com.pelromex.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.arialyy.aria.core.Aria
import com.pelromex.app.service.CrashManager
import com.pelromex.app.share.Const
import com.pelromex.app.utils.LgU
import com.pelromex.app.utils.network.NetStateReceiver
import com.tamsiree.rxkit.RxDeviceTool
import com.tamsiree.rxkit.RxTool
import com.tencent.bugly.crashreport.CrashReport
import java.io.File
import kotlin.properties.Delegates

class MyApp : MultiDexApplication() {

    /**
     * Logs the class name of each created, started and destroyed activity under TAG; the other
     * lifecycle events are left empty.
     */
    private val mActivityLifecycleCallbacks: ActivityLifecycleCallbacks = object : ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            Log.d(TAG, "onCreated: " + activity.componentName.className)

        }

        override fun onActivityStarted(activity: Activity) {
            Log.d(TAG, "onStart: " + activity.componentName.className)
        }

        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {
            Log.d(TAG, "onDestroy: " + activity.componentName.className)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // These are assigned before any initialisation step runs; reading context earlier throws
        // IllegalStateException because it is a notNull delegate.
        instance = this
        context = applicationContext
        initConfig()
        registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks)
        initBugly()
    }

    private fun initBugly() {
        val strategy = CrashReport.UserStrategy(this)

        strategy.appChannel = "myChannel"

        strategy.appVersion = RxDeviceTool.getAppVersionName(this)

        strategy.appPackageName = RxDeviceTool.getAppPackageName()

        // Bugly delays its crash-report upload by this many milliseconds, here 10 seconds after
        // start.
        strategy.appReportDelay = 10000

        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", Const.ISDebug, strategy)
    }


    private fun initConfig() {
        RxTool.init(this)
        //崩溃日志捕获
        CrashManager.install(this) //注册网络监听
        NetStateReceiver.registerNetworkStateReceiver(this) //设置是否为DeBug模式
        // This always overwrites the debug flag to false, whatever it was before, and initBugly
        // reads it afterwards.
        Const.ISDebug = false
        LgU.LEVEL = 2
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val builder = StrictMode.VmPolicy.Builder()
            // Installs a VmPolicy built with no detections or penalties, so no VM-level StrictMode
            // violations are reported.
            StrictMode.setVmPolicy(builder.build())
        }
        //Android Q 起文件保存在应用私有的外部存储目录下
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On API 29 and above, files go to "MyFiles" under the first (primary) external files
            // directory; below that, Const.Data_FileDirPath keeps its existing value.
            Const.Data_FileDirPath = ContextCompat.getExternalFilesDirs(this, null)[0].absolutePath + File.separator + "MyFiles"
        }
        LgU.d("终极杀人王： 文件地址： ${Const.Data_FileDirPath}")
        Aria.init(this) //下载器启动
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs before onCreate, so secondary dex files are loaded before any initialisation code
        // runs.
        MultiDex.install(this)
    }

    companion object {
        var TAG: String = "wan_android"
            private set
        lateinit var instance: Application

        var context: Context by Delegates.notNull()
            private set


    }
}

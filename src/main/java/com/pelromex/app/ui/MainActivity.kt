/*
 * Hosts the app's four bottom tabs as fragments in one container, adding each fragment on first
 * use and afterwards only hiding and showing them. On creation it selects the first tab, asks for
 * storage permission before setting up the QbSdk web core and saving the logo, registers for Aria
 * download callbacks and configures JPush. It then fetches the public parameters and the latest
 * version. If the server reports a newer version, an update dialog downloads the APK with Aria,
 * mirrors progress in a custom notification and installs the file when the task completes.
 * EventBus messages switch tabs, refresh the stored user info or open the login screen.
 */
package com.pelromex.app.ui

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.FragmentTransaction

import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.TagAliasCallback

import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DownloadTaskListener
import com.arialyy.aria.core.task.DownloadTask
import com.gyf.immersionbar.ImmersionBar
import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.jalleno.DuLaiDuWang.utils.Preference
import com.pelromex.app.Beans.BaseInfoM
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.Beans.VersionM
import com.pelromex.app.Beans.UserInfoM
import com.pelromex.app.R
import com.pelromex.app.api.common.GetUserInfoResult
import com.pelromex.app.api.common.VersionRequest
import com.pelromex.app.base.BaseA
import com.pelromex.app.callBack.MvpCallBack
import com.pelromex.app.callBack.OnViewClickListener
import com.pelromex.app.share.Const
import com.pelromex.app.ui.Fg01.HomeFG
import com.pelromex.app.ui.Fg02.SecondFG
import com.pelromex.app.ui.Fg03.ThirdFG
import com.pelromex.app.ui.Fg04.MineFG
import com.pelromex.app.ui.dialog.UpdateAppDialog
import com.pelromex.app.ui.login.LoginA
import com.pelromex.app.utils.FileUtil
import com.pelromex.app.utils.LUtils
import com.pelromex.app.utils.LgU
import com.pelromex.app.utils.download.SPDownloadUtil
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.pelromex.app.widget.MyRadioButton
import com.pelromex.thelifeorder.share.MessageEvent
import com.tamsiree.rxkit.RxAppTool
import com.tamsiree.rxkit.RxFileTool
import com.tamsiree.rxkit.RxImageTool
import com.tamsiree.rxkit.TLog
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.TbsListener

import java.io.File
import java.text.DecimalFormat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * 首页
 */
class MainActivity : BaseA(), DownloadTaskListener, CoroutineScope by MainScope() {

    /**
     * Bundle key under which onSaveInstanceState stores mIndex.
     */
    private val BOTTOM_INDEX = "bottom_index"
    /**
     *   1.      "首页"
     *   2.      "广场"
     *   3.       "第三页"
     *   4.      "我的"
     */
    private val FRAGMENT_HOME = 0x01
    /**
     * Tab codes compared by showFragment, hideFragments and DoClick; onEventBus uses the same
     * values 2, 3 and 4 in message.type to pick a tab.
     */
    private val FRAGMENT_SECOND = 0x02
    private val FRAGMENT_THIRD = 0x03
    private val FRAGMENT_MINE = 0x04


    /**
     * Each tab fragment stays null until showFragment first creates and adds it. hideFragments and
     * recreate skip the null ones, and onDestroy resets all of them to null.
     */
    private var mHomeFG: HomeFG? = null
    private var mSecondFG: SecondFG? = null
    private var mThirdFG: ThirdFG? = null
    private var mMineFG: MineFG? = null
    /**
     * The tab most recently passed to showFragment. DoClick reads it to send a user who is not
     * logged in back to the tab they were on.
     */
    private var mIndex = FRAGMENT_HOME

    /**
     * Time of the last back press that only showed the exit toast. It starts at 0, so the first
     * press can never finish the activity.
     */
    private var mExitTime: Long = 0

    private val strImgUrl =
        "http://img5.imgtn.bdimg.com/it/u=2111883172,152750203&fm=26&gp=0.jpg"
    private val strImgUrl2 =
        "https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=2033652965,2723161418&fm=26&gp=0.jpg"

    /**
     * The order matters: initView selects the first tab before initData registers listeners, and
     * getData starts the network requests last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        initView()
        initData()
        getData()
    }

    private fun initView() {
        SetToolBarVisiabale(false)
        initImmersionBar()
        // Simulates a tap on the first tab button, so the home tab is selected through the same
        // click path as a real tap.
        var dd = findViewById<MyRadioButton>(R.id.rb_main_check_01)
        dd.performClick()
    }

    /**
     * Removes every fragment created so far in one transaction before recreating. Without this,
     * the fragment manager would restore the old instances into the container while the new
     * activity, whose fields start as null, adds fresh ones. Any exception is only printed, so
     * super.recreate still runs.
     */
    override fun recreate() {
        try {
            val supportFragmentManage = supportFragmentManager
            var fragmentTransaction = supportFragmentManage.beginTransaction()
            if (mHomeFG != null) {
                fragmentTransaction.remove(mHomeFG!!)
            }
            if (mSecondFG != null) {
                fragmentTransaction.remove(mSecondFG!!)
            }
            if (mThirdFG != null) {
                fragmentTransaction.remove(mThirdFG!!)
            }
            if (mMineFG != null) {
                fragmentTransaction.remove(mMineFG!!)
            }
            // Allows state loss because recreate can be called after the state has already been
            // saved.
            fragmentTransaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.recreate()
    }

    /**
     *
     * 初始化 application
     */
    private fun initData() {
        LUtils.initSSX(baseContext)
        // requestEachCombined emits one combined result, which is granted only if both storage
        // permissions are granted. If either is denied, neither the web core setup nor the logo
        // save runs.
        RxPermissions(this)
            .requestEachCombined(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .subscribe { permission ->
                if (permission.granted) {
                    initTBS()
                    initShareLogo()
                }
            }
        // Registers this activity so its DownloadTaskListener methods receive Aria events.
        // onDestroy unregisters it.
        Aria.download(this).register()
        // Runs whatever the permission result is, because push setup does not depend on storage.
        initJpush()
    }

    //腾讯tbs内核初始化
    var cb: QbSdk.PreInitCallback = object : QbSdk.PreInitCallback {
        override fun onViewInitFinished(arg0: Boolean) {
            LgU.d("dev-tbs onViewInitFinished: $arg0")
        }

        override fun onCoreInitFinished() {
            LgU.d("dev-tbs onCoreInitFinished")
        }
    }

    /**
     * Applies the settings map first, so it is in place when initX5Environment starts loading the
     * core. The download, install and progress hooks of the listener do nothing.
     */
    internal fun initTBS() {
        val map = LinkedHashMap<String, Any>()
        map["use_speedy_classloader"] = true
        QbSdk.initTbsSettings(map)

        QbSdk.setTbsListener(object : TbsListener {
            override fun onDownloadFinish(i: Int) {

            }

            override fun onInstallFinish(i: Int) {

            }

            override fun onDownloadProgress(i: Int) {

            }
        })
        QbSdk.initX5Environment(this, cb)
    }

    /**
     * Runs only when the data directory already exists. On a background thread it renders the
     * round logo drawable to a bitmap and saves it as a PNG there. Any failure, including a null
     * drawable hitting the non-null assertion, is caught and logged.
     */
    internal fun initShareLogo() {
        if (FileUtil.judeFileExists(File(Const.Data_FileDirPath))) {
            Thread(Runnable {
                try {
                    val drawable =
                        ContextCompat.getDrawable(baseContext, R.drawable.logo_round)
                    var bitmap = drawable?.toBitmap()

                    RxImageTool.save(
                        bitmap!!,
                        Const.Data_FileDirPath + File.separator + "logophoto.png",
                        Bitmap.CompressFormat.PNG
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    LgU.d(e.message)
                }
            }).start()
        }
    }

    /**
     * Both requests start at once and each shows the loading indicator itself. Each request hides
     * it again when it ends.
     */
    private fun getData() {
        getPublicParams()
        getVersionData()
    }


    override fun ReGetData() {

    }

    /**
     * Stores the bar in mImmersionBar, sets light status bar text and then calls init on it.
     */
    protected fun initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar?.run {//定义状态栏
            statusBarDarkFont(false, 0.2f)
        }?.init()
    }


    override fun onNoSupportBreakPoint(task: DownloadTask?) {
    }

    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * Tabs 1 and 2 always open. Tabs 3 and 4 need a logged-in user. Otherwise the button of the
     * current tab is clicked again so the selection returns to it. For example, a logged-out user
     * on tab 2 who taps tab 4 gets showFragment(2) again. When mIndex is 3 or 4, the else branch
     * does nothing.
     */
    override fun DoClick(v: View) {
        super.DoClick(v)
        when (v.id) {
            R.id.rb_main_check_01 -> {
                showFragment(FRAGMENT_HOME)
            }
            R.id.rb_main_check_02 -> {
                showFragment(FRAGMENT_SECOND)
            }
            R.id.rb_main_check_03 -> {
                if (LUtils.IsUserLogin(baseContext)) {
                    showFragment(FRAGMENT_THIRD)
                } else {
                    when (mIndex) {
                        FRAGMENT_HOME -> {
                            var dd = findViewById<MyRadioButton>(R.id.rb_main_check_01)
                            dd.performClick()
                        }
                        FRAGMENT_SECOND -> {
                            var dd = findViewById<MyRadioButton>(R.id.rb_main_check_02)
                            dd.performClick()
                        }
                        else -> {

                        }
                    }
                }
            }
            R.id.rb_main_check_04 -> {
                if (LUtils.IsUserLogin(baseContext)) {
                    showFragment(FRAGMENT_MINE)
                } else {
                    when (mIndex) {
                        FRAGMENT_HOME -> {
                            var dd = findViewById<MyRadioButton>(R.id.rb_main_check_01)
                            dd.performClick()
                        }
                        FRAGMENT_SECOND -> {
                            var dd = findViewById<MyRadioButton>(R.id.rb_main_check_02)
                            dd.performClick()
                        }
                        else -> {

                        }
                    }
                }
            }
            else -> {

            }
        }
    }

    /**
     * Saves the current tab code together with the rest of the activity state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(BOTTOM_INDEX, mIndex)
        TLog.d(" onSaveInstanceState  mIndex " + mIndex)
    }


    /**
     * Builds a single transaction: it hides every other created fragment, then adds the target
     * fragment with its tag on first use or shows the existing one. mIndex is set before the
     * commit. A code outside 1 to 4 only hides fragments and shows none.
     */
    private fun showFragment(index: Int) {
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        hideFragments(ft, index)
        mIndex = index
        if (index == FRAGMENT_HOME) {
            if (mHomeFG == null) {
                mHomeFG = HomeFG.newInstance()
                ft.add(R.id.container, mHomeFG!!, "home")
            } else {
                ft.show(mHomeFG!!)
            }
        } else if (index == FRAGMENT_SECOND) {
            if (mSecondFG == null) {
                mSecondFG = SecondFG.newInstance()
                ft.add(R.id.container, mSecondFG!!, "square")
            } else {
                ft.show(mSecondFG!!)
            }
        } else if (index == FRAGMENT_THIRD) {
            if (mThirdFG == null) {
                mThirdFG = ThirdFG.newInstance()
                ft.add(R.id.container, mThirdFG!!, "project")
            } else {
                ft.show(mThirdFG!!)
            }
        } else if (index == FRAGMENT_MINE) {
            if (mMineFG == null) {
                mMineFG = MineFG.newInstance()
                ft.add(R.id.container, mMineFG!!, "system")
            } else {
                ft.show(mMineFG!!)
            }
        }
        // Commits allowing state loss, so a tab switch that arrives after the state was saved (for
        // example from an event) does not throw. Any other exception is printed and the switch is
        // dropped.
        try {
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Hides each created fragment except the one for fragmentIndex. Fragments that were never
     * created are skipped, which avoids passing null to hide.
     */
    private fun hideFragments(ft: FragmentTransaction, fragmentIndex: Int) {
        if (fragmentIndex != FRAGMENT_HOME && mHomeFG != null) {
            ft.hide(mHomeFG!!)
        }
        if (fragmentIndex != FRAGMENT_SECOND && mSecondFG != null) {
            ft.hide(mSecondFG!!)
        }
        if (fragmentIndex != FRAGMENT_THIRD && mThirdFG != null) {
            ft.hide(mThirdFG!!)
        }
        if (fragmentIndex != FRAGMENT_MINE && mMineFG != null) {
            ft.hide(mMineFG!!)
        }
    }

    /**
     * Implements a double press to exit. Back at t=10 000 ms shows the toast and stores the time.
     * Another press at 11 500 ms gives 1 500 ≤ 2 000, so the activity finishes. A press at 12 500
     * ms gives 2 500, which shows the toast again and restarts the window. The back key is always
     * consumed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - mExitTime <= 2000) {
                finish()
            } else {
                mExitTime = System.currentTimeMillis()
                showToast(this, getString(R.string.exit_tip))
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * Unregisters from Aria, drops the fragment references and cancels the MainScope coroutines
     * started in this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        Aria.download(this).unRegister()
        mHomeFG = null
        mSecondFG = null
        mThirdFG = null
        mMineFG = null
        cancel()
    }

    /**
     * Both back-home names take message.type 2, 3 or 4 to pick a tab; any other value picks the
     * home tab.
     */
    override fun onEventBus(message: MessageEvent) {
        super.onEventBus(message)
        when (message.name) {
            "EB_BackHome", "EB_Back2Home" -> {
                when (message.type) {
                    2 -> {
                        var dd = findViewById<MyRadioButton>(R.id.rb_main_check_02)
                        dd.performClick()
                        // Calls showFragment directly after the click, so the requested tab is
                        // shown whatever the click handling did.
                        showFragment(FRAGMENT_SECOND)
                    }
                    3 -> {
                        var dd = findViewById<MyRadioButton>(R.id.rb_main_check_03)
                        dd.performClick()
                        showFragment(FRAGMENT_THIRD)
                    }
                    4 -> {
                        var dd = findViewById<MyRadioButton>(R.id.rb_main_check_04)
                        dd.performClick()
                        showFragment(FRAGMENT_MINE)
                    }
                    else -> {
                        var dd = findViewById<MyRadioButton>(R.id.rb_main_check_01)
                        dd.performClick()
                        showFragment(FRAGMENT_HOME)
                    }
                }
            }
            "EB_LoginSuccess" -> {
                // After a login, fetches the user again so the stored copy is current.
                GetUserInfo()
            }
            "EB_ExitByOther" -> {
                LoginA.EnterThis(baseContext, "", 3)
            }
            else -> {
                // 什么都不做

            }
        }
    }

    /**
     * On success, a non-null user is written through the Preference delegate under "UserInfo". A
     * null result and the failure callbacks change nothing.
     */
    private fun GetUserInfo() {
        var dd: GetUserInfoResult = GetUserInfoResult()
        dd.GetUserInfo(object : MvpCallBack<UserInfoM> {
            override fun onSuccess(obj: UserInfoM?, strMsg: String?) {
                // kept for the screens that read it before MineFG loads (the wallet's pay password)
                obj?.let { var user by Preference("UserInfo", UserInfoM()); user = it }
            }

            override fun onFinaly(isSuccess: Boolean, result: String?) {
            }

            override fun onFilure(code: String?, fail: String?) {
            }
        })
    }

    /**
     * On success, stores the returned BaseInfoM under "PublicInfo" through the Preference
     * delegate. Both the success and error paths hide the loading indicator.
     */
    private fun getPublicParams() {
        show_Loading()
        RetrofitManager.getApiService().API_GetPublic()
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<BaseInfoM>>() {
                override fun onNext(t: HttpResult<BaseInfoM>) {
                    hide_Loading()
                    TLog.d("getPublicParams: " + t.data.offical_address)
                    var baseObj by Preference("PublicInfo", BaseInfoM())
                    baseObj = t.data
                }

                override fun onMyError(t: Throwable?, strmsg: String?) {
                    TLog.d("--dev", strmsg)
                    hide_Loading()
                }
            })
    }

    companion object {
        /**
         * Starts this activity with the extras "strInfo" and "Type", which default to an empty
         * string and 0.
         */
        fun EnterThis(context: Context, string: String = "", type: Int = 0) {
            var dd = Intent(context, MainActivity().javaClass)
            dd.putExtra("strInfo", string)
            dd.putExtra("Type", type)
            context.startActivity(dd)
        }
    }

    private fun text() {

    }

    /**
     * Asks for the latest version. An update is offered only when the result, its version and a
     * non-blank create_time are all present.
     */
    private fun getVersionData() {
        show_Loading()
        VersionRequest().getVersion(
            object : MvpCallBack<VersionM> {
                override fun onSuccess(obj: VersionM?, strMsg: String?) {
                    try {
                        if (obj != null && obj.version != null && !obj.create_time.isNullOrBlank()) {
                            // A positive compareVersion result against the installed version name
                            // leads to the permission request and the update dialog. Any other
                            // result deletes the APK folder instead. Exceptions in either branch,
                            // including a null version name hitting the non-null assertion, are
                            // caught.
                            if (LUtils.compareVersion(obj.version, RxAppTool.getAppVersionName(baseContext)!!) > 0) {
                                LgU.d("requestPermissioStorage")
                                requestPermissioStorage(obj)
                            } else {
                                try {
                                    RxFileTool.deleteDir(Const.Data_APK.toString())
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    LgU.d(e.message)
                                }
                            }
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }

                // Hides the loading indicator on every outcome and shows the result text as a
                // toast only when the request failed.
                override fun onFinaly(isSuccess: Boolean, result: String?) {
                    hide_Loading()
                    if (!isSuccess) {
                        showToast(this@MainActivity, result)
                    }
                }

                override fun onFilure(code: String?, fail: String?) {
                }

            }
        )
    }

    /**
     * Update dialog shown by requestPermissioStorage. It is rebuilt on each call.
     */
    private var updateAppDialog: UpdateAppDialog? = null

    /**
     * request emits one Boolean that is true only when both storage permissions are granted. If it
     * is false, no dialog appears.
     */
    private fun requestPermissioStorage(versionD: VersionM) {
        RxPermissions(this)
            .request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .subscribe { granted ->
                if (granted) {
                    // Compares string forms, so must counts as forced (mode 1) only when it prints
                    // as "1"; every other value gives mode 0. The dialog cannot be dismissed by
                    // back or by an outside touch.
                    updateAppDialog = UpdateAppDialog(this, if (versionD.must.toString() == 1.toString()) 1 else 0, versionD.log, versionD.version)
                    updateAppDialog?.setCancelable(false)
                    updateAppDialog?.setCanceledOnTouchOutside(false)
                    updateAppDialog?.setOnViewClickListener(object : OnViewClickListener {
                        override fun onAddViewClick(view: View) {
                            File(Const.Data_APK).mkdirs()
                            // The file name comes from the version, so version 2.1.0 becomes
                            // ChaoJiLong_2.1.0.apk in the APK folder.
                            strFileName = "ChaoJiLong_${versionD.version}.apk"
                            val apk_file = File(Const.Data_APK + File.separator + strFileName)
                            // Reuses an existing file only when its length equals the size that
                            // onTaskPre saved under this URL. For example, a saved 15 000 000
                            // against a file length of 15 000 000 installs at once. The default of
                            // 0 for a URL that was never saved does not match a non-empty file.
                            if (apk_file.exists() && SPDownloadUtil.getInstance().get(versionD.url, 0L) == apk_file.length()) {
                                LUtils.installApk(baseContext, apk_file.path)
                                return
                            }
                            // Deletes the stale or partial file before downloading again.
                            apk_file.delete()
                            // Keeps the URL so that either downloadApk or onActivityResult can
                            // start the download later.
                            strDownLoadAPKUrl = versionD.url
                            // 8.0 and later ask for the right to install unknown apps first; the 1001 result downloads
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !packageManager.canRequestPackageInstalls()) {
                                startActivityForResult(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:$packageName")), 1001)
                                return
                            }
                            downloadApk()
                        }
                    })
                    updateAppDialog?.show()
                }
            }
    }


    /**
     * Called on return from the unknown sources settings. The download starts only if install
     * permission is now granted and the URL is still pending. A blank URL means downloadApk has
     * already run.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val canInstall = baseContext.packageManager.canRequestPackageInstalls()
                if (canInstall && !strDownLoadAPKUrl.isBlank()) {
                    downloadApk()
                }
            }
        }
    }

    /** Downloads strDownLoadAPKUrl with Aria into the APK folder; onTaskComplete installs it. */
    private fun downloadApk() {
        // Publishing the URL lets onTaskRunning ignore other tasks. The ID returned by create
        // becomes the notification ID. Clearing strDownLoadAPKUrl afterwards stops
        // onActivityResult from starting the same download twice.
        Const.DownLoadUrl = strDownLoadAPKUrl
        Const.DownLoadID = Aria.download(this).load(Const.DownLoadUrl)
            .setFilePath(Const.Data_APK + File.separator + strFileName).ignoreFilePathOccupy()
            .create()
        strDownLoadAPKUrl = ""
    }

    /**
     * Set when the update button is tapped and cleared by downloadApk; strFileName holds the
     * matching file name.
     */
    var strDownLoadAPKUrl = ""
    var strFileName = ""
    /**
     * Writes the raw byte count, then initAllSize replaces it with the formatted progress text.
     * Before initNotifySet has run, remoteViews is null and these updates are skipped.
     */
    public override fun onPre(task: DownloadTask?) {
        if (task != null) {
            remoteViews?.setTextViewText(
                R.id.textSize,
                task.entity.fileSize.toString()
            );
            initAllSize(task)
        }

        LgU.d("onPre")
    }

    /**
     * Updates the size text, then makes sure the notification exists and posts it.
     */
    override fun onTaskStart(downloadTask: DownloadTask?) {
        if (downloadTask != null) {
            remoteViews?.setTextViewText(
                R.id.textSize,
                downloadTask.entity.fileSize.toString()
            );

            initAllSize(downloadTask)
        }
        initNotifySet()
    }

    /**
     * Saves the task key, which is the download URL, together with the file size. The update
     * dialog compares this size with the file length next time. A null task or size is caught by
     * the try block.
     */
    override fun onTaskPre(task: DownloadTask?) {
        LgU.d("onTaskPre")
        try {
            SPDownloadUtil.getInstance()
                .save(task?.key, task?.fileSize!!);
        } catch (e: Exception) {
            e.printStackTrace()
        }
        showToast(this, "已进入后台下载...")
        initAllSize(task)
        initNotifySet()
    }

    /**
     * Built once by initNotifySet and reused for every later progress post.
     */
    private var mNotification: Notification? = null
    private var mNotifyManager: NotificationManager? = null
    /**
     * Shared by the notification and all task callbacks. Changes to it are shown only when the
     * notification is posted again.
     */
    var remoteViews: RemoteViews? = null

    /**
     * Lazily builds the custom view with progress 0 and placeholder texts. On Android 8.0 and
     * later it registers channel "1" with low importance, no lights and no vibration, and then
     * builds the notification once. Every call posts it again under the download ID.
     */
    private fun initNotifySet() {
        if (remoteViews == null) {
            //88. 布局
            remoteViews =
                RemoteViews(getPackageName(), R.layout.layout_notifi)

            remoteViews?.setProgressBar(R.id.progressBar, 100, 0, false);
            remoteViews?.setTextViewText(R.id.textSpeed, "0%")
            val df2 = DecimalFormat("#.##");

            remoteViews?.setTextViewText(R.id.textSize, "15.4M");
        }

        if (mNotifyManager == null) {
            mNotifyManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            //Android 8.0 以后需要添加此方法
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    "1",
                    "Channel1",
                    NotificationManager.IMPORTANCE_LOW
                )
                channel.enableLights(false);
                channel.setLightColor(Color.RED);
                channel.setShowBadge(true);
                channel.enableVibration(false);
                //注册channel
                mNotifyManager?.createNotificationChannel(channel)
            }
            //82. 不设置点击事件
            mNotification = NotificationCompat
                .Builder(this, "1")
                .setContent(remoteViews)
                .setTicker("正在下载")
                .setSmallIcon(R.drawable.logo).build()
        }
        // The download ID is truncated to an Int. The same value is used to update and to cancel
        // the notification, so both always refer to one notification.
        mNotifyManager?.notify(Const.DownLoadID.toInt(), mNotification)
    }

    /**
     * Ignores events when no download is pending (blank URL or an ID of 0, as onTaskComplete
     * leaves them) or when the event is for a different URL.
     */
    override fun onTaskRunning(downloadTask: DownloadTask?) {
        if (Const.DownLoadUrl.isNullOrBlank() || Const.DownLoadID == 0L || downloadTask?.key != Const.DownLoadUrl) {
            return
        }
        initAllSize(downloadTask)
        // With a maximum of 100, percent 42 gives a bar at 42 and the text "已下载42%". Each update
        // posts the notification again so the shared view is redrawn.
        remoteViews?.setProgressBar(
            R.id.progressBar,
            100,
            downloadTask?.percent!!,
            false
        );
        remoteViews?.setTextViewText(
            R.id.textSpeed,
            "已下载" + downloadTask?.percent + '%'
        )
        LgU.d("download", "已下载" + downloadTask?.percent + '%')
        mNotifyManager?.notify(Const.DownLoadID.toInt(), mNotification)
        // Removes the notification as soon as the percentage reaches 100.
        if (downloadTask?.percent == 100) {
            mNotifyManager?.cancel(Const.DownLoadID.toInt())
        }
    }

    /**
     * Writes the text "<downloaded>/<total>", with both sizes formatted by LUtils.formatFileSize.
     * A null task or size throws from the non-null assertions.
     */
    private fun initAllSize(downloadTask: DownloadTask?) {
        var strTxt = LUtils.formatFileSize(downloadTask?.currentProgress!!.toDouble()) + "/" +
                LUtils.formatFileSize(downloadTask?.entity?.fileSize!!)
        remoteViews?.setTextViewText(
            R.id.textSize,
            strTxt
        )
    }

    /**
     * Shows the raw total size while the task waits to start.
     */
    override fun onWait(task: DownloadTask?) {
        LgU.d("onWait")
        if (task != null) {
            remoteViews?.setTextViewText(
                R.id.textSize,
                task.entity.fileSize.toString()
            );
        }
    }

    override fun onTaskStop(task: DownloadTask?) {
        LgU.d("download", " 取消了 ")
    }

    override fun onTaskCancel(task: DownloadTask?) {

    }

    override fun onTaskFail(task: DownloadTask?, e: java.lang.Exception?) {
    }

    override fun onTaskResume(task: DownloadTask?) {

    }

    /**
     * Cancels the notification and resets the shared URL and ID, so onTaskRunning ignores any late
     * events. It then installs the file from the task's own path.
     */
    override fun onTaskComplete(task: DownloadTask?) {
        LgU.d("onTaskComplete")
        mNotifyManager?.cancel(Const.DownLoadID.toInt())
        Const.DownLoadUrl = ""
        Const.DownLoadID = 0
        LUtils.installApk(baseContext, task?.filePath.toString());
    }


    /**
     * The what code of the delayed alias retry message handled by mHandler.
     */
    val MSG_SET_ALIAS = 1001

    /**
     * When no user is logged in, initJpushNologin runs only if push is not stopped. For a
     * logged-in user, the "UserISJPush" preference, which defaults to true, decides the path.
     */
    private fun initJpush() {
        if (!LUtils.JudgeUserLogin()) {
            var isStop: Boolean = JPushInterface.isPushStopped(baseContext)
            if (!isStop) {
                initJpushNologin()
            }
            return
        }
        val readwriteId = LUtils.getUserInfo().uid
        TLog.d("推送id readtoread_：" + readwriteId);
        var isMsgNotify by Preference("UserISJPush", true)
        // With notifications turned off, sets an empty alias and an empty tag set, but only while
        // push is still running.
        if (!isMsgNotify) {
            var isStop: Boolean = JPushInterface.isPushStopped(baseContext)
            if (!isStop) {
                JPushInterface.setAlias(baseContext, "", TagAliasCallback { _, _, _ -> })
                val tags = LinkedHashSet<String>()
                JPushInterface.setTags(baseContext, 10086, tags)
            }
        } else {
            // With notifications on, resumes push and sets the alias "user_" plus the uid, so uid
            // 123 becomes "user_123", together with an empty tag set.
            JPushInterface.resumePush(baseContext)
            val tags = LinkedHashSet<String>()
            val user: String? = "user_" + readwriteId
            JPushInterface.setAliasAndTags(baseContext, user, tags,
                object : TagAliasCallback {
                    override fun gotResult(code: Int, alias: String?, tags: Set<String>?) {
                        LgU.d("极光推送 responseCode " + code + " alias" + alias)
                        when (code) {
                            0 -> {
                                LgU.d("设置推送成功: " + alias + " tags : " + tags);
                            }
                            // Code 6002 schedules one retry through mHandler after 30 000 ms,
                            // carrying the alias in a Bundle. Other non-zero codes are only
                            // logged.
                            6002 -> {
                                LgU.d("设置别名失败，请在30秒后重试！");
                                var msg = Message.obtain()
                                var bundle = Bundle()
                                bundle.putString("Alias", alias)
                                msg.obj = bundle
                                msg.what = MSG_SET_ALIAS
                                mHandler.sendMessageDelayed(msg, 1000 * 30);
                            }
                            else -> {
                                LgU.d("失败码 = " + code);
                            }
                        }

                    }
                })
        }

    }

    // 延时重新设置推送别名
    private val mHandler = object : Handler() {
        // Sets the alias from the Bundle again with null tags. A second 6002 is only logged, so at
        // most one retry is made. A message with no obj is ignored.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_SET_ALIAS -> {
                    LgU.d("mHandler: 设置推送" + msg.obj)
                    if (msg.obj != null) {
                        var bundle: Bundle = msg.obj as Bundle
                        JPushInterface.setAliasAndTags(
                            baseContext,
                            bundle.getString("Alias"),
                            null,
                            object : TagAliasCallback {
                                override fun gotResult(i: Int, s: String?, set: MutableSet<String>?) {
                                    when (i) {
                                        0 -> {
                                            LgU.d("设置别名成功: " + s + "  set: " + set);
                                        }
                                        6002 -> {
                                            LgU.d("极光推送: 设置失败，请稍后重试");
                                        }
                                        else -> {

                                        }
                                    }

                                }
                            }
                        );
                    }
                }
            }

        }
    }
}

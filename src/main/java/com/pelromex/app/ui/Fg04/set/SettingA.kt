/*
 * Builds the settings screen: it shows the masked phone number, the push-notification switch, the
 * app version and the cache size, and routes each row click to another screen or to a confirmation
 * dialog. The version row asks the server for the latest version. If it is newer, the screen
 * requests storage permission and shows an update dialog. Pressing that dialog's button either
 * installs an APK already downloaded in full or starts an Aria download. On Android O and later,
 * the download can wait for the install-unknown-apps permission and resume in onActivityResult.
 * The pending URL and file name live in fields shared between the dialog listener and
 * onActivityResult.
 */
package com.pelromex.app.ui.Fg04.set

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.View

import androidx.core.content.ContextCompat

import cn.jpush.android.api.JPushInterface

import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DownloadTaskListener
import com.arialyy.aria.core.task.DownloadTask
import com.flyco.animation.BounceEnter.BounceEnter
import com.flyco.dialog.widget.MaterialDialog
import com.flyco.dialog.widget.NormalDialog
import com.jalleno.DuLaiDuWang.utils.Preference
import com.pelromex.app.Beans.VersionM
import com.pelromex.app.R
import com.pelromex.app.api.common.VersionRequest
import com.pelromex.app.base.BaseA
import com.pelromex.app.callBack.MvpCallBack
import com.pelromex.app.callBack.OnViewClickListener
import com.pelromex.app.share.Const
import com.pelromex.app.ui.Fg04.myaccount.BankCardListA
import com.pelromex.app.ui.common.WebCommentA
import com.pelromex.app.ui.dialog.UpdateAppDialog
import com.pelromex.app.ui.login.LoginA
import com.pelromex.app.utils.LUtils
import com.pelromex.app.utils.LgU
import com.pelromex.app.utils.PreferencesUtils
import com.pelromex.app.utils.download.SPDownloadUtil
import com.pelromex.app.widget.CustomToast
import com.pelromex.thelifeorder.share.MessageEvent
import com.tamsiree.rxkit.RxAppTool
import com.tamsiree.rxkit.RxDeviceTool
import com.tamsiree.rxkit.RxFileTool
import com.tbruyelle.rxpermissions2.RxPermissions

import kotlinx.android.synthetic.main.activity_setting.*

import java.io.File

class SettingA : BaseA(), DownloadTaskListener {
    /**
     * Created on the first permission grant and reused afterwards, so its must flag, log and
     * version text come from the first VersionM that created it.
     */
    var updateAppDialog: UpdateAppDialog? = null//系统升级弹窗
    /**
     * Mirrors the "UserISJPush" preference and the switch state; it defaults to true when the
     * preference was never written.
     */
    private var isMsgNotify: Boolean = true
    /**
     * initView registers the Aria listener and fills every view before anything else runs;
     * initData and getData have empty bodies.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        initView()
        initData()
        getData()
    }

    private fun initView() {
        initTitle("设置")
        // Registration lets this activity receive the DownloadTaskListener callbacks below;
        // onDestroy undoes it.
        Aria.download(this).register()
        // The Preference delegate reads "UserTel" with an empty default, and LUtils.HideTel masks
        // it for display.
        val str_tel by Preference("UserTel", "")
        tv_tel_set.text = LUtils.HideTel(str_tel)
        isMsgNotify = PreferencesUtils.getBoolean(baseContext, "UserISJPush", true)
        // The stored state is applied before the listener is attached, so opening the screen does
        // not call resumePush or stopPush.
        swirch_msg_set.isChecked = isMsgNotify
        // Each toggle persists the new value first, then resumes or stops JPush so the SDK matches
        // the saved preference.
        swirch_msg_set.setOnCheckedChangeListener { compoundButton, b ->
            isMsgNotify = b
            PreferencesUtils.putBoolean(baseContext, "UserISJPush", b)
            if (b)
                JPushInterface.resumePush(baseContext)
            else
                JPushInterface.stopPush(baseContext)
        }
        tv_version_set?.text = RxDeviceTool.getAppVersionName(baseContext)
        try {
            // If the cache size cannot be computed, the label keeps its layout text.
            tv_cache_set.text = LUtils.getTotalCacheSize(this)

        } catch (e: Exception) {
            e.printStackTrace()


        }
    }

    private fun initData() {


    }

    /**
     * Dispatches on view id after the base handling; ids not listed fall through to the empty
     * else.
     */
    override fun DoClick(v: View) {
        super.DoClick(v)
        when (v.id) {
            R.id.lay_privacy_set -> {
                WebCommentA.EnterThis(baseContext, 2, "隐私政策", Web_ID = "1")

            }
            R.id.lay_extel_set -> {
                ChangeTel1A.EnterThis(baseContext)

            }
            R.id.btn_exit_set -> {
                // The left button only closes the dialog; the right one confirms logout.
                val dialog = NormalDialog(baseContext).content("是否确定退出登录?")
                dialog.style(1)
                        .title(getString(R.string.DialogTitle))
                        .titleTextColor(Color.parseColor("#1a88f7"))
                        .widthScale(0.8f)
                        .showAnim(Const.DialogIn)
                        .dismissAnim(Const.DialogOut)
                        .btnText( getString(R.string.ignoreNote), getString(R.string.sure))
                        .btnTextColor(ContextCompat.getColor(baseContext, R.color.text3), ContextCompat.getColor(baseContext, R.color.main))
                        .showAnim(Const.DialogIn).dismissAnim(Const.DialogOut).show()
                dialog.setOnBtnClickL(
                        {

                            dialog.dismiss()
                        },
                        {

                            dialog.dismiss()
                            // Opens the login screen with type 2 and finishes this one.
                            LoginA.EnterThis(baseContext, "", 2)
                            finish()
                        })
            }
            R.id.lay_version_set -> {

                getVersionData()


            }
            R.id.lay_bind_set -> {
                BindOtherA.EnterThis(baseContext)
            }
            R.id.lay_help_set -> {
                HelpListA.EnterThis(baseContext)
            }
            R.id.lay_loginPw_set -> {
                ChangeLoginPWA.EnterThis(baseContext)
            }
            R.id.lay_bankcard_set -> {
                BankCardListA.EnterThis(baseContext)
            }
            R.id.lay_payPw_set -> {
                SetPayPWA.EnterThis(baseContext)
            }
            R.id.lay_cache_set -> {
                // Same dialog layout as logout, but without custom button colours; only the right
                // button clears anything.
                val dialog = NormalDialog(baseContext).content("是否清除缓存?")
                dialog.style(1)
                        .title(getString(R.string.DialogTitle))
                        .titleTextColor(Color.parseColor("#1a88f7"))
                        .widthScale(0.8f)
                        .showAnim(Const.DialogIn)
                        .dismissAnim(Const.DialogOut)
                        .btnText( getString(R.string.ignoreNote), getString(R.string.sure))
                        .showAnim(Const.DialogIn).dismissAnim(Const.DialogOut).show()
                dialog.setOnBtnClickL(
                        {

                            dialog.dismiss()
                        },
                        {

                            dialog.dismiss()
                            // The label is recomputed after clearing; if that throws, it shows
                            // "0M" instead of the old size.
                            LUtils.clearAllCache(baseContext)
                            try {

                                tv_cache_set.text = LUtils.getTotalCacheSize(baseContext)

                            } catch (e: Exception) {
                                e.printStackTrace()
                                tv_cache_set.text = "0M"

                            }

                            // The success toast appears 500 ms after the dialog is dismissed.
                            Handler().postDelayed({
                                CustomToast.showToast(baseContext, "清除成功", true)
                            }, 500)
                        })
            }

            else -> {

            }
        }
    }

    /**
     * The loading indicator shown here is hidden in onFinaly, which also toasts the result on
     * failure. On success the update path runs only when version is non-null and create_time is
     * not blank; otherwise nothing is shown.
     */
    private fun getVersionData() {
        show_Loading()
        val mRequest = VersionRequest()
        mRequest.getVersion(object : MvpCallBack<VersionM> {
            override fun onSuccess(obj: VersionM?, strMsg: String?) {

                obj?.let { versionD ->
                    try {
                        if (versionD.version != null) {

                            if (!versionD.create_time.isNullOrBlank()) {

                                // A positive result when the server version is compared against
                                // the installed version name starts the update flow; zero or
                                // negative means already up to date.
                                if (LUtils.compareVersion(versionD.version,//服务器的版本
                                        RxAppTool.getAppVersionName(baseContext)) > 0) {//实际APP的版本

                                    LgU.d("requestPermissioStorage")
                                    requestPermissioStorage(versionD)


                                } else {
                                    showToast(this@SettingA, "已是最新版本啦~")
                                }

                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()

                    }
                }

            }

            // Left empty because error feedback is handled in onFinaly.
            override fun onFilure(code: String?, fail: String?) {

            }

            override fun onFinaly(isSuccess: Boolean, result: String?) {
                hide_Loading()
                if (!isSuccess)
                    showToast(this@SettingA, result)


            }
        })
    }

    private fun getData(isload: Boolean = true) {


    }

    //sdCard权限
    private fun requestPermissioStorage(versionD: VersionM) {
        // RxPermissions emits true only when both storage permissions are granted; any denial
        // shows the permission explanation dialog instead.
        RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE).subscribe { granded ->
            if (granded) {
                LgU.d("RxPermissions")
                if (updateAppDialog == null)
                    // must is compared by its string form, so only a value printing as "1" makes
                    // the update mandatory (1); anything else gives 0.
                    updateAppDialog = UpdateAppDialog(baseContext, if (versionD.must.toString() == 1.toString()) 1 else 0,
                            versionD.log, versionD.version)
                // The dialog cannot be dismissed by back or by touching outside, so the user must
                // use its own buttons.
                updateAppDialog?.setCancelable(false)
                updateAppDialog?.setCanceledOnTouchOutside(false)
                LgU.d("  updateAppDialog.show()")
                // Prevents a second show() when the version row is tapped while the dialog is
                // already visible.
                if (!updateAppDialog?.isShowing!!)
                    updateAppDialog?.show()
                updateAppDialog?.setOnViewClickListener(object : OnViewClickListener {
                    override fun onAddViewClick(view: View) {
                        // Makes sure the APK directory exists before a file path is built inside
                        // it.
                        var fileJson = File(Const.Data_APK)
                        if (!fileJson.exists()) {

                            fileJson.mkdirs()
                        }
                        // The file name carries the version, for example version "2.1" gives
                        // "ChaoJiLong_2.1.apk".
                        strFileName = "ChaoJiLong_${versionD.version}.apk"
                        var filePath = Const.Data_APK.toString() + File.separator + strFileName
                        var apk_file = File(filePath)
                        // A file counts as complete when its length equals the size recorded by
                        // SPDownloadUtil for this URL; then it is installed directly without
                        // downloading.
                        if (apk_file.exists() && SPDownloadUtil.getInstance().get(versionD.url, 0L) == apk_file.length()) {
                            LUtils.installApk(baseContext, apk_file.path)
                        } else {

                            try {
                                // Any stale or partial file is removed so the new download starts
                                // from an empty path.
                                RxFileTool.deleteFile(apk_file)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // Kept in a field so onActivityResult can start the same download
                            // after the user grants install permission.
                            strDownLoadAPKUrl = versionD.url
                            //判断是否有 安装未知应用权限 8.0以上
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                // On O and later, without install-unknown-apps permission, the
                                // user is sent to the system settings page with request code 1001.
                                // The method then returns, leaving strDownLoadAPKUrl set for
                                // onActivityResult.
                                if (!baseContext.packageManager.canRequestPackageInstalls()) {
                                    val materialDialog = MaterialDialog(baseContext)
                                    materialDialog.content("同意必须权限才能正常使用该功能，是否同意获取？")
                                            .btnNum(1)
                                            .title(baseContext.getString(R.string.DialogTitle))
                                            .btnText("去设置")
                                            .btnTextColor(baseContext.resources.getColor(R.color.blue))
                                            .showAnim(BounceEnter())
                                            .show()
                                    materialDialog.setOnBtnClickL({
                                        materialDialog.dismiss()

                                        val packageUri = Uri.parse("package:" + baseContext.packageName)
                                        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri)
                                        baseContext.startActivityForResult(intent, 1001)

                                    })
                                    return
                                }

                            }
                            //开始下载
                            Const.DownLoadUrl = strDownLoadAPKUrl
                            // Const.DownLoadUrl is set globally so onTaskRunning can match the
                            // task key; create() begins the transfer to the versioned path.
                            Const.DownLoadID = Aria.download(this)
                                    .load(Const.DownLoadUrl)     //读取下载地址

                                    .setFilePath(Const.Data_APK + File.separator + strFileName) //设置文件保存的完整路径
                                    .ignoreFilePathOccupy()
                                    .create()   //创建并启动下载
                            // Cleared so onActivityResult will not start the same download a
                            // second time.
                            strDownLoadAPKUrl = ""
                        }

                    }
                })
            } else {

                LUtils.showPermissDailog(baseContext)
            }
        }
    }

    /**
     * Pending download URL; an empty value means nothing is waiting for the install-permission
     * result.
     */
    var strDownLoadAPKUrl = ""
    var strFileName = ""
    /**
     * Restarts the download only when the user returns from the 1001 settings request, the
     * permission is now granted and a URL is still pending. In any other case the user must press
     * the update button again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001) {
            //判断是否有 安装未知应用权限 8.0以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


                if (baseContext.packageManager.canRequestPackageInstalls()) {
                    if (!strDownLoadAPKUrl.isNullOrBlank()) {
                        Const.DownLoadUrl = strDownLoadAPKUrl
                        Const.DownLoadID = Aria.download(this)
                                .load(Const.DownLoadUrl)     //读取下载地址

                                .setFilePath(Const.Data_APK + File.separator + strFileName) //设置文件保存的完整路径
                                .ignoreFilePathOccupy()
                                .create()   //创建并启动下载
                        // Cleared for the same reason as in the dialog path: one pending URL gives
                        // one download.
                        strDownLoadAPKUrl = ""
                    }
                }
            }

        }

    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView so a destroyed activity no longer receives
        // download callbacks.
        Aria.download(this).unRegister()
    }


    override fun onTaskRunning(task: DownloadTask?) {
        // Logs percent and converted speed for every running task, whatever its key.
        LgU.d("download", "percent: ${task?.percent} 速度：${task?.convertSpeed}")
        if (task?.key == Const.DownLoadUrl) {

        }
    }

    /**
     * The remaining DownloadTaskListener callbacks are required by the interface and do nothing
     * here.
     */
    override fun onPre(task: DownloadTask?) {
    }

    override fun onTaskPre(task: DownloadTask?) {
    }

    override fun onTaskResume(task: DownloadTask?) {
    }

    override fun onTaskStart(task: DownloadTask?) {
    }

    override fun onTaskStop(task: DownloadTask?) {
    }

    override fun onTaskCancel(task: DownloadTask?) {
    }

    override fun onTaskFail(task: DownloadTask?, e: java.lang.Exception?) {
    }

    override fun onTaskComplete(task: DownloadTask?) {
    }

    override fun onNoSupportBreakPoint(task: DownloadTask?) {
    }

    override fun onWait(task: DownloadTask?) {
    }

    companion object {
        /**
         * Starts this screen with the strInfo and Type extras, which default to an empty string
         * and 0.
         */
        fun EnterThis(context: Context, strInfo: String = "",  Type: Int = 0) {
            var intent = Intent(context, SettingA().javaClass)
            intent.putExtra("strInfo", strInfo)
            intent.putExtra("Type",Type)
            context.startActivity(intent)
        }
    }
    /**
     * An event named "EB_ChangTel" closes this screen; other event names are only passed to the
     * base handler.
     */
    override fun onEventBus(message: MessageEvent) {
        super.onEventBus(message)
        when(message.name) {

            "EB_ChangTel" -> {
                finish()
            }
        }
    }
}

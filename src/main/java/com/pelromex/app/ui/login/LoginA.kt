/*
 * Drives the login screen: phone-and-password login, plus Wechat login through ShareSDK that ends
 * in a server-side binding check. onCreate reads the jump type from the intent and may clear the
 * login state and warn about another device. It then leaves at once if a user is already logged
 * in. Password login posts the form through Retrofit and, on success, writes the token and user ID
 * through Preference delegates, posts EB_LoginSuccess and closes. The Wechat path fetches the user
 * on a worker thread and hands the profile to the main-thread handler as a Bundle, after which
 * BindOther either logs in the same way or opens BindTelA to bind a phone number.
 */
package com.pelromex.app.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat

import com.flyco.animation.BounceEnter.BounceEnter
import com.flyco.dialog.widget.MaterialDialog
import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.jalleno.DuLaiDuWang.utils.Preference
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.Beans.LoginOtherM
import com.pelromex.app.Beans.RegResultM
import com.pelromex.app.R
import com.pelromex.app.base.BaseA
import com.pelromex.app.share.Const
import com.pelromex.app.ui.MainActivity
import com.pelromex.app.ui.common.WebCommentA
import com.pelromex.app.utils.LUtils
import com.pelromex.app.utils.LgU
import com.pelromex.app.utils.ToastUtils
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.pelromex.thelifeorder.share.MessageEvent
import com.tamsiree.rxkit.TLog

import org.greenrobot.eventbus.EventBus

/**
 * 登录页
 */
class LoginA : BaseA() {

    /**
     * Whether the password field shows plain text; it starts hidden and is flipped by the eye icon
     * in DoClick.
     */
    private var isShowPW0 = false
    /**
     * Overwritten in onCreate from the Type extra, which is 0 when absent, so no jump-type branch
     * in initJumpType matches then.
     */
    private var jumpType = 1//1表示正常跳转进来，2表示退出登录又跳转进来， 3 表示被挤下线跳转过来
    /**
     * Built with the no-argument constructor while the activity is constructed, so messages run on
     * the main thread; the ShareSDK callbacks, which may arrive on other threads, reach the UI
     * through it.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // What 10086 carries the profile Bundle built in mPlatformActionListener.onComplete;
            // the keys read here must match the keys put there.
            if (msg.what == 10086) {
                //登录成功
                val mData = msg.data
                val str_userid = mData.getString("OpenID")
                val str_username = mData.getString("UserName")
                val str_userimg = mData.getString("UserImg")
                val str_LoginType = mData.getString("LoginType")
                val str_UnionId = mData.getString("UnionId")
                val str_Country = mData.getString("Country")
                val str_sex = mData.getString("Sex")
                LgU.d(
                    "str_userid:  " + str_userid + " \n str_username: " + str_username + "  \n str_userimg: " + str_userimg + "  \n str_logintype : " + str_LoginType
                        + "   \n str_UnionId :" + str_UnionId
                )
                when (str_LoginType) {
                    QQ.NAME -> {

                    }
                    Wechat.NAME -> {

                    }
                }
                hide_Loading()
                // Concatenating with an empty string makes the argument non-null, so a missing
                // UnionId arrives as the text null.
                BindOther(str_UnionId + "", mData)

            } else if (msg.what == 2) {
                hide_Loading()
                finish()
            }
        }
    }

    companion object {
        /**
         * Both extras have defaults, so a caller may pass only the context; onCreate reads Type
         * with a default of 0.
         */
        fun EnterThis(context: Context, string: String = "", i: Int = 0) {
            val intent = Intent(context, LoginA()::class.java)
            intent.putExtra("StrID", string)
            intent.putExtra("Type", i)
            // NEW_TASK lets a non-Activity context, such as the application context, start this
            // screen.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    /**
     * initJumpType may call finish, but finish only schedules the close, so initView, initData and
     * getData still run afterwards.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        jumpType = intent.getIntExtra("Type", 0)
        initJumpType()

        initView()
        initData()
        getData()
    }

    /**
     * 处理跳转类型
     */
    private fun initJumpType() {
        /**
         * 退出登录操作
         */
        if (jumpType == 2 || jumpType == 3) {
            // Runs before the logged-in check below, so that check sees the state left by
            // ExitLoginSet.
            ExitLoginSet()
        }
        // Type 3 also explains the forced logout with a one-button dialog that ignores touches
        // outside it.
        if (jumpType == 3) {
            val dialog = MaterialDialog(baseContext)
            dialog.setCanceledOnTouchOutside(false)
            dialog.content("您的账号在其他设备登录！")
                .title(baseContext.getString(R.string.DialogTitle))
                .btnNum(1).btnText("知道了")
                .btnTextColor(baseContext.resources.getColor(R.color.blue)).showAnim(BounceEnter())
                .show()

            dialog.setOnBtnClickL({
                dialog.dismiss()
            })
        }
        // Every jump type reaches this check; a logged-in user goes straight to MainActivity and
        // this screen closes.
        if (LUtils.JudgeUserLogin()) {//说明已经登录了，直接跳转至主界面
            MainActivity.EnterThis(baseContext)
            finish()
        }
    }

    private fun initView() {
        val mImmersionBar = mImmersionBar
        if (mImmersionBar != null) {
            mImmersionBar!!.keyboardEnable(true).statusBarDarkFont(false)
                .init()
        }

        initTitle("欢迎登录超级龙")
        // The back arrow is hidden and the right icon becomes a close button.
        findViewById<TextView>(R.id.img_base_back).visibility = View.GONE
        findViewById<ImageView>(R.id.img_base_right).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.img_base_right).setImageResource(R.drawable.ic_close_white_svg)
        findViewById<ImageView>(R.id.img_base_right).setOnClickListener {
            finish()
        }


        /*Button setEnable(Boolean) 这个方法就是控件状态的设置了*/
        findViewById<Button>(R.id.btn_login).isEnabled = false
        // The button starts disabled and greyed; the two watchers below re-enable it only when
        // both fields hold text.
        findViewById<Button>(R.id.btn_login).setBackgroundResource(R.drawable.bg_login_hint)
        findViewById<EditText>(R.id.et_account_login).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The edited field is tested untrimmed while the other field is trimmed. For example,
            // account " " with password "a" enables the button, and DoClick then trims the account
            // and shows the empty-phone toast.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s)) {
                    val pwStr: String = findViewById<EditText>(R.id.et_pw_login).text.toString()
                    if (!pwStr.trim().isBlank()) {
                        findViewById<Button>(R.id.btn_login).isEnabled = true
                        findViewById<Button>(R.id.btn_login).setBackgroundResource(R.drawable.bg_login)
                        return
                    }
                }
                // Reached whenever either field is empty, including after img_clear_login empties
                // the account.
                findViewById<Button>(R.id.btn_login).isEnabled = false
                findViewById<Button>(R.id.btn_login).setBackgroundResource(R.drawable.bg_login_hint)
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        findViewById<EditText>(R.id.et_pw_login).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Mirror of the account watcher with the roles swapped, so editing either field
            // re-evaluates the same rule.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s)) {
                    val accountStr = findViewById<EditText>(R.id.et_account_login).text.toString()
                    if (!accountStr.trim().isBlank()) {
                        findViewById<Button>(R.id.btn_login).isEnabled = true
                        findViewById<Button>(R.id.btn_login).setBackgroundResource(R.drawable.bg_login)
                        return
                    }
                }
                findViewById<Button>(R.id.btn_login).isEnabled = false
                findViewById<Button>(R.id.btn_login).setBackgroundResource(R.drawable.bg_login_hint)
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
    }

    private fun initData() {
        // setText fires the watchers. Once the account is filled, the password is still empty and
        // the button stays disabled. The password line then enables it.
        if (Const.ISDebug) {
            findViewById<EditText>(R.id.et_account_login).setText("13800000000")
            findViewById<EditText>(R.id.et_pw_login).setText("TEST_PASSWORD")
        }
        //测试账号
    }

    /**
     * Checks run in order: phone present, phone format by LUtils.isMobileNumber, then password
     * present. The first failure shows a toast and stops before any request is sent.
     */
    override fun DoClick(v: View) {
        super.DoClick(v)
        when (v.id) {
            R.id.btn_login -> {
                val strTel = findViewById<EditText>(R.id.et_account_login).text.toString().trim()
                val strPW = findViewById<EditText>(R.id.et_pw_login).text.toString().trim()
                if (TextUtils.isEmpty(strTel)) {
                    showToast("请输入手机号！")
                    return
                }
                if (!LUtils.isMobileNumber(strTel)) {
                    showToast("请输入合法的手机号！")
                    return
                }
                if (TextUtils.isEmpty(strPW)) {
                    showToast("请输入密码！")
                    return
                }
                LoginByPW(strTel, strPW)
            }
            R.id.img_eyes_login -> {
                isShowPW0 = !isShowPW0
                if (isShowPW0) {
                    findViewById<ImageView>(R.id.img_eyes_login).setImageResource(R.mipmap.img_show_pw)
                    findViewById<EditText>(R.id.et_pw_login).transformationMethod =
                        HideReturnsTransformationMethod.getInstance()
                } else {
                    findViewById<ImageView>(R.id.img_eyes_login).setImageResource(R.mipmap.img_hide_pw)
                    findViewById<EditText>(R.id.et_pw_login).transformationMethod =
                        PasswordTransformationMethod.getInstance()
                }
                // Puts the cursor back at the end of the text after the transformation method is
                // swapped.
                findViewById<EditText>(R.id.et_pw_login).setSelection(
                    findViewById<EditText>(
                        R.id.et_pw_login
                    ).text.length
                )
            }
            R.id.tv_forget_login -> {//忘记密码
                ForgetPWA.EnterThis(baseContext)
            }
            R.id.tv_regist_login -> {//注册
                RegisterA.EnterThis(baseContext)
            }
            R.id.tv_xieyi_pt -> {//注册协议
                WebCommentA.EnterThis(
                    baseContext,
                    2,
                    "用户注册协议",
                    "",
                    "",
                    "1"
                )
            }
            R.id.img_wxlogin -> {//微信登录
                loginByOther(Wechat.NAME)
            }

            //清除手机号
            R.id.img_clear_login -> {
                // Emptying the text triggers the account watcher, which disables the login button.
                findViewById<EditText>(R.id.et_account_login).setText("")
            }
        }
    }

    /**
     * Shows the loading view, sends mobile and pwd to API_Login, and hides the view again in both
     * the error and success callbacks.
     */
    private fun LoginByPW(strTel: String, strPW: String) {
        show_Loading()
        val mData: MutableMap<String, String> = mutableMapOf()
        mData["mobile"] = strTel
        mData["pwd"] = strPW

        RetrofitManager.getApiService().API_Login(mData)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<RegResultM>>() {
                // Receives the message prepared by BaseResourceObserver and shows it as a toast.
                override fun onMyError(throwable: Throwable, strmsg: String) {
                    TLog.d("--lfc", strmsg)
                    hide_Loading()
                    showToast(strmsg)
                }

                override fun onNext(t: HttpResult<RegResultM>) {
                    hide_Loading()
                    ToastUtils.showExitToask(baseContext, t.msg)
                    // Assigning to these delegated properties goes through Preference under the
                    // keys Token and UserID; only those two are assigned here.
                    var strToken by Preference("Token", "")
                    var strUid by Preference("UserID", "")
                    var user_Tel by Preference("UserTel", "")
                    // data is asserted non-null, so a reply without data throws a
                    // NullPointerException at this line.
                    strToken = t.data!!.token
                    strUid = t.data!!.uid
                    TLog.d("RegUser")
                    // Type 1 does not match the check in onEventBus, so this screen closes through
                    // its own finish call.
                    EventBus.getDefault().post(MessageEvent("EB_LoginSuccess", type = 1))
                    finish()
                }

            })
    }

    //第三方登录
    private fun loginByOther(platformName: String) {
        show_Loading()
        // The ShareSDK calls run on a new thread. The listener callbacks then return to the main
        // thread through handler or runOnUiThread.
        val thread = object : Thread() {

            override fun run() {
                super.run()
                val platform: Platform = ShareSDK.getPlatform(platformName)
                platform.setPlatformActionListener(mPlatformActionListener)
                // With null, ShareSDK requests the authorized account's own user info; results
                // arrive in mPlatformActionListener.
                platform.showUser(null)
            }
        }
        thread.start()
    }

    /////////第三方登录
    private var type: String = "login"
    fun getType(): String {
        return type;

    }

    fun setType(type: String) {
        this.type = type
    }


    var mPlatformActionListener = object : PlatformActionListener {
        // Each value is read with a string template, so a missing key becomes the text null
        // instead of failing.
        override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
            var msg_plat = Message.obtain()
            msg_plat.what = 10086

            if (type == "login") {
                Log.e("onComplete", "登录成功")
                val str_userid = "${hashMap["openid"]}"
                val str_Country = "${hashMap["country"]}"
                val str_UnionId = "${hashMap["unionid"]}"
                val str_username = "${hashMap["nickname"]}"
                val str_userimg = "${hashMap["headimgurl"]}"
                val str_sex = "${hashMap["sex"]}"

                val bundle: Bundle = Bundle()

                bundle.putString("OpenID", str_userid)//用户ID
                bundle.putString("UserName", str_username)//用户名
                bundle.putString("UserImg", str_userimg)//用户头像
                // LoginType is always Wechat.NAME, whichever platform reported.
                bundle.putString("LoginType", Wechat.NAME)
                bundle.putString("UnionId", str_UnionId)//唯一id
                bundle.putString("Country", str_Country)//地区
                bundle.putString("Sex", str_sex)//用户性别
                msg_plat.data = bundle
                // sendMessage queues the Bundle on the main thread, where the handler hides the
                // loading view and calls BindOther.
                handler.sendMessage(msg_plat)
                LgU.d("SubmitInfo2S---------------------------1")
            } else {
                Log.e("onComplete", "成功")
            }
            // Clears the stored authorization after each completion, in both branches, so the next
            // login authorizes again.
            platform.removeAccount(true)

        }

        override fun onError(platform: Platform, i: Int, throwable: Throwable) {
            Log.e("onError", "${throwable.toString()}")
            // hide_Loading is posted to the UI thread because this callback may arrive on another
            // thread.
            runOnUiThread { hide_Loading() }
            if (type == "login") {
                // Drops any valid QQ and Wechat authorization so a retry starts fresh.
                initShareSDK()
                Log.e("onError", "登录失败  $throwable")
                ToastUtils.showToask(baseContext,"登录失败,请退出后重新登录！")
            } else {
                Log.e("onError", "分享失败$throwable")
            }
        }

        override fun onCancel(platform: Platform, i: Int) {
            runOnUiThread { hide_Loading() }
            if (type == "login") {
                initShareSDK()
                Log.e("onCancel", "登录取消")
            } else {
                Log.e("onCancel", "分享取消")
            }
        }


    }

    /**
     * Removes authorization only for platforms whose auth is still valid; called after a failed or
     * cancelled login.
     */
    private fun initShareSDK() {
        val platform_qq: Platform = ShareSDK.getPlatform(QQ.NAME)
        if (platform_qq.isAuthValid) {
            platform_qq.removeAccount(true)
        }
        val platform_wx: Platform = ShareSDK.getPlatform(Wechat.NAME)
        if (platform_wx.isAuthValid) {
            platform_wx.removeAccount(true)
        }
    }

    /**
     * Sends the union ID with union_type 1 to API_LoginOther, whose reply tells whether it is
     * already bound to a phone number.
     */
    private fun BindOther(unionID: String, bundle: Bundle?) {
        show_Loading()
        val mData: MutableMap<String, String> = mutableMapOf()
        mData["union_id"] = unionID
        mData["union_type"] = "1"
        RetrofitManager.getApiService().API_LoginOther(mData)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<LoginOtherM>>() {
                override fun onMyError(throwable: Throwable, strmsg: String) {
                    hide_Loading()
                    showToast(strmsg)
                }

                override fun onNext(t: HttpResult<LoginOtherM>) {
                    hide_Loading()
                    // Bound: writes the token and user ID and closes, as password login does. Not
                    // bound: opens BindTelA with the union ID, type "1", avatar and nickname, and
                    // this screen stays open.
                    if (t.data!!.is_bind == "1") {//已经绑定过手机号，直接登陆,否则跳去绑定手机号
                        ToastUtils.showExitToask(baseContext, t.msg)
                        var strToken by Preference("Token", "")
                        var strUid by Preference("UserID", "")
                        strToken = t.data!!.token
                        strUid = t.data!!.uid

                        TLog.d("RegUser")
                        EventBus.getDefault().post(MessageEvent("EB_LoginSuccess", type = 1))
                        finish()
                    } else {
                        // With a null bundle nothing opens; the loading view has already been
                        // hidden.
                        if (bundle != null) {
                            BindTelA.EnterThis(
                                baseContext,
                                bundle.getString("UnionId") + "",
                                "1",
                                bundle.getString("UserImg") + "",
                                bundle.getString("UserName") + ""
                            )
                        }
                    }
                }

            })

    }

    /**
     * Only EB_LoginSuccess with type 2 closes this screen; the type 1 events posted by this class
     * are ignored here.
     */
    override fun onEventBus(message: MessageEvent) {
        super.onEventBus(message)
        when (message.name) {
            "EB_LoginSuccess" -> {
                if (message.type == 2) {
                    finish()
                }
            }
        }
    }

    private fun getData() {

    }

    override fun ReGetData() {

    }
}

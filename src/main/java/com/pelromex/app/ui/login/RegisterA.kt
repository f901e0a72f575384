/*
 * Implements the registration screen: the user enters a phone number, an SMS verification code, a
 * password and an optional share code, and must accept the user agreement before submitting. Three
 * text watchers keep the register button enabled only while the phone, code and password fields
 * all hold text. Clicks reach DoClick, which validates the fields and either requests an SMS code
 * through YZMResult or calls RegUser. RegUser sends the fields to RetrofitManager.apiService. On
 * success it stores the returned token under the "Token" preference key, posts an
 * "EB_LoginSuccess" EventBus event and closes the screen.
 */
package com.pelromex.app.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.jalleno.DuLaiDuWang.utils.Preference
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.Beans.RegResultM
import com.pelromex.app.R
import com.pelromex.app.api.common.YZMResult
import com.pelromex.app.callBack.MvpCallBack
import com.pelromex.app.mvp.InjectPresenter
import com.pelromex.app.mvp.contract.IRegisterContract
import com.pelromex.app.mvp.presenter.RegisterPresenter
import com.pelromex.app.mvp.yzm.YZMPresenter
import com.pelromex.app.share.HttpIp
import com.pelromex.app.ui.common.WebCommentA
import com.pelromex.app.utils.ToastUtils
import com.pelromex.app.utils.YZMUtils
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.pelromex.thelifeorder.mvp.BaseAMVP
import com.pelromex.thelifeorder.share.MessageEvent
import com.tamsiree.rxkit.TLog
import kotlinx.android.synthetic.main.activity_register.*

import org.greenrobot.eventbus.EventBus

import java.util.LinkedHashMap

/**
 * 文件：    RegisterA
 * 说明：    注册界面
 */
@Suppress("DEPRECATION", "UNCHECKED_CAST")
class RegisterA : BaseAMVP<IRegisterContract.View, RegisterPresenter>(), IRegisterContract.View {
    //******************************************************************************************************************
    //  变量、控件
    //******************************************************************************************************************
    private var isShowPW0 = false

    //******************************************************************************************************************
    //  生命周期、线程
    //******************************************************************************************************************
    // 注入层
    @InjectPresenter
    private lateinit var registerP: RegisterPresenter
    @InjectPresenter
    private lateinit var yzmP: YZMPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        // setContentView must run before initView, because the synthetic view properties such as
        // btn_reg are resolved from the inflated activity_register layout.
        initView()
        initData()
        getData()
    }


    //******************************************************************************************************************
    //  初始化
    //******************************************************************************************************************
    private fun initView() {
        //状态栏透明和间距处理
        mImmersionBar?.keyboardEnable(true)
                ?.statusBarDarkFont(false)
                ?.init()
        initTitle("注册")
        // The button starts disabled with the hint background; only the text watchers below turn
        // it on.
        btn_reg.isEnabled = false
        btn_reg.setBackgroundResource(R.drawable.bg_login_hint)
        // Each watcher tests its own field's new text untrimmed, but the other two fields trimmed.
        // For example, phone " " with password "a" and code "1234" enables the button, because a
        // lone space still counts as non-empty here; DoClick later trims it and rejects it.
        et_tel_reg.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s)) {
                    if (!et_pw_reg.text.toString().trim().isBlank()
                            && !et_yzm_reg.text.toString().trim().isBlank()) {
                        btn_reg.isEnabled = true
                        btn_reg.setBackgroundResource(R.drawable.bg_login)
                    } else {
                        btn_reg.isEnabled = false
                        btn_reg.setBackgroundResource(R.drawable.bg_login_hint)
                    }
                } else {
                    btn_reg.isEnabled = false
                    btn_reg.setBackgroundResource(R.drawable.bg_login_hint)
                }
            }
        })
        // Same rule as the phone watcher, but this one checks the phone and code fields against
        // the new password text.
        et_pw_reg.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s)) {
                    if (!et_tel_reg.text.toString().trim().isBlank()
                            && !et_yzm_reg.text.toString().trim().isBlank()) {
                        btn_reg.isEnabled = true
                        btn_reg.setBackgroundResource(R.drawable.bg_login)
                    } else {
                        btn_reg.isEnabled = false
                        btn_reg.setBackgroundResource(R.drawable.bg_login_hint)
                    }
                } else {
                    btn_reg.isEnabled = false
                    btn_reg.setBackgroundResource(R.drawable.bg_login_hint)
                }
            }
        })
        // Same rule again, checking the password and phone fields against the new code text. The
        // share-code field et_tjm_reg has no watcher, so it never affects the button.
        et_yzm_reg.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s)) {
                    if (!et_pw_reg.text.toString().trim().isBlank()
                            && !et_tel_reg.text.toString().trim().isBlank()) {
                        btn_reg.isEnabled = true
                        btn_reg.setBackgroundResource(R.drawable.bg_login)
                    } else {
                        btn_reg.isEnabled = false
                        btn_reg.setBackgroundResource(R.drawable.bg_login_hint)
                    }
                } else {
                    btn_reg.isEnabled = false
                    btn_reg.setBackgroundResource(R.drawable.bg_login_hint)
                }
            }
        })
    }

    private fun initData() {}
    private fun getData() {}


    //******************************************************************************************************************
    // 点击事件处理
    //******************************************************************************************************************
    override fun DoClick(v: View) {
        // The base class handles its own clicks first; the branches below only add this screen's
        // ids.
        super.DoClick(v)
        when (v.id) {
            // Opens the user registration agreement in WebCommentA, passing the fixed arguments
            // shown.
            R.id.tv_xieyi_pt ->
                WebCommentA.EnterThis(baseContext, 2,
                        "用户注册协议", "", "", 1.toString())

            R.id.btn_reg -> {
                //注册
                val strTel = et_tel_reg.text.toString().trim()
                val strYZM = et_yzm_reg.text.toString().trim()
                val strPW = et_pw_reg.text.toString().trim()
                val strCode = et_tjm_reg.text.toString().trim()
                // The checks run in a fixed order: agreement, then phone, code and password. Only
                // the first failure is shown as a toast, and the method returns before any network
                // call.
                if (!cb_xieyi_pt.isChecked) {
                    showToast(this, "请同意用户注册协议！")
                    return
                }

                if (TextUtils.isEmpty(strTel)) {
                    showToast(this, "请输入手机号！")
                    return
                }

                if (TextUtils.isEmpty(strYZM)) {
                    showToast(this, "请输入验证码！")
                    return
                }

                if (TextUtils.isEmpty(strPW)) {
                    showToast(this, "请输入登录密码！")
                    return
                }

                // strCode may be empty, because the share code is optional and is sent as-is.
                RegUser(strTel, strYZM, strPW, strCode)
            }

            R.id.tv_yzm_reg -> {
                //获取验证码
                val strTel = et_tel_reg.text.toString().trim()
                // Only the phone number is needed to request a code. An empty or all-space entry
                // stops here with a toast.
                if (TextUtils.isEmpty(strTel)) {
                    showToast(this, "请输入手机号！")
                    return
                }
                showLoading()
                // Requests a registration SMS for strTel with action HttpIp.YZMActionReg. onFinaly
                // hides the loading view and shows the result text. Only onSuccess starts the
                // resend countdown on tv_yzm_reg.
                YZMResult().SendSMS(strTel, HttpIp.YZMActionReg, "", object : MvpCallBack<Any> {
                    override fun onFilure(code: String?, fail: String?) {}

                    override fun onFinaly(isSuccess: Boolean, result: String?) {
                        hide_Loading()
                        showToast(this@RegisterA, result)
                    }

                    override fun onSuccess(obj: Any?, strMsg: String?) {
                        YZMUtils.startCountDown(tv_yzm_reg, baseContext, 2)
                    }
                })
            }

            R.id.img_eyes_reg ->   //显示密码
            {
                // isShowPW0 starts false, so the first tap shows the password and the next tap
                // hides it again.
                isShowPW0 = !isShowPW0
                if (isShowPW0) {
                    img_eyes_reg.setImageResource(R.mipmap.img_show_pw)
                    //显示密码
                    et_pw_reg.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    img_eyes_reg.setImageResource(R.mipmap.img_hide_pw)
                    //隐藏密码
                    et_pw_reg.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                // Swapping the transformation method can move the caret, so this puts it back at
                // the end of the text.
                et_pw_reg.setSelection(et_pw_reg.text.length)
            }
        }
    }

    //******************************************************************************************************************
    // 刷新后请求数据
    //******************************************************************************************************************
    override fun ReGetData() {}

    override fun showErrorMsg(msg: String, type: Int) {}

    override fun showResult(strUserInfo: String) {

    }

    /**
     * Shows the loading view and then builds the request body. LinkedHashMap keeps the keys in
     * insertion order: mobile, captcha, pwd, share_code.
     */
    private fun RegUser(strTel: String, strYZM: String, strPW: String, strCode: String) {
        show_Loading()
        val hashMap = LinkedHashMap<String, String>()
        hashMap["mobile"] = strTel
        hashMap["captcha"] = strYZM
        hashMap["pwd"] = strPW
        hashMap["share_code"] = strCode
        // The returned stream is composed with RxManage's scheduler helper before subscribing. The
        // results come back through the BaseResourceObserver callbacks below.
        val flowable = RetrofitManager.apiService.API_RegisterSms(hashMap)
        flowable.compose(RxManage.rxSchedulerObservableHelper())
                .subscribeWith(object : BaseResourceObserver<HttpResult<RegResultM>>() {
                    // On a result the method hides the loading view and toasts the server's msg.
                    // It then saves the token, notifies listeners and closes this screen, in that
                    // order.
                    override fun onNext(t: HttpResult<RegResultM>) {
                        hide_Loading()
                        ToastUtils.showExitToask(baseContext, t.msg)
                        //保存Token

                        var str_token by Preference("Token", "")
                        // The assignment goes through the Preference delegate declared above,
                        // keyed "Token" with default "". t.data is read without a null check.
                        str_token = t.data.token
                        TLog.d("RegUser: token saved")
                        // Sends an "EB_LoginSuccess" event carrying the phone number, so that
                        // subscribers elsewhere can react to the new session. It is posted before
                        // finish.
                        EventBus.getDefault().post(MessageEvent("EB_LoginSuccess", strTel,
                                null, null, null, null, null, null, 0, 2))
                        // Closes the registration screen once the token has been saved and the
                        // event posted.
                        finish()
                    }

                    // On error the method logs the message, hides the loading view and shows the
                    // message as a toast. The screen stays open, so the user can retry.
                    override fun onMyError(throwable: Throwable, strmsg: String?) {
                        TLog.d("--lfc", strmsg)
                        hide_Loading()
                        showToast(this@RegisterA, strmsg)
                    }
                })
    }

    companion object {
        //******************************************************************************************************************
        // 进入当前界面
        //******************************************************************************************************************
        fun EnterThis(context: Context, strInfo: String = "", Type: Int = 0) {
            // Starts RegisterA with the extras "strInfo" and "Type", which default to "" and 0
            // when the caller omits them.
            val intent = Intent(context, RegisterA().javaClass)
            intent.putExtra("strInfo", strInfo)
            intent.putExtra("Type", Type)
            context.startActivity(intent)
        }
    }
}

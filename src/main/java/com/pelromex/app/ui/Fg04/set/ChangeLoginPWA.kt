/*
 * Lets the user reset the login password with an SMS code. The phone field is prefilled from the
 * "UserTel" preference. Tapping the code button requests a code for that number and starts a
 * countdown when the request succeeds. The submit button validates the three inputs before posting
 * them. When the result code matches HttpIp.ResultCodeOK, the login screen reopens with i = 2 and
 * this screen closes, while the eye icon switches the new-password field between masked and plain
 * text.
 */
package com.pelromex.app.ui.Fg04.set

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.TextView

import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.jalleno.DuLaiDuWang.utils.Preference
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.R
import com.pelromex.app.api.common.YZMResult
import com.pelromex.app.base.BaseA
import com.pelromex.app.callBack.MvpCallBack
import com.pelromex.app.share.HttpIp
import com.pelromex.app.ui.login.LoginA
import com.pelromex.app.utils.ToastUtils
import com.pelromex.app.utils.YZMUtils
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import kotlinx.android.synthetic.main.activity_change_login_p_w.*

class ChangeLoginPWA : BaseA() {

    companion object {
        /**
         * Starts this screen with the given text under "strInfo" and the number under "Type",
         * which default to an empty string and 0.
         */
        fun EnterThis(context: Context, string: String = "", i: Int = 0) {
            val intent = Intent(context, ChangeLoginPWA().javaClass)
            intent.putExtra("strInfo", string)
            intent.putExtra("Type", i)
            context.startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_change_login_p_w)
        initView()
        initData()
        getData()
    }


    private fun initView() {
        initTitle("修改登录密码")

        // Delegated property reads the saved phone number from the "UserTel" preference, with an
        // empty-string default, so the field can start empty.
        val str_tel: String by Preference("UserTel", "")
        findViewById<TextView>(R.id.et_tel_clpw).text = str_tel
    }

    // False means the new password is masked; the eye handler flips it before choosing the icon
    // and transformation, so the first tap shows plain text.
    private var isShowPW0 = false
    override fun DoClick(v: View) {
        super.DoClick(v)
        when (v.id) {
            R.id.btn_ok_clpw -> {//提交
                val strTel = et_tel_clpw.text.toString().trim()
                val strYZM = et_yzm_clpw.text.toString().trim()
                val strNewPW = et_newpw_clpw.text.toString().trim()

                // Checks run in the order phone, code, password, and the first blank value shows
                // its own toast and stops; with a blank code and a blank password, only the code
                // is reported.
                if (strTel.isBlank()) {
                    showToast(this, "请输入手机号！")
                    return
                }
                if (strYZM.isBlank()) {
                    showToast(this, "请输入验证码！")
                    return
                }
                if (strNewPW.isBlank()) {
                    showToast(this, "请输入新密码！")
                    return
                }

                ChangePW(strTel, strYZM, strNewPW)


            }
            R.id.tv_getyzm_clpw -> {//获取验证码
                val strTel = et_tel_clpw.text.toString().trim()
                if (TextUtils.isEmpty(strTel)) {
                    showToast(this, "请输入手机号！")
                    return
                }

                show_Loading()
                val t = YZMResult()
                // Requests a code for the typed number under the change-password action; onFinaly
                // hides the loading dialog shown above and toasts the returned text, while the
                // button countdown starts only in onSuccess.
                t.SendSMS(strTel, HttpIp.YZMActionChange, "", object : MvpCallBack<Any> {
                    override fun onSuccess(obj: Any?, strMsg: String?) {
                        YZMUtils.startCountDown(tv_getyzm_clpw, baseContext, 2)
                    }

                    override fun onFinaly(isSuccess: Boolean, result: String?) {
                        hide_Loading()
                        showToast(this@ChangeLoginPWA, result)
                    }

                    override fun onFilure(code: String?, fail: String?) {
                    }

                })
            }
            R.id.img_eyes_clpw -> {//眼睛
                isShowPW0 = !isShowPW0
                if (isShowPW0) {
                    img_eyes_clpw.setImageResource(R.mipmap.img_show_pw)
                    et_newpw_clpw.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    img_eyes_clpw.setImageResource(R.mipmap.img_hide_pw)
                    et_newpw_clpw.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                // Puts the cursor back at the end of the text after switching the display mode.
                et_newpw_clpw.setSelection(et_newpw_clpw.text.length)
            }
        }
    }

    private fun ChangePW(strTel: String, strYZM: String, strPW: String) {
        // Request body keys are mobile, captcha and pwd, filled with the trimmed values already
        // checked in DoClick.
        val map = mutableMapOf<String, String>()
        map["mobile"] = strTel
        map["captcha"] = strYZM
        map["pwd"] = strPW


        RetrofitManager.apiService.API_ChangePW(map).compose(RxManage.rxSchedulerObservableHelper()).subscribeWith(object : BaseResourceObserver<HttpResult<Any>>() {

            override fun onNext(t: HttpResult<Any>) {
                hide_Loading()
                ToastUtils.showExitToask(baseContext, t.msg)
                // The server message is shown for every reply, but only the OK code opens the
                // login screen and closes this activity; other codes leave the form filled in for
                // another try.
                if (t.code == HttpIp.ResultCodeOK) {
                    LoginA.EnterThis(baseContext!!, i = 2)
                    finish()
                }
            }

            override fun onMyError(throwable: Throwable, strmsg: String) {
                hide_Loading()
                showToast(this@ChangeLoginPWA, strmsg)
            }
        })
    }

    private fun initData() {

    }


    private fun getData(isload: Boolean = true) {

    }

}

/*
 * A password-reset screen collects a phone number, a code, and a new password entered twice. Four
 * text watchers keep the submit button disabled and greyed until every field has text, and two eye
 * icons toggle whether each password field is masked. Tapping the code link sends SendSMS through
 * YZMResult and starts a countdown on success. Tapping submit checks the fields in order and then
 * posts them through the Retrofit service, closing the screen only when the server returns the OK
 * code. Each request calls show_Loading first, and every callback path that follows calls
 * hide_Loading.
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
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.R
import com.pelromex.app.api.common.YZMResult
import com.pelromex.app.base.BaseA
import com.pelromex.app.callBack.MvpCallBack
import com.pelromex.app.share.HttpIp
import com.pelromex.app.utils.ToastUtils
import com.pelromex.app.utils.YZMUtils
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import kotlinx.android.synthetic.main.activity_forget_p_w.*

class ForgetPWA : BaseA() {

    // When false, the first password field is masked; the img_eyes1_fpw click flips it.
    private var isShowPW1 = false
    // Same as isShowPW1, but for the confirmation field and img_eyes2_fpw.
    private var isShowPW2 = false

    companion object {
        /**
         * Starts this screen with the extras "strInfo" and "Type", which default to an empty
         * string and 0.
         */
        fun EnterThis(context: Context, string: String = "", int: Int = 0) {
            val intent = Intent(context, ForgetPWA().javaClass)
            intent.putExtra("strInfo", string)
            intent.putExtra("Type", int)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_p_w)

        initView()
        initData()
        getData()
    }

    private fun initView() {
        initTitle("忘记密码")

        // Sets the starting disabled state here because the watchers below run only after a
        // field's text changes.
        btn_fpw.isEnabled = false
        btn_fpw.setBackgroundResource(R.drawable.bg_login_hint)
        // Each of the four watchers enables the button only if its own new text is non-empty and
        // the other three fields are non-blank after trimming. Clearing any one field disables the
        // button again.
        et_tel_fpw.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // s is this field's untrimmed new text, so typing only spaces here still enables
                // the button if the others are filled. For example, a phone of "  " passes this
                // check, but DoClick trims it to empty and shows the phone-number toast instead of
                // sending.
                if (!TextUtils.isEmpty(s)) {
                    if (!et_yzm_fpw.text.toString().trim().isNullOrBlank() &&
                        !et_pw1_fpw.text.toString().trim().isNullOrBlank() &&
                        !et_pw2_fpw.text.toString().trim().isNullOrBlank()
                    ) {
                        btn_fpw.isEnabled = true
                        btn_fpw.setBackgroundResource(R.drawable.bg_login)
                        return
                    }
                }
                btn_fpw.isEnabled = false
                btn_fpw.setBackgroundResource(R.drawable.bg_login_hint)
            }
        })

       // Same rule as the phone watcher, but for the code field.
       et_yzm_fpw.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s)) {
                    if (!et_tel_fpw.text.toString().trim().isNullOrBlank() &&
                        !et_pw1_fpw.text.toString().trim().isNullOrBlank() &&
                        !et_pw2_fpw.text.toString().trim().isNullOrBlank()
                    ) {
                        btn_fpw.isEnabled = true
                        btn_fpw.setBackgroundResource(R.drawable.bg_login)
                        return
                    }
                }
                btn_fpw.isEnabled = false
                btn_fpw.setBackgroundResource(R.drawable.bg_login_hint)
            }
        })

        // Same rule, but for the first password field.
        et_pw1_fpw.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s)) {
                    if (!et_tel_fpw.text.toString().trim().isNullOrBlank() &&
                        !et_yzm_fpw.text.toString().trim().isNullOrBlank() &&
                        !et_pw2_fpw.text.toString().trim().isNullOrBlank()
                    ) {
                        btn_fpw.isEnabled = true
                        btn_fpw.setBackgroundResource(R.drawable.bg_login)
                        return
                    }
                }
                btn_fpw.isEnabled = false
                btn_fpw.setBackgroundResource(R.drawable.bg_login_hint)
            }
        })

        // Same rule, but for the confirmation password field.
        et_pw2_fpw.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s)) {
                    if (!et_tel_fpw.text.toString().trim().isNullOrBlank() &&
                        !et_yzm_fpw.text.toString().trim().isNullOrBlank() &&
                        !et_pw1_fpw.text.toString().trim().isNullOrBlank()
                    ) {
                        btn_fpw.isEnabled = true
                        btn_fpw.setBackgroundResource(R.drawable.bg_login)
                        return
                    }
                }
                btn_fpw.isEnabled = false
                btn_fpw.setBackgroundResource(R.drawable.bg_login_hint)
            }
        })
    }

    override fun DoClick(v: View) {
        super.DoClick(v)
        when (v.id) {
            R.id.btn_fpw -> {
                // All four values are trimmed before checking, so surrounding spaces are never
                // sent.
                val strTel = et_tel_fpw.text.toString().trim()
                val strYzm = et_yzm_fpw.text.toString().trim()
                val strPw1 = et_pw1_fpw.text.toString().trim()
                val strPw2 = et_pw2_fpw.text.toString().trim()
                // The checks run in field order, and the first failure shows its toast and stops
                // the request.
                if (TextUtils.isEmpty(strTel)) {
                    showToast(this, "请输入手机号！")
                    return
                }
                if (TextUtils.isEmpty(strYzm)) {
                    showToast(this, "请输入验证码！")
                    return
                }
                if (TextUtils.isEmpty(strPw1)) {
                    showToast(this, "请输入密码！")
                    return
                }
                if (TextUtils.isEmpty(strPw2)) {
                    showToast(this, "请再次输入密码！")
                    return
                }
                // The two passwords are compared after trimming, so " abc" and "abc" count as
                // equal, but "abc" and "abd" stop here with the mismatch toast.
                if (strPw1 != strPw2) {
                    showToast(this, "两次密码不一致！")
                    return
                }
                ForgetPW(strTel, strYzm, strPw1, strPw2)
            }
            // Only the phone number is needed to request a code; the other fields are not checked.
            R.id.tv_yzm_fpw -> {
                val strTel = et_tel_fpw.text.toString().trim()
                if (TextUtils.isEmpty(strTel)) {
                    showToast(this, "请输入手机号！")
                    return
                }
                // Paired with hide_Loading in onFinaly, which runs on success or failure, so the
                // indicator is cleared either way.
                show_Loading()
                val yzm = YZMResult()
                val yzmAction = HttpIp.YZMActionForget
                yzm.SendSMS(strTel, yzmAction, "", object : MvpCallBack<Any> {
                    override fun onSuccess(obj: Any?, strMsg: String?) {
                        // The countdown starts only when the send succeeds, so after a failure the
                        // link can be tapped again at once.
                        YZMUtils.startCountDown(tv_yzm_fpw, getBaseContext_2(), 2)
                    }

                    override fun onFilure(code: String?, fail: String?) {

                    }

                    // Shows the server's result text for both outcomes, which is the only feedback
                    // on failure because onFilure is empty.
                    override fun onFinaly(isSuccess: Boolean, result: String?) {
                        hide_Loading()
                        showToast(this@ForgetPWA, result)
                    }
                })
            }
            R.id.img_eyes1_fpw -> {
                // Each tap flips the flag, and the icon and transformation are set to match the
                // new state.
                isShowPW1 = !isShowPW1;
                if (isShowPW1) {
                    img_eyes1_fpw.setImageResource(R.mipmap.img_show_pw);
                    et_pw1_fpw.transformationMethod = HideReturnsTransformationMethod.getInstance();
                } else {
                    img_eyes1_fpw.setImageResource(R.mipmap.img_hide_pw);
                    et_pw1_fpw.transformationMethod = PasswordTransformationMethod.getInstance();
                }
                // Moves the caret back to the end of the text after the transformation is swapped.
                et_pw1_fpw.setSelection(et_pw1_fpw.text.length);
            }
            R.id.img_eyes2_fpw -> {
                isShowPW2 = !isShowPW2;
                if (isShowPW2) {
                    img_eyes2_fpw.setImageResource(R.mipmap.img_show_pw);
                    et_pw2_fpw.transformationMethod = HideReturnsTransformationMethod.getInstance();
                } else {
                    img_eyes2_fpw.setImageResource(R.mipmap.img_hide_pw);
                    et_pw2_fpw.transformationMethod = PasswordTransformationMethod.getInstance();
                }
                et_pw2_fpw.setSelection(et_pw2_fpw.text.length);
            }
        }
    }

    // Sends the reset as a map with keys mobile, captcha, pwd and pwd_confirm. Both passwords are
    // sent even though DoClick has already checked that they match.
    private fun ForgetPW(strTel: String, stryzm: String, strpw1: String, strpw2: String) {
        show_Loading()
        val jsonmap = mutableMapOf<String, String>()
        jsonmap.put("mobile", strTel)
        jsonmap.put("captcha", stryzm)
        jsonmap.put("pwd", strpw1)
        jsonmap.put("pwd_confirm", strpw2)
        val retrofitManager = RetrofitManager.getApiService()
        // rxSchedulerObservableHelper sets the threads the request and its callbacks run on; the
        // callbacks here change views and finish the activity.
        retrofitManager.API_ForgetPW(jsonmap)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<Any>>() {
                override fun onNext(t: HttpResult<Any>) {
                    hide_Loading()
                    // The server's msg is shown whether or not the reset worked.
                    ToastUtils.showExitToask(getBaseContext_2(), t.msg)
                    // Only the OK code closes the screen; any other code leaves the fields filled
                    // so the user can correct and resend.
                    if (t.code == HttpIp.ResultCodeOK) {
                        finish()
                    }
                }

                // Hides the loading indicator and shows the error text from BaseResourceObserver,
                // leaving the screen open.
                override fun onMyError(throwable: Throwable?, strmsg: String?) {
                    hide_Loading()
                    showToast(this@ForgetPWA, strmsg)
                }
            })
    }

    private fun getData(isload: Boolean = true) {

    }

    private fun initData() {

    }

}

/*
 * Binds a phone number to an account identified by a union ID and type that arrive in the
 * launching Intent. EnterThis packs the union ID, type, avatar and name into extras, and onCreate
 * copies them into fields that BindTel later sends along with the phone number and SMS code. Two
 * text watchers keep the bind button enabled only while both inputs hold text, and DoClick either
 * requests an SMS code or submits the binding. On a success code the returned token and uid are
 * stored through Preference, a login-success event is posted on EventBus, and the screen closes.
 */
package com.pelromex.app.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.jalleno.DuLaiDuWang.utils.Preference
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.Beans.RegResultM
import com.pelromex.app.R
import com.pelromex.app.api.common.YZMResult
import com.pelromex.app.base.BaseA
import com.pelromex.app.callBack.MvpCallBack
import com.pelromex.app.share.HttpIp
import com.pelromex.app.utils.ToastUtils
import com.pelromex.app.utils.YZMUtils
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.pelromex.thelifeorder.share.MessageEvent
import com.tamsiree.rxkit.TLog
import kotlinx.android.synthetic.main.activity_bind_tel.*

import org.greenrobot.eventbus.EventBus

//绑定手机
class BindTelA : BaseA() {
    /**
     * Read from the "ID" extra in onCreate and sent as union_id by BindTel.
     */
    private var strUnionID = ""
    /**
     * Read from the "Type" extra and sent as union_type.
     */
    private var strType = ""
    /**
     * Read from the "Img" extra and sent as avatar.
     */
    private var strImg = ""
    /**
     * Read from the "Name" extra and sent as nickname.
     */
    private var strName = ""
    companion object {
        //启动标准方法
        fun EnterThis(context: Context, strUnionID: String = "", strType: String = "", strAvater: String = "", strName: String = "", i: Int = 0) {
            // The extra keys written here must match the ones onCreate reads, or the bind request
            // goes out without those values.
            val intent = Intent(context, BindTelA().javaClass)
            intent.putExtra("ID", strUnionID)
            intent.putExtra("Type", strType)
            intent.putExtra("Img", strAvater)
            intent.putExtra("Name", strName)
            intent.putExtra("ShowType", i)
            context.startActivity(intent)
        }
    }


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_tel)
        val intent = intent
        if (intent != null) {
            strUnionID = intent.getStringExtra("ID")
            strType = intent.getStringExtra("Type")
            strImg = intent.getStringExtra("Img")
            strName = intent.getStringExtra("Name")
        }
        // initView runs after setContentView because it reaches the synthetic view references,
        // which need the inflated layout.
        initView()
        initData()
        getData()
    }

    private fun initView() {
        initTitle("绑定手机号")

        // The button starts disabled because both fields start empty; only the watchers below
        // enable it.
        btn_bind.isEnabled = false
        btn_bind.setBackgroundResource(R.drawable.bg_login_hint)
        // 两个输入框都有内容时才可提交
        et_tel_bind.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each watcher tests its own new text s untrimmed and the other field trimmed. For
                // example, a phone of "138" with an empty code keeps the button disabled, and
                // typing "1" into the code enables it. A phone field holding only spaces passes
                // this check, but DoClick trims it and rejects it.
                if (!TextUtils.isEmpty(s) && !et_yzm_bind.text.toString().trim().isBlank()) {
                    btn_bind.isEnabled = true
                    btn_bind.setBackgroundResource(R.drawable.bg_login)
                } else {
                    btn_bind.isEnabled = false
                    btn_bind.setBackgroundResource(R.drawable.bg_login_hint)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {}
        })
        et_yzm_bind.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s) && !et_tel_bind.text.toString().trim().isBlank()) {
                    btn_bind.isEnabled = true
                    btn_bind.setBackgroundResource(R.drawable.bg_login)
                } else {
                    btn_bind.isEnabled = false
                    btn_bind.setBackgroundResource(R.drawable.bg_login_hint)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun initData() {
    }

    private fun getData() {
    }

    override fun ReGetData() {
    }

    override fun DoClick(v: View) {
        super.DoClick(v)
        when (v.id) {

            // The trimmed values are checked again here because the watchers only test for
            // non-empty text.
            R.id.btn_bind//提交绑定号码带过来的参数
            -> {
                val strTel = et_tel_bind.text.toString().trim()
                if (TextUtils.isEmpty(strTel)) {
                    showToast(this, "请输入手机号！")
                    return
                }
                val strYZM = et_yzm_bind.text.toString().trim()
                if (TextUtils.isEmpty(strYZM)) {
                    showToast(this, "请输入验证码！")
                    return
                }
                BindTel(strTel, strYZM)
            }

            R.id.tv_yzm_bind -> {
                //获取短信验证码
                val strTel = et_tel_bind.text.toString().trim()
                if (TextUtils.isEmpty(strTel)) {
                    showToast(this, "请输入手机号！")
                    return
                }
                // The loading indicator shown here is hidden only in onFinaly, which the callback
                // runs for both outcomes.
                show_Loading()
                val resultYZM = YZMResult()
                resultYZM.SendSMS(strTel, HttpIp.YZMActionLogin, "", object : MvpCallBack<Any> {
                    override fun onSuccess(t: Any?, strMsg: String) {
                        //                获取验证码成功
                        YZMUtils.startCountDown(tv_yzm_bind, baseContext_2, 2)
                    }

                    override fun onFilure(code: String, fail: String) {
                    }

                    // The server's result text is shown whether sending succeeded or failed, and
                    // onFilure adds nothing to it.
                    override fun onFinaly(isSucess: Boolean, result: String) {
                        hide_Loading()
                        showToast(this@BindTelA, result)
                    }
                })
            }
        }
    }

    //绑定手机号接口
    private fun BindTel(strTel: String, strYZM: String) {
        show_Loading()
        // The map keys are the request field names. The last four values come from the Intent
        // extras, so an empty extra is sent as an empty string.
        val map = mutableMapOf<String, String>()
        map["mobile"] = strTel
        map["captcha"] = strYZM
        map["union_id"] = strUnionID
        map["union_type"] = strType
        map["avatar"] = strImg
        map["nickname"] = strName

        RetrofitManager.getApiService().API_BindTel(map)//链接
                .compose(RxManage.rxSchedulerObservableHelper())
                .subscribeWith(object : BaseResourceObserver<HttpResult<RegResultM>>() {
                    override fun onNext(httpResult: HttpResult<RegResultM>) {
                        hide_Loading()
                        // The server message is shown before the code is checked, so it appears on
                        // failure too.
                        ToastUtils.showExitToask(baseContext_2, httpResult.msg)
                        if (httpResult.code == HttpIp.ResultCodeOK) {
                            val strToken = httpResult.data!!.token
                            // Assigning to these delegated properties writes the values to storage
                            // under "Token" and "UserID".
                            var str_token: String by Preference("Token", "")
                            var str_uid: String by Preference("UserID", "")
                            str_token = strToken
                            str_uid = httpResult.data!!.uid
                            TLog.d("RegUser: $str_token")
                            // The event is posted before finish so that subscribers can react to
                            // the new login.
                            EventBus.getDefault().post(MessageEvent("EB_LoginSuccess"))
                            finish()
                        }
                    }

                    // On a network or parse error the screen stays open, so the user can submit
                    // again.
                    override fun onMyError(throwable: Throwable?, strmsg: String) {
                        hide_Loading()
                        showToast(this@BindTelA, strmsg)
                    }
                })
    }

}

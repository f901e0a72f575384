/*
 * First step of changing the bound phone number: it verifies an SMS code sent to the number stored
 * under "UserTel" before moving on. Requesting a code sends it to that stored number and starts a
 * countdown on the button. Submitting checks the code and, when user info is present, opens
 * ChangeTelA. The screen stays open until an event bus message named "EB_ChangTel" arrives, which
 * finishes it.
 */
package com.pelromex.app.ui.Fg04.set

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.jalleno.DuLaiDuWang.utils.Preference
import com.pelromex.app.R
import com.pelromex.app.api.common.YZMResult
import com.pelromex.app.base.BaseA
import com.pelromex.app.callBack.MvpCallBack
import com.pelromex.app.share.HttpIp
import com.pelromex.app.utils.LUtils
import com.pelromex.app.utils.YZMUtils
import com.pelromex.thelifeorder.share.MessageEvent
import kotlinx.android.synthetic.main.activity_change_tel1.*

class ChangeTel1A : BaseA() {

    // Backed by the "UserTel" preference with an empty-string default; it supplies the number
    // shown in initView and the one used for sending and checking codes.
    var str_tel: String by Preference("UserTel", "")
    companion object {
        fun EnterThis(context: Context, string: String = "", i: Int = 0) {
            val intent = Intent(context, ChangeTel1A().javaClass)
            intent.putExtra("strInfo", string)
            intent.putExtra("Type", i)
            context.startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_change_tel1)
        initView()
        initData()
        getData()
    }


    private fun initView() {
        initTitle("更换手机号")
        tv_oldTel_ct1.text = "当前手机号+86 "+str_tel

    }


    override fun DoClick(v: View) {
        super.DoClick(v)
        when (v.id) {
            R.id.btn_ok_ct1 -> {//提交
                val strYZM = et_yzm_ct1.text.toString().trim()

                if (strYZM.isBlank()) {
                    showToast(this, "请输入验证码！")
                    return
                }
                show_Loading()
                val t = YZMResult()
                // Checks the code against the stored number, not a typed one; on success
                // ChangeTelA opens only if LUtils.getUserInfo() is non-null, otherwise nothing
                // navigates, and onFinaly hides loading and toasts the result.
                t.CheckNum(str_tel, strYZM, object : MvpCallBack<Any> {
                    override fun onSuccess(obj: Any?, strMsg: String?) {

                        if (LUtils.getUserInfo()!=null)
                        ChangeTelA.EnterThis(baseContext)
                    }

                    override fun onFinaly(isSuccess: Boolean, result: String?) {
                        hide_Loading()
                        showToast(this@ChangeTel1A, result)
                    }

                    override fun onFilure(code: String?, fail: String?) {
                    }

                })
            }
            R.id.tv_getyzm_ct1 -> {//获取验证码
                // No input check precedes this request because the number comes from the stored
                // preference rather than from the form.
                show_Loading()
                val t = YZMResult()
                t.SendSMS(str_tel, HttpIp.YZMActionCheckOld, "", object : MvpCallBack<Any> {
                    override fun onSuccess(obj: Any?, strMsg: String?) {
                        YZMUtils.startCountDown(tv_getyzm_ct1, baseContext, 2)
                    }

                    override fun onFinaly(isSuccess: Boolean, result: String?) {
                        hide_Loading()
                        showToast(this@ChangeTel1A, result)
                    }

                    override fun onFilure(code: String?, fail: String?) {
                    }

                })
            }
        }
    }




    private fun initData() {

    }


    private fun getData(isload: Boolean = true) {

    }
    override fun onEventBus(message: MessageEvent) {
        super.onEventBus(message)
        var strName = message.name
        // Any other event name is ignored here after the base handling.
        if (strName.equals("EB_ChangTel")){
            finish()
        }

    }
}

/*
 * Confirms the user by an SMS code sent to the stored phone number before entering the payment
 * password screens. The number is read from the "UserTel" preference and shown masked. The
 * get-code button sends the SMS and starts a countdown on success. The confirm button checks the
 * code and, based on the stored user's pay_pwd_set, opens SetPayPW2A for first-time setup or
 * SetPayPW3A with type 2 for a change. This screen stays in the back stack and finishes on the
 * "EB_ResetPayPW" event that SetPayPW3A posts after saving.
 */
package com.pelromex.app.ui.Fg04.set

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.jalleno.DuLaiDuWang.utils.Preference
import com.pelromex.app.R
import com.pelromex.app.api.common.YZMResult
import com.pelromex.app.base.BaseA
import com.pelromex.app.callBack.MvpCallBack
import com.pelromex.app.share.HttpIp
import com.pelromex.app.utils.LUtils
import com.pelromex.app.utils.YZMUtils
import com.pelromex.thelifeorder.share.MessageEvent

class SetPayPWA : BaseA() {

    companion object {
        fun EnterThis(context: Context, string: String ="", type: Int=0) {
            val intent = Intent(context, SetPayPWA().javaClass).apply {
                putExtra("strInfo", string)
                putExtra("Type", type)
            }
            context.startActivity(intent)

        }
    }

    /**
     * Each read goes through the Preference delegate under "UserTel", giving an empty string when
     * nothing is stored.
     */
    var str_tel:String by Preference("UserTel","") //用户手机号

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_pay_p_w)
        initView()
        initData()
        getData()
    }

    private fun initView() {
        initTitle("设置支付密码")


        findViewById<TextView>(R.id.tv_tel_sppw).text= LUtils.HideTel(str_tel)


    }



    private fun getData(isload: Boolean = true) {

    }

    private fun initData() {

    }

    override fun DoClick(v: View) {
        super.DoClick(v)
        when(v.id){


            R.id.tv_getyzm_sppw->{
                var tel=str_tel
                // With no stored number it stops here with a toast, before the loading dialog is
                // shown.
                if (TextUtils.isEmpty(tel)) {
                    showToast(this, "请输入手机号！")
                    return
                }


                show_Loading()
                // onFinaly hides loading and shows the result text on both success and failure;
                // only onSuccess starts the countdown on the get-code view.
                YZMResult().SendSMS( tel!!, HttpIp.YZMActionCheckOld,"",object : MvpCallBack<Any> {
                    override fun onSuccess(obj: Any, strMsg: String) {
                        YZMUtils.startCountDown(findViewById(R.id.tv_getyzm_sppw), baseContext_2,2)
                        //发送成功
                    }

                    override fun onFilure(code: String, fail: String) {

                    }

                    override fun onFinaly(isSuccess: Boolean, result: String) {
                        hide_Loading()
                        showToast(this@SetPayPWA,result)
                    }
                })
            }


            R.id.btn_ok_sppw->{

                var yzm= findViewById<EditText>(R.id.et_yzm_sppw).text.toString().trim()
                // The code is trimmed before this check, so input of only spaces is rejected
                // without a request.
                if (yzm.isBlank()){
                    showToast(this, "请输入验证码！")
                    return
                }

                show_Loading()
                //验证码校验
                YZMResult().CheckNum("$str_tel",yzm,object :MvpCallBack<Any>{
                    override fun onSuccess(obj: Any, strMsg: String) {
                        // If no user info is returned, nothing opens, though onFinaly still hides
                        // loading and shows the message.
                        val userInfo = LUtils.getUserInfo()
                        if (userInfo != null) {
                            // Only "0" leads to first-time setup; any other value, including the
                            // "1" written by SetPayPW3A, opens the change path with empty code and
                            // pwd.
                            if (userInfo.pay_pwd_set== 0.toString()) { //未设置过支付密码
                                SetPayPW2A.EnterThis(baseContext_2)
                            } else {
                                //已设置过支付密码 type:1 首次 /2 修改
                                SetPayPW3A.EnterThis( baseContext_2,"","",2)
                            }
                        }
                    }

                    override fun onFilure(code: String, fail: String) {

                    }

                    override fun onFinaly(isSuccess: Boolean, result: String) {
                        hide_Loading()
                        showToast(this@SetPayPWA,result)
                    }

                })
            }
        }

    }

    /**
     * Events with other names are ignored, so only a successful save closes this screen.
     */
    override fun onEventBus(message: MessageEvent) {
        super.onEventBus(message)
        when(message.name){
            "EB_ResetPayPW"->{
                //SetPayPW3A  修改密码成功后
                finish()
            }
        }
    }

}

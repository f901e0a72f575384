/*
 * Collects a six-digit payment password a second time for first-time setup, or a new one when
 * changing it, and sends it to the server. Callers open it through EnterThis, and onCreate reads
 * the "code", "pwd" and "Type" extras before initView, so the title and hint follow Type. When
 * either input widget completes, the entry goes into pay_pwd and the confirm button is enabled.
 * DoClick checks the entry against pwd for type 1, then ReSetPayPW posts the map. On success it
 * sends the "EB_ResetPayPW" event, marks the stored user as having a payment password and
 * finishes.
 */
package com.pelromex.app.ui.Fg04.set

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView

import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.jalleno.DuLaiDuWang.utils.Preference
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.Beans.UserInfoM
import com.pelromex.app.R
import com.pelromex.app.base.BaseA
import com.pelromex.app.utils.ToastUtils
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.pelromex.app.widget.SeparatedEditText
import com.pelromex.app.widget.VerificationCodeInput2
import com.pelromex.thelifeorder.share.MessageEvent

import org.greenrobot.eventbus.EventBus

class SetPayPW3A : BaseA() {

    private var code =""
    /**
     * Password typed on the previous screen; in type 1 the new entry must match it, and it is
     * always sent as pay_pwd_confirm.
     */
    private var pwd =""
    /**
     * Latest completed entry from either input widget; it stays empty until one of them completes.
     */
    private var pay_pwd =""
    /**
     * 1 is first-time setup and 2 is change, as the EnterThis comment says; the value is also sent
     * as the "type" field.
     */
    private var Type: Int=1


    companion object {
        /**
         * The extra keys must match those read in onCreate; both strings default to empty, so they
         * are always present when the screen is opened here.
         */
        fun EnterThis(context: Context, string: String ="", pwd: String ="", type: Int=1) { //  type:1 首次 /2 修改
            val intent = Intent(context, SetPayPW3A().javaClass).apply {
                putExtra("code", string)
                putExtra("pwd", pwd)
                putExtra("Type", type)
            }
            context.startActivity(intent)

        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_pay_p_w2)
        code = intent!!.getStringExtra("code")
        pwd = intent!!.getStringExtra("pwd")
        // The default of 1 matches EnterThis, so a missing extra is treated as first-time setup.
        Type = intent!!.getIntExtra("Type",1)
        initView()
        initData()
        getData()
    }

    private fun initView() {

        // Type-1 texts are set first and the when below only overrides them for 2, so any other
        // Type value keeps the setup wording.
        initTitle("设置支付密码")
        findViewById<TextView>(R.id.tv_hite).text = "请再次输入支付密码"
        findViewById<Button>(R.id.btn_sure).visibility= View.VISIBLE
        findViewById<Button>(R.id.btn_sure).setBackgroundResource(R.drawable.bg_mainhint_25)
        // The button starts disabled with the hint background until a full entry completes.
        findViewById<Button>(R.id.btn_sure).isEnabled=false
        when(Type){
            1 ->{
                initTitle("设置支付密码")
                findViewById<TextView>(R.id.tv_hite).text = "请再次输入支付密码"
            }
            2->{
                initTitle("修改支付密码")
                findViewById<TextView>(R.id.tv_hite).text = "请输入新的支付密码"
            }
        }
        findViewById<SeparatedEditText>(R.id.edit_pw)?.setTextChangedListener(object :SeparatedEditText.TextChangedListener{
            override fun textCompleted(text: CharSequence?) {
                pay_pwd=text.toString()
                findViewById<Button>(R.id.btn_sure).setBackgroundResource(R.drawable.bg_main_25)
                findViewById<Button>(R.id.btn_sure).isEnabled=true

            }

            override fun textChanged(changeText: CharSequence?) {
                val str=changeText.toString()
                // Any trimmed length other than 6 disables the button again, so after an edit it
                // stays disabled until a new entry completes; pay_pwd keeps the earlier value
                // until then.
                if (str.trim().length!=6){
                    if (findViewById<Button>(R.id.btn_sure).visibility== View.VISIBLE){
                        findViewById<Button>(R.id.btn_sure).setBackgroundResource(R.drawable.bg_mainhint_25)
                        findViewById<Button>(R.id.btn_sure).isEnabled=false
                    }

                }
            }
        })


        // This second widget writes the same pay_pwd and button state, so whichever input
        // completes last decides what is submitted.
        findViewById<VerificationCodeInput2>(R.id.verificationCodeInput)
            .setOnCompleteListener(object:VerificationCodeInput2.Listener{
                override fun onComplete(s :String) {
                    pay_pwd=s
                    findViewById<Button>(R.id.btn_sure).setBackgroundResource(R.drawable.bg_main_25)
                    findViewById<Button>(R.id.btn_sure).isEnabled=true
                }
            })

        findViewById<VerificationCodeInput2>(R.id.verificationCodeInput).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View) {
                findViewById<VerificationCodeInput2>(R.id.verificationCodeInput).setLastDel()
            }
        })






    }

    /**
     * The view is made focusable and given focus first, because the input method shows the soft
     * keyboard for the focused view.
     */
    fun showKeyboard(){
        findViewById<SeparatedEditText>(R.id.edit_pw)?.setFocusable(true)
        findViewById<SeparatedEditText>(R.id.edit_pw)?.setFocusableInTouchMode(true)
        findViewById<SeparatedEditText>(R.id.edit_pw)?.requestFocus()
        var imm=findViewById<SeparatedEditText>(R.id.edit_pw).context.getSystemService(Context.INPUT_METHOD_SERVICE)as InputMethodManager
        imm.showSoftInput(findViewById<SeparatedEditText>(R.id.edit_pw),0)


    }


    private fun getData(isload: Boolean = true) {

    }

    private fun initData() {

    }

    override fun DoClick(v: View) {
        super.DoClick(v)
        when(v.id){

            R.id.btn_sure->{
                // Only type 1 compares the entries; for example, pwd "123456" with pay_pwd
                // "123457" shows the mismatch toast and sends nothing, while type 2 goes straight
                // to the request.
                if (Type==1){
                    if (pwd!=pay_pwd){
                        showToast(this,"两次支付密码不一致！")
                        return
                    }
                }

                ReSetPayPW() //设置支付密码接口

            }
        }

    }


    private fun ReSetPayPW() { //设置支付密码接口
        // The loading dialog is hidden in both onMyError and onNext, so every outcome clears it.
        show_Loading()
            val map:MutableMap<String,String> = mutableMapOf()
            map["type"]=Type.toString()
            map["pay_pwd"]=pay_pwd
            map["pay_pwd_confirm"]=pwd //首次输入 或 修改  都使用此key
            RetrofitManager.apiService.API_SetPayPWd(map)
                    .compose(RxManage.rxSchedulerObservableHelper())
                    .subscribeWith(object :
                            BaseResourceObserver<HttpResult<Any>>(){
                        override fun onMyError(throwable: Throwable, strmsg: String) {
                            hide_Loading()
                            // On error the screen stays open with the server message, so the user
                            // can retry.
                            showToast(this@SetPayPW3A,strmsg)
                        }

                        override fun onNext(t: HttpResult<Any>) {

                            hide_Loading()

                            // SetPayPWA finishes when it receives this event, so the verification
                            // screen below closes as well.
                            runOnUiThread {
                                //通知MSG页面关闭
                                EventBus.getDefault().post(MessageEvent("EB_ResetPayPW"))
                            }
                            ToastUtils.showExitToask(baseContext_2,t.msg)
                            // Reading through the Preference delegate yields the stored UserInfoM,
                            // or a new default one; the update below runs only when uid is
                            // non-blank, so a default user is never written back.
                            var user :UserInfoM by Preference("UserInfo", UserInfoM())
                            if (user != null) {
                                if (!user.uid.isBlank()) {
                                    // "1" marks the password as set; SetPayPWA compares this field
                                    // with "0" to choose between the setup and change paths.
                                    user.pay_pwd_set = "1"
                                    user = user // stores the change

                                }
                            }
                            finish()
                        }

                    })




    }

}

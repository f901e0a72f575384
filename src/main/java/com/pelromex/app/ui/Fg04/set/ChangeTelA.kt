/*
 * Lets the user replace their phone number in two steps. DoClick on the code button reads the new
 * number and asks YZMResult to text a verification code. DoClick on the confirm button then checks
 * both fields, and ChangeTel posts the old number, new number and code to API_ChangeMobile. The
 * old number is read from the "UserTel" Preference in both steps, so it has to be stored
 * beforehand. On success an "EB_ChangTel" EventBus message is posted and the screen closes after a
 * delay.
 */
package com.pelromex.app.ui.Fg04.set

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View

import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.jalleno.DuLaiDuWang.utils.Preference
import com.pelromex.app.R
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.api.common.YZMResult
import com.pelromex.app.base.BaseA
import com.pelromex.app.callBack.MvpCallBack
import com.pelromex.app.share.HttpIp
import com.pelromex.app.utils.YZMUtils
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.pelromex.app.widget.CustomToast
import com.pelromex.thelifeorder.share.MessageEvent

import kotlinx.android.synthetic.main.activity_change_tel.*

import org.greenrobot.eventbus.EventBus

@SuppressLint("Registered")
class ChangeTelA:BaseA() {
    /**
     * Holds the trimmed new number; both branches of DoClick overwrite it before using it, so no
     * earlier value reaches a request.
     */
    private var str_tel:String = ""

    companion object {
        /**
         * Puts the extras "strInfo" and "Type" on the intent, but nothing in this class reads them
         * back, so the defaults of an empty string and 0 change nothing here.
         */
        fun EnterThis(context: Context, string: String = "", type: Int = 0) {
            val mIntent = Intent(context, ChangeTelA().javaClass)
            mIntent.putExtra("strInfo", string)
            mIntent.putExtra("Type", type)
            context.startActivity(mIntent)
        }
        
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_tel)
        initView();
        initData();
        getData(true);

    }

    private fun initView() {
        initTitle("修改手机号");
    }

    override fun DoClick(v: View) {
        super.DoClick(v)
        when (v.id) {
            R.id.tv_getyzm_ct -> {
                str_tel = et_tel_ct.text.toString().trim();
                // Delegated to Preference, so the stored old number is read when str_OldTel is
                // passed to SendSMS below; if nothing was stored, the empty default is sent.
                val str_OldTel: String by Preference("UserTel", "")
                // Only blank input is rejected; there is no format or length check, so any
                // non-blank text goes out as the new number.
                if (str_tel.isNullOrBlank()) {
                    showToast(this, "请输入新手机号！")
                    return;
                }

                show_Loading();
                // The request is tagged with HttpIp.YZMActionCheckNew and carries the old number
                // alongside the new one.
                YZMResult().SendSMS(str_tel, HttpIp.YZMActionCheckNew, str_OldTel, object : MvpCallBack<Any> {
                    override fun onSuccess(data: Any?, msg: String?) {
                        // Only a successful send starts the countdown on the button; hiding the
                        // loading dialog and showing the server message are left to onFinaly.
                        YZMUtils.startCountDown(tv_getyzm_ct, baseContext_2, 2);
                    }

                    override fun onFinaly(isSuccess: Boolean, msg: String?) {
                        hide_Loading()
                        showToast(this@ChangeTelA, msg)
                    }

                    override fun onFilure(ErrorMsg: String?, throwable: String?) {

                    }
                })


            }
            // Confirm only checks that both fields are non-empty, so a code can be submitted
            // without pressing the send button first.
            R.id.btn_ok_ct -> {
                str_tel = et_tel_ct.text.toString().trim();
                if (TextUtils.isEmpty(str_tel)) {
                    showToast(this, "请输入新手机号")
                    return;
                }
                var str_yzm = et_yzm_ct.text.toString().trim();
                if (TextUtils.isEmpty(str_yzm)) {
                    showToast(this, "请输入验证码")
                    return;
                }
                ChangeTel(str_tel, str_yzm)

            }

        }

    }

    private fun ChangeTel(str_tel: String, str_yzm: String) {
        val str_OldTel: String by Preference("UserTel", "")
        show_Loading()
        val map = mutableMapOf<String, String>()
        map["old_mobile"] = str_OldTel;
        map["new_mobile"] = str_tel;
        map["new_captcha"] = str_yzm
        // The three map keys form the request body, and RxManage's scheduler helper is composed in
        // before subscribing.
        RetrofitManager.getApiService().API_ChangeMobile(map)
                .compose(RxManage.rxSchedulerObservableHelper())
                .subscribeWith(object : BaseResourceObserver<HttpResult<Any>>() {

                    override fun onNext(t: HttpResult<Any>) {
                        hide_Loading()
                        CustomToast.showToast(baseContext_2, "修改成功", true)
                        // Posted before the screen finishes so that listeners for "EB_ChangTel"
                        // learn of the change.
                        EventBus.getDefault().post(MessageEvent("EB_ChangTel"))
                        // The 2500 ms delay keeps the success toast visible before the screen
                        // closes.
                        Handler().postDelayed({
                            finish()
                        }, 2500)
                    }

                    // On failure the screen stays open with both fields filled, so the user can
                    // simply retry.
                    override fun onMyError(throwable: Throwable?, strmsg: String?) {
                        hide_Loading()
                        showToast(this@ChangeTelA, strmsg)
                    }

                });
    }

    private fun initData() {
    }

    private fun getData(isload: Boolean = true) {
    }
}

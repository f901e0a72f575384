/*
 * Sends two SMS-related requests through the shared API service. SendSMS posts a mobile number
 * with an action and an extra field, and CheckNum posts the same kind of mobile number with the
 * entered value as "captcha". Both report to an MvpCallBack<Any>, calling onSuccess or onFilure
 * first and then onFinaly with true or false. No state is kept between the two calls, so the
 * mobile field is the only link between a send and its check.
 */
package com.pelromex.app.api.common

import android.app.Activity

import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.callBack.MvpCallBack
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage

class YZMResult(private val baseContext: Activity? = null) {

    fun SendSMS(strTel: String, strAction: String, strExtra: String = "", callBack: MvpCallBack<Any>) {
        var map: MutableMap<String, String> = mutableMapOf()
        // All three fields are always sent, and strExtra defaults to an empty string when the
        // caller gives none.
        map["mobile"] = strTel
        map["action"] = strAction
        map["extra"] = strExtra
        RetrofitManager.apiService.API_GetSMS(map)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<Any>>() {
                override fun onMyError(throwable: Throwable?, strmsg: String?) {
                    callBack.onFilure("", strmsg)

                    callBack.onFinaly(false, strmsg)
                }

                override fun onNext(t: HttpResult<Any>) {
                    callBack.onSuccess(t.data, t.msg)
                    callBack.onFinaly(true, t.msg)
                }

            })
    }

    fun CheckNum(strTel: String, strNum: String = "", callBack: MvpCallBack<Any>) {
        var map: MutableMap<String, String> = mutableMapOf()
        map["mobile"] = strTel
        // The entered value goes under "captcha"; if strNum is omitted, its default sends an empty
        // value.
        map["captcha"] = strNum
        RetrofitManager.apiService.API_CheckSMS(map)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<Any>>() {
                override fun onMyError(throwable: Throwable?, strmsg: String?) {
                    callBack.onFilure("", strmsg)
                    callBack.onFinaly(false, strmsg)

                }

                override fun onNext(t: HttpResult<Any>) {
                    callBack.onSuccess(t.data, t.msg)
                    callBack.onFinaly(true, t.msg)
                }

            })

    }
}

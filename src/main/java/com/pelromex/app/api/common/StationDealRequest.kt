/*
 * Wraps the station endpoints of the shared Retrofit API service so each one takes a string
 * argument and an MvpCallBack. Every method builds a fresh string map of request fields, passes it
 * to the matching apiService call, applies the RxManage transformer and subscribes a
 * BaseResourceObserver. That observer reports back to the callback in a fixed order: onSuccess
 * then onFinaly(true) on a result, or onFilure then onFinaly(false) on an error. Callers can
 * therefore put shared cleanup in onFinaly. The Activity given to the constructor is stored but
 * not read by these methods.
 */
package com.pelromex.app.api.common

import android.app.Activity

import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.Beans.StationInfoM
import com.pelromex.app.Beans.StationListM
import com.pelromex.app.Beans.StationMonitorM
import com.pelromex.app.callBack.MvpCallBack
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage

class StationDealRequest(private val baseContext: Activity? = null) {

    //删除站点
    fun DelRequest(strID: String = "", callBack: MvpCallBack<Any>) {
        // The map keys are the form field names sent to the endpoint; with the default strID,
        // "sid" is sent as an empty string rather than left out.
        var map: MutableMap<String, String> = mutableMapOf()
        map["sid"] = strID
        RetrofitManager.apiService.API_StationDel(map)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<Any>>() {
                // On the error path, onFilure always gets an empty first argument, so strmsg is
                // the only error detail passed on.
                override fun onMyError(throwable: Throwable?, strmsg: String?) {
                    callBack.onFilure("", strmsg)
                    callBack.onFinaly(false, strmsg)

                }

                // Only the data and msg fields of the HttpResult are forwarded, and onFinaly(true)
                // runs right after onSuccess for the same response.
                override fun onNext(t: HttpResult<Any>) {
                    callBack.onSuccess(t.data, t.msg)
                    callBack.onFinaly(true, t.msg)
                }

            })
    }

    //添加站点
    fun AddRequest(strID: String = "", callBack: MvpCallBack<Any>) {
        // This builds the same request as DelRequest, with the station id under "sid", but sends
        // it to the add endpoint.
        var map: MutableMap<String, String> = mutableMapOf()
        map["sid"] = strID
        RetrofitManager.apiService.API_StationAdd(map)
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

    //获取单个信息
    fun getInfoRequest(strID: String = "", callBack: MvpCallBack<StationInfoM>) {
        var map: MutableMap<String, String> = mutableMapOf()
        map["sid"] = strID
        // Because the observer is typed to StationInfoM, onSuccess receives the data part of
        // HttpResult<StationInfoM>.
        RetrofitManager.apiService.API_StationInfo(map)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<StationInfoM>>() {
                override fun onMyError(throwable: Throwable?, strmsg: String?) {
                    callBack.onFilure("", strmsg)
                    callBack.onFinaly(false, strmsg)

                }

                override fun onNext(t: HttpResult<StationInfoM>) {
                    callBack.onSuccess(t.data, t.msg)
                    callBack.onFinaly(true, t.msg)
                }

            })
    }

    //获取列表
    fun getListRequest(strID: String = "", callBack: MvpCallBack<StationListM>) {
        var map: MutableMap<String, String> = mutableMapOf()
        // Here the argument goes under "key_word" instead of "sid", so strID acts as a search
        // term, and the default sends an empty keyword.
        map["key_word"] = strID
        RetrofitManager.apiService.API_StationList(map)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<StationListM>>() {
                override fun onMyError(throwable: Throwable?, strmsg: String?) {
                    callBack.onFilure("", strmsg)
                    callBack.onFinaly(false, strmsg)
                }

                override fun onNext(t: HttpResult<StationListM>) {
                    callBack.onSuccess(t.data, t.msg)
                    callBack.onFinaly(true, t.msg)
                }

            })
    }

    fun getMonitorInfoRequest(strID: String = "", callBack: MvpCallBack<StationMonitorM>) {
        var map: MutableMap<String, String> = mutableMapOf()
        map["sid"] = strID
        // The station is identified by "sid", the same way as in DelRequest and getInfoRequest.
        RetrofitManager.apiService.API_StationMonitorInfo(map)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<StationMonitorM>>() {
                override fun onMyError(throwable: Throwable?, strmsg: String?) {
                    callBack.onFilure("", strmsg)
                    callBack.onFinaly(false, strmsg)

                }

                override fun onNext(t: HttpResult<StationMonitorM>) {
                    callBack.onSuccess(t.data, t.msg)
                    callBack.onFinaly(true, t.msg)
                }

            })
    }
}

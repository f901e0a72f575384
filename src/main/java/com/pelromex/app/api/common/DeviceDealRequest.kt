/*
 * Wraps the device endpoints for list, detail, maintenance checks, service logs, warnings, adding
 * and deleting. Each method builds a fresh map of string parameters, passes it to one apiService
 * call, applies the shared RxManage scheduler transformer and subscribes with a
 * BaseResourceObserver. Results reach the caller's MvpCallBack in a fixed order: onFilure or
 * onSuccess first, then onFinaly with the matching flag, so onFinaly is the last call on either
 * path. The methods keep no per-request state in the class.
 */
package com.pelromex.app.api.common

import android.app.Activity

import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.pelromex.app.Beans.DeviceCheckListM
import com.pelromex.app.Beans.DeviceDetailM
import com.pelromex.app.Beans.DeviceListM
import com.pelromex.app.Beans.DeviceServiceLogsM
import com.pelromex.app.Beans.DeviceWarnListM
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.callBack.MvpCallBack
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage

/**
 * 设备管理相关API
 */
class DeviceDealRequest(private val baseContext: Activity? = null) {

    /**
     * 列表获取
     */
    fun getListRequest(strID: String = "", strKeyWord: String = "", callBack: MvpCallBack<DeviceListM>) {
        // A new map is built for each call; keys whose arguments are left at their empty defaults
        // are still sent, with empty values, rather than left out.
        val map: MutableMap<String, String> = mutableMapOf()
        map["sid"] = strID
        map["key_word"] = strKeyWord
        RetrofitManager.apiService.API_DeviceList(map)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<DeviceListM>>() {
                // On error the code argument is always an empty string, so only strmsg carries the
                // reason; onFinaly(false) follows so the callback still sees the request end.
                override fun onMyError(throwable: Throwable?, strmsg: String?) {
                    callBack.onFilure("", strmsg)
                    callBack.onFinaly(false, strmsg)
                }

                // t.data and t.msg are handed on as they arrive; this method does not inspect t
                // before passing it to onSuccess.
                override fun onNext(t: HttpResult<DeviceListM>) {
                    callBack.onSuccess(t.data, t.msg)
                    callBack.onFinaly(true, t.msg)
                }
            })

    }

    /**
     * 获取详情
     */
    fun getInfoRequest(strID: String = "", callBack: MvpCallBack<DeviceDetailM>) {
        val map: MutableMap<String, String> = mutableMapOf()
        // Only device_id is sent; an empty strID still goes out as a key with an empty value.
        map["device_id"] = strID

        RetrofitManager.apiService.API_DeviceInfo(map)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<DeviceDetailM>>() {
                override fun onMyError(throwable: Throwable?, strmsg: String?) {
                    callBack.onFilure("", strmsg)
                    callBack.onFinaly(false, strmsg)
                }

                override fun onNext(t: HttpResult<DeviceDetailM>) {
                    callBack.onSuccess(t.data, t.msg)
                    callBack.onFinaly(true, t.msg)
                }
            })
    }

    /**
     * 维保获取
     */
    fun getDeviceCheckRequest(strID: String = "", callBack: MvpCallBack<DeviceCheckListM>) {
        val map: MutableMap<String, String> = mutableMapOf()
        // Same one-key map as the detail request, sent to the check endpoint instead.
        map["device_id"] = strID

        RetrofitManager.apiService.API_DeviceCheck(map)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<DeviceCheckListM>>() {
                override fun onMyError(throwable: Throwable?, strmsg: String?) {
                    callBack.onFilure("", strmsg)
                    callBack.onFinaly(false, strmsg)
                }

                override fun onNext(t: HttpResult<DeviceCheckListM>) {
                    callBack.onSuccess(t.data, t.msg)
                    callBack.onFinaly(true, t.msg)
                }
            })
    }

    /**
     * 维保日志
     */
    fun getDeviceLogsRequest(
        page: Int = 1,
        strID: String = "",
        type: String = "",
        callBack: MvpCallBack<DeviceServiceLogsM>
    ) {
        val map: MutableMap<String, String> = mutableMapOf()
        // page becomes text through the template, so the default 1 is sent as "1".
        map["page"] = "$page"
        map["device_id"] = strID
        // type is sent as given, including an empty string when the caller keeps the default.
        map["type"] = type

        RetrofitManager.apiService.API_DeviceServiceLogs(map)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<DeviceServiceLogsM>>() {
                override fun onMyError(throwable: Throwable?, strmsg: String?) {
                    callBack.onFilure("", strmsg)
                    callBack.onFinaly(false, strmsg)
                }

                // Each response brings one DeviceServiceLogsM, passed on whole together with the
                // server's message.
                override fun onNext(t: HttpResult<DeviceServiceLogsM>) {
                    callBack.onSuccess(t.data, t.msg)
                    callBack.onFinaly(true, t.msg)
                }
            })
    }

    /**
     * 警报记录
     */
    fun getDeviceWramRequest(
        page: Int = 1,
        strID: String = "",
        callBack: MvpCallBack<DeviceWarnListM>
    ) {
        val map: MutableMap<String, String> = mutableMapOf()
        // Warning records use the same page text form as the service logs, without a type key.
        map["page"] = "$page"
        map["device_id"] = strID
        RetrofitManager.apiService.API_DeviceWarn(map)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<DeviceWarnListM>>() {
                override fun onMyError(throwable: Throwable?, strmsg: String?) {
                    callBack.onFilure("", strmsg)
                    callBack.onFinaly(false, strmsg)
                }

                override fun onNext(t: HttpResult<DeviceWarnListM>) {
                    callBack.onSuccess(t.data, t.msg)
                    callBack.onFinaly(true, t.msg)
                }
            })
    }

    /**
     * 添加设备
     */
    fun AddRequest(strSID: String = "", strDeviceID: String = "", callBack: MvpCallBack<Any>) {
        val map: MutableMap<String, String> = mutableMapOf()
        // Adding sends both sid and device_id; the response type is Any, so callers receive t.data
        // without a fixed shape.
        map["sid"] = strSID
        map["device_id"] = strDeviceID
        RetrofitManager.apiService.API_DeviceAdd(map)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<Any>>() {
                override fun onMyError(throwable: Throwable?, strmsg: String?) {
                    // The add and delete handlers keep the same order as the others, so onFinaly
                    // always comes after the outcome call.
                    callBack.onFilure("", strmsg)
                    callBack.onFinaly(false, strmsg)
                }

                override fun onNext(t: HttpResult<Any>) {
                    callBack.onSuccess(t.data, t.msg)
                    callBack.onFinaly(true, t.msg)
                }
            })
    }

    /**
     * 设备删除
     */
    fun DelRequest(strID: String = "", callBack: MvpCallBack<Any>) {
        val map: MutableMap<String, String> = mutableMapOf()
        // Like the detail call, only device_id is sent; with an empty strID the key is still
        // present.
        map["device_id"] = strID

        RetrofitManager.apiService.API_DeviceDel(map)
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

/*
 * Fetches version information through the shared API service and reports it to an
 * MvpCallBack<VersionM>, calling onSuccess or onFilure and then onFinaly, as the station requests
 * do.
 */
package com.pelromex.app.api.common

import android.app.Activity

import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.Beans.VersionM
import com.pelromex.app.callBack.MvpCallBack
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage

class VersionRequest(private val baseContext: Activity? = null) {

    fun getVersion(callBack: MvpCallBack<VersionM>) {
        // The map stays empty, so the version call sends no fields of its own.
        var map: MutableMap<String, String> = mutableMapOf()
        RetrofitManager.apiService.API_Version(map)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<VersionM>>() {
                // On error, onFilure gets an empty first argument and the message, and
                // onFinaly(false) follows.
                override fun onMyError(throwable: Throwable?, strmsg: String?) {
                    callBack.onFilure("", strmsg)
                    callBack.onFinaly(false, strmsg)

                }

                override fun onNext(t: HttpResult<VersionM>) {
                    callBack.onSuccess(t.data, t.msg)
                    callBack.onFinaly(true, t.msg)
                }

            })
    }
}

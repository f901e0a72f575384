/*
 * Fetches banner data by sending a single tag parameter to the banner endpoint and passing the
 * outcome to an MvpCallBack. Either onFilure or onSuccess is called first, then onFinaly with
 * false or true and the message.
 */
package com.pelromex.app.api.common

import android.app.Activity

import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.pelromex.app.Beans.BannerM
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.callBack.MvpCallBack
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage

/*
 * banner获取
 */
class BannerRequest(private val baseContext: Activity? = null) {

    fun doRequest(tag: Int = 1, callBack: MvpCallBack<BannerM>) {

        val map: MutableMap<String, String> = mutableMapOf()
        // The Int tag is sent as text, so the default of 1 goes out as "1".
        map["tag"] = "$tag"
        RetrofitManager.apiService.API_Banner(map)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<BannerM>>() {
                override fun onMyError(throwable: Throwable?, strmsg: String?) {
                    callBack.onFilure("", strmsg)
                    callBack.onFinaly(false, strmsg)
                }

                override fun onNext(t: HttpResult<BannerM>) {
                    callBack.onSuccess(t.data, t.msg)
                    callBack.onFinaly(true, t.msg)
                }
            })

    }
}

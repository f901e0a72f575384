/*
 * Posts a comment by passing a caller-built parameter map straight to the comment endpoint and
 * reporting the outcome to an MvpCallBack, with the outcome call first and onFinaly last.
 */
package com.pelromex.app.api.common

import android.app.Activity

import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.callBack.MvpCallBack
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage

/**
 * 评论请求
 */
class GetCommentResult(private val baseContext: Activity? = null) {


    /**
     * 添加评论
     */
    fun publishRequest(
        sMap: Map<String, String>,
        callBack: MvpCallBack<Any>
    ) {
        // Unlike the other requests, no keys are added here; the caller's map is sent as it
        // stands, so the caller alone decides which fields go out.
        RetrofitManager.apiService.API_PutComment(sMap)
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

/*
 * Wraps two user-profile calls on the shared Retrofit API service. One fetches the profile, and
 * the other sends a caller-built field map to change it. Each call is composed with the RxManage
 * helper and subscribed with a BaseResourceObserver. The result reaches the caller only through
 * the MvpCallBack: first onSuccess or onFilure, then onFinaly with a success flag and the message.
 */
package com.pelromex.app.api.common

import android.app.Activity

import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.Beans.UserInfoM
import com.pelromex.app.callBack.MvpCallBack
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage

/**
 * 获取个人信息
 */
public class GetUserInfoResult(private val baseContext : Activity? = null) {
    /**
     * Takes no request parameters; on success the response's data and msg go straight to the
     * callback, typed as UserInfoM.
     */
    fun GetUserInfo(callBack: MvpCallBack<UserInfoM>){
        val  map = mutableMapOf<String,String>()
        RetrofitManager.getApiService().API_UserInfo()
                .compose(RxManage.rxSchedulerObservableHelper())
                .subscribeWith(object:BaseResourceObserver<HttpResult<UserInfoM>>(){
                    override fun onMyError(throwable: Throwable?, strmsg: String) {
                        callBack.onFilure("",strmsg)
                        callBack.onFinaly(false,strmsg)
                    }

                    override fun onNext(t: HttpResult<UserInfoM>) {
                        callBack.onSuccess(t.data,t.msg)
                        callBack.onFinaly(true,t.msg)
                    }
                })

    }

    /**
     * sMap is passed to API_ChangeUserInfo as given, and the response data is handed on untyped as
     * Any.
     */
    fun PutUserInfo( sMap:Map<String,String>,callBack: MvpCallBack<Any>){
        RetrofitManager.getApiService().API_ChangeUserInfo(sMap)
                .compose(RxManage.rxSchedulerObservableHelper())
                .subscribeWith(object:BaseResourceObserver<HttpResult<Any>>(){
                    override fun onMyError(throwable: Throwable?, strmsg: String) {
                        callBack.onFilure("",strmsg)
                        callBack.onFinaly(false,strmsg)
                    }

                    override fun onNext(t: HttpResult<Any>) {
                        callBack.onSuccess(t.data,t.msg)
                        callBack.onFinaly(true,t.msg)
                    }
                })
    }
}

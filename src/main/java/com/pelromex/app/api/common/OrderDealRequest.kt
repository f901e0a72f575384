/*
 * Groups four order requests against the shared Retrofit API service: a paged period list, cancel,
 * device install and order detail. Each method puts its arguments into a fresh string map and
 * sends it through the RxManage helper and a BaseResourceObserver. It reports through MvpCallBack,
 * calling onSuccess with the response data or onFilure with an empty code, then onFinaly with true
 * or false and the message. The methods keep no state between calls.
 */
package com.pelromex.app.api.common

import android.app.Activity

import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.Beans.OrderDetailM
import com.pelromex.app.Beans.OrderPeriodListM
import com.pelromex.app.callBack.MvpCallBack
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage

public class OrderDealRequest(private val baseContext : Activity? = null) {
    /**
     * Page is sent as its decimal text, so page 3 becomes "3", and the order id goes under the oid
     * key. With the defaults, page "1" and an empty oid are sent.
     */
    fun OrderPeriodRequest(page: Int = 1, strID : String= "", callBack: MvpCallBack<OrderPeriodListM>){
        val  map = mutableMapOf<String,String>()
        map.put("page","$page")
        map.put("oid",strID)
        RetrofitManager.getApiService().API_OrderPeriod(map)
                .compose(RxManage.rxSchedulerObservableHelper())
                .subscribeWith(object:BaseResourceObserver<HttpResult<OrderPeriodListM>>(){
                    // onFinaly is called right after onFilure, so a caller can put cleanup shared
                    // by both outcomes there.
                    override fun onMyError(throwable: Throwable?, strmsg: String) {
                        callBack.onFilure("",strmsg)
                        callBack.onFinaly(false,strmsg)
                    }

                    override fun onNext(t: HttpResult<OrderPeriodListM>) {
                        callBack.onSuccess(t.data,t.msg)
                        callBack.onFinaly(true,t.msg)
                    }
                })

    }

    /**
     * Sends the order id under the id key to API_OrderCancel; the default empty strID is sent as
     * is.
     */
    fun CalcelOrder(strID : String= "", callBack: MvpCallBack<Any>){
        val  map = mutableMapOf<String,String>()
        map.put("id",strID)
        RetrofitManager.getApiService().API_OrderCancel(map)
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

    /**
     * Uses the same id-only map as cancel but sends it to API_DeviceInstall, passing the untyped
     * data on unchanged.
     */
    fun OrderInstallRequest(strID : String= "", callBack: MvpCallBack<Any>){
        val  map = mutableMapOf<String,String>()
        map.put("id",strID)
        RetrofitManager.getApiService().API_DeviceInstall(map)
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

    /**
     * Fetches one order's details by id; the callback receives the data typed as OrderDetailM.
     */
    fun OrderInfoRequest(strID : String= "", callBack: MvpCallBack<OrderDetailM>){
        val  map = mutableMapOf<String,String>()
        map.put("id",strID)
        RetrofitManager.getApiService().API_OrderDetail(map)
                .compose(RxManage.rxSchedulerObservableHelper())
                .subscribeWith(object:BaseResourceObserver<HttpResult<OrderDetailM>>(){
                    override fun onMyError(throwable: Throwable?, strmsg: String) {
                        callBack.onFilure("",strmsg)
                        callBack.onFinaly(false,strmsg)
                    }

                    override fun onNext(t: HttpResult<OrderDetailM>) {
                        callBack.onSuccess(t.data,t.msg)
                        callBack.onFinaly(true,t.msg)
                    }
                })

    }

}

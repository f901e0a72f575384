/*
 * Passes the request map to the API service's API_GetSMS and returns that Observable unchanged;
 * onDestry holds nothing to release.
 */
package com.pelromex.app.mvp.yzm

import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.pelromex.app.Beans.HttpResult

import io.reactivex.Observable

open class YZMModel : IYZMContract.Model {
    override fun getYZM_M(map:Map<String,String>): Observable<HttpResult<Any>> {
        return RetrofitManager.getApiService().API_GetSMS(map)
    }



    override fun onDestry() {

    }
}

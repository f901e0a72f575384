/*
 * Registration model that hands the request map to the API service.
 */
package com.pelromex.app.mvp.model

import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.Beans.RegResultM
import com.pelromex.app.mvp.contract.IRegisterContract

import io.reactivex.Observable

class RegisterModel : IRegisterContract.Model {


    /**
     * Returns the Observable from API_RegisterSms unchanged, passing the map through as given
     * without checks.
     */
    override fun putRegister(map:Map<String,String>): Observable<HttpResult<RegResultM>> {
        return RetrofitManager.getApiService().API_RegisterSms(map)
    }

    override fun onDestry() {

    }
}

/*
 * Sends a like request built from the caller's map and reports back only the server's like value,
 * as a string. Results follow the same order as the other request classes: onSuccess or onFilure,
 * then onFinaly.
 */
package com.pelromex.app.api.common

import android.app.Activity

import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.callBack.MvpCallBack
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage

import org.json.JSONObject

/**
 * 点赞
 */
public class GetZanResult(private val baseContext : Activity? = null) {
    fun doRequest( sMap:Map<String,String>,callBack: MvpCallBack<String>){
        RetrofitManager.getApiService().API_NewsLikeOrNote(sMap)
                .compose(RxManage.rxSchedulerObservableHelper())
                .subscribeWith(object:BaseResourceObserver<HttpResult<Any>>(){
                    override fun onMyError(throwable: Throwable?, strmsg: String) {
                        callBack.onFilure("",strmsg)
                        callBack.onFinaly(false,strmsg)
                    }

                    override fun onNext(t: HttpResult<Any>) {
                        var  strlike : String = ""
                        // The untyped data is turned back into text and parsed as a JSON object.
                        // For data {"like":"1"} the callback receives "1"; if the key is absent it
                        // receives the empty string set above.
                        val objJson = JSONObject(t.data.toString())
                        if (objJson.has("like")){
                            strlike = objJson.getString("like")
                        }
                        callBack.onSuccess(strlike,t.msg)
                        callBack.onFinaly(true,t.msg)
                    }
                })

    }

}

/*
 * Links the YZM request pieces: the model turns a string map into an Observable of
 * HttpResult<Any>, the presenter takes that map and a loading flag defaulting to true, and the
 * view gets a result string and a message string.
 */
package com.pelromex.app.mvp.yzm

import com.leifu.mvpkotlin.base.IBaseView
import com.pelromex.app.Beans.HttpResult
import com.pelromex.juhai.base.IModel

import io.reactivex.Observable

interface IYZMContract {

   interface Model: IModel {
       fun getYZM_M(map:Map<String,String>):Observable<HttpResult<Any>>
   }

   interface View: IBaseView {
      fun showYZMResult(strResult:String,strMsg:String);
   }


   interface Presenter{
       fun getYZM_P(map:Map<String,String>, isLoading:Boolean=true)
   }
}

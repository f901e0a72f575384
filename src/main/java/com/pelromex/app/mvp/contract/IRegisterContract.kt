/*
 * Links the registration pieces: the model turns a string map into an Observable of
 * HttpResult<RegResultM>, the presenter takes that map plus a loading flag defaulting to true, and
 * the view receives one string.
 */
package com.pelromex.app.mvp.contract

import com.leifu.mvpkotlin.base.IBaseView
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.Beans.RegResultM
import com.pelromex.juhai.base.IModel

import io.reactivex.Observable

interface IRegisterContract {

   interface Model: IModel{
       fun putRegister(map:Map<String,String>):Observable<HttpResult<RegResultM>>
   }

   interface View: IBaseView {
      fun showResult(strUserInfo:String);
   }

    interface Presenter{
       fun putRegister(map:Map<String,String>, isLoading:Boolean=true);
   }
}

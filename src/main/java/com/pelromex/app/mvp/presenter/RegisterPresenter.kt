/*
 * Runs a registration request for its view. It shows a loading indicator when asked, builds a
 * fresh RegisterModel on each call, applies the RxManage scheduler helper and subscribes with a
 * BaseResourceObserver, then hands the subscription to addSubscription. The success and error
 * paths each dismiss the indicator only if this call showed it. Every view call goes through
 * mView?, so nothing is sent when the view is null.
 */
package com.pelromex.app.mvp.presenter

import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.Beans.RegResultM
import com.pelromex.app.mvp.contract.IRegisterContract
import com.pelromex.app.mvp.model.RegisterModel
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.pelromex.thelifeorder.mvp.BaseRxPresenter

open class RegisterPresenter : BaseRxPresenter<IRegisterContract.View>()
        , IRegisterContract.Presenter{



    override  fun putRegister(map:Map<String,String>, isLoading:Boolean) {
        if (isLoading)
              mView?.showLoading()
       addSubscription( RegisterModel().putRegister(map)
               .compose(RxManage.rxSchedulerObservableHelper<HttpResult<RegResultM>>())
               .subscribeWith(object:BaseResourceObserver<HttpResult<RegResultM>>(){

                   // With a null throwable, this path only dismisses the loading indicator and the
                   // view gets no error text.
                   override fun onMyError(throwable: Throwable?, strmsg: String?) {
                      if(isLoading)
                                mView?.dismissLoading()
                           throwable?.let { mView?.showErrorMsg(it.message.toString()) }
                   }

                   override fun onNext(t: HttpResult<RegResultM>) {
                      if(isLoading)
                          mView?.dismissLoading()
                       // The view receives the whole HttpResult as its toString text, not its
                       // individual fields.
                       mView?.showResult(t.toString())
                   }
               })


       );
    }


}

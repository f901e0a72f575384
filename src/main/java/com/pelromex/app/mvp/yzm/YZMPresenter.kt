/*
 * Abstract presenter that sends the YZM request and reports the outcome to its view. It shows
 * loading when asked, subscribes through the RxManage scheduler helper with a
 * BaseResourceObserver, and registers the subscription with addSubscription. Every view call goes
 * through mView?, so nothing is sent when the view is null.
 */
package com.pelromex.app.mvp.yzm

import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.pelromex.thelifeorder.mvp.BaseRxPresenter

 abstract class YZMPresenter : BaseRxPresenter<IYZMContract.View>()
        , IYZMContract.Presenter{



    /**
     * A new YZMModel is built on every call, so no model state carries over between requests.
     */
    override  fun getYZM_P(map:Map<String,String>, isLoading:Boolean) {
        if (isLoading)
              mView?.showLoading()
       // The request goes through YZMModel.getYZM_M, so results arrive typed as HttpResult of Any.
       addSubscription( YZMModel().getYZM_M(map)
               .compose(RxManage.rxSchedulerObservableHelper<HttpResult<Any>>())
               .subscribeWith(object: BaseResourceObserver<HttpResult<Any>>(){
            // The indicator is dismissed only if this call showed it; with a null throwable, no
            // error text reaches the view.
            override fun onMyError(throwable: Throwable?, strmsg: String?) {
                      if(isLoading)
                                mView?.dismissLoading()
                           throwable?.let { mView?.showErrorMsg(it.message.toString()
                           ) }
                   }

                   // The second argument is always an empty string here, so the view's message
                   // parameter carries nothing on success.
                   override fun onNext(t: HttpResult<Any>) {
                      if(isLoading)
                          mView?.dismissLoading()
                       mView?.showYZMResult(t.toString(),"")
                   }
               })
       )
    }


}

/*
 * Base RxJava subscriber that ties a stream's lifecycle to an optional IBaseView. Loading is shown
 * on start and dismissed on completion or error, each item switches the view to content, and
 * errors are handed to ExceptionHandle.
 */
package com.pelromex.thelifeorder.api

import com.leifu.mvpkotlin.base.IBaseView
import com.leifu.mvpkotlin.net.except.ExceptionHandle

import io.reactivex.subscribers.ResourceSubscriber

abstract class FlowableSubscriberManager<T> : ResourceSubscriber<T> {

    var mView: IBaseView? = null

    private var isShowLoading = true

    @JvmOverloads
    constructor(mView: IBaseView?, isShowLoading: Boolean = true) : super() {
        this.mView = mView
        this.isShowLoading = isShowLoading
    }

    override fun onStart() {
        super.onStart()
        if (isShowLoading) mView?.showLoading()
    }

    override fun onNext(t: T) {
        mView?.showContent()
    }

    override fun onError(e: Throwable) {
        if (isShowLoading) mView?.dismissLoading()
        ExceptionHandle.handleException(e, mView)
    }

    override fun onComplete() {
        if (isShowLoading) mView?.dismissLoading()
    }
}

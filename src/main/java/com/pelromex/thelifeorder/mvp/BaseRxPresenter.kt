/*
 * Presenter base that holds the attached view and gathers Rx subscriptions, so detaching drops the
 * view and cancels them together.
 */
package com.pelromex.thelifeorder.mvp

import com.leifu.mvpkotlin.base.IBasePresenter
import com.leifu.mvpkotlin.base.IBaseView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Presenter基类
 */
 open class BaseRxPresenter<V: IBaseView> : IBasePresenter<V> {

    var mView: V? = null

    /**
     * 管理订阅
     */
    var compositeDisposable: CompositeDisposable? = null

    /**
     * The container is created on the first add.
     */
    fun addSubscription(disposable: Disposable) {
        if (this.compositeDisposable == null) {
            this.compositeDisposable = CompositeDisposable()
        }
        compositeDisposable?.add(disposable)
    }

    override fun attachView(view: V) {
        mView = view
    }

    override fun detachView() {
        this.mView = null
        // clear disposes the held subscriptions but, unlike dispose, leaves the container usable
        // for additions after reattaching.
        if (compositeDisposable != null && !compositeDisposable!!.isDisposed) {
            compositeDisposable?.clear()
        }
    }
}

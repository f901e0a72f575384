package com.leifu.mvpkotlin.base

/**
 * A presenter bound to one view between attachView and detachView.
 */
interface IBasePresenter<V : IBaseView> {
    fun attachView(view: V)

    fun detachView()
}

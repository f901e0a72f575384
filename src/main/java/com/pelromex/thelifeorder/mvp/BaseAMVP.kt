/*
 * Activity base that wires up MVP. initMVP finds this class's fields marked InjectPresenter,
 * creates each presenter, attaches this activity as its view and records it. onDestroy detaches
 * every recorded presenter. The view callbacks pass loading state to the base helpers, and
 * content, error and no-network states to mLayoutStatusView when it is set.
 */
package com.pelromex.thelifeorder.mvp

import com.leifu.mvpkotlin.base.IBasePresenter
import com.leifu.mvpkotlin.base.IBaseView
import com.pelromex.app.base.BaseA
import com.pelromex.app.mvp.InjectPresenter
import com.pelromex.app.widget.MultipleStatusView
import java.util.ArrayList

/**
 *Activity基类
 */
abstract class BaseAMVP<V : IBaseView, P : IBasePresenter<in V>> : BaseA(), IBaseView {

    /**
     * Filled by createAndBindPresenter and null until initMVP runs; unBindPresenter expects it to
     * be non-null.
     */
    var mPresenters: MutableList<IBasePresenter<IBaseView>>? = null

    var mLayoutStatusView: MultipleStatusView? = null

    /**
     * An exception from injection is only printed. A RuntimeException from a wrongly typed field
     * stops the loop, so fields after it stay unset.
     */
    override fun initMVP() {
        super.initMVP()
        try {
            createAndBindPresenter()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        //点击错误重试按钮
        mLayoutStatusView?.setOnRetryClickListener {
            ReTryRequest()
        }
    }


    fun ReTryRequest(){

    }

    /**
     * 初始化Presenter,和注入初始化子类的Presenter
     */
    @Throws(IllegalAccessException::class, InstantiationException::class)
    private fun createAndBindPresenter() {
        mPresenters = ArrayList()
        // declaredFields lists only the runtime class's own fields, so annotated fields declared
        // in an intermediate superclass are not injected.
        for (field in javaClass.declaredFields) {
            val annotation = field.getAnnotation(InjectPresenter::class.java)
            if (annotation != null) {
                if (IBasePresenter::class.java.isAssignableFrom(field.type)) {
                    try {
                        // This needs a no-argument constructor. If creation fails, the exception
                        // is printed and that field keeps its previous value.
                        val presenter = field.type.newInstance() as IBasePresenter<IBaseView>?
                        presenter?.attachView(this)
                        field.isAccessible = true
                        field.set(this, presenter)
                        presenter?.run {
                            mPresenters?.add(this)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } else {
                    throw RuntimeException("InjectPresenter annotations have incorrect field types and can only be used for BasePresenter and its subclasses")
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unBindPresenter()
    }

    fun unBindPresenter() {
        for (presenter in mPresenters!!) {
            presenter?.detachView()
        }
    }

    override fun showLoading() {
        show_Loading()
    }

    override fun dismissLoading() {
        hide_Loading()
    }



    override fun showNoNetwork() {
        mLayoutStatusView?.showNoNetwork()
    }

    override fun showContent() {
        mLayoutStatusView?.showContent()
    }

    override fun showError() {
        mLayoutStatusView?.showError()
    }

    override fun showErrorMsg(msg: String, type: Int) {
        showToast(this, msg)
    }
}

package com.leifu.mvpkotlin.base

/**
 * What a presenter may ask of its screen (BaseAMVP, BaseFgMVP).
 */
interface IBaseView {
    fun showLoading()

    fun dismissLoading()

    fun showNoNetwork()

    fun showContent()

    fun showError()

    /**
     * The default for type lives here: overrides cannot declare one, and presenters pass only msg.
     */
    fun showErrorMsg(msg: String, type: Int = 0)
}

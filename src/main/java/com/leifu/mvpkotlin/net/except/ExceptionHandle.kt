/*
 * Turns a failed request's Throwable into calls on the view. It first prints the stack trace, then
 * picks one branch by the exception's runtime type, and that branch tells the view to change state
 * and show a message with a code. The view is nullable, so when none is attached every view call
 * is skipped and only the trace is printed.
 */
package com.leifu.mvpkotlin.net.except

import com.google.gson.JsonParseException
import com.leifu.mvpkotlin.base.IBaseView
import com.pelromex.app.utils.retorfitUtil.except.ApiException
import org.json.JSONException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException

/**
 * Tells the view why a request failed, with the texts of BaseResourceObserver.
 */
object ExceptionHandle {

    fun handleException(e: Throwable, mView: IBaseView?) {
        e.printStackTrace()
        when (e) {
            is ConnectException, is SocketTimeoutException, is UnknownHostException -> {
                mView?.showNoNetwork()
                mView?.showErrorMsg("连接失败，请检查网络", -1)
            }
            is ApiException -> mView?.showErrorMsg(e.msg, e.code)
            is HttpException -> {
                mView?.showError()
                // The HTTP status becomes the type argument, so a 500 response ends in
                // showErrorMsg with 500.
                mView?.showErrorMsg("服务器错误", e.code())
            }
            is JsonParseException, is JSONException, is ParseException -> {
                mView?.showError()
                mView?.showErrorMsg("解析错误", -1)
            }
            is NumberFormatException -> mView?.showErrorMsg("数字格式化异常", -1)
            else -> {
                mView?.showError()
                mView?.showErrorMsg("请求失败", -1)
            }
        }
    }
}

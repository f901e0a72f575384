package com.pelromex.app.utils.retorfitUtil

import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.share.HttpIp
import com.pelromex.app.utils.retorfitUtil.except.ApiException
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RxManage {

    /**
     * Runs the call on io and answers on the main thread. An HttpResult whose code is not
     * ResultCodeOK ends in onError as ApiException(code, msg); other bodies pass unchanged.
     */
    @JvmStatic
    fun <T> rxSchedulerObservableHelper(): ObservableTransformer<T, T> {
        return ObservableTransformer { upstream ->
            upstream.map { t ->
                if (t is HttpResult<*> && t.code != HttpIp.ResultCodeOK) {
                    throw ApiException(t.code, t.msg ?: "")
                }
                t
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }
}

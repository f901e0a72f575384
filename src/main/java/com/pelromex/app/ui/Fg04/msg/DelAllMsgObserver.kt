/*
 * Handles the clear-all response for a DeviceErrorListA: both paths hide its loading indicator and
 * toast a message, and success also empties its list.
 */
package com.pelromex.app.ui.Fg04.msg

import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver

class DelAllMsgObserver(private val owner: DeviceErrorListA):
    BaseResourceObserver<HttpResult<Any>>() {
    //错误回调
    override fun onMyError(throwable: Throwable?, strmsg: String?) {
        owner.hide_Loading()
        owner.showToast(owner,strmsg)
    }
    //请求成功回调
    override fun onNext(t: HttpResult<Any>) {
        owner.hide_Loading()
        owner.showToast(owner,t.msg)
        // Count taken before clear() for the removal notice.
        val removedCount = owner.list_data.size
        owner.list_data.clear()
        owner.mAdapter.notifyItemRangeRemoved(0,removedCount)
    }

}

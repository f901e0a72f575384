package com.pelromex.app.callBack

import android.view.View

/**
 * 通用点击事件回调
 *
 */
interface OnViewClickListener {
    /**
     * view被点击
     *
     * @param view     被点击的view
     */
    fun onAddViewClick(view: View)
}

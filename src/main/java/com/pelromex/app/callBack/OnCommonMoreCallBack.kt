/*
 * Callback carrying up to three strings and a position, all defaulted.
 */
package com.pelromex.app.callBack

/**
 * @description 描述：通用多重实现
 */
interface OnCommonMoreCallBack {
    fun onAchieve(
        strValue1:String = "", strValue2:String = "",
        strValue3:String = "", position:Int = 0,)
}

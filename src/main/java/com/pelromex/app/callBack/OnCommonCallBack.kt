package com.pelromex.app.callBack

/**
 * @description 描述：通用实现
 */
interface OnCommonCallBack {
    /**
     *  @desciption 回调
     *  @param strValue String
     *  @param type int
     *  @return void
     */
    fun onAchieve(strValue:String = "", type: Int = 0,)
}

package com.pelromex.app.share

/**
 * Values agreed with the backend: the success code of HttpResult.code and the SMS actions
 * (field "action" of API_GetSMS).
 */
object HttpIp {
    const val ResultCodeOK = 200

    const val YZMActionReg = "register"
    const val YZMActionLogin = "login"
    const val YZMActionForget = "forget"
    const val YZMActionChange = "change"
    const val YZMActionCheckOld = "check_old"
    const val YZMActionCheckNew = "check_new"
}

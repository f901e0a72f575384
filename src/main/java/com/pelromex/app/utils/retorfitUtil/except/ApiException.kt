package com.pelromex.app.utils.retorfitUtil.except

/**
 * An answer whose code is not HttpIp.ResultCodeOK: the server's code and msg.
 * 10004 means the login is no longer valid (BaseResourceObserver).
 */
class ApiException(val code: Int, val msg: String) : RuntimeException(msg)

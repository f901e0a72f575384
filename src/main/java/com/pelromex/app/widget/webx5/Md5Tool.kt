package com.pelromex.app.widget.webx5

import java.security.MessageDigest

object Md5Tool {

    /** Lower-case hex MD5 of s (a cache file name for a URL). */
    @JvmStatic
    fun hashKey(s: String): String =
            MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
}

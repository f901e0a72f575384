package com.pelromex.app.utils

import java.io.File
import java.util.Locale

object FileUtil {

    /** Bytes as "x.xxB/KB/MB/GB". */
    @JvmStatic
    fun getDataSize(size: Long): String {
        val units = arrayOf("B", "KB", "MB", "GB")
        var value = size.toDouble()
        var i = 0
        while (value >= 1024 && i < units.size - 1) {
            value /= 1024
            i++
        }
        return String.format(Locale.US, "%.2f%s", value, units[i])
    }

    /** True when the directory exists, creating it first if needed. */
    @JvmStatic
    fun judeFileExists(file: File): Boolean = file.exists() || file.mkdirs()
}

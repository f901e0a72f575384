package com.pelromex.app.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeUtils {

    /** 1 = year, 2 = month (1-12), 3 = day of month; anything else 0. */
    @JvmStatic
    fun getCurrentTime(type: Int): Int {
        val c = Calendar.getInstance()
        return when (type) {
            1 -> c.get(Calendar.YEAR)
            2 -> c.get(Calendar.MONTH) + 1
            3 -> c.get(Calendar.DAY_OF_MONTH)
            else -> 0
        }
    }

    /** "yyyy-MM-dd HH:mm:ss" in GMT+08 (how callers format it) to epoch milliseconds; 0 if unparsable. */
    @JvmStatic
    fun dateToStamp(s: String): Long {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        format.timeZone = TimeZone.getTimeZone("GMT+08")
        return try {
            format.parse(s)?.time ?: 0L
        } catch (e: Exception) {
            0L
        }
    }

    @JvmStatic
    fun getTimeFormat2(date: Date): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date)

    @JvmStatic
    fun getTime(date: Date): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date)

    /** False when start is later than end (both in pattern); true otherwise, also when either fails to parse. */
    @JvmStatic
    fun comPareToPreTime(start: String, end: String, pattern: String): Boolean {
        val format = SimpleDateFormat(pattern, Locale.getDefault())
        return try {
            !format.parse(start)!!.after(format.parse(end))
        } catch (e: Exception) {
            true
        }
    }
}

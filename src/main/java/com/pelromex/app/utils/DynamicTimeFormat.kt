/*
 * A SimpleDateFormat whose format picks the date text by its distance from the current day and
 * puts it into the caller's pattern; the superclass keeps its own fixed pattern.
 */
package com.pelromex.app.utils

import java.text.FieldPosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Puts a date relative to now ("今天 HH:mm", "昨天 HH:mm", "MM-dd HH:mm", "yyyy-MM-dd") at the %s of pattern. */
class DynamicTimeFormat(private val pattern: String) : SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA) {

    override fun format(date: Date, toAppendTo: StringBuffer, pos: FieldPosition): StringBuffer {
        val then = Calendar.getInstance().apply { time = date }
        val now = Calendar.getInstance()
        val time = SimpleDateFormat("HH:mm", Locale.CHINA).format(date)
        // Day-of-year difference only works within one year, which is why the year test comes
        // first. With day 120 now and 119 then it gives 1, "昨天"; a future date gives a negative
        // value and the MM-dd form.
        val days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR)
        val text = when {
            now.get(Calendar.YEAR) != then.get(Calendar.YEAR) -> SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date)
            days == 0 -> "今天 $time"
            days == 1 -> "昨天 $time"
            else -> SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date)
        }
        return toAppendTo.append(String.format(pattern, text))
    }
}

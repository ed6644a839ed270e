/*
 * Formats the current moment with a pattern in a given time zone. An unknown zone id falls back to
 * GMT, and weekday and month names follow the device locale.
 */
package com.shockwave.base_ads.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeUtils {

    const val HOUR_MIN = "HH:mm"
    const val WEEK_DATE_MONTH_ = "EEEE, dd MMMM"

    fun getCurrentTime(format: String, timeZoneId: String): String {
        // A new formatter on each call avoids sharing SimpleDateFormat, which is not thread-safe.
        val formatter = SimpleDateFormat(format, Locale.getDefault())
        formatter.timeZone = TimeZone.getTimeZone(timeZoneId)
        return formatter.format(Date())
    }
}

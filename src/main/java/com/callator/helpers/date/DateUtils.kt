/*
 * Formats and parses the date strings used across the app: server timestamps in "yyyy-MM-dd
 * HH:mm:ss", countdowns, relative "ago" labels and display dates. Most parsing helpers catch
 * ParseException and return the input, zero, null or a fixed fallback instead of throwing, so
 * callers must check for those values. formatDaysLeft ties the pieces together: parseUtcMillis
 * reads the end date as UTC, TimerHelper.tLastTime or the device clock supplies now, and
 * formatDuration's fixed-width output is sliced into days, hours and minutes. Each call builds its
 * own SimpleDateFormat, so no formatter instance is shared between calls.
 */
package com.callator.helpers.date

import android.text.format.DateFormat
import com.callator.util.CoordinateFormatter
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class DateUtils {
    companion object {
        private const val DATE_PATTERN = "dd MMM, yyyy"
        private const val MILLIS_PER_SECOND = 1000
        private const val MILLIS_PER_MINUTE = MILLIS_PER_SECOND * 60
        private const val MILLIS_PER_HOUR = MILLIS_PER_MINUTE * 60
        /**
         * MILLIS_PER_DAY is 86,400,000, which fits in an Int; the divisions below are done in Long
         * because millis is a Long.
         */
        private const val MILLIS_PER_DAY = MILLIS_PER_HOUR * 24

        fun getDatePattern(): String {
            return DATE_PATTERN
        }

        private fun daySuffix(day: Int): String {
            // require throws IllegalArgumentException for any day outside 1..31.
            require(day in 1..31) { "illegal day of month: $day" }
            // Days 11, 12 and 13 end in 1, 2 and 3 but take "th", so 21 gives "st" while 12 gives
            // "th".
            if (day in 11..13) {
                return "th"
            }
            return when (day % 10) {
                1 -> "st"
                2 -> "nd"
                3 -> "rd"
                else -> "th"
            }
        }

        /**
         * Returns days, hours, minutes and seconds as two-digit fields with no separators. For
         * example 90,061,000 ms (1 d 1 h 1 m 1 s) gives "01010101". Callers slice the result by
         * offsets from the end.
         */
        fun formatDuration(millis: Long): String {
            // Days are not wrapped at any limit, so they can exceed two digits: 100 days gives
            // "100000000", nine characters, which is why callers slice from the end.
            val seconds = (millis / MILLIS_PER_SECOND).toInt() % 60
            val minutes = (millis / MILLIS_PER_MINUTE).toInt() % 60
            val hours = (millis / MILLIS_PER_HOUR).toInt() % 24
            val days = (millis / MILLIS_PER_DAY).toInt()

            val formatter = DecimalFormat("00")

            val formattedDays = formatter.format(days)
            val formattedHours = formatter.format(hours)
            val formattedMinutes = formatter.format(minutes)
            val formattedSeconds = formatter.format(seconds)

            return "" + formattedDays + formattedHours + formattedMinutes + formattedSeconds
        }


        /**
         * format the timestamp(Sec) to yyyy-MM-dd hh:mm:ss format
         * @param timestamp
         */
        fun formatTimestamp(timestamp: Long): String {
            val sdf = SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US)
            // The input is in seconds, so 1,700,000,000 becomes 1,700,000,000,000 ms; hh is the
            // 12-hour clock, and the pattern has no AM/PM field.
            val cal: Date = Date(timestamp * MILLIS_PER_SECOND)
            return sdf.format(cal)
        }


        /**
         * calculate time ago based on dataDate
         * @param dataDate
         */
        fun timeAgo(dataDate: String): String? {
            var convTime: String? = null

            val suffix = "ago"

            try {
                val dateFormat = SimpleDateFormat("yyyy-MM-dd kk:mm:ss")
                val pasTime: Date = dateFormat.parse(dataDate)

                val nowTime: Date = Date();

                val dateDiff: Long = nowTime.time - pasTime.time

                val second = TimeUnit.MILLISECONDS.toSeconds(dateDiff)
                val minute = TimeUnit.MILLISECONDS.toMinutes(dateDiff)
                val hour = TimeUnit.MILLISECONDS.toHours(dateDiff)
                val day = TimeUnit.MILLISECONDS.toDays(dateDiff)

                // Branches are tested in order, so each later one sees only larger differences: 90
                // s gives "1 min ago", 3 h gives "3 hrs ago", 45 days gives "1 month ago" using
                // 30-day months, and 400 days gives "1 year ago" using 360-day years. A future
                // date gives a negative difference and lands in "just now".
                when {
                    second < 60 -> {
                        convTime = "just now";
                    }
                    minute < 60 -> {
                        convTime = if (minute <= 1) "$minute min $suffix" else "$minute mins $suffix"
                    }
                    hour < 24 -> {
                        convTime = if (hour <= 1) "$hour hr $suffix" else "$hour hrs $suffix"
                    }
                    day >= 7 -> {
                        convTime = when {
                            day > 360 -> if (day/360 == 1L) "${day/360} year $suffix" else "${day/360} years $suffix"
                            day > 30 -> if (day/30 == 1L) "${day/30} month $suffix" else "${day/30} months $suffix"
                            else -> if (day/7 == 1L) "${day/7} week $suffix" else "${day/7} weeks $suffix"
                        }
                    }
                    day < 7 -> {
                        convTime = if (day <= 1) "$day day $suffix" else "$day days $suffix"
                    }
                }
            } catch (e: ParseException) {
            }

            // An unparseable date leaves convTime null.
            return convTime
        }

        fun formatDateTime(d: String): String {
            val input = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val output = SimpleDateFormat("EEEE, MMM dd, hh:mma", Locale.getDefault())
            var date: Date? = null
            try {
                // Input that does not match yyyy-MM-dd HH:mm:ss is returned as is, so callers may
                // get back either format.
                date = input.parse(d)
            } catch (e: ParseException) {
                return d
            }
            return output.format(date)
        }

        fun formatDateUtc(d: String): String {
            val input = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val output = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
            // Only the output is set to UTC; the input is read in the device's default zone, so
            // the printed day is the UTC day of that instant.
            output.timeZone = TimeZone.getTimeZone("UTC")
            var date: Date? = null
            try {
                date = input.parse(d)
                return output.format(date)
            } catch (e: ParseException) {
                return d
            }
        }

        fun currentTimestamp(): String {
            val calendar: Calendar = Calendar.getInstance()
            val date = calendar.time
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            // The pattern prints only whole seconds, so milliseconds are dropped.
            return formatter.format(date).toString()
        }

        fun nowMillis(): Long {
            return Date().time
        }

        fun parseUtcMillis(dateString: String?): Long {
            return try {
                val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                formatter.timeZone = TimeZone.getTimeZone("UTC")
                formatter.parse(dateString).time
            } catch (e: ParseException) {
                // A parse failure gives 0, which formatDaysLeft treats as having no end date.
                0L
            }
        }

        fun utcNowIso(): String {
            val calendar = Date()
            // Produces a T-separated UTC time with no fractional seconds and no zone suffix.
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            return sdf.format(calendar)
        }

        fun formatDaysLeft(endDate: String, screenName : String): String {
            val millis = parseUtcMillis(endDate)
            var dayLeft = ""
            if (millis.toInt() != 0) {
                // TimerHelper.tLastTime serves as "now". It advances 15 s per timer tick; before
                // the first tick or after the timer stops the device clock is used instead.
                val diff = if (TimerHelper.tLastTime > 0) TimerHelper.tLastTime.toLong() else nowMillis()
                // Example: 2 days, 5 hours and 30 minutes left is 192,600,000 ms, which gives
                // "02053000"; the slices below take "02", "05" and "30", and the seconds are
                // dropped.
                val expiresOn = formatDuration(millis - diff)
                val day = expiresOn.substring(0, expiresOn.length - 6)
                val hours = expiresOn.substring(expiresOn.length - 6, expiresOn.length - 4)
                val mins = expiresOn.substring(expiresOn.length - 4, expiresOn.length - 2)
                // Once the end time has passed, dayLeft stays empty, which HeaderBinder uses as
                // its signal to collapse the row.
                if (diff < millis) {
                    // The "comment" screen gets the short form, for example "02d 05hrs 30mins".
                    if(screenName == "comment"){
                        dayLeft = "${day}d ${hours}hrs ${mins}mins"
                    }else{
                        dayLeft = "$day days $hours hours $mins mins "
                    }
                }
            }
            return dayLeft
        }

        /**
         * currentDate - Reviced current date (yyyy-, MM-, dd)
         * dateFormat - Reqired Date formating E,d MMMM yyyy
         */
        fun formatWeekdayDate(currentDate: String, dateFormat: String): String {
            var dayOfTheWeek = ""
            val dateOriginal = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val dateFormatNeed = SimpleDateFormat(dateFormat, Locale.getDefault())
            var date: Date? = null
            try {
                date = dateOriginal.parse(currentDate)
            } catch (e: ParseException) {
                e.printStackTrace()
                // Unparseable input returns ", " at once, without a weekday.
                return ", "
            }


            val dd = DateFormat.format("dd", date) as String
            var stringDate = dateFormatNeed.format(date)

            try {
                val c: Calendar = Calendar.getInstance()
                c.time = date
                // The weekday name uses Locale.US, independent of the default locale that formats
                // the date itself.
                dayOfTheWeek = c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.US)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            try {
                // The suffixed form is built but the plain formatted date is what gets returned
                val suffixedDate = dd.toRegex().replace(
                    stringDate,
                    dd + daySuffix(CoordinateFormatter.stringToInt(dd))
                )
                if (suffixedDate[0] == '0') suffixedDate.replace("0".toRegex(), "")
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            // The result is the weekday name, a comma and a space, then the date in the caller's
            // pattern.
            stringDate = "$dayOfTheWeek, $stringDate"

            return stringDate
        }

        fun currentDayTimeCode(): Int {
            val calendar = Date()
            // Packs the day of month, hour, minute and second as digits: the 5th at 14:03:09 gives
            // "05140309", which becomes the Int 5140309; the largest value, 31235959, fits in an
            // Int.
            val sdf = SimpleDateFormat("ddHHmmss", Locale.getDefault())
            return sdf.format(calendar).toInt()
        }
    }
}

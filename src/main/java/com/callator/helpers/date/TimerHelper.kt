/*
 * Runs one 15-second tick on a background Timer that posts each tick to a Handler, where it
 * advances tLastTime and fires three analytics timer events. start creates the timer only while
 * none exists, and stop cancels it, clears pending posts and sets tLastTime to -1. Callers set the
 * base time with resetLastTick, and ticks move it forward.
 */
package com.callator.helpers.date

import android.os.Handler
import com.callator.util.AnalyticsTracker
import java.util.Timer
import java.util.TimerTask

object TimerHelper {

    private var timer: Timer? = null
    private var handler: Handler? = null
    private var task: TimerTask? = null
    private var isTimerRunning: Boolean = false
    /**
     * Set through resetLastTick, and -1 once stopped. formatDaysLeft uses it as the current time
     * while it is positive; otherwise formatDaysLeft uses the device clock.
     */
    var tLastTime: Long = 0

    fun resetLastTick(millis: Long) {
        tLastTime = millis
    }

    fun isRunning(): Boolean {
        return isTimerRunning
    }

    fun start() {
        isTimerRunning = true
        if (timer == null) {
            // Handler() binds to the calling thread's Looper, so start must run on a thread with a
            // Looper, and each tick's work runs on that thread.
            handler = Handler()
            timer = Timer()
            task = TickTask()
            // With zero delay the first tick fires at once, so tLastTime moves 15,000 ms past its
            // base right after start.
            timer!!.scheduleAtFixedRate(task, 0, 15000)
        }
    }

    fun stop() {
        if (timer != null) {
            task!!.cancel()
            timer!!.cancel()
            handler!!.removeCallbacksAndMessages(null)
            timer = null
            task = null
            tLastTime = -1
            isTimerRunning = false
        }
    }

    internal class TickTask : TimerTask() {
        override fun run() {
            handler!!.post {
                tLastTime += 15000
                AnalyticsTracker.timerBrandCampaignCard()
                AnalyticsTracker.timerSpecialBrands()
                AnalyticsTracker.timerSpinTheWheel()
            }
        }
    }

}

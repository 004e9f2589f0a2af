/*
 * Shows a remaining duration as HH:MM:SS and counts it down once a second. setDownTime stores the
 * duration and shows it. startDownTimer fixes an end time on the elapsed-realtime clock and posts
 * tick, which redraws and then either reposts itself or, at zero, fires the listener.
 * cancelDownTimer stops the ticks and keeps the time left, so the next start resumes from there.
 * An endTime of 0 means not running.
 */
package com.telmerel.sixjfkd.view.countdowntime

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 倒计时：显示剩余 时:分:秒，每秒刷新，到 0 时回调监听
 */
class CountDownTimerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    fun interface DownTimerListener {
        fun onFinish()
    }

    private var downTime = 0L
    private var endTime = 0L
    private var listener: DownTimerListener? = null

    /**
     * Each run recomputes the time left from endTime instead of counting ticks, so late callbacks
     * do not add up to drift.
     */
    private val tick = object : Runnable {
        override fun run() {
            val left = getCurrentMills()
            showTime(left)
            if (left <= 0L) {
                // Clearing both fields means a new start without a fresh setDownTime finishes on
                // its first tick with 00:00:00.
                endTime = 0L
                downTime = 0L
                listener?.onFinish()
            } else {
                postDelayed(this, 1000L)
            }
        }
    }

    fun setDownTime(time: Long) {
        downTime = time
        showTime(time)
    }

    fun setDownTimerListener(listener: DownTimerListener) {
        this.listener = listener
    }

    fun startDownTimer() {
        // Removing pending ticks first keeps repeated starts from running two loops.
        removeCallbacks(tick)
        endTime = SystemClock.elapsedRealtime() + downTime
        post(tick)
    }

    fun cancelDownTimer() {
        removeCallbacks(tick)
        if (endTime != 0L) {
            // Freezes the time left only when running; a second cancel keeps the stored value.
            downTime = getCurrentMills()
            endTime = 0L
        }
    }

    /**
     * When running, e.g. endTime 10 000 with the clock at 7 400 gives 2 600 ms. A passed end gives
     * 0, not a negative value.
     */
    fun getCurrentMills(): Long =
        if (endTime == 0L) downTime else maxOf(0L, endTime - SystemClock.elapsedRealtime())

    private fun showTime(mills: Long) {
        // Drops the milliseconds: 3 725 999 ms is 3 725 s, shown as 01:02:05. Hours are not
        // wrapped, so 90 000 s shows 25:00:00.
        val seconds = mills / 1000
        text = String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }
}

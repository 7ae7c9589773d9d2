package com.ly.wifi.somersault.util

import android.os.SystemClock
import android.view.View

object JDYRxUtils {

    interface OnEvent {
        fun onEventClick()
    }

    /** Runs the event on a tap, dropping a repeat tap within one second. */
    fun doubleClick(view: View, event: OnEvent) {
        // Starting at -1000 lets the first tap run even when elapsedRealtime is still under a
        // second.
        var lastTime = -1000L
        view.setOnClickListener {
            // Uses elapsedRealtime, so wall-clock changes cannot block or repeat taps. Each call
            // keeps its own lastTime.
            val now = SystemClock.elapsedRealtime()
            if (now - lastTime >= 1000) {
                lastTime = now
                event.onEventClick()
            }
        }
    }

    fun doubleClick2(view: View, event: OnEvent) = doubleClick(view, event)
}

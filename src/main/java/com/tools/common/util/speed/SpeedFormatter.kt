package com.tools.common.util.speed

import java.util.Locale

object SpeedFormatter {

    data class Size(val size: Double, val unit: String)

    /**
     * Converts a speed in KB/s to MB/s.
     */
    fun formartkbSize(kb: Long): Size {
        /**
         * 1024 KB per MB, so 2048 KB/s gives 2.0 MB/s.
         */
        return Size(kb / 1024.0, "MB")
    }

    /**
     * One decimal, always with '.' as the decimal point so the text parses back with toDouble().
     */
    fun toText(value: Double): String {
        return String.format(Locale.US, "%.1f", value)
    }
}

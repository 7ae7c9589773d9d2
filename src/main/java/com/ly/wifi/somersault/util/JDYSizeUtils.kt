/*
 * Converts dp to pixels with the system display density, rounding half up: 10 dp at density 2.75
 * gives 27.5 + 0.5, which is 28.
 */
package com.ly.wifi.somersault.util

import android.content.res.Resources

object JDYSizeUtils {

    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}

/*
 * Shows a toast through the application context, so no activity is needed; the two methods differ
 * only in duration.
 */
package com.ly.wifi.somersault.util

import android.widget.Toast
import com.ly.wifi.somersault.app.JDYMyApplication

object JDYToastUtils {

    fun showShort(text: String) = Toast.makeText(JDYMyApplication.context, text, Toast.LENGTH_SHORT).show()

    fun showLong(text: String) = Toast.makeText(JDYMyApplication.context, text, Toast.LENGTH_LONG).show()
}

/*
 * Reads the app's version name from the package manager through the application context; a null
 * version name becomes an empty string.
 */
package com.ly.wifi.somersault.util

import com.ly.wifi.somersault.app.JDYMyApplication

object JDYAppUtils {

    fun getAppVersionName(): String {
        val context = JDYMyApplication.context
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}

package com.ly.wifi.somersault.util

import android.content.Context
import android.content.pm.PackageManager

object JDYChannelUtil {

    /** The distribution channel, from the manifest's CHANNEL meta-data. */
    fun getChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // No meta-data bundle, no CHANNEL key or a non-string value gives "".
        return info.metaData?.getString("CHANNEL") ?: ""
    }
}

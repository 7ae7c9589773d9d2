// Stand-in for Umeng's UMConfigure (umeng-common, not on Maven Central): init only logs and
// records that it happened; nothing is sent anywhere.
package com.umeng.commonsdk

import android.content.Context
import android.util.Log

object UMConfigure {
    var isInit = false

    fun init(context: Context, appKey: String?, channel: String?, deviceType: Int, pushSecret: String?) {
        Log.i("UMConfigure", "init appKey=$appKey channel=$channel deviceType=$deviceType in ${context.packageName}")
        isInit = true
    }
}

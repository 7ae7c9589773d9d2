// Stand-in for Umeng analytics' MobclickAgent (not on Maven Central): events are only written to
// the Android log, nothing is sent anywhere.
package com.umeng.analytics

import android.content.Context
import android.util.Log

object MobclickAgent {
    fun onEvent(context: Context, eventId: String) {
        Log.i("MobclickAgent", "event '$eventId' from ${context.javaClass.simpleName}")
    }
}

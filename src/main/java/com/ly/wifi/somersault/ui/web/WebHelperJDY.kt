/*
 * Opens agreement pages. It looks up the URL saved under a key in MMKV storage and starts
 * WebJDYActivity with url and title extras, or shows a toast when nothing usable is stored.
 */
package com.ly.wifi.somersault.ui.web

import android.app.Activity
import android.content.Intent
import com.ly.wifi.somersault.util.JDYMmkvUtil
import com.ly.wifi.somersault.util.JDYToastUtils

object WebHelperJDY {

    /**
     * 打开保存在 key 下的协议地址；还没有保存地址时只提示。
     */
    fun showWeb(activity: Activity, key: String, title: String) {
        val url = JDYMmkvUtil.getString(key)
        // A null or empty stored value counts as not saved.
        if (url.isNullOrEmpty()) {
            JDYToastUtils.showShort("暂无协议内容，请稍后再试")
            return
        }
        val intent = Intent(activity, WebJDYActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        activity.startActivity(intent)
    }
}

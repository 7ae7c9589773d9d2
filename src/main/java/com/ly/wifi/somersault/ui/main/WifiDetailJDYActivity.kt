/*
 * Read-only detail screen. actionStart puts a WifiInfo into the intent as a Serializable, and
 * initData reads it back to fill four text views. initView sets up the title bar and back button.
 */
package com.ly.wifi.somersault.ui.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ly.wifi.somersault.R
import com.ly.wifi.somersault.ui.base.BaseJDYActivity
import com.ly.wifi.somersault.util.JDYStatusBarUtil
import com.ly.wifi.somersault.wificore.WifiInfo

/**
 * WiFi详情：显示传入的 WifiInfo 的名称、信号强度、加密方式和连接状态。
 */
class WifiDetailJDYActivity : BaseJDYActivity() {

    override fun setLayoutId() = R.layout.activity_wifi_detail_jdy

    override fun initView(savedInstanceState: Bundle?) {
        JDYStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        JDYStatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "WiFi详情"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        // A missing extra, or one that is not a WifiInfo, leaves the fields with their layout
        // defaults instead of failing.
        val wifiInfo = intent.getSerializableExtra("wifiInfo") as? WifiInfo ?: return
        findViewById<TextView>(R.id.tv_ssid).text = wifiInfo.ssid
        // signalLevel 72 shows as "72%".
        findViewById<TextView>(R.id.tv_signal).text = "${wifiInfo.signalLevel}%"
        findViewById<TextView>(R.id.tv_encryption).text = wifiInfo.encryption
        findViewById<TextView>(R.id.tv_state).text = if (wifiInfo.connected) "已连接" else "未连接"
    }

    companion object {
        /**
         * Builds the intent from the activity but starts it through the fragment's startActivity.
         */
        fun actionStart(activity: Activity, wifiInfo: WifiInfo, fragment: Fragment) {
            val intent = Intent(activity, WifiDetailJDYActivity::class.java)
            intent.putExtra("wifiInfo", wifiInfo)
            fragment.startActivity(intent)
        }
    }
}

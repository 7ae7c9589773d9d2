package com.ly.wifi.somersault.config

import com.ly.wifi.somersault.util.JDYMmkvUtil

/**
 * The app's settings: the phone temperature last shown, the settings switch and the Wi-Fi name.
 */
class JDYSourceConfig private constructor() {

    var temperature: Int
        get() = JDYMmkvUtil.getInt("temperature")
        set(value) = JDYMmkvUtil.set("temperature", value)

    var switchState: Boolean
        get() = JDYMmkvUtil.getBoolean("switch_state")
        set(value) = JDYMmkvUtil.set("switch_state", value)

    var wifiName: String
        get() = JDYMmkvUtil.getString("wifi_name") ?: ""
        set(value) = JDYMmkvUtil.set("wifi_name", value)

    companion object {
        private val instance = JDYSourceConfig()

        fun getInstance() = instance
    }
}

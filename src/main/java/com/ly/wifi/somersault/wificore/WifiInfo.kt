package com.ly.wifi.somersault.wificore

import java.io.Serializable

/** The connected Wi-Fi: its SSID, state, encryption and signal level (0..99). */
class WifiInfo : Serializable {
    /**
     * Serializable so it can travel as an Intent extra to WifiDetailJDYActivity.
     */
    var ssid: String = ""
    var connected = false
    var encryption = ""
    var signalLevel = 0

    fun description() = "ssid=$ssid, connected=$connected, encryption=$encryption, signalLevel=$signalLevel"
}

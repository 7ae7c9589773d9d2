/*
 * Serializable record of one speed test's strings, each nullable and defaulting to empty.
 */
package com.ly.wifi.somersault.ui.netspeed

import java.io.Serializable

class NetSpeedBean : Serializable {
    var wifiName: String? = ""
    var deviceName: String? = ""
    var downSpeed: String? = ""  // 下载速度
    var upSpeed: String? = ""    // 上传速度
    var nds: String? = ""
    var createTime: String? = ""
}

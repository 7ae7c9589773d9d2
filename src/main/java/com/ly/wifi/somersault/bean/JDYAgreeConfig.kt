package com.ly.wifi.somersault.bean

/** One agreement page: type 1 privacy, 2 user, 7 SDK list, 8 detailed list. */
class JDYAgreeConfig {
    var protocolType: Int? = null
    /**
     * Either field stays null when the JSON lacks it.
     */
    var protocolUrl: String? = null
}

package com.ly.wifi.somersault.bean

/** A config entry: status 1 when it is set, configValue its JSON text. */
class JDYUpdateBean {
    var status: Int? = null
    /**
     * Either may be null when the reply lacks it; check status before using configValue.
     */
    var configValue: String? = null
}

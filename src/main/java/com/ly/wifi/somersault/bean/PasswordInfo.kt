package com.ly.wifi.somersault.bean

/** A saved Wi-Fi password; type is the place: 0 公司, 1 家庭, 2 商场, 3 其他. */
class PasswordInfo {
    var id: Int? = null
    var name: String? = null
    var password: String? = null
    var remarks: String? = null
    /**
     * Null, or any value outside 0..2, shows as 其他 in JDYPasswordAdapter.
     */
    var type: Int? = null
}

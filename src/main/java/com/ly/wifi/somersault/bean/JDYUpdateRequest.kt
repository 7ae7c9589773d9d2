/*
 * Body of the config/query POST naming the app, its channel and the config key requested.
 */
package com.ly.wifi.somersault.bean

class JDYUpdateRequest {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}

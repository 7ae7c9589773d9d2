package app.main.feature.core.wifi

/**
 * Callback fired when the Wi-Fi connection status changes.
 */
interface ConnectStatusListener {
    fun connectChange(status: String)
}

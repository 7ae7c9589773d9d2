package app.main.feature.core.wifi

import com.ly.wifi.somersault.wificore.WifiInfo

/**
 * Observer that WifiStateRegistrar reports the Wi-Fi, permission and GPS state to.
 */
abstract class WifiStateCallback {
    abstract fun onWifiStateChange(wiFiOpen: Boolean)

    /**
     * Receives the registrar's own list, which the next check clears and refills.
     */
    abstract fun onWiFiListChange(wiFiList: MutableList<WifiInfo>?)

    abstract fun onLocationPermissionDeny()

    abstract fun onGpsPermissionDeny()

    abstract fun onGpsStateChange(gpsOpen: Boolean)
}

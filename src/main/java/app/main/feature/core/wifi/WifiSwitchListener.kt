/*
 * Declares one no-argument callback, wifiSwitchOpen, for listeners to implement.
 */
package app.main.feature.core.wifi

interface WifiSwitchListener {
    fun wifiSwitchOpen()
}

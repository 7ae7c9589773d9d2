package app.main.feature.core.wifi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager

/**
 * Registers itself on construction and waits for Wi-Fi to be enabled; the listener is told once,
 * then the receiver unregisters.
 */
class WifiSwitchReceiver(context: Context?, private val listener: WifiSwitchListener) : BroadcastReceiver() {

    /**
     * Null when no context is given; then the receiver never registers and the listener is never
     * told.
     */
    private val appContext: Context? = context?.applicationContext

    init {
        // WIFI_STATE_CHANGED_ACTION is sticky, so if Wi-Fi is already on, onReceive fires right
        // after registering.
        appContext?.registerReceiver(this, IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION))
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        val state = intent?.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)
        if (state == WifiManager.WIFI_STATE_ENABLED) {
            // Unregistered before the listener runs, so a later ENABLED broadcast cannot call it
            // twice.
            appContext?.unregisterReceiver(this)
            listener.wifiSwitchOpen()
        }
    }
}

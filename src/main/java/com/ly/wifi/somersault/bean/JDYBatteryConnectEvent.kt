package com.ly.wifi.somersault.bean

/**
 * Whether a charger is connected.
 */
data class JDYBatteryConnectEvent(val isConnected: Boolean)

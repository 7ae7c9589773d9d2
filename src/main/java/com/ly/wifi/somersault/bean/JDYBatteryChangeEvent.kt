package com.ly.wifi.somersault.bean

/**
 * Battery state: percent 0..100, a BatteryManager health code, the voltage text (e.g. "3.85V")
 * and the temperature in °C.
 */
data class JDYBatteryChangeEvent(
    val percent: Int,
    val batteryHealth: Int,
    val batteryVoltage: String,
    val batteryTem: Float
)

/*
 * Pairs a scan content string with its mutable isComplate flag.
 */
package com.ly.wifi.somersault.ui.phonecool

data class JDYPhoneCpuScanBean(var content: String, var isComplate: Boolean)

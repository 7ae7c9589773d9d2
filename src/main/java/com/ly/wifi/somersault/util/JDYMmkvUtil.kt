package com.ly.wifi.somersault.util

/**
 * The app's key-value store. MMKV's native library does not load on the JVM host, so the values
 * live in the "mmkv" preferences file.
 */
object JDYMmkvUtil {

    /**
     * Each call wraps the same "mmkv" file, so nothing is cached here.
     */
    private fun store() = JDYSPUtils.getInstance("mmkv")

    fun set(key: String, value: Any?) = store().put(key, value)

    fun getString(key: String): String? = store().getString(key)

    /**
     * An absent key reads as false, 0 or 0L, the same as a stored default.
     */
    fun getBoolean(key: String): Boolean = store().getBoolean(key, false)

    fun getInt(key: String): Int = store().getInt(key, 0)

    fun getLong(key: String): Long = store().getLong(key, 0L)
}

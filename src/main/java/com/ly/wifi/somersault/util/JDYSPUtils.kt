/*
 * Wraps one private SharedPreferences file, opened by name through the application context. The
 * getters pass their defaults straight through, and put picks the typed setter from the value's
 * runtime type.
 */
package com.ly.wifi.somersault.util

import android.content.Context
import android.content.SharedPreferences
import com.ly.wifi.somersault.app.JDYMyApplication

/**
 * A named SharedPreferences file of the application.
 */
class JDYSPUtils private constructor(private val sp: SharedPreferences) {

    fun getBoolean(key: String, defValue: Boolean): Boolean = sp.getBoolean(key, defValue)

    /**
     * The default is null, so a missing key reads as null rather than as an empty string.
     */
    fun getString(key: String): String? = sp.getString(key, null)

    fun getInt(key: String, defValue: Int): Int = sp.getInt(key, defValue)

    fun getLong(key: String, defValue: Long): Long = sp.getLong(key, defValue)

    /** Stores a String, Boolean, Int, Long or Float; null removes the key. */
    fun put(key: String, value: Any?) {
        val editor = sp.edit()
        when (value) {
            // A Double, or any other type not matched below, is stored as its toString text and
            // reads back only through getString.
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    companion object {
        fun getInstance(name: String): JDYSPUtils =
            JDYSPUtils(JDYMyApplication.context.getSharedPreferences(name, Context.MODE_PRIVATE))
    }
}

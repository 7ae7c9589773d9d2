package com.ly.wifi.somersault.util

object JDYAppSizeUtils {

    /**
     * True when the remote dotted version is newer than the local one, compared number by number
     * ("1.0.10" is newer than "1.0.9"; a missing part counts as 0).
     */
    fun isUpdata(local: String, remote: String): Boolean {
        // A non-numeric part counts as 0, so "1.0.beta" equals "1.0".
        val localParts = local.split(".").map { it.trim().toIntOrNull() ?: 0 }
        val remoteParts = remote.split(".").map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(localParts.size, remoteParts.size)) {
            val l = localParts.getOrElse(i) { 0 }
            val r = remoteParts.getOrElse(i) { 0 }
            // The first differing part decides. "1.0" and "1.0.0" are equal, so the result is
            // false.
            if (r != l) return r > l
        }
        return false
    }
}

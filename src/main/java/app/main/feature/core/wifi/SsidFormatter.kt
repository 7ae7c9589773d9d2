package app.main.feature.core.wifi

object SsidFormatter {

    /**
     * Android wraps an SSID in double quotes; they are removed here. A null SSID gives "".
     */
    fun format(ssid: String?): String {
        if (ssid == null) return ""
        // The length check keeps a lone quote from counting as both ends. "\"Home\"" gives Home,
        // while a single quote is returned as is.
        if (ssid.length >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length - 1)
        }
        return ssid
    }
}

package com.ly.wifi.somersault.net

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/** Keeps the cookies each host sets, in memory, for the app's clients. */
object JDYCookieClass {

    private val cookies = mutableMapOf<String, List<Cookie>>()

    val cookieJar = object : CookieJar {
        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            // Each response replaces the host's whole list. Cookies are keyed by host only and are
            // lost when the process ends.
            this@JDYCookieClass.cookies[url.host] = cookies
        }

        override fun loadForRequest(url: HttpUrl): List<Cookie> = cookies[url.host] ?: emptyList()
    }
}

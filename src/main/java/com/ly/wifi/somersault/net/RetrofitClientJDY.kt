/*
 * Lazily builds a JDYApiService for hostType, with OkHttp using the cookie jar from
 * JDYCookieClass.
 */
package com.ly.wifi.somersault.net

import okhttp3.OkHttpClient

class RetrofitClientJDY(hostType: Int) : JDYBaseRetrofitClient() {

    override fun handleBuilder(builder: OkHttpClient.Builder) {
        builder.cookieJar(JDYCookieClass.cookieJar)
    }

    val service by lazy { getService(JDYApiService::class.java,hostType) }
}

/*
 * Base class for Retrofit clients. Subclasses adjust a shared OkHttp builder, and getService
 * builds a Gson-backed service on top of the one resulting client.
 */
package com.ly.wifi.somersault.net

import com.ly.wifi.somersault.R
import com.ly.wifi.somersault.app.JDYMyApplication
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

abstract class JDYBaseRetrofitClient {

    /**
     * Built lazily on the first getService call. The 10-second timeouts are set before
     * handleBuilder, so a subclass can override them, and the same client then serves every
     * service from this instance.
     */
    private val client: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
        handleBuilder(builder)
        builder.build()
    }

    protected abstract fun handleBuilder(builder: OkHttpClient.Builder)

    /** One API host, set by the api_base_url string, serves every host type. */
    fun <S> getService(serviceClass: Class<S>, hostType: Int): S =
        Retrofit.Builder()
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(JDYMyApplication.context.getString(R.string.api_base_url))
            .build()
            .create(serviceClass)
}

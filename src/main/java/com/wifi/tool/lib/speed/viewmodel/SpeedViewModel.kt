package com.wifi.tool.lib.speed.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ly.wifi.somersault.R
import com.ly.wifi.somersault.app.JDYMyApplication
import com.tools.common.util.speed.SpeedEvent
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Measures the download speed from the API host: a sample (type 5, KB/s) every 500 ms for at most
 * 10 s and one for the rest when the download ends, then one end event (type 6).
 */
class SpeedViewModel : ViewModel() {

    val speed = MutableLiveData<SpeedEvent>()

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The call timeout covers reading the body too, so a download still running after 10 s ends
     * with an IOException.
     */
    private val client = OkHttpClient.Builder()
        .callTimeout(MAX_TIME_MS, TimeUnit.MILLISECONDS)
        .build()

    // The running call; stop() clears it, so a stopped test posts nothing more.
    @Volatile
    private var call: Call? = null

    fun start() {
        val url = JDYMyApplication.context.getString(R.string.api_base_url) + "speedtest?bytes=20000000"
        val newCall = client.newCall(Request.Builder().url(url).build())
        // Set before the thread starts, so the loop's identity check matches from the first read.
        call = newCall
        // execute() blocks, so the download runs on its own thread.
        Thread { download(newCall) }.start()
    }

    fun stop() {
        call?.cancel()
        // Once cleared, the download thread's identity check fails, and it posts no more samples
        // and no end event.
        call = null
    }

    override fun onCleared() {
        stop()
    }

    private fun download(call: Call) {
        try {
            call.execute().use { response ->
                if (response.isSuccessful) {
                    val input = response.body!!.byteStream()
                    val buffer = ByteArray(8192)
                    val startTime = System.currentTimeMillis()
                    var sampleTime = startTime
                    var sampleBytes = 0L
                    // A later start() also replaces call, which stops an older download here.
                    while (this.call === call) {
                        val read = input.read(buffer)
                        // A read of -1 adds nothing to the sample.
                        if (read > 0) sampleBytes += read
                        val now = System.currentTimeMillis()
                        // The last read also reports what came since the last sample, so a
                        // download that ends sooner than a sample time still shows its speed.
                        val last = read == -1 || now - startTime >= MAX_TIME_MS
                        if (now - sampleTime >= SAMPLE_TIME_MS || (last && sampleBytes > 0)) {
                            // E.g. 512,000 bytes in 500 ms is 500 KB over 0.5 s, or 1000 KB/s. The
                            // minimum of 1 ms avoids dividing by zero when the last read lands in
                            // the sample's first millisecond.
                            val kbPerSecond = sampleBytes / 1024.0 / ((now - sampleTime).coerceAtLeast(1) / 1000.0)
                            post(SpeedEvent(5, kbPerSecond))
                            sampleTime = now
                            sampleBytes = 0L
                        }
                        if (last) break
                    }
                }
            }
        } catch (e: IOException) {
        }
        // The end event also follows a failure or an unsuccessful response, but never a stop().
        if (this.call === call) {
            post(SpeedEvent(6, 0.0))
        }
    }

    // Each event is handed to the main thread in order; postValue would keep only the last one.
    private fun post(value: SpeedEvent) {
        mainHandler.post { speed.value = value }
    }

    companion object {
        private const val MAX_TIME_MS = 10_000L
        private const val SAMPLE_TIME_MS = 500L
    }
}

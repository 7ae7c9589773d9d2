package com.ly.wifi.somersault.util

import com.ly.wifi.somersault.bean.base.ResultData
import java.io.IOException

/** Runs a request, turning any exception it throws into ResultData.Error. */
suspend fun <T> safeApiCall(call: suspend () -> ResultData<T>): ResultData<T> {
    return try {
        call()
    } catch (e: Exception) {
        // Callers only ever see an IOException, with the original exception as its cause.
        ResultData.Error(IOException(e.message, e))
    }
}

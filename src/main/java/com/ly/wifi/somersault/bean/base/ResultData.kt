/*
 * Outcome of a call: Success holding the data, or Error holding the exception.
 */
package com.ly.wifi.somersault.bean.base

sealed class ResultData<out T> {

    data class Success<out T>(val data: T) : ResultData<T>()

    data class Error(val exception: Exception) : ResultData<Nothing>()
}

/*
 * Base view model that runs coroutines in viewModelScope, so they end when the model is cleared,
 * and reports their exceptions through errorLiveData.
 */
package com.ly.wifi.somersault.viewmodel.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {

    /** The failure of the last request, for the screen to report. */
    val errorLiveData = MutableLiveData<Throwable>()

    fun launch(block: suspend CoroutineScope.() -> Unit): Job = launchRequest(block)

    fun launchRequest(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch {
        try {
            block()
        } catch (e: Exception) {
            // The value is assigned directly rather than posted; the block resumes on the main
            // dispatcher that viewModelScope uses.
            errorLiveData.value = e
        }
    }
}

/*
 * Fetches app update info on the IO dispatcher and publishes it to updateLiveData on success; any
 * other result only shows a toast.
 */
package com.ly.wifi.somersault.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ly.wifi.somersault.bean.JDYUpdateBean
import com.ly.wifi.somersault.bean.JDYUpdateRequest
import com.ly.wifi.somersault.bean.base.ResultData
import com.ly.wifi.somersault.util.JDYToastUtils
import com.ly.wifi.somersault.viewmodel.base.BaseViewModel

import app.main.feature.core.repository.MainRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainViewModel(private val mainRepository: MainRepository) : BaseViewModel() {


    //APP在线更新
    val updateLiveData = MutableLiveData<JDYUpdateBean>()

    /**
     * 获取APP版本更新
     */
    fun getMainUpdate(body: JDYUpdateRequest) = launch {
        // The repository call runs on Dispatchers.IO, and withContext returns its result to the
        // when below.
        withContext(Dispatchers.IO) {
            mainRepository.getUpdate(body)
        }.run {
            when (this) {
                is ResultData.Success -> {
                    // postValue queues delivery to observers on the main thread.
                    updateLiveData.postValue(this.data)
                }
                else -> {
                    // Every non-Success result is reported as already being on the latest version.
                    JDYToastUtils.showShort("您已是最新版本")
                }
            }
        }
    }

}

/*
 * Sends a JDYFeedbackBean through FeedbackRepository away from the main thread and publishes the
 * outcome as LiveData: success text to result, the failure exception to the errorLiveData
 * inherited from BaseViewModel.
 */
package com.ly.wifi.somersault.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ly.wifi.somersault.bean.JDYFeedbackBean
import com.ly.wifi.somersault.bean.base.ResultData
import com.ly.wifi.somersault.repo.FeedbackRepository
import com.ly.wifi.somersault.viewmodel.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FeedbackViewModel(private val feedbackRepository: FeedbackRepository) :BaseViewModel(){
    val result = MutableLiveData<String>()

    fun getFeedback(beanQl: JDYFeedbackBean) =
        launchRequest {
            // withContext runs the repository call on the IO dispatcher, then resumes in
            // launchRequest's coroutine context, so the LiveData writes below happen there rather
            // than on IO.
            val data = withContext(Dispatchers.IO) { feedbackRepository.feedback(beanQl) }
            when (data) {
                is ResultData.Success -> {
                    // Only a Success result updates result; an Error is reported through
                    // errorLiveData and leaves the last value in place.
                    result.value = data.data
                }
                is ResultData.Error -> errorLiveData.value = data.exception
            }
        }

}

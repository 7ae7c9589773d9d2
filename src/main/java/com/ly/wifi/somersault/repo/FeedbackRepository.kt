/*
 * Sends a feedback bean through the remote data source and returns its ResultData to the caller as
 * it came, whether Success or Error.
 */
package com.ly.wifi.somersault.repo

import com.ly.wifi.somersault.bean.JDYFeedbackBean
import com.ly.wifi.somersault.bean.base.ResultData
import com.ly.wifi.somersault.repo.datasource.RemoteDataSource

class FeedbackRepository(
    @JvmField val feedbackRemoteDataSource: RemoteDataSource
) {
    suspend fun feedback(bean: JDYFeedbackBean): ResultData<String> {
        val data = feedbackRemoteDataSource.feedback(bean)
        if (data is ResultData.Success) {

        }
        return data
    }
}

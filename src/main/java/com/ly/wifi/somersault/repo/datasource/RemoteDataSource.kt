/*
 * Fetches update status and sends feedback over a Retrofit service, wrapping each reply in
 * ResultData. The public entry points run their worker methods inside safeApiCall, and each worker
 * builds a new client and calls the API.
 */
package com.ly.wifi.somersault.repo.datasource

import com.ly.wifi.somersault.bean.JDYFeedbackBean
import com.ly.wifi.somersault.bean.JDYUpdateBean
import com.ly.wifi.somersault.bean.JDYUpdateRequest
import com.ly.wifi.somersault.bean.base.ResultData
import com.ly.wifi.somersault.net.RetrofitClientJDY
import com.ly.wifi.somersault.util.safeApiCall
import java.io.IOException

class RemoteDataSource {

    suspend fun getUpdateStatu(request: JDYUpdateRequest): ResultData<JDYUpdateBean> {
        return safeApiCall { updateStatu(request) }
    }

    suspend fun feedback(bean: JDYFeedbackBean): ResultData<String> {
        return safeApiCall { requestFeedback(bean) }
    }

    suspend fun updateStatu(request: JDYUpdateRequest): ResultData<JDYUpdateBean> {

        val api = RetrofitClientJDY(1).service
        val result = api.getUpdate(request)
        // Only code 200 counts as success and gives Success with the response data; any other code
        // becomes an Error.
        return if (result.code == 200) {
            ResultData.Success(result.data)
        } else {
            ResultData.Error(IOException("Failed to ${result.message}"))
        }
    }

    suspend fun requestFeedback(bean: JDYFeedbackBean): ResultData<String> {
        val api = RetrofitClientJDY(1).service
        val result = api.getFeedResult(bean)
        return if (result.code == 200) {
            ResultData.Success(result.data)
        } else {
            // The server message is appended right after the fixed text, with no separator between
            // them.
            ResultData.Error(IOException("Failed to get feedback${result.message}"))
        }
    }


}

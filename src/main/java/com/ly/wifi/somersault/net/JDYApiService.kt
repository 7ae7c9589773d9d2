/*
 * Retrofit endpoints resolved against the base URL: a config query, a feedback post and the
 * agreement list. All of them are suspend functions returning the decoded JSON body.
 */
package com.ly.wifi.somersault.net

import com.ly.wifi.somersault.bean.JDYFeedbackBean
import com.ly.wifi.somersault.bean.JDYUpdateBean
import com.ly.wifi.somersault.bean.JDYUpdateRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface JDYApiService {

    @POST("config/query")
    suspend fun getUpdate(@Body request: JDYUpdateRequest): JDYBaseResponse<JDYUpdateBean>

    @POST("feedback")
    suspend fun getFeedResult(@Body bean: JDYFeedbackBean): JDYBaseResponse<String>

    /**
     * Returns JDYApiResult, whose data is a list of agreement pages.
     */
    @GET("agreement/list")
    suspend fun getAgreementConfig(): JDYApiResult
}

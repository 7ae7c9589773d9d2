/*
 * Checks for an app update by passing the request to the injected RemoteDataSource and returning
 * its ResultData as is. Success and failure results both pass through unchanged, so callers must
 * handle each case.
 */
package app.main.feature.core.repository

import com.ly.wifi.somersault.repo.datasource.RemoteDataSource
import com.ly.wifi.somersault.bean.JDYUpdateBean
import com.ly.wifi.somersault.bean.JDYUpdateRequest
import com.ly.wifi.somersault.bean.base.ResultData

/**
 * Thin pass-through over RemoteDataSource.
 */
class MainRepository  constructor(private val mainDatasource: RemoteDataSource) {

    //检查更新
    suspend fun getUpdate(request: JDYUpdateRequest): ResultData<JDYUpdateBean?> {
        val data = mainDatasource.getUpdateStatu(request)
        if (data is ResultData.Success) {
        }
        return data
    }
}

package app.main.feature.core.repository

import app.main.feature.core.repository.datasource.MainDatasource
import com.ly.wifi.somersault.bean.JDYUpdateBean
import com.ly.wifi.somersault.bean.JDYUpdateRequest
import com.ly.wifi.somersault.bean.base.ResultData

/**
 * Thin pass-through over MainDatasource.
 */
class JDYSourceConfig  constructor(private val mainDatasource: MainDatasource) {

    //检查更新
    suspend fun getUpdate(request: JDYUpdateRequest): ResultData<JDYUpdateBean?> {
        // The result is returned unchanged whether it is Success or not.
        val data = mainDatasource.getUpdate(request)
        if (data is ResultData.Success) {
        }
        return data
    }
}

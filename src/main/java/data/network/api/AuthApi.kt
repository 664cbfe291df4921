package data.network.api

import com.ixlevel.whochat.data.network.dto.VersionData
import com.ixlevel.whochat.data.network.response.FunctionData
import com.ixlevel.whochat.network.http.NetworkResult

/**
 * Neither call takes arguments.
 */
interface AuthApi {
    /**
     * The latest version of the app.
     */
    suspend fun checkUpdate(): NetworkResult<VersionData>
    suspend fun getAuthFunction(): NetworkResult<FunctionData>
}

package api

import com.garbetra.base.http.data.BaseResponse
import com.ixlevel.whochat.data.network.response.AiChatBean
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/** The legacy AI bot's REST calls (libai): the AIs open to a user in a space. */
interface ApiService {
    @POST("api/ai/list")
    suspend fun getAiList(@Body body: RequestBody): Response<BaseResponse<List<AiChatBean>>>
}

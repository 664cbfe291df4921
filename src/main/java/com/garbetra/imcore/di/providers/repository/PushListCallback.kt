/*
 * Turns the Retrofit push-list call into a plain callback that always gets a list: the body's
 * data, or an empty list when the body or its data is null or the request fails.
 */
package com.garbetra.imcore.di.providers.repository

import com.garbetra.base.http.data.BaseResponse
import com.garbetra.imcore.di.providers.http.data.response.PushServerData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PushListCallback(
    private val callback: (List<PushServerData>) -> Unit
) : Callback<BaseResponse<List<PushServerData>>> {
    override fun onResponse(call: Call<BaseResponse<List<PushServerData>>>, response: Response<BaseResponse<List<PushServerData>>>) {
        // Retrofit gives a null body for non-2xx responses, so HTTP errors also produce an empty
        // list.
        val data = response.body()?.data ?: emptyList()
        callback.invoke(data)
    }

    override fun onFailure(call: Call<BaseResponse<List<PushServerData>>>, t: Throwable) {
        callback.invoke(emptyList())
    }
}

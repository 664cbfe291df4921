package com.garbetra.imcore.di.providers.repository

import com.garbetra.base.http.data.BaseResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PushListCallback(
    private val callback: (List<Any?>) -> Unit
) : Callback<Any?> {
    /**
     * A null body, a body that is not a BaseResponse, or data that is not a list all give an empty
     * list.
     */
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        val respBody = response.body() as? BaseResponse<*>
        val data = respBody?.data as? List<Any?> ?: emptyList()
        callback.invoke(data)
    }

    /**
     * Failures also deliver an empty list, never an error.
     */
    override fun onFailure(call: Call<Any?>, t: Throwable) {
        callback.invoke(emptyList())
    }
}

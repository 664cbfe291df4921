/*
 * Receives an upload outcome as a status code and text, and resumes the waiting coroutine with one
 * JSON reply. It then cancels the collecting job. Status 200 yields a success reply with the text
 * as tmData.
 */
package com.ixlevel.whochat.web

import kotlinx.coroutines.Job
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject

class UploadResultCollector(
    private val api: JsApi,
    private val continuation: Continuation<JSONObject>,
    private val job: Job
) : FlowCollector<Pair<Int, String>> {
    override suspend fun emit(value: Pair<Int, String>) {
        handleUploadResult(value)
    }

    private fun handleUploadResult(value: Pair<Int, String>) {
        var errorCode: Int

        val jsonObject = if (value.first != 200) {
            // 311 is passed through; other failures map to 309 or 310 by capture type
            errorCode = when (value.first) {
                311 -> {
                    311
                }
                else -> {
                    // Status 500 gives 309 when captureType is 0 and 310 for any other
                    // captureType, while 311 stays 311.
                    val captureType = api.captureType
                    if (captureType == 0) {
                        309
                    } else {
                        310
                    }
                }
            }
            // The message keeps the original status and text, so status 500 with text "timeout"
            // becomes "500 --- timeout".
            JsApi.resultWithCode(errorCode, "${value.first} --- ${value.second}")
        } else {
            val jsonObject = JSONObject()
            jsonObject.put("tmData", value.second)
            JsApi.successResult(jsonObject)
        }

        continuation.resume(jsonObject)
        job.cancel()
    }
}

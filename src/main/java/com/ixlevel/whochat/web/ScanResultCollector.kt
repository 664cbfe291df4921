/*
 * Collects activity results from the scan screen and resumes a waiting coroutine with one JSON
 * reply. It then cancels the job that drives the collection. An OK result with a non-empty
 * scanResult extra becomes a success reply carrying that text under data. An empty extra or a
 * cancelled scan becomes code 303.
 */
package com.ixlevel.whochat.web

import android.app.Activity
import androidx.activity.result.ActivityResult
import kotlinx.coroutines.Job
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject

class ScanResultCollector(
    private val continuation: Continuation<JSONObject>,
    private val job: Job
) : FlowCollector<ActivityResult> {

    override suspend fun emit(value: ActivityResult) {
        handleScanResult(value)
    }

    private fun handleScanResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK){
            // An OK result with no intent or no scanResult extra resumes nothing and leaves the
            // job running.
            val intent = result.data ?: return
            intent.getStringExtra("scanResult")?.apply {
                if (this.isNotEmpty()) {
                    val jsonObject = JSONObject()
                    jsonObject.put("data", this)
                    continuation.resume(JsApi.successResult(jsonObject))
                    // Each reply path resumes once and then cancels the job.
                    job.cancel()
                } else {
                    continuation.resume(JsApi.resultWithCode(303, "扫码失败"))
                    job.cancel()
                }
            }
        } else if (result.resultCode == Activity.RESULT_CANCELED) {
            val jsonObject = JsApi.resultWithCode(303, "扫码失败")
            continuation.resume(jsonObject)
            job.cancel()

        }

    }
}

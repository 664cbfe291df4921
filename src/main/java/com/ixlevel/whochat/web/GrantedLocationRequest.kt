/*
 * Resumes a suspended caller with the awaited location, or with null after showing a dialog that
 * opens location service settings when the service is off.
 */
package com.ixlevel.whochat.web

import android.app.Activity
import android.location.Location
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import location.LocationHelper
import app.location.LocationRequester

suspend fun JsApi.grantedLocationRequest(activity: Activity, continuation: Continuation<Location?>) {
    val location = if (!LocationHelper.isEnabled()) {
        showCommonDialog("定位服务未开启，请开启定位服务", OpenLocationServiceSettings)
        null
    } else {
        LocationRequester.awaitLocation(activity)
    }
    continuation.resume(location)
}

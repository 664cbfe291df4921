/*
 * Waits for the device location through callCheckPermissionAndRequestLocation and reports
 * latitude, longitude and accuracy to JavaScript, or code 308 when null comes back.
 */
package com.ixlevel.whochat.web

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import org.json.JSONObject
import wendu.dsbridge.CompletionHandler

//获取用户位置
suspend fun JsApi.getLocationInvoke(handler: CompletionHandler<Any?>) {
    // A hard cast, so the WebView's context must be an AppCompatActivity or this throws
    // ClassCastException.
    val activity = webView.context as AppCompatActivity
    //获取定位信息
    val location = callCheckPermissionAndRequestLocation(activity)
    val result = if (location == null) {  //请求失败
        JsApi.callResultWithCode(308, "获取定位失败")
    } else {    //请求成功
        JsApi.callSuccessResult(JSONObject().also {
            it.put("latitude", location.latitude)
            it.put("longitude", location.longitude)
            it.put("accuracy", location.accuracy)
        })
    }
    Log.d("JsApi", " result1 --- $result")
    handler.complete(result)
}

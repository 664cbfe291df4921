/*
 * Builds one cached OSS client from STS credentials stored in multi-process MMKV and uses it to
 * produce presigned object URLs. getUrl calls getOssClient, which reads the endpoint, key id,
 * secret and token while no client exists. It creates the client only when all four values are
 * non-empty. Once the client is set, it is reused and the stored values are not read again. If any
 * value is missing, getUrl returns an empty string and the next call tries again.
 */
package com.garbetra.rtc.oss

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.tencent.mmkv.MMKV

object OssUtils {

    /**
     * Stays null until all four credentials are present, and nothing here resets it, so tokens
     * written to MMKV later are not picked up.
     */
    private var ossClient: OSSClient? = null

    /**
     * MULTI_PROCESS_MODE lets this object read values that another process of the app wrote.
     */
    private val mmkv: MMKV = MMKV.defaultMMKV(
        MMKV.MULTI_PROCESS_MODE,
        null
    )

    private fun getOssClient(context: Context): OSSClient? {
        if (ossClient == null) {
            val accessKeyId: String? = mmkv.decodeString("s_aid", "")
            val endpoint: String? = mmkv.decodeString("s_ep", "")
            val accessKeySecret: String? =
                mmkv.decodeString("s_ascr", "")
            val securityToken: String? =
                mmkv.decodeString("s_scrtok", "")
            Log.e("WebSocketService", "WebsocketService initOSS accId:${accessKeyId}.")
            Log.e("WebSocketService", "WebsocketService initOSS endPt:${endpoint}.")
            // 密钥与令牌不输出明文
            Log.e(
                "WebSocketService",
                "WebsocketService initOSS accSc:${if (TextUtils.isEmpty(accessKeySecret)) "" else "***"}."
            )
            Log.e(
                "WebSocketService",
                "WebsocketService initOSS secToken:${if (TextUtils.isEmpty(securityToken)) "" else "***"}."
            )
            // If any value is empty, ossClient stays null, so the next call reads the store again.
            if (!TextUtils.isEmpty(accessKeyId) && !TextUtils.isEmpty(endpoint)
                && !TextUtils.isEmpty(accessKeySecret) && !TextUtils.isEmpty(securityToken)
            ) {
                val credentialProvider =
                    OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken)
                // The application context is passed so that the cached client, which lives as long
                // as this object, does not keep the caller's context.
                ossClient = OSSClient(
                    context.applicationContext, endpoint, credentialProvider
                )
            }
        }
        return ossClient
    }

    //获取OSS对象的签名URL，客户端不可用时返回空串
    fun getUrl(
        context: Context,
        bucketName: String,
        objectKey: String,
        expiredTime: Long = 3600 * 12
    ): String {
        // The default expiredTime is 3600 * 12 = 43200 seconds, which is 12 hours.
        return getOssClient(context)?.presignConstrainedObjectURL(
            bucketName,
            objectKey,
            expiredTime  // URL有效期（单位：秒）
        ) ?: ""
    }
}

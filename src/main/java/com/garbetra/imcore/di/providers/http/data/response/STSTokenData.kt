/*
 * Bundles access keys, security token, endpoint, BucketConf and an expiry kept as text.
 */
package com.garbetra.imcore.di.providers.http.data.response

data class STSTokenData(
    val accessKeyId: String,
    val accessKeySecret: String,
    val securityToken: String,
    val endpoint: String,
    val bucketConf: BucketConf,
    val expireDate: String
)

/*
 * Groups access keys, security token, endpoint, bucket config and an expiry date kept as a string.
 */
package com.ixlevel.whochat.data.network.dto

data class STSTokenData(
    val accessKeyId: String,
    val accessKeySecret: String,
    val securityToken: String,
    val endpoint: String,
    val bucketConf: BucketConf,
    val expireDate:String
)

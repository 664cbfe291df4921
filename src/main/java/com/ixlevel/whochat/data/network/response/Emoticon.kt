/*
 * Describes one emoticon: its bucket, file and thumbnail names, its labels, its type codes and its
 * category ids.
 */
package com.ixlevel.whochat.data.network.response

data class Emoticon(
    val bucketName: String,
    val categoryIdList: List<String>,
    val desc: String,
    val eid: String,
    val fileName: String,
    val label: String,
    val name: String,
    val picType: String,
    val thumbnailFileName: String,
    val type: Int
)

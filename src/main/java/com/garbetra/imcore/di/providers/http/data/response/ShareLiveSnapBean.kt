/*
 * A SnapBean subtype with non-null share fields; context defaults to the literal "context".
 */
package com.garbetra.imcore.di.providers.http.data.response

data class ShareLiveSnapBean(
    val title: String,
    val picUrl: String,
    val bType: String,
    val app: String,
    val stream: String,
    val context: String = "context",
    val uid: String
):SnapBean()

/*
 * A SnapBean subtype with nullable fields; only source and retryMsg are var, defaulting to null
 * and false.
 */
package com.garbetra.imcore.di.providers.http.data.response

data class ShareMomentSnapBean(
    val userId: String?,
    val name: String?,
    val avatar: String?,
    val link: String?,
    val linkmobileurl: String?,
    val title: String?,
    val iconUrl: String?,
    var source: List<String>? = null,
    var retryMsg: Boolean = false,
):SnapBean()

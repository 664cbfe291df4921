/*
 * An emoji SnapBean; only bucket and objectKey can be reassigned.
 */
package com.garbetra.imcore.di.providers.http.data.response

data class EmojiSnapBean(
    val categoryId: String?,
    val eId: String?,
    val desc: String?,
    var bucket: String?,
    var objectKey: String?
) :
    SnapBean()

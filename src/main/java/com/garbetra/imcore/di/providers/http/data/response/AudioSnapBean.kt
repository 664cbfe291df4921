/*
 * Payload for a voice message: the local file path, the play time, and the storage bucket and
 * object key, which can be changed.
 */
package com.garbetra.imcore.di.providers.http.data.response

data class AudioSnapBean(
    val filePath: String?,
    val playtime: Long?,
    var bucket: String?,
    var objectKey: String?,
): SnapBean() {
}

/*
 * Describes a file as a SnapBean, with its Uri marked by the UriString qualifier; only bucket and
 * objectKey can be reassigned.
 */
package com.garbetra.imcore.di.providers.http.data.response

import android.net.Uri
import com.garbetra.imcore.di.providers.moshi.UriString

data class FileSnapBean(
    @UriString
    val fileUri: Uri?,
    val name: String?,
    val size: String?,
    val unit: String?,
    var bucket: String?,
    var objectKey: String?
) : SnapBean()

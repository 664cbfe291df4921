/*
 * Image snapshot with a fixed filePath, mutable bucket and objectKey, and fixWidth and fixHeight
 * defaulting to zero.
 */
package com.garbetra.imcore.di.providers.http.data.response

data class ImageSnapBean(
    val filePath: String?,
    var bucket: String?,
    var objectKey: String?,
    var fixWidth: Int = 0,
    var fixHeight: Int = 0
) : SnapBean()

/*
 * Download states of a file, each with its camelCase status string.
 */
package com.garbetra.imlib.enums

enum class FileStatus(val status: String) {
    UN_DOWNLOAD("unDownload"),
    DOWNLOADING("downloading"),
    DOWNLOAD_SUCCESS("downloadSuccess"),
    ERROR("error")
}

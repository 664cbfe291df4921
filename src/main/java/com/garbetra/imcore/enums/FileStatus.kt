/*
 * Lists file download states, each paired with a camel-case status string.
 */
package com.garbetra.imcore.enums

/**
 * 文件状态
 * */
enum class FileStatus(val status: String) {
    UN_DOWNLOAD("unDownload"), DOWNLOADING("downloading"), DOWNLOAD_PAUSE("downloadPause"),
    DOWNLOAD_SUCCESS("downloadSuccess"), ERROR("error")
}

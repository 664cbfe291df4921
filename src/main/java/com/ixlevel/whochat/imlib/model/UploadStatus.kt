package com.ixlevel.whochat.imlib.model

/**
 * Where an attachment's upload stands; a failed upload goes back to UN_UPLOAD.
 */
enum class UploadStatus {
    UN_UPLOAD,
    UPLOADING,
    UPLOAD_SUCCESS,
}

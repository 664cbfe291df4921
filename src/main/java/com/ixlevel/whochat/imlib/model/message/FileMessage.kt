package com.ixlevel.whochat.imlib.model.message

import android.net.Uri
import com.garbetra.imcore.enums.FileStatus
import com.ixlevel.whochat.imlib.model.MessageContent
import org.json.JSONObject

/**
 * A file: name, size and its cloud bucket and key in extra; sdUri is the local copy once picked or
 * downloaded.
 */
class FileMessage(var sdUri: Uri? = null) : MessageContent() {
    var status = FileStatus.UN_DOWNLOAD

    override fun buildExtra(): JSONObject? = extra
}

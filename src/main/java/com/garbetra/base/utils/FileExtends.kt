/*
 * Android file helpers: checks on paths and strings, copying a Uri's content into a local file,
 * and MD5 hashing of a Uri. The copy runs on an IO coroutine, looks up the total size with
 * querySize, then streams the bytes and reports the running count and that total on the main
 * thread. The copy and the hashing catch and print failures; hashing then returns an empty string.
 */
package com.garbetra.base.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okio.buffer
import okio.sink
import okio.source

/**
 * Returns false for a null or empty path, a missing file, or a zero-length file.
 */
fun isNonEmptyFile(filePath: String?): Boolean {
    if (filePath.isNullOrEmpty()) {
        return false
    }
    val file = File(filePath)
    return file.exists() && file.length() > 0
}

fun isNotEmptyString(str: String?): Boolean {
    return !(str == null || str.isEmpty())
}

/**
 * 复制文件
 */
fun Uri.copyToLocalFile(
    context: Context,
    destFile: File,
    bufferSize: Int = 8192,
    onProgress: ((Long,Long) -> Unit)? = null
)
        = CoroutineScope(Dispatchers.IO).launch {
    //可能缺少父级目录
    destFile.absolutePath.let { filePath ->
        val parentIndex = filePath.lastIndexOf("/")
        // Parent directories are made first because createNewFile fails when the parent is absent.
        if (parentIndex != -1) {
            val parentStr = filePath.substring(0, parentIndex)
            val parentFile = File(parentStr)
            if(!parentFile.exists()){
                parentFile.mkdirs()
            }
        }
    }
    try {
        val contentResolver = context.contentResolver
        if (!destFile.exists()) {
            destFile.createNewFile()
        }
        // When the resolver gives no stream, the use block is skipped and the empty file made
        // above stays.
        val inputStream: InputStream? = contentResolver.openInputStream(this@copyToLocalFile)
        inputStream?.use { input ->
            val sourceInput =  input.source().buffer()
            destFile.sink().buffer().use { fileSink ->
            //通知文件总大小
            val totalSize = querySize(context, this@copyToLocalFile)
            val buffer = okio.Buffer()
            var bytesRead: Long = 0
            var value = 0L
            // Each pass moves at most bufferSize bytes into the okio buffer and writes exactly
            // those bytes out, which empties it; -1 ends the loop.
            while ((sourceInput.read(buffer, bufferSize.toLong())).also { bytesRead = it } != -1L) {
                fileSink.write(buffer, bytesRead)
                fileSink.flush()
                value+=bytesRead
                // The loop waits for each callback before reading again; totalSize is 0 when the
                // size could not be found.
                withContext(Dispatchers.Main){
                    onProgress?.invoke(value,totalSize)
                }
            }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Reads OpenableColumns.SIZE from the first row, and returns 0 when there is no cursor, no row or
 * no size column.
 */
private fun querySize(context: Context, uri: Uri): Long {
    val cursor = context.contentResolver.query(uri, null, null, null, null)
    var size = 0L
    cursor?.use {
        if (it.moveToFirst()) {
            val colIdx = it.getColumnIndex(OpenableColumns.SIZE)
            if (colIdx < 0) return@use
            size = it.getLong(colIdx)
        }
    }
    return size
}


@OptIn(ExperimentalStdlibApi::class)
fun Uri.computeMd5(context:Context): String {
    val digest = MessageDigest.getInstance("MD5")
    // For non-content schemes, the file contents are read from the path and hashed.
    if (ContentResolver.SCHEME_CONTENT != scheme) {
        //文件路径
        try {
            // A null path becomes File(""), whose opening throws, so the method returns an empty
            // string.
            val file = File(path ?: "")
            val md5 = file.inputStream().use { input ->
                val buf = ByteArray(8192)
                var n: Int
                while (input.read(buf).also { n = it } != -1) digest.update(buf, 0, n)
                digest.digest()
            }
            // The 16-byte digest becomes 32 lowercase hex characters.
            return md5.toHexString()
        }catch (e:Exception){
            e.printStackTrace()
        }
        return ""
    }
    var inputStream: InputStream? = null
    try {
        inputStream = context.contentResolver.openInputStream(this)
        val buffer = ByteArray(1024)
        var totalBytes: Int
        val messageDigest = MessageDigest.getInstance("MD5")
        // Content Uris are read through the resolver in 1024-byte chunks.
        while (inputStream!!.read(buffer).also { totalBytes = it } != -1) {
            messageDigest.update(buffer, 0, totalBytes)
        }
        inputStream!!.close()
        val md5 = messageDigest.digest()
        return md5.toHexString()
    } catch (e: Exception) {
        e.printStackTrace()
        // Closes the stream only on the failure path, since the success path closed it already.
        if (inputStream != null) {
            try {
                inputStream.close()
            } catch (ex: IOException) {
                Log.e("File", "md5: Exception!", ex)
            }
        }
    }
    return ""
}

/**
 * Gives a File only when the path exists; null or empty paths give null.
 */
fun getExistingFile(path: String?): File? {
    if (path.isNullOrEmpty()) {
        return null
    }
    return try {
        val file = File(path)
        if (file.exists()) file else null
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

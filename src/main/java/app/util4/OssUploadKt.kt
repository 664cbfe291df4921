/*
 * Helpers for object storage (OSS) uploads and file digests. uploadFile queues an asynchronous put
 * of a local file under the given bucket and key, marking the object private with standard storage
 * class. It reports progress and completion through the supplied callbacks. fileHash reads a file
 * through okio into an MD5 hashing sink and returns the lowercase hex digest.
 */
package app.util4

import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import java.io.File
import okio.HashingSink
import okio.blackholeSink
import okio.buffer
import okio.source

fun uploadFile(oss: OSSClient, bucketname: String, objkey: String, path: String, callback: OSSProgressCallback<PutObjectRequest>?, completedCb: OSSCompletedCallback<PutObjectRequest, PutObjectResult>?) {
    val request = PutObjectRequest(bucketname, objkey, path)
    val metadata = ObjectMetadata().apply {
        setHeader("x-oss-object-acl", "private")
        setHeader("x-oss-storage-class", "Standard")
    }
    request.metadata = metadata
    request.progressCallback = callback
    // Returns at once; the result arrives later through completedCb.
    oss.asyncPutObject(request, completedCb)
}

// Streams the whole file into a hashing sink and returns the encoded hash
fun fileHash(file: File): String {
    return file.source().buffer().use { fileSource ->
        HashingSink.md5(blackholeSink()).use { hashingSink ->
            fileSource.readAll(hashingSink)
            hashingSink.hash.hex()
        }
    }
}

/*
 * Bridges the image compressor's callbacks to the picker's per-file callback, reporting each
 * source together with its compressed path.
 */
package app.picker

import top.zibin.luban.OnNewCompressListener as OnCompressListener
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import java.io.File
import kotlinx.coroutines.CancellableContinuation

class CompressCallback(
    private val listener: OnKeyValueResultCallbackListener?,
    private val continuation: CancellableContinuation<List<LocalMedia>?>
) : OnCompressListener {
    override fun onError(source: String?, e: Throwable?) {
        // 当压缩过程中出现异常时调用
        listener?.onCallback(source, null)
        // An error cancels the whole suspended selection, not just this file, after the listener
        // has received a null path.
        continuation.cancel()
    }

    override fun onSuccess(source: String?, compressFile: File?) {
        // 压缩成功后调用，返回压缩后的图片文件
        listener?.onCallback(source, compressFile?.absolutePath ?: "")
    }

    override fun onStart() {
        // 压缩开始前调用
    }
}

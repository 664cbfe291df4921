/*
 * Forwards a DataSource while rewriting a small field after each occurrence of a fixed four-byte
 * marker. read buffers data, copies everything through each marker found by indexOfBytes, and when
 * byte 4 after it is zero and bytes 1 and 2 form a little-endian value under 2, emits byte 0 then
 * 10 and 0 instead of those three bytes. Leftover bytes are copied up to the requested count, and
 * unread data stays buffered between calls.
 */
package app.image

import app.io.DataBuffer
import app.io.DataSource
import app.io.ForwardingDataSource
import app.util.math.MeasureSpecUtil
import okio.ByteString

class GifTrimSource(source: DataSource) : ForwardingDataSource(source) {

    companion object {
        private val GRAPHIC_CONTROL_MARKER = ByteString.d.b("0021F904")
    }

    private val buffer = DataBuffer()

    /**
     * 确保缓冲区中至少有maxByteCount个字节的数据
     * @param maxByteCount 至少需要的字节数
     * @return 如果缓冲区最终有maxByteCount字节及以上数据返回true，否则返回false
     */
    private fun requireBytes(maxByteCount: Long): Boolean {
        // Reads only the shortfall, in one call to the wrapped source, and is true only if that
        // call supplies all of it; e.g. with 3 buffered and 8 needed, it reads up to 5.
        return buffer.size() >= maxByteCount || run {
            val remainCount = maxByteCount - buffer.size()
            val readSize = super.read(buffer, remainCount)
            readSize == remainCount
        }
    }

    private fun readBuffered(sink: DataBuffer, maxByteCount: Long): Long {
        return MeasureSpecUtil.coerceAtLeast(buffer.read(sink, maxByteCount), 0L)
    }

    private fun indexOfBytes(byteString: ByteString): Long {
        var index = -1L
        do {
            // 先查找首字节
            index = buffer.indexOf(byteString[0], index + 1)
            if (index == -1L) {
                return -1L
            }
            // 数据不足或整段不匹配时继续向后查找
        } while (!requireBytes(byteString.size.toLong()) || buffer.rangeEquals(index, byteString).not())
        return index
    }

    override fun read(sink: DataBuffer, byteCount: Long): Long {
        // 先尝试填充缓冲区
        requireBytes(byteCount)
        if (buffer.size() == 0L) {
            return if (byteCount == 0L) {
                0L
            } else {
                -1L
            }
        }
        var totalRead = 0L
        while (true) {
            val index = indexOfBytes(GRAPHIC_CONTROL_MARKER)
            // 找不到标记，结束查找
            if (index == -1L) {
                break
            }
            // index + 4 covers the marker itself, so afterwards buffer offset 0 is the first byte
            // after it; e.g. a marker at 10 copies 14 bytes.
            val readSize = readBuffered(sink, index + 4)
            totalRead += readSize
            if (requireBytes(5L) &&
                buffer.getByte(4L) == 0.toByte() &&
                (buffer.getByte(2L).toUByte().toInt() shl 8 or buffer.getByte(1L).toUByte().toInt()) < 2
            ) {
                // 保留第0个字节，随后两个字节改写为10、0
                sink.writeByte(buffer.getByte(0L).toInt())
                sink.writeByte(10)
                sink.writeByte(0)
                buffer.skip(3)
            }
        }
        if (totalRead < byteCount) {
            // 读取剩余字节
            totalRead += readBuffered(sink, byteCount - totalRead)
        }
        return if (totalRead != 0L) {
            totalRead
        } else -1
    }

}

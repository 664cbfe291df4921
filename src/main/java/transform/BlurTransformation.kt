package transform

import android.content.Context
import android.graphics.Bitmap
import coil.size.Size
import coil.transform.Transformation

/**
 * Blurs a picture for a backdrop: it is shrunk to a [sampling]th of its size and stretched back
 * with filtering, which smears its detail.
 */
class BlurTransformation(private val context: Context, private val sampling: Int = 16) : Transformation {
    override val cacheKey: String = "${BlurTransformation::class.java.name}-$sampling"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val small = Bitmap.createScaledBitmap(input, (input.width / sampling).coerceAtLeast(1), (input.height / sampling).coerceAtLeast(1), true)
        return Bitmap.createScaledBitmap(small, input.width, input.height, true)
    }
}

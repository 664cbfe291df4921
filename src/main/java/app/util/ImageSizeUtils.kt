/*
 * Fits an image's display size to the screen. Its aspect ratio is snapped to the nearest of five
 * preset ratios, then its height (portrait) or width (landscape) is capped at two thirds of the
 * screen width. decodeImageInfo reads only a local file's bounds and passes them to calcFixedSize,
 * returning both the original and the fitted sizes.
 */
package app.util

import android.graphics.BitmapFactory
import app.extensions.getScreenWidth
import app.util4.AppContext

/**
 * 图片工具类
 */
object ImageSizeUtils {
    // 候选的宽高比
    @JvmField
    val aspectRatios = arrayListOf(9 / 16.0, 3 / 4.0, 1.0, 4 / 3.0, 16 / 9.0)

    fun calcFixedSize(intrinsicWidth: Int, intrinsicHeight: Int): IntArray {
        val width = intrinsicWidth.toDouble()
        val height = intrinsicHeight.toDouble()
        val intrinsicAspectRatio = width / height
        var fixAspectRatio = intrinsicAspectRatio
        var index = 0
        for (aspectRatio in aspectRatios) {
            // 和众多比例分别去比较然后得到最接近的比例
            if (intrinsicAspectRatio < aspectRatio) {
                val preIndex = index - 1
                val preAspectRatio = aspectRatios.getOrNull(preIndex)
                // The midpoint decides the snap: 3000x2000 has ratio 1.5, which is below the 1.556
                // midpoint of 4/3 and 16/9, so it snaps to 4/3; a ratio under 9/16 has no lower
                // neighbour and takes 9/16.
                if (preAspectRatio == null || intrinsicAspectRatio > (aspectRatio - preAspectRatio) / 2 + preAspectRatio) {
                    // 取中间值，如果大于这个值就取这个比例
                    fixAspectRatio = aspectRatio
                } else {
                    fixAspectRatio = preAspectRatio
                }
                break
            }
            if (intrinsicAspectRatio == aspectRatio) {
                fixAspectRatio = aspectRatio
                break
            }
            // 比最大的比例还大时保持原比例
            if (index == aspectRatios.size - 1) {
                break
            }
            index += 1
        }
        // Two thirds of the screen width, e.g. 720 px on a 1080 px screen.
        val screenWidth = AppContext.getAppContext().getScreenWidth() * 2.0 / 3.0
        var w: Int
        var h: Int
        //竖屏图片
        if (fixAspectRatio <= 1.0) {
            val standardWidth = screenWidth * 2.0 / 3.0
            //高度大于屏幕宽度，则以高度适配
            if (height >= screenWidth) {
                h = screenWidth.toInt()
                w = (h * fixAspectRatio).toInt()
            } else {
                // Both branches set the width to height times the ratio; they differ only in
                // whether the height is rounded back from that width or kept as the intrinsic
                // height.
                if (height * fixAspectRatio < standardWidth) {
                    w = (height * fixAspectRatio).toInt()
                    h = (w / fixAspectRatio).toInt()
                } else {
                    w = (height * fixAspectRatio).toInt()
                    h = intrinsicHeight
                }
            }
        } else { //横屏图片
            if (width >= screenWidth) {
                w = screenWidth.toInt()
                // E.g. 3000x2000 snapped to 4/3 on that screen gives 720x540.
                h = (screenWidth / fixAspectRatio).toInt()
            } else {
                h = (width / fixAspectRatio).toInt()
                w = intrinsicWidth
            }
        }
        // A non-positive result, such as one truncated from a tiny size, falls back to the
        // intrinsic dimension.
        if (w <= 0) {
            w = intrinsicWidth
        }
        if (h <= 0) {
            h = intrinsicHeight
        }
        return intArrayOf(w, h)
    }

    /**
     * 计算本地图片的宽高，自动使用适合的宽高,请勿直接传ImageView的宽高
     *
     * @param filePath Image local path
     * @return [ImageInfo]
     */
    fun decodeImageInfo(filePath: String): ImageInfo {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // Only the bounds are decoded, so no pixel memory is allocated.
        BitmapFactory.decodeFile(filePath, options)
        val w = options.outWidth
        val h = options.outHeight
        val screenW = AppContext.getAppContext().getScreenWidth()
        val screenH = AppContext.getAppContext().getScreenWidth()
        val resultIntArray = calcFixedSize(w, h)
        return ImageInfo(w, h, resultIntArray[0], resultIntArray[1])
    }

    /**
     * Pairs the original size with the fitted size from calcFixedSize.
     */
    data class ImageInfo(val width // 图片原始宽度
                    : Int, val height // 图片原始高度
                    : Int, val fixWidth // 适配宽度
                    : Int, val fixHeight // 适配高度
                    : Int)
}

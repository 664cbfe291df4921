/*
 * Stores minimum and maximum width and height limits as mutable floats, with in-place copying and
 * equality, hash and text form over the same four fields.
 */
package layout

/**
 * 边界约束配置
 */
public class BoundaryConfig(
    public var minWidth: Float = 0f,
    public var maxWidth: Float = 0f,
    public var minHeight: Float = 0f,
    public var maxHeight: Float = 0f
) {
    /**
     * Overwrites all four limits from other and returns this, so the call can be chained; passing
     * the instance itself leaves it unchanged.
     */
    fun copyFrom(other: BoundaryConfig): BoundaryConfig {
        minWidth = other.minWidth
        maxWidth = other.maxWidth
        minHeight = other.minHeight
        maxHeight = other.maxHeight
        return this
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BoundaryConfig) return false
        // Each limit is compared with compareTo, consistent with the Float hashes used in
        // hashCode.
        if (minWidth.compareTo(other.minWidth) != 0) return false
        if (maxWidth.compareTo(other.maxWidth) != 0) return false
        if (minHeight.compareTo(other.minHeight) != 0) return false
        if (maxHeight.compareTo(other.maxHeight) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = minWidth.hashCode()
        result = 31 * result + maxWidth.hashCode()
        result = 31 * result + minHeight.hashCode()
        result = 31 * result + maxHeight.hashCode()
        return result
    }

    override fun toString(): String {
        return "FxBoundaryConfig(minW=$minWidth, maxW=$maxWidth, minH=$minHeight, maxH=$maxHeight)"
    }
}

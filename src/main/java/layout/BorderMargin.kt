/*
 * Holds four mutable edge offsets as a value object whose equality, hash and text form all cover
 * the same top, left, bottom and right fields.
 */
package layout

/**
 * 边框与边距配置
 */
public class BorderMargin(
    public var top: Float = 0.0f,
    public var left: Float = 0.0f,
    public var bottom: Float = 0.0f,
    public var right: Float = 0.0f
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BorderMargin) return false
        // compareTo gives a total order, so two NaN values count as equal and 0.0f differs from
        // -0.0f, which matches the Float hashes combined below.
        if (top.compareTo(other.top) != 0) return false
        if (left.compareTo(other.left) != 0) return false
        if (bottom.compareTo(other.bottom) != 0) return false
        if (right.compareTo(other.right) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = top.hashCode()
        result = 31 * result + left.hashCode()
        result = 31 * result + bottom.hashCode()
        result = 31 * result + right.hashCode()
        return result
    }

    override fun toString(): String {
        return "FxBorderMargin(t=$top, l=$left, b=$bottom, r=$right)"
    }
}

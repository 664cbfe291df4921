/*
 * Pairs a drawable with a visibility flag; equality and hashCode both use those two fields, so
 * equal pairs hash alike.
 */
package app.image

import android.graphics.drawable.Drawable

class DrawableFlag(val drawable: Drawable, val visible: Boolean) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is DrawableFlag) {
            return this.drawable == other.drawable && this.visible == other.visible
        }
        return false
    }

    override fun hashCode(): Int {
        return drawable.hashCode() * 31 + visible.hashCode()
    }

}

/*
 * Pairs an enabled switch with a count; EMPTY is disabled with zero.
 */
package app.image

class FlagConfig(val enabled: Boolean, val count: Int) {
    companion object {
        val EMPTY = FlagConfig(false, 0)
    }
}

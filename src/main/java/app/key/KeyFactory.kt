/*
 * Both methods wrap the string unchanged in a StringKey, so they give equal keys for equal input.
 */
package app.key

object KeyFactory {

    fun ofName(name: String): StringKey {
        return StringKey(name)
    }

    fun ofAlias(name: String): StringKey {
        return StringKey(name)
    }

}

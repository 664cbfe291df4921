/*
 * A Qualifier whose equality, hash and text are all its wrapped string, so two StringKeys match
 * exactly when their strings do.
 */
package app.key

class StringKey(override val value: String) : Qualifier {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is StringKey) return false

    if (value != other.value) return false

    return true
  }

  override fun hashCode(): Int {
    return value.hashCode()
  }

  override fun toString(): String {
    return value
  }
}

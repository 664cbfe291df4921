/*
 * A Qualifier that names a TypeReference by the label NameCache gives at construction; equality
 * and hash use only that label.
 */
package app.key

import app.type.TypeReference
import app.util2.NameCache

class TypeKey(val type: TypeReference) : Qualifier {
  private val label = NameCache.nameOf(type)

  override val value: String get() = label

  override fun equals(other: Any?): Boolean {
    // This needs the exact same class, so a subclass instance never equals a TypeKey. Two keys for
    // different references with the same label compare equal.
    return other != null
      && javaClass == other.javaClass
      && (other as TypeKey).value == value
  }

  override fun hashCode(): Int {
    return value.hashCode()
  }

  override fun toString(): String {
    return "q:'$value'"
  }
}

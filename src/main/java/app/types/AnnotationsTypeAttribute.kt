/*
 * Type attribute that holds a set of annotations. Merging composes two annotation sets into a new
 * attribute. Intersecting keeps this attribute only when the other one is equal. Equality and
 * hashing depend on the annotations alone.
 */
package app.types

import app.annotation.AnnotationUtils
import app.annotation.Annotations
import kotlin.reflect.KClass

/**
 * Type attribute carrying a set of [Annotations]
 */
class AnnotationsTypeAttribute(val annotations: Annotations) : TypeAttribute() {
  override fun getTypeClass(): KClass<out TypeAttribute> = AnnotationsTypeAttribute::class

  /**
   * The cast throws ClassCastException when other is a different attribute kind. A null other
   * returns this unchanged.
   */
  override fun merge(other: TypeAttribute?) = mergeWith(other as AnnotationsTypeAttribute?)

  private fun mergeWith(other: AnnotationsTypeAttribute?) =
    if (other == null) this else AnnotationsTypeAttribute(AnnotationUtils.composeAnnotations(annotations, other.annotations))

  override fun intersect(other: TypeAttribute?) = intersectWith(other as AnnotationsTypeAttribute?)

  /**
   * Uses equals, so an instance with equal annotations intersects to this. Any difference, or
   * null, gives null.
   */
  private fun intersectWith(other: AnnotationsTypeAttribute?): AnnotationsTypeAttribute? = if (other == this) this else null

  override fun equals(other: Any?) =
    if (other is AnnotationsTypeAttribute) other.annotations == annotations else false

  override fun hashCode() = annotations.hashCode()
}

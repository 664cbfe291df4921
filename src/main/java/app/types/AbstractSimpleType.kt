/*
 * Base for simple types that can return copies with a different nullability or attribute set. Its
 * text form is the annotations in brackets, then the constructor, then any type arguments in angle
 * brackets, then a trailing question mark when the type is marked nullable.
 */
package app.types

import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRenderer
import kotlin.reflect.jvm.internal.impl.types.TypeAttributes
import typemodel.SimpleTypeMarker
import typemodel.TypeArgumentListMarker

/**
 * Simple type tracks if a type is nullable or not
 */
abstract class AbstractSimpleType : UnwrappedType(), SimpleTypeMarker, TypeArgumentListMarker {
  abstract fun withNullability(nullable: Boolean): AbstractSimpleType
  abstract fun withAttributes(newAttributes: TypeAttributes): AbstractSimpleType

  override fun toString(): String = buildString {
    for (annotation in this@AbstractSimpleType.annotations) {
      append("[")
      append(DescriptorRenderer.j.renderAnnotation(annotation))
      append("] ")
    }
    append(getConstructor())

    // For example, a nullable type with constructor Map and arguments String and Int renders as
    // "Map<String, Int>?". With no arguments, the angle brackets are left out.
    if (getArguments().isNotEmpty()) {
      getArguments().joinTo(this, separator = ", ", prefix = "<", postfix = ">")
    }
    if (isMarkedNullable()) append("?")
  }
}

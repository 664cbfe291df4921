/*
 * Wraps a simple type so that it reports a fixed attribute set. Replacing the delegate carries the
 * same attributes over to the new wrapper.
 */
package app.types

import kotlin.reflect.jvm.internal.impl.types.TypeAttributes

/**
 * Represents this simple type with an attached [attributes]
 */
class AttributedSimpleType(
  delegate: AbstractSimpleType,
  private val attributes: TypeAttributes
) : DelegatingSimpleType(delegate) {
  override fun getAttributes() = attributes
  override fun replaceDelegate(delegate: AbstractSimpleType) = AttributedSimpleType(delegate, getAttributes())
}

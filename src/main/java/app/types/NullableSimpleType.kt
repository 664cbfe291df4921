/*
 * Wraps a simple type so it always reports nullable, and keeps that wrapper when its delegate is
 * replaced.
 */
package app.types

class NullableSimpleType(delegate: AbstractSimpleType) : DelegatingSimpleType(delegate) {
  override fun isMarkedNullable() = true
  override fun replaceDelegate(delegate: AbstractSimpleType) = NullableSimpleType(delegate)
}

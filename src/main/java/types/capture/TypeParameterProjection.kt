/*
 * Pairs a type parameter with its in and out projection types, and passes both projections, in
 * first, to b_2.a.b for isEquivalent.
 */
package types.capture

import app.types.KotlinType
import descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.types.checker.b_2

class TypeParameterProjection(
	private val typeParameter: TypeParameterDescriptor,
	private val inProjection: KotlinType,
	private val outProjection: KotlinType
) {
	fun getInProjection() = inProjection
	fun getOutProjection() = outProjection
	fun getTypeParameter() = typeParameter
	fun isEquivalent() = b_2.a.b(inProjection, outProjection)
}

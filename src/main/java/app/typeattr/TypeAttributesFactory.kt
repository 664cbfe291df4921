/*
 * createAttributes builds TypeAttributes from the receiving TypeUsage, wrapping a single visited
 * type parameter into a one-element set or leaving the set null.
 */
package app.typeattr

import dk.p0_2
import kotlin.reflect.jvm.internal.impl.types.TypeUsage

fun TypeUsage.createAttributes(
    isForAnnotationParameter: Boolean = false,
    isRaw: Boolean = false,
    visitedTypeParameter: p0_2? = null
) = TypeAttributes(
    howThisTypeIsUsed = this,
    isRaw = isRaw,
    isForAnnotationParameter = isForAnnotationParameter,
    visitedTypeParameters = if (visitedTypeParameter != null) setOf(visitedTypeParameter) else null
)

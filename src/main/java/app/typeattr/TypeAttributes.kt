/*
 * TypeAttributes is an immutable value class holding a type's TypeUsage, flexibility, raw and
 * annotation-parameter flags, a set of visited type parameters and an optional default type. Every
 * modifier returns a new copy and never changes the receiver. Equality and hashing ignore
 * visitedTypeParameters.
 */
package app.typeattr

import dk.p0_2
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.JavaTypeFlexibility
import kotlin.reflect.jvm.internal.impl.types.TypeUsage
import app.types.c0_2
import app.types.p_2

data class TypeAttributes(
    private val howThisTypeIsUsed: TypeUsage,
    val flexibility: JavaTypeFlexibility = JavaTypeFlexibility.INFLEXIBLE,
    val isRaw: Boolean = false,
    val isForAnnotationParameter: Boolean = false,
    private val visitedTypeParameters: Set<p0_2>? = null,
    private val defaultType: c0_2? = null
) : p_2(howThisTypeIsUsed, visitedTypeParameters, defaultType) {
    override fun a(): c0_2? = defaultType

    override fun b(): TypeUsage = howThisTypeIsUsed

    override fun c(): Set<p0_2>? = visitedTypeParameters

    /**
     * Returns a copy whose visited set gains typeParameter; when the set is null, a new
     * one-element set is created instead.
     */
    override fun d(typeParameter: p0_2) = copy(
        visitedTypeParameters = c()?.plus(typeParameter) ?: setOf(
            typeParameter
        )
    )

    fun withIsRaw(value: Boolean) = copy(isRaw = value)

    override fun k(value: c0_2?) = copy(defaultType = value)

    fun withFlexibility(value: JavaTypeFlexibility) = copy(flexibility = value)


    /**
     * visitedTypeParameters is left out, so two instances that differ only in the visited set
     * compare equal.
     */
    override fun equals(other: Any?) =
        other is TypeAttributes &&
            (other.defaultType == defaultType) &&
            (this.howThisTypeIsUsed == other.howThisTypeIsUsed) &&
            (this.flexibility == other.flexibility) &&
            (this.isRaw == other.isRaw) &&
            (this.isForAnnotationParameter == other.isForAnnotationParameter)

    /**
     * A null defaultType hashes to 0 through Kotlin's Any?.hashCode().
     */
    override fun hashCode(): Int {
        var result = defaultType.hashCode()
        result += 31 * result + howThisTypeIsUsed.hashCode()
        result += 31 * result + flexibility.hashCode()
        result += 31 * result + if (isRaw) 1 else 0
        result += 31 * result + if (isForAnnotationParameter) 1 else 0
        return result
    }

    override fun toString() =
        "JavaTypeAttributes(howThisTypeIsUsed=" + howThisTypeIsUsed + ", flexibility=" + flexibility +
            ", isRaw=" + isRaw + ", isForAnnotationParameter=" + isForAnnotationParameter +
            ", visitedTypeParameters=" + visitedTypeParameters + ", defaultType=" + defaultType + ")"
}

/*
 * Checks structural type equality through an abstract TypeSystemContext. The public entry calls a
 * recursive check that compares two simple types directly and two flexible types by both of their
 * bounds; any other pairing is unequal. Simple types are matched on cheap properties first, then
 * argument by argument, recursing into each argument's type.
 */
package app.types

import typemodel.KotlinTypeMarker
import typemodel.SimpleTypeMarker
import typemodel.TypeSystemContext

/**
 * Responsible for comparing types based on the functionality provided by [TypeSystemContext]
 */
object TypeEqualityChecker {

  /**
   * Compares two simple types by argument count, nullability, constructor and arguments
   */
  private fun areEqualWithArguments(
    context: TypeSystemContext,
    a: SimpleTypeMarker,
    b: SimpleTypeMarker
  ): Boolean {
    if (context.argumentsCount(a) != context.argumentsCount(b)) {
      return false
    } else if (context.isMarkedNullable(a) != context.isMarkedNullable(b)) {
      return false
    }

    // Both types must agree on whether they are definitely-not-null. If one converts and the other
    // does not, they differ.
    if (context.asDefinitelyNotNullType(a) == null != (context.asDefinitelyNotNullType(b) == null)) {
      return false
    } else if (!context.areEqualTypeConstructors(context.typeConstructor(a), context.typeConstructor(b))) {
      return false
    }

    // When the context reports identical arguments, the per-argument loop is skipped.
    if (context.identicalArguments(a, b)) {
      return true
    }

    val size = context.argumentsCount(a)
    // When size is 0, the range 0..-1 is empty and the method returns true.
    for (i in 0..size - 1) {
      val aArgument = context.getArgument(a, i)
      val bArgument = context.getArgument(b, i)

      if (context.isStarProjection(aArgument) != context.isStarProjection(bArgument)) {
        return false
      }

      // Two star projections match without comparing variance or type.
      if (context.isStarProjection(aArgument)) continue

      if (context.getVariance(aArgument) != context.getVariance(bArgument)) {
        return false
      }

      if (!areTypesEqualRecursive(context, context.getType(aArgument), context.getType(bArgument))) {
        return false
      }

    }

    return true
  }

  /**
   * Compares two [KotlinTypeMarker] instances for equality
   */
  fun areTypesEqual(context: TypeSystemContext, a: KotlinTypeMarker, b: KotlinTypeMarker) = areTypesEqualRecursive(context,a,b)


  private fun areTypesEqualRecursive(context: TypeSystemContext, a: KotlinTypeMarker, b: KotlinTypeMarker): Boolean {
    // The same instance is equal without asking the context anything.
    if (a === b) return true

    val aSimple = context.asSimpleType(a)
    val bSimple = context.asSimpleType(b)

    if (aSimple != null && bSimple != null) {
      return areEqualWithArguments(context, aSimple, bSimple)
    }

    val aFlexible = context.asFlexibleType(a)
    val bFlexible = context.asFlexibleType(b)

    if (aFlexible != null && bFlexible != null) {

      // Flexible types are equal only when both their lower bounds and their upper bounds are
      // equal.
      return areEqualWithArguments(context, context.lowerBound(aFlexible), context.lowerBound(bFlexible)) && areEqualWithArguments(context, context.upperBound(aFlexible), context.upperBound(bFlexible))
    }

    // A simple type against a flexible one, or any type that is neither, counts as unequal.
    return false
  }
}

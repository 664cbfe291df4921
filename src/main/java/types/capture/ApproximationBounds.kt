/*
 * Holds an untyped lower and upper bound with value equality.
 */
package types.capture

data class ApproximationBounds(
	private val lower : Any?,
	private val upper : Any?
) {
	fun getLowerBound() = lower
	fun getUpperBound() = upper
}

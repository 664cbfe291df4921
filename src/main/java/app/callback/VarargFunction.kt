/*
 * Defines a function type that takes any number of nullable arguments.
 */
package app.callback

import app.util.version.FunctionBase
import kotlin.jvm.internal.n_2

interface VarargFunction : FunctionBase, n_2 {
    operator fun invoke(vararg args: Any?): Any?
}

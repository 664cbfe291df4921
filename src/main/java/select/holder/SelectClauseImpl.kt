/*
 * Bundles a value and two callbacks into a SelectClause, and every instance sets third from c().
 */
package select.holder

import app.callback.Function3
import kotlinx.coroutines.selects.c

internal class SelectClauseImpl<R>(
        override val value: Any,
        override val first: Function3<*, R, *, *>,
        override val second: Function3<*, SelectClause, Throwable, *>? = null,
) : SelectClause {
    override val third: Function3<*, SelectClause, R, *> = c()
}

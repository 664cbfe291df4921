package app.util4

import android.content.Context

/**
 * Builds a new instance on every call, adding the components in this order.
 */
fun createEngine(context: Context): ki.e {
     return ki.e.a(context)
         .a(wi.l_2.l())
         .a(oi.b_2.l(context))
         .a(pi.p_2.l())
         .a(ti.a_2.l(context))
         .build()

}

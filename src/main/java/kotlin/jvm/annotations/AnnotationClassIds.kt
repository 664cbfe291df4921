/*
 * Builds a set of ids by passing six s_2 names through b_2.m, and a separate id from s_2.j.
 * containsRepeatable passes a visitor to klass.l and reports whether any visited id equals
 * r_2.a.a().
 */
package kotlin.jvm.annotations

import al.b_2
import al.c_2
import dk.k0_2
import mk.r_2
import mk.s_2

object AnnotationClassIds {
    val classIds: Set<b_2>
    val repeatableAnnotation: b_2

    init {
        val elements = arrayOf<c_2>(s_2.a, s_2.k, s_2.l, s_2.d_3, s_2.f, s_2.i)
        repeatableAnnotation = b_2.m(s_2.j)
        classIds = listOf(*elements).map<c_2, b_2> { simpleName: c_2 ->
            b_2.m(
                simpleName
            )
        }.toMutableSet()
    }

    fun containsRepeatable(klass: kotlin.reflect.jvm.internal.impl.load.kotlin.c_2): Boolean {
        var found = false
        // The visitor returns null for every id, so it only records a match; found is set to true
        // and never reset.
        klass.l(object : kotlin.reflect.jvm.internal.impl.load.kotlin.c_2.c_3 {
            override fun a() {
            }

            override fun c(
                classId: b_2,
                source: k0_2
            ): kotlin.reflect.jvm.internal.impl.load.kotlin.c_2.a_2? {
                if (classId == r_2.a.a()) {
                    found = true
                }
                return null
            }
        }, null)
        return found
    }
}

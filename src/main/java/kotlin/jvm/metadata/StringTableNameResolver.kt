/*
 * Builds the g_2 base from the strings, a set of the indexes in types.v() (empty when v() is
 * empty), and h_2.a applied to types.w().
 */
package kotlin.jvm.metadata

import kotlin.reflect.jvm.internal.impl.metadata.jvm.JvmProtoBuf
import kotlin.jvm.metadata.g_2
import kotlin.jvm.metadata.h_2

class StringTableNameResolver(
    @JvmField val types: JvmProtoBuf.StringTableTypes,
    strings: Array<String>,
) : g_2(
    strings,
    if (types.v().isEmpty()) emptySet<Int>() else types.v().toSet(),
    h_2.a(types.w())
)

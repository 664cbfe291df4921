/*
 * Memoizes NameResolver.resolveName results per TypeReference in a shared map, resolving only when
 * a type is missing.
 */
@file:JvmName("NameCache")

package app.util2

import naming.NameResolver

import types.TypeReference

@JvmField
val cache: MutableMap<TypeReference, String> = NameResolver.createMap()

fun nameOf(type: TypeReference): String {
    return cache[type] ?: computeName(type)
}

fun computeName(type: TypeReference): String {
    return NameResolver.resolveName(type).also { name ->
        cache[type] = name
    }
}

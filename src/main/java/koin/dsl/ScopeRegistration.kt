/*
 * Adds a class type to the module registry, then registers the module under a name built from
 * type, qualifier and options.
 */
package koin.dsl

import definition.DefinitionContext
import definition.createName
import types.TypeReference

/**
 * Class type definition helpers
 */

fun DefinitionContext.registerClass(clazz: TypeReference) : DefinitionContext {
    module.registry.types =  module.registry.types + clazz
    val name = createName(clazz, module.registry.qualifier, module.registry.options)
    instanceRegistry.register(name,module)
    return this
}

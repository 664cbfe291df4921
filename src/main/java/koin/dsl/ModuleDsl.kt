/*
 * Builds a ModuleDefinition with the override flag, runs the declaration block on it as receiver,
 * and returns it.
 */
package koin.dsl

import modules.ModuleDefinition

/**
 * Module creation DSL
 */
inline fun createModule(allowOverride : Boolean = false,
                        moduleDeclaration: (ModuleDefinition.() -> Unit)) : ModuleDefinition {
    val module = ModuleDefinition(allowOverride)
    module.moduleDeclaration()
    return module
}

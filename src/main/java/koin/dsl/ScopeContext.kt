package koin.dsl

import modules.ModuleDefinition
import org.koin.core.qualifier.Qualifier
/**
 * Holder for module scope declaration
 */
class ScopeContext(val scopeQualifier: Qualifier, val module: ModuleDefinition)

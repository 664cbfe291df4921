package koin.dsl

import modules.ModuleDefinition
import app.key.Qualifier

/**
 * Holder for module scope declaration
 */
class ScopeContext(val scopeQualifier: Qualifier, val module: ModuleDefinition)

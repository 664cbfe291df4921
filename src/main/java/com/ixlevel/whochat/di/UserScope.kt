/*
 * Keeps one Koin scope under a fixed id: getUserScope creates it on first call and returns that
 * same scope until closeUserScope deletes it.
 */
package com.ixlevel.whochat.di

import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

// ========== User Scope Management ==========

fun getUserScope(): Scope {
    return GlobalContext.get().getOrCreateScope(
        "_user-scope_",
        named("config")
    )
}

/**
 * Any exception thrown while deleting the scope comes back as a failed Result instead of being
 * thrown to the caller.
 */
fun closeUserScope(): Result<Unit> = runCatching {
    GlobalContext.get().deleteScope("_user-scope_")
}

/*
 * Builds a SubjectViewModel for Koin from an AlumnusRepository resolved in the requesting scope.
 */
package com.ixlevel.whochat.di

import com.ixlevel.whochat.repository.AlumnusRepository
import com.ixlevel.whochat.ui.activity.login.SubjectViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SubjectViewModelFactory : Function2<Scope, ParametersHolder, SubjectViewModel> {
    /**
     * Lookup parameters are ignored; resolution fails if the repository is missing.
     */
    override fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): SubjectViewModel =
        SubjectViewModel(
            scope.get<AlumnusRepository>(),
        )
}

/*
 * Creates HomeworkMainViewModel instances for Koin.
 */
package com.ixlevel.whochat.di

import com.ixlevel.whochat.ui.activity.classkit.homework.HomeworkMainViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HomeworkMainFactory : Function2<Scope, ParametersHolder, HomeworkMainViewModel> {
    /**
     * Matches the scope-and-parameters function shape Koin expects for a definition; the
     * repository comes from the scope.
     */
    override fun invoke(_scope: Scope, _args: ParametersHolder): HomeworkMainViewModel = HomeworkMainViewModel(
        repository = _scope.get(),
    )
}

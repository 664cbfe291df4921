/*
 * Koin factory object producing QuestionnaireStatisticViewModel.
 */
package com.ixlevel.whochat.di

import com.ixlevel.whochat.ui.activity.classkit.questionnaire.tea.QuestionnaireStatisticViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object QuestionnaireStatisticFactory : Function2<Scope, ParametersHolder, QuestionnaireStatisticViewModel> {
    /**
     * Each call builds a new instance; the repository binding must exist in the scope or
     * resolution throws.
     */
    override fun invoke(_scope: Scope, _args: ParametersHolder): QuestionnaireStatisticViewModel =
        QuestionnaireStatisticViewModel(repository = _scope.get())
}

/*
 * Creates QuestionnaireTimeViewModel for Koin.
 */
package com.ixlevel.whochat.di

import com.ixlevel.whochat.ui.fragment.classkit.questionnaire.QuestionnaireTimeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object QuestionnaireTimeFactory : Function2<Scope, ParametersHolder, QuestionnaireTimeViewModel> {
    /**
     * The view model has a no-argument constructor, so the scope is not consulted for
     * dependencies.
     */
    override fun invoke(_scope: Scope, _args: ParametersHolder): QuestionnaireTimeViewModel = QuestionnaireTimeViewModel()
}

/*
 * Supplies Koin with a CreateQuestionnaireMainViewModel, built fresh per call.
 */
package com.ixlevel.whochat.di

import com.ixlevel.whochat.ui.activity.classkit.questionnaire.tea.CreateQuestionnaireMainViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CreateQuestionnaireMainFactory : Function2<Scope, ParametersHolder, CreateQuestionnaireMainViewModel> {
    /**
     * Resolution uses the constructor parameter's type; if no such binding exists in the scope,
     * Koin throws.
     */
    override fun invoke(_scope: Scope, _args: ParametersHolder): CreateQuestionnaireMainViewModel =
        CreateQuestionnaireMainViewModel(repository = _scope.get())
}

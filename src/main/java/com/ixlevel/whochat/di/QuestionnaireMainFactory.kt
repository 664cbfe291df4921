/*
 * Constructs QuestionnaireMainViewModel for Koin.
 */
package com.ixlevel.whochat.di

import com.ixlevel.whochat.ui.activity.classkit.questionnaire.QuestionnaireMainViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object QuestionnaireMainFactory : Function2<Scope, ParametersHolder, QuestionnaireMainViewModel> {
    /**
     * Follows Koin's scope-and-parameters definition shape; the repository is taken from the scope
     * by its declared type.
     */
    override fun invoke(_scope: Scope, _args: ParametersHolder): QuestionnaireMainViewModel =
        QuestionnaireMainViewModel(repository = _scope.get())
}

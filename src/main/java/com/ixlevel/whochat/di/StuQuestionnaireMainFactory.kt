/*
 * Supplies StuQuestionnaireMainViewModel to Koin.
 */
package com.ixlevel.whochat.di

import com.ixlevel.whochat.ui.activity.classkit.questionnaire.stu.StuQuestionnaireMainViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StuQuestionnaireMainFactory : Function2<Scope, ParametersHolder, StuQuestionnaireMainViewModel> {
    /**
     * The repository comes from the scope by inferred type; a missing binding makes Koin throw
     * before construction.
     */
    override fun invoke(_scope: Scope, _args: ParametersHolder): StuQuestionnaireMainViewModel =
        StuQuestionnaireMainViewModel(repository = _scope.get())
}

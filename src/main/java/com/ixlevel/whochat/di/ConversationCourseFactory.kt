/*
 * Koin definition that constructs a new ConversationCourseViewModel on each invocation.
 */
package com.ixlevel.whochat.di

import com.ixlevel.whochat.ui.fragment.session.ConversationCourseViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ConversationCourseFactory : Function2<Scope, ParametersHolder, ConversationCourseViewModel> {
    /**
     * The course repository is looked up by its declared type in the calling scope.
     */
    override fun invoke(_scope: Scope, _args: ParametersHolder): ConversationCourseViewModel =
        ConversationCourseViewModel(courseRepository = _scope.get())
}

/*
 * Creates a StuSubmitHmViewModel for Koin from a ClassKitHomeworkRepository resolved in the
 * requesting scope.
 */
package com.ixlevel.whochat.di

import com.ixlevel.whochat.repository.ClassKitHomeworkRepository
import com.ixlevel.whochat.ui.fragment.classkit.homework.stu.StuSubmitHmViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StuSubmitHmViewModelFactory : Function2<Scope, ParametersHolder, StuSubmitHmViewModel> {
	/**
	 * The parameters holder is never read, so the view model gets no caller-supplied values.
	 */
	override fun invoke(
		scope: Scope,
		it: ParametersHolder,
	): StuSubmitHmViewModel =
		StuSubmitHmViewModel(
			scope.get<ClassKitHomeworkRepository>(),
		)
}

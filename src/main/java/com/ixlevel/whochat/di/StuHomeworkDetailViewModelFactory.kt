/*
 * Creates a StuHomeworkDetailViewModel for Koin, resolving its ClassKitHomeworkRepository from the
 * requesting scope.
 */
package com.ixlevel.whochat.di

import com.ixlevel.whochat.repository.ClassKitHomeworkRepository
import com.ixlevel.whochat.ui.activity.classkit.homework.stu.StuHomeworkDetailViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StuHomeworkDetailViewModelFactory : Function2<Scope, ParametersHolder, StuHomeworkDetailViewModel> {
	/**
	 * Parameters handed in at lookup are ignored; only the repository is injected.
	 */
	override fun invoke(
		scope: Scope,
		it: ParametersHolder,
	): StuHomeworkDetailViewModel =
		StuHomeworkDetailViewModel(
			scope.get<ClassKitHomeworkRepository>(),
		)
}

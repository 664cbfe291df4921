package com.ixlevel.whochat.di

import com.ixlevel.whochat.repository.ClassKitHomeworkRepository
import com.ixlevel.whochat.ui.activity.classkit.homework.stu.StuHomeworkDetailViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StuHomeworkDetailViewModelFactory : Lambda<StuHomeworkDetailViewModel>(2),
	Function2<Scope, ParametersHolder, StuHomeworkDetailViewModel> {
	/**
	 * Parameters passed at lookup are ignored. The repository is resolved from the calling scope,
	 * and Koin's get throws if none is defined.
	 */
	override fun invoke(
		viewModel: Scope,
		it: ParametersHolder,
	): StuHomeworkDetailViewModel =
		StuHomeworkDetailViewModel(
			viewModel.get<ClassKitHomeworkRepository>(),
		)
}

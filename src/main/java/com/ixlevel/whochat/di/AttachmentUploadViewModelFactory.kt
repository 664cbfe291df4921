/*
 * Creates an AttachmentUploadViewModel for Koin, resolving its ClassKitHomeworkRepository from the
 * requesting scope.
 */
package com.ixlevel.whochat.di

import com.ixlevel.whochat.repository.ClassKitHomeworkRepository
import com.ixlevel.whochat.ui.activity.classkit.homework.AttachmentUploadViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AttachmentUploadViewModelFactory : Function2<Scope, ParametersHolder, AttachmentUploadViewModel> {
	/**
	 * The parameters holder is ignored, so callers cannot pass extra constructor values.
	 */
	override fun invoke(
		scope: Scope,
		it: ParametersHolder,
	): AttachmentUploadViewModel =
		AttachmentUploadViewModel(
			scope.get<ClassKitHomeworkRepository>(),
		)
}

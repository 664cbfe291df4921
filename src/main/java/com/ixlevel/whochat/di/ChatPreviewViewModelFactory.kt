/*
 * Produces a ChatPreviewViewModel for Koin, backed directly by a ChatMessageApi resolved from the
 * requesting scope rather than a repository.
 */
package com.ixlevel.whochat.di

import com.ixlevel.whochat.compose.vm.ChatPreviewViewModel
import data.network.api.ChatMessageApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ChatPreviewViewModelFactory : Function2<Scope, ParametersHolder, ChatPreviewViewModel> {
	override fun invoke(
		scope: Scope,
		it: ParametersHolder,
	): ChatPreviewViewModel =
		ChatPreviewViewModel(
			scope.get<ChatMessageApi>(),
		)
}

package com.ixlevel.whochat.di

import com.ixlevel.whochat.compose.vm.ChatPreviewViewModel
import data.network.api.ChatMessageApi
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ChatPreviewViewModelFactory : Lambda<ChatPreviewViewModel>(2),
	Function2<Scope, ParametersHolder, ChatPreviewViewModel> {
	/**
	 * Only ChatMessageApi is injected. Parameters supplied at lookup are ignored, so callers
	 * cannot pass arguments through.
	 */
	override fun invoke(
		viewModel: Scope,
		it: ParametersHolder,
	): ChatPreviewViewModel =
		ChatPreviewViewModel(
			viewModel.get<ChatMessageApi>(),
		)
}

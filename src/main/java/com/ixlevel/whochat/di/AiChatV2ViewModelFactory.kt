package com.ixlevel.whochat.di

import com.ixlevel.whochat.repository.AiV2Repository
import com.ixlevel.whochat.ui.activity.chatai.AiChatV2ViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AiChatV2ViewModelFactory : Lambda<AiChatV2ViewModel>(2), Function2<Scope, ParametersHolder, AiChatV2ViewModel> {
    /**
     * The first parameter is the resolving Scope despite its name. Parameters given at lookup are
     * ignored.
     */
    override fun invoke(single: Scope, it: ParametersHolder): AiChatV2ViewModel =
        AiChatV2ViewModel(
            single.get<AiV2Repository>(),
        )
}

/*
 * Builds an AiChatV2ViewModel for Koin by resolving its single AiV2Repository dependency from the
 * scope doing the lookup, so that repository must be resolvable there.
 */
package com.ixlevel.whochat.di

import com.ixlevel.whochat.repository.AiV2Repository
import com.ixlevel.whochat.ui.activity.chatai.AiChatV2ViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AiChatV2ViewModelFactory : Function2<Scope, ParametersHolder, AiChatV2ViewModel> {
    /**
     * Parameters given at lookup are ignored.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): AiChatV2ViewModel =
        AiChatV2ViewModel(
            scope.get<AiV2Repository>(),
        )
}

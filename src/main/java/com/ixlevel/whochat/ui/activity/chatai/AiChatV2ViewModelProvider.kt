/*
 * Acts as a lazy factory for AiChatV2ViewModel: each call looks up the Koin scope of the held
 * component and asks it for the view model, passing the stored qualifier and parameters.
 */
package com.ixlevel.whochat.ui.activity.chatai

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
// Resolves the view model from the Koin scope of the given component.
class AiChatV2ViewModelProvider(
    private val provider: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> AiChatV2ViewModel {
    override fun invoke(): AiChatV2ViewModel {
        // The scope is fetched on every call, not cached, so each lookup uses the component's
        // scope at that moment.
        val resolver = provider.getKoinScope()
        return resolver.get(AiChatV2ViewModel::class, qualifier, parameters)
    }
}

/*
 * Supplies an EmojiViewModel on demand: each invoke resolves it from the Koin scope of the given
 * ComponentCallbacks, passing along the stored qualifier and parameters.
 */
package com.ixlevel.whochat.ui.activity.main

import android.content.ComponentCallbacks
import com.ixlevel.whochat.ui.fragment.emoji.EmojiViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
class EmojiViewModelInjector(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> EmojiViewModel {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): EmojiViewModel {
        // The lookup runs at call time, so the component's Koin scope must exist whenever invoke
        // is called.
        return componentCallbacks.getKoinScope().get(EmojiViewModel::class, qualifier, parameters)
    }

}

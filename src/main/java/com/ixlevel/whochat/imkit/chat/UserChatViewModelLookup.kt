/*
 * Acts as a no-argument factory for the chat screen's UserChatViewModel. invoke gathers the
 * activity's ViewModelStore, creation extras and Koin scope, then hands them with the stored
 * qualifier and parameters to Koin's resolveViewModel, so repeated calls on one activity reuse the
 * model kept in its store.
 */
package com.ixlevel.whochat.imkit.chat

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.Qualifier
@OptIn(KoinInternalApi::class)
class UserChatViewModelLookup(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ViewModel {
    /**
     * The result is typed as plain ViewModel, so callers must cast it to UserChatViewModel.
     */
    override fun invoke(): ViewModel {
        val viewModelStore = activity.viewModelStore
        // If an extras producer is supplied, its extras are used; otherwise the activity's default
        // creation extras are used.
        val extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        val linkedScope = activity.getKoinScope()

        return resolveViewModel(
            UserChatViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = linkedScope,
            parameters = parameters
        )
    }
}

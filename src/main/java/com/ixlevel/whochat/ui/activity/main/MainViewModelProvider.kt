/*
 * Resolves MainViewModel through Koin, tied to the activity's ViewModelStore, so calls against the
 * same store get back the view model already held there.
 */
package com.ixlevel.whochat.ui.activity.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
// Main view model provider
class MainViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ViewModel {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): ViewModel {
        val store = activity.viewModelStore
        // Extras from extrasProducer take precedence, and the activity's default creation extras
        // apply only when no producer was given.
        val creationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        // The activity's Koin scope supplies the dependencies injected into the view model.
        val koinScope = activity.getKoinScope()

        return resolveViewModel(
            MainViewModel::class,
            store,
            extras = creationExtras,
            qualifier = qualifier,
            scope = koinScope,
            parameters = parameters
        )
    }

}

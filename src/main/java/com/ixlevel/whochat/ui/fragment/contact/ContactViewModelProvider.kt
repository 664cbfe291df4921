/*
 * Lazily resolves the fragment's ContactViewModel through Koin, using the ViewModel store of
 * whichever owner storeOwnerProvider returns at call time. The optional providers supply creation
 * extras and construction parameters, and the qualifier selects among Koin definitions.
 */
package com.ixlevel.whochat.ui.fragment.contact

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

internal class ContactViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwnerProvider: Function0<ViewModelStoreOwner>,
    private val extrasProvider: Function0<CreationExtras>?,
    private val parametersProvider: Function0<ParametersHolder>?
) : Function0<ViewModel> {
    // Resolves ContactViewModel through Koin in the store of the given owner
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ViewModel {
        return resolveViewModel(
            ContactViewModel::class,
            storeOwnerProvider().viewModelStore,
            null,
            extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier,
            fragment.getKoinScope(),
            parametersProvider
        )
    }
}

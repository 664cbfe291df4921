/*
 * Resolves a ContactViewModel through Koin and keeps it in the ViewModelStore of whatever owner
 * the producer returns, so the owner chosen decides how long the instance lives and who shares it.
 * Qualifier and parameters pass straight through to resolveViewModel unchanged.
 */
package com.ixlevel.whochat.imkit.contact.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.ixlevel.whochat.ui.fragment.contact.ContactViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.scope.Scope

class ActivityViewModelProvider(
    private val contactsRootTreeFragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<ViewModel> {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ViewModel {
        val fragment = contactsRootTreeFragment
        // The owner is asked for on every call, so a producer returning the activity gives an
        // activity-wide instance, while one returning the fragment keeps it fragment-scoped.
        val viewModelStore = ownerProducer().viewModelStore
        // Fall back to the fragment's own extras when no producer is given or it yields none
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        // Definitions come from the fragment's Koin scope even when the store belongs to another
        // owner.
        val scope: Scope = fragment.getKoinScope()
        return resolveViewModel(
            ContactViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = scope,
            parameters = parameters
        )
    }
}

/*
 * Hands out the host activity's default ViewModel factory on each call; requireActivity throws if
 * the fragment is not attached at that moment.
 */
package com.ixlevel.whochat.imkit.contact.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(
    private val contactsRootTreeFragment: Fragment
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return contactsRootTreeFragment.requireActivity().defaultViewModelProviderFactory
    }
}

/*
 * Returns the host activity's ViewModelStore on demand, so ViewModels kept there outlive this
 * fragment; requireActivity throws when detached.
 */
package com.ixlevel.whochat.imkit.contact.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(
    private val contactsRootTreeFragment: Fragment
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return contactsRootTreeFragment.requireActivity().viewModelStore
    }
}

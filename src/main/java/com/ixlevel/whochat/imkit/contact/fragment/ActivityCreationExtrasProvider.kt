/*
 * Supplies ViewModel creation extras on demand, preferring the caller's producer and otherwise
 * using the host activity's defaults.
 */
package com.ixlevel.whochat.imkit.contact.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasProvider(
    private val activityCreationExtrasProvider: (() -> CreationExtras)?,
    private val contactsRootTreeFragment: Fragment
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // requireActivity throws when no producer is given and the fragment is detached.
        return activityCreationExtrasProvider?.invoke()
            ?: contactsRootTreeFragment.requireActivity().defaultViewModelCreationExtras
    }
}

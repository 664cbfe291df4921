/*
 * Produces the fragment's host activity when invoked; requireActivity throws an
 * IllegalStateException if the fragment is not attached.
 */
package com.ixlevel.whochat.imkit.contact.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class FragmentActivityProvider(
    private val contactsRootTreeFragment: Fragment
) : Function0<FragmentActivity> {
    override fun invoke(): FragmentActivity {
        return contactsRootTreeFragment.requireActivity()
    }
}

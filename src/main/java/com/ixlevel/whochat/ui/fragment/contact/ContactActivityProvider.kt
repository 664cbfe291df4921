/*
 * Returns the fragment's host activity on each call; requireActivity throws if the fragment is
 * detached.
 */
package com.ixlevel.whochat.ui.fragment.contact

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

internal class ContactActivityProvider(
    private val fragment: Fragment
) : Function0<FragmentActivity> {
    override fun invoke(): FragmentActivity {
        return fragment.requireActivity()
    }
}

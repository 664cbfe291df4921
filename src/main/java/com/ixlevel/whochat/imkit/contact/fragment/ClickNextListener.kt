/*
 * Moves one level deeper in the address-book structure tree when a structure id is chosen,
 * carrying this fragment's arguments forward and adding the new path and id.
 */
package com.ixlevel.whochat.imkit.contact.fragment

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.ixlevel.whochat.store.AddressBookStructureTreeStore
import res.NavIds
import helper.ViewUtils

class ClickNextListener(
    private val it: View,
    private val contactsRootTreeFragment: ContactsRootTreeFragment
) : Function1<String, Unit> {
    override fun invoke(structureId: String) {
        ViewUtils.handleClick(it)
        contactsRootTreeFragment.findNavController().navigate(
            NavIds.nextStructureDestination,
            Bundle().apply {
                // Existing arguments are copied first, so the two keys written after them override
                // any older values of the same name.
                contactsRootTreeFragment.arguments?.let {
                    putAll(it)
                }
                // Example: with current id "root" and structureId "42", absoluteIdPath becomes
                // "root/42".
                putString("absoluteIdPath", "${AddressBookStructureTreeStore.getCurrentStructureId()}/$structureId")
                putString("structureId", structureId)
            })
    }
}

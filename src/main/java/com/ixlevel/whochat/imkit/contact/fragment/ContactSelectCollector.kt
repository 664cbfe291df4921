/*
 * Applies contact selection events from a flow to the rows of the fragment's tree adapter. Each
 * event is handled in the collecting coroutine, and only the row refresh is switched to the main
 * thread.
 */
package com.ixlevel.whochat.imkit.contact.fragment

import app.contact2.ContactSelectEvent
import app.contact2.UiContact
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class ContactSelectCollector(
    private val scope: CoroutineScope,
    private val fragment: ContactsRootTreeFragment
) : FlowCollector<ContactSelectEvent> {
    override suspend fun emit(value: ContactSelectEvent) {
        updateContact(value)
    }

    // Syncs the selection state of the matching contact and refreshes its row on the main thread
    private suspend fun updateContact(event: ContactSelectEvent) {
        // Rows are scanned in order and non-contact items skipped; the loop stops at the first
        // contact whose uid matches, so later rows with the same uid stay untouched.
        for ((index, data) in fragment.treeAdapter.data.withIndex()) {
            val contact = data as? UiContact ?: continue
            if (contact.user.uid != event.id) continue
            if (contact.isSelect != event.isSelect) {
                contact.isSelect = event.isSelect
                withContext(Dispatchers.Main) {
                    // The "notify" payload requests a partial rebind of this one row; no refresh
                    // happens when the state already matches.
                    fragment.treeAdapter.notifyItemChanged(index, "notify")
                }
            }
            break
        }
    }
}

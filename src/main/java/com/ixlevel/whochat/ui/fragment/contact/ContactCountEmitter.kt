/*
 * Collects page counts and writes each one into the count label of the fragment's member-count
 * layout.
 */
package com.ixlevel.whochat.ui.fragment.contact

import kotlinx.coroutines.flow.FlowCollector

internal class ContactCountEmitter(
    private val fragment: ContactFragment
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        fragment.binding.layoutMemberCount.countText.text = "共 $value 位联系人"
    }
}

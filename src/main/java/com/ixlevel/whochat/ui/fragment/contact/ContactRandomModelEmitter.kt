/*
 * Applies each non-null random-contact model to the fragment by setting the heading text, toggling
 * the hint and filling the adapter's list.
 */
package com.ixlevel.whochat.ui.fragment.contact

import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.uimodel.RandomUiModel
import kotlinx.coroutines.flow.FlowCollector

internal class ContactRandomModelEmitter(
    private val fragment: ContactFragment
) : FlowCollector<RandomUiModel?> {
    override suspend fun emit(value: RandomUiModel?) {
        if (value == null) {
            return
        }
        // When menuName is null, the heading falls back to a label chosen by whether the current
        // user is a student.
        fragment.binding.tvRelative.text = value.menuName ?: if (UserInfo.instance.isStudent) "我的班级同学" else "我的部门同事"
        val members = value.members.orEmpty()
        fragment.binding.tvMyRelationHint.visibility =
            if (members.size > 1) android.view.View.VISIBLE else android.view.View.GONE
        fragment.randomContactAdapter.setList(members)
    }
}

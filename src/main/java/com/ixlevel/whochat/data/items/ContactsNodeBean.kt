/*
 * Parcelable node in a contacts tree that keeps a link to its parent node. The companion supplies
 * a shared root node and a helper that turns any node's parent chain into an ordered list.
 */
package com.ixlevel.whochat.data.items

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import com.ixlevel.whochat.store.UserInfo
import kotlinx.parcelize.Parcelize

/**
 * 通讯录节点信息
 */
@Parcelize
@StabilityInferred(parameters = 0)
data class ContactsNodeBean(val nodeId: String,
                            val name: String? = null,
                            val structureId: String?,
                            val areaId: String?,
                            val areaLevel: Int?,
                            val supportAreaFlag: Int? = null,
                            var nodeModel: Int = NODE_MODEL_NORMAL,
                            val parent: ContactsNodeBean?) : Parcelable {
    companion object {
        const val NODE_MODEL_NORMAL = 0
        const val NODE_MODEL_AREA = 1

        /**
         * Built once, when the companion is first used, from the space id read at that moment; it
         * has no parent, so a chain reaching it ends there.
         */
        val rootNode: ContactsNodeBean = ContactsNodeBean(UserInfo.instance.spaceId, "通讯录", null,
                null, null, null, parent = null)

        // 从根节点到当前节点的路径
        fun ContactsNodeBean.toList(): List<ContactsNodeBean> {
            val nodeList = ArrayList<ContactsNodeBean>()
            // Each ancestor is also inserted at index 0, so for C under B under A the result is
            // [A, B, C]; a node without a parent yields only itself.
            nodeList.add(0, this)
            var node: ContactsNodeBean? = this
            while (node?.parent != null) {
                val nodeParent = node.parent
                if (nodeParent != null) {
                    nodeList.add(0, nodeParent)
                }
                node = node.parent
            }
            return nodeList
        }
    }
}

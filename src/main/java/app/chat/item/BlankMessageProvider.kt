/*
 * Binds a placeholder row that shows only its layout; convertMessage reads the payload but sets no
 * views.
 */
package app.chat.item

import app.msg.AppMsgBean2
import app.res2.LayoutIds
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BlankMessageProvider(
    override val itemViewType: Int,
    override val layoutId: Int = LayoutIds.blankMessage
) : MessageProvider() {

    // 空节点类型不需要特殊处理
    override fun convertMessage(
        helper: BaseViewHolder,
        item: AppMsgBean2,
        allItems: List<*>?
    ) {
        item.snapBean
    }
}

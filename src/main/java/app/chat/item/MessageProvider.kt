/*
 * Base class for the chat row providers. convert drops any item that is not AppMsgBean2 and lets a
 * MessageConstraintLayout root bind the shared frame against the previous row's message. It then
 * hands the content to the subclass's convertMessage, along with the adapter's full list.
 */
package app.chat.item

import app.msg.AppMsgBean2
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.imkit.widget.view.chat.MessageConstraintLayout

abstract class MessageProvider : BaseItemProvider<Any>() {

    // 子类实现消息内容绑定
    abstract fun convertMessage(
        helper: BaseViewHolder,
        item: AppMsgBean2,
        allItems: List<*>?
    )

    // 重写基类默认逻辑
    override fun convert(helper: BaseViewHolder, item: Any) {
        // 1. 统一类型检查
        val message = item as? AppMsgBean2 ?: return

        // 2. 统一布局绑定（所有子类复用）
        val messageLayout = helper.itemView as? MessageConstraintLayout
        messageLayout?.bind(
            currentMsg = message,
            previousMsg = getAdapter()?.data?.getOrNull(helper.position - 1) as? AppMsgBean2,
            position = helper.position
        )

        // 3. 调用子类内容绑定
        convertMessage(helper, message, getAdapter()?.data)

    }

    // 3. 支持局部刷新
    override fun convert(helper: BaseViewHolder, item: Any, payloads: List<Any>) {
        super.convert(helper, item, payloads)
        // A payload list containing "notify_edit" skips the full rebind; any other payload list
        // rebinds the whole row.
        if (!payloads.contains("notify_edit")) {
            convert(helper, item)
        }
    }

    companion object
}

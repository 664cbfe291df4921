/*
 * Renders the row for a retracted chat message. It writes a notice into timeTv saying who
 * retracted the message. It shows rightTv only when the retracted message was the user's own text
 * message and isWithinFiveMinutes accepts its timestamp.
 */
package com.ixlevel.whochat.imkit.chat.v2.adapter.provider

import adapter.BaseMessageProvider
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetra.imcore.di.providers.http.data.response.AppMsgBean
import com.garbetra.imcore.di.providers.http.data.response.RetractSnapBean
import com.garbetra.imcore.di.providers.http.data.response.TextSnapBean
import app.permission2.isWithinFiveMinutes
import com.garbetra.base.utils.getViewScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import res.R

class RetractMessageProvider(
    private val itemViewType: Int,
    private val layoutResId: Int = R.layout.item_retract_message
) : BaseMessageProvider() {

    override fun getItemViewType(): Int = itemViewType

    override fun getLayoutId(): Int = layoutResId

    override fun convert(helper: BaseViewHolder, item: AppMsgBean, payloads: List<Any>?) {
        val msg = item.snapBean
        // Items whose snapBean is not a RetractSnapBean are left unbound, so the holder keeps
        // whatever it last showed.
        if (msg !is RetractSnapBean) return

        // 设置撤回提示文本
        if (item.isSelfMsg) {
            helper.setText(R.id.timeTv, "你撤回了一条消息")
        } else {
            // A sender with no info gives an empty name, so the notice starts directly with the
            // verb.
            val userName = item.sendUserInfo?.showName ?: ""
            helper.setText(R.id.timeTv, "${userName}撤回了一条消息")

            helper.itemView.getViewScope().launch(Dispatchers.Main) { }
        }

        // 控制 rightTv 的可见性
        val reeditView = helper.getView<TextView>(R.id.rightTv)
        // All four conditions must hold. A null timestamp hides the view, and the check looks at
        // the snapBean of the message that was retracted.
        val isReeditVisible = item.isSelfMsg &&
            item.timestamp != null &&
            isWithinFiveMinutes(item.timestamp!!) &&
            msg.appMsgBean.snapBean is TextSnapBean

        // GONE rather than INVISIBLE, so a hidden rightTv takes no space in the row.
        reeditView.visibility = if (isReeditVisible) View.VISIBLE else View.GONE
    }
}

/*
 * Renders a text snap message in a chat list. It tints the bubble, text and quote views by whether
 * the message is the user's own, then fills in the snap text and an optional quoted message.
 * Registering the text view in init lets the base provider route taps on it to onChildClick.
 */
package app.chat.item

import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.message.AppMsgBean2
import app.res2.ColorRes
import app.res2.DrawableIds
import app.res2.LayoutIds
import app.res2.ResourceIds
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.imlib.v2.app.message.model.TextSnapBeanV2

class TextSnapProvider constructor(private val viewType: Int, private val layoutRes: Int = LayoutIds.itemTextSnap) : MessageProvider() {

    init {
        addChildClickViewIds(ResourceIds.tvSnapText)
    }

    override val itemViewType: Int
        get() = viewType

    override val layoutId: Int
        get() = layoutRes

    override fun onChildClick(helper: BaseViewHolder, view: View, data: Any, position: Int) {
        super.onChildClick(helper, view, data, position)
        if (view.id == ResourceIds.tvSnapText) {
            // The toast shows the bound item's toString output, not the snap text.
            Toast.makeText(context,data.toString(),Toast.LENGTH_SHORT).show()
        }
    }

    override fun convertMessage(helper: BaseViewHolder, item: AppMsgBean2, list:List<AppMsgBean2>?) {
        // A snap of another type, or none, becomes null here, and the text view is then set to an
        // empty string.
        val textSnapBean = item.snapBean as? TextSnapBeanV2?
        if (item.isSelf) {
            helper.setBackgroundResource(ResourceIds.llSnapContent, DrawableIds.bgSnapSelf)
            helper.getView<TextView>(ResourceIds.tvSnapText).setTextColor(ContextCompat.getColor(context, ColorRes.snapSelfText))
            helper.getView<View>(ResourceIds.viewQuoteLine).setBackgroundColor(ContextCompat.getColor(context, ColorRes.snapSelfText))
            helper.getView<TextView>(ResourceIds.tvQuote).setTextColor(ContextCompat.getColor(context, ColorRes.snapSelfText))
        } else {
            helper.setBackgroundResource(ResourceIds.llSnapContent, DrawableIds.bgSnapOther)
            helper.getView<TextView>(ResourceIds.tvSnapText).setTextColor(ContextCompat.getColor(context, ColorRes.snapOtherText))
            helper.getView<View>(ResourceIds.viewQuoteLine).setBackgroundColor(ContextCompat.getColor(context, ColorRes.snapOtherLine))
            helper.getView<TextView>(ResourceIds.tvQuote).setTextColor(ContextCompat.getColor(context, ColorRes.snapOtherQuote))
        }
        helper.setText(ResourceIds.tvSnapText, textSnapBean?.text ?: "")
        // The quote row is hidden when there is no quoted message, and its text is then set to an
        // empty string.
        helper.setGone(ResourceIds.llQuote, item.quoteMsg == null)
        // A display name X and quoted content Hi give the quote "X: Hi"; without a name, only the
        // content shows.
        val content = item.quoteMsg?.userInfo?.showName?.let { "${it}: " } ?: ""
        helper.setText(ResourceIds.tvQuote, content + (item.quoteMsg?.content ?: ""))
    }
}

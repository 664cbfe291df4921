/*
 * Binds each MessagePopFunc to one row of the popup function list. The icon drawable and the name
 * are set on the row. Both are coloured with the enabled or disabled colour according to
 * isEnabled.
 */
package messagepop

import com.chad.library.adapter.base.BaseQuickAdapter
import android.content.res.ColorStateList
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.res2.ColorRes
import app.res2.LayoutIds
import app.res2.ResourceIds

class MessagePopAdapter : BaseQuickAdapter<MessagePopFunc, BaseViewHolder>(LayoutIds.itemMessagePopFunc) {

    override fun convert(holder: BaseViewHolder, item: MessagePopFunc) {
        // The icon view's enabled state follows the same flag as the colours set below.
        holder.setEnabled(ResourceIds.ivFuncIcon, item.isEnabled)

        val imgImage = holder.getView<ImageView>(ResourceIds.ivFuncIcon)
        imgImage.setImageResource(item.resId)
        // Holders are recycled, so the tint is set in both branches on every bind. Because of
        // this, a disabled row's colour cannot stay on a reused enabled row; the text colour below
        // follows the same rule.
        imgImage.imageTintList = ColorStateList.valueOf(
            if (item.isEnabled) {
                ContextCompat.getColor(imgImage.context, ColorRes.funcEnabled)
            } else ContextCompat.getColor(imgImage.context, ColorRes.funcDisabled)
        )

        val tvText = holder.getView<TextView>(ResourceIds.tvFuncName)
        tvText.text = item.name

        tvText.setTextColor(
            if (item.isEnabled) {
                ContextCompat.getColor(tvText.context, ColorRes.funcEnabled)
            } else {
                ContextCompat.getColor(tvText.context, ColorRes.funcDisabled)
            }
        )
    }
}

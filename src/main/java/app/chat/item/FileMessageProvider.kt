/*
 * Binds a file-message row and opens a preview when its bubble is tapped. The click handler
 * accepts either message bean type, while convertMessage sets the icon, name and size views.
 */
package app.chat.item

import android.view.View
import app.msg.AppMsgBean2
import app.permission2.FileOpener
import app.permission2.getFileIconRes
import app.res2.LayoutIds
import app.res2.ResourceIds
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetra.imcore.di.providers.http.data.response.AppMsgBean
import com.garbetra.imcore.di.providers.http.data.response.FileSnapBean
import java.math.RoundingMode
import java.text.DecimalFormat

class FileMessageProvider(
    override val itemViewType: Int,
    override val layoutId: Int = LayoutIds.fileMessage
) : MessageProvider() {

    init {
        // Registers the bubble so that taps on it reach onChildClick.
        addChildClickViewIds(ResourceIds.contentBubble)
    }

    override fun onChildClick(helper: BaseViewHolder, view: View, data: Any, position: Int) {
        super.onChildClick(helper, view, data, position)
        if (view.id == ResourceIds.contentBubble) {
            // Only AppMsgBean or AppMsgBean2 data carrying a FileSnapBean opens a preview; anything
            // else returns silently.
            val itemBean = ((data as? AppMsgBean)?.snapBean ?: (data as? AppMsgBean2)?.snapBean)
                as? FileSnapBean ?: return
            // 处理文件点击逻辑
            FileOpener.openFilePreview(context, itemBean)
        }
    }

    override fun convertMessage(helper: BaseViewHolder, item: AppMsgBean2, allItems: List<*>?) {
        item.snapBean
        val size = 0
        // The pattern "#.##" with CEILING keeps at most two decimals and rounds up, so 1.231 would
        // show as 1.24, and whole numbers print without a decimal point. With size 0 the text is
        // "0".
        val df = DecimalFormat("#.##").apply { roundingMode = RoundingMode.CEILING }
        val sizeStr = df.format(size)

        // 设置文件图标
        helper.setImageResource(ResourceIds.fileIcon,
            getFileIconRes(context, ""))

        // 设置文件名称
        helper.setText(ResourceIds.fileNameText, "")

        // 设置文件大小
        helper.setText(ResourceIds.fileSizeText, "${sizeStr}")

    }
}

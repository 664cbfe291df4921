/*
 * Bottom popup that asks for confirmation before deleting a message, using the layout from
 * getImplLayoutId. In onCreate, confirm runs confirmCallback before dismissing, while cancel only
 * dismisses, so the callback is never called on cancel.
 */
package com.ixlevel.whochat.imkit.chat.messagelist.pop

import android.content.Context
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import app.res2.LayoutIds
import app.res2.ResourceIds
import com.lxj.xpopup.core.BottomPopupView

@StabilityInferred(parameters = 0)
class DeleteMessagePopView(
    context: Context,
    val confirmCallback: () -> Unit
) : BottomPopupView(context) {

    public override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(ResourceIds.tvConfirm).setOnClickListener {
            this.confirmCallback.invoke()
            dismiss()
        }

        findViewById<TextView>(ResourceIds.tvCancel).setOnClickListener {
            dismiss()
        }
    }

    public override fun getImplLayoutId(): Int = LayoutIds.popDeleteMessage
}

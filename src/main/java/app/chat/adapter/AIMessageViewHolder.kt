/*
 * Base view holder for AI message rows. Both bind hooks are empty open methods, so each subclass
 * overrides full binding, payload-based partial binding, or both.
 */
package app.chat.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.whochat.data.items.AIMessageUIItem

abstract class AIMessageViewHolder(view: View): RecyclerView.ViewHolder(view) {

    open fun bind(uiModel: AIMessageUIItem, position: Int, data: List<AIMessageUIItem>) {

    }

    open fun bindPayloads(uiModel: AIMessageUIItem, position: Int, payloads: Any, data: List<AIMessageUIItem>) {

    }
}

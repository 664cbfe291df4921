/*
 * A view holder for a message row that also keeps the holder of its child content.
 */
package chat.messageitem

import android.content.Context
import android.view.View
import adapter.AdapterViewHolder

class NestedMessageViewHolder(context: Context, itemView: View,
                              val childMessageViewHolder: AdapterViewHolder
) : AdapterViewHolder(context, itemView)

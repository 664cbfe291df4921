/*
 * Mixes member entries and add/remove entries in one list. UserInfo maps to view type 1 and
 * AddOrRemoveBean to type 2, and each type is drawn by its own provider.
 */
package members

import androidx.recyclerview.widget.DiffUtil
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.garbetra.base.model.UserInfo
import com.ixlevel.whochat.data.items.AddOrRemoveBean
import com.chad.library.adapter.base.diff.BrvahAsyncDifferConfig

class MultiTypeMemberAdapter : BaseProviderMultiAdapter<Any>() {
    companion object {}

    init {
        setDiffConfig(BrvahAsyncDifferConfig.Builder(MultiTypeDiffCallback()).build())
        addItemProvider(UserInfoItemProvider(1))
        addItemProvider(AddOrRemoveProvider(2))
    }

    override fun getItemType(data: List<Any>, position: Int): Int {
        return when (data[position]) {
            is UserInfo -> 1
            is AddOrRemoveBean -> 2
            else -> 0
        }
    }

    class MultiTypeDiffCallback : DiffUtil.ItemCallback<Any>() {
        /**
         * Identity and contents both use equals. So an item whose fields change appears as a
         * removal plus an insertion, not as an in-place change.
         */
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            return oldItem == newItem
        }
    }
}

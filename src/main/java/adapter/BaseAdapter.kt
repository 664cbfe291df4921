package adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * A list whose rows are made and bound by the providers of [providers]; clicks go to [host]. The
 * items are set through the differ ([submitList]), which a subclass may build with its own diff in
 * [initDiffer].
 */
open class BaseAdapter(
    private val host: AdapterHost?,
    private val providers: ProviderManager
) : RecyclerView.Adapter<AdapterViewHolder>() {

    protected lateinit var differ: AsyncListDiffer<*>

    val items: List<Any>
        @Suppress("UNCHECKED_CAST")
        get() = requireDiffer().currentList as List<Any>

    /** The differ is built on first use, once a subclass's own fields are set. */
    private fun requireDiffer(): AsyncListDiffer<*> {
        if (!::differ.isInitialized) initDiffer()
        return differ
    }

    open fun initDiffer() {
        differ = AsyncListDiffer(this, object : DiffUtil.ItemCallback<Any>() {
            override fun areItemsTheSame(oldItem: Any, newItem: Any) = oldItem === newItem

            @Suppress("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
        })
    }

    @Suppress("UNCHECKED_CAST")
    fun submitList(list: List<Any>, done: Runnable? = null) {
        (requireDiffer() as AsyncListDiffer<Any>).submitList(list, done)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = providers.getViewType(items[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder =
        providers.getProvider(viewType).onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        providers.getProvider(holder.itemViewType).onBindViewHolder(holder, items[position], position, items, host)
    }
}

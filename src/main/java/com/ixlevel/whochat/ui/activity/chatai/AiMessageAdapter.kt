/*
 * Shows AI chat messages as question or answer rows, keeping them in an AsyncListDiffer.
 * submitList hands a new list to the differ, which computes the difference off the main thread and
 * reports inserts, removals, moves and changes to a ListUpdateCallback. Each report except a move
 * first calls the matching constructor lambda and then notifies the adapter. Counts, view types
 * and binding all read the differ's current list, and click handlers are attached once per view
 * holder when it is created.
 */
package com.ixlevel.whochat.ui.activity.chatai

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import app.chat.adapter.AIMessageViewHolder
import app.res2.LayoutIds
import app.util4.ViewInflater
import app.util4.setThrottledClickListener
import com.ixlevel.whochat.data.items.AIMessageUIItem

class AiMessageAdapter(
    val onInserted: (AiMessageAdapter, Int, Int) -> Unit,
    val onRemoved: (AiMessageAdapter, Int, Int) -> Unit,
    val onChanged: (AiMessageAdapter, Int, Int, Any?) -> Unit,
) : RecyclerView.Adapter<AIMessageViewHolder>() {
    companion object

    /**
     * Once a diff has been applied, this is the last submitted list, not one still being diffed.
     */
    val data: List<AIMessageUIItem>
        get() = differ.currentList

    /**
     * Read only in onCreateViewHolder, so ids must be added before rows are created; holders made
     * earlier keep only the ids present then.
     */
    val childClickIds = LinkedHashSet<Int>()

    private var onItemClickListener: (RecyclerView.Adapter<*>, View, Int) -> Unit = { _, _, _ -> }

    var onItemChildClickListener: (AiMessageAdapter, View, Int) -> Unit = { _, _, _ -> }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    override fun onBindViewHolder(
        holder: AIMessageViewHolder,
        position: Int
    ) {
        val student = differ.currentList.get(position)
        holder.bind(student, position, differ.currentList)
    }

    override fun onBindViewHolder(
        holder: AIMessageViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Non-empty payloads from a range change go to bindPayloads for a partial update; an empty
        // list falls back to the base class, which calls the full two-argument bind.
        if (payloads.isNotEmpty()) {
            val student = differ.currentList.get(position)
            holder.bindPayloads(student, position, payloads, differ.currentList)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Answers get type 1 and an AiAnswerViewHolder; anything else, including a null entry,
        // gets type 0 and a question row.
        return if (differ.currentList[position]?.isAnswer == true) 1 else 0
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AIMessageViewHolder {
        @SuppressLint("UseKtx")
        val holder = if (viewType == 0) {
            AiQuestionViewHolder(
                listHelper.inflate(
                    parent,
                    LayoutIds.item_ai_question,
                )
            )
        } else {
            AiAnswerViewHolder(
                listHelper.inflate(
                    parent,
                    LayoutIds.item_ai_answer,
                )
            )
        }
        holder.itemView.setOnClickListener {
            // adapterPosition is read at click time, so it follows later moves, and it is
            // RecyclerView.NO_POSITION (-1) if the row has been removed.
            onItemClickListener.invoke(this@AiMessageAdapter, it, holder.adapterPosition)
        }

        for (id in childClickIds) {
            holder.itemView.findViewById<View?>(id)?.setThrottledClickListener {
                onItemChildClickListener.invoke(this@AiMessageAdapter, it, holder.adapterPosition)
            }
        }

        return holder
    }

    private val listHelper = ViewInflater()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
    }

    private val diffCallback = AiMessageDiffCallback()

    class AiMessageDiffCallback : DiffUtil.ItemCallback<AIMessageUIItem>() {
        override fun areItemsTheSame(
            oldItem: AIMessageUIItem,
            newItem: AIMessageUIItem
        ): Boolean {
            // uuid decides identity, so an item that keeps its uuid is reported as changed instead
            // of removed and reinserted.
            return oldItem.uuid == newItem.uuid
        }

        override fun areContentsTheSame(
            oldItem: AIMessageUIItem,
            newItem: AIMessageUIItem
        ): Boolean {
            return oldItem == newItem
        }
    }

    private val differ = AsyncListDiffer(
        object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) {
                onInserted.invoke(this@AiMessageAdapter, position, count)
                notifyItemRangeInserted(position, count)
            }

            override fun onRemoved(position: Int, count: Int) {
                onRemoved.invoke(this@AiMessageAdapter, position, count)
                notifyItemRangeRemoved(position, count)
            }

            // Moves reach only the adapter; no constructor lambda is told about them.
            override fun onMoved(fromPosition: Int, toPosition: Int) {
                notifyItemMoved(fromPosition, toPosition)
            }

            override fun onChanged(position: Int, count: Int, payload: Any?) {
                onChanged.invoke(this@AiMessageAdapter, position, count, payload)
                notifyItemRangeChanged(position, count, payload)
            }
        },
        AsyncDifferConfig.Builder(diffCallback).build(),
    )

    /**
     * AsyncListDiffer ignores the same list instance passed again, so a changed list must be a new
     * object.
     */
    fun submitList(studentList: List<AIMessageUIItem>) {
        differ.submitList(studentList)
    }
}

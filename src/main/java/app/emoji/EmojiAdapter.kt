/*
 * Shows emoji glyphs in square RecyclerView cells of itemSize pixels and forwards taps to an
 * optional listener with the tapped position. The cell size comes from layoutParams, which
 * onCreateViewHolder builds and every later bind applies, so a view holder must be created before
 * bindItem runs.
 */
package app.emoji

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R
import com.ixlevel.whochat.imkit.keyboard.model.EmojiEntry
import listener.OnEmojiClickListener

class EmojiAdapter(private val context: Context, private val itemSize: Int) :
    RecyclerView.Adapter<EmojiAdapter.EmojiViewHolder>() {

    private lateinit var layoutParams: ViewGroup.LayoutParams
    private var listener: OnEmojiClickListener? = null
    /**
     * A null list counts as zero items; assigning it does not notify the adapter.
     */
    var data: List<EmojiEntry>? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): EmojiViewHolder {
        layoutParams = ViewGroup.LayoutParams(itemSize, itemSize)

        val view = LayoutInflater.from(context).inflate(R.layout.item_emoji, viewGroup, false)
        return EmojiViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    override fun onBindViewHolder(viewHolder: EmojiViewHolder, i: Int) {
        bindItem(viewHolder, i)
    }

    fun bindItem(viewHolder: EmojiViewHolder, position: Int) {
        viewHolder.container.layoutParams = layoutParams
        // The lambda keeps the position from bind time, so a click reports that index.
        viewHolder.container.setOnClickListener { view ->
            handleItemClick(position, view)
        }
        val text: String? = data?.get(position)?.getEmoji()
        viewHolder.label.text = text
        // Scaling enlarges the glyph by 1.3 times without changing the cell's measured size.
        viewHolder.label.scaleX = 1.3f
        viewHolder.label.scaleY = 1.3f
    }

    private fun handleItemClick(position: Int, view: View) {
        // With no listener set, taps are ignored.
        listener?.onItemClick(view, position)
    }

    fun setListener(listener: OnEmojiClickListener) {
        this.listener = listener
    }

    inner class EmojiViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val container: RelativeLayout = view.findViewById(R.id.rl_emoji)
        val label: TextView = view.findViewById(R.id.tv_emoji)
    }
}

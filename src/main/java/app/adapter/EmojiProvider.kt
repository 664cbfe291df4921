/*
 * Shows downloaded emoji thumbnails from local files and turns raw touches into click, long-press
 * and release callbacks. A touch-down schedules a delayed task on the main handler. If that task
 * runs before the finger lifts, it marks the long press and reports it, and the following up or
 * cancel then reports a release instead of a click. The long-press flag is a single field for the
 * whole adapter, not one per row.
 */
package app.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import app.res2.R
import coil.load
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.local.entity.RemoteEmojiEntity
import java.io.File

class EmojiProvider: BaseQuickAdapter<RemoteEmojiEntity, BaseViewHolder>(R.layout.item_remote_emoji) {

    private var longPressListener: ((Int, RemoteEmojiEntity, View) -> Unit)? = null
    fun setOnLongPressListener(block: (Int, RemoteEmojiEntity, View) -> Unit) {
        longPressListener = block
    }
    private var pressReleaseListener: (() -> Unit)? = null
    fun setOnPressReleaseListener(block: () -> Unit) {
        pressReleaseListener = block

    }
    private var itemClickListener: ((Int, RemoteEmojiEntity) -> Unit)? = null
    fun setOnItemClickListener(block: (Int, RemoteEmojiEntity) -> Unit) {
        itemClickListener = block
    }

    private var longPressTriggered = false
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Press length in milliseconds. Held for 300 ms or more, the task fires and a long press is
     * reported; lifted at 200 ms, the task is removed and a click is reported instead.
     */
    private val longPressDelay = 300L

    override fun convert(holder: BaseViewHolder, item: RemoteEmojiEntity) {
        bindEmoji(holder,item)
    }

    fun bindEmoji(holder: BaseViewHolder, item: RemoteEmojiEntity) {
        val thumbIV = holder.getView<ImageView>(R.id.iv_emoji_thumb)
        val thumbPath = item.thumbPath
        val url = File(thumbPath)
        thumbIV.load(url)

        // The task keeps the position from bind time, while a click reads the holder's position at
        // the moment the finger lifts.
        val task = EmojiPressTask(holder.adapterPosition, item, holder.itemView)
        holder.itemView.setOnTouchListener(object: View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        mainHandler.postDelayed(task, longPressDelay)
                    }

                    MotionEvent.ACTION_UP -> {
                        if (longPressTriggered) {
                            pressReleaseListener?.invoke()
                            longPressTriggered = false
                        } else {
                            mainHandler.removeCallbacks(task)
                            itemClickListener?.invoke(holder.adapterPosition, item)
                        }
                    }

                    // A cancel never reports a click. It only drops a pending task or closes a
                    // long press that has already fired with a release.
                    MotionEvent.ACTION_CANCEL -> {
                        if (longPressTriggered) {
                            pressReleaseListener?.invoke()
                            longPressTriggered = false
                        } else {
                            mainHandler.removeCallbacks(task)
                        }
                    }
                }
                // Returning true claims every event, moves included, so the view's own click and
                // long-click handling never sees the touch.
                return true
            }
        })

        holder.setText(R.id.tv_emoji_label, item.label)
    }

    inner class EmojiPressTask(
        private val position: Int,
        private val emoji: RemoteEmojiEntity,
        private val itemView: View
    ): Runnable {
        override fun run() {
            longPressTriggered = true
            longPressListener?.invoke(position , emoji, itemView)
        }
    }
}

/*
 * Supplies the pages of the emoji panel's pager: a String item becomes a local page with a recent
 * grid and a default grid, and every other item becomes a remote page with a five-column grid.
 * getItemViewType picks the page type from the item's class, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it. The local page is filled from two view-model
 * streams, and a category page from the view model's stored emojis for that category. Coroutines
 * started in a local page's bind run on the item view's scope, which onViewRecycled cancels.
 * Long-pressing a remote emoji opens a detail popup that releasing the press closes.
 */
package com.ixlevel.whochat.imkit.widget.view.ime.userchat.emoji

import util.DensityUtils
import app.adapter.EmojiProvider
import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.asFlow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util4.AppContext
import com.ixlevel.whochat.data.local.entity.RemoteEmojiEntity
import com.ixlevel.whochat.data.network.response.CategoryEmoji
import com.ixlevel.whochat.imlib.util.cancelViewScope
import com.garbetra.base.utils.getViewScope
import com.ixlevel.whochat.ui.dialog.RemoteEmojiDetailDialog
import com.ixlevel.whochat.ui.fragment.emoji.EmojiViewModel
import app.databinding.DualListBinding
import app.databinding.RecyclerContainerBinding
import app.emoji.EmojiAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listener.OnEmojiClickListener
import org.koin.java.KoinJavaComponent
import app.popup.Popup
import app.res2.LayoutIds

class EmojiPagerAdapter(
	private val items: List<Any>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	override fun getItemCount(): Int = items.size

	override fun getItemViewType(position: Int): Int {
		// Only the item's class decides the type: any String is the local page whatever its text,
		// and items that are neither String nor CategoryEmoji get TYPE_REMOTE_EMOJI.
		return when (val item = items[position]) {
			is String -> TYPE_LOCAL // 本地默认表情（固定为 "default"）
			is CategoryEmoji -> TYPE_REMOTE_CATEGORY
			else -> TYPE_REMOTE_EMOJI
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		// Both remote types share RemoteViewHolder and its layout; only TYPE_LOCAL gets the
		// two-grid local page.
		return when (viewType) {
			TYPE_LOCAL -> {
				val view = LayoutInflater.from(parent.context)
								 .inflate(LayoutIds.emojiLocalPage, parent, false)
				LocalViewHolder(view)
			}
			else -> {
				val view = LayoutInflater.from(parent.context)
								 .inflate(LayoutIds.emojiRemotePage, parent, false)
				RemoteViewHolder(view)
			}
			
		}
	}
	
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val item = items[position]
		when (holder) {
			is LocalViewHolder -> holder.bind()
			is RemoteViewHolder -> holder.bind(item)
		}
	}
	
	override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
		super.onViewRecycled(holder)
		// Cancels the item view's scope that LocalViewHolder.bind launches its collectors on, so a
		// recycled page stops updating its grids.
		holder.itemView.cancelViewScope()
	}
	
	// ---- ViewHolders ----
	class LocalViewHolder(view: View) : RecyclerView.ViewHolder(view) {
		private val binding: DualListBinding = DualListBinding.bind(view)
		private val viewModel: EmojiViewModel? = KoinJavaComponent.getOrNull(EmojiViewModel::class.java)
		
		/**
		 * Width of one cell in the six-column grids: screen width less 94dp, split six ways; on a
		 * 1080px screen at density 3 that is (1080 - 282) / 6 = 133px.
		 */
		private val itemWidth by lazy {
			(DensityUtils.getScreenWidth(itemView.context) - DensityUtils.dp2px(itemView.context, 94)) / 6
		}
		
		init {
			initViews()
		}
		
		fun bind() {
			// Without an EmojiViewModel in Koin the page binds nothing and both grids stay empty.
			val viewModel = viewModel ?: return
			itemView.getViewScope().launch(Dispatchers.Main) {
				viewModel.getEmojiLiveData().asFlow().collect {
					(binding.rvDefault.adapter as? EmojiAdapter)?.apply {
						setData(it)
						notifyDataSetChanged()
					}
				}
			}
			
			itemView.getViewScope().launch(Dispatchers.Main) {
				viewModel.getRecentLiveData().asFlow().collect {
					// A null or empty recent list is skipped, so the recent grid keeps whatever it
					// showed before instead of being cleared.
					if (it.isNullOrEmpty()) return@collect
					(binding.rvRecent.adapter as? EmojiAdapter)?.apply {
						setData(it)
						notifyDataSetChanged()
					}
				}
			}
		}
		
		private fun setupRecycler(recyclerView: RecyclerView) {
			recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 6)
			// The adapter is made once per RecyclerView, while the layout manager is replaced on
			// each call.
			if (recyclerView.adapter == null) {
				recyclerView.adapter = EmojiAdapter(recyclerView.context, itemWidth).apply {
					setListener(object : OnEmojiClickListener {
						override fun onItemClick(view: View, position: Int) {
						
						}
					})
				}
			}
		}
		
		private fun initViews() {
			val bottomRecycler = binding.rvRecent
			setupRecycler(bottomRecycler)
			
			val topRecycler = binding.rvDefault
			setupRecycler(topRecycler)
		}
	}
	
	class RemoteViewHolder(view: View) : RecyclerView.ViewHolder(view) {
		private val binding: RecyclerContainerBinding = RecyclerContainerBinding.bind(view)
		private val viewModel: EmojiViewModel = KoinJavaComponent.get(EmojiViewModel::class.java)
		private var dialog: RemoteEmojiDetailDialog? = null
		
		init {
			initView()
		}
		
		/**
		 * Only a CategoryEmoji loads anything; other items leave the grid as it was. The list
		 * comes from the view model by categoryId and goes to the EmojiProvider set up in
		 * initView.
		 */
		fun bind(item: Any) = if (item is CategoryEmoji) {
			val emojis = viewModel.getLocalEmojis(item.categoryId)
			(binding.list.adapter as? EmojiProvider)?.refreshData(emojis)
		} else Unit
		
		private fun initView() = binding.list.run {
			layoutManager = GridLayoutManager(context, 5)
			// Keeps a second decoration from stacking on the same list.
			if (itemDecorationCount == 0) {
				val dividerOffset = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics
				).toInt()
				// The gap between cells is the screen width minus two 16dp edges and five 56dp
				// cells, shared by the four gaps; at 1080px and density 3 that is (1080 - 96 -
				// 840) / 4 = 36px.
				val itemWidth = (AppContext.getAppContext().resources.displayMetrics.widthPixels - dividerOffset * 2 -
					TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56f, Resources.getSystem().displayMetrics) * 5) / 4
				addItemDecoration(object : RecyclerView.ItemDecoration() {
					override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
						super.getItemOffsets(outRect, view, parent, state)
						// Each cell takes half a gap on each inner side and half of the 16dp edge
						// on its outer side; with the numbers above, column 0 gets left 24px and
						// right 18px, middle columns 18px on each side, and column 4 left 18px and
						// right 24px.
						when (parent.getChildAdapterPosition(view) % 5) {
							0 -> {
								outRect.left = dividerOffset / 2
								outRect.right = (itemWidth / 2).toInt()
							}
							
							4 -> {
								outRect.left = (itemWidth / 2).toInt()
								outRect.right = dividerOffset / 2
							}
							
							else -> {
								outRect.left = (itemWidth / 2).toInt()
								outRect.right = (itemWidth / 2).toInt()
							}
						}
						// Every row, the first included, is pushed down by 16dp.
						outRect.top = dividerOffset
					}
				})
			}
			adapter = EmojiProvider().apply {
				setOnLongPressListener { position, emoji, view ->
					showDetailDialog(position, emoji, view)
				}
				// Releasing the press closes the popup opened by the long press and drops the
				// reference, so a later release finds nothing to dismiss.
				onPressRelease = {
					dialog?.dismiss()
					dialog = null
				}
			}
		}
		
		private fun showDetailDialog(position: Int, emoji: RemoteEmojiEntity, view: View) {
			// Columns 1 to 3 center the popup on the pressed cell, while columns 0 and 4 do not:
			// position 7 falls in column 2 and is centered, and position 9 falls in column 4 and
			// is not.
			val isCenter = position % 5 !in intArrayOf(0, 4)
			
			val detailDialog = RemoteEmojiDetailDialog(
				itemView.context, emoji.label, emoji.localPath, emoji.picType
			)
			// Kept in the field so onPressRelease can dismiss it; each new long press replaces the
			// reference.
			dialog = detailDialog
			
			Popup.Builder(itemView.context)
				.hasShadowBg(false)
				.isTouchThrough(true)
				.isDestroyOnDismiss(true)
				.atView(view)
				.isClickThrough(true)
				.isCenterHorizontal(isCenter)
				.hasShadowBg(false)
				.asCustom(detailDialog)
				.show()
		}
	}
	
	companion object {
		private const val TYPE_LOCAL = 1
		private const val TYPE_REMOTE_CATEGORY = 2
		private const val TYPE_REMOTE_EMOJI = 3
	}
}

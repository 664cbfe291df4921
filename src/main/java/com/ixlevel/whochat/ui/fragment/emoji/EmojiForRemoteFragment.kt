/*
 * Shows one category's emojis in a five-column grid and reports picks to an optional listener.
 * newInstance stores the category id in the arguments, and initView reads it back. initView then
 * loads that category's emojis from the view model, sizes the grid gaps from the screen width and
 * wires the adapter. A long press opens a detail popup anchored at the pressed cell, and releasing
 * the press dismisses it. detailDialog holds the open popup between those two callbacks.
 */
package com.ixlevel.whochat.ui.fragment.emoji

import app.adapter.EmojiProvider
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.util4.AppContext
import ui.base.BindingFragment
import com.ixlevel.whochat.data.local.entity.RemoteEmojiEntity
import com.ixlevel.whochat.databinding.FragmentEmojiForRemoteBinding
import com.ixlevel.whochat.ui.dialog.RemoteEmojiDetailDialog
import event.EmojiEventListener
import com.lxj.xpopup.XPopup
import org.koin.android.ext.android.inject

class EmojiForRemoteFragment : BindingFragment<FragmentEmojiForRemoteBinding>(FragmentEmojiForRemoteBinding::inflate) {
    private val viewModel: EmojiViewModel by inject()
    private lateinit var adapter: EmojiProvider
    private var listener: EmojiEventListener? = null
    private var detailDialog: RemoteEmojiDetailDialog? = null
    /**
     * Empty until initView reads it from the arguments; if it stays empty, no list is loaded or
     * shown.
     */
    private var categoryId: String = ""

    companion object {
        fun newInstance(categoryId: String): EmojiForRemoteFragment {
            val fragment = EmojiForRemoteFragment()
            val args = Bundle()
            args.putString("categoryId", categoryId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Returns the fragment so the call can be chained after newInstance; while no listener is set,
     * taps on emojis do nothing.
     */
    fun setEventListener(eventListner: EmojiEventListener): EmojiForRemoteFragment {
        this.listener = eventListner
        return this
    }


    override fun initView() {
        arguments?.let {
            categoryId = it.getString("categoryId") ?: ""
        }
        if (categoryId.isEmpty()) return
        val list = viewModel.getLocalEmojis(categoryId)
        val horizontalPadding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics
        ).toInt()
        
        val screenWidth = AppContext.getAppContext().resources.displayMetrics.widthPixels
        val emojiSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 56f, Resources.getSystem().displayMetrics
        )
        // Gap left between the five emoji columns
        val spacing = (screenWidth - horizontalPadding * 2 - (emojiSize * 5)) / 4

        binding.recyclerView.apply {
            layoutManager = GridLayoutManager(requireContext(), 5)
            // This guard keeps a rebuilt view that reuses the same RecyclerView from stacking a
            // second decoration.
            if (itemDecorationCount == 0) {
                addItemDecoration(GridSpacingDecoration(horizontalPadding, spacing.toFloat()))
            }
        }
        val adapter = EmojiProvider()
        adapter.setOnItemClickListener { adt, _, position ->
            listener?.let { lsr ->
                val emoji = adt.getItem(position) as RemoteEmojiEntity
                lsr.onEmojiSelected(emoji)
            }
        }
        adapter.setOnLongPressListener { position, item, view ->
            showDetailDialog(position, item, view)
        }
        
        // Pairs with the long press: it closes the popup and clears the reference so the next long
        // press starts fresh.
        adapter.setOnPressReleaseListener {
            detailDialog?.let {
                it.dismiss()
                detailDialog = null
            }
        }

        adapter.setOnItemClickListener { _, item ->
            listener?.onEmojiSelected(item)
        }

        this.adapter = adapter
        binding.recyclerView.adapter = adapter
        this.adapter.setList(list)
    }

    private fun showDetailDialog(position: Int, item: RemoteEmojiEntity, view: View) {
        // Uses the same five columns as the grid, so 0 and 4 are the edge columns; for those, the
        // popup is not centred on the pressed view.
        val column = position % 5
        val shouldOffsetX = column != 0 && column != 4

        val dialog = RemoteEmojiDetailDialog(requireContext(), item.label, item.localPath, item.picType)
        // Kept so the press-release listener can dismiss this popup.
        detailDialog = dialog
        XPopup.Builder(context)
            .hasShadowBg(false)
            .isTouchThrough(true)
            .isDestroyOnDismiss(true)
            .atView(view)
            .isViewMode(true)
            .isCenterHorizontal(shouldOffsetX)
            .hasShadowBg(false)
            .asCustom(dialog)
            .show()
    }

    override fun setupListeners() = Unit

}

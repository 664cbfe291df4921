/*
 * Builds the emoji ViewPager2 once, when the panel is created, and hands it to the panel through
 * getView. Before onPanelCreated, or when the host is not a FragmentActivity, getView returns
 * null. The sticker categories are read from the Koin EmojiViewModel at that moment, and each
 * pager page is created from them on demand.
 */
package com.ixlevel.whochat.imkit.keyboard.feture.module

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.ixlevel.whochat.data.local.entity.RemoteEmojiEntity
import com.ixlevel.whochat.imkit.keyboard.PanelExtension
import com.ixlevel.whochat.ui.fragment.emoji.EmojiForLocalFragment
import com.ixlevel.whochat.ui.fragment.emoji.EmojiForRemoteFragment
import com.ixlevel.whochat.ui.fragment.emoji.EmojiViewModel
import event.EmojiEventListener
import org.koin.java.KoinJavaComponent
import panel.PanelModule

/**
 * The emoji panel of the chat input: the first page puts emoji into the input (its send key sends
 * the text), each further page is a synced sticker category whose stickers are sent at a tap.
 */
class EmojiModule(private val context: Context) : PanelModule {
    private var pager: ViewPager2? = null

    override fun onPanelCreated(panelExtension: PanelExtension) {
        val activity = panelExtension.activity as? FragmentActivity ?: return
        // Null or empty categories leave only the local emoji page.
        val categories = KoinJavaComponent.get<EmojiViewModel>(EmojiViewModel::class.java).categories.orEmpty()
        val listener = object : EmojiEventListener {
            // The local page's send key closes the input through the panel.
            override fun onSendClick() = panelExtension.closeInput()

            override fun onEmojiSelected(emoji: RemoteEmojiEntity) = panelExtension.sendEmojiMessage(emoji)
        }
        pager = ViewPager2(context).apply {
            // The pager gets a generated view id, which it needs to save and restore its fragment
            // pages.
            id = View.generateViewId()
            adapter = object : FragmentStateAdapter(activity) {
                // There is one local page plus one page per category; e.g. 3 categories give 4
                // pages.
                override fun getItemCount() = categories.size + 1

                override fun createFragment(position: Int): Fragment =
                    if (position == 0) {
                        EmojiForLocalFragment().setInputEdit(panelExtension.inputEdit).setEventListener(listener)
                    } else {
                        // Pages after the first are shifted by one, so position 2 shows
                        // categories[1].
                        EmojiForRemoteFragment.newInstance(categories[position - 1].categoryId).setEventListener(listener)
                    }
            }
        }
    }

    override fun onPanelOpened(panelExtension: PanelExtension) {
    }

    override fun getView(): View? = pager
}

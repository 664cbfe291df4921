/*
 * Maps each chat list entry, either an AppMsgBean or an AppMsgBean2, to a numbered view type whose
 * item provider draws it, so both message models share the same providers. getItemType picks the
 * type from the class of the entry's snapBean, and init registers one provider per number. A click
 * on a provider's listed child view goes through dispatchChildClick, which calls the provider
 * first and then the adapter's child-click listener. Recycling a row runs the base handling and
 * then cancelViewScope on the row's view.
 */
package app.chat.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.chat.item.AudioMessageProvider
import app.chat.item.BlankMessageProvider
import app.chat.item.DefaultItemProvider
import app.chat.item.EmojiMessageProvider
import app.chat.item.FileMessageProvider
import app.chat.item.ForwardMessageProvider
import app.chat.item.ShareLiveMessageProvider
import app.chat.item.ShareMomentMessageProvider
import app.chat.item.TextSnapProvider
import app.msg.AppMsgBean2
import app.res2.ResourceIds
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetra.imcore.di.providers.http.data.response.AppMsgBean
import com.garbetra.imcore.di.providers.http.data.response.AudioSnapBean
import com.garbetra.imcore.di.providers.http.data.response.EmojiSnapBean
import com.garbetra.imcore.di.providers.http.data.response.FileSnapBean
import com.garbetra.imcore.di.providers.http.data.response.ImageSnapBean
import com.garbetra.imcore.di.providers.http.data.response.NotifySnapBean
import com.garbetra.imcore.di.providers.http.data.response.RetractSnapBean
import com.garbetra.imcore.di.providers.http.data.response.ShareLiveSnapBean
import com.garbetra.imcore.di.providers.http.data.response.ShareMomentSnapBean
import com.garbetra.imcore.di.providers.http.data.response.TextSnapBean
import com.garbetra.imcore.message.model.ForwardMessage
import com.ixlevel.whochat.imkit.chat.v2.adapter.provider.ImageMessageProvider
import com.ixlevel.whochat.imkit.chat.v2.adapter.provider.NotifyMessageProvider
import com.ixlevel.whochat.imlib.util.cancelViewScope
import com.ixlevel.whochat.imlib.v2.app.message.model.AudioSnapBeanV2
import com.ixlevel.whochat.imlib.v2.app.message.model.EmojiSnapBeanV2
import com.ixlevel.whochat.imlib.v2.app.message.model.FileSnapBeanV2
import com.ixlevel.whochat.imlib.v2.app.message.model.ForwardSnapShotV2
import com.ixlevel.whochat.imlib.v2.app.message.model.ImageSnapBeanV2
import com.ixlevel.whochat.imlib.v2.app.message.model.SessionNotifySnapBeanV2
import com.ixlevel.whochat.imlib.v2.app.message.model.ShareLiveSnapBeanV2
import com.ixlevel.whochat.imlib.v2.app.message.model.ShareMomentSnapBeanV2
import com.ixlevel.whochat.imlib.v2.app.message.model.TextSnapBeanV2

class MessageListAdapter : BaseProviderMultiAdapter<Any>() {


    /**
     * The number given to each provider is the key getItemType returns for it, so changing one
     * side means changing the other.
     */
    init {
        // Item view types: 0 fallback, 1 text, 2 image, 3 emoji, 4 file, 5 notify,
        // 6 audio, 7 retract, 8 forward, 9 shared live, 10 shared moment
        addItemProvider(TextSnapProvider(1))
        addItemProvider(ImageMessageProvider(2))
        addItemProvider(EmojiMessageProvider(3))
        addItemProvider(FileMessageProvider(4))
        addItemProvider(NotifyMessageProvider(5))
        addItemProvider(AudioMessageProvider(6))
        addItemProvider(BlankMessageProvider((7)))
        addItemProvider(ForwardMessageProvider((8)))
        addItemProvider(ShareLiveMessageProvider((9)))
        addItemProvider(ShareMomentMessageProvider((10)))
        // Type 0 catches any item that is not an AppMsgBean or AppMsgBean2, or whose snapBean
        // matches no branch below.
        addItemProvider(DefaultItemProvider(0))
        // These are adapter-wide clickable ids, separate from the per-provider ids handled in
        // bindChildClick.
        addChildClickViewIds(ResourceIds.primaryClickView, ResourceIds.secondaryClickView)

    }


    override fun bindChildClick(viewHolder: BaseViewHolder, viewType: Int) {
        super.bindChildClick(viewHolder, viewType)
        // A view type with no registered provider gets no listeners here.
        val provider = getItemProvider(viewType) ?: return

        // An id the provider lists but this row's layout lacks is skipped by the null-safe call.
        provider.getChildClickViewIds().forEach { id ->

            viewHolder.itemView.findViewById<View?>(id)?.also {
                if (!it.isClickable) {
                    it.isClickable = true
                }
                // A view holds one click listener, so this replaces any listener the super call
                // set on the same view and routes its clicks through dispatchChildClick.
                it.setOnClickListener { view ->
                    dispatchChildClick(viewHolder, this, provider, view)
                }
            }
        }
    }


    /**
     * 通过数据类型信息来决定视图类型
     */
    override fun getItemType(data: List<Any>, position: Int): Int {
        // Only the runtime class of the entry and of its snapBean decide the type. For example, an
        // AppMsgBean with an ImageSnapBean and an AppMsgBean2 with an ImageSnapBeanV2 both return
        // 2.
        return when (val appMessageBean = data[position]) {
            is AppMsgBean -> {
                when {
                    appMessageBean.snapBean is TextSnapBean -> 1
                    appMessageBean.snapBean is ImageSnapBean -> 2
                    appMessageBean.snapBean is EmojiSnapBean -> 3
                    appMessageBean.snapBean is FileSnapBean -> 4
                    appMessageBean.snapBean is NotifySnapBean -> 5
                    appMessageBean.snapBean is AudioSnapBean -> 6
                    appMessageBean.snapBean is ForwardMessage.ForwardSnapShot -> 8
                    appMessageBean.snapBean is ShareLiveSnapBean -> 9
                    appMessageBean.snapBean is ShareMomentSnapBean -> 10
                    // Checks run top to bottom and the first match wins, so RetractSnapBean is
                    // tested last. AppMsgBean2 has no retract case, so its entries never get type
                    // 7.
                    appMessageBean.snapBean is RetractSnapBean -> 7
                    else -> 0// 默认类型
                }
            }
            is AppMsgBean2 -> when (appMessageBean.snapBean) {
                is TextSnapBeanV2 -> 1
                is ImageSnapBeanV2 -> 2
                is EmojiSnapBeanV2 -> 3
                is FileSnapBeanV2 -> 4
                is SessionNotifySnapBeanV2 -> 5
                is AudioSnapBeanV2 -> 6
                is ForwardSnapShotV2 -> 8
                is ShareLiveSnapBeanV2 -> 9
                is ShareMomentSnapBeanV2 -> 10
                else -> 0// 默认类型
            }
            else -> 0// 默认类型
        }
    }


    /**
     * 解除控件引用关系
     */
    fun releaseHolder(holder: BaseViewHolder) {
        // This calls the base recycle handling directly, because onViewRecycled is overridden to
        // call this method and would otherwise loop.
        super.onViewRecycled(holder)
        holder.itemView.let {
            cancelViewScope(it)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // The cast assumes every recycled holder is a BaseViewHolder; any other holder type throws
        // ClassCastException.
        releaseHolder(holder as BaseViewHolder)
    }

    companion object{
        private fun dispatchChildClick(
            helper: BaseViewHolder,
            adapter: BaseProviderMultiAdapter<Any>,
            provider: BaseItemProvider<Any>,
            view: View
        ) {
            val position = helper.adapterPosition

            // Clicks that arrive while the holder has no current adapter position are ignored, so
            // data is never indexed with -1.
            if (position == RecyclerView.NO_POSITION) {
                return
            }

            // Header rows are removed to get the data index: position 3 with one header gives
            // index 2.
            val adapterPosition = position - adapter.headerLayoutCount
            provider.onChildClick(helper, view, adapter.data[adapterPosition], adapterPosition)

            // The adapter-level listener, if one is set, runs after the provider and receives the
            // same header-free index.
            adapter.getOnItemChildClickListener()?.onItemChildClick(adapter, view, adapterPosition)
        }
    }
}

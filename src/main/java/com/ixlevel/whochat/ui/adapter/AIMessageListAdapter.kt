/*
 * Renders a chat transcript with two row kinds chosen by isMe: user rows of type 1 and AI rows of
 * type 2, each bound by an inner provider. AI rows show a spinner while the message is empty and
 * show fallback text after three minutes. Otherwise they render markdown through the shared
 * Markwon when status is true, or plain text when it is false. Both providers launch avatar
 * loading in the row's viewScope, which recycleViewHolder cancels when the row is recycled. User
 * rows can also load an attached image with Glide.
 */
package com.ixlevel.whochat.ui.adapter

import util.DensityUtils
import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetra.libai.AiClient
import com.ixlevel.whochat.R
import com.ixlevel.whochat.data.items.BotChatItemData
import com.ixlevel.whochat.databinding.AiMessageItemBinding
import com.ixlevel.whochat.databinding.UserMessageItemBinding
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imlib.util.cancelViewScope
import com.ixlevel.whochat.imlib.util.viewScope
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.view.toast.OcegToast

import java.io.File
import kotlinx.coroutines.launch
import app.util.ImageSizeUtils
import io.noties.markwon.Markwon
import com.garbetra.rtc.model.AvatarBean
import com.google.android.material.progressindicator.CircularProgressIndicatorSpec
import com.google.android.material.progressindicator.IndeterminateDrawable
import coil.request.ImageRequest
import coil.imageLoader
import coil.transform.CircleCropTransformation
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class AIMessageListAdapter(private val markwon: Markwon) :
    BaseProviderMultiAdapter<BotChatItemData>() {

    init {
        addItemProvider(UserProvider())
        addItemProvider(AiProvider())
    }

    /**
     * These numbers must match the providers' itemViewType values, 1 for UserProvider and 2 for
     * AiProvider.
     */
    override fun getItemType(data: List<BotChatItemData>, position: Int): Int {
        val item = data[position]
        return if (item.isMe) {
            1
        } else {
            2
        }
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        recycleViewHolder(holder)
    }

    /**
     * Calls cancelViewScope on the item view after the base recycling, which pairs with the
     * viewScope coroutines launched in both bindItem methods.
     */
    fun recycleViewHolder(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        holder.itemView.cancelViewScope()
    }

    inner class AiProvider :
        BaseItemProvider<BotChatItemData>() {
        /**
         * Matches the type that getItemType returns for items where isMe is false.
         */
        private val itemType = 2

        override val itemViewType: Int
            get() = itemType

        override val layoutId: Int
            get() = R.layout.ai_message_item

        override fun convert(helper: BaseViewHolder, item: BotChatItemData) {
            bindItem(helper, item)
        }

        private fun bindItem(helper: BaseViewHolder, item: BotChatItemData) {
            val binding = AiMessageItemBinding.bind(helper.itemView)
            val context = helper.itemView.context
            binding.apply {
                content.card.setCardBackgroundColor(ContextCompat.getColor(context, R.color.blue_01))
                // A new circular spinner drawable with a 2 dp track is built on every bind.
                content.loading.setIndeterminateDrawable(
                    IndeterminateDrawable.createCircularDrawable(
                        context,
                        CircularProgressIndicatorSpec(context, null).apply {
                            trackThickness = DensityUtils.dpToPx(context, 2)
                        }
                    )
                )
                // Finds the assistant whose id equals the item's channel. When the list is null or
                // nothing matches, iconPath is null.
                helper.itemView.viewScope.launch {
                    val aiList = AiClient.getInstance().aiStore.getAiListAsync()
                    val iconPath =
                        aiList?.find { it.id == item.channel }?.icon
                    val imageLoader = context.imageLoader
                    val request = ImageRequest.Builder(ivHead.context).data(iconPath).target(ivHead)
                    request.transformations(CircleCropTransformation())
                    // The current drawable is kept as the placeholder, so a rebound row shows its
                    // previous avatar until the new one arrives.
                    request.placeholder(ivHead.drawable)
                    request.error(R.drawable.ai_message_bg)
                    imageLoader.enqueue(request.build())
                }

                if (TextUtils.isEmpty(item.message)) {
                    content.messageText.visibility = View.GONE
                    content.loading.visibility = View.VISIBLE
                    content.copyButton.visibility = View.GONE
                    // No reply within three minutes: show a fallback answer
                    val timeout = System.currentTimeMillis() - item.time > 1000L * 60 * 3
                    if (timeout) {
                        content.messageText.visibility = View.VISIBLE
                        content.loading.visibility = View.GONE
                        content.copyButton.visibility = View.VISIBLE
                        content.messageText.text =
                            "很抱歉，作为一个人工智能助手，对于您的这个问题，我无法回答。建议您换个其他问题试试或者待会再试。"
                    }
                } else {
                    // When status is true, the message is parsed as markdown and the copy button
                    // is shown.
                    if (item.status!!) {
                        content.messageText.visibility = View.VISIBLE
                        content.loading.visibility = View.GONE
                        content.copyButton.visibility = View.VISIBLE
                        markwon.setMarkdown(content.messageText, item.message!!)
                    } else {
                        content.messageText.visibility = View.VISIBLE
                        content.loading.visibility = View.GONE
                        content.messageText.text = item.message
                        // In the plain-text case, the row at position 0 never gets a copy button.
                        content.copyButton.visibility =
                            if (helper.position == 0) View.GONE else View.VISIBLE
                    }
                }
                // The click listener is set on every bind and copies whatever text the message
                // view currently shows, including the fallback text.
                content.copyButton.setOnClickListener {
                    onCopyClick(binding, it)
                }
            }
        }

        private fun onCopyClick(binding: AiMessageItemBinding, v: View) {
            val clipboard =
                ContextCompat.getSystemService(
                    binding.content.messageText.context,
                    ClipboardManager::class.java
                )
            val clip = ClipData.newPlainText("Labl", binding.content.messageText.text)
            clipboard!!.setPrimaryClip(clip)
            OcegToast.showToast("复制成功", R.drawable.ic_success_24dp)
        }
    }

    inner class UserProvider :
        BaseItemProvider<BotChatItemData>() {
        /**
         * Matches the type that getItemType returns for items where isMe is true.
         */
        private val itemType = 1

        override val itemViewType: Int
            get() = itemType

        override val layoutId: Int
            get() = R.layout.user_message_item

        override fun convert(helper: BaseViewHolder, item: BotChatItemData) {
            bindItem(helper, item)
        }

        private fun bindItem(helper: BaseViewHolder, item: BotChatItemData) {
            val binding = UserMessageItemBinding.bind(helper.itemView)
            val context = helper.itemView.context
            // The avatar always comes from UserInfo.uid rather than from the item, so every user
            // row shows the current user. A null userInfo builds an AvatarBean made of nulls.
            helper.itemView.viewScope.launch {
                val userInfo = IMCenter
                    .getInstance().userInfoManager
                    .loadUserInfo(UserInfo.uid)
                binding.avatar.setAvatar(
                    AvatarBean(
                        userInfo?.name,
                        userInfo?.avatarBucketName,
                        userInfo?.avatarObjectKey,
                        userInfo?.phone
                    )
                )
            }
            markwon.setMarkdown(binding.content.messageText, item.message!!)
            binding.statusView.visibility = View.GONE
            if (!item.image.isNullOrBlank()) {
                binding.content.image.visibility = View.VISIBLE
                // The tag holds the position that last loaded into this view. A view reused for a
                // different position clears its old Glide request first. An untagged view skips
                // the clear.
                if (binding.content.image.getTag(R.id.glide_position)
                        .let { it != null && it != helper.position }
                ) {
                    Glide.with(binding.content.image).clear(binding.content.image)
                }
                // The decoded size fixes Glide's target dimensions, and the corners are rounded by
                // 40 px.
                val size = ImageSizeUtils.decodeImageInfo(item.image!!)
                Glide.with(binding.content.image)
                    .load(item.image)
                    .apply(
                        RequestOptions()
                            .override(size.fixWidth, size.fixHeight)
                            .placeholder(ColorDrawable(Color.GRAY))
                    ).transform(RoundedCorners(40))
                    .into(binding.content.image)
                binding.content.image.setTag(R.id.glide_position, helper.position)
            } else {
                binding.content.image.visibility = View.GONE
            }
            // A long press copies the raw message source rather than the rendered text. An empty
            // message removes the listener, so a reused row does not keep an earlier item's copy
            // action.
            if (item.message.isNullOrEmpty().not()) {
                binding.root.setOnLongClickListener {
                    val clipboard =
                        ContextCompat.getSystemService(
                            binding.root.context,
                            ClipboardManager::class.java
                        )
                    val clip = ClipData.newPlainText("Labl", item.message)
                    clipboard!!.setPrimaryClip(clip)
                    OcegToast.showToast(message = "复制成功")
                    true
                }
            } else {
                binding.root.setOnLongClickListener(null)
            }
        }
    }

}

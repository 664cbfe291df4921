/*
 * Binds contact members with an avatar, a name and an optional section header, using an async
 * differ that matches rows by member uid. Each avatar view remembers the adapter position it was
 * last bound for, so a reused view can be blanked before a new avatar loads.
 */
package app.adapter

import com.chad.library.adapter.base.diff.BrvahAsyncDifferConfig
import com.chad.library.adapter.base.BaseQuickAdapter
import android.graphics.drawable.ColorDrawable
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import app.res2.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView
import sorting.ContactMemberItem
import avatar.AvatarInfo
class MemberProvider :
    BaseQuickAdapter<ContactMemberItem, BaseViewHolder>(
        R.layout.item_external_member
    ) {
    init {
        val conf = BrvahAsyncDifferConfig.Builder(MemberDiffCallback()).build()
        setDiffConfig(conf)
    }

    override fun convert(helper: BaseViewHolder, item: ContactMemberItem) {
        bindMember(helper, item)
    }

    fun bindMember(
        helper: BaseViewHolder,
        item: ContactMemberItem
    ) {
        val avatar: AvatarImageView = helper.getView(R.id.iv_avatar)
        // If the view last showed another position, it is cleared to a plain color so the previous
        // contact's picture does not linger while the new one loads. On the first bind the tag is
        // null, so nothing is cleared.
        val lastTag = avatar.getTag(R.id.iv_avatar)
        if (lastTag != null && lastTag != helper.absoluteAdapterPosition) {
            avatar.setImageDrawable(ColorDrawable(-0x1))
        }
        // member must be non-null. The !! throws otherwise, here and in the diff callback.
        avatar.loadAvatar(AvatarInfo(item.member!!.name))
        avatar.setTag(R.id.iv_avatar, helper.absoluteAdapterPosition)

        val nameTV = helper.getView<TextView>(R.id.tv_name)
        nameTV.text = item.member!!.name

        helper.setGone(R.id.member_extra_view, true)
        // The row's layout is shared with the search results, whose add button this list has no use for.
        helper.setGone(R.id.tvAdd, true)

        // Only rows flagged showHeader show header text; every other row hides it, so a reused
        // view never keeps an old header.
        if (item.showHeader) {
            helper.setGone(R.id.tv_header, false)
            helper.setText(R.id.tv_header, item.header)
        } else {
            helper.setGone(R.id.tv_header, true)
        }
    }

    class MemberDiffCallback : DiffUtil.ItemCallback<ContactMemberItem>() {
        override fun areItemsTheSame(
            oldItem: ContactMemberItem,
            newItem: ContactMemberItem
        ): Boolean {
            // A row's identity is its member uid, while areContentsTheSame compares the whole item
            // by equals.
            return oldItem.member!!.uid == newItem.member!!.uid
        }

        override fun areContentsTheSame(
            oldItem: ContactMemberItem,
            newItem: ContactMemberItem
        ): Boolean {
            return oldItem == newItem
        }
    }

}

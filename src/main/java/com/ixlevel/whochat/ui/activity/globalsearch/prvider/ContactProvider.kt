/*
 * Binds the three kinds of global search result (user, group, app) into one shared contact row
 * layout. convert first resets icon sizes and the visibility of the corner and extra views. It
 * then reads the current keyword from the optional lambda and dispatches on the item's runtime
 * type to a render method. Each render method fills the name and description text, colouring every
 * keyword occurrence through highlightKeyword when a keyword is present. Each one also loads the
 * picture either through Coil or through the avatar view's own loaders.
 */
package com.ixlevel.whochat.ui.activity.globalsearch.prvider

import android.content.res.Resources
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import app.extensions.dpToPxInt
import app.extensions.setGone
import app.extensions.setVisible

import app.res2.ColorRes
import app.res2.LayoutIds
import app.res2.ResourceIds

import avatar.AvatarInfo

import coil.Coil
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetra.base.provider.IUserProvider
import com.ixlevel.whochat.data.network.response.GlobalSearchResponse
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView
import com.garbetra.base.utils.getViewScope
import com.ixlevel.whochat.store.UserInfo

import kotlinx.coroutines.launch

import timeformat.TimeFormatter

/**
 * A null keywordProvider, or one returning null or an empty string, makes every row render plain
 * unhighlighted text.
 */
class ContactProvider(private val keywordProvider: (() -> String?)?) : BaseItemProvider<Any?>() {

    /**
     * View type key the owning multi-type adapter uses to route items to this provider.
     */
    override val itemViewType: Int
        get() = 1
    override val layoutId: Int
        get() = LayoutIds.itemContact

    /**
     * Avatar is forced to 56dp via the context extension, while the corner icon is 28dp using
     * system display metrics, truncated by toInt; at density 2.0 that gives 56px.
     */
    private fun applyIconSizes(helper: BaseViewHolder) {
        helper.getView<AvatarImageView>(ResourceIds.avatar).apply {
            layoutParams.width = this@ContactProvider.context.dpToPxInt(56)
            layoutParams.height = this@ContactProvider.context.dpToPxInt(56)
        }
        helper.getView<AppCompatImageView>(ResourceIds.cornerIcon).apply {
            layoutParams.width = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 28f, Resources.getSystem().displayMetrics
            ).toInt()
            layoutParams.height = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 28f, Resources.getSystem().displayMetrics
            ).toInt()
        }
    }

    /**
     * Reset steps run before dispatch because row views are reused across bindings; items of any
     * other type get only the reset.
     */
    override fun convert(helper: BaseViewHolder, item: Any?) {
        applyIconSizes(helper) // 统一调整图标尺寸
        val text = keywordProvider?.invoke()
        // Default state is extra view hidden and corner icon shown; the app path hides the corner
        // icon again.
        helper.setGone(ResourceIds.extraView, true)
        helper.setGone(ResourceIds.cornerIcon, false)
        when (item) {
            is GlobalSearchResponse.SearchUser -> renderUserItem(text, item, helper)
            is GlobalSearchResponse.SearchGroup -> renderGroupItem(text, item, helper)
            is GlobalSearchResponse.SearchApp -> renderAppItem(text, item, helper)
        }
    }

    /**
     * Produces "包含：" plus each member name followed by a space, then the relative update time. Two
     * members A and B with a time yields "包含：A B 群消息更新于…". With no members and no time it returns
     * an empty string.
     */
    private fun buildSummary(
        members: List<GlobalSearchResponse.Member>?,
        lastMsgTime: Long?,
    ): String {
        val summaryBuilder = StringBuilder()
        if (!members.isNullOrEmpty()) {
            summaryBuilder.append("包含：")
            for (member in members) {
                summaryBuilder.append("${member.name} ")
            }
        }
        lastMsgTime?.let { time ->
            summaryBuilder.append("群消息更新于" + TimeFormatter.formatRelative(time))
        }
        return summaryBuilder.toString()
    }

    private fun renderAppItem(
        key: String?,
        app: GlobalSearchResponse.SearchApp,
        helper: BaseViewHolder,
    ) {
        val nameTextView = helper.getView<TextView>(ResourceIds.nameText)
        val descTextView = helper.getView<TextView>(ResourceIds.descText)
        val avatarImageView = helper.getView<ImageView>(ResourceIds.avatar)

        // App icons bypass AvatarImageView and are loaded directly by Coil into the view with 6dp
        // rounded corners.
        val iconUrl = app.iconUrl
        val loader = Coil.imageLoader(avatarImageView.context)
        val request = ImageRequest.Builder(avatarImageView.context)
            .data(iconUrl)
            .target(avatarImageView)
            .apply {
                // 设置圆角半径，这里是6dp
                transformations(
                    RoundedCornersTransformation(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            6f,
                            Resources.getSystem().displayMetrics
                        )
                    )
                )
                build()
            }
            .build()
        // enqueue is asynchronous, so the icon appears after binding returns.
        loader.enqueue(request)
        helper.setGone(ResourceIds.cornerIcon, true)
        descTextView.setVisible()
        if (key.isNullOrEmpty()) {
            nameTextView.text = app.appName
            descTextView.text = app.desc
        } else {
            highlightKeyword(app.appName, key, nameTextView)
            // A null description is highlighted as an empty string, which clears the text.
            highlightKeyword(app.desc ?: "", key, descTextView)
        }

    }

    private fun renderGroupItem(
        key: String?,
        group: GlobalSearchResponse.SearchGroup,
        helper: BaseViewHolder,
    ) {
        val nameTextView = helper.getView<TextView>(ResourceIds.nameText)
        val descTextView = helper.getView<TextView>(ResourceIds.descText)
        val avatarImageView = helper.getView<AvatarImageView>(ResourceIds.avatar)

        // A group with its own stored avatar object uses it. Otherwise a composite is built from
        // the first four members, each keyed by its own fileName under the group's bucket. A null
        // memberList passes null through.
        if (!group.bucketName.isNullOrEmpty() && !group.fileName.isNullOrEmpty()) {
            avatarImageView.loadAvatar(
                avatarBean = AvatarInfo(
                    group.name, group.bucketName, group.fileName
                ),
                scope = helper.itemView.getViewScope()
            )
        } else {
            val memberAvatars = group.memberList?.take(4)?.map { member ->
                AvatarInfo(
                    name = member.name,
                    bucketName = group.bucketName,
                    objectKey = member.fileName,
                    phone = member.phone?.toString(),

                    )
            }
            avatarImageView.setAvatars(
                beans = memberAvatars,
                scope = helper.itemView.getViewScope()
            )
        }
        if (key.isNullOrEmpty()) {
            nameTextView.text = group.name
            val lastMsgTime = group.lastMsgTime
            if (lastMsgTime == null) {
                descTextView.setGone()
            } else {
                descTextView.text = "群消息更新于" + TimeFormatter.formatRelative(lastMsgTime)
                descTextView.setVisible()
            }
        } else {
            // Member matching is case-sensitive String.contains on the name; members with a null
            // name never match.
            val matchedMembers = group.memberList?.filter { member ->
                member.name?.contains(key) == true
            }
            // The summary is built only when some member matched, so in keyword mode the update
            // time alone never produces a description.
            val summary = if (!matchedMembers.isNullOrEmpty()) {
                buildSummary(matchedMembers, group.lastMsgTime)
            } else ""

            if (summary.isEmpty()) {
                descTextView.setGone()
            } else {
                descTextView.setVisible()
            }
            // The !! requires a non-null group name in keyword mode; a null name throws.
            highlightKeyword(group.name!!, key, nameTextView)
            highlightKeyword(summary, key, descTextView)
        }
    }

    /**
     * Colours each non-overlapping, case-sensitive occurrence of key. The search resumes after
     * each match's end, so "aaa" with key "aa" colours only positions 0 to 2. The key must be
     * non-empty, since an empty key would keep indexOf returning the same index. Both callers
     * guarantee this by checking isNullOrEmpty first.
     */
    private fun highlightKeyword(description: String, key: String, descTextView: TextView) {
        val spannable = SpannableStringBuilder(description)
        var index = description.indexOf(key)
        while (index != -1) {
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(descTextView.context, ColorRes.keywordHighlight)),
                index,
                index + key.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            index = description.indexOf(key, index + key.length)
        }
        descTextView.text = spannable
    }

    /**
     * Avatar loading runs in a coroutine in the row view's scope, so text binding completes before
     * the avatar resolves.
     */
    private fun renderUserItem(
        key: String?,
        user: GlobalSearchResponse.SearchUser,
        helper: BaseViewHolder,
    ) {
        // 加载头像（如果 AvatarImageView 存在）
        helper.itemView.getViewScope().launch {
            // Bucket falls back in order: the stored bucket on UserInfo.instance, then the bucket
            // from the provider's fetched user, then a fixed default.
            val bucket =
                UserInfo.instance.avatarOssBucketName ?: IUserProvider.getProvider()
                    ?.fetchUser(user.uid)?.avatarBucketName ?: "oceg-im"
            // 如果 item 里有 AvatarImageView，尝试更新头像
            val avatarImageOrNull =
                helper.getViewOrNull<AvatarImageView>(ResourceIds.avatar)
            // getViewOrNull lets a layout without an avatar view skip loading instead of failing.
            avatarImageOrNull?.loadAvatar(
                avatarBean = AvatarInfo(
                    name = user.name,
                    phone = user.phone,
                    bucketName = bucket,
                    objectKey = user.fileName,
                ),
                scope = helper.itemView.getViewScope()
            )
        }

        // 主要文字：name 软回退 phone 软回退 email
        val nameTextView = helper.getView<TextView>(ResourceIds.nameText)
        val descTextView = helper.getView<TextView>(ResourceIds.descText)

        // An empty string is the final fallback so highlightKeyword always receives a non-null
        // value.
        val displayName = user.name ?: user.phone ?: user.email ?: ""
        if (key.isNullOrEmpty()) {
            nameTextView.text = displayName
        } else {
            highlightKeyword(displayName, key, nameTextView)
        }

        // The department falls back to desc and is shown unhighlighted even when a keyword is
        // present.
        val dept = user.dept ?: user.desc
        if (dept.isNullOrEmpty()) {
            descTextView.setGone()
        } else {
            descTextView.setVisible()
            descTextView.text = dept
        }
    }
}

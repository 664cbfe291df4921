/*
 * Binds an article-style moment row from a QueryMomentData2, covering the author's name and
 * avatar, a grey line of relative time and place, a rounded cover image with its title, and the
 * like and bookmark state. A full bind goes through the two-argument convert. When the adapter
 * notifies with a "like" or "collection" payload, the payload convert rebinds only those views.
 * The appendSmallText helper is also used by MomentItemProvider, so changing its colour or size
 * changes both row types.
 */
package com.ixlevel.whochat.ui.activity.moment.adapter

import android.content.res.Resources
import android.util.TypedValue
import android.widget.ImageView
import android.widget.TextView
import avatar.AvatarInfo
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.network.response.QueryMomentData2
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView
import com.ixlevel.whochat.imlib.util.buildSpannableString
import coil.Coil
import app.likes.bindLikeUsers
import res.R
import timeformat.TimeFormatter
import com.ixlevel.whochat.imlib.util.DslSpannableStringBuilder

/** Appends a piece of small grey text (the time, the place) with a gap after it. */
internal fun DslSpannableStringBuilder.appendSmallText(text: String) = addText("$text  ") {
    textColor("#999999")
    setTextSize(12, true)
}

/**
 * Returns view type 2, which separates these rows from MomentItemProvider's type 1 within the same
 * multi-type adapter, and inflates item_moment_article.
 */
class MomentArticleProvider : BaseItemProvider<QueryMomentData2>() {
    override val itemViewType: Int
        get() = 2
    override val layoutId: Int
        get() = R.layout.item_moment_article

    override fun convert(
        holder: BaseViewHolder,
        item: QueryMomentData2,
        payloads: List<Any>
    ) {
        super.convert(holder, item, payloads)
        // Partial refresh: a "like" payload rebinds only the like views and "collection" only the
        // bookmark views. Any other payload leaves the row untouched. Each is tested on its own, so a
        // list holding both refreshes both sets of views.
        if (payloads.contains("like")) {
            val imgCollectionLike = holder.getView<ImageView>(R.id.img_collection_like)
            imgCollectionLike.isSelected = item.likeStatus ?: false
            val tvLikeCount = holder.getView<TextView>(R.id.tv_like_count)
            // A null or zero total shows no number rather than "0", so 5 likes shows "5" and 0
            // likes leaves the view blank.
            tvLikeCount.text = if (item.totalLikes != null && item.totalLikes != 0) item.totalLikes.toString() else ""
            val tvCollectionLike = holder.getView<TextView>(R.id.tv_collection_like)
            // The total is passed as text, or "" when null, but a zero total is passed as "0"
            // while the count view above stays blank.
            tvCollectionLike.bindLikeUsers(item.likeUsers, item.totalLikes?.toString() ?: "")
        }
        if (payloads.contains("collection")) {
            val tvCollection = holder.getView<TextView>(R.id.tv_collection)
            tvCollection.text = if (item.totalBookmarks != null && item.totalBookmarks != 0) item.totalBookmarks.toString() else ""

            val imgCollectionIcon = holder.getView<ImageView>(R.id.img_collection_icon)
            imgCollectionIcon.isSelected = item.bookmarkStatus ?: false
        }
    }

    /**
     * Rebinds every view in the row, so it repeats the like and bookmark logic of the payload path
     * to keep both paths showing the same state.
     */
    override fun convert(holder: BaseViewHolder, item: QueryMomentData2) {
        holder.setText(R.id.tv_title, item.name.orEmpty())
        val ivHead = holder.getView<AvatarImageView>(R.id.iv_head)
        // With a null or empty avatar URL, the avatar view gets an AvatarInfo built from the name
        // with empty bucket and file parts. Otherwise Coil loads the URL.
        if (item.avatar.isNullOrEmpty()) {
            ivHead.loadAvatar(
                AvatarInfo(
                    item.name,
                    "", ""
                )
            )
        } else {
            val imageLoader = Coil.imageLoader(ivHead.context)
            val request = ImageRequest.Builder(ivHead.context)
                .data(item.avatar)
                .target(ivHead)
                .build()
            // The Coil request targets the view directly and is queued asynchronously, so the
            // image appears after convert returns.
            imageLoader.enqueue(request)
        }


        // The time uses ctime and falls back to mtime when ctime is null, and is appended before
        // the location. A null time or location is simply skipped.
        holder.getView<TextView>(R.id.tv_time_and_address).buildSpannableString {
            (item.ctime ?: item.mtime)?.let { appendSmallText(TimeFormatter.formatRelative(it.toLong())) }
            item.location?.let { appendSmallText(it) }
        }
        //文章内容
        val rvPicture = holder.getView<ImageView>(R.id.rv_picture)

        val coverImage = item.coverImage

        // The cover is loaded the same way as the avatar, with its corner radius converted from 6
        // dp to pixels through the system display metrics. For example, a density of 3 gives an 18
        // px radius.
        val imageLoader = Coil.imageLoader(rvPicture.context)
        val request = ImageRequest.Builder(rvPicture.context)
            .data(coverImage)
            .target(rvPicture)
            .apply {
                transformations(
                    RoundedCornersTransformation(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6F, Resources.getSystem().displayMetrics))
                )
                build()
            }
            .build()
        imageLoader.enqueue(request)


        //内容标题
        holder.getView<TextView>(R.id.tv_cover_title).text = item.coverTitle

        //点赞、收藏
        val imgCollectionLike = holder.getView<ImageView>(R.id.img_collection_like)
        // isSelected drives the selected and unselected look of the icon. A null likeStatus counts
        // as not liked.
        imgCollectionLike.isSelected = item.likeStatus ?: false
        val tvLikeCount = holder.getView<TextView>(R.id.tv_like_count)
        tvLikeCount.text = if (item.totalLikes != null && item.totalLikes != 0) item.totalLikes.toString() else ""

        val tvCollection = holder.getView<TextView>(R.id.tv_collection)
        tvCollection.text = if (item.totalBookmarks != null && item.totalBookmarks != 0) item.totalBookmarks.toString() else ""

        val imgCollectionIcon = holder.getView<ImageView>(R.id.img_collection_icon)
        // A null bookmarkStatus counts as not bookmarked.
        imgCollectionIcon.isSelected = item.bookmarkStatus ?: false

        val tvCollectionLike = holder.getView<TextView>(R.id.tv_collection_like)
        tvCollectionLike.bindLikeUsers(item.likeUsers, item.totalLikes?.toString() ?: "")
    }
}

/*
 * Binds a plain moment row from a QueryMomentData2, covering the user's name and avatar, a grey
 * time and place line, the text, the like and bookmark state, and a grid of pictures. The
 * two-argument convert fills all of these and then calls bindImages. bindImages gives the
 * NineGridLayout a fresh adapter that loads each URL through Glide. Once a bitmap arrives, that
 * picture opens a full-screen viewer over the whole list when tapped. The payload convert handles
 * "like" and "collection" as the article row does, but it leaves the liker names alone.
 */
package com.ixlevel.whochat.ui.activity.moment.adapter

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import avatar.AvatarInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ImageViewTarget
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.network.response.QueryMomentData2
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView
import com.ixlevel.whochat.imkit.widget.view.ninegrid.NineGridLayout
import com.ixlevel.whochat.imlib.util.buildSpannableString
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import app.likes.bindLikeUsers
import com.lxj.xpopup.XPopup
import preview.PreviewImageLoader
import res.R
import app.permission2.LocalFileManager
import timeformat.TimeFormatter

/**
 * Returns view type 1 with the item_moment layout, which separates these rows from the article
 * rows of type 2.
 */
class MomentItemProvider : BaseItemProvider<QueryMomentData2>() {
    override val itemViewType: Int
        get() = 1
    override val layoutId: Int
        get() = R.layout.item_moment

    override fun convert(
        holder: BaseViewHolder,
        item: QueryMomentData2,
        payloads: List<Any>
    ) {
        super.convert(holder, item, payloads)

        // As in the article row, "like" updates only the like icon and count, and "collection"
        // only the bookmark views. Both are refreshed when both are present, and other payloads
        // change nothing.
        if (payloads.contains("like")) {
            val imgCollectionLike = holder.getView<ImageView>(R.id.img_collection_like)
            imgCollectionLike.isSelected = item.likeStatus ?: false
            val tvLikeCount = holder.getView<TextView>(R.id.tv_like_count)
            // Unlike the article row, a "like" payload here does not rebind tv_collection_like, so
            // the liker names change only on a full bind.
            tvLikeCount.text = if (item.totalLikes != null && item.totalLikes != 0) item.totalLikes.toString() else ""
        }
        if (payloads.contains("collection")) {
            val tvCollection = holder.getView<TextView>(R.id.tv_collection)
            tvCollection.text = if (item.totalBookmarks != null && item.totalBookmarks != 0) item.totalBookmarks.toString() else ""

            val imgCollectionIcon = holder.getView<ImageView>(R.id.img_collection_icon)
            imgCollectionIcon.isSelected = item.bookmarkStatus ?: false
        }
    }

    /**
     * A null imgs list becomes an empty list for the adapter. The loader callbacks still read
     * data.imgs to decide whether a lone image is sized by its bitmap.
     */
    fun bindImages(holder: BaseViewHolder, data: QueryMomentData2) {
        val nineGridLayout = holder.getView<NineGridLayout>(R.id.iv_ngrid_layout)
        val imgs = data.imgs

        nineGridLayout.setAdapter(object : NineGridLayout.NineGridAdapter(imgs ?: listOf()) {
            override fun loadImage(
                imageView: ImageView, url: String,
                position: Int
            ) {
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                // Each picture uses the placeholder drawable both while loading and on error. The
                // 4 dp corner radius is truncated to whole pixels, so a density of 2.75 gives 11
                // px.
                Glide.with(imageView).asBitmap().load(url)
                    .apply(RequestOptions().error(R.drawable.img_placeholder).placeholder(R.drawable.img_placeholder))
                    .transform(RoundedCornersTransformation(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4F, Resources.getSystem().displayMetrics).toInt(), 0))
                    .into(object : ImageViewTarget<Bitmap>(imageView) {
                        override fun setResource(bitmap: Bitmap?) {
                            // A null bitmap sets nothing and attaches no click listener.
                            if (bitmap != null) {
                                // a single image is sized after the bitmap instead of the fixed grid size
                                if (imgs?.size == 1) {
                                    val size =
                                        LocalFileManager.computeScaledSize(
                                            bitmap.width,
                                            bitmap.height
                                        )
                                    val layoutParams = imageView.layoutParams
                                    layoutParams?.width = size[0]
                                    layoutParams?.height = size[1]
                                    imageView.layoutParams = layoutParams
                                    nineGridLayout.setFixSingleImageSize(false)
                                }
                                imageView.setImageBitmap(bitmap)
                                // The listener is attached only after the bitmap has been shown,
                                // so tapping a picture that has not loaded does nothing here. The
                                // grid position is passed along so the viewer opens on that
                                // picture.
                                imageView.setOnClickListener { onImageClick(position, data, it) }
                            }
                        }
                    })
            }
        })
    }

    /**
     * Casts the tapped view to ImageView, so it must only be given the grid's image views. It
     * opens the XPopup image viewer at that position over item.imgs, with a black background and
     * PreviewImageLoader loading the pages.
     */
    private fun onImageClick(position: Int, item: QueryMomentData2, view: View) {
        XPopup.Builder(context)
            .asImageViewer(
                view as ImageView,
                position,
                item.imgs,
                false,
                false,
                -1,
                -1,
                -1,
                false,
                Color.BLACK,
                null,
                PreviewImageLoader(),
                null
            )
            .show()
    }

    override fun convert(holder: BaseViewHolder, item: QueryMomentData2) {
        //头像
        holder.setText(R.id.tv_title, item.userName.orEmpty())
        // Unlike the article row, the avatar always comes from the user name plus the bucket and
        // file names, not from a URL.
        holder.getView<AvatarImageView>(R.id.iv_head).loadAvatar(AvatarInfo(item.userName, item.bucketName, item.fileName))
        //时间
        holder.getView<TextView>(R.id.tv_time_and_address).buildSpannableString {
            // Only ctime is used here, with no mtime fallback, so a moment without ctime shows
            // just its location.
            item.ctime?.let { appendSmallText(TimeFormatter.formatRelative(it.toLong())) }
            item.location?.let { appendSmallText(it) }
        }
        //内容
        holder.setText(R.id.tv_content, item.text.orEmpty())
        //点赞、收藏
        val imgCollectionLike = holder.getView<ImageView>(R.id.img_collection_like)
        imgCollectionLike.isSelected = item.likeStatus ?: false
        val tvLikeCount = holder.getView<TextView>(R.id.tv_like_count)
        tvLikeCount.text = if (item.totalLikes != null && item.totalLikes != 0) item.totalLikes.toString() else ""

        val tvCollection = holder.getView<TextView>(R.id.tv_collection)
        tvCollection.text = if (item.totalBookmarks != null && item.totalBookmarks != 0) item.totalBookmarks.toString() else ""

        val imgCollectionIcon = holder.getView<ImageView>(R.id.img_collection_icon)
        imgCollectionIcon.isSelected = item.bookmarkStatus ?: false

        val tvCollectionLike = holder.getView<TextView>(R.id.tv_collection_like)
        tvCollectionLike.bindLikeUsers(item.likeUsers, item.totalLikes?.toString() ?: "")

        // The grid adapter is replaced on every full bind, and payload binds never touch the
        // pictures.
        bindImages(holder, item)
    }
}

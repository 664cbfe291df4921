/*
 * Binds rows of a moment feed: the poster's name and avatar, a description line built from
 * relative time and location, the post text, and its images. convert fills the fixed views and
 * passes the image keys to bindImages, which hands the grid a fresh ImageGridAdapter.
 * inflaterImages and loadImage form a separate image path. It builds ImageViews by hand inside a
 * RelativeLayout for one or two images and loads each through Glide from an OSS URL. Recycling a
 * row runs cancelScopeOnRecycler on its item view.
 */
package com.ixlevel.whochat.ui.activity.moment.adapter

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.R
import com.ixlevel.whochat.data.network.response.QueryMomentData
import timeformat.TimeFormatter
import app.extensions.dp2px
import app.extensions.getScreenWidth
import com.ixlevel.whochat.imkit.widget.view.AvatarBean
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView
import com.ixlevel.whochat.imkit.widget.view.ninegrid.NineGridLayout
import com.ixlevel.whochat.imlib.util.buildSpannableString
import com.garbetra.base.utils.cancelScopeOnRecycler
import com.ixlevel.whochat.network.oss.OSS

class MomentAdapter :
    BaseQuickAdapter<QueryMomentData, BaseViewHolder>(R.layout.item_moment) {

    override fun convert(holder: BaseViewHolder, item: QueryMomentData) {
        // A null name or text is bound as an empty string, so a reused view never keeps the
        // previous row's value.
        holder.setText(R.id.tv_name, item.userName ?: "")
        holder.getView<AvatarImageView>(R.id.iv_avatar).setAvatar(
            AvatarBean(
                name = item.userName,
                objectKey = item.fileName,
                bucketName = item.bucketName
            )
        )

        // Each part is added only when its field is non-null: the relative time first, then the
        // location. When both are null, no text is added.
        buildSpannableString(holder.getView(R.id.tv_desc)) {
            item.ctime?.let {
                addText(TimeFormatter.formatRelative(it))
            }

            item.location?.let {
                addText(it)
            }
        }

        holder.setText(R.id.tv_content, item.text ?: "")

        bindImages(holder, item)
    }

    /**
     * A new ImageGridAdapter is set on every bind. It gets both the raw image list, which may be
     * null, and a copy of it where null becomes an empty list.
     */
    private fun bindImages(holder: BaseViewHolder, item: QueryMomentData) {
        val nineGridLayout = holder.getView<NineGridLayout>(R.id.grid_images)
        val images = item.imgs ?: listOf()
        nineGridLayout.adapter = ImageGridAdapter(
            item.imgs,
            images
        )
    }

    /**
     * Only one or two images are handled. Any other count, including zero or a null list, leaves
     * the layout untouched. Existing children are reused when their number and type match the
     * case; otherwise new ImageViews are added.
     */
    private fun inflaterImages(holder: BaseViewHolder, item: QueryMomentData) {
        val nineGridLayout = holder.getView<RelativeLayout>(R.id.grid_images)
        when {
            item.imgs?.size == 1 -> {
                if (nineGridLayout.childCount == 1 && nineGridLayout.getChildAt(0) is ImageView) {
                    loadImage(
                        holder,
                        item,
                        nineGridLayout.getChildAt(0) as ImageView,
                        item.imgs!!.first()
                    )
                } else {
                    val imageView = ImageView(context)
                    val params = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    imageView.layoutParams = params
                    nineGridLayout.addView(imageView)
                    loadImage(holder, item, imageView, item.imgs!!.first())
                }
            }

            item.imgs?.size == 2 -> {
                // Two equal squares share the screen width minus 36dp. For example, a 1080px
                // screen at density 3 gives (1080 - 108) / 2 = 486px per side.
                val imageSize = ((getScreenWidth(context) - dp2px(
                    context,
                    36F
                )) / 2).toInt()
                if (nineGridLayout.childCount == 2 && nineGridLayout.getChildAt(0) is ImageView
                    && nineGridLayout.getChildAt(1) is ImageView
                ) {
                    for (i in 0 until 2) {
                        val imageView = nineGridLayout.getChildAt(i) as ImageView
                        loadImage(
                            holder,
                            item,
                            imageView,
                            item.imgs!![i],
                            arrayOf(imageSize, imageSize)
                        )
                    }
                } else {
                    val imageView = ImageView(context)
                    val params = RelativeLayout.LayoutParams(
                        imageSize,
                        imageSize
                    )
                    params.addRule(RelativeLayout.ALIGN_PARENT_START)
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    imageView.layoutParams = params
                    // The id must be set before the second view's END_OF rule, which reads
                    // imageView.id to place itself after this view.
                    imageView.id = R.id.id_moment_image_content_1
                    loadImage(
                        holder,
                        item,
                        imageView,
                        item.imgs!![0],
                        arrayOf(imageSize, imageSize)
                    )
                    nineGridLayout.addView(imageView)
                    val imageView2 = ImageView(context)
                    val params2 = RelativeLayout.LayoutParams(
                        imageSize,
                        imageSize
                    )
                    params2.addRule(RelativeLayout.ALIGN_PARENT_START)
                    params2.addRule(RelativeLayout.END_OF, imageView.id)
                    // The 4dp start gap sits between the two squares, next to the 36dp taken from
                    // the width.
                    params2.leftMargin = imageView2.context.dp2px(4)
                    imageView2.layoutParams = params2
                    imageView2.id = R.id.id_moment_image_content_2
                    loadImage(
                        holder,
                        item,
                        imageView2,
                        item.imgs!![1],
                        arrayOf(imageSize, imageSize)
                    )
                    nineGridLayout.addView(imageView2)
                }
            }
        }
    }

    /**
     * Builds the URL from the "user-file" bucket and the object key. A size is applied to the
     * layout params only when it has exactly two entries, width then height. Glide loads the
     * bitmap into an ImageTarget, which receives the same size, possibly null.
     */
    private fun loadImage(
        holder: BaseViewHolder,
        item: QueryMomentData,
        imageView: ImageView,
        objectKey: String,
        size: Array<Int>? = null
    ) {
        val url = OSS.instance.getUrl("user-file", objectKey)
        if (size != null && size.size == 2) {
            val layoutParams = imageView.layoutParams
            // Safe calls skip resizing when the view has no layout params yet.
            layoutParams?.width = size[0]
            layoutParams?.height = size[1]
            imageView.layoutParams = layoutParams
        }
        Glide.with(imageView)
            .asBitmap()
            .load(url)
            .into(ImageTarget(imageView, size))
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        cancelScopeOnRecycler(holder.itemView)
    }
}

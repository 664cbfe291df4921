/*
 * Binds each bookmark row of a list. The adapter gets untyped items, casts them to BookmarkBean
 * and fills a swipeable row with the cover title and image, the avatar, the name and a day label
 * built from the creation time. Images load asynchronously through Coil's shared image loader into
 * each ImageView. Taps on the content and menu views are reported through the adapter's
 * child-click listener.
 */
package app.moment

import com.chad.library.adapter.base.BaseQuickAdapter
import android.content.res.Resources
import android.util.TypedValue
import android.widget.ImageView
import app.res2.LayoutIds
import app.res2.ResourceIds
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.network.response.BookmarkBean
import com.ixlevel.whochat.imkit.widget.view.swipe.SwipeMenuLayout
import coil.imageLoader
import coil.request.ImageRequest
import timeformat.TimeFormatter
import coil.transform.RoundedCornersTransformation

class BookmarkProvider : BaseQuickAdapter<Any?, BaseViewHolder>(
    LayoutIds.item_bookmark
) {

    init {
        // Registering these two ids lets the child-click listener tell a tap on the bookmark body
        // from a tap on its swipe menu.
        addChildClickViewIds(ResourceIds.bookmark_content, ResourceIds.bookmark_menu)
    }

    override fun convert(holder: BaseViewHolder, item: Any?) {
        // The cast throws ClassCastException for any item that is not a BookmarkBean, and null is
        // one such item.
        bindBookmark(holder, item as BookmarkBean)
    }

    fun bindBookmark(holder: BaseViewHolder, item: BookmarkBean) {
        with (holder) {
            getView<SwipeMenuLayout>(ResourceIds.swipe_menu_layout).setSwipeEnable(true)

            // When there is no content, the else branch still enqueues a request with null data.
            // This gives the reused cover view a new request instead of leaving it on the previous
            // row's image.
            if (item.content != null) {
                setText(ResourceIds.tv_cover_title, item.content?.coverTitle)
                val coverView = getView<ImageView>(ResourceIds.moment_img)
                val coverImage = item.content?.coverImage
                val imageLoader = coverView.context.imageLoader
                val request = ImageRequest.Builder(coverView.context)
                    .data(coverImage)
                    .target(coverView)

                val radiusDp = 4f
                val densityMetrics = Resources.getSystem().displayMetrics

                // 圆角
                request.transformations(RoundedCornersTransformation(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusDp, densityMetrics)))
                imageLoader.enqueue(request.build())

            } else {
                setText(ResourceIds.tv_cover_title, null)
                val coverView = getView<ImageView>(ResourceIds.moment_img)
                coverView.context.imageLoader.enqueue(
                    ImageRequest.Builder(coverView.context)
                        .data(null)
                        .target(coverView)
                        .build()
                )
            }

            val avatarView = getView<ImageView>(ResourceIds.itemChat_avatar)
            val avatar = item.avatar
            avatarView.context.imageLoader.enqueue(
                ImageRequest.Builder(avatarView.context)
                    .data(avatar)
                    .target(avatarView)
                    .build()
            )

            setText(ResourceIds.itemChat_name, item.name)
            val timeText = if (null != item.ctime) {
                // ctime is parsed as a decimal string and truncated to Long, so "12.7" becomes 12.
                // A string that does not parse gives null, which clears the time text.
                item.ctime?.let { it.toDoubleOrNull()?.toLong() }?.let {
                    TimeFormatter.formatDayLabel(it)
                }

            } else {
                null
            }
            setText(ResourceIds.tv_time, timeText)


        }


    }
}

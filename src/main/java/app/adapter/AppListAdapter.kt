/*
 * Binds app entries to rows in one of three modes fixed by listType: 0 enables dragging and
 * swiping by a handle, 1 shows a category title above the first app of each category, and any
 * other value adds side margins and hides the handle. Lists are diffed asynchronously by appId.
 * The action button's text and enabled state come from updateActionButton, using listType and the
 * item's isMyApp. Taps on that button reach the adapter's child click listener because tv_action
 * is registered in init.
 */
package app.adapter

import android.animation.ValueAnimator
import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.res2.LayoutIds
import app.res2.ResourceIds
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.diff.BrvahAsyncDifferConfig
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.chad.library.adapter.base.module.BaseDraggableModule
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.network.dto.ServiceAppTreeData
import coil.Coil

class AppListAdapter(val listType: Int) :
    BaseQuickAdapter<ServiceAppTreeData.AppData, BaseViewHolder>(LayoutIds.item_app_list), DraggableModule,
    LoadMoreModule {
    /**
     * Switched to true when a drag starts; this class does not set it back to false.
     */
    var selectMode: Boolean = false

    /**
     * Rows are matched by appId; contents compare by equals, so any changed field triggers a
     * rebind of that row.
     */
    class AppListDiffCallback : DiffUtil.ItemCallback<ServiceAppTreeData.AppData>() {
        override fun areItemsTheSame(
            oldItem: ServiceAppTreeData.AppData,
            newItem: ServiceAppTreeData.AppData
        ): Boolean = oldItem.appId == newItem.appId

        override fun areContentsTheSame(
            oldItem: ServiceAppTreeData.AppData,
            newItem: ServiceAppTreeData.AppData
        ): Boolean = oldItem == newItem
    }

    init {
        setDiffConfig(BrvahAsyncDifferConfig.Builder(AppListDiffCallback()).build())
        // Only mode 0 gets drag and swipe handling; other modes leave the draggable module
        // unconfigured.
        if (listType == 0)
            initDragListener()

        // Registering tv_action lets taps on the action button be delivered through the adapter's
        // child click listener.
        addChildClickViewIds(ResourceIds.tv_action)
    }

    companion object {

        private const val DEFAULT_SPACING = 8
    }

    override fun convert(holder: BaseViewHolder, item: ServiceAppTreeData.AppData) {
        // The first row gets no top padding so the list starts flush; 12dp converts with system
        // metrics, so on a density 2.0 screen every padding here is 24px.
        if (holder.adapterPosition == 0) {
            // First item: set padding to the bottom
            holder.itemView.setPadding(
                0,
                0,
                0,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    12f,
                    Resources.getSystem().displayMetrics
                ).toInt()
            )
        } else {
            // Other items: set padding to the top and bottom
            holder.itemView.setPadding(
                0,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    12f,
                    Resources.getSystem().displayMetrics
                ).toInt(),
                0,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    12f,
                    Resources.getSystem().displayMetrics
                ).toInt()
            )
        }

        holder.setText(ResourceIds.tv_app_name, item.appName)
        holder.setText(ResourceIds.tv_app_desc, item.desc)
        // Hidden when the description is null or empty; modes 0 and 1 hide it again below, so it
        // can only appear in other modes.
        holder.setGone(ResourceIds.tv_app_desc, item.desc.isNullOrEmpty())

        holder.getView<ImageView>(ResourceIds.iv_app_list_icon).let {
            val imageLoader = Coil.imageLoader(it.context)
            // The icon loads asynchronously with disk caching and a 6dp corner radius, converted
            // with system display metrics.
            val request = ImageRequest.Builder(it.context).data(item.iconUrl).target(it).apply {
                diskCachePolicy(CachePolicy.ENABLED)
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
            imageLoader.enqueue(request.build())
        }

        // Each branch sets the drag handle's visibility itself, because a recycled holder keeps
        // what an earlier bind set.
        if (listType==0){
                (holder.getView<ImageView>(ResourceIds.iv_app_list_icon).layoutParams as ConstraintLayout.LayoutParams).leftMargin =
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        16f,
                        Resources.getSystem().displayMetrics
                    ).toInt()
                holder.setVisible(ResourceIds.drag_handle, true)
                holder.setGone(ResourceIds.tv_app_desc, true)
        }else if (listType == 1){

                (holder.getView<ImageView>(ResourceIds.iv_app_list_icon).layoutParams as ConstraintLayout.LayoutParams).leftMargin = 0

            holder.setGone(ResourceIds.drag_handle, true)

            // The category title is shown only on the first item of each category
            holder.getView<TextView>(ResourceIds.tv_category_title).let {

                // The title depends on the previous item, so items must be grouped by category;
                // for categories A, A, B the title shows at positions 0 and 2 and is hidden at 1.
                if (holder.adapterPosition != 0 && getItem(holder.adapterPosition - 1).appCategoryId == item.appCategoryId) {
                    it.visibility = View.GONE
                } else {
                    it.text = item.categoryName
                    it.visibility = View.VISIBLE
                }
            }
            holder.setGone(ResourceIds.tv_app_desc, true)
        }else{
            (holder.itemView.layoutParams as RecyclerView.LayoutParams).let {
                it.leftMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    16f,
                    Resources.getSystem().displayMetrics
                ).toInt()
                it.rightMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    16f,
                    Resources.getSystem().displayMetrics
                ).toInt()
            }
            holder.setGone(ResourceIds.drag_handle, true)
        }
        // isMyApp passes straight through as the button state; see updateActionButton for how null
        // is treated.
        updateActionButton(listType, holder.getView(ResourceIds.tv_action), item.isMyApp)

    }


    /**
     * Supplies the module behind draggableModule, which initDragListener configures.
     */
    override fun addDraggableModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseDraggableModule {
        return BaseDraggableModule(baseQuickAdapter)
    }


    /**
     * Drags start only from the drag_handle view; swiping is also enabled, and each drag start and
     * end runs a 300ms background fade between light grey and white.
     */
    fun initDragListener() {
        draggableModule.apply {
            isDragEnabled = true
            toggleViewId = ResourceIds.drag_handle
            isSwipeEnabled = true
            setOnItemDragListener(object : OnItemDragListener {
                override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {
                    //拖动状态
                    val holder = viewHolder as BaseViewHolder
                    val colorAnim: ValueAnimator =
                        ValueAnimator.ofArgb(
                            Color.rgb(245,245,245),
                            Color.WHITE
                        )
                    colorAnim.addUpdateListener { animation: ValueAnimator ->
                        holder.itemView.setBackgroundColor(
                            animation.animatedValue as Int
                        )
                    }
                    colorAnim.duration = 300
                    colorAnim.start()
                    selectMode = true

                }

                override fun onItemDragMoving(
                    source: RecyclerView.ViewHolder, from: Int,
                    target: RecyclerView.ViewHolder, to: Int
                ) {

                }

                // Reverses the start fade, returning the row to light grey once the drag ends.
                override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, pos: Int) {
                    val holder = viewHolder as BaseViewHolder
                    val colorAnim: ValueAnimator =
                        ValueAnimator.ofArgb(
                            Color.WHITE,
                            Color.rgb(245,245,245)
                        )
                    colorAnim.addUpdateListener { animation: ValueAnimator ->
                        holder.itemView.setBackgroundColor(
                            animation.animatedValue as Int
                        )
                    }
                    colorAnim.duration = 300
                    colorAnim.start()
                }
            })
        }
    }

    /**
     * Mode 0 always shows an enabled "移除" label; other modes read txtMyType, where 0 shows "添加"
     * and enables the button and any other value shows "已添加" disabled.
     */
    fun updateActionButton(listType: Int, button: TextView, txtMyType: Int?) {
        if (listType == 0) {
            button.text = "移除"
            button.isEnabled = true
        } else {
            // let returns Unit when txtMyType is non-null, so b is null only when txtMyType is
            // null; for example 0 gives an enabled "添加" and 1 gives a disabled "已添加".
            val b = txtMyType?.let {
                button.text = if (it == 0) "添加" else "已添加"
                button.isEnabled = it == 0
            }
            // A null txtMyType is treated like an already-added app: "已添加" and disabled.
            if (b == null) {
                button.text = "已添加"
                button.isEnabled = false
            }
        }
    }
}

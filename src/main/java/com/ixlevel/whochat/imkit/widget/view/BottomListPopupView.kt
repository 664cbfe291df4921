/*
 * Shows a popup whose inflated layout holds a vertical list and a close control. The views are
 * looked up in onCreate, where the adapter is attached and any items set beforehand are loaded.
 * Each row is then bound either by the caller's onConvert hook or, when that is null, by writing
 * the item's text. Because items are read only in onCreate, they must be assigned before the popup
 * is created.
 */
package com.ixlevel.whochat.imkit.widget.view

import com.chad.library.adapter.base.BaseQuickAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.BasePopupView
import app.res2.LayoutIds
import app.res2.ResourceIds

/**
 * layoutId is what getInnerLayoutId hands to the popup base class, and itemId is the row layout
 * given to the adapter.
 */
class BottomListPopupView @JvmOverloads constructor(
    context: Context,  attrs: AttributeSet?=null,defStyle:Int =0,
    @LayoutRes val layoutId: Int = LayoutIds.popup_bottom_list,
    @LayoutRes val itemId: Int = LayoutIds.item_bottom_list
) : BasePopupView(context) {


    var recyclerView: RecyclerView? =null

    var closeView: View? =null
    /**
     * This is read once, in onCreate. Assigning it later does not change the list, and a null or
     * empty array leaves the adapter untouched.
     */
    var items: Array<String>? = null
    /**
     * The adapter is built at construction, so it exists before onCreate attaches it to the list.
     */
    val adapter: BottomListAdapter = BottomListAdapter(itemId)
    /**
     * When this is non-null, it replaces the default text binding for every row. It is read on
     * each bind, so it only has to be set before rows are bound.
     */
    var onConvert: ((BaseViewHolder, Any) -> Unit)? = null


    override fun onCreate() {
        super.onCreate()
        recyclerView = findViewById<RecyclerView>(ResourceIds.recycler_view)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        closeView = findViewById<View>(ResourceIds.close_view)
        closeView?.setOnClickListener(::onCloseClick)
        recyclerView?.adapter=adapter
        // A null or empty array skips setList, so the adapter keeps whatever data it already has.
        items?.takeIf { it.isNotEmpty() }?.run {
            adapter.setList(this.toList())

        }


    }

    private fun onCloseClick(v: View) {
        dismiss()
    }

    override fun getInnerLayoutId(): Int =layoutId

    /**
     * 适配器
     */
    inner class  BottomListAdapter(val itemId: Int):BaseQuickAdapter<Any, BaseViewHolder>(itemId){

        override fun convert(holder: BaseViewHolder, item: Any) {
            // Copying the hook to a local means the null check and the call see the same value.
            var onConvert=onConvert
             if (onConvert!=null){
                 onConvert?.invoke(holder,item)
             }else{
                 holder.setText(ResourceIds.tv_content,item.toString())
             }

        }

    }

}

/*
 * An XPopup attach popup that lists IdentifyBean items in a vertical list. Tapping a row hands
 * that bean to onSelect and then closes the popup. The adapter is built at construction around the
 * given items, but it is only attached to the RecyclerView in onCreate, after the popup layout is
 * inflated.
 */
package com.ixlevel.whochat.ui.dialog

import com.chad.library.adapter.base.BaseQuickAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lxj.xpopup.core.AttachPopupView
import com.ixlevel.whochat.data.network.response.IdentifyBean
import app.databinding.CardListBinding
import app.res2.LayoutIds
import app.res2.ResourceIds

/**
 * The lint warning is suppressed because the only constructors take items and a callback, not the
 * standard View constructor arguments.
 */
@SuppressLint("ViewConstructor")
class IdentifySelectorPop @JvmOverloads constructor(
    context: Context,
    private val items: ArrayList<IdentifyBean>,
    private val onSelect: (IdentifyBean) -> Unit = { _ ->
    }
) : AttachPopupView(context) {
    private lateinit var binding: CardListBinding
    // The adapter is built at construction, so it exists before onCreate attaches it to the list;
    // onSelect defaults to doing nothing.
    private val adapter = IdentifyAdapter(layoutResId = LayoutIds.itemIdentify, items).also {
        it.setOnItemClickListener { baseQuickAdapter, view, position ->
            onItemClick(baseQuickAdapter, view, position)
        }
    }

    // Positions whose item is not an IdentifyBean are ignored. For an IdentifyBean, the callback
    // runs before dismiss().
    private fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        ((baseQuickAdapter.data).get(position) as? IdentifyBean)?.also { bean ->
            onSelect.invoke(bean)
            dismiss()
        }
    }

    override fun onCreate() {
        super.onCreate()

        // The popup layout must contain identifySelectorRoot. Binding happens only after super.onCreate()
        // has run.
        binding = CardListBinding.bind(findViewById(ResourceIds.identifySelectorRoot))
        binding.recyclerView.also {
            // The LinearLayoutManager has its default vertical orientation, so identities are
            // shown one per row.
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = adapter
        }
    }

    override fun getImplLayoutId(): Int {
        // XPopup inflates this layout into the popup before onCreate, which is why
        // identifySelectorRoot can be found there.
        return LayoutIds.popIdentifySelector
    }
}

/*
 * Shows a contact picker in a window pinned to the bottom of the screen. The window hosts a
 * navigation graph of contact screens and, when selection is enabled, a horizontal strip of chosen
 * users. Selection changes arrive through the shared view model's selectEventFlow, and the
 * activity adds or removes the matching strip entries. After each event it reports the new count
 * to a worker chosen from the "typeWorker" extra, and that worker also handles the confirm click.
 * The companion start functions fill the extras that setupViews reads, so the activity is meant to
 * be launched through them.
 */
package com.ixlevel.whochat.imkit.contact

import util.DensityUtils
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.adapter.SelectMultiAdapter
import app.contact.ContactWorker
import app.contact.ContactWorkerFactory
import com.garbetra.base.model.UserInfo
import com.ixlevel.whochat.R
import com.ixlevel.whochat.data.network.response.ContactMemberData
import app.databinding.ToolbarFragmentBinding
import com.ixlevel.whochat.imkit.contact.viewmodel.ContractSelectViewModel
import kotlinx.coroutines.launch
import ui.activity.getActionBarHeight
import ui.base.BindingActivity

class ContractsDialogActivity : BindingActivity<ToolbarFragmentBinding>(ToolbarFragmentBinding::inflate) {
    private val viewModel: ContractSelectViewModel by viewModels()
    private val selectUserAdapter by lazy { SelectMultiAdapter().apply {
        // Clicking a selected user removes it from the strip and deselects it
        setOnItemClickListener { adapter, view, position ->
            val any = adapter.data.getOrNull(position) ?: return@setOnItemClickListener
            // The item leaves the adapter before the deselect event is emitted, so by the time the
            // collector handles it, the lookup finds nothing left to remove and the count it
            // reports already excludes this item.
            adapter.removeAt(position)
            viewModel.emitSelectEvent(false, any)
        }
    } }
    private var listener: ContactWorker? = null

    /**
     * The callback lives in the companion object and so outlives this instance, which is why it is
     * cleared here.
     */
    override fun onDestroy() {
        callback = null
        super.onDestroy()
    }

    /**
     * The window spans the full width and the screen height minus the action bar height, anchored
     * at the bottom. For example, a 2000 px screen with a 150 px action bar gives an 1850 px
     * window. FLAG_DIM_BEHIND is set with a dim amount of 0, so the content behind is not visibly
     * darkened.
     */
    override fun onStart() {
        super.onStart()
        val window = this.window ?: return
        window.setBackgroundDrawableResource(android.R.color.transparent)
        window.decorView.setPadding(0,0,0,0)

        val layoutParams = window.attributes
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = DensityUtils.screenHeight(this) - this.getActionBarHeight()
        layoutParams.dimAmount = 0f
        layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        layoutParams.windowAnimations = R.style.WindowAnimations_Dialog
        window.attributes = layoutParams
    }

    override fun initObserver() {
        lifecycleScope.launch {
            // Collecting while at least CREATED keeps the strip in sync even while the activity is
            // stopped. Events whose data is null are skipped without a count update.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.selectEventFlow.collect {
                    if (it.data == null) return@collect
                    // A select event adds its data only when no entry already has the same uid,
                    // checked against both ContactMemberData and UserInfo, so repeated selects do
                    // not duplicate an entry. A deselect event removes the first entry whose uid
                    // matches.
                    if (it.isSelect) {
                        var data: Any? = null
                        for (item: Any in selectUserAdapter.data) {
                            val member = item as? ContactMemberData
                            val user = item as? UserInfo
                            if (member?.uid == it.id || user?.uid == it.id) {
                                data = item
                                break
                            }
                        }
                        if (data == null) {
                            selectUserAdapter.addData(it.data)
                        }

                    } else {
                        var data: Any? = null
                        for (item: Any in selectUserAdapter.data) {
                            val member = item as? ContactMemberData
                            val user = item as? UserInfo
                            if (member?.uid == it.id || user?.uid == it.id) {
                                data = item
                                break
                            }
                        }
                        if (data != null) {
                            selectUserAdapter.remove(data)
                        }
                    }

                    // This runs after every event with non-null data, even when the strip did not
                    // change.
                    listener?.onSelectCountChanged(selectUserAdapter.data.size)
                }
            }
        }
    }

    override fun setupViews() {
        val arguments = intent.extras
        // The selection strip is shown or hidden from the launch extras. The same extras become
        // the start arguments of the contacts navigation graph.
        val enabled = arguments.isSelectEnabled()
        if (enabled) {
            binding.layout.isVisible = true
        } else {
            binding.layout.isGone = true
        }
        binding.fragmentContainer.getFragment<Fragment>().findNavController().setGraph(R.xml.contacts, arguments)
        val recyclerView = binding.recyclerView
        recyclerView.adapter = selectUserAdapter
        if (recyclerView.itemDecorationCount > 0) {
            val itemDecorationCount = recyclerView.itemDecorationCount
            for (i in 0 until itemDecorationCount) {
                recyclerView.removeItemDecorationAt(i)
            }
        }
        // The decoration adds the gap between selected users in the strip.
        recyclerView.addItemDecoration(SpacingDecoration())
        // Tapping the title counts as confirmation and is passed to the worker.
        binding.titleText.setOnClickListener(this::onCloseClick)

        // The worker type is "1" from startWithContacts and "2" from startWithGroup. The worker
        // receives the binding and view model, so it can act on the same views and selection
        // state.
        listener = ContactWorkerFactory(this, binding, viewModel)
            .setType(intent.getStringExtra("typeWorker"))
            .createWorker()
    }

    private fun onCloseClick(view: View) {
        listener?.onConfirmClick()
    }

    companion object {
        private var callback: ((Any?) -> Unit)? = null

        /**
         * This works like startWithContacts but adds the group id and selects worker type "2".
         * Both functions reset the shared callback before launching.
         */
        fun startWithGroup(context: Context, enabled: Boolean, defaultSelects: ArrayList<String>?, selects: ArrayList<String>?, gid: String) {
            callback = null
            val intent = Intent(context, ContractsDialogActivity::class.java)
            intent.putExtra("selectEnabled", enabled)
            intent.putExtra("typeWorker", "2")
            intent.putExtra("hideBar", true)
            intent.putExtra("gid", gid)
            intent.putStringArrayListExtra("defaultSelectIds", defaultSelects)
            intent.putStringArrayListExtra("selectIds", selects)
            context.startActivity(intent)
        }

        fun startWithContacts(context: Context, enabled: Boolean, defaultSelects: ArrayList<String>?, selects: ArrayList<String>?) {
            callback = null
            val intent = Intent(context, ContractsDialogActivity::class.java)
            intent.putExtra("selectEnabled", enabled)
            intent.putExtra("typeWorker", "1")
            intent.putExtra("hideBar", true)
            intent.putStringArrayListExtra("defaultSelectIds", defaultSelects)
            intent.putStringArrayListExtra("selectIds", selects)
            context.startActivity(intent)
        }
    }

    // Left spacing between selected items, none before the first one
    class SpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // The check uses the adapter position, so only the item at index 0 has no left gap,
            // wherever the list is scrolled. Every other item gets 8 dp, converted to pixels.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = 0
            } else {
                outRect.left = DensityUtils.dpToPx(view.context, 8)
            }
        }
    }
}

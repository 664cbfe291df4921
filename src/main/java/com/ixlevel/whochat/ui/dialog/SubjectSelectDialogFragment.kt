/*
 * Shows a full-screen dialog where the user picks a subject, either from a hot-subject list or
 * from keyword search results, with both lists fed by the parent fragment's SubjectViewModel.
 * initObserver pushes the view model's flows into two adapters. initView wires the search box so
 * each text change either runs a search and shows the result list, or resets the search and hides
 * it. A tap marks the item as selected, sends it on FlowEventBus under "event_select_subject", and
 * closes the dialog. selectedSubject is the shared state used to clear the old mark and to re-mark
 * the pick in new result lists.
 */
package com.ixlevel.whochat.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.adapter.SubjectAdapter
import app.decoration.DividerDecoration
import app.extensions.dpToPx
import app.extensions.setGone
import app.extensions.setVisible
import app.util4.setThrottledClickListener
import com.ixlevel.whochat.R
import com.ixlevel.whochat.data.network.response.SubjectBean
import com.ixlevel.whochat.databinding.LayoutAlumnusSubjectBinding
import com.ixlevel.whochat.network.flow.FlowEventBus
import com.ixlevel.whochat.ui.activity.login.SubjectViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.FullScreenBindingDialogFragment

class SubjectSelectDialogFragment : FullScreenBindingDialogFragment<LayoutAlumnusSubjectBinding>(LayoutAlumnusSubjectBinding::inflate) {

    /**
     * The view model is scoped to the parent fragment, so search state is shared with it, and
     * requireParentFragment throws if the dialog is not hosted as a child fragment.
     */
    private val viewModel: SubjectViewModel by viewModel(ownerProducer = { requireParentFragment() })
    /**
     * Matched against adapter items with ==, so finding and clearing the previous mark depends on
     * SubjectBean equality.
     */
    private var selectedSubject: SubjectBean? =null
    private val subjectAdapter by lazy {
        SubjectAdapter().apply {
            setOnItemClickListener { adapter, _, position ->
                (adapter.data.getOrNull(position) as? SubjectBean)?.let {
                    selectSubject(it,position,false)
                }
            }
        }
    }
    /**
     * Its clicks pass isFromKeyword true, so a pick made from search results is mirrored into the
     * hot list.
     */
    private val resultAdapter by lazy {
        SubjectAdapter().apply {
            setOnItemClickListener { adapter, _, position ->
                (adapter.data.getOrNull(position) as? SubjectBean)?.let {
                    selectSubject(it,position,true)
                }
            }
        }
    }

    private fun search(keyword: String) {
        viewModel.executeSearch(keyword)
    }

    private fun hideSearchRecycler() = binding.recyclerviewSearchSubject.setGone()

    /**
     * Returns true for every action, so the keyboard action is consumed without doing anything;
     * searching is driven by the text watcher instead.
     */
    private fun onSearchEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {

        return true
    }

    /**
     * Example: tapping result row 3, whose bean also sits at hot row 5, marks result row 3 and hot
     * row 5, and unmarks any other marked hot row.
     */
    private fun selectSubject(subjectBean: SubjectBean,position: Int,isFromKeyword:Boolean) {
        val adapter = if(isFromKeyword) resultAdapter else subjectAdapter
        selectedSubject?.let {
            // A location of -1 means the previous pick is not in this list, so nothing is
            // unmarked.
            val location = adapter.data.indexOfFirst {data -> data == selectedSubject }
            if(location > -1){
                adapter.data[location].isSelected_os = false
                adapter.notifyItemChanged(location, "notifyItemChanged")
            }
        }
        selectedSubject = subjectBean
        subjectBean.isSelected_os = true
        // Passing a payload lets the adapter rebind only part of the row rather than the whole
        // row.
        adapter.notifyItemChanged(position, "notifyItemChanged")

        // The result list and the hot list hold separate items, so the hot list is walked to leave
        // only rows equal to the new pick marked.
        if(isFromKeyword){
            subjectAdapter.data.forEachIndexed { index, subject ->
                if(subject.isSelected_os && subject != subjectBean){
                    subject.isSelected_os = false
                    subjectAdapter.notifyItemChanged(index, "notifyItemChanged")
                }else if(!subject.isSelected_os && subject == subjectBean){
                    subject.isSelected_os = true
                    subjectAdapter.notifyItemChanged(index, "notifyItemChanged")
                }
            }
        }

        // dismissNow runs only after emit returns, so listeners get the event before the dialog is
        // removed.
        lifecycleScope.launch {
            FlowEventBus.emit("event_select_subject", subjectBean)
            dismissNow()
        }
    }

    private fun setupSearchRecycler() {
        // Adapter, empty view and divider are attached only on the first non-empty query; later
        // calls just make the list visible again.
        if (binding.recyclerviewSearchSubject.adapter == null) {
            binding.recyclerviewSearchSubject.adapter = resultAdapter
            resultAdapter.setEmptyView(R.layout.item_empty)
            val count = binding.recyclerviewSearchSubject.itemDecorationCount
            for (i in 0 until count) {
                binding.recyclerviewSearchSubject.removeItemDecorationAt(i)
            }
            binding.recyclerviewSearchSubject.addItemDecoration(
                DividerDecoration(
                    requireContext().dpToPx(0.5f).toInt(),
                    ContextCompat.getColor(requireContext(), R.color.common_color_divide_line),
                    0,
                    0
                )
            )
        }
        binding.recyclerviewSearchSubject.setVisible()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val res = super.onCreateDialog(savedInstanceState)
        res.window?.attributes?.windowAnimations = R.style.userInfoAnim
        return res
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clearing the input fires afterTextChanged with empty text, which resets the search and
        // hides the results before the next showing.
        binding.searchInput.setText("")
    }

    override fun initObserver() {
        lifecycleScope.launch {
            viewModel.hotSubjects.collect{
                subjectAdapter.setList(it)
            }
        }

        lifecycleScope.launch {
            viewModel.results.collect{
                // Each result list holds fresh items, so the current pick is re-marked by equality
                // before it is displayed.
                it?.find { data ->  data ==  selectedSubject}?.let { data ->
                    data.isSelected_os = true
                }
                resultAdapter.setList(it)
            }
        }
    }

    override fun initView() {
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Null or empty text resets the search instead of querying with a blank keyword.
                if (s.isNullOrEmpty()) {
                    viewModel.resetSearch()
                    hideSearchRecycler()
                } else {
                    // Every edit starts a search; nothing here delays or batches them.
                    search(s.toString())
                    setupSearchRecycler()
                }
            }
        })
        binding.searchInput.setOnEditorActionListener { v, actionId, event ->
            onSearchEditorAction(v, actionId, event)
        }

        binding.resultList.adapter = subjectAdapter
        val count = binding.resultList.itemDecorationCount
        for (i in 0 until count) {
            binding.resultList.removeItemDecorationAt(i)
        }
        binding.resultList.addItemDecoration(
            DividerDecoration(
                requireContext().dpToPx(0.5f).toInt(),
                ContextCompat.getColor(requireContext(), R.color.common_color_divide_line),
                0,
                0
            )
        )

        // The listener is throttled so rapid repeat taps do not call dismissNow again.
        binding.ivClose.setThrottledClickListener {
            dismissNow()
        }
    }

}

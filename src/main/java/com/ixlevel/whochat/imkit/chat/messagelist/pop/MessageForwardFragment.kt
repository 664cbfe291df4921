/*
 * Shows a dialog for choosing the conversations that chat messages are forwarded to. It hosts a
 * nested navigation graph for contact picking and a horizontal strip of the contacts picked so
 * far. Selection state lives in the activity-scoped ContractSelectViewModel: initData clears it,
 * then two collectors copy each select event into the confirm button's enabled state and into the
 * strip. The throttled confirm button stores ForwardParams in the shared MessageForwardViewModel
 * and opens ForwardDialog, which closes this dialog on success. Dismissal clears that view model.
 */
package com.ixlevel.whochat.imkit.chat.messagelist.pop

import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixlevel.whochat.R
import com.ixlevel.whochat.databinding.DialogMessageForwardBinding
import app.adapter.SelectMultiAdapter
import app.chat.model.ForwardParams
import app.contact2.UiContact
import com.ixlevel.whochat.imkit.contact.viewmodel.ContractSelectViewModel
import com.garbetra.imcore.message.model.Message
import com.ixlevel.whochat.imlib.util.clickFlow
import com.ixlevel.whochat.imlib.util.throttleFirst
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class MessageForwardFragment(private val forwardMessages: List<Message<*>>? = null) : BaseWindowDialog(){
    lateinit var binding: DialogMessageForwardBinding
    private val shareViewModel: ContractSelectViewModel by activityViewModels()
    private val viewmodel : MessageForwardViewModel by activityViewModels()
    override fun getLayoutId(): Int {
        return R.layout.dialog_message_forward
    }

    override fun initView(innerView: View) {
        binding = DialogMessageForwardBinding.bind(innerView)
        toolbar.setTitle("选择对话")
        // If the layout has no nav host, no graph is set, and handleBackPress then falls back to
        // dismissing.
        val fragment = binding.root.findViewById<View>(R.id.fragment)
        if (fragment != null) {
            val controller = Navigation.findNavController(fragment)
            val inflater = controller.navInflater
            // The shared contact graph is reused, but its start destination is replaced so the
            // forward root screen opens first.
            val graph = inflater.inflate(R.xml.contact_navigation).apply {
                setStartDestination(R.id.message_forward_root_fragment)
            }
            controller.setGraph(graph, null)
        }
        initSearch()
        binding.recyclerSelectUser.adapter = selectUserAdapter
        binding.recyclerSelectUser.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        selectUserAdapter.setOnItemClickListener { adapter, _, position ->
            lifecycleScope.launch {
                // The tapped position can be stale after a list update, so an out-of-range item is
                // ignored. A tapped pick is deselected.
                val model = adapter.data.getOrNull(position) ?: return@launch
                shareViewModel.emitSelectEvent(false, model)
            }
        }
        binding.tvCreate
            .clickFlow()
            .throttleFirst(500)
            .onEach {
                executeForward()
            }
            .launchIn(lifecycleScope)
    }

    override fun initData() {
        // reset shareViewmodel
        shareViewModel.clearSelection()
        shareViewModel.defaultUserIds.clear()

        lifecycleScope.launch {
            // Collection stops below STARTED and restarts on each start. The button stays disabled
            // until at least one contact is selected.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                shareViewModel.selectEventFlow.collect {
                    binding.tvCreate.isEnabled = shareViewModel.selectedItems.isNotEmpty()
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                shareViewModel.selectEventFlow.collect {
                    // The strip gets a fresh list copy, so later changes to the selection set do
                    // not alter the adapter's data.
                    selectUserAdapter.setList(shareViewModel.selectedItems.toList())
                }
            }
        }
    }

    private fun searchUser(name: String): List<UiContact>? {
        return null
    }

    /**
     * Back first pops the nested navigation stack. The dialog is dismissed only when nothing was
     * popped or there is no nav host, and the press is always consumed.
     */
    override fun handleBackPress(): Boolean {
        val fragment = binding.root.findViewById<View>(R.id.fragment)
        val backStack = fragment?.let {
            Navigation.findNavController(it).popBackStack()
        }
        if (backStack != true) {
            dismiss()
        }
        return true
    }
    /**
     * Property initializers run during construction, so the adapter exists before initView
     * attaches it despite being declared below it.
     */
    private val selectUserAdapter = SelectMultiAdapter()
    private fun initSearch() {
        // The clear button shows only while the search box holds text.
        binding.rlEditClear.isVisible = false
        binding.etSearch.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val search = binding.etSearch.text?.toString()
                if(search.isNullOrEmpty()){
                    binding.rlEditClear.isVisible = false
                } else {
                    binding.rlEditClear.isVisible = true
                    searchUser(search)
                }
            }
        })
        binding.rlEditClear.setOnClickListener {
            // Setting empty text fires afterTextChanged, which hides the clear button again.
            binding.etSearch.setText("")
            binding.etSearch.clearFocus()
        }
    }
    private fun executeForward(){
        // With no messages to forward, the tap does nothing.
        if(forwardMessages.isNullOrEmpty()) return
        // One message goes as itself, several as one merged record.
        viewmodel.forwardParams = ForwardParams(if (forwardMessages.size == 1) 0 else 1, ArrayList(forwardMessages))
        // showNow attaches the dialog to the child manager at once. A true result means forwarding
        // finished, so this dialog closes too.
        ForwardDialog {
            if(it){
                dismiss()
            }
        }.showNow(childFragmentManager, "ForwardDialog")
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clearing here keeps stale ForwardParams from reaching the next forward session, since
        // the view model outlives the dialog.
        viewmodel.clearAll()
    }
}

package com.ixlevel.whochat.imkit.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.SelectMultiAdapter
import app.chat.model.ForwardParams
import app.res2.DrawableIds
import com.garbetra.imcore.message.model.ShareLiveMessage
import com.garbetra.imcore.message.model.ShareMomentMessage
import com.ixlevel.whochat.R
import com.ixlevel.whochat.databinding.ActivityForwardMessageBinding
import com.ixlevel.whochat.imkit.chat.messagelist.pop.ForwardDialog
import com.ixlevel.whochat.imkit.chat.messagelist.pop.MessageForwardViewModel
import com.ixlevel.whochat.imkit.contact.viewmodel.ContractSelectViewModel
import com.ixlevel.whochat.imkit.store.UserInfoManager
import kotlinx.coroutines.launch
import ui.base.BindingActivity

/**
 * The forward and share target picker: recent sessions, my groups, a group's members and the
 * contact tree (contact_navigation) over the activity-scoped MessageForwardViewModel and
 * ContractSelectViewModel. A shared moment or live goes out through ForwardDialog, which gets this
 * activity's extras as its arguments; a member pick (createIntent) hands the chosen ids back under
 * "selected_ids".
 */
class ForwardMessageActivity :
    BindingActivity<ActivityForwardMessageBinding>(ActivityForwardMessageBinding::inflate) {

    companion object {
        // the same key ForwardDialog reads the share from
        private const val EXTRA_SHARE = "share_message"
        private const val EXTRA_TYPE = "forward_type"
        private const val EXTRA_ORIGIN_TITLE = "origin_title"
        private const val EXTRA_SELECTED_IDS = "selected_ids"
        private const val EXTRA_OWNER_ID = "owner_id"
        private const val EXTRA_SELECT_GROUP = "select_group"

        // ForwardDialog's share types; a member pick has none
        private const val TYPE_SHARE_LIVE = 3
        private const val TYPE_SHARE_MOMENT = 4
        private const val TYPE_SELECT = -1

        fun start(context: Context, message: ShareMomentMessage) {
            context.startActivity(shareIntent(context, TYPE_SHARE_MOMENT).putExtra(EXTRA_SHARE, message))
        }

        fun forwardLiveShare(context: Context, message: ShareLiveMessage) {
            context.startActivity(shareIntent(context, TYPE_SHARE_LIVE).putExtra(EXTRA_SHARE, message))
        }

        /**
         * A pick of people whose ids come back under "selected_ids".
         * @param selectedIds ids already picked; they open ticked
         * @param ownerId the user who is always part of the pick (the schedule's creator)
         * @param selectGroup true: a group can be picked as a whole; false: a group opens its
         * members, and only people are picked
         */
        fun createIntent(
            context: Context,
            selectedIds: ArrayList<String>,
            ownerId: String,
            selectGroup: Boolean
        ): Intent = Intent(context, ForwardMessageActivity::class.java)
            .putExtra(EXTRA_TYPE, TYPE_SELECT)
            .putStringArrayListExtra(EXTRA_SELECTED_IDS, selectedIds)
            .putExtra(EXTRA_OWNER_ID, ownerId)
            .putExtra(EXTRA_SELECT_GROUP, selectGroup)

        /** The title of the chat the messages come from, as the forward record names it. */
        fun getOriginTitle(arguments: Bundle?): String? = arguments?.getString(EXTRA_ORIGIN_TITLE)

        private fun shareIntent(context: Context, type: Int) =
            Intent(context, ForwardMessageActivity::class.java).apply {
                putExtra(EXTRA_TYPE, type)
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
    }

    private val forwardViewModel: MessageForwardViewModel by viewModels()
    private val selectViewModel: ContractSelectViewModel by viewModels()
    private val selectUserAdapter = SelectMultiAdapter()
    private var type = TYPE_SELECT

    override fun setupViews() {
        type = intent.getIntExtra(EXTRA_TYPE, TYPE_SELECT)
        binding.toolBar.setTitle(if (type == TYPE_SELECT) "选择成员" else "选择对话")
        binding.toolBar.setNavigationImageResource(DrawableIds.navBack)
        binding.toolBar.setNavigationOnClickListener { finish() }
        binding.toolBar.hideDivider()
        binding.tvCreate.text = if (type == TYPE_SELECT) "完成" else "发送"
        binding.tvCreate.isEnabled = false
        binding.recyclerSelectUser.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerSelectUser.adapter = selectUserAdapter

        forwardViewModel.contractSelectViewModel = selectViewModel
        if (type == TYPE_SELECT) {
            val mode = if (intent.getBooleanExtra(EXTRA_SELECT_GROUP, false)) 0 else 1
            selectViewModel.selectType = mode
            selectViewModel.selectMode = mode
            val ownerId = intent.getStringExtra(EXTRA_OWNER_ID)
            ownerId?.let { selectViewModel.defaultUserIds.add(it) }
            val selected = intent.getStringArrayListExtra(EXTRA_SELECTED_IDS).orEmpty().filter { it != ownerId }
            lifecycleScope.launch {
                // A user whose info loads shows in the strip; any other id stays picked unseen.
                selected.forEach { id ->
                    UserInfoManager.instance.loadUserInfo(id)?.let { selectViewModel.emitSelectEvent(true, it) }
                        ?: selectViewModel.selectedIds.add(id)
                }
            }
        } else {
            forwardViewModel.forwardParams = ForwardParams(type, arrayListOf())
        }
        // The graph is set once the view models are ready, as its screens read them when they start.
        binding.navHost.getFragment<NavHostFragment>().navController.setGraph(R.xml.contact_navigation)
    }

    override fun setupListeners() {
        selectUserAdapter.setOnItemClickListener { adapter, _, position ->
            // A tapped pick in the strip is deselected.
            adapter.data.getOrNull(position)?.let { selectViewModel.emitSelectEvent(false, it) }
        }
        binding.tvCreate.setOnClickListener {
            if (type == TYPE_SELECT) {
                setResult(
                    RESULT_OK,
                    Intent().putStringArrayListExtra(EXTRA_SELECTED_IDS, selectViewModel.buildMappedTransIds())
                )
                finish()
            } else {
                ForwardDialog { if (it) finish() }
                    .apply { arguments = intent.extras }
                    .show(supportFragmentManager, "ForwardDialog")
            }
        }
    }

    override fun initObserver() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                selectViewModel.selectEventFlow.collect {
                    selectUserAdapter.setList(selectViewModel.selectedItems.toList())
                    binding.tvCreate.isEnabled = selectViewModel.selectedIds.isNotEmpty()
                }
            }
        }
    }
}

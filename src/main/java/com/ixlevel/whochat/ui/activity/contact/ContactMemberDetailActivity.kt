/*
 * Shows the profile of one member of a space, with message, voice, video and dial actions and a
 * bottom button whose role depends on a launch action code. launch packs the extras that initView
 * reads back. initView drops out when the space or user ID is missing, then wires the buttons and
 * the department list and asks contactViewModel to load the user; initObserver renders each
 * emitted state, including the asset table. The action field and isFriend together decide which
 * bottom button shows and whether canCommunicate lets messages and calls through. Add and delete
 * results from externalContactViewModel update both, and the apply screen's answer returns through
 * onActivityResult under request code 1000001.
 */
package com.ixlevel.whochat.ui.activity.contact

import util.DensityUtils
import app.adapter.StructureAdapter
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import avatar.AvatarInfo
import ui.base.BindingActivity
import coil.load
import com.blankj.utilcode.util.ToastUtils
import com.garbetra.imcore.ImCoreClient
import com.garbetra.imcore.di.providers.http.data.response.AssetData
import com.garbetra.imcore.di.providers.http.data.response.AssetInfo
import com.garbetra.imcore.enums.LaunchType
import com.ixlevel.whochat.R
import com.ixlevel.whochat.databinding.ActivityContactMemberDetailBinding
import com.ixlevel.whochat.databinding.AssetEmptyBinding
import com.ixlevel.whochat.imkit.chat.UserChatActivity
import com.ixlevel.whochat.imkit.contact.ContactTreeActivity
import com.ixlevel.whochat.rtc.RtcSignClient
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.dialog.ImageViewPreViewDialog
import com.ixlevel.whochat.ui.dialog.OptionDialog
import com.ixlevel.whochat.ui.view.drawable.transCircleBorder
import com.garbetra.base.utils.message.generateChatSessionId

import com.garbetra.base.utils.gone
import com.garbetra.base.utils.visible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import event.BasicInfoUpdateListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.lxj.xpopup.XPopup
import statusbar.StatusBarUtils
import tableview.ColumnHeader
import tableview.RowHeader
import tableview.TableAdapter
import tableview.TableItem
import transform.BlurTransformation

class ContactMemberDetailActivity :
    BindingActivity<ActivityContactMemberDetailBinding>(ActivityContactMemberDetailBinding::inflate) {

    companion object {
        /**
         * Starts this screen from any Context, storing each argument under the extra key that
         * initView reads; action is the code that updateActionState maps to a bottom button.
         */
        fun launch(
            context: Context,
            spaceId: String,
            uid: String,
            name: String,
            avatar: String?,
            arrplyId: String,
            action: Int
        ) {
            context.startActivity(Intent(context, ContactMemberDetailActivity::class.java).apply {
                putExtras(Bundle().apply {
                    putString("spaceId", spaceId)
                    putString("uid", uid)
                    putString("name", name)
                    putString("photoUrl", avatar)
                    putString("arrplyId", arrplyId)
                    putInt("action", action)
                })
            })
        }
    }

    private var spaceId = ""
    private var uid = ""
    private var name = ""
    private var bucketName: String? = null
    private var objectKey: String? = null
    private var arrplyId = ""
    private var isSelf = false
    /**
     * Launch action code from 0 to 4; onMemberAdded overwrites it with 3, and canCommunicate reads
     * it on every message or call click.
     */
    private var action = 0
    /**
     * Set from externalContactViewModel.isMember in initView, then switched by the add and delete
     * results.
     */
    private var isFriend = false

    private val contactViewModel: ContactMemberDetailViewModel by viewModel()
    private val externalContactViewModel: ExternalContactViewModel by inject()

    private val contactStructureAdapter = StructureAdapter()

    /**
     * Reacts only to updates for the uid shown here and reloads it through the view model, so the
     * new data arrives through uiStateFlow like the first load; group updates are ignored.
     */
    private val imListener = object : BasicInfoUpdateListener {
        override fun onUserUpdated(uid: String) {
            if (uid == this@ContactMemberDetailActivity.uid) {
                contactViewModel.loadUserInfo(spaceId, uid)
            }
        }

        override fun onGroupUpdated(gid: String) {
        }
    }

    override fun onBindingCreated() {
        super.onBindingCreated()
        // The toolbar margin set in initView moves the toolbar down by the status bar height, so
        // it doesn't sit under the immersive status bar.
        StatusBarUtils.immersive(this)
    }

    override fun initView() {
        ImCoreClient.instance.getImChangeListener().registerListener(this, imListener)
        binding.layoutToolbar.setLayoutParams((binding.layoutToolbar.getLayoutParams() as ConstraintLayout.LayoutParams).apply {
            topMargin = StatusBarUtils.getStatusBarHeight(this@ContactMemberDetailActivity)
        })
        binding.layoutToolbar.applyStyle()
        binding.layoutToolbar.setNavigationImageResource(R.drawable.cc_icon_toolbar_back)
        binding.layoutToolbar.setNavigationOnClickListener { finish() }

        binding.ivHead.gone()

        // A missing string extra becomes an empty string through orEmpty, which the check below
        // catches; a missing action becomes 0, which canCommunicate treats as allowed.
        intent.extras?.let { bundle ->
            spaceId = bundle.getString("spaceId").orEmpty()
            uid = bundle.getString("uid").orEmpty()
            name = bundle.getString("name").orEmpty()
            bucketName = bundle.getString("bucketName")
            objectKey = bundle.getString("objectKey")
            isSelf = spaceId == UserInfo.instance.spaceId
            action = bundle.getInt("action", 0)
            arrplyId = bundle.getString("arrplyId").orEmpty()
        }

        // A screen without both IDs closes before any button, list or load is set up.
        if (spaceId.isEmpty() || uid.isEmpty()) {
            finish()
            return
        }

        // On one's own profile only the send-to-self entry shows; for anyone else the message,
        // audio and video entries show instead.
        if (uid == UserInfo.uid) {
            binding.llSendMeMsg.isVisible = true
            binding.llMsg.isVisible = false
            binding.llAudio.isVisible = false
            binding.llVideo.isVisible = false
        } else {
            binding.llSendMeMsg.isVisible = false
            binding.llMsg.isVisible = true
            binding.llAudio.isVisible = true
            binding.llVideo.isVisible = true
        }

        // When the logged-in user is a student, these rows are hidden before any data loads;
        // initObserver hides the same rows again when the loaded state is marked as a student.
        if (UserInfo.instance.isStudent) {
            binding.llBusiness.isVisible = false
            binding.llEmail.isVisible = false
            binding.llJobNum.isVisible = false
            binding.llDepartment.isVisible = false
        }

        // isFriend is read once, and it must be set before updateActionState, because action 3 and
        // canCommunicate depend on it. Later add or delete results update isFriend along with the
        // buttons.
        isFriend = externalContactViewModel.isMember(uid)
        updateActionState(action)

        binding.recyclerDepartment.adapter = contactStructureAdapter
        // Clears existing decorations before adding the spacing decoration below, so the gap is
        // not applied twice.
        if (binding.recyclerDepartment.itemDecorationCount > 0) {
            for (i in 0..binding.recyclerDepartment.itemDecorationCount) {
                binding.recyclerDepartment.removeItemDecorationAt(i)
            }
        }

        binding.recyclerDepartment.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // The first item gets no top gap and each later item gets 20dp converted to
                // pixels, so gaps appear only between entries.
                outRect.top = if (parent.getChildAdapterPosition(view) == 0) {
                    0
                } else {
                    DensityUtils.dp2px(this@ContactMemberDetailActivity, 20)
                }
            }
        })

        // For a path "a/b/c" this opens the tree with ID path "-1/a/b/c" and display path "b/c",
        // taken from just after the first slash; a path with no slash gives indexOf -1, so the
        // display path is the whole path.
        contactStructureAdapter.setOnItemClickListener { adapter, _, position ->
            val item = (adapter as? StructureAdapter)?.data?.getOrNull(position)
            if (item != null) {
                val sIdPath = "-1/" + item.getDeepAbsoluteStructureIdPath()
                val path = item.getDeepAbsoluteStructureIdPath()
                val nameShowPath = item.getDeepAbsoluteStructureIdPath().substring(
                    path.indexOf("/") + 1,
                    path.length
                )
                ContactTreeActivity.start(
                    this@ContactMemberDetailActivity,
                    sIdPath,
                    nameShowPath,
                    false
                )
            }
        }

        binding.llSendMeMsg.setOnClickListener { onChatClick(it) }
        binding.ivHead.setOnClickListener { onAvatarClick(it) }
        binding.llMsg.setOnClickListener { onMessageClick(it) }
        binding.llAudio.setOnClickListener { onVoiceCallClick(it) }
        binding.llVideo.setOnClickListener { onVideoCallClick(it) }
        binding.tvPhone.setOnClickListener { onPhoneClick(it) }

        // The result comes back through uiStateFlow, collected in initObserver.
        contactViewModel.loadUserInfo(spaceId, uid)
    }

    override fun initObserver() {
        lifecycleScope.launch {
            // Collection runs only while the screen is at least started and restarts each time it
            // starts again; the flow's latest value is also read directly in showAvatarPreview.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                contactViewModel.uiStateFlow.collect { state ->
                    binding.tvName.text = state.name
                    binding.tvIdentify.text = state.identify
                    binding.tvPhone.text = state.phone
                    binding.tvEmail.text = state.email
                    binding.tvJobNum.text = state.jobNum
                    binding.tvBusiness.text = state.business

                    contactStructureAdapter.setList(state.structures)

                    // This collector only ever hides rows, so a row hidden by one state stays
                    // hidden for every later state.
                    if (state.structures.isNullOrEmpty()) {
                        binding.llDepartment.isVisible = false
                    }

                    if (state.isStudent == true) {
                        binding.llBusiness.isVisible = false
                        binding.llEmail.isVisible = false
                        binding.llJobNum.isVisible = false
                        binding.llDepartment.isVisible = false
                        // The label reads as class for a student state and as department
                        // otherwise.
                        binding.tvDepartmentLabel.text = "班级"
                    } else {
                        binding.tvDepartmentLabel.text = "部门"
                    }

                    // The first lambda gives the avatar a white circular border 3dp wide; the
                    // second loads its receiver into the background view with a blur applied.
                    binding.ivHead.loadAvatar(
                        AvatarInfo(state.name, state.bucketName, state.objKey, state.phone),
                        {
                            transCircleBorder(
                                DensityUtils.dp2pxF(
                                    this@ContactMemberDetailActivity,
                                    3f
                                ), Color.WHITE
                            )
                        },
                        {
                            binding.ivShaderBg.load(this) {
                                transformations(BlurTransformation(this@ContactMemberDetailActivity))
                            }
                        }
                    )
                    // For an external contact, the identity, business, email, job number, phone
                    // and department rows are all hidden.
                    if (state.isOutContact) {
                        binding.tvIdentify.isVisible = false
                        binding.llBusiness.isVisible = false
                        binding.llEmail.isVisible = false
                        binding.llJobNum.isVisible = false
                        binding.llPhone.isVisible = false
                        binding.llDepartment.isVisible = false
                    }
                    // The asset section is rebuilt on every emission, so each state refresh builds
                    // a new table.
                    updateAssetVisibility(state.assetData)
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A null value means no result yet and is skipped; a non-empty value counts as
                // accepted and moves the screen to the contact state; an empty value only shows a
                // failure toast.
                externalContactViewModel.agreeResultFlow.collect {
                    if (it != null) {
                        if (it.isNotEmpty()) {
                            ToastUtils.showShort("已添加联系人，快和Ta开启交流吧")
                            onMemberAdded()
                        } else {
                            ToastUtils.showShort("添加联系人失败")
                        }
                    }
                }
            }
        }

        // Null is skipped, true marks the person as no longer a contact, and false only shows a
        // failure toast.
        externalContactViewModel.deleteResult.observe(this) {
            if (it != null) {
                if (it) {
                    ToastUtils.showShort("已删除联系人")
                    onMemberDeleted()
                } else {
                    ToastUtils.showShort("删除联系人失败")
                }
            }
        }
    }

    /**
     * action keeps its value, so canCommunicate stays true afterwards only if action is 0; after a
     * launch with action 3, messages and calls are blocked again.
     */
    private fun onMemberDeleted() {
        isFriend = false
        showAddButton()
    }

    /**
     * Setting action to 3 with isFriend true makes updateActionState show the delete button and
     * makes canCommunicate return true.
     */
    private fun onMemberAdded() {
        isFriend = true
        action = 3
        updateActionState(action)
    }

    /**
     * The total goes through toInt, so any fraction is dropped from the title; with no total the
     * title carries no count.
     */
    private fun showAssetsInfo(asset: AssetData) {
        val total = asset.assetTotal
        val tvAssetTotal = if (total != null) {
            "资产 (${total.toInt()}个)"
        } else {
            "资产 "
        }
        binding.assetTitle.text = tvAssetTotal

        val list = asset.assetInfoList
        // With 9 assets the table shows the first 7 and the more link appears; with exactly 7 the
        // link stays hidden.
        val tvAssetMore = !list.isNullOrEmpty() && list.size > 7
        if (tvAssetMore) {
            binding.assetMore.visible()
        } else {
            binding.assetMore.gone()
        }
        // The listener is set every time, but the link is visible only when the list has more than
        // 7 entries, so a click always comes with a non-null list for the non-null assertion.
        binding.assetMore.setOnClickListener {
            AssetInfoActivity.start(this@ContactMemberDetailActivity, asset.assetInfoList!!,
                "${asset.assetTotal?.toInt()}"
            )
        }
        if (list.isNullOrEmpty()) {
            hideAssetList()
        } else {
            val filteredList = list.take(7)
            showAssetList(filteredList)
        }
    }

    /**
     * Unlike onChatClick, which serves the own-profile entry, this is gated by canCommunicate and
     * shows a toast instead when blocked.
     */
    private fun onMessageClick(v: View) {
        if (canCommunicate().not()) {
            ToastUtils.showShort("添加对方为联系人即可发送消息")
            return
        }
        // The session ID is generated from the logged-in user's uid and the member's uid.
        UserChatActivity.launchDefault(this, uid, generateChatSessionId(UserInfo.uid, uid))
    }

    private fun onChatClick(v: View) {
        UserChatActivity.launchDefault(this, uid, generateChatSessionId(UserInfo.uid, uid))
    }

    private fun onVoiceCallClick(v: View) {
        if (canCommunicate().not()) {
            ToastUtils.showShort("添加对方为联系人即可语音通话")
            return
        }
        // Runs in lifecycleScope, so the call start is cancelled if the screen is destroyed first.
        lifecycleScope.launch {
            RtcSignClient.startCall(
                this@ContactMemberDetailActivity,
                LaunchType.AUDIO,
                uid,
            )
        }
    }

    private fun onVideoCallClick(v: View) {
        if (canCommunicate().not()) {
            ToastUtils.showShort("添加对方为联系人即可视频通话")
            return
        }
        lifecycleScope.launch {
            RtcSignClient.startCall(
                this@ContactMemberDetailActivity,
                LaunchType.VIDEO,
                uid,
            )
        }
    }

    /**
     * Dials whatever text tvPhone currently shows; an empty text does nothing.
     */
    private fun onPhoneClick(v: View) {
        binding.tvPhone.text?.let {
            val phone = it.toString()
            if (phone.isNotEmpty()) {
                dialPhone(phone)
            }
        }
    }

    private fun onAvatarClick(v: View) {
        // The preview opens in its own-avatar mode only when viewing one's own profile.
        showAvatarPreview(uid == UserInfo.uid)
    }

    /**
     * Request code 1000001 is the one onActivityResult checks for the apply result.
     */
    private fun onApplyClick(v: View) {
        ApplyforMemberActivity.start(
            this@ContactMemberDetailActivity,
            uid,
            spaceId,
            1000001
        )
    }

    /**
     * arrplyId comes from the launch extras; the outcome arrives through agreeResultFlow.
     */
    private fun onAgreeClick(v: View) {
        externalContactViewModel.agreeExternalMember(arrplyId)
    }

    /**
     * Deletion happens only after the confirmation dialog.
     */
    private fun onDeleteClick(v: View) {
        showDeleteDialog()
    }

    /**
     * A null asset object or a haveAsset that is null or false hides the whole section.
     */
    private fun updateAssetVisibility(assetData: AssetData?) {
        if (assetData?.haveAsset == true) {
            showAssetsInfo(assetData)
            binding.llAsset.visible()
        } else {
            binding.llAsset.gone()
        }
    }

    /**
     * Replaces the table and the more link with the empty view when there are no assets.
     */
    private fun hideAssetList() {
        binding.assetMore.gone()
        binding.tableview.gone()
        // A stub can be inflated only once; afterwards it has no parent
        if (binding.stubAssetEmpty.parent != null) {
            AssetEmptyBinding.bind(binding.stubAssetEmpty.inflate())
        }
    }

    /**
     * Rows are built on the IO dispatcher and the adapter is set on Main, with a new TableAdapter
     * on every call. Each cell ID is rowIndex * 3 + colIndex, so row 2, column 1 gets "7"; null
     * name or source becomes an empty string, and quantity goes through toInt.
     */
    private fun showAssetList(assetList: List<AssetInfo>) {
        lifecycleScope.launch(Dispatchers.IO) {
            val tableHeaders = listOf(
                ColumnHeader("0", "资产名称"),
                ColumnHeader("1", "数量"),
                ColumnHeader("2", "数据来源")
            )

            val rowListData = assetList.mapIndexed { rowIndex, asset ->
                buildList {
                    repeat(3) { colIndex ->
                        when (colIndex) {
                            0 -> add(TableItem("${rowIndex * 3 + colIndex}", asset.asName ?: ""))
                            1 -> add(
                                TableItem(
                                    "${rowIndex * 3 + colIndex}",
                                    asset.qty?.toInt()?.toString() ?: ""
                                )
                            )

                            2 -> add(TableItem("${rowIndex * 3 + colIndex}", asset.source ?: ""))
                        }
                    }
                }
            }

            // One row header per row, using the row index as both its ID and its text.
            val rowHeaders = rowListData.mapIndexed { row, _ ->
                RowHeader("$row", "$row")
            }

            // View changes must happen on the main thread, so the adapter is attached and filled
            // here.
            withContext(Dispatchers.Main) {
                val tableView = binding.tableview
                val tableAdapter = TableAdapter()
                tableView.setAdapter(tableAdapter)
                tableAdapter.setAllItems(tableHeaders, rowHeaders, rowListData)
            }
        }
    }

    // 1: add, 2: agree to a request, 3: delete for a contact or else add, 4: request already sent
    private fun updateActionState(actionState: Int) {
        when (actionState) {
            // Action 0 leaves every bottom button as it is.
            0 -> {}
            1 -> showAddButton()
            2 -> showAgreeButton()
            3 -> {
                if (isFriend) {
                    showSelfActions()
                } else {
                    showAddButton()
                }
            }

            4 -> showAppliedState()
        }
    }

    /**
     * Hides llBottom and turns btBottom into the add button, which opens the apply screen.
     */
    private fun showAddButton() {
        binding.llBottom.isVisible = false
        // After a delete the person is no contact: the delete button goes, as in the applied state.
        binding.btDelete.isVisible = false
        binding.btBottom.run {
            text = "添加联系人"
            isVisible = true
            setOnClickListener { onApplyClick(it) }
        }
    }

    private fun showAgreeButton() {
        binding.llBottom.isVisible = false
        binding.btBottom.run {
            text = "同意联系人申请"
            isVisible = true
            isEnabled = true
            setOnClickListener { onAgreeClick(it) }
        }
    }

    /**
     * For an existing contact only the delete button shows; btBottom is hidden.
     */
    private fun showSelfActions() {
        binding.llBottom.isVisible = false
        binding.btBottom.isVisible = false
        binding.btDelete.run {
            isVisible = true
            setOnClickListener { onDeleteClick(it) }
        }
    }

    /**
     * The button is disabled and gets no click listener, so it only shows that the request was
     * sent.
     */
    private fun showAppliedState() {
        binding.llBottom.isVisible = false
        binding.btDelete.isVisible = false
        binding.btBottom.run {
            isVisible = true
            text = "已发送联系人申请"
            isEnabled = false
        }
    }

    private fun dialPhone(phone: String) {
        // ACTION_DIAL only opens the dialer with the number filled in. A SecurityException or a
        // missing dialer is logged so the screen stays open.
        try {
            startActivity(Intent(Intent.ACTION_DIAL).apply {
                setData(Uri.parse("tel:$phone"))
            })
        } catch (e: SecurityException) {
            e.printStackTrace()
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    // Calls and messages are allowed with no pending action, or for an existing contact
    private fun canCommunicate(): Boolean {
        // Actions 1, 2 and 4 always block; action 3 allows only while isFriend is true.
        return action == 0 ||
                (isFriend && action == 3)
    }

    private fun showAvatarPreview(isMine: Boolean) {
        // Uses the last loaded state, so the preview shows whatever avatar data was current when
        // it was tapped.
        val user = contactViewModel.uiStateFlow.value
        XPopup.Builder(this)
            .dismissOnTouchOutside(false)
            .isDestroyOnDismiss(true)
            .asCustom(
                ImageViewPreViewDialog(
                    this,
                    AvatarInfo(user.name, user.bucketName, user.objKey, user.phone),
                    isMine,
                )
            ).show()
    }

    /**
     * Only the secondary button starts the delete; the primary handler does nothing.
     */
    private fun showDeleteDialog() {
        OptionDialog()
            .withPrimaryClick {

            }.withSecondaryClick {
                deleteMember(uid, spaceId)
            }.show(supportFragmentManager, "DelExternalMemberDialog")
    }

    /**
     * Passes the member's uid, the logged-in user's spaceId and the member's spaceId, in that
     * order; the outcome arrives on deleteResult.
     */
    private fun deleteMember(uid: String, spaceId: String) {
        externalContactViewModel.deleteExternalMember(uid, UserInfo.instance.spaceId, spaceId)
    }

    /**
     * Only an OK result with code 1000001 is handled; a missing "result" extra reads as 0 and so
     * counts as a failure.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000001) {
                data?.extras?.getInt("result", 0)?.let { onApplyResult(it) }
            }
        }
    }

    /**
     * A result of 1 disables btBottom with the sent text, like showAppliedState, but leaves action
     * and isFriend unchanged; any other value only shows a failure toast.
     */
    private fun onApplyResult(result: Int) {
        if (result == 1) {
            binding.btBottom.run {
                isEnabled = false
                text = "已发送联系人申请"
            }
            ToastUtils.showShort("申请已发送")
        } else {
            ToastUtils.showShort("申请发送失败,请稍后重试")
        }
    }
}

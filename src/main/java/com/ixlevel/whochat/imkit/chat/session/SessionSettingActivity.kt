/*
 * Shows and edits the settings of one chat, either private or group, opened through start with a
 * chat id, a session id and a group flag. setupViews reads those extras, registers the session and
 * basic-info listeners and builds the member grid, then loadData picks showUserInfo or
 * showGroupInfo, which toggle rows, restore the mute and sticky switches from the stored session
 * and wire the group actions. For groups, the view model's usersFlow, collected in setupListeners,
 * fills the member grid and can build a composite avatar. sessionEntity is set by whichever show
 * method ran and is read by the mute switch. Listener events reload the data, or send the user
 * back to MainActivity after they leave, are kicked, or the group is disbanded.
 */
package com.ixlevel.whochat.imkit.chat.session

import util.DensityUtils
import android.content.Context
import android.content.Intent
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import event.BasicInfoUpdateListener
import chat.event.SessionListenerAdapter
import com.ixlevel.whochat.databinding.ActivitySessionSettingBinding
import app.decoration.GridSpacingItemDecoration
import com.garbetra.base.utils.gone
import app.extensions.setAllGone
import com.garbetra.base.utils.visible
import com.garbetra.base.model.UserInfo as OcegUserInfo
import com.garbetra.imcore.ImCoreClient
import com.garbetra.imcore.di.providers.data.GroupInfo
import com.garbetra.imcore.di.providers.iocal.entity.SessionEntity
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.IMConfig
import com.ixlevel.whochat.imkit.chat.messagelist.pop.MessagePop
import com.ixlevel.whochat.imkit.chat.session.dialog.RemoveSessionMemberDialog
import com.ixlevel.whochat.imkit.chat.utils.SessionNameFormat
import com.ixlevel.whochat.imkit.contact.ContractsDialogActivity
import com.ixlevel.whochat.imkit.store.GroupInfoManager
import com.ixlevel.whochat.imlib.util.onItemClickFlow
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.activity.UserDetailActivity
import com.ixlevel.whochat.ui.activity.main.MainActivity
import ui.base.BindingActivity
import com.ixlevel.whochat.ui.view.toast.OcegToast
import members.GroupMemberAdapter

import com.garbetra.base.utils.message.generateChatSessionId
import kotlin.properties.Delegates
import avatar.AvatarInfo
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class SessionSettingActivity : BindingActivity<ActivitySessionSettingBinding>(ActivitySessionSettingBinding::inflate) {

    /**
     * Chat id from the "id" extra: the peer's uid for a private chat and the group id for a group,
     * as loadData shows; listener events are matched against it.
     */
    private lateinit var id: String
    /**
     * Session id from the "sid" extra, used to clear messages, as the remove dialog's groupId and
     * for the group lookup in setupListeners; unlike id, setupViews does not check that it was
     * set.
     */
    private lateinit var sid: String
    /**
     * Reading this before setupViews assigns it throws, so setupListeners relies on setupViews
     * having run first.
     */
    private var isGroup by Delegates.notNull<Boolean>()

    /**
     * Stays null until querySession returns a row; while it is null the mute switch writes
     * nothing.
     */
    private var sessionEntity: SessionEntity? = null

    private val viewModel: SessionSettingViewModel by viewModel()
    private var removeMemberDialog: RemoveSessionMemberDialog? = null

    /**
     * Rows are OcegUserInfo items, including the placeholder uids "-ADDUSERID-" and
     * "-REMOVEUSERID-", which the click handler in setupViews turns into actions instead of
     * profile pages.
     */
    private val memberAdapter = GroupMemberAdapter()


    companion object {

        /**
         * @param t 聊天id
         * @param sid 房间id
         */
        fun start(context: Context, t: String, sid: String, isGroup: Boolean) {
            // The extra keys "id", "sid" and "isGroup" must match the ones read in setupViews.
            val intent = Intent(context, SessionSettingActivity::class.java)
            intent.putExtra("id", t)
            intent.putExtra("sid", sid)
            intent.putExtra("isGroup", isGroup)
            context.startActivity(intent)
        }
    }

    /**
     * Reacts only to events for this chat id whose id list holds the current user's uid; a null
     * list never matches.
     */
    private val groupChangeListener = object : SessionListenerAdapter() {
        override fun onMembersLeft(gid: String, idList: List<String>?) {
            if (gid == id && idList?.contains(UserInfo.uid) == true) {
                showExitResult(true)
            }
        }

        override fun onMembersKicked(gid: String, idList: List<String>?) {
            if (gid == id && idList?.contains(UserInfo.uid) == true) {
                showRemovedResult(true)
            }
        }

        // A disband of this chat id is reported, and the screen closes.
        override fun onGroupDisbanded(gid: String) {
            if (gid == id) {
                showDisbandResult(true)
            }
        }

        override fun onSessionChanged(gid: String) {}
    }


    /**
     * Reloads the screen when an update touches this chat: the group itself, a group member, or
     * the peer of a private chat.
     */
    private val basicInfoUpdateListener = object : BasicInfoUpdateListener {
        override fun onGroupUpdated(gid: String) {
            if (gid == id) {
                loadData()
            }
        }

        override fun onUserUpdated(uid: String) {
            // Membership is checked against freshly loaded group info, inside a coroutine because
            // loadGroupInfo suspends; uids outside idList cause no reload.
            if (isGroup) {
                // 群消息判断是否是群成员
                lifecycleScope.launch {
                    val groupInfo =
                        IMCenter.getInstance().groupInfoManager.loadGroupInfo(id)
                    val targetUser = groupInfo?.idList?.firstOrNull {
                        it == uid
                    }

                    if (targetUser != null) {
                        loadData()
                    }
                }
            } else {
                // This is a plain substring test, so any uid that appears anywhere inside sid
                // triggers a reload.
                if (sid.contains(uid)) {
                    loadData()
                }
            }
        }

    }


    /**
     * All three result handlers follow one pattern: on success, show a toast, open MainActivity
     * and finish; on failure, show only a toast and stay on the screen.
     */
    private fun showDisbandResult(isSuccess: Boolean) {
        if (isSuccess) {
            OcegToast.showToast(message = "该群已解散")
            startActivity(Intent(this, MainActivity::class.java))
            this.finish()
        } else {
            OcegToast.showToast(message = "解散失败")
        }
    }

    private fun showRemovedResult(isSuccess: Boolean) {
        if (isSuccess) {
            OcegToast.showToast(message = "您已被踢出该群")
            startActivity(Intent(this, MainActivity::class.java))
            this.finish()
        } else {
            OcegToast.showToast(message = "踢出失败")
        }
    }


    private fun showExitResult(isSuccess: Boolean) {
        if (isSuccess) {
            OcegToast.showToast(message = "您已退出该群")
            startActivity(Intent(this, MainActivity::class.java))
            this.finish()
        } else {
            OcegToast.showToast(message = "退出失败")
        }
    }


    // 加载数据
    private fun loadData() {
        // Runs in lifecycleScope, so it is cancelled with the activity; a null load result leaves
        // the current UI unchanged.
        lifecycleScope.launch {
            if (!isGroup) {
                // 私聊
                val userInfoManager = IMCenter.getInstance().userInfoManager
                userInfoManager.loadUserInfo(id)?.let {
                    showUserInfo(it)
                }
            } else {
                // 群聊
                val groupInfoManager = IMCenter.getInstance().groupInfoManager
                val result = groupInfoManager.loadGroupInfo(id)
                result?.let {
                    showGroupInfo(it)
                }
            }
        }
    }

    private fun showUserInfo(info: OcegUserInfo) {
        // A private chat hides every group-only row and both group exit actions.
        binding.llGroupNotice.isVisible = false
        // The group name row keeps its layout space, while the other group-only rows collapse.
        binding.llGroupSessionName.isInvisible = true
        binding.llGroupSessionAllMember.isVisible = false
        binding.llGroupManager.isVisible = false
        binding.llNickName.isVisible = false
        binding.viewLineNick.isVisible = false
        binding.viewLine.isVisible = false
        binding.viewLineExitGroup.isVisible = false
        binding.tvExitGroup.isVisible = false
        binding.tvDisbandGroup.isVisible = false
        binding.viewLineDeleteGroup.isVisible = false
        // The session key comes from the peer id and the user's own uid, and the same key is used
        // for the query and the sticky calls below.
        val sessionId = generateChatSessionId(id, UserInfo.uid)
        lifecycleScope.launch {
            val result = viewModel.querySession(sessionId)
            // sessionEntity is set before the switches move, so the mute listener finds it; since
            // that listener compares against the stored value, restoring the saved state writes
            // nothing back, while the sticky listener may repeat setSticky or cancelSticky with
            // the stored value.
            sessionEntity = result
            binding.switchMute.isChecked = result?.mute ?: false     //不参与通知
            binding.switchSticky.isChecked = result?.isSticky ?: false  //拉到顶部
        }
        binding.switchSticky.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                IMCenter.getInstance().setSticky(sessionId)
            } else {
                IMCenter.getInstance().cancelSticky(sessionId)
            }
        }
        // 私聊成员列表：对方和添加按钮
        memberAdapter.setList(arrayListOf(info, OcegUserInfo("-ADDUSERID-", "添加", null, null, null, null)))
    }


    private fun showGroupInfo(info: GroupInfo) {
        // 修改群名
        lifecycleScope.launch {
            // Sets the name, then queries the session by info.gid and restores both switches from
            // it, with false when no session exists.
            binding.tvSessionName.text = SessionNameFormat.resolveSessionName(info)
            // 查询会话
            val result = viewModel.querySession(info.gid)
            sessionEntity = result
            binding.switchMute.isChecked = result?.mute ?: false     //不参与通知
            binding.switchSticky.isChecked = result?.isSticky ?: false  //拉到顶部
        }


        // A null idList shows a count of 0.
        val memberSize = info.idList?.size ?: 0
        binding.tvMemberCount.text = memberSize.toString()

        binding.llGroupNotice.setOnClickListener {
            SessionDescInfoActivity.start(this, info.gid, "")
        }

        binding.llGroupSessionAllMember.setOnClickListener {
            if (isGroup) {
                SessionAllMemberActivity.start(id, this)
            }
        }

        // 退出群组
        binding.tvExitGroup.setOnClickListener {
            // The view model's exit result decides between the success and failure paths of
            // showExitResult.
            MessagePop.showConfirmDialog(this, "退出群组", "确认退出该群聊吗?", confirm = "退出", confirmListener = {
                lifecycleScope.launch {
                    val result = viewModel.exitGroupSession(id)
                    showExitResult(result)
                }
            })
        }

        binding.tvDisbandGroup.setOnClickListener {
            // The creator check runs at click time, so a non-creator who reaches this button only
            // gets a toast.
            if (info.createBy == UserInfo.uid) {
                MessagePop.showConfirmDialog(
                    this,
                    "解散群聊",
                    "确认解散该群聊吗？\n解散后移除所有群成员，聊天记录也将全部清除",
                    confirm = "解散",
                    confirmListener = {
                        lifecycleScope.launch {
                            val result = viewModel.disbandGroupSession(id, null)
                            showDisbandResult(result)
                        }
                    })
            } else {
                OcegToast.showToast(message = "暂无权限解散群组")
            }
        }

        // 拉到顶部
        binding.switchSticky.setOnCheckedChangeListener { _, b ->
            val manager = IMCenter.getInstance()
            if (b) {
                manager.setSticky(id)
            } else {
                manager.cancelSticky(id)
            }
        }


        // A null needSilent counts as false. The rows that result: silent with a non-creator hides
        // edit and disband, keeps exit and makes the notice row unclickable; non-silent with the
        // creator shows disband and hides exit; silent with the creator hides both exit and
        // disband; non-silent with a non-creator keeps exit and hides disband.
        val needSilent = info.needSilent == true
        UserInfo.instance.isStudent
        val isCreateBy = info.createBy == UserInfo.uid
        if (needSilent && !isCreateBy) {
            binding.gpEdit.gone()
            binding.llGroupNotice.isClickable = false
            binding.viewLineDeleteGroup.gone()
            binding.tvDisbandGroup.gone()
        } else {
            binding.gpEdit.visible()
            binding.llGroupNotice.isClickable = true
        }

        // 群主可以解散群聊，其他角色只能退群
        if (isCreateBy) {
            // 是群主,可以解散群聊
            binding.tvDisbandGroup.isVisible = true
            binding.tvExitGroup.isVisible = false
            binding.viewLineExitGroup.isVisible = false
        } else {
            // 不是解散群的群主
            binding.viewLineDeleteGroup.isVisible = false
            binding.tvDisbandGroup.isVisible = false
        }
        if (needSilent && isCreateBy) {
            setAllGone(
                binding.viewLineExitGroup,
                binding.tvExitGroup,
                binding.viewLineDeleteGroup,
                binding.tvDisbandGroup
            )
        }


        // The group's own avatar is used only when both bucketName and fileName are set; otherwise
        // setupListeners builds a composite from the member avatars.
        if (!info.fileName.isNullOrEmpty()&&!info.bucketName.isNullOrEmpty()){
            binding.ivAvatar.loadAvatar(
                AvatarInfo(
                    name = info.name,
                    bucketName = info.bucketName,
                    objectKey = info.fileName
                )
            )
        }
        // The members arrive later through viewModel.usersFlow; the fourth argument is 1 when
        // needSilent holds and 0 otherwise.
        viewModel.fetchSessionUsers(info.idList, info.createBy, 10, if (needSilent) 1 else 0, isCreateBy)
    }

    private fun setupMemberControl() {


        binding.llSearch.setOnClickListener {
        }

        binding.llSearchMessage.setOnClickListener {
        }

        binding.llSearchMedia.setOnClickListener {
        }

        binding.llSearchFile.setOnClickListener {
        }

        binding.llSearchLink.setOnClickListener {
        }

        binding.llSearchDoc.setOnClickListener {
        }

        // Re-reads the session by the cached entity's sid so the write starts from the current
        // row, and updates only when mute actually differs; copy keeps every other field
        // unchanged.
        binding.switchMute.setOnCheckedChangeListener { _, muted ->
            lifecycleScope.launch {
                val session = sessionEntity?.let { viewModel.querySession(it.sid) } ?: return@launch
                if (session.mute != muted) ImCoreClient.instance.sessionRepository.update(session.copy(mute = muted))
            }
        }

        binding.tvClearMessage.setOnClickListener {
            MessagePop.showConfirmDialog(
                this,
                "清空聊天记录",
                "聊天记录清空后将不能恢复",
                confirm = "清空",
                confirmListener = {
                    lifecycleScope.launch {
                        // Clears by the user's own uid and sid, and the toast follows once the
                        // call returns.
                        IMCenter.getInstance().clearSessionMessage(UserInfo.uid, sid)
                        OcegToast.showToast(message = "清除聊天记录成功")
                    }
                })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun setupViews() {
        // Both listeners are registered together with this activity before the extras are read.
        ImCoreClient.instance.getImChangeListener().apply {
            registerSessionListener(this@SessionSettingActivity, groupChangeListener)
            registerBasicInfoListener(
                this@SessionSettingActivity,
                basicInfoUpdateListener
            )
        }
        // 聊天id
        intent.getStringExtra("id")?.let {
            id = it
        }

        // 房间id
        intent.getStringExtra("sid")?.let {
            sid = it
        }

        isGroup = intent.getBooleanExtra("isGroup", false)

        binding.toolbar.setTitle("设置")
        binding.toolbar.setNavigationVisibility(android.view.View.VISIBLE)
        binding.toolbar.setNavigationOnClickListener { finish() }
        // Without an id the screen closes right away and none of the member wiring or loading
        // runs.
        if (!::id.isInitialized) {
            finish()
        } else {
            setupMemberControl()

            binding.recyclerAvatar.adapter = memberAdapter
            // The grid width is the screen width minus 56dp and 240dp, split into four gaps for
            // five columns; for example, a 1080px screen at density 3 gives 1080 - 168 - 720 =
            // 192px, so each middle gap is 48px.
            val displayWidth = DensityUtils.getScreenWidth(this)
            val leftPadding = DensityUtils.dp2px(this, 56)
            val rightPadding = DensityUtils.dp2px(this, 240)
            val recyclerViewWidth = displayWidth - leftPadding - rightPadding
            val spaceInMiddle = (recyclerViewWidth) / 4
            binding.recyclerAvatar.addItemDecoration(GridSpacingItemDecoration(5, DensityUtils.dp2px(this, 16), spaceInMiddle))
            binding.recyclerAvatar.layoutManager = GridLayoutManager(this, 5)
            // Add opens the contact picker (group members or the two chat parties), remove opens
            // the remove dialog, and any other row opens that user's profile.
            memberAdapter.onItemClickFlow { adapter, _, position ->
                (adapter.data.getOrNull(position) as? OcegUserInfo)?.let { m ->
                    when (m.uid) {
                        "-ADDUSERID-" -> {
                            if (isGroup) {
                                lifecycleScope.launch {
                                    // Passes a copy of the current member ids, or an empty list
                                    // when the group has none loaded, along with the group id.
                                    val groupInfo = GroupInfoManager.instance.loadGroupInfo(id)
                                    val memberIds = groupInfo?.idList?.let { ArrayList(it) } ?: arrayListOf()
                                    ContractsDialogActivity.startWithGroup(
                                        this@SessionSettingActivity,
                                        true,
                                        memberIds,
                                        null,
                                        id
                                    )
                                }
                            } else {
                                // For a private chat the picker receives the user's own uid and
                                // the peer's uid.
                                ContractsDialogActivity.startWithContacts(
                                    this,
                                    true,
                                    arrayListOf(UserInfo.uid, id),
                                    null
                                )
                            }
                        }

                        "-REMOVEUSERID-" -> showRemoveMemberDialog()
                        else -> {
                            UserDetailActivity.launch(this, IMConfig.getInstance().chatConfig.spaceId, m.uid)
                        }

                    }
                }
            }.launchIn(lifecycleScope)
            loadData()
        }

    }

    private fun showRemoveMemberDialog() {
        // One dialog instance is reused across clicks and gets its groupId refreshed from sid each
        // time before showNow shows it.
        if (removeMemberDialog == null){
            removeMemberDialog = RemoveSessionMemberDialog()
        }
        removeMemberDialog?.groupId = sid
        removeMemberDialog?.showNow(supportFragmentManager, RemoveSessionMemberDialog::class.qualifiedName)
    }

    override fun setupListeners() {
        // Only groups collect members; private chats set the adapter list directly in
        // showUserInfo.
        if (isGroup){
            lifecycleScope.launch {
                // With CREATED, collection starts once the activity is created and stops when it
                // is destroyed, and each emission replaces the whole adapter list.
                repeatOnLifecycle(Lifecycle.State.CREATED){
                    viewModel.usersFlow.collect{ list ->
                        // 显示群成员
                        memberAdapter.setList(list)

                        val group = IMCenter.getInstance().groupInfoManager.loadGroupInfo(sid)
                        // When the group lacks either avatar field, the header shows member
                        // avatars instead, skipping the add and remove placeholders.
                        if (group?.bucketName.isNullOrEmpty() || group?.fileName.isNullOrEmpty()){
                            val infoList = arrayListOf<AvatarInfo>()
                            list.forEach { info ->
                                if (!(info.uid == "-REMOVEUSERID-"||info.uid=="-ADDUSERID-")){
                                    val avatar = AvatarInfo(
                                        name = info.name,
                                        bucketName = info.avatarBucketName,
                                        objectKey = info.avatarObjectKey
                                    )
                                    infoList.add(avatar)
                                }
                            }
                            binding.ivAvatar.setAvatars(infoList)
                        }
                    }
                }
            }
        }
    }


}

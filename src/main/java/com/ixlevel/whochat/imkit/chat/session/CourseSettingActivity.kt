/*
 * Shows the settings screen for a course group chat identified by the sid extra. The screen has
 * three five-column member grids, a member count and an action to clear the chat history.
 * setupViews reads sid, registers session and basic-info listeners, configures the toolbar and
 * grids, then calls loadData, which fetches the group and its users and fills the grids. An update
 * to this group reloads the data, while a kick of the current user or a disband of this group
 * shows a toast, opens MainActivity and finishes. Taps on grid items open a user's detail page or
 * show the course representative add or remove dialog, each given the group id as gid.
 */
package com.ixlevel.whochat.imkit.chat.session

import util.DensityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import ui.base.BindingActivity
import com.garbetra.imcore.ImCoreClient
import com.garbetra.imcore.listeners.ImChangeListener
import com.ixlevel.whochat.data.items.AddOrRemoveBean
import com.ixlevel.whochat.databinding.ActivityCourseSessionSettingBinding
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.IMConfig
import com.ixlevel.whochat.imkit.chat.messagelist.pop.MessagePop
import com.ixlevel.whochat.imkit.chat.session.dialog.CourseRepresentativeAddDialog
import com.ixlevel.whochat.imkit.chat.session.dialog.CourseRepresentativeRemoveDialog
import com.ixlevel.whochat.imkit.chat.session.dialog.GroupAllMembersDialog
import com.ixlevel.whochat.imkit.store.GroupInfoManager
import com.ixlevel.whochat.imkit.store.UserInfoManager
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.activity.UserDetailActivity
import com.ixlevel.whochat.ui.activity.main.MainActivity
import com.ixlevel.whochat.ui.view.toast.OcegToast
import app.decoration.GridSpacingItemDecoration

import event.BasicInfoUpdateListener
import chat.event.SessionListenerAdapter
import app.extensions.setGone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import members.MultiTypeMemberAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.util4.setThrottledClickListener
/**
 * Implementing OnItemClickListener lets all three grid adapters share the single onItemClick
 * handler.
 */
class CourseSettingActivity : BindingActivity<ActivityCourseSessionSettingBinding>(ActivityCourseSessionSettingBinding::inflate),OnItemClickListener{

    /**
     * Column count used by every grid's layout manager and by its spacing decoration.
     */
    private val spanCount = 5
    /**
     * Assigned at the start of setupViews; reading it before then throws, and every listener and
     * loader here depends on it.
     */
    private lateinit var sid: String
    /**
     * Each dialog is created on first use and reused afterwards; callers overwrite its arguments
     * before every show.
     */
    val addDialog by lazy { CourseRepresentativeAddDialog() }
    val removeDialog by lazy { CourseRepresentativeRemoveDialog() }
    val allMembersDialog by lazy { GroupAllMembersDialog() }

    /**
     * Both callbacks compare the event's gid with sid, so events from other groups are ignored.
     */
    val groupChangeListener = object: SessionListenerAdapter() {
        override fun onMembersKicked(gid: String, list: List<String>?) {
            // Returns unless the kicked list is non-null and contains the current user's uid, so
            // kicks of other members leave the screen open.
            if(gid != sid || list == null || !list.contains(UserInfo.uid)) return
            onRemovedFromGroup(true)
        }

        // Only this group being disbanded counts.
        override fun onGroupDisbanded(gid: String) {
            if(gid != sid) return
            onGroupDissolved(true)
        }
    }

    /**
     * With true it shows a toast, starts MainActivity and finishes; with false it only shows a
     * toast.
     */
    fun onGroupDissolved(dissolve: Boolean) {
        if(dissolve) {
            OcegToast.showToast(message = "该群已解散")
            this.startActivity(Intent(this,MainActivity::class.java))
            finish()
        }else{
            OcegToast.showToast(message = "解散失败")
        }
    }

    /**
     * Same flow as onGroupDissolved, reached when the current user is kicked.
     */
    fun onRemovedFromGroup(removed: Boolean) {
        if(removed) {
            OcegToast.showToast(message = "您已被踢出该群")
            this.startActivity(Intent(this,MainActivity::class.java))
            finish()
        }else{
            OcegToast.showToast(message = "踢出失败")
        }
    }

    companion object {
        /**
         * Stores the group id under "sid", the key setupViews reads; without it the activity
         * finishes at once.
         */
        fun launch(context: android.content.Context, sid: String) {
            val intent = android.content.Intent(context, CourseSettingActivity::class.java)
            intent.putExtra("sid", sid)
            context.startActivity(intent)
        }
    }
    private val userInfoListener = object : BasicInfoUpdateListener {
        // Reloads every grid when this group's info changes.
        override fun onGroupUpdated(gid: String) {
            if(gid != sid) return
            loadData()
        }
        override fun onUserUpdated(uid: String) {
            lifecycleScope.launch(Dispatchers.IO){
                val group = IMCenter.getInstance().groupInfoManager.loadGroupInfo(sid) ?: return@launch
                val member = group.idList?.firstOrNull { it == uid }
                member ?: return@launch
            }
        }
    }
    override fun setupViews() {
        // A missing extra finishes and returns before the listeners are registered or loadData
        // runs, so sid is never read uninitialised.
        sid = intent.getStringExtra("sid") ?: let {
            finish()
            return
        }
        // Both listeners read sid, so registration must follow its assignment above.
        val listener: ImChangeListener = ImCoreClient.instance.getImChangeListener()
        listener.registerSessionListener(this,groupChangeListener)
        listener.registerBasicInfoListener(this, userInfoListener)
        initToolbar()
        initMemberList()
        initAdminList()
        initOperatorList()
        // The count label and the arrow next to it open the same full member dialog.
        binding.tvStudentCount.setThrottledClickListener { showAllMembersDialog() }
        binding.ivStudentMore.setThrottledClickListener { showAllMembersDialog() }
        binding.secondCard.setOnClickListener { onClearRecordClick(it) }
        loadData()
    }

    override fun setupListeners() {

    }

    /**
     * Configures listThree, which loadData fills with admins; each grid gets its own adapter, this
     * activity as click listener and five columns.
     */
    private fun initMemberList() {
        val list = binding.listThree
        val adapter = MultiTypeMemberAdapter()
        adapter.setOnItemClickListener(this)
        list.adapter = adapter
        list.layoutManager = GridLayoutManager(this,spanCount)
        // Columns are 16dp apart; the 9.75dp row gap is converted as a float and then truncated to
        // whole pixels.
        val columnSpacingPx = DensityUtils.dpToPx(list.context, 16)
        val rowSpacingPx = DensityUtils.dpToPxFloat(list.context, 9.75f).toInt()
        list.addItemDecoration(GridSpacingItemDecoration(spanCount, columnSpacingPx, rowSpacingPx))
    }

    private fun initAdminList() {
        val list = binding.listOne
        val adapter = MultiTypeMemberAdapter()
        adapter.setOnItemClickListener(this)
        list.adapter = adapter
        list.layoutManager = GridLayoutManager(this,spanCount)
        val columnSpacingPx = DensityUtils.dpToPx(list.context, 16)
        val rowSpacingPx = DensityUtils.dpToPxFloat(list.context, 9.75f).toInt()
        list.addItemDecoration(GridSpacingItemDecoration(spanCount, columnSpacingPx, rowSpacingPx))
    }
    private fun initOperatorList() {
        val list = binding.listTwo
        val adapter = MultiTypeMemberAdapter()
        adapter.setOnItemClickListener(this)
        list.adapter = adapter
        list.layoutManager = GridLayoutManager(this,spanCount)
        val columnSpacingPx = DensityUtils.dpToPx(list.context, 16)
        val rowSpacingPx = DensityUtils.dpToPxFloat(list.context, 9.75f).toInt()
        list.addItemDecoration(GridSpacingItemDecoration(spanCount, columnSpacingPx, rowSpacingPx))
    }
    /**
     * 初始化顶部工具栏
     */
    private fun initToolbar() {
        binding.toolbar.setTitle("设置")
        binding.toolbar.setNavigationVisibility(android.view.View.VISIBLE)
        binding.toolbar.setNavigationOnClickListener { finish() }
    }
    /**
     * 加载群数据至界面
     */
    private fun loadData() {
        // Runs in lifecycleScope, so it is cancelled with the activity; if the group can't be
        // loaded, no view is touched.
        lifecycleScope.launch {
            val group = GroupInfoManager.instance.loadGroupInfo(sid) ?: return@launch

            // Admins whose user info fails to load are dropped; a null admin list yields an empty
            // grid.
            val admins = group.admins?.mapNotNull {
                UserInfoManager.instance.loadUserInfo(it) }
            binding.listThree.adapter.let {
                (it as? MultiTypeMemberAdapter)?.setList(admins?.toMutableList<Any>() ?: ArrayList())
            }

            // At most three operators are shown, followed by add or remove tiles for teachers.
            val operators = mutableListOf<Any>()
            group.operators?.mapNotNull {
                UserInfoManager.instance.loadUserInfo(it)
            }?.take(3)?.let {
                operators.addAll(it)
            }
            // 教师可添加或移除课代表，其他角色隐藏该区域
            val me = UserInfoManager.instance.loadUserInfo(UserInfo.uid)
            // For teachers: 0 operators gets only an add tile, 1 or 2 get add and remove, and 3
            // (the cap from take(3)) gets only remove. Non-teachers, or an unloadable current
            // user, hide the whole representative section.
            if(me?.roleIsTeacher() == true) {
                if(operators.size <= 0) {
                    operators.add(AddOrRemoveBean(true))
                }else if(operators.size <= 2) {
                    operators.add(AddOrRemoveBean(true))
                    operators.add(AddOrRemoveBean(false))
                }else {
                    operators.add(AddOrRemoveBean(false))
                }

            }else {
                binding.ctlCourseRepresentative.setGone()
            }

            binding.listOne.adapter.let {
                (it as? MultiTypeMemberAdapter)?.setList(operators)
            }

            // These counts come from the full lists, not from the capped grids.
            val adminCount = group.admins?.size ?: 0
            val operatorCount = group.operators?.size ?: 0
            // Without an id list, the member grid and the count keep their previous contents.
            val idList = group.idList ?: return@launch
            // 排除管理员和课代表后的普通成员
            val list = idList.take(adminCount + 10 + operatorCount).mapNotNull {
                if(group.admins?.contains(it) == true) {
                    null
                }else if(group.operators?.contains(it) == true) {
                    null
                }else{
                    UserInfoManager.instance.loadUserInfo(it)
                }
            }
            // The grid never shows more than ten ordinary members.
            val finalList = list.take(10)
            // For example, 30 ids with 2 admins and 3 operators gives 25; coerceAtLeast stops the
            // label going negative when admins or operators are missing from idList. The label is
            // hidden when no ordinary member loaded.
            binding.tvStudentCount.text = (idList.size - adminCount - operatorCount).coerceAtLeast(0).toString()
            binding.tvStudentCount.visibility = if (finalList.isEmpty()) View.GONE else View.VISIBLE
            (binding.listTwo.adapter as? MultiTypeMemberAdapter)?.setList(finalList.toMutableList<Any>())
        }
    }

    /**
     * 显示全部成员弹窗
     */
    private fun showAllMembersDialog() {
        // The single dialog instance gets fresh arguments on every show; showNow commits the
        // fragment synchronously.
        allMembersDialog.arguments = Bundle().apply { putString("gid", sid) }
        allMembersDialog.showNow(supportFragmentManager, GroupAllMembersDialog::class.java.simpleName)
    }

    /**
     * The item's type picks the action: a user opens the detail page with the configured spaceId
     * and that user's uid, and a tile opens the add or remove dialog.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.data.getOrNull(position)
        if(item is com.garbetra.base.model.UserInfo) {
            UserDetailActivity.launch(
                view.context,
                IMConfig.getInstance().chatConfig.spaceId,
                item.uid
            )
        }else if(item is AddOrRemoveBean) {
            // The tile's isAdd flag, set in loadData, chooses between the two representative
            // dialogs; both receive sid as gid.
            if (item.isAdd) {
                addDialog.arguments = Bundle().apply { putString("gid", sid) }
                addDialog.showNow(supportFragmentManager, CourseRepresentativeAddDialog::class.java.simpleName)
            } else {
                removeDialog.arguments = Bundle().apply { putString("gid", sid) }
                removeDialog.showNow(supportFragmentManager, CourseRepresentativeRemoveDialog::class.java.simpleName)
            }
        }
    }

    /**
     * Nothing is cleared until the user confirms in the popup.
     */
    private fun onClearRecordClick(it: View) {
        MessagePop.showConfirmDialog(
                this as Context,
                "清空聊天记录",
                "聊天记录清空后将不能恢复",
                confirm = "清空",
                confirmListener = {
                    lifecycleScope.launch {
                        // Clears this session's messages for the current uid inside
                        // lifecycleScope, then shows a success toast.
                        IMCenter.getInstance().run {
                            clearSessionMessage(UserInfo.uid, sid)
                            OcegToast.showToast(message = "清除聊天记录成功")
                        }
                    }
                },
        )
    }

}

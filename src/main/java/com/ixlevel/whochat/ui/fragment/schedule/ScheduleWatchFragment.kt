package com.ixlevel.whochat.ui.fragment.schedule

import util.DensityUtils
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import databinding.FragmentScheduleWatchBinding
import app.decoration.GridSpacingItemDecoration
import app.extensions.setGone
import app.extensions.setVisible
import app.res2.ColorRes
import app.res2.DrawableIds
import app.schedule.ActionSheetDialog
import app.util4.CalendarUtils
import com.ixlevel.whochat.data.network.response.ScheduleDetailReponse
import com.ixlevel.whochat.data.network.response.ScheduleUser
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.view.toast.OcegToast
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject
import ui.base.BindingFragment
import avatar.AvatarInfo

class ScheduleWatchFragment:BindingFragment<FragmentScheduleWatchBinding>(FragmentScheduleWatchBinding::inflate) {
    companion object{
        // 通过完整的 ScheduleDetailReponse 对象创建
        fun newInstance(schedule: ScheduleDetailReponse): ScheduleWatchFragment {
            return ScheduleWatchFragment().apply {
                arguments = Bundle().apply {
                    // Read back under the same key in initView.
                    putParcelable("schedule", schedule)
                }
            }
        }

        // 通过 scheduleId 创建（需要重新请求详情）
        fun newInstanceById(scheduleId: String): ScheduleWatchFragment {
            return ScheduleWatchFragment().apply {
                arguments = Bundle().apply {
                    putString("schedule_id", scheduleId)
                }
            }
        }
    }

    // 存储当前日程详情数据
    private var schedule: ScheduleDetailReponse? = null

    // ScheduleViewModel 用于获取日程详情
    private val viewModel: ScheduleViewModel by inject()

    // 成员adapter
    private var memberAdapter: WatchMemberAdapter = WatchMemberAdapter()

    /**
     * 根据删除类型执行删除操作
     * @param type 删除类型
     */
    private fun handleDelete(type: Int) {
        lifecycleScope.launch {
            // Requires schedule to be loaded. The cache entry is removed only after the server
            // delete succeeds.
            val isSuccess = viewModel.deleteSchedule(
                scheduleId = schedule!!.scheduleId,
                isFutures = type
            )
            if (isSuccess) {
                OcegToast.showMessage("该日程已被取消")
                // 同步删除缓存中的日程
                viewModel.deleteScheduleFromCache(scheduleId = schedule!!.scheduleId,schedule!!.startTime)
                // The activity closes only on success. On failure the user stays on the page.
                requireActivity().finish()
            } else {
                OcegToast.showMessage("日程取消失败，请稍后重试")
            }
        }
    }

    /**
     * 处理日程接受/拒绝操作
     * @param action 1-接受，2-拒绝
     * @param scheduleId 日程ID
     */
    private fun handleScheduleAction(action: Int, scheduleId: String) {
        lifecycleScope.launch {
            // 调用 viewModel 更新日程状态
            val isSuccess = viewModel.updateScheduleStatus(scheduleId, action)
            // The buttons and the cached status change only after the server accepts the update.
            if (isSuccess) {
                // 根据操作更新按钮
                updateActionButtons(action, scheduleId)
                // 通知 ViewModel 日程状态已变更
                viewModel.changeScheduleStatus(scheduleId,action,schedule?.startTime?:0L)
            } else {
                OcegToast.showMessage("操作失败，请稍后重试")
            }
        }
    }

    /**
     * 初始化点击事件
     */
    private fun initClickListeners() {
        binding.ivBack.setOnClickListener {
            requireActivity().finish()
        }
        binding.ivEdit.setOnClickListener {
            // 跳转到编辑日程
            val parent = (requireActivity() as CreateScheduleActivity)
            parent.openEditSchedule(schedule!!)

        }
        binding.ivDelete.setOnClickListener {
            // 显示删除选项sheet
            showDeleteDialog()
        }
    }

    /**
     * 更新按钮状态（根据日程状态）
     * @param selfStatus user status: 1-已接受，2-已拒绝
     */
    private fun updateActionButtons(selfStatus: Int, scheduleId: String) {
        // Only 1 and 2 lock the buttons. Any other value, including the 0 used for a null
        // selfStatus, shows both buttons with live click handlers.
        when (selfStatus) {
            1 -> {
                // 已接受
                binding.btRefuse.setGone()
                binding.btRefuse.isEnabled = false
                binding.btAccept.text = "已接受"
                binding.btAccept.isEnabled = false
                binding.btAccept.setTextColor(requireContext().getColor(ColorRes.acceptedText))
                binding.btAccept.setBackgroundResource(DrawableIds.acceptedBg)
            }
            2 -> {
                // 已拒绝
                binding.btRefuse.setGone()
                binding.btRefuse.isEnabled = false
                binding.btAccept.text = "已拒绝"
                binding.btAccept.isEnabled = false
                binding.btAccept.setTextColor(requireContext().getColor(ColorRes.rejectedText))
                binding.btAccept.setBackgroundResource(DrawableIds.rejectedBg)
            }
            else -> {
                // 未操作 - 显示两个可点击的按钮
                binding.btRefuse.setVisible()
                binding.btRefuse.text = "拒绝"
                binding.btRefuse.setTextColor(requireContext().getColor(ColorRes.buttonText))
                binding.btRefuse.setBackgroundResource(DrawableIds.buttonBg)
                binding.btRefuse.setOnClickListener {
                    handleScheduleAction(2,scheduleId)
                }
                binding.btAccept.setVisible()
                binding.btAccept.text = "接受"
                binding.btAccept.setTextColor(requireContext().getColor(ColorRes.buttonText))
                binding.btAccept.setBackgroundResource(DrawableIds.buttonBg)
                binding.btAccept.setOnClickListener {
                    handleScheduleAction(1,scheduleId)
                }
            }
        }
    }

    /**
     * 将日程详情绑定到UI
     */
    private fun bindSchedule(scheduleDetail: ScheduleDetailReponse) {
        // 根据创建者判断是否显示编辑和删除图标
        if (scheduleDetail.organizer?.uid == UserInfo.uid) {
            binding.ivEdit.setVisible()
            binding.ivDelete.setVisible()
        } else {
            binding.ivEdit.setGone()
            binding.ivDelete.setGone()
        }

        // 判断日程是否已过期（结束时间早于当前时间）
        val isExpired = scheduleDetail.endTime < System.currentTimeMillis()
        // "Ended" compares endTime with the device clock. The accept button becomes a label, while
        // ivDelete keeps the visibility chosen above.
        if (isExpired) {
            // 日程已过期，显示已结束状态
            binding.gradientBg.setGone()
            binding.ivEdit.setGone()
            binding.btRefuse.setGone()
            binding.btAccept.setTextColor(requireContext().getColor(ColorRes.endedText))
            binding.btAccept.setBackgroundResource(DrawableIds.buttonBg)
            binding.btAccept.text = "已结束"
        } else {
            // 根据自己的状态更新按钮（selfStatus: 0-未操作，1-接受，2-拒绝）
            updateActionButtons(scheduleDetail.selfStatus ?: 0,scheduleDetail.scheduleId)
        }

        // 标题
        binding.titleText.text = scheduleDetail.title
        // 成员数量，点击查看成员
        binding.memberCount.setOnClickListener {
            // The organizer uid falls back to "" when there is no organizer.
            val parent = (requireActivity() as CreateScheduleActivity)
            parent.showMembersFragment(scheduleDetail.userList,scheduleDetail.organizer?.uid?: "")

        }

        // 日期时间
        binding.timeText.text = CalendarUtils.formatDateRange(scheduleDetail.startTime, scheduleDetail.endTime)

        // 地点
        if (scheduleDetail.place.isNullOrEmpty()) {
            binding.locationText.setGone()
            binding.iconLocation.setGone()
        } else {
            binding.locationText.text = scheduleDetail.place
        }

        // 创建者头像
        scheduleDetail.organizer?.let {
            binding.avatar.loadAvatar(AvatarInfo(it.uname, it.bucketName, it.fileName, ""))
        }

        // 描述
        if (scheduleDetail.description.isNullOrEmpty()) {
            binding.des.setGone()
        } else {
            binding.des.text = scheduleDetail.description
        }

        // 提醒时间
        scheduleDetail.remindTime?.let {
            binding.remindText.text =  ScheduleViewModel.formatReminderMinutes(it)
        }
        binding.memberRecyclerView.adapter = memberAdapter
        binding.memberRecyclerView.layoutManager = GridLayoutManager(context, 6)
        // 添加网格间距装饰器
        val spacingPx = DensityUtils.dpToPx(requireContext(), 12)
        // The first argument, 6, matches the GridLayoutManager span count. The spacing is 12dp in
        // px.
        binding.memberRecyclerView.addItemDecoration(GridSpacingItemDecoration(6, spacingPx, 0))
        updateMemberData(scheduleDetail.userList?: emptyList())
    }

    /**
     * 显示删除确认对话框
     */
    private fun showDeleteDialog() {
        ActionSheetDialog(requireContext())
            .setCallback { choose ->
                if (2 != choose) {
                    handleDelete(1)
                }
            }
            .show()
    }


    private fun updateMemberData(memberList: List<ScheduleUser>) {
        memberAdapter.setNewData(memberList.toMutableList())
        // For example, 3 members shows "3人".
        binding.memberCount.text = "${memberList?.size?: 0}人"
        Log.d("ScheduleWatchFragment", " updateMemberData: ${memberList.size}")
        var acceptNum = 0
        var rejectNum = 0
        var pendingNum = 0
        for (member in memberList) {
            // Any status other than 1 or 2, including 0, counts as pending.
            var status = member.status
            if (status == 1) {
                acceptNum++
            } else if (status == 2) {
                rejectNum++
            } else {
                pendingNum++
            }
        }
        Log.d("ScheduleWatchFragment", "acceptNum: $acceptNum, rejectNum: $rejectNum, pendingNum: $pendingNum")
        // Only non-zero groups are listed, joined by ", ". For example, 2 accepted, 0 refused and
        // 1 pending gives "2人接受, 1人未响应". An empty list gives "" and hides feedbackText.
        var text = ""
        if (acceptNum != 0) {
            text += "${acceptNum}" + "人接受"
        }
        if (rejectNum != 0) {
            if (text.isNotEmpty()) {
                text += ", "
            }
            text += "${rejectNum}" + "人拒绝"
        }
        if (pendingNum != 0) {
            if (text.isNotEmpty()) {
                text += ", "
            }
            text += "${pendingNum}" + "人" + "未响应"
        }
        Log.d("ScheduleWatchFragment", "text: $text")
        if(text.isEmpty())
            binding.feedbackText.setGone()
        else
            binding.feedbackText.text = text
    }

    override fun onStart() {
        super.onStart()
        // 页面回到前台时再次关闭浮动按钮
        ScheduleManager.dismissPopup()
    }

    override fun onStop() {
        super.onStop()

        // Paired with dismissPopup in initView and onStart, so the float view returns when this page is no
        // longer visible.
        ScheduleManager.resumeFloatView()
    }

    override fun initObserver() {
        lifecycleScope.launch {
            // CREATED keeps collecting while the fragment is stopped, so replies received in the
            // background still update the member counts. Collection ends on destroy.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // 收到回复事件后更新对应成员的状态
                viewModel.scheduleReplyFlow.collect { e ->
                    Log.d("NotifyReceiver", "replayid: ${e.replierId}, scheduleid: ${e.scheduleId}, scheduleDetail!!.scheduleId")
                    // Reply events for another schedule, or arriving before the detail has loaded
                    // (schedule still null), are dropped.
                    if(e.scheduleId != schedule?.scheduleId) return@collect
                    var mutableList = schedule!!.userList?.toMutableList()?: emptyList()
                    // The status is written onto the member object itself, so the change also
                    // shows through schedule.userList. A replier not in the list leaves the counts
                    // unchanged.
                    mutableList.find { it.uid ==  e.replierId}?.status = e.status
                    updateMemberData(mutableList)
                }
            }
        }
    }

    override fun initView() {
        initClickListeners()
        // 关闭浮动按钮
        ScheduleManager.dismissPopup()

        // 优先从 arguments 中获取完整的 schedule 对象
        val scheduleFromArgs = arguments?.getParcelable<ScheduleDetailReponse>("schedule")
        // A full object passed as an argument is shown at once without a request. The keys read
        // here must match those written in newInstance and newInstanceById.
        if (scheduleFromArgs != null) {
            // 已有完整数据，直接展示
            schedule = scheduleFromArgs
            bindSchedule(scheduleFromArgs)
        } else {
            // 没有完整数据，通过 scheduleId 请求详情
            val scheduleId = arguments?.getString("schedule_id")
            lifecycleScope.launch {
                // This branch requires "schedule_id" from newInstanceById. If the detail comes
                // back null, the view stays unbound and schedule stays null.
                val detail = viewModel.getScheduleDetail(scheduleId!!)
                if (detail != null) {
                    schedule = detail
                    bindSchedule(detail)
                }
            }
        }
    }

}

/*
 * Drives a screen that either creates a new schedule or edits one passed in as a parcelable
 * argument. setupViews fills the form, builds the member grid and seeds the date, time range and
 * reminder. Each apply method writes its value both to a label and to the injected
 * ScheduleViewModel. The grid list is rebuilt from several sources: the schedule, defaultData, the
 * picker activity's result or the view model's delete flow. Every rebuilt list ends in a
 * SelectModel("-1", -1) entry that acts as the add button. saveSchedule calls createSchedule or
 * updateSchedule off the main thread and hands the saved schedule to CreateScheduleActivity.
 */
package com.ixlevel.whochat.ui.fragment.schedule

import util.DensityUtils
import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import ui.base.BindingFragment
import com.ixlevel.whochat.data.network.response.ScheduleDetailReponse
import com.ixlevel.whochat.data.network.response.ScheduleUser
import com.ixlevel.whochat.databinding.FragmentScheduleCreateRootBinding
import com.ixlevel.whochat.imkit.chat.ForwardMessageActivity
import com.ixlevel.whochat.imkit.chat.messagelist.pop.SelectModelAdapter
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.dialog.MessageDialog
import com.ixlevel.whochat.utils.convertToSelectModel
import date.DateHelper
import app.decoration.GridSpacingItemDecoration

import ext.colorOf
import ext.drawableOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.chat.model.SelectModel
import com.lxj.xpopup.XPopup
import org.koin.android.ext.android.inject
import app.res2.ColorRes
import app.res2.DrawableIds
import statusbar.StatusBarUtils
import app.permission2.isToday
import java.util.ArrayList
import java.util.Calendar

/**
 * Several methods cast requireActivity() to CreateScheduleActivity, so this fragment must be
 * hosted by that activity or those casts throw ClassCastException.
 */
class ScheduleCreateRootFragment :
    BindingFragment<FragmentScheduleCreateRootBinding>(FragmentScheduleCreateRootBinding::inflate) {

    companion object {
        /**
         * The "schedule" key must match the one read in setupViews; a fragment built without it
         * opens in create mode.
         */
        fun newInstance(schedule: ScheduleDetailReponse) = ScheduleCreateRootFragment().apply {
            val bundle = Bundle()
            bundle.putParcelable("schedule", schedule)
            arguments = bundle
        }
    }

    /**
     * Switches saveSchedule between update and create, and is set only when the "schedule"
     * argument is present.
     */
    private var isEditing = false
    private lateinit var adapter: SelectModelAdapter

    private var editingSchedule: ScheduleDetailReponse? = null


    /**
     * Both delegates resolve ScheduleViewModel through Koin; whether they share one instance
     * depends on how the Koin module defines it.
     */
    private val selectViewModel: ScheduleViewModel by inject()

    private val scheduleViewModel: ScheduleViewModel by inject()

    /**
     * Holds the start and end in epoch millis; the (0, 0) placeholder is replaced in setupViews
     * before any picker can read it.
     */
    private var timeRange: Pair<Long, Long> = Pair(0L, 0L)

    /**
     * Registered as a property initializer so it exists before the fragment is created, as the
     * Activity Result API requires; its result feeds addData.
     */
    private val activityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) {
        onActivityResult(it)
    }

    override fun setupViews() {
        Log.d("Dang", ScheduleCreateRootFragment::class.java.simpleName + " --- initView")
        val schedule = arguments?.getParcelable<ScheduleDetailReponse>("schedule")
        // Edit mode is chosen only when the argument parses to a non-null schedule.
        if (schedule != null) {
            binding.tvTitle.setText(schedule.title)
            binding.etPlace.setText(schedule.place)
            binding.etDescription.setText(schedule.description)
            binding.switchNotify.isChecked = schedule.isNotification == 1
            isEditing = true
            editingSchedule = schedule
        }

        initToolbar()

        // adapter is lateinit and assigned only inside initSelectMemberRv, so this call must run
        // before anything touches adapter, including the flow collector in setupListeners.
        initSelectMemberRv(schedule?.userList)
        initSelectDataView()
        initNotifyType(schedule?.remindTime)

        binding.btnSave.setOnClickListener {
            saveSchedule()
        }

        // In edit mode the date label takes the schedule's startTime; in create mode it takes the
        // current time and the range is rounded up to the next half hour.
        if (schedule != null) {
            applyDateText(schedule.startTime)
            timeRange = schedule.startTime to schedule.endTime
            applyTimeRange(timeRange)
        } else {
            applyDateText(DateHelper.now())
            applyDefaultTimeRange(DateHelper.now())
        }

    }

    override fun setupListeners() {
        lifecycleScope.launch {
            // repeatOnLifecycle restarts collection each time the lifecycle reaches CREATED and
            // cancels it when the lifecycle drops below that state.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                scheduleViewModel.memberDeleteFlow.collect {
                    // Rebuilds the grid from scheduleViewModel.members and appends the add entry.
                    // The count subtracts that entry, so 3 members give a list of 4 and the label
                    // "3人".
                    val list = ArrayList<SelectModel>()
                    list.addAll(scheduleViewModel.members)
                    list.add(SelectModel("-1", -1))
                    binding.tvMemberCount.text = (list.size - 1).toString() + "人"
                    adapter.setList(list)
                }
            }
        }
    }

    private fun addData(list: ArrayList<String>?) {
        // A null or empty selection leaves the grid untouched.
        if (list == null || list.isEmpty()) {
            return
        }
        lifecycleScope.launch {
            val bean = list.convertToSelectModel()
            val list = ArrayList<SelectModel>().apply {
                addAll(bean)
            }
            val filter = ArrayList<SelectModel>()
            // Moves the current user's entry (id equal to UserInfo.uid) to index 0, so the ids [a,
            // me, b] become [me, a, b]. filter.first() needs that entry among the selected ids and
            // throws NoSuchElementException otherwise.
            for (friendBean in list) {
                if (friendBean.id == UserInfo.uid) {
                    filter.add(friendBean)
                }
            }
            list.removeAll(filter)
            list.add(0, filter.first())
            scheduleViewModel.members = list
            list.add(SelectModel("-1", -1))
            withContext(Dispatchers.Main) {
                binding.tvMemberCount.text = (list.size - 1).toString() + "人"
                adapter.setList(list)
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun onActivityResult(result: ActivityResult) {
        Log.d("dang", " activity result : $result" + ", extra : " + result.data?.extras)
        // Results other than RESULT_OK, such as backing out of the picker, leave the members
        // unchanged; the ids come from the "selected_ids" string list extra.
        if (result.resultCode == Activity.RESULT_OK) {
            val selectedUserIds = result.data?.getStringArrayListExtra("selected_ids")
            addData(selectedUserIds)
        }
    }

    private fun saveSchedule() {
        // A blank title falls back to a generated title built from the user's name.
        val title = if (binding.tvTitle.text.isNullOrEmpty()) {
            "${UserInfo.instance.userName}创建的日程"
        } else {
            binding.tvTitle.text.toString()
        }
        val place = binding.etPlace.text?.toString() ?: ""
        val description = binding.etDescription.text?.toString() ?: ""
        val notify = binding.switchNotify.isChecked
        // The switch maps to 1 or 0. Reminder minutes are not passed in these calls; applyReminder
        // or initNotifyType wrote them to scheduleViewModel.reminderMinutes.
        val notifyType = if (notify) 1 else 0
        // The save runs on Dispatchers.IO, and navigation switches back to Main because it touches
        // the activity and its UI.
        lifecycleScope.launch(Dispatchers.IO) {
            val editing = editingSchedule
            // isEditing and editingSchedule are only set together in setupViews, so editing is
            // non-null on the update branch.
            if (!isEditing) {
                // In create mode the calendar is the first entry of the calendar settings, or an
                // empty id when the value is unset or the list is empty.
                val calendarId =
                    selectViewModel.getCalendarSettings().value?.getOrNull(0)?.calendarId ?: ""

                val schedule = scheduleViewModel.createSchedule(
                    calendarId = calendarId,
                    title = title,
                    place = place,
                    description = description,
                    notifyType = notifyType,
                )
                // The saved schedule is added to the cache before navigating; a null result leaves
                // the user on this screen.
                if (schedule != null) {
                    selectViewModel.addScheduleInCache(schedule.toCalendarSchedule())
                    withContext(Dispatchers.Main) {
                        (requireActivity() as CreateScheduleActivity).openWatchSchedule(schedule)
                    }
                }
            } else {
                // Edit mode keeps the schedule's own calendar rather than looking one up.
                val calendarId = editing!!.calendarId
                val result = scheduleViewModel.updateSchedule(
                    scheduleId = editing.scheduleId,
                    calendarId = calendarId,
                    title = title,
                    place = place,
                    description = description,
                    notifyType = notifyType,
                )
                if (result != null) {
                    selectViewModel.addScheduleInCache(result.toCalendarSchedule())
                    withContext(Dispatchers.Main) {
                        (requireActivity() as CreateScheduleActivity).openWatchSchedule(result)
                    }
                }
            }
            // Runs after either branch, whether or not the save returned a schedule.
            selectViewModel.members.clear()
        }
    }

    private fun initNotifyType(remindTime: List<Int>?) {

        binding.layoutNotifyType.setOnClickListener { onNotifyTypeClick(it) }

        if (remindTime != null) {
            // the -1 goes into a copy only; remindTime itself is mapped unchanged
            remindTime.toMutableList().add(-1)
            // toReminderIndex turns stored values into the dialog's form; applyReminder converts
            // them back with toReminderMinutes. A stored -1 ("无提醒") gives no index, so it stays "无提醒".
            applyReminder(remindTime.filter { it != -1 }.map { ScheduleViewModel.toReminderIndex(it) })
        } else {
            // A new event starts with no reminder; the shared view model may hold the last event's.
            scheduleViewModel.reminderMinutes = null
        }
    }

    private fun onNotifyTypeClick(v: View) {
        // Seeds the dialog with the current reminder list, or listOf(5) when none is set yet;
        // confirming routes the choice through applyReminder.
        XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .asCustom(
                ScheduleNotifyTypeDialog(requireContext()).apply {
                    setRemindTime(selectViewModel.reminderMinutes ?: listOf(5))
                    setConfirmClick {
                        applyReminder(it)
                    }
                },
            )
            .show()
    }

    private fun initSelectDataView() {
        binding.tvDate.setOnClickListener {
            onDateClick(it)
        }

        binding.tvTime.setOnClickListener {
            onTimeClick(it)
        }
    }

    private fun onTimeClick(v: View) {
        XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .asCustom(
                ScheduleTimePickerDialog(requireContext()).apply {
                    // The block stores the new range before showing it, so reopening the picker
                    // starts from the last choice; setTimeRange seeds the dialog with the current
                    // range.
                    setTimeSelectBlock {
                        this@ScheduleCreateRootFragment.timeRange = it
                        applyTimeRange(it)
                    }
                    setTimeRange(this@ScheduleCreateRootFragment.timeRange)
                }
            )
            .show()
    }

    private fun onDateClick(v: View) {
        XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .asCustom(
                ScheduleDatePickDialog(requireContext())
                    .apply {
                        // The chosen time updates only the date label and scheduleViewModel.date;
                        // timeRange is not touched.
                        setConfirmClick {
                            applyDateText(it)
                        }
                    }
            )
            .show()
    }

    private fun initSelectMemberRv(members: List<ScheduleUser>?) {
        // Lays the grid out in six columns, with 12 dp converted to pixels for the spacing.
        binding.rvMembers.layoutManager =
            GridLayoutManager(this.context, 6)
        val spacing = DensityUtils.dp2px(requireContext(), 12)
        binding.rvMembers.addItemDecoration(
            GridSpacingItemDecoration(
                6,
                spacing,
                0
            )
        )
        adapter = SelectModelAdapter().apply {
            setOnItemClickListener { baseQuickAdapter, view, i ->
                // the last item is the "add member" entry
                if (i == baseQuickAdapter.itemCount - 1) {
                    // Passes the ids already selected so the picker can show them; the picker's
                    // result comes back through activityLauncher to onActivityResult.
                    val selectedMembers = selectViewModel.members.map { it.id }
                    Log.d("Dang", " selected --- " + selectedMembers.size)
                    activityLauncher.launch(
                        ForwardMessageActivity.createIntent(
                            requireContext(),
                            ArrayList(selectedMembers),
                            UserInfo.uid,
                            false
                        )
                    )
                }
            }
        }
        binding.rvMembers.adapter = adapter
        // Clears any members left in the view model before loading this schedule's users; in
        // create mode the list stays empty.
        scheduleViewModel.members.clear()
        scheduleViewModel.members.addAll(
            if (members != null) {
                members.map {
                    SelectModel(it.uid, it)
                }
            } else {
                emptyList()
            }
        )

        lifecycleScope.launch {
            // Uses the schedule's own members in edit mode; otherwise asks defaultData for the
            // initial list.
            val list = if (scheduleViewModel.members
                    .isNotEmpty()
            ) ArrayList(scheduleViewModel.members) else scheduleViewModel.defaultData()
            // The add entry goes last, matching the click check against itemCount - 1.
            list.add(SelectModel("-1", -1))
            withContext(Dispatchers.Main) {
                binding.tvMemberCount.text = (list.size - 1).toString() + "人"
                adapter.setList(list)
            }
        }

        binding.tvMemberCount.setOnClickListener {
            onAddMemberClick(it)
        }

        // In edit mode the grid is also filled directly from the schedule's users, with the add
        // entry appended.
        if (members != null) {
            val list = arrayListOf<SelectModel>()
            for (friendBean in members) {
                list.add(SelectModel(friendBean.uid, friendBean))
            }
            val newList = list.toMutableList()
            newList.add(SelectModel("-1", -1))
            adapter.setList(newList)
        }

    }

    /**
     * Opens the members list inside the host activity, passing null and the current user's id.
     */
    private fun onAddMemberClick(v: View) {
        (requireActivity() as CreateScheduleActivity).showMembersFragment(
            null,
            UserInfo.uid,
        )
    }

    private fun applyDefaultTimeRange(now: Long) {
        // Rounds the start up to the next half hour and makes the event 30 minutes long: 14:10
        // gives 14:30–15:00, and 14:40 gives 15:00–15:30.
        val hourOfDay = DateHelper.getHour(now)
        val minute = DateHelper.getMinute(now)
        val nextHourOfDay = if (minute >= 30) {
            hourOfDay + 1
        } else {
            hourOfDay
        }
        val nextHourMinute = if (minute >= 30) {
            0
        } else {
            30
        }
        // Calendar.getInstance() supplies the date, so the range falls on the current day; only
        // the hour and minute come from now. With the default lenient Calendar, 23:40 sets hour
        // 24, which rolls over to 00:00 the next day.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, nextHourOfDay)
        calendar.set(Calendar.MINUTE, nextHourMinute)
        calendar.set(Calendar.SECOND, 0)
        val startMillis = calendar.timeInMillis
        // 1800_000 ms is 30 minutes.
        this.timeRange = startMillis to startMillis + 1800_000
        applyTimeRange(timeRange)
    }

    private fun applyTimeRange(pair: Pair<Long, Long>) {
        // Keeps scheduleViewModel.startTime and endTime in step with the label, which shows both
        // ends as formatted times joined by a dash.
        scheduleViewModel.startTime = pair.first
        scheduleViewModel.endTime = pair.second
        binding.tvTime.text = "${
            DateHelper.formatTime(pair.first)
        }-${DateHelper.formatTime(pair.second)}"
    }

    private fun applyDateText(time: Long) {
        // Stores the raw millis, and the label gets a today suffix when isToday holds.
        scheduleViewModel.date = time
        Log.d("Dang", " setDateText --- $time")
        val isToday = isToday(time)
        val content = DateHelper.formatDate(time)
        val value = if (isToday) {
            "$content(今天)"
        } else {
            content
        }
        binding.tvDate.text = value
    }

    private fun applyReminder(remindTime: List<Int>) {
        // An empty choice is stored as listOf(-1), the same marker that initNotifyType filters out
        // when it reads a stored schedule.
        if (remindTime.isEmpty()) {
            binding.tvNotifyType.text = "无提醒"
            scheduleViewModel.reminderMinutes = listOf(-1)
            return
        } else {
            scheduleViewModel.reminderMinutes = remindTime
        }
        // The stored list ends up in toReminderMinutes form, while the label is built from the
        // unconverted values.
        scheduleViewModel.reminderMinutes = remindTime.map {
            ScheduleViewModel.toReminderMinutes(it)
        }
        binding.tvNotifyType.text =
            ScheduleViewModel.formatReminderSummary(remindTime)
    }

    private fun initToolbar() {
        // Top padding equal to the status bar height keeps the toolbar contents below the status
        // bar.
        binding.toolbar.setPadding(0, StatusBarUtils.getStatusBarHeight(), 0, 0)
        binding.toolbar.setTitle("创建日程")
        binding.toolbar.setNavigationImageResource(DrawableIds.ic_back)
        binding.toolbar.setNavigationOnClickListener {
            // Back asks for confirmation. Confirming finishes the host activity without saving,
            // and cancelling keeps the form open.
            MessageDialog(
                requireContext(),
                "确定退出当前编辑吗？",
                "退出后，将无法保存当前日程的更改",
            ).withCancelStyle {
                it.text = "继续编辑"
                it.background = it.drawableOf(DrawableIds.bg_cancel_button)
                it.setTextColor(it.colorOf(ColorRes.text_cancel))
            }.withConfirmStyle {
                it.text = "退出"
                it.background = it.drawableOf(DrawableIds.bg_confirm_button)
                it.setTextColor(it.colorOf(ColorRes.text_confirm))
            }.withConfirmClick {
                requireActivity().finish()
            }.show()
        }
    }
}

/*
 * The view model behind the schedule screen. It keeps a cache of schedule entries grouped by
 * formatted day, updates that cache from pushed schedule messages and from local calls, and sends
 * change events through shared flows to the UI. Create and update requests are built from form
 * state held in mutable fields: the date, the start and end times, the reminder minutes and the
 * members. Those fields must be set before createSchedule or updateSchedule is called. The
 * schedule listener and the calendar list load run at construction and again on each login; on
 * logout the schedule listener is removed.
 */
package com.ixlevel.whochat.ui.fragment.schedule

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.chat.model.SelectModel
import com.garbetra.imlib.di.providers.moshi
import com.squareup.moshi.Moshi

import chat.event.ScheduleMessageListener

import com.haibin.calendarview.Calendar
import com.garbetra.imcore.ImCoreClient
import com.ixlevel.whochat.data.items.ScheduleAddEvent
import com.ixlevel.whochat.data.items.ScheduleCancelEvent
import com.ixlevel.whochat.data.items.ScheduleRemindEvent
import com.ixlevel.whochat.data.items.ScheduleReplyEvent
import com.ixlevel.whochat.data.items.ScheduleUpdateEvent
import com.ixlevel.whochat.data.network.dto.CalendarSetting
import com.ixlevel.whochat.data.network.dto.DeleteParam
import com.ixlevel.whochat.data.network.dto.ScheduleParam
import com.ixlevel.whochat.data.network.response.CalendarScheduleBean
import com.ixlevel.whochat.data.network.response.ScheduleDetailReponse
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.repository.ScheduleRepository
import com.ixlevel.whochat.store.UserInfo

import date.DateHelper
import util.android.today

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

import login.LoginStateListener

class ScheduleViewModel(private val repository: ScheduleRepository) : ViewModel() {

    companion object {

        /**
         * The position of each label in this list is the index that toReminderMinutes accepts and
         * that toReminderIndex returns.
         */
        private val reminderLabels = listOf("无提醒", "日程开始时", "开始前5分钟", "开始前15分钟", "开始前30分钟", "开始前1小时", "开始前1天")

        val reminderOptions: List<String>
            get() = reminderLabels

        /**
         * Turns a picker index into minutes before the start; for example, index 4 gives 30 and
         * index 6 gives 1440, one day. Index 0 and any index outside 1..6 give -1, the value this
         * class uses for no reminder.
         */
        fun toReminderMinutes(index: Int): Int = when (index) {
            1 -> 0
            2 -> 5
            3 -> 15
            4 -> 30
            5 -> 60
            6 -> 1440
            else -> -1
        }

        /**
         * Takes minutes, not an index. The values 5, 15 and 30 share one template, so 15 produces
         * "15分钟前提醒", which is worded differently from the matching entry in reminderLabels. Any
         * unlisted value, -1 included, falls back to the no-reminder label.
         */
        fun getReminderLabel(minute: Int): String = when (minute) {
            0 -> "日程开始时"
            5, 15, 30 -> "${minute}分钟前提醒"
            60 -> "开始前1小时"
            1440 -> "开始前1天"
            else -> "无提醒"
        }

        /**
         * -1 maps to index 0. Any other value not listed maps to index 1.
         */
        fun toReminderIndex(minutes: Int): Int = when (minutes) {
            -1 -> 0
            0 -> 1
            5 -> 2
            15 -> 3
            30 -> 4
            60 -> 5
            1440 -> 6
            else -> 1
        }

        /**
         * Joins the labels with commas, with no comma before the first one. The participant suffix
         * is added unless the whole text equals the no-reminder label, so [-1] stays bare while
         * [-1, 5] gets the suffix. An empty list gives an empty string, which also gets the
         * suffix.
         */
        fun formatReminderMinutes(mins: List<Int>): String {
            var result = ""
            mins.asSequence().forEachIndexed { index, item ->
                result += if (index == 0) getReminderLabel(item) else (",${getReminderLabel(item)}")
            }
            if (result != "无提醒") {
                result += "，提醒参与者"
            }
            return result
        }


        /**
         * Unlike formatReminderMinutes, each entry here is read as a position in reminderOptions,
         * not as minutes; [1, 3] gives the at-start label and the 15-minute label. The suffix is
         * always added. An empty list, or an entry outside 0..6, throws on indexing.
         */
        fun formatReminderSummary(times: List<Int>): String {
            var result = reminderOptions[times[0]]
            if (times.size > 1) {
                for (i in 1 until times.size) {
                    result += "，${reminderOptions[times[i]]}"
                }
            }
            result+="，提醒参与者"
            return result
        }
    }

    // 日历列表，登录后加载
    val calendarSettingsLiveData: MutableLiveData<List<CalendarSetting>> = MutableLiveData()

    /**
     * Read-only view of the calendar list, filled only when registerListeners gets a successful
     * response.
     */
    fun getCalendarSettings(): LiveData<List<CalendarSetting>> = calendarSettingsLiveData

    //缓存中的日程列表，按日期分组
    private val scheduleCache = mutableMapOf<String, MutableList<CalendarScheduleBean>>()

    /**
     * Used only to parse the JSON payloads that reach scheduleListener.
     */
    private val moshi: Moshi = moshi()

    //日程开始时间
    var startTime = 0L

    //日程结束时间
    var endTime = 0L

    // 日程日期
    var date = 0L

    //提醒时间列表
    var reminderMinutes: List<Int>? = null

    /**
     * Each event's day string is compared with this value's formatted day to decide whether to
     * emit a change. While it is null, no change events are emitted.
     */
    var selectedDate: Calendar? = today()

    // 日程变化事件：(变化类型, 日期)
    private val scheduleChangeChannel = MutableSharedFlow<Pair<Int, String>>()
    /**
     * The pair's first value is 0 for a pushed add, 1 for a pushed removal or a local add, and 2
     * for pushed updates, status changes and local deletes. With no replay, events sent while
     * nobody collects are lost.
     */
    val scheduleChangeFlow = scheduleChangeChannel.asSharedFlow()

    /**
     * Every callback parses its payload with moshi and skips it if parsing yields null. Cache
     * changes happen under the scheduleCache lock; emits are launched after the lock is released.
     */
    private val scheduleListener = object : ScheduleMessageListener {

        override fun onScheduleRemind(data: String) {
            Log.d("NotifyReceiver", " onScheduleRemind")
            moshi.adapter(ScheduleRemindEvent::class.java).fromJson(data)?.let { event ->
                if(event.startTime>=System.currentTimeMillis()){
                    ScheduleManager.showScheduleView(event)
                }
            }
        }

        override fun onScheduleAdded(data: String) {
            Log.d("NotifyReceiver", " onScheduleAdded")
            // Entries are deduplicated by id within the event's day. The day's list is copied,
            // extended and put back, so the map entry is replaced instead of the old list being
            // changed.
            moshi.adapter(ScheduleAddEvent::class.java).fromJson(data)?.let { event ->
                val dateStr = DateHelper.formatDate(event.startTime)
                synchronized(scheduleCache) {
                    val alreadyExists = findCachedSchedule(event.scheduleId, event.startTime) != null
                    // return@let leaves the whole handler body, so a duplicate add neither emits
                    // nor shows the view.
                    if (alreadyExists) return@let

                    val cachedList = scheduleCache[dateStr]?.toMutableList() ?: mutableListOf()
                    cachedList.add(event.toCalendarScheduleBean())

                    scheduleCache[DateHelper.formatDate(event.startTime)] = cachedList
                }

                if (dateStr == selectedDate?.let { DateHelper.formatDate(it.timeInMillis) }) {
                    viewModelScope.launch {
                        scheduleChangeChannel.emit(Pair(0, dateStr))
                    }
                }
                ScheduleManager.showScheduleView(event)
            }
        }

        override fun onScheduleRemoved(data: String) {
            Log.d("NotifyReceiver", " onScheduleRemoved")
            moshi.adapter(ScheduleCancelEvent::class.java).fromJson(data)?.let { event ->
                val dateStr = DateHelper.formatDate(event.startTime)
                synchronized(scheduleCache) {
                    // A bare return exits onScheduleRemoved itself, so an entry that is not cached
                    // causes no emit and no view. The lock is still released, because synchronized
                    // unlocks in a finally block.
                    val scheduleLook = findCachedSchedule(event.scheduleId, event.startTime) ?: return

                    val cachedList = scheduleCache[dateStr]?.toMutableList() ?: mutableListOf()
                    cachedList.remove(scheduleLook)
                    scheduleCache[dateStr] = cachedList
                }

                if (dateStr == selectedDate?.let { DateHelper.formatDate(it.timeInMillis) }) {
                    viewModelScope.launch {
                        scheduleChangeChannel.emit(Pair(1, dateStr))
                    }
                }
                ScheduleManager.showScheduleView(event)
            }
        }

        override fun onScheduleUpdated(data: String) {
            Log.d("NotifyReceiver", " onScheduleUpdated")
            moshi.adapter(ScheduleUpdateEvent::class.java).fromJson(data)?.let { event ->
                val dateStr = DateHelper.formatDate(event.startTime)
                synchronized(scheduleCache) {
                    // The whole cache is searched because the event carries the new time and the
                    // old day is unknown. An id that is not cached returns early, skipping the
                    // emit and the view.
                    val oldEntry = scheduleCache.entries.firstOrNull { entry -> entry.value.any { it.scheduleId == event.scheduleId } } ?: return
                    val scheduleMatch = oldEntry.value.first { it.scheduleId == event.scheduleId }
                    // The title is copied only when the flag string is exactly "1"; any other
                    // value leaves it unchanged.
                    if (event.isTileChange == "1") scheduleMatch.title = event.title
                    if (event.isTimeChange == "1") {
                        scheduleMatch.startTime = event.startTime
                        scheduleMatch.endTime = event.endTime
                        val oldDate = oldEntry.key
                        // When the time moves to another day, the same object is filtered out of
                        // the old day by identity and appended to the new day, so the title and
                        // time edits made above travel with it.
                        if (oldDate != dateStr) {
                            scheduleCache[oldDate] = oldEntry.value.filter { it !== scheduleMatch }.toMutableList()
                            scheduleCache[dateStr] = (scheduleCache[dateStr]?.toMutableList() ?: mutableListOf()).apply { add(scheduleMatch) }
                        }
                    }
                }
                // 只负责本地缓存和事件发射
                if (dateStr == selectedDate?.let { DateHelper.formatDate(it.timeInMillis) }) {
                    viewModelScope.launch {
                        scheduleChangeChannel.emit(Pair(2, dateStr))
                    }
                }
                ScheduleManager.showScheduleView(event)
            }
        }

        override fun onScheduleReplay(data: String) {
            Log.d("NotifyReceiver", " onScheduleReplay")
            // Reply events do not touch the cache; they are only forwarded to scheduleReplyFlow.
            moshi.adapter(ScheduleReplyEvent::class.java).fromJson(data)?.let { event ->
                viewModelScope.launch {
                    Log.d("NotifyReceiver", " onScheduleReplay emit")
                    scheduleReplyChannel.emit(event)
                }
            }
        }
    }

    /**
     * On logout only scheduleListener is removed. Login runs the full registerListeners again,
     * which also re-adds this login listener and reloads calendars.
     */
    private val loginListener = object : LoginStateListener {
        override fun onLoginIn() {
            registerListeners()
        }

        override fun onLoginOut() {
            ImCoreClient.instance.getImChangeListener().scheduleListeners.remove(scheduleListener)
        }
    }

    init {
        registerListeners()
    }

    //参与者列表
    var members: MutableList<SelectModel> = mutableListOf()
        set(value) {
            // The setter copies into the existing list instead of replacing the reference, so any
            // code holding the earlier list sees the new contents.
            field.clear()
            field.addAll(value)
        }

    /**
     * Registers the login listener and the schedule listener for this view model, then loads the
     * calendar list. A result that is not Success, or has null data, leaves the LiveData
     * unchanged.
     */
    private fun registerListeners() {
        Log.d("NotifyReceiver", " onUserLogin")
        IMCenter.getInstance().addUseStatusListener(this, loginListener)
        ImCoreClient.instance.getImChangeListener().registerListenerForViewModel(this, scheduleListener)
        viewModelScope.launch {
            (repository.getCalendarList() as? NetworkResult.Success)?.data?.let { calendarSettingsLiveData.value = it }
        }
    }

    /**
     * Returns null for every result that is not Success.
     */
    suspend fun getScheduleDetail(scheduleId: String): ScheduleDetailReponse? {
        val scheduleDetail = repository.getScheduleDetail(scheduleId)
        return if (scheduleDetail is NetworkResult.Success) {
            scheduleDetail.data
        } else {
            null
        }
    }


    /**
     * Passes the repository result back unchanged, without unwrapping it.
     */
    suspend fun setCalendarSetting(calendarId: String, setting: CalendarSetting) = repository.calendarSetting(calendarId, setting)

    suspend fun updateSchedule(
        scheduleId: String,
        calendarId: String,
        title: String,
        place: String,
        description: String,
        notifyType: Int
    ): ScheduleDetailReponse? {
        // The params come from the form fields as well as these arguments, so date, startTime,
        // endTime, reminderMinutes and members must already hold the edited values.
        val params = buildScheduleParam(
            calendarId,
            title,
            place,
            description,
            notifyType
        )
        val updateSchedule = repository.updateSchedule(scheduleId, params)
        return if (updateSchedule is NetworkResult.Success) {
            updateSchedule.data
        } else {
            null
        }
    }

    /**
     * True only on Success. The cache is not touched here; changeScheduleStatus updates it
     * separately.
     */
    suspend fun updateScheduleStatus(scheduleId: String, selfStatus: Int): Boolean {
        return when (repository.updateScheduleStatus(scheduleId, selfStatus)) {
            is NetworkResult.Success -> {
                true
            }
            else -> false
        }
    }

    /**
     * An entry with the same id on that day is removed and the new one appended, so a replaced
     * entry moves to the end of the list. Afterwards this emits 1 when the day is selected.
     */
    fun addScheduleInCache(newBean: CalendarScheduleBean) {
        viewModelScope.launch(Dispatchers.IO) {
            val dateStr = DateHelper.formatDate(newBean.startTime)
            synchronized(scheduleCache) {
                val cachedList = scheduleCache[dateStr]?.toMutableList() ?: mutableListOf()
                val exists = cachedList.firstOrNull { it.scheduleId == newBean.scheduleId }
                if (exists == null) {
                    cachedList.add(newBean)
                } else {
                    cachedList.remove(exists)
                    cachedList.add(newBean)
                }
                scheduleCache[dateStr] = cachedList
            }
            if (dateStr == selectedDate?.let { DateHelper.formatDate(it.timeInMillis) }) {
                scheduleChangeChannel.emit(Pair(1, dateStr))
            }
        }
    }

    /**
     * The cached bean is changed in place. The lookup covers only the day of the given startTime,
     * and the emit happens only if a match was found.
     */
    fun changeScheduleStatus(scheduleId: String, selfStatus: Int, startTime: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            val dateStr = DateHelper.formatDate(startTime)
            val schedule = synchronized(scheduleCache) {
                val cachedList = scheduleCache[dateStr]
                cachedList?.firstOrNull { it.scheduleId == scheduleId }?.also { it.selfStatus = selfStatus }
            }
            if (schedule != null) {
                if (selectedDate?.let { DateHelper.formatDate(it.timeInMillis) } == dateStr) {
                    scheduleChangeChannel.emit(Pair(2, dateStr))
                }
            }
        }
    }

    suspend fun createSchedule(
        calendarId: String,
        title: String,
        place: String,
        description: String,
        notifyType: Int
    ): ScheduleDetailReponse? {
        val param = buildScheduleParam(
            calendarId,
            title,
            place,
            description,
            notifyType
        )
        val create = repository.createSchedule(param)
        // The Error branch does nothing, so errors and any other result both return null.
        if (create is NetworkResult.Success) {
            return create.data
        } else if (create is NetworkResult.Error) {
        }
        return null
    }

    //参与人名单
    suspend fun defaultData(): ArrayList<SelectModel> {
        // The list holds only the current user, and only when loadUserInfo returns non-null. It is
        // added to members rather than replacing them, so each call adds the user again.
        val datas = ArrayList<SelectModel>()
        val uid = UserInfo.uid
        val userInfo = IMCenter
            .getInstance()
            .userInfoManager
            .loadUserInfo(uid)
        if (userInfo != null) {
            val model = SelectModel(userInfo.uid, userInfo)
            datas.add(model)
        }
        members.addAll(datas)
        return datas
    }

    private val memberDeleteChannel = MutableSharedFlow<Int>()
    val memberDeleteFlow: SharedFlow<Int> = memberDeleteChannel.asSharedFlow()

    /**
     * The index is removed before it is emitted; an index out of range throws, and nothing is
     * emitted.
     */
    fun deleteMember(index: Int) {
        members.removeAt(index)
        viewModelScope.launch {
            memberDeleteChannel.emit(index)
        }
    }

    /**
     * This flow has no replay, so reply events that arrive before a collector subscribes are
     * dropped.
     */
    private val scheduleReplyChannel = MutableSharedFlow<ScheduleReplyEvent>()
    val scheduleReplyFlow = scheduleReplyChannel.asSharedFlow()


    suspend fun deleteSchedule(scheduleId: String, isFutures: Int): Boolean {
        // isFutures is sent as-is inside DeleteParam; the result is true only on Success.
        val param = DeleteParam(isFutures)
        return when (repository.deleteSchedule(scheduleId, param)) {
            is NetworkResult.Success -> true
            else -> false
        }
    }

    /**
     * The copied list is written back only when a match exists, so deleting an unknown id leaves
     * the map unchanged and emits nothing.
     */
    fun deleteScheduleFromCache(scheduleId: String, startTime: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            val dateStr = DateHelper.formatDate(startTime)
            val schedule = synchronized(scheduleCache) {
                val cachedList = scheduleCache[dateStr]?.toMutableList() ?: mutableListOf()
                cachedList.firstOrNull { it.scheduleId == scheduleId }?.also {
                    cachedList.remove(it)
                    scheduleCache[dateStr] = cachedList
                }
            }
            if (schedule != null) {
                // 如果是当前选中日期，通知UI刷新
                if (dateStr == selectedDate?.let { DateHelper.formatDate(it.timeInMillis) }) {
                    scheduleChangeChannel.emit(Pair(2, dateStr))
                }
            }
        }
    }

    /**
     * Looks only in the day of startTime, so the same id cached under another day is not found.
     */
    private fun findCachedSchedule(scheduleId: String, startTime: Long): CalendarScheduleBean? {
        return scheduleCache[DateHelper.formatDate(startTime)]?.find { scheduleId == it.scheduleId }
    }

    private fun buildScheduleParam(
        calendarId: String,
        title: String,
        place: String,
        description: String,
        notifyType: Int
    ): ScheduleParam {
        // Combines the year, month and day of date with the hour and minute of startTime, and
        // zeroes seconds and milliseconds. The month from getMonth is reduced by one to fit
        // Calendar's zero-based MONTH field.
        val calendarStart = java.util.Calendar.getInstance()
        calendarStart.set(java.util.Calendar.YEAR, DateHelper.getYear(date))
        calendarStart.set(java.util.Calendar.MONTH, DateHelper.getMonth(date) - 1)
        calendarStart.set(java.util.Calendar.DAY_OF_MONTH, DateHelper.getDay(date))
        calendarStart.set(java.util.Calendar.HOUR_OF_DAY, DateHelper.getHour(startTime))
        calendarStart.set(java.util.Calendar.MINUTE, DateHelper.getMinute(startTime))
        calendarStart.set(java.util.Calendar.SECOND, 0)
        calendarStart.set(java.util.Calendar.MILLISECOND, 0)
        val dateStart = calendarStart.timeInMillis

        // 结束时间与开始时间同一天
        calendarStart.set(java.util.Calendar.HOUR_OF_DAY, DateHelper.getHour(endTime))
        calendarStart.set(java.util.Calendar.MINUTE, DateHelper.getMinute(endTime))
        val dateEnd = calendarStart.timeInMillis

        val memberIds = members.map { it.id }
        // A null reminder list is sent as [-1], the no-reminder value that toReminderMinutes uses.
        val reminderMinutes = reminderMinutes ?: listOf(-1)
        return ScheduleParam(
            calendarId = calendarId,
            title = title,
            endTime = dateEnd,
            isNotification = notifyType,
            startTime = dateStart,
            place = place,
            description = description,
            userList = memberIds,
            remindTime = reminderMinutes,
        )
    }
}

/*
 * Renders schedule notification rows, one layout per row, filled from whichever of four schedule
 * event kinds the item is. convert casts each item, and bindEvent picks a render method by the
 * item's runtime type. Each render method fills the avatar, notify title, schedule title, time,
 * place, background and the two buttons, using the shared renderTimeText, renderPlace and
 * bindAvatar. Rows are recycled, so every render path sets the buttons' visibility, text,
 * background and colours itself. Taps on the registered child views go to the adapter's child
 * click listener.
 */
package com.ixlevel.whochat.ui.view.schedule

import com.chad.library.adapter.base.BaseQuickAdapter
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import avatar.AvatarInfo
import app.extensions.setInvisible
import app.extensions.setVisible
import app.res2.ColorRes
import app.res2.DrawableIds
import app.res2.LayoutIds
import app.res2.ResourceIds
import app.util4.CalendarUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.items.BaseScheduleEvent
import com.ixlevel.whochat.data.items.ScheduleAddEvent
import com.ixlevel.whochat.data.items.ScheduleCancelEvent
import com.ixlevel.whochat.data.items.ScheduleRemindEvent
import com.ixlevel.whochat.data.items.ScheduleUpdateEvent
import com.ixlevel.whochat.data.network.response.ScheduleUser
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView
import com.ixlevel.whochat.imlib.util.buildSpannableString
import com.garbetra.base.utils.getViewScope
/**
 * 日程通知消息适配器
 *
 * 支持多种日程事件类型：
 * - ScheduleAddEvent: 新增日程
 * - ScheduleUpdateEvent: 更新日程
 * - ScheduleCancelEvent: 取消日程
 * - ScheduleRemindEvent: 日程提醒
 */
class ScheduleNotifyAdapter : BaseQuickAdapter<Any?, BaseViewHolder>(LayoutIds.itemScheduleNotify) {

    init {
        // Registers these three views so taps on them reach the adapter's child click listener
        // instead of being handled inside each row.
        addChildClickViewIds(ResourceIds.itemClickArea, ResourceIds.secondaryButton, ResourceIds.actionButton)
    }

    /**
     * position must be a valid index into data, otherwise removeAt throws before any notification
     * is sent.
     */
    fun removeItem(position: Int){
        // The list is changed before the notifications so that a rebind reads the updated data.
        this.data.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, 1)
    }

    // 日程邀请通知
    fun renderAddEvent(
        holder: BaseViewHolder,
        event: ScheduleAddEvent
    ) {
        bindAvatar(holder, event.organizer)

        val owner = event.organizer.uname
        // The notify title is the organizer's uname followed by the invitation label.
        holder.setText(ResourceIds.notifyTitle, "$owner 日程邀请")

        // 日程标题
        holder.setText(ResourceIds.scheduleTitle, event.title)

        // 时间
        renderTimeText(holder, event.startTime, event.endTime)

        // 地点
        renderPlace(holder, event.place)

        // 背景
        holder.getView<ConstraintLayout>(ResourceIds.contentLayout).setBackgroundResource(DrawableIds.bgScheduleNotify)

        // Invites show the secondary button next to an accept-styled action button. Other paths
        // hide or restyle both buttons, so both must be set here on a recycled row.
        holder.getView<View>(ResourceIds.secondaryButton).setVisible()
        holder.getView<TextView>(ResourceIds.actionButton).apply {
            text = "接受"
            setBackgroundResource(DrawableIds.bgAcceptButton)
            setTextColor(this@ScheduleNotifyAdapter.context.getColor(ColorRes.acceptButtonText))
        }
    }

    /***
     * 日程取消通知
     */
    fun renderCancelEvent(
        holder: BaseViewHolder,
        event: ScheduleCancelEvent
    ) {
        bindAvatar(holder, event.organizer)

        val owner = event.organizer.uname
        holder.setText(ResourceIds.notifyTitle, "$owner 取消了日程")

        // The title is built from two spans: a fixed cancelled label, then the event title in a
        // second colour.
        holder.getView<TextView>(ResourceIds.scheduleTitle).buildSpannableString {
            addText("日程取消") { textColor("#1a1a1a") }
            addText(" ${event.title}") { textColor("#6F7780") }
        }
        // 背景
        holder.getView<ConstraintLayout>(ResourceIds.contentLayout).setBackgroundResource(DrawableIds.bgScheduleCancelled)

        // Cancelled events show time and place highlighted. status keeps its default "0", so both
        // change marks stay hidden.
        renderTimeText(holder, event.startTime, event.endTime, highlighted = true)

        // 地点
        renderPlace(holder, event.place, highlighted = true)

        // Cancelled rows offer only the acknowledge action, so the secondary button is hidden.
        holder.getView<View>(ResourceIds.secondaryButton).setInvisible()
        holder.getView<TextView>(ResourceIds.actionButton).apply {
            text = "我知道了"
            setBackgroundResource(DrawableIds.bgAcknowledgeButton)
            setTextColor(this@ScheduleNotifyAdapter.context.getColor(ColorRes.acknowledgeButtonText))
        }
    }

    /***
     *
     * @param holder BaseViewHolder
     * @param startTime Long
     * @param endTime Long
     * @param status String 状态 0不显示，1显示
     * @param highlighted Boolean 是否高亮
     */
    fun renderTimeText(holder: BaseViewHolder, startTime: Long, endTime: Long,
                          status: String = "0", highlighted:Boolean = false){
        // The text comes from CalendarUtils.formatWeekRange over the two timestamps. Any status
        // other than "0" shows the change mark: "1" shows it, and the default "0" hides it.
        val tvTime: TextView = holder.getView(ResourceIds.timeText)
        // 日期范围
        tvTime?.text = CalendarUtils.formatWeekRange(startTime, endTime)
        Log.d("ScheduleTime"," generateTimeText2 : ${tvTime.text}")

        // The colour is set in both branches so a recycled row does not keep the highlighted
        // colour left by a cancelled event.
        if (highlighted) {
            tvTime.setTextColor(context.getColor(ColorRes.highlightedText))
        } else {
            tvTime.setTextColor(context.getColor(ColorRes.normalText))
        }
        // 状态为 "0" 时隐藏变更标记
        holder.setGone(ResourceIds.timeChangedMark, status == "0")
    }

    /**
     *
     * @param holder BaseViewHolder
     * @param place String?
     * @param status String 状态 0不显示，1显示
     * @param highlighted Boolean 是否高亮
     */
    fun renderPlace(holder: BaseViewHolder, place: String?, status: String = "0", highlighted: Boolean = false){

        // A null place and an empty place both count as no place, which hides both the place text
        // and its change mark.
        val isVisible = !place.isNullOrEmpty()
        holder.setGone(ResourceIds.placeText, !isVisible)

        // The mark is hidden first so a row with no place never shows it. When a place exists, the
        // status check below decides it again.
        holder.setGone(ResourceIds.placeChangedMark, !isVisible)

        // For example, place "Room 2" with status "1" shows the text and the mark, while status
        // "0" shows the text only.
        if(isVisible) {
            holder.setText(ResourceIds.placeText, place)
            val tvPlace = holder.getView<TextView>(ResourceIds.placeText)
            if (highlighted) {
                tvPlace.setTextColor(context.getColor(ColorRes.highlightedText))
            } else {
                tvPlace.setTextColor(context.getColor(ColorRes.normalText))
            }
            // 状态为 "0" 时隐藏变更标记
            holder.setGone(ResourceIds.placeChangedMark, status == "0")
        }
    }

    /***
     * 日程更新通知
     */
    fun renderUpdateEvent(
        holder: BaseViewHolder,
        event: ScheduleUpdateEvent
    ) {
        bindAvatar(holder, event.organizer)

        val owner = event.organizer.uname
        holder.setText(ResourceIds.notifyTitle, "${owner}更新了日程")

        // The update label gets its own colour, and the title span keeps the default styling.
        holder.getView<TextView>(ResourceIds.scheduleTitle).buildSpannableString{
            addText("日程更新") { textColor("#189948") }
            addText(" ${event.title}")
        }
        // 背景
        holder.getView<ConstraintLayout>(ResourceIds.contentLayout).setBackgroundResource(DrawableIds.bgScheduleNotify)


        val startTime = event.startTime
        val endTime = event.endTime
        // A null time change flag is passed on as "0", so the time change mark appears only when
        // the event carries a non-"0" value.
        val isTimeChange = event.isTimeChange
        // 时间
        renderTimeText(holder, startTime, endTime, isTimeChange?:"0")

        // 地点
        val place = event.place
        val isPlaceChange = event.isPlaceChange
        // The place change flag works the same way: null becomes "0" and hides the place change
        // mark.
        renderPlace(holder, place, isPlaceChange?:"0")

        // Only selfStatus 1 switches to the acknowledge button. Null or any other value shows
        // accept with the secondary button, as for invites.
        val status = event.selfStatus
        if(status != null && status == 1) {
            holder.getView<View>(ResourceIds.secondaryButton).setInvisible()
            holder.getView<TextView>(ResourceIds.actionButton).apply {
                text = "我知道了"
                setBackgroundResource(DrawableIds.bgAcknowledgeButton)
                setTextColor(this@ScheduleNotifyAdapter.context.getColor(ColorRes.acknowledgeButtonText))
            }
        }else {
            holder.getView<View>(ResourceIds.secondaryButton).setVisible()
            holder.getView<TextView>(ResourceIds.actionButton).apply {
                text = "接受"
                setBackgroundResource(DrawableIds.bgAcceptButton)
                setTextColor(this@ScheduleNotifyAdapter.context.getColor(ColorRes.acceptButtonText))
            }
        }
    }

    /***
     * 日程提醒
     */
    fun renderRemindEvent(
        holder: BaseViewHolder,
        event: ScheduleRemindEvent
    ) {
        bindAvatar(holder, event.organizer)
        // Reminders use the fixed invitation label as the notify title, without the organizer
        // name.
        holder.setText(ResourceIds.notifyTitle, "日程邀请")

        var remindText = ""
        var remindColor = "#189948"
        // The clock is read once, at bind time. The started label therefore reflects the moment
        // the row was bound and changes only when the row is bound again.
        val currentSystemTime = System.currentTimeMillis()
        val startTime = event.startTime
        val timeDiff = startTime - currentSystemTime

        //  时间已经到开始时间
        if(startTime <= currentSystemTime){
            // When now has reached or passed startTime (for example, start 10:00 and bind at
            // 10:05), the prefix becomes the started label in its own colour. Before the start the
            // prefix stays empty and only the title follows.
            remindText =  "已开始"
            remindColor =  "#FF424D"
        }else {
            // 距开始的分钟数
            val remindMinute = timeDiff / (1000 * 60)
        }

        holder.getView<TextView>(ResourceIds.scheduleTitle).buildSpannableString{
            addText(remindText) { textColor(remindColor) }
            addText(" ${event.title}")
        }

        // With the default arguments the time is not highlighted and the time change mark is
        // hidden.
        renderTimeText(holder, event.startTime, event.endTime)

        renderPlace(holder, event.place, "0")

        // 背景
        holder.getView<ConstraintLayout>(ResourceIds.contentLayout).setBackgroundResource(DrawableIds.bgScheduleNotify)

        // Reminders offer only the acknowledge action, so the secondary button is hidden.
        holder.getView<View>(ResourceIds.secondaryButton).setInvisible()
        holder.getView<TextView>(ResourceIds.actionButton).apply {
            text = "我知道了"
            setBackgroundResource(DrawableIds.bgAcknowledgeButton)
            setTextColor(this@ScheduleNotifyAdapter.context.getColor(ColorRes.acknowledgeButtonText))
        }
    }

    /**
     * Builds the avatar request from the organizer's uname, bucketName and fileName. The load runs
     * in a scope taken from the row's item view.
     */
    fun bindAvatar(holder: BaseViewHolder, organizer: ScheduleUser) {
        val avatarView = holder.getView<AvatarImageView>(ResourceIds.avatar)
        val info = AvatarInfo(organizer.uname, organizer.bucketName, organizer.fileName, "")
        val itemView = holder.itemView
        avatarView.loadAvatar(info, scope = itemView.getViewScope())
    }

    /**
     * Every item must be a BaseScheduleEvent; a null or other-typed item makes this cast throw.
     */
    override fun convert(holder: BaseViewHolder, item: Any?) {
        bindEvent(holder, item as BaseScheduleEvent)
    }

    fun bindEvent(holder: BaseViewHolder, item: BaseScheduleEvent) {
        // Four subtypes are handled. Any other BaseScheduleEvent subtype matches no branch, so
        // nothing is bound and the row keeps its previous views.
        when (item) {
            is ScheduleAddEvent -> {
                // Every branch except the remind branch logs the scheduleId.
                Log.d("NotifyReceiver", "ScheduleAddEvent --- ${item.scheduleId}")
                renderAddEvent(holder, item)
            }

            is ScheduleCancelEvent -> {
                Log.d("NotifyReceiver", "ScheduleCancelEvent --- ${item.scheduleId}")
                renderCancelEvent(holder, item)
            }

            is ScheduleUpdateEvent -> {
                Log.d("NotifyReceiver", "ScheduleUpdateEvent --- ${item.scheduleId}")
                renderUpdateEvent(holder, item)
            }

            is ScheduleRemindEvent -> {
                Log.d("NotifyReceiver", "ScheduleRemindEvent")
                renderRemindEvent(holder, item)
            }
        }

    }
}

/*
 * Shows pending schedule notifications as a stack of cards and lets the user act on each card.
 * setData adds or replaces an event by scheduleId in the view's own list and pushes the whole list
 * to the adapter. A card button sends a status code through the view model in a background
 * coroutine. Back on the main thread, a successful result updates the local schedule state and
 * removes the card, and removing the last card calls the registered empty listener. A custom item
 * animator fades new cards into their stacked place and slides removed cards upward.
 */
package com.ixlevel.whochat.ui.view.schedule

import util.DensityUtils
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import app.databinding.RecyclerIncludeBinding
import app.res2.ResourceIds

import com.chad.library.adapter.base.BaseQuickAdapter
import com.ixlevel.whochat.data.items.BaseScheduleEvent
import com.ixlevel.whochat.data.items.ScheduleReplyEvent
import com.ixlevel.whochat.layoutmanager.CardLayoutManager
import com.ixlevel.whochat.ui.fragment.schedule.CreateScheduleActivity
import com.ixlevel.whochat.ui.fragment.schedule.ScheduleManager
import com.ixlevel.whochat.ui.fragment.schedule.ScheduleViewModel
import com.ixlevel.whochat.ui.view.toast.OcegToast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext


import org.koin.java.KoinJavaComponent

class ScheduleNotifyGroup @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle) {
    private val spanCount = 3
    private val scaleFactor = 0.1f
    /**
     * Vertical shift in pixels per card depth, used by both the layout manager and
     * CardItemAnimator so that cards keep the same place.
     */
    private val stackOffset = DensityUtils.dpToPx(context, 10)
    private val binding = RecyclerIncludeBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Resolved lazily from Koin on first access.
     */
    private val vm by KoinJavaComponent.inject<ScheduleViewModel>(ScheduleViewModel::class.java)
    private val adapter = ScheduleNotifyAdapter().apply {
        setOnItemChildClickListener { adapter, view, position -> onItemChildClick(adapter, view, position) }
        // Opens the schedule screen for the clicked card, using the top activity when there is one
        // and otherwise this view's context.
        setOnItemClickListener { adapter, view, position ->
            CreateScheduleActivity.start(ScheduleManager.getTopActivity() ?: context, (data[position] as BaseScheduleEvent).scheduleId)
        }
    }
    private var onEmptyListener: (() -> Unit)? = null
    /**
     * The view's own copy of the events in insertion order, kept in step with the adapter by
     * setData and removeItem.
     */
    val data = mutableListOf<BaseScheduleEvent>()

    init {
        binding.recyclerView.also {
            it.adapter = adapter
            it.layoutManager = CardLayoutManager(spanCount, scaleFactor, stackOffset)
            // Replaces the default animations so that added and removed cards move according to
            // their stack depth.
            it.itemAnimator = CardItemAnimator()
        }
    }

    // Each action button sends its own status code for the clicked event
    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            ResourceIds.itemClickArea -> {
                handleEvent(3, adapter.getItem(position) as? BaseScheduleEvent, position)
            }

            ResourceIds.secondaryButton -> {
                handleEvent(2, adapter.getItem(position) as? BaseScheduleEvent, position)
            }

            ResourceIds.actionButton -> {
                handleEvent(1, adapter.getItem(position) as? BaseScheduleEvent, position)
            }
        }
    }

    fun handleEvent(type: Int, event: BaseScheduleEvent?, position: Int) {
        Log.d("dang", " handleEvent --- $type")
        // GlobalScope is not tied to this view's lifecycle, so the request keeps running after the
        // view is detached.
        GlobalScope.launch {
            val success = vm.updateScheduleStatus(event?.scheduleId!!, type)
            withContext(Dispatchers.Main) {
                // Only a result equal to true counts as success, and any other value shows the
                // failure toast.
                if (true == success) {
                    // Reply events skip the local status change, and other events pass their start
                    // time along.
                    if (event !is ScheduleReplyEvent) {
                        vm.changeScheduleStatus(event.scheduleId, type, event.startTime)
                    }
                    // The card is found again by scheduleId instead of by the clicked position,
                    // because the list may have changed while the request ran. If it is already
                    // gone, the index is -1 and nothing is removed.
                    val index = adapter.data.indexOfFirst { (it as? BaseScheduleEvent)?.scheduleId == event.scheduleId }
                    if (index >= 0) removeItem(index)
                } else {
                    Log.d("dang", " removeTopNotify error")
                    OcegToast.showMessage("操作失败，请稍后重试～")
                }
            }
        }
    }

    /**
     * Removes the event from data as well as from the adapter, so a later setData does not bring
     * it back.
     */
    fun removeItem(position: Int){
        (adapter.getItem(position) as? BaseScheduleEvent)?.let { data.remove(it) }
        adapter.removeItem(position)
        if (adapter.itemCount == 0){
            onEmptyListener?.invoke()
        }
    }

    /**
     * Returns this view so that calls can be chained.
     */
    fun setOnEmptyListener(listener: () -> Unit) = this.apply {
        onEmptyListener = listener
    }

    fun setData(bean: BaseScheduleEvent) {
        Log.d("NotifyReceiver", " setData --- bean : ${bean::class.java.simpleName}, data.size=${data.size}")
        // An event with the same scheduleId is replaced and moves to the end. For example, [A, B,
        // C] with setData(B') becomes [A, C, B'].
        data.firstOrNull { it.scheduleId == bean.scheduleId }?.let { data.remove(it) }
        data.add(bean)
        adapter.setList(data)
        // Rebinds every card so that each one picks up the depth that matches its new position.
        adapter.notifyDataSetChanged()
    }

    inner class CardItemAnimator : DefaultItemAnimator() {
        override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
            holder.itemView.apply {
                // Each card starts transparent at zero offset, then fades into its stacked place.
                alpha = 0f
                translationY = 0f
            }
            holder.itemView.animate().run {
                alpha(1f)
                // Position 0 keeps full width, position 1 scales to 0.9 and moves down by
                // stackOffset, and position 2 scales to 0.8 and moves down by twice stackOffset.
                scaleX(1 - holder.adapterPosition * scaleFactor)
                translationY(stackOffset.toFloat() * holder.adapterPosition)
                setDuration(300L)
                interpolator = DecelerateInterpolator()
                setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // The RecyclerView must be told that the add has finished, or the holder
                        // stays marked as animating.
                        dispatchAddFinished(holder)
                    }
                })
                start()
            }
            return true
        }

        override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
            holder.itemView.animate().run {
                alpha(0f)
                // Slides the card up by its own height while it fades out.
                translationY(-holder.itemView.height.toFloat())
                setDuration(300L)
                interpolator = AccelerateInterpolator()
                setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        dispatchRemoveFinished(holder)
                        // Resets alpha and offset after the removal, because the holder can be
                        // recycled and would otherwise reappear invisible and displaced.
                        holder.itemView.alpha = 1f
                        holder.itemView.translationY = 0f
                    }
                })
                start()
            }
            return true
        }
    }
}

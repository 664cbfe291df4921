/*
 * Coroutine and Flow helpers for Android views and list adapters. Clicks become callback flows,
 * throttleFirst keeps one event per time window, and a scope tied to the view collects them. Three
 * scopes are cached in view tags under separate ids. getAttachedScope and windowScope cancel
 * themselves on detach, while viewScope lasts until cancelViewScope runs. All three use
 * Dispatchers.IO with a SupervisorJob, so click adds Dispatchers.Main for the handler.
 */
package com.ixlevel.whochat.imlib.util

import android.os.SystemClock
import com.ixlevel.whochat.R
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.plus

val colors = arrayListOf("#F26730","#8C40B2","#22A85A","#E0AB16","#466BDB","#D94CAA")

/**
 * Runs init on a new builder bound to this TextView, then sets the built result as the text in one
 * assignment.
 */
fun TextView.setRichText(init: DslSpannableStringBuilder.() -> Unit) {


    val richText = DslSpannableStringBuilderImpl(this)

    // 初始化 RichTextConfig
    init(richText)

    // 设置文本到 TextView
    text = richText.build()
}

/**
 * Reading viewScope creates a scope if none is cached, so there is always one to cancel. Clearing
 * the tag makes the next viewScope read build a fresh scope.
 */
fun View.cancelViewScope() {
    // 获取通过 viewScope 创建的关联 Scope
    viewScope.cancel()
    null.also { setTag(R.id.kilo_view_scope, it) }
}


/**
 * Replaces any existing click listener. Cancelling the returned Job stops collection, and the
 * flow's awaitClose then clears the listener. Clicks within 500 ms of the last accepted one are
 * dropped.
 */
fun View.click(
    coroutineScope: CoroutineScope = getAttachedScope(), // 或者传入顶层协程作用域
    onClick: (View) -> Unit
): Job {
    return clickFlow()
        .throttleFirst(500L)
        .onEach { onClick(this) }
        .launchIn(coroutineScope + Dispatchers.Main)
}



// 扩展函数：通过 View 获取或创建顶层协程作用域
fun View.getAttachedScope(): CoroutineScope {
    val viewScope = getTag(R.id.viewScopeTag) as? CoroutineScope
    return if (viewScope != null) {
        viewScope
    } else {
        // Only a detach ends this scope. The scope is cancelled and untagged, and the listener
        // removes itself, so a call after reattaching builds a new one.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        setTag(R.id.viewScopeTag, scope)

        // 监听Attach和Detach事件
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
            }

            override fun onViewDetachedFromWindow(v: View) {
                // 取消并移除作用域
                scope.cancel()
                setTag(R.id.viewScopeTag, null)
                removeOnAttachStateChangeListener(this)
            }
        })

        scope
    }
}


// **************************拓展 ViewScope**************************
val View.viewScope: CoroutineScope
    get() {
    // Nothing here cancels the scope, unlike windowScope.
    val viewScope = getTag(R.id.kilo_view_scope)  as? CoroutineScope
    return if (viewScope != null) {
        viewScope
    } else {
        // 创建新的作用域
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        //绑定到
        setTag(R.id.kilo_view_scope, scope)
        // 该伙伴应该主动取消


        scope
    }
}


val View.windowScope: CoroutineScope
    get() {
        // Caches the same way as getAttachedScope but under its own tag, so the two scopes are
        // separate.
        val viewScope = getTag(R.id.kilo_window_scope)  as? CoroutineScope
        return if (viewScope != null) {
            viewScope
        } else {
            // 创建新的作用域
            val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
            //绑定到
            setTag(R.id.kilo_window_scope, scope)
            // 该伙伴应该主动取消
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) = Unit
                override fun onViewDetachedFromWindow(v: View) {

                    //主动取消
                    scope.cancel()
                    setTag(R.id.kilo_window_scope, null)
                    removeOnAttachStateChangeListener(this)

                }
            })
            scope
        }
    }


/**
 * onItemChildClick防抖动方法封装 `防止多次点击
 * @param timeoutMillis Long
 * @param listener Function3<BaseQuickAdapter<*, *>, View, Int, Unit>
 * @return Flow<ArrayList<Any?>>
 */
public fun BaseQuickAdapter<*, *>.onItemChildClickFlow(
    timeoutMillis: Long = 200,
    listener: (BaseQuickAdapter<*, *>, View, Int) -> Unit
): Flow<ArrayList<Any?>> {
    // The flow is cold: the adapter listener is set only while it is collected. Each click is
    // packed as [adapter, view, position] and unpacked by index with casts in onEach.
    return callbackFlow<ArrayList<Any?>> {
        setOnItemChildClickListener { adapter, view, position ->
            trySend(arrayListOf(adapter,view,position))
        }
        awaitClose { setOnItemChildClickListener(null) }
    }.throttleFirst(timeoutMillis).onEach {
        listener.invoke(it[0] as BaseQuickAdapter<*, *>, it[1] as View, it[2] as Int)
    }

}

public fun BaseQuickAdapter<*, *>.onItemClickFlow(
    timeoutMillis: Long = 1000,
    listener: (BaseQuickAdapter<*, *>, View, Int) -> Unit
): Flow<ArrayList<Any?>> {
    // Same as onItemChildClickFlow for whole-item clicks, with a 1000 ms default window.
    return callbackFlow<ArrayList<Any?>> {
        setOnItemClickListener { adapter, view, position ->
            trySend(arrayListOf(adapter,view,position))
        }
        awaitClose { setOnItemClickListener(null) }
    }.throttleFirst(timeoutMillis).onEach {
        listener.invoke(it[0] as BaseQuickAdapter<*, *>, it[1] as View, it[2] as Int)
    }


}




// 时间窗口内只发射第一个值
fun <T> Flow<T>.throttleFirst(timeWindowMillis: Long = 500L): Flow<T> {
    // The state lives inside flow {}, so each collector keeps its own time, and starting at 0 lets
    // the first value through. With 500 ms, values at 1000, 1300 and 1600 ms emit 1000 and 1600. A
    // value exactly 500 ms later is dropped because the test is strict.
    return flow {
        var lastEmissionTime = 0L
        this@throttleFirst
            .collect { value ->
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastEmissionTime > timeWindowMillis) {
                lastEmissionTime = currentTime
                emit(value)
            }
        }
    }
}
/**
 * 将点击事件转换为 Flow
 * @receiver View
 * @return Flow<Unit>
 */
fun View.clickFlow(): Flow<Unit> {
    // Closing the flow sets the listener to null and does not restore any earlier listener.
    return callbackFlow {
        this@clickFlow.setOnClickListener {
            trySend(Unit)
        }
        awaitClose { this@clickFlow.setOnClickListener(null) }
    }
}

/** Turns off the change animation, so a refreshed item does not flash. */
fun RecyclerView.initNoFlashDisableAnim() {
    (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
}

/** Child clicks closer together than [timeoutMillis] after the last one taken are dropped. */
fun BaseQuickAdapter<*, *>.setDebounceOnItemChildClickListener(
    timeoutMillis: Long = 500,
    listener: (BaseQuickAdapter<*, *>, View, Int) -> Unit
) {
    // The lambda captures this time, so all positions share one window. Unlike throttleFirst, a
    // click exactly timeoutMillis later passes.
    var lastClickTime = 0L
    setOnItemChildClickListener { adapter, view, position ->
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime >= timeoutMillis) {
            lastClickTime = now
            listener(adapter, view, position)
        }
    }
}

/*
 * A search bar that queries members of the current space through GroupApi as the user types and
 * lists the matches below it. Each edit goes through afterTextChanged, which cancels the running
 * job, empties the list and removes the result frame, then calls executeSearch for non-empty text.
 * executeSearch adds the result frame, shows a loading state, runs the request off the main thread
 * and fills the adapter. With selectEnabled set, rows become UiContact items whose checked state
 * is shared with ContractSelectViewModel: taps emit select events, and the view model's event flow
 * is collected to mirror changes made elsewhere.
 */
package com.ixlevel.whochat.imkit.widget.view.search

import app.adapter.AddressBookTreeAdapter
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.whochat.data.network.response.ContactMemberData
import com.ixlevel.whochat.imkit.IMConfig
import com.ixlevel.whochat.imkit.contact.viewmodel.ContractSelectViewModel
import com.ixlevel.whochat.imlib.util.getAttachedScope
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.store.vm.activityViewModels
import com.ixlevel.whochat.ui.activity.UserDetailActivity
import com.ixlevel.whochat.ui.view.toast.OcegToast
import app.contact2.UiContact
import app.databinding.ImageTextBinding
import app.databinding.LoadingStateBinding
import app.databinding.SearchBarBinding4
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent
import data.network.api.GroupApi
import app.res2.DrawableIds
import app.res2.ResourceIds
import app.util4.findViewByTag
class PublishSearchLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val searchTag = "search"
    private val resultTag = "result"

    /**
     * The view's own id is the tag key when one is set, otherwise ResourceIds.tagKey. The search
     * bar and the result frame are both tagged under this key, so findViewByTag can find them
     * later.
     */
    private val tagId get() = if (id == View.NO_ID) ResourceIds.tagKey else id

    private val searchBinding by lazy {
        // Inflated without a parent because init adds it as the first child.
        SearchBarBinding4.inflate(LayoutInflater.from(context), null, false)
    }

    private val searchStatusBinding by lazy {
        LoadingStateBinding.inflate(LayoutInflater.from(context))
    }

    private val searchAdapter by lazy {
        AddressBookTreeAdapter().apply {
            setEmptyView(
                ImageTextBinding.inflate(
                    LayoutInflater.from(
                        context
                    )
                )
                    .apply { iconLabel.text = "搜索无结果" }
                    .root
            )
            // ContactMemberData rows and UiContact rows without a select box open the user detail
            // page. Selectable, enabled rows toggle their checked state instead.
            setOnItemClickListener { adapter, _, position ->
                val item = adapter.data.getOrNull(position)
                item ?: return@setOnItemClickListener

                if (item is ContactMemberData) {
                    UserDetailActivity.launch(
                        context,
                        UserInfo.instance.spaceId,
                        item.uid
                    )
                } else if (item is UiContact) {
                    if (!item.showSelectBox) {
                        UserDetailActivity.launch(
                            context,
                            UserInfo.instance.spaceId,
                            item.user.uid
                        )
                    } else if (item.enableSelect) {
                        if (selectViewModel != null) {
                            // The cap only blocks new selections. Unchecking is still allowed at
                            // the limit, and there is no cap when the view model is null.
                            if (selectViewModel!!.selectedIds.size >= selectViewModel!!.maxCount &&
                                !item.isSelect
                            ) {
                                OcegToast.showToast(
                                    "最多选择${selectViewModel!!.maxCount}个",
                                    DrawableIds.toastIcon
                                )
                                return@setOnItemClickListener
                            }
                        }

                        item.isSelect = !item.isSelect
                        // The index is offset by headerLayoutCount so that headers are skipped.
                        // The "notify" payload asks for a partial rebind.
                        adapter.notifyItemChanged(position + adapter.headerLayoutCount, "notify")
                        // The collector in initView also receives this event, but isSelect already
                        // matches it, so no second notify happens.
                        selectViewModel?.emitSelectEvent(item.isSelect, item.user)
                    }
                }
            }
        }
    }

    private val searchRecyclerView: RecyclerView by lazy {
        RecyclerView(context).apply {
            adapter = searchAdapter
            layoutManager = LinearLayoutManager(context)
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        }
    }

    private val resultFrameLayout by lazy {
        FrameLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            setTag(tagId, resultTag)

            addView(searchRecyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            addView(
                searchStatusBinding.root,
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        }
    }

    // 元素选中状态使用的vm
    private val selectViewModel by activityViewModels<ContractSelectViewModel>()
    /**
     * Uses the lifecycle scope of a LifecycleOwner context and falls back to getAttachedScope()
     * otherwise.
     */
    private val lifecycleScope = (context as? LifecycleOwner)?.lifecycleScope ?: getAttachedScope()

    // 在指定组织内查询
    private var structId = ""
    /**
     * When structIds is non-empty, executeSearch uses it and ignores structId.
     */
    private val structIds = mutableListOf<String>()

    // 开启选择ui
    var selectEnabled = false

    private val friendsRepository by KoinJavaComponent.inject<GroupApi>(GroupApi::class.java)

    var onClearListener: (() -> Unit)? = null

    /**
     * Holds only the latest search, which afterTextChanged cancels on every edit.
     */
    private var searchJob: Job? = null

    init { // 初始化搜索栏
        orientation = VERTICAL

        searchBinding.root.setTag(tagId, searchTag)
        addView(searchBinding.root)
        initView()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // When the result frame is attached, the view takes the full size given by the specs so
        // that results fill the space. With 1080x1920 specs it measures 1080x1920 even if its
        // content is smaller. With only the bar attached it measures normally.
        if (childCount > 1) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            val wSpec = MeasureSpec.getSize(widthMeasureSpec)
            val hSpec = MeasureSpec.getSize(heightMeasureSpec)
            setMeasuredDimension(wSpec, hSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    private fun executeSearch(keyword: String) {
        searchJob = lifecycleScope.launch(Dispatchers.Main) {
            setSearchState(1)

            // For example, structIds ["a","b"] with structId "c" gives ["a","b"], and both empty
            // gives null.
            val list: List<String>? = when {
                // 如果只是限制到指定的组织和部门，那么可以设置此变量
                structIds.isNotEmpty() -> structIds
                structId.isNotEmpty() -> mutableListOf(structId)
                else -> null
            }

            val result = withContext(Dispatchers.Default) {
                val result = friendsRepository.searchMembers(
                    IMConfig.getInstance().chatConfig.spaceId,
                    keyword,
                    false,
                    list
                )
                // Any result other than Success becomes null, which leads to an empty list below.
                val data = (result as? NetworkResult.Success)?.data as List<ContactMemberData>?

                if (selectEnabled) {
                    return@withContext data?.map {
                        // `null == false` is false, so a row is disabled when its uid is a default
                        // user or when the view model or its defaultUserIds is null.
                        val enable =
                            selectViewModel?.defaultUserIds?.contains(it.uid) == false
                        var select = selectViewModel?.selectedIds?.contains(it.uid) == true
                        // Default users show as checked even when they are not in selectedIds, so
                        // they appear checked and locked.
                        if (!select) {
                            select =
                                selectViewModel?.defaultUserIds?.contains(it.uid) == true
                        }
                        UiContact(it, selectEnabled, enable, select)
                    }
                }
                // Without selection, the raw ContactMemberData list is shown.
                data
            }

            // A null result becomes an empty list, which shows the adapter's empty view.
            searchAdapter.replaceData(result.orEmpty())
            setSearchState(2)
        }
    }

    fun initView() {
        searchBinding.llSearchBar.requestFocus()
        searchBinding.edtSearchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Every edit cancels the search in flight, empties the list and removes the result
            // frame, so clearing the text leaves only the search bar.
            override fun afterTextChanged(editable: Editable?) { // 清除搜索结果
                searchJob?.cancel()
                searchAdapter.replaceData(arrayListOf())
                clearSearchResult()

                // For empty text the clear button is hidden and no search runs. The frame was
                // already removed above.
                if (editable?.toString().isNullOrEmpty()) {
                    searchBinding.rlSearchBar.isVisible = false
                } else {
                    searchBinding.rlSearchBar.isVisible = true

                    val keyword = editable?.toString() ?: ""
                    executeSearch(keyword)
                }
            }
        })

        // 清除
        searchBinding.rlSearchBar.setOnClickListener {
            // Setting the text fires afterTextChanged, which clears the results.
            searchBinding.edtSearchInput.setText("")
        }

        // 同步状态
        lifecycleScope.launch(Dispatchers.Main) {
            // Collection runs for the life of the scope. Each event updates only the first
            // UiContact with a matching uid, and return@collect ends handling of that event rather
            // than the collection.
            selectViewModel?.selectEventFlow?.collect { event ->
                if (searchAdapter.data.isEmpty()) return@collect

                searchAdapter.data.forEachIndexed { index, item ->
                    if (item !is UiContact) return@forEachIndexed
                    if (item.user.uid != event.id) return@forEachIndexed

                    if (item.isSelect != event.isSelect) {
                        item.isSelect = event.isSelect
                        withContext(Dispatchers.Main) {
                            searchAdapter.notifyItemChanged(index + searchAdapter.headerLayoutCount, "notify")
                        }
                    }
                    return@collect
                }
            }
        }
    }

    /**
     * Read only when a search starts, so it takes effect from the next edit.
     */
    fun setStructId(structId: String) {
        this.structId = structId
    }

    /**
     * Copies the list, so later changes to the caller's list have no effect.
     */
    fun setStructIds(data: List<String>) {
        structIds.clear()
        structIds.addAll(data)
    }

    /**
     * Runs on every edit, so onClearListener fires on each keystroke and not only when the text is
     * cleared.
     */
    private fun clearSearchResult() {
        val view = findViewByTag(tagId, resultTag)
        view?.let { removeView(it) }
        onClearListener?.invoke()
    }

    /**
     * State 1 means loading and state 2 means done. Other values do nothing.
     */
    private fun setSearchState(state: Int) {
        when (state) {
            1 -> { // loading
                // The same lazy frame is added again after each clearSearchResult removed it.
                if (findViewByTag(tagId, resultTag) == null) {
                    addView(
                        resultFrameLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
                    )
                }

                // The list was emptied by afterTextChanged, so the spinner shows at the start of
                // every search that follows an edit.
                if (searchAdapter.data.size == 0) { // 搜索状态
                    searchStatusBinding.progressBar.isVisible = true
                    searchStatusBinding.detailText.isVisible = true
                    searchStatusBinding.statusText.isVisible = false

                    searchStatusBinding.root.isVisible = true
                }
            }
            2 -> { // 完成
                // Hidden after a 50 ms post rather than at once.
                searchStatusBinding.root.postDelayed(Runnable {
                    searchStatusBinding.root.isVisible = false
                }, 50)
            }
        }
    }

    companion object
}

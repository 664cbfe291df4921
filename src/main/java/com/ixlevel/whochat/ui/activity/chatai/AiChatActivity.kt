/*
 * Runs the AI chat screen: a message list fed by the view model, an input box with a send button,
 * a strip of selectable AI models and two pickers built on first use. Local flows for input text,
 * selected model, input focus and near-bottom state are combined with view model flows. Their
 * collectors in initObserver update the send button, the title, the welcome animation and the
 * jump-to-bottom button, and call adjustRecycler to keep the list at its end. The scroll listener
 * set up in initView writes isAtListEnd and nearBottomState, which decide whether the list scrolls
 * by itself and whether the jump button shows. Copy, regenerate and more taps on message rows come
 * in as adapter child clicks and end in view model calls.
 */
package com.ixlevel.whochat.ui.activity.chatai

import android.graphics.Color
import android.graphics.Typeface
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.base.BindingActivity
import app.util4.setThrottledClickListener
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.NetworkUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.util.KeyboardUtils
import com.ixlevel.whochat.data.items.AIMessageUIItem
import com.ixlevel.whochat.data.items.AIPopOperate
import com.ixlevel.whochat.data.items.AIPopOperateModel
import com.ixlevel.whochat.imkit.chat.v2.addAnimatorListener
import com.ixlevel.whochat.ui.activity.chatai.AiChatV2ViewModel.AiUiModel
import com.ixlevel.whochat.ui.dialog.MessageDialog
import com.ixlevel.whochat.ui.view.toast.OcegToast
import com.ixlevel.whochat.utils.bindAIChatStyle
import com.ixlevel.whochat.databinding.ActivityAiChatBinding
import com.ixlevel.whochat.data.items.AIMessageUIItem.Companion.mapPopupOperates
import app.databinding.ChatListBinding
import app.databinding.ComposeListBinding
import app.databinding.LottieBinding2
import app.extensions.dpToPxInt
import app.extensions.setGone
import app.decoration.GridSpacingItemDecoration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import res.R
import app.chat.adapter.ItemSpacingDecoration
import kotlin.math.abs

class AiChatActivity: BindingActivity<ActivityAiChatBinding>(ActivityAiChatBinding::inflate){

    /**
     * Inflates the welcome stub on first access and restarts the Lottie animation each time it
     * ends, so it loops. The message collector in initObserver first touches it when the list is
     * empty.
     */
    private val aiWelcomePlaceholder by lazy {
        val binding = LottieBinding2.bind(binding.welcomeStub.inflate())
        binding.animationView.addAnimatorListener(
            onAnimationEnd = {
                binding.animationView.playAnimation()
            }
        )
        binding
    }

    /**
     * Built on first access, hidden, and added to majorIdentifyHolder. schoolIdentifyBinding below
     * goes into the same holder, and onLaterInit first touches both.
     */
    private val majorIdentifyBinding by lazy {
        val binding = ChatListBinding.inflate(layoutInflater, null, false)
        binding.root.setGone()
        this.binding.majorIdentifyHolder.addView(binding.root)
        binding
    }
    private val schoolIdentifyBinding by lazy {
        val binding = ComposeListBinding.inflate(layoutInflater, null, false)
        binding.root.setGone()
        this.binding.majorIdentifyHolder.addView(binding.root)
        binding
    }

    private val viewModel: AiChatV2ViewModel by inject()
    private val inputTextState = MutableStateFlow<String?>(null)
    private val selectedModeState = MutableStateFlow<AiUiModel?>(null)
    /**
     * Carries no data and has no replay, so an emit waits until the collector in initObserver
     * receives it, and with no collector yet the emit is dropped. Each received emit leads to one
     * viewModel.checkResp call.
     */
    private val eventFlow = MutableSharedFlow<Unit>()
    private val inputFocusState = MutableStateFlow(false)
    /**
     * Derives the input state from the view model's last-message state and the current input text
     * through inputStateOf. distinctUntilChanged stops the send button and the list from being
     * updated again when the derived state is the same.
     */
    private val inputState =
        combine(
            viewModel.lastMessageState,
            inputTextState
        ) { lastState, inputText ->
            inputStateOf(lastState, inputText)
        }.distinctUntilChanged()

    private var aiInsetsController: AiInsetsController? = null

    // True while the message list is scrolled to its end
    var isAtListEnd = true

    /**
     * Starts true, so the jump-to-bottom button stays hidden until the scroll listener reports
     * that the list is away from its end.
     */
    private val nearBottomState = MutableStateFlow(true)

    override fun initView() {
        // The callback gets true when the input area should take focus and false when it should
        // drop it. Both branches call adjustRecycler, so a list that was at its end is scrolled
        // back there.
        aiInsetsController = AiInsetsController(
            window, binding.root, binding.viewMask, binding.rvType, binding.ctlInput,
            {
                if (it) {
                    binding.etInput.requestFocus()
                    inputFocusState.value = true
                    adjustRecycler()
                } else {
                    binding.etInput.clearFocus()
                    adjustRecycler()
                }
            }
        )

        viewModel.refreshUid()
        initToolbar()
        // Picking a model sets the focus state and opens the keyboard.
        initAiModelRecyclerview(viewModel.selectedModels) {
            inputFocusState.value = true
            KeyboardUtils.showSoftInput(binding.root)
        }
        initRecyclerview(viewModel.messageListFlow, viewModel.payloadChannel)
        binding.etInput.apply {
            bindAIChatStyle(
                inputTextFlow = inputTextState,
                selectAiModel = selectedModeState,
                inputState = inputState
            )
        }

        binding.ivSend.setThrottledClickListener {
            // The send button's mode is read from a view tag keyed by the hash code of its id. A
            // tag of pending cancels the running answer through regenerateLastAnswer, enabled
            // sends the text, and any other value does nothing.
            when (binding.ivSend.getTag(binding.ivSend.id.hashCode())) {
                "pending" -> regenerateLastAnswer()
                "enabled" -> {
                    // Blank text gives null here, and so does having no network connection, which
                    // also shows a toast. Only non-null text is sent.
                    binding.etInput.text?.toString()?.takeIf { it.isNotBlank() }?.takeIf { content ->
                        if (NetworkUtils.isConnected()) {
                            true
                        } else {
                            OcegToast.showToast("网络异常，请稍后重试")
                            false
                        }
                    }.let { content ->
                        if (null != content) {
                            // After sending, the keyboard and the focus state are dropped, the box
                            // is emptied and the list jumps to its last row without animation.
                            KeyboardUtils.hideSoftInput(binding.root)
                            inputFocusState.value = false
                            viewModel.sendMessage(content)
                            binding.etInput.text?.clear()
                            binding.etInput.setSelection(0)
                            scrollRecyclerTo(false)
                        }
                    }
                }
            }
        }

        binding.ivQuickBottom.setThrottledClickListener {
            scrollRecyclerTo(false)
            binding.ivQuickBottom.setGone()
        }
        // Runs onLaterInit when the main message queue first goes idle. Returning false removes
        // the handler, so it runs once.
        Looper.myQueue().addIdleHandler {
            onLaterInit()
            false
        }
    }


    /**
     * Shows the operations for an answer row as a popup grid anchored to the tapped view, with an
     * arrow pointing at the anchor. The content is measured before it is shown so that its size
     * can decide the placement: below the anchor if that fits on screen, else above it. DELETE is
     * the only operation with an action: it dismisses the popup and calls onDeleteClick.
     */
    private fun showMoreOperatePopup(
        operateView: View,
        dataRequest: AIMessageUIItem,
        dataResponse: AIMessageUIItem,
        onDeleteClick: () -> Unit
    ) {
        val popOperateList = dataResponse.mapPopupOperates()
        val contentView = LayoutInflater.from(operateView.context).inflate(
            R.layout.pop_ai_operate,
            null
        )
        val rvPopOperate: RecyclerView = contentView.findViewById(R.id.rv_pop_operate)
        val dialogBg: CardView = contentView.findViewById(R.id.dialog_bg)
        val dialogArrow: AppCompatImageView = contentView.findViewById(R.id.dialog_arrow)

        // ✅ 获取屏幕尺寸
        val displayMetrics = operateView.context.resources.displayMetrics

        // ✅ 设置 RecyclerView 列数（最多 5 列，不足几项就几列）
        val spanCount = if (popOperateList.size < 5) popOperateList.size else 5
        // spanCount is the operation count capped at 5, so 3 operations give 3 columns and 7 give
        // 5.
        rvPopOperate.addItemDecoration(
            GridSpacingItemDecoration(
                spanCount,
                0,
                operateView.context.dpToPxInt(8)
            )
        )
        rvPopOperate.layoutManager = GridLayoutManager(operateView.context, spanCount)
        // Each cell is a TextView that shows the operation name with its icon above the text, and
        // it is disabled when the operation is not enabled.
        class PopupAdapter(layoutResId: Int) :
            BaseQuickAdapter<AIPopOperateModel, BaseViewHolder>(layoutResId) {
            override fun convert(holder: BaseViewHolder, item: AIPopOperateModel) {
                (holder.itemView as TextView).apply {
                    text = item.funcData.displayName
                    setCompoundDrawablesWithIntrinsicBounds(0, item.funcData.resId, 0, 0)
                    isEnabled = item.isEnabled
                }
            }
        }

        val adapter = PopupAdapter(R.layout.item_ai_pop_operate)
        rvPopOperate.adapter = adapter
        adapter.setList(popOperateList)

        val popup = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        adapter.setOnItemClickListener { adapter, view, position ->
            (adapter.getItem(position) as? AIPopOperateModel)?.let {
                when (it.funcData) {
                    AIPopOperate.DELETE -> {
                        popup.dismiss()
                        onDeleteClick()
                    }
                    else -> {}
                }
            }
        }

        // Measuring with unspecified specs fills measuredWidth and measuredHeight with the natural
        // size before the popup is shown.
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val popupHeight = contentView.measuredHeight
        val location = IntArray(2)
        operateView.getLocationOnScreen(location)
        val y = location[1]

        // ✅ 计算是否向上弹出
        val screenHeight = displayMetrics.heightPixels
        // Example: an anchor top at 1800 with a height of 100 and a popup height of 300 sum to
        // 2200, which fits a 2200 px screen, so the popup opens below. Moving the anchor 10 px
        // lower makes it open above.
        val showBelow = (y + operateView.height + popupHeight) <= screenHeight

        // ✅ 计算 xOff 居中对齐
        val anchorWidth = operateView.width
        val popupWidth = contentView.measuredWidth
        // Centres the popup on the anchor. A 100 px anchor and a 300 px popup give xOff = -100, so
        // the popup starts 100 px left of the anchor.
        var xOff = (anchorWidth - popupWidth) / 2

        // ✅ 屏幕边界安全处理
        val padding = operateView.context.dpToPxInt(16)
        // The right edge includes a 16 dp margin. With the anchor at x 900, xOff -100, a 300 px
        // popup and 48 px padding, the edge is 1148. On a 1080 px screen that is 68 px over, so
        // xOff becomes -168.
        val rightEdge = location[0] + xOff + popupWidth + padding
        val screenWidth = displayMetrics.widthPixels
        val overflowRight = rightEdge - screenWidth
        if (overflowRight > 0) {
            xOff += -overflowRight
        }

        // ✅ 箭头居中（相对于锚点）
        val arrowCenterRelativeToAnchor = anchorWidth / 2

        // ✅ 超出左侧屏幕，箭头默认居弹窗较左侧
        val arrowXRelativeToPopup = if (xOff < 0) {
            // Both branches give anchorWidth / 2 - xOff, which is the anchor's centre measured
            // from the popup's left edge. With a 100 px anchor and xOff -168, the arrow centre
            // sits 218 px in.
            val absXOff = Math.abs(xOff)
            arrowCenterRelativeToAnchor + absXOff
        } else {
            arrowCenterRelativeToAnchor - xOff
        }

        // ✅ 设置箭头
        (dialogArrow.layoutParams as? ConstraintLayout.LayoutParams)?.let { lp ->
            lp.reset()
            // Subtracting half the arrow's width puts the arrow's centre, not its left edge, at
            // that point.
            lp.marginStart = arrowXRelativeToPopup - lp.width / 2
            // Below the anchor, the arrow sits above the card and is turned 180 degrees. Above the
            // anchor, it sits under the card and its rotation is not changed here.
            if (showBelow) {
                // 箭头在上方（弹窗在下方）
                lp.topToTop = ConstraintLayout.LayoutParams.UNSET
                lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                lp.bottomToTop = dialogBg.id
                dialogArrow.rotation = 180f
            } else {
                // 箭头在下方（弹窗在上方）
                lp.topToTop = ConstraintLayout.LayoutParams.UNSET
                lp.bottomToTop = ConstraintLayout.LayoutParams.UNSET
                lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                lp.topToBottom = dialogBg.id
            }
            dialogArrow.layoutParams = lp
        }

        // ✅ 显示弹窗
        if (showBelow) {
            popup.showAsDropDown(operateView, xOff, 0)
        } else {
            // showAsDropDown places the popup under the anchor. Moving it up by its own height
            // plus the anchor height puts its bottom at the anchor's top.
            popup.showAsDropDown(operateView, xOff, -(popupHeight + operateView.height))
        }
    }

    /**
     * Scrolls to the last row of the whole concat adapter, and welcome rows come after the
     * messages there. It returns with no adapter or no rows. stopScroll ends any fling first, so
     * the fling does not keep moving the list after the jump.
     */
    internal fun scrollRecyclerTo(animation: Boolean) {
        val size = binding.recyclerView.adapter?.let { it.itemCount - 1 } ?: return
        if (size < 0) {
            return
        }
        binding.recyclerView.stopScroll()
        if (animation) {
            binding.recyclerView.smoothScrollToPosition(size)
        } else {
            binding.recyclerView.scrollToPosition(size)
        }
    }

    /**
     * A dialog that cannot be cancelled and confirms deleting a question together with its answer.
     * Its cancel button calls onCancel and its confirm button calls onDeleteClick.
     */
    private fun showDeleteCheckAgain(
        onCancel: () -> Unit,
        onDeleteClick: () -> Unit,
    ) {
        MessageDialog(this, cancelable = false)
            .withTitle("确定要删除该对话吗？")
            .withContent("当前的回答和问题会一起被删除，删除后无法恢复，确定删除？")
            .withTitleStyle {
                it.textSize = 16f
                it.setTextColor(Color.BLACK)
                it.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
            .withContentStyle {
                it.textSize = 14f
                it.setTextColor(Color.parseColor("#999999"))
            }
            .withCancelStyle {
                it.textSize = 17f
                it.setTextColor(Color.WHITE)
            }
            .withConfirmStyle {
                it.textSize = 17f
                it.text = "确定"
                it.setTextColor(Color.WHITE)
            }
            .withCancelClick {
                onCancel()
            }
            .withConfirmClick {
                onDeleteClick()
            }
            .show()
    }

    /**
     * The tapped answer is at position, and its question must sit directly before it. The popup
     * opens only when the answer's qid equals that question's uuid. Choosing delete marks both
     * rows as selected, cancelling the dialog unmarks them, and confirming asks the view model to
     * delete the pair. A row that is not laid out has no view holder, so it is not marked.
     */
    private fun onMoreOperateClick(
        adapter: AiMessageAdapter,
        view: View,
        position: Int,
    ) {
        val contextForIdeographic =
            adapter.data.getOrNull(position - 1)
        val answerForIdeographic =
            adapter.data.getOrNull(position)
        if (null != contextForIdeographic && null != answerForIdeographic
            && answerForIdeographic.qid == contextForIdeographic.uuid
        ) {
            showMoreOperatePopup(
                operateView = view,
                dataRequest = contextForIdeographic,
                dataResponse = answerForIdeographic,
                onDeleteClick = {
                    binding.recyclerView.findViewHolderForAdapterPosition(
                        position - 1
                    )
                        ?.let {
                            (it as? AiQuestionViewHolder)?.setSelected(contextForIdeographic, true)
                        }
                    binding.recyclerView.findViewHolderForAdapterPosition(
                        position
                    )
                        ?.let {
                            (it as? AiAnswerViewHolder)?.setItemSelected(answerForIdeographic, true)
                        }
                    showDeleteCheckAgain({
                        (binding.recyclerView.findViewHolderForAdapterPosition(position - 1) as? AiQuestionViewHolder)
                            ?.setSelected(contextForIdeographic, false)
                        (binding.recyclerView.findViewHolderForAdapterPosition(position) as? AiAnswerViewHolder)
                            ?.setItemSelected(answerForIdeographic, false)
                    }) {
                        lifecycleScope.launch {
                            viewModel.deleteMessagePair(contextForIdeographic, answerForIdeographic)
                        }
                    }
                }
            )
        }
    }

    private fun initRecyclerview(
        mines: StateFlow<List<AIMessageUIItem>>,
        updates: SharedFlow<AiChatV2ViewModel.ChatUpdate>
    ) {
        // Lazy locals. The scroll listener, the concat adapter and the update collector share
        // these single instances.
        val welcomeAdapter by lazy {
            UserChatWelcomeAdapter()
        }
        val messagePagingAdapter by lazy {
            AiMessageAdapter(
                onInserted = InsertedItemListener(this),
                onRemoved = { _, _, _ -> },
                onChanged = ChangedItemListener(this)
            ).apply {
                // Registering these ids routes their taps to onItemChildClickListener.
                childClickIds.add(R.id.copy)
                childClickIds.add(R.id.regenerate)
                childClickIds.add(R.id.more)
            }
        }
        messagePagingAdapter.onItemChildClickListener = { adapter, view, position ->
            when (view.id) {
                R.id.copy -> {
                    // Copies the message text and confirms with a toast. A row with no text does
                    // nothing.
                    adapter.data.getOrNull(position)?.message?.value?.let {
                        ClipboardUtils.copyText(it)
                        OcegToast.showMessage("复制成功")
                    }
                }

                R.id.regenerate -> {
                    val data = adapter.data.getOrNull(position)
                    // Only the last row can be regenerated, so taps on older rows are ignored.
                    if (position == adapter.data.size - 1 && null != data) {
                        viewModel.reThink(data)
                    }
                }

                R.id.more -> {
                    onMoreOperateClick(adapter, view, position)
                }
            }
        }

        // Item animations are turned off, and ten off-screen rows stay cached.
        binding.recyclerView.setItemViewCacheSize(10)
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.setHasFixedSize(false)
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.root.context).apply {
            initialPrefetchItemCount = 5
        }
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // Counts only message rows and leaves out the welcome rows that follow them. With
                // no messages, the list counts as at its end.
                val totalItemCount: Int = layoutManager.itemCount - welcomeAdapter.data.size
                if (totalItemCount <= 0) {
                    isAtListEnd = true
                    return
                }
                val lastVisibleItem: Int = layoutManager.findLastVisibleItemPosition()
                val lastVisibleView: View? = layoutManager.findViewByPosition(lastVisibleItem)
                if (lastVisibleItem == totalItemCount - 1 && null != lastVisibleView) {
                    val delta = abs(layoutManager.getDecoratedBottom(lastVisibleView) - recyclerView.height)
                    // Within 1000 px of the bottom counts as at the bottom for the jump button.
                    // This is looser than the 30 px test that sets isAtListEnd.
                    nearBottomState.value = delta <= 1000
                } else {
                    nearBottomState.value = false
                }
                // When the last message is laid out, the first two terms both hold only if its
                // bottom is at least 30 px below the list's bottom edge. So a bottom within 30 px
                // counts as at the end: with a list height of 2000, a bottom of 2025 is at the end
                // and 2030 is not. If the last visible row is not the last message, the list
                // counts as away. A position of -1 counts as at the end.
                val isAwayFromEnd = (lastVisibleItem != totalItemCount - 1
                        || null == lastVisibleView
                        || layoutManager.getDecoratedBottom(lastVisibleView) > recyclerView.height)
                        && (lastVisibleItem != totalItemCount - 1
                        || null == lastVisibleView
                        || abs(
                    recyclerView.height - layoutManager.getDecoratedBottom(
                        lastVisibleView
                    )
                ) >= 30)
                        && lastVisibleItem != -1
                isAtListEnd = !isAwayFromEnd
                // Only scrolling up (negative dy) can load more messages.
                if (dy >= 0) {
                    return
                }
                // Scrolling up near the top loads earlier messages
                recyclerView.post {
                    // Posted so that the first visible position is read after the current layout.
                    // When the first visible row is among the top five, the page before the first
                    // message is requested.
                    val firstVisible: Int = layoutManager.findFirstVisibleItemPosition()
                    if (layoutManager.itemCount > 0 && firstVisible <= 4) {
                        // The page before the oldest message shown.
                        messagePagingAdapter.data.firstOrNull()?.timestamp?.let { viewModel.loadMessages(it) }
                    }
                }
            }
        })
        val concatAdapter by lazy {
            ConcatAdapter(messagePagingAdapter, welcomeAdapter)
        }
        // Messages come first in one adapter, and the welcome rows come after them.
        binding.recyclerView.adapter = concatAdapter
        lifecycleScope.launch {
            // collectLatest passes each new list to submitList, and a newer list replaces the one
            // before it.
            mines.collectLatest { aiChatList ->
                messagePagingAdapter.submitList(aiChatList)
            }
        }
        // Streamed think and answer chunks and state changes go to the visible answer rows.
        lifecycleScope.launch {
            updates.collect(ChatStateCollector(this@AiChatActivity, lazy { messagePagingAdapter }))
        }
    }

    private fun initToolbar() {
        binding.ivNavigation.setThrottledClickListener {
            finish()
        }
        binding.tvTitle.setThrottledClickListener {

        }
    }

    /**
     * Creates the model strip's adapter only if none is set. Every call starts another collector.
     */
    private fun initAiModelRecyclerview(
        flow: StateFlow<List<AiUiModel>?>,
        onAiModeSelected: (model: AiUiModel) -> Unit
    ) {
        if (null == binding.rvType.adapter) {
            val adapter = AiChatAdapter().apply {
                setOnItemClickListener { adapter, _, position ->
                    val model = (getItem(position) as AiUiModel).apply {
                        val selectedIndex = adapter.data.indexOfFirst {
                            (it as? AiUiModel)?.isSelected == true
                        }
                        if (selectedIndex != position) {
                            adapter.data.getOrNull(selectedIndex)?.let {
                                (it as? AiUiModel)?.isSelected = false
                                notifyItemChanged(selectedIndex, "notifyItemChanged")
                            }
                        }
                        if (!this.isSelected) {
                            this.isSelected = true
                            notifyItemChanged(position, "notifyItemChanged")
                        }
                    }
                    selectedModeState.value = model
                    onAiModeSelected(model)
                }
            }
            binding.rvType.addItemDecoration(
                ItemSpacingDecoration(
                    binding.rvType.context
                )
            )
            binding.rvType.adapter = adapter
        }
        lifecycleScope.launch {
            // Each list from the flow replaces the contents of the strip.
            flow.collectLatest { modes ->
                (binding.rvType.adapter as? AiChatAdapter)?.setList(
                    modes
                )
            }
        }
    }

    override fun initObserver() {
        lifecycleScope.launch {
            // An empty list asks for the assistants' models, and with them the newest page.
            eventFlow.collect { viewModel.checkResp() }
        }
        lifecycleScope.launch {
            viewModel.messageListFlow.collect { messages ->
                if (messages.isEmpty()) {
                    aiWelcomePlaceholder.root.isVisible = true
                    eventFlow.emit(Unit)
                } else {
                    aiWelcomePlaceholder.root.isVisible = false
                    val firstReq = messages.firstOrNull { !it.isAnswer }?.message?.value
                    if (firstReq.isNullOrBlank()) {
                        binding.tvTitle.text = "Ai智能体"
                    } else {
                        binding.tvTitle.text = firstReq.chunked(7).first()
                    }
                }
            }
        }
        lifecycleScope.launch {
            // Any change to the input focus or the selected model can move the list back to its
            // end.
            combine(
                inputFocusState,
                selectedModeState
            ) { inputFocus, selectedMode ->
                Pair(inputFocus, selectedMode)
            }.collect {
                adjustRecycler()
            }
        }
        lifecycleScope.launch {
            inputState.collectLatest {
                // Each distinct input state updates the send button through applyChatButtonState
                // and then calls adjustRecycler.
                applyChatButtonState(this@AiChatActivity, it)
                adjustRecycler()
            }
        }
        lifecycleScope.launch {
            // The jump button is hidden near the bottom and shown otherwise.
            nearBottomState.collectLatest {
                binding.ivQuickBottom.apply {
                    if (it) {
                        setGone()
                    } else {
                        isVisible = true
                    }
                }
            }
        }
    }

    /**
     * Acts only while the list is at its end. The animated scroll runs after 350 ms. Each call
     * launches its own coroutine, so quick repeated calls each lead to a scroll.
     */
    private fun adjustRecycler() {
        if (!isAtListEnd) {
            return
        }
        lifecycleScope.launch {
            delay(350L)
            scrollRecyclerTo(true)
        }
    }

    /**
     * The first access to both lazy bindings inflates them into majorIdentifyHolder here. Closing
     * either picker clears the focus state and hides the keyboard, and picking a campus item
     * scrolls the list to its end with animation.
     */
    private fun onLaterInit() {
        schoolIdentifyBinding.bindSelectStates(
            dataFlow = viewModel.campusSubList,
            onClose = {
                inputFocusState.value = false
                KeyboardUtils.hideSoftInput(binding.root)
            },
            onItemSelect = {
                lifecycleScope.launch {
                    scrollRecyclerTo(true)
                }
            }
        )
        majorIdentifyBinding.bindMajorSelectStates(
            dataFlow = viewModel.majorDeptList,
            onClose = {
                inputFocusState.value = false
                KeyboardUtils.hideSoftInput(binding.root)
            }
        )
    }

    /**
     * Finds the message adapter inside the concat adapter and calls cancelThink on its last row.
     * It does nothing when there is no such adapter or no rows.
     */
    private fun regenerateLastAnswer() {
        (binding.recyclerView.adapter as? ConcatAdapter)?.adapters?.firstOrNull { it is AiMessageAdapter }?.let {
            (it as? AiMessageAdapter)
        }?.let { adapter ->
            adapter.data.lastOrNull()?.let {
                viewModel.cancelThink(it)
            }
        }
    }
}

/*
 * Shows a chat with the currently selected AI assistant: a message list fed by AIChatViewModel, a
 * horizontal row of prompt chips, an input bar and, when hasSingleAi is false, a floating switcher
 * button with a one-time guide overlay. Tapping a prompt sends it through IMCenter and sets state
 * to QUERYING. Replies come back as IM events through listener, which rewrites the text and passes
 * it to handleUpdateMessage or handleEndMessage. Those edit the view model's message list under
 * its mutex and refresh only the changed row. A change of current AI in the AI store reloads that
 * chat's history through updateSelectAi.
 */
package com.ixlevel.whochat.ui.activity.chatbot

import android.content.res.ColorStateList
import android.graphics.LinearGradient
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.ixlevel.whochat.R
import com.garbetra.base.ui.BaseBindingFragment
import com.garbetra.imcore.enums.CC
import com.ixlevel.whochat.data.network.response.AiChatBean
import com.ixlevel.whochat.databinding.FragmentAiChatBinding
import com.ixlevel.whochat.databinding.LayoutAiAssistantFloatBinding
import com.ixlevel.whochat.imkit.IMCenter
import keyboard.panel.ConversationTarget
import com.ixlevel.whochat.imkit.keyboard.model.ConversationType
import app.extensions.dp2px
import chat.event.ImMessageListener
import com.garbetra.imcore.ImCoreClient
import com.garbetra.imcore.enums.Channel
import com.garbetra.imcore.message.MessageFactory
import com.garbetra.libai.AiClient
import listener.AiChatBeanObserver
import com.ixlevel.whochat.imlib.util.clickFlow
import com.ixlevel.whochat.imlib.util.throttleFirst
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.adapter.AIMessageListAdapter
import com.ixlevel.whochat.ui.adapter.AIPromptAdapter
import com.ixlevel.whochat.ui.view.AiGuideHoleView
import com.ixlevel.whochat.ui.view.toast.OcegToast
import io.noties.markwon.Markwon
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject
import org.koin.android.ext.android.inject

class AiChatFragment : BaseBindingFragment<FragmentAiChatBinding>(FragmentAiChatBinding::inflate) {

    /**
     * `by inject()` is lazy, but chatAdapter reads markwon while the fragment is being
     * constructed, so Markwon is resolved from Koin at construction time rather than on first use
     * in a view.
     */
    private val viewModel: AIChatViewModel by inject()
    private val markwon: Markwon by inject()
    private val chatAdapter = AIMessageListAdapter(markwon)
    private val promptAdapter = AIPromptAdapter()
    /**
     * Set only by initFloat. While it is null, showGuide does nothing and updateSelectAi skips the
     * ring colour and icon.
     */
    private var assistantFloatBinding: LayoutAiAssistantFloatBinding? = null

    /**
     * Read only by the prompt tap handler. Sending a prompt sets QUERYING, and the listener sets
     * it back to IDLE when certain reply events arrive.
     */
    private var state: State = State.IDLE // 0 - 初始，1 - loading or recving

    enum class State(val value: Int) {
        IDLE(0),
        QUERYING(1)
    }

    override fun initView() {
        // The IM listener is removed in onDestroy. The AI store observer is given this fragment as
        // its owner.
        ImCoreClient.instance.getImChangeListener().addListener(listener)
        AiClient.getInstance().aiStore.addObserver(this, aiChangeListener)
        initMsgRecycler()
        initPromptRecycler()
        initInput()
        // showGuide reads assistantFloatBinding, so it has to run after initFloat. If the float is
        // never inflated, no guide is shown.
        if (!AiClient.getInstance().aiStore.hasSingleAi()) {
            initFloat()
        }
        // Loads the chat that is already current when the view opens; aiChangeListener handles
        // later switches.
        AiClient.getInstance().aiStore.getCurrentChat()?.let {
            updateSelectAi(it)
        }
        showGuide()
        // These resource prompts are the starting chips. handleSuggest replaces them once a reply
        // carries suggestions.
        promptAdapter.setList(resources.getStringArray(R.array.ai_channel_prompts).toMutableList())
    }

    override fun initObserver() {
        // Every emission replaces the adapter data. The 150 ms delay lets the new rows lay out
        // before the jump to the last one. A null or empty list skips the scroll, since size - 1
        // would be -1.
        viewModel.getChannelChatLiveData().observe(this) { list ->
            chatAdapter.setList(list)
            lifecycleScope.launch {
                delay(150)
                if(!list.isNullOrEmpty()) {
                    binding.messageList.scrollToPosition(list.size - 1)
                }
            }
        }
    }


    private fun initMsgRecycler() {
        binding.messageList.apply {
            layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            // With no item animator, the frequent notifyItemChanged calls made while streaming
            // redraw a row in place, with no change animation.
            itemAnimator = null
            adapter = chatAdapter
            itemAnimator?.changeDuration = 0
            // Clears existing decorations first, so exactly one spacing decoration is present even
            // if this runs again on the same list.
            repeat(itemDecorationCount) {
                removeItemDecorationAt(0)
            }
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    outRect.apply {
                        top = 0
                        left = 0
                        right = 0
                        // Each message gets a 20dp gap below it and no inset on the other sides.
                        bottom = requireContext().dp2px(20)
                    }
                }
            })
        }
    }

    private fun initPromptRecycler() {
        binding.promptList.apply {
            adapter = promptAdapter
            layoutManager =
                LinearLayoutManager(
                    requireContext(),
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
            repeat(itemDecorationCount) {
                removeItemDecorationAt(0)
            }
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // The first chip is inset 16dp on the left and the others 8dp. Only the last
                    // chip gets 72dp of space after it. With a single chip, position 0 is both
                    // first and last, so it gets left 16dp and right 72dp. With no adapter,
                    // itemCount counts as 0, so the last-position test compares against -1 and
                    // never matches.
                    val left = if (parent.getChildAdapterPosition(view) == 0) {
                        requireContext().dp2px(16)
                    } else {
                        requireContext().dp2px(8)
                    }
                    val right = if (parent.getChildAdapterPosition(view)
                        == (parent.adapter?.itemCount ?: 0) - 1
                    ) {
                        requireContext().dp2px(72)
                    } else {
                        0
                    }

                    outRect.apply {
                        top = 0
                        this.left = left
                        this.right = right
                        bottom = 0
                    }
                }
            })
        }
        // Does nothing if no chat is current, and shows a wait toast while QUERYING. Otherwise it
        // sends the chip text as a text AI message to the current chat's id. It then marks
        // QUERYING and hides the chips until handleSuggest shows them again.
        promptAdapter.setOnItemClickListener { adapter, _, position ->
            val curAi = AiClient.getInstance().aiStore.getCurrentChat()
            if (curAi == null) {
                return@setOnItemClickListener
            }
            if (state == State.QUERYING) {
                OcegToast.showToast(message = "正在回答中，请稍等")
            } else {
                (adapter.data.getOrNull(position) as? String)?.let {
                    IMCenter.getInstance().sendMessage(MessageFactory.createAiMessage(UserInfo.uid, it, curAi.id, CC.TEXT.value))
                    state = State.QUERYING
                    binding.promptList.visibility = View.GONE
                }
            }
        }
    }

    private fun initInput() {
        // The input bar targets an AI_CHAT conversation keyed by the user's own uid.
        binding.ocInput.attach(
            this,
            ConversationTarget(ConversationType.AI_CHAT, UserInfo.uid, ""),
            null
        )
    }

    private fun initFloat() {
        // A ViewStub can be inflated only once, so initFloat must run at most once per view.
        // throttleFirst(500) drops taps that come within 500 ms of an accepted tap, so a double
        // tap opens one switcher. showNow adds the dialog synchronously.
        assistantFloatBinding = LayoutAiAssistantFloatBinding.bind(binding.assistantFloatStub.inflate())
        assistantFloatBinding?.root?.clickFlow()
            ?.throttleFirst(500)
            ?.onEach {
                SwitchAiAssistantFragment().showNow(childFragmentManager, "SwitchAiAssistantFragment")
            }
            ?.launchIn(lifecycleScope)
    }

    /**
     * Waits for a global layout so the float button has a position and size. It then cuts a hole
     * the size of the button, in window coordinates, and covers the whole decor view with an
     * AiGuideHoleView holding a guide image. After that it marks the guide shown and removes
     * itself, so the overlay is added only once.
     */
    private fun showGuide() {
        assistantFloatBinding?.root?.let { view ->
            if(!AiClient.getInstance().aiStore.isGuideShowed()) {
                view.viewTreeObserver.addOnGlobalLayoutListener(object :ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        val location = IntArray(2)
                        view.getLocationInWindow(location)
                        val w = view.measuredWidth
                        val h = view.measuredHeight
                        val hole = Rect(location[0], location[1], location[0] + w, location[1] + h)
                        val root = requireActivity().window.decorView as? ViewGroup
                        if (root != null) {
                            val holeView = AiGuideHoleView(requireContext(), hole).apply {
                                elevation = 5f
                                bringToFront()
                                setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_000000_35))
                            }
                            val guild = ImageView(requireContext()).apply {
                                val width = requireContext().dp2px(284)
                                val height = requireContext().dp2px(378)
                                layoutParams = FrameLayout.LayoutParams(width, height).apply {
                                    gravity = Gravity.END
                                    // The image's top margin puts its bottom 12dp above the
                                    // button's top, with an 8dp right margin. For example, at
                                    // density 3 with the button at y = 1500px: 1500 - 36 - 1134
                                    // gives a top margin of 330px.
                                    setMargins(0, location[1] - context.dp2px(12) - requireContext().dp2px(378), context.dp2px(8), 0)
                                }
                                scaleType = ImageView.ScaleType.CENTER_INSIDE
                                setImageResource(R.drawable.ai_switch_guide)
                            }
                            holeView.addView(guild)
                            root.addView(holeView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                        }
                        // This runs even when the decor view is not a ViewGroup and nothing was
                        // added, so the guide is not tried again.
                        AiClient.getInstance().aiStore.switchGuideShowed()
                        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                })
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ImCoreClient.instance.getImChangeListener().unregisterListener(listener)
    }

    /**
     * Builds a rounded ring. Every outer corner uses radius, and an inset of strokeWidth on all
     * four sides leaves a hollow centre whose corners use radius - strokeWidth; for example,
     * radius 20 and stroke 2 give inner corners of 18. On each resize, the fill is a left-to-right
     * gradient across the full width, spread evenly because positions is null, with the end
     * colours clamped.
     */
    fun createDrawable(colors: IntArray, radius: Float, strokeWidth: Float): ShapeDrawable {
        val outerRadii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
        val inset = RectF(strokeWidth, strokeWidth, strokeWidth, strokeWidth)
        val innerRadii = floatArrayOf(radius - strokeWidth, radius - strokeWidth, radius - strokeWidth, radius - strokeWidth, radius - strokeWidth, radius - strokeWidth, radius - strokeWidth, radius - strokeWidth)

        val roundRectShape = RoundRectShape(outerRadii, inset, innerRadii)
        val shaderFactory = object : ShapeDrawable.ShaderFactory() {
            override fun resize(width: Int, height: Int): Shader {
                return LinearGradient(0f, 0f, width.toFloat(), 0f, colors, null, Shader.TileMode.CLAMP)
            }
        }
        return ShapeDrawable(roundRectShape).apply {
            shaderFactory.let {
                this.shaderFactory = it
            }
        }
    }

    /**
     * The history loads in a coroutine and reaches the list through the live data observed in
     * initObserver. The chip list is redrawn and scrolled back to its start. The float ring gets
     * the AI's colour and the icon is circle-cropped, with ic_ai_assistant shown if loading fails.
     */
    private fun updateSelectAi(aiChatBean: AiChatBean) {
        lifecycleScope.launch {
            viewModel.loadChannelChat(UserInfo.uid, aiChatBean.id, aiChatBean.name)
        }
        promptAdapter.notifyDataSetChanged()
        binding.promptList.scrollToPosition(0)

        assistantFloatBinding?.ivAssistant?.apply {
            strokeColor = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), aiStrokeColor(aiChatBean.id)))
            Glide.with(this)
                .load(aiChatBean.icon)
                .transform(CircleCrop())
                .error(R.drawable.ic_ai_assistant)
                .into(this)
        }
    }

    /**
     * updateStreamingMessage runs under the view model's mutex, so events arriving close together
     * edit the list one at a time. It returns the index of the changed row, which is the only row
     * redrawn; null means nothing is refreshed.
     */
    private fun handleUpdateMessage(uuid: String, value: String, channel: String) {
        lifecycleScope.launch {
            viewModel.mutex.withLock { viewModel.updateStreamingMessage(uuid, value, channel) }?.let { index ->
                chatAdapter.notifyItemChanged(index)
            }
        }
    }

    /**
     * After the final text is set, an offset of minus the row's height scrolls the list to that
     * row's bottom edge. The row may grow when it rebinds, so the scroll is repeated 50 ms later
     * with the new height. If the row is not laid out, the height counts as 0 and its top is
     * aligned.
     */
    private fun handleEndMessage(uuid: String, value: String, channel: String) {
        lifecycleScope.launch {
            viewModel.mutex.withLock { viewModel.finishStreamingMessage(uuid, value, channel) }?.let { index ->
                chatAdapter.notifyItemChanged(index)
                val lm = binding.messageList.layoutManager as? LinearLayoutManager
                if (lm != null) {
                    val itemView = lm.findViewByPosition(index)
                    val height = (itemView?.height ?: 0).takeIf { it >= 0 } ?: 0
                    lm.scrollToPositionWithOffset(index, -height)
                    itemView?.postDelayed({
                        val h = itemView.height.takeIf { it >= 0 } ?: 0
                        lm.scrollToPositionWithOffset(index, -h)
                    }, 50)
                }
            }
        }
    }

    /**
     * Suggestions are newline-separated, with blank lines dropped; for example, "A\n\nB" becomes
     * the chips A and B. A null or empty value leaves the chips as they are, hidden if a prompt
     * hid them.
     */
    private fun handleSuggest(suggest: String?, channel: String) {
        if (suggest.isNullOrEmpty()) {
            return
        }
        val list = suggest.split("\n").filter { it.isNotEmpty() }
        promptAdapter.setList(list.toMutableList())
        binding.promptList.visibility = View.VISIBLE
    }



    private val aiChangeListener = object : AiChatBeanObserver {
        override fun onCurrentChatChanged(aiChatBean: AiChatBean) {
            updateSelectAi(aiChatBean)
        }
    }

    /** The selected AI's ring colour, one for each channel. */
    private fun aiStrokeColor(id: String) = when (id) {
        Channel.BING.value -> R.color.blue_01
        Channel.BARD.value -> R.color.color_1db856
        Channel.ZHIPU.value -> R.color.color_6c3dd9
        Channel.TE.value -> R.color.pending_accent
        Channel.GEMINI.value -> R.color.error_text
        else -> R.color.text_gray
    }

    /**
     * Ignores events with null data. The answer row id is the event uuid with "-answer" appended,
     * and an empty uuid is left unchanged. The channel comes from the "f" field.
     */
    private val listener = object : ImMessageListener {
        override fun onMessage(type: Int, data: JSONObject?) {
            if (null == data) {
                return
            }
            lifecycleScope.launch {
                var uuid = data.optString("uuid")
                if (uuid.isNotEmpty()) uuid += "-answer"
                val channel = data.optString("f")

                // Replaces the listed vendor phrases with app string resources before passing the
                // text on as a streaming update.
                if (type == CC.AI_9090_UPDATE.value) {
                    val text =
                        data.optString("text").replace("我是Bing", getString(R.string.i_am))
                            .replace("我是微软必应", getString(R.string.i_am)).replace("Bing", getString(R.string.ai_title))
                    handleUpdateMessage(uuid, text, channel)
                } else if (type == CC.AI_9090_END.value) {
                    // The parsed bean supplies main text, references and suggestions. If it cannot
                    // be parsed, nothing is shown, but state still returns to IDLE.
                    state = State.IDLE
                    viewModel.parseBingChatBean(data.toString())?.let {
                        val sb = StringBuilder()
                        if (!it.main.isNullOrEmpty()) {
                            sb.append(it.main)
                        }
                        if (!it.refer.isNullOrEmpty()) {
                            // Puts each bracketed reference on its own line after a leading
                            // newline. For example, refer "[1]a[2]b" becomes main +
                            // "\n\n[1]a\n[2]b".
                            val end = it.refer?.replace("Learn more", getString(R.string.lean_more))
                                ?.replace("[", "\n[")
                            sb.append("\n$end")
                        }
                        // The final message is sent only when main or refer had text. The
                        // suggestions that follow are handled either way.
                        if (sb.isNotEmpty()) {
                            handleEndMessage(
                                uuid,
                                sb.toString()
                                    .replace("我是Bing", getString(R.string.i_am))
                                    .replace("我是微软必应", getString(R.string.i_am)),
                                channel
                            )
                        }
                        handleSuggest(it.suggest, channel)
                    }
                } else if (type == CC.AI_9094.value) {
                    state = State.IDLE
                    // The remaining codes all read the "message" field, swap the same vendor names
                    // for app strings, and then treat the text as either a streaming update or a
                    // final message.
                    val message = data.optString("message").replace("Bard", getString(R.string.ai_title))
                        .replace("Google AI", getString(R.string.title)).replace("谷歌", getString(R.string.title))
                    handleEndMessage(uuid, message, channel)
                } else if (type == CC.AI_9098_UPDATE.value) {
                    val message = data.optString("message").replace("Bard", getString(R.string.ai_title))
                        .replace("Google AI", getString(R.string.title)).replace("谷歌", getString(R.string.title))
                    handleUpdateMessage(uuid, message, channel)
                } else if (type == CC.AI_9098_END.value) {
                    state = State.IDLE
                    val message = data.optString("message").replace("Bard", getString(R.string.ai_title))
                        .replace("Google AI", getString(R.string.title)).replace("谷歌", getString(R.string.title))
                    handleEndMessage(uuid, message, channel)
                } else if (type == CC.AI_9099_UPDATE.value) {
                    state = State.IDLE
                    val message = data.optString("message").replace("Bard", getString(R.string.ai_title))
                        .replace("Google AI", getString(R.string.title)).replace("谷歌", getString(R.string.title))
                    handleUpdateMessage(uuid, message, channel)

                } else if (type == CC.AI_9099_END.value) {
                    state = State.IDLE
                    val message = data.optString("message").replace("Bard", getString(R.string.ai_title))
                        .replace("Google AI", getString(R.string.title)).replace("谷歌", getString(R.string.title))
                    handleEndMessage(uuid, message, channel)
                } else if (type == CC.AI_9100.value) {
                    state = State.IDLE
                    val message = data.optString("message").replace("Bard", getString(R.string.ai_title))
                        .replace("Google AI", getString(R.string.title)).replace("谷歌", getString(R.string.title))
                    handleEndMessage(uuid, message, channel)
                } else if (type == CC.AI_9101_END.value) {
                    state = State.IDLE
                    val message = data.optString("message").replace("Bard", getString(R.string.ai_title))
                        .replace("Google AI", getString(R.string.title)).replace("谷歌", getString(R.string.title))
                    handleEndMessage(uuid, message, channel)
                }
            }
        }

    }
}

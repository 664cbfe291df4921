/*
 * Runs a teacher questionnaire screen in one of two modes, chosen by the "mode" extra: creating a
 * new questionnaire, or a read-only preview of an existing one. In create mode, dialogs and
 * fragments send their results back through FlowEventBus. The end-time dialog sets the deadline,
 * the question-detail fragment saves or deletes questions in the adapter, and the class picker
 * returns groups that are turned into a CreateQuestionnaireParam and sent to the view model. In
 * preview mode, the view model fetches the questionnaire and its info flow fills the same views.
 * The adapter, endTime and mode are shared between the setup code and the event collectors.
 */
package com.ixlevel.whochat.ui.activity.classkit.questionnaire.tea

import com.ixlevel.whochat.utils.coil.CoilEngin.loadAliyunOss
import util.DensityUtils
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import ui.base.BindingActivity
import com.garbetra.imcore.di.providers.data.GroupInfo
import com.ixlevel.whochat.data.network.dto.CreateQuestionnaireParam
import com.ixlevel.whochat.data.network.dto.QuestionnaireData
import com.ixlevel.whochat.data.network.dto.QuestionnaireQuestionParam
import com.ixlevel.whochat.databinding.ActivityTeaCreateQuestionnaireMainBinding
import com.ixlevel.whochat.network.flow.FlowEventBus
import com.ixlevel.whochat.ui.activity.classkit.questionnaire.QuestionnaireDeleteActivity
import com.ixlevel.whochat.ui.adapter.questionnaire.question.QuestionAdapter
import com.ixlevel.whochat.ui.dialog.PublishQuestionnaireLoadingDialog
import com.ixlevel.whochat.ui.fragment.classkit.questionnaire.QuestionDetailFragment
import com.ixlevel.whochat.ui.fragment.classkit.questionnaire.QuestionnairePublishClassFragment
import com.ixlevel.whochat.ui.fragment.classkit.questionnaire.QuestionnaireTimeEffectDialog
import com.ixlevel.whochat.ui.view.toast.OcegToast
import com.ixlevel.whochat.utils.coil.AliyunOssModel
import com.ixlevel.whochat.utils.coil.CoilEngin
import date.DateHelper

import app.extensions.setGone
import app.extensions.setupHideKeyboardOnClick
import app.util4.hideKeyboard
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.lxj.xpopup.XPopup
import app.res2.ColorRes
import statusbar.StatusBarUtils
import coil.transform.CircleCropTransformation
import app.util4.ClickDebouncer
import app.util4.SystemBarsUtils
import app.util4.setThrottledClickListener
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/**
 * The lint suppression covers the concatenated text set on doneText.
 */
@SuppressLint("SetTextI18n")
class CreateQuestionnaireMainActivity : BindingActivity<ActivityTeaCreateQuestionnaireMainBinding>(ActivityTeaCreateQuestionnaireMainBinding::inflate) {
    /**
     * Deadline in epoch milliseconds, set only by the end-time event; null blocks publishing and
     * becomes a null submitDeadline.
     */
    private var endTime: Long? = null
    /**
     * Weak reference, so one QuestionDetailFragment can be reused across opens without this
     * activity keeping it alive.
     */
    private var fragmentRef: WeakReference<QuestionDetailFragment>? = null
    /**
     * Set from the intent in setupViews; read later by the info-flow collector and the item click
     * listener.
     */
    lateinit var mode: String
    /**
     * Adds a 16dp gap above every item except the one at layout position 0; both modes use it.
     */
    private val questionItemDecoration by lazy {
        object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val isFirst = parent.getChildLayoutPosition(view) == 0
                outRect.top = if (isFirst) 0 else DensityUtils.dp2px(this@CreateQuestionnaireMainActivity, 16)
            }
        }
    }

    /**
     * Obtained through Koin's viewModel delegate.
     */
    private val viewModel: CreateQuestionnaireMainViewModel by viewModel()
    /**
     * Used only by showQuestionDetail, as a second guard on top of the throttled click listeners.
     */
    private val debounceUtils by lazy {
        ClickDebouncer()
    }

    /**
     * Stays null until a mode's init runs, so events that arrive earlier fall through the safe
     * calls and do nothing.
     */
    private var questionAdapter: QuestionAdapter? = null

    /**
     * A missing mode closes the page; an unrecognised mode string initialises neither layout and
     * leaves the adapter null.
     */
    override fun setupViews() {
        setupHideKeyboardOnClick()
        // 缺少模式参数时直接关闭页面
        val modeString = intent.getStringExtra("mode")
        if (modeString == null) {
            finish()
            return
        }
        
        mode = modeString

        // These are the same two strings that startCreate and startPreview write into the intent.
        when (mode) {
            "QuestionnaireModeTeaCreate" -> teaCreateInitView()
            "QuestionnaireModeTeaPreview" -> teaPreviewInitView()
        }
    }

    /**
     * Makes the page read-only, hides the creation controls, re-anchors the toolbar and scroll
     * view, then requests the questionnaire by id.
     */
    private fun teaPreviewInitView() {
        SystemBarsUtils.applyBarColors(window, false, Color.WHITE, Color.WHITE)
        val toolbar = binding.toolbar
        toolbar.setTitle("查看问卷")
        toolbar.setBackgroundColor(Color.WHITE)
        toolbar.showDivider()
        toolbar.setNavigationOnClickListener { finish() }

        with(binding) {
            phoneInput.isEnabled = false
            nameInput.isEnabled = false
            ivEndTimeSelect.setGone()
            titleText.setTextColor(resources.getColor(ColorRes.textPrimary))
            llFloatCreate.setGone()
            llCreateQuestion.setGone()
            run {
                // reset() clears the existing constraints, so the toolbar ends up pinned only to
                // the parent top; non-ConstraintLayout params skip the change.
                val layoutParams = toolbar.layoutParams as? ConstraintLayout.LayoutParams
                layoutParams?.apply {
                    reset()
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                }?.also {
                    toolbar.layoutParams = it
                }
            }
            run {
                val layoutParams = scrollView.layoutParams as? ConstraintLayout.LayoutParams
                layoutParams?.apply {
                    reset()
                    topToBottom = toolbar.id
                }?.also {
                    scrollView.layoutParams = it
                }
            }
        }

        // 缺少问卷ID时直接关闭页面
        val id = intent.getStringExtra("questionnaireId")
        // The id check comes after the layout changes, so those changes run even when the page
        // then closes.
        if (id == null) {
            finish()
            return
        }
        binding.let {
            it.recyclerView.addItemDecoration(questionItemDecoration)
            // PREVIEW adapter with no click listener, so questions cannot be opened for editing
            // here.
            it.recyclerView.adapter = QuestionAdapter(QuestionAdapter.QuestionAdapterParams(
                QuestionAdapter.QuestionAdapterParams.QuestionMode.PREVIEW,
                false
            )).also { adapter->
                questionAdapter = adapter
            }
        }
        
        // The loaded data arrives through getInfoFlow in initObserver. The first lambda opens
        // QuestionnaireDeleteActivity as a teacher, and the second shows a toast only for a
        // non-null message.
        viewModel.fetchQuestionnaireInfo(
            id,
            {
                QuestionnaireDeleteActivity.start(this, isTeaRole = true)
            },
            {
                it?.apply {
                    OcegToast.showMessage(this)
                }
            }
        )
    }

    /**
     * Starts five collectors in lifecycleScope: four bus subscriptions fed by this screen's
     * dialogs and fragments, plus the view model's info flow.
     */
    override fun initObserver() {
        lifecycleScope.launch {
            // first is the ready-to-show deadline text; second is stored in endTime, which the
            // publish checks and the request read.
            FlowEventBus.subscribe("event_questionnaire_end_time") { data: Pair<String, Long> ->
                binding.titleText.text = data.first
                binding.titleText.setTextColor(resources.getColor(ColorRes.textPrimary))
                endTime = data.second
            }
        }
        lifecycleScope.launch {
            // Upserts by questionId. For example, with items A and B, saving B replaces index 1 in
            // place, while saving C appends it. Ids compare with ==, so a null id matches an
            // existing item whose id is also null.
            FlowEventBus.subscribe("event_save_questionnaire_question") { data: QuestionnaireQuestionParam ->
                val idx = (questionAdapter?.data?.indexOfFirst { data2->
                    (data2 as? QuestionnaireQuestionParam)?.questionId == data.questionId
                } ?: -1)
                // idx is -1 both when nothing matches and when the adapter is null.
                if (idx > -1) {
                    questionAdapter?.data?.set(idx, data)
                    questionAdapter?.notifyItemChanged(idx)
                } else {
                    questionAdapter?.addData(data)
                }
            }
        }
        lifecycleScope.launch {
            FlowEventBus.subscribe("event_delete_questionnaire_question") { data: QuestionnaireQuestionParam ->
                questionAdapter?.remove(data)
            }
        }
        lifecycleScope.launch {
            // Groups come from QuestionnairePublishClassFragment. The request is built from the
            // current inputs, and a loading popup that ignores outside taps stays up until a
            // callback dismisses it.
            FlowEventBus.subscribe("event_publish_questionnaire_select_cource") { groups: List<GroupInfo> ->
                val paramData = buildCreateParamFromGroups(groups)
                // 创建并显示自定义发布加载弹窗
                val loadingDialog = XPopup.Builder(this@CreateQuestionnaireMainActivity)
                    .dismissOnTouchOutside(false)
                    .asCustom(PublishQuestionnaireLoadingDialog(this@CreateQuestionnaireMainActivity))
                    .show()
                
                // Both callbacks dismiss the popup. Success also emits a refresh event carrying a
                // "publish" key and closes the page.
                viewModel.createQuestionnaire(
                    data = paramData,
                    onSuccess = {
                        // 关闭加载弹窗
                        loadingDialog.dismiss()
                        // 显示发布成功提示
                        OcegToast.showMessageAlt("发布成功")
                        // 通知列表页面刷新
                        lifecycleScope.launch {
                            FlowEventBus.emit("event_refresh_questionnaire", HashMap<String, String>().apply {
                                put("publish", "")
                            })
                        }
                        // 关闭当前页面
                        finish()
                    },
                    onFailure = {
                        // 关闭加载弹窗
                        loadingDialog.dismiss()
                        // 显示错误提示
                        OcegToast.showMessage(it)
                    }
                )
            }
        }
        // Ignores values that are not QuestionnaireData, and ignores everything outside preview
        // mode.
        lifecycleScope.launch {
            viewModel.getInfoFlow().collect {
                val data = it as? QuestionnaireData ?: return@collect
                if (mode != "QuestionnaireModeTeaPreview") {
                    return@collect
                }
                // phoneInput holds the title and nameInput holds the description;
                // buildCreateParamFromGroups reads them the same way.
                binding.phoneInput.setText(data.title ?: "")
                binding.nameInput.setText(data.description ?: "")
                data.creator?.apply {
                    val aliyunOssModel = AliyunOssModel(
                        bucketName = bucketName,
                        objectKey = fileName,
                        shownName = name
                    )
                    binding.ivUser.loadAliyunOss(aliyunOssModel) {
                        transformations(CircleCropTransformation())
                    }
                    // createTime is parsed as epoch milliseconds in the default time zone; a
                    // missing or non-numeric value leaves only the "发布于" prefix.
                    binding.doneText.text = "${name}老师 发布于" +
                            (data.createTime?.toLongOrNull()?.let { createTime->
                                val format = SimpleDateFormat("MM.dd HH:mm")
                                format.timeZone = TimeZone.getDefault()
                                format.format(Date(createTime))
                        } ?: "")
                }
                // submitDeadline is used directly as milliseconds; null clears the deadline text.
                binding.titleText.text = data.submitDeadline?.let { deadline ->
                    val format = SimpleDateFormat("MM月dd日 HH:mm")
                    format.timeZone = TimeZone.getDefault()
                    format.format(Date(deadline))
                } ?: ""
                // Replaces the whole list with the fetched questions.
                questionAdapter?.setList(data.questionList)
            }
        }
    }


    /**
     * Sets up editing: edge-to-edge insets, toolbar offset for the status bar, a toolbar style
     * that follows scrolling, an EDIT adapter, focus on the title, and click handlers.
     */
    private fun teaCreateInitView() {
        SystemBarsUtils.setEdgeToEdge(window, true)
        // Pads the decor view on all four sides by the navigation bar insets, and returns the
        // insets unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { view, windowInsets ->
            // 获取底部导航栏的高度
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // 设置padding以适配底部导航栏
            view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
            windowInsets
        }
        // 初始化ToolBar
        val toolbar = binding.toolbar
        toolbar.hideDivider()
        toolbar.setNavigationOnClickListener {
            finish()
        }
        // 调整ToolBar的位置，适配状态栏
        if (toolbar.layoutParams is ConstraintLayout.LayoutParams) {
            // 获取状态栏高度
            val statusBarHeight = runCatching {
                StatusBarUtils.getStatusBarHeight(this)
            }.getOrNull()
            
            if (statusBarHeight != null) {
                // 调整ToolBar的顶部padding
                toolbar.setPadding(
                    toolbar.paddingStart,
                    toolbar.paddingTop + statusBarHeight,
                    toolbar.paddingEnd,
                    toolbar.paddingBottom
                )
            }
        }
        // 监听滚动，切换ToolBar的背景色与分割线
        binding.scrollView.setOnScrollChangeListener { _: View?, _: Int, scrollY: Int, _: Int, oldScrollY: Int ->
            val distance = binding.addButton.height - binding.toolbar.height - ((binding.toolbar.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
            if (distance > 0 && oldScrollY <= distance && distance < scrollY) {
                binding.toolbar.run {
                    setBackgroundColor(Color.WHITE)
                    showDivider()
                }
            } else if (distance > 0 && scrollY + 1 <= distance && distance <= oldScrollY) {
                binding.toolbar.run {
                    setBackgroundColor(Color.TRANSPARENT)
                    hideDivider()
                }
            }
        }
        // 创建模式下隐藏发布人信息
        binding.llQuestionnaireUser.setGone()
        // 初始化RecyclerView
        binding.recyclerView.also { view: RecyclerView ->
            view.addItemDecoration(questionItemDecoration)
            // Clicks open the editor only for QuestionnaireQuestionParam items, and only in create
            // mode.
            val adapter = QuestionAdapter(QuestionAdapter.QuestionAdapterParams(QuestionAdapter.QuestionAdapterParams.QuestionMode.EDIT)).apply {
                setOnItemClickListener { itemAdapter, _, position ->
                    itemAdapter.data.getOrNull(position)?.let { question ->
                        if (question is QuestionnaireQuestionParam && mode == "QuestionnaireModeTeaCreate") {
                            showQuestionDetail(question)
                        }
                    }
                }
            }
            questionAdapter = adapter
            view.adapter = adapter
        }
        // 标题输入框获取焦点，并将光标移到末尾
        binding.run {
            // Posted so that focus and the cursor are set after the field is laid out.
            phoneInput.post {
                phoneInput.run {
                    requestFocus()
                    text?.let { setSelection(it.length) }
                    findFocus()
                }
            }
        }
        binding.run {
            // 截止时间设置
            llEndTime.setThrottledClickListener {
                QuestionnaireTimeEffectDialog().show(supportFragmentManager, QuestionnaireTimeEffectDialog::class.simpleName)
                root.hideKeyboard()
            }
            // 添加问题
            llCreateQuestion.setThrottledClickListener {
                showQuestionDetail()
            }
            // 添加问题（悬浮按钮）
            llFloatAddQuestion.setThrottledClickListener {
                showQuestionDetail()
            }
            // 发布问卷
            llFloatPublishQuestionnaire.setThrottledClickListener {
                // 未设置结束时间时提示
                val endTime = endTime ?: run {
                    OcegToast.showMessage("请设置提交截止时间")
                    return@setThrottledClickListener
                }
                val currentTime = DateHelper.toCalendar(DateHelper.now()).timeInMillis
                if (endTime < currentTime) {
                    OcegToast.showMessage("结束时间不能早于当前时间")
                    return@setThrottledClickListener
                }
                // Counts every adapter item, although the request keeps only the
                // QuestionnaireQuestionParam ones.
                val questions = questionAdapter?.data?.size ?: 0
                if (questions <= 0) {
                    OcegToast.showMessage("至少添加一个问题即可发布")
                    return@setThrottledClickListener
                }
                val fragment = QuestionnairePublishClassFragment()
                fragment.arguments = Bundle().apply {
                    intent.getStringExtra("gid")?.apply {
                        putString("gid", this)
                    }
                }
                fragment.show(supportFragmentManager, QuestionnairePublishClassFragment::class.simpleName)
            }
        }
    }

    /**
     * gidList takes every group, while courseIdList skips groups without course info, so the two
     * lists can differ in length. Empty title and description fall back to fixed defaults. apply
     * clears questionnaireId on the adapter's own question objects.
     */
    private fun buildCreateParamFromGroups(groups: List<GroupInfo>): CreateQuestionnaireParam {
        return CreateQuestionnaireParam(
            gidList = groups.map { it.gid },
            courseIdList = groups.mapNotNull { it.courseInfo?.courseId },
            title = binding.phoneInput.text?.toString()?.let {
                if (it.isEmpty()) null else it
            } ?: "群问卷",
            description = binding.nameInput.text?.toString()?.let {
                if (it.isEmpty()) null else it
            } ?: "请大家仔细填写，谢谢合作",
            submitDeadline = endTime?.toString(),
            questionList = questionAdapter?.data?.mapNotNull {
                (it as? QuestionnaireQuestionParam)?.apply {
                    questionnaireId = null
                }
            }
        )
    }

    /**
     * null opens the editor for a new question. The saved result comes back through
     * event_save_questionnaire_question.
     */
    private fun showQuestionDetail(question: QuestionnaireQuestionParam? = null) {
        if (debounceUtils.isFastClick()) {
            return
        }
        // 复用或创建问题详情弹窗
        val detailFragment = fragmentRef?.get() ?: run {
            val fragment = QuestionDetailFragment()
            fragmentRef = WeakReference(fragment)
            fragment
        }
        // The question is set before show, so the fragment receives it for this opening.
        detailFragment.setQuestion(question)
        detailFragment.show(supportFragmentManager, QuestionDetailFragment::class.simpleName)
        binding.root.hideKeyboard()
    }

    companion object {
        /**
         * gid is added only when non-null, and is later forwarded to the class picker.
         */
        fun startCreate(context: Context, gid: String?) {
            val intent = Intent(context, CreateQuestionnaireMainActivity::class.java)
            intent.putExtra("mode", "QuestionnaireModeTeaCreate")
            if (gid != null) {
                intent.putExtra("gid", gid)
            }
            context.startActivity(intent)
        }

        /**
         * Preview needs the id; setupViews closes the page when it is absent.
         */
        fun startPreview(context: Context, questionnaireId: String) {
            val intent = Intent(context, CreateQuestionnaireMainActivity::class.java)
            intent.putExtra("mode", "QuestionnaireModeTeaPreview")
            intent.putExtra("questionnaireId", questionnaireId)
            context.startActivity(intent)
        }
    }

}

/*
 * Edits one single-choice or multiple-choice questionnaire question held in draftQuestion.
 * setQuestion copies a given model into the draft without touching views, so it must run before
 * setupViews for the loaded values to appear. setupViews then pushes the draft into the views and
 * wires listeners that write each edit back. Pictures for the topic and for each option go through
 * QuestionnaireMainGenerator's deleteMedia or selectMedia; new picks are uploaded by
 * getAndUploadSelectMedia, which stores the bucket and object key on success. buildValidQuestion
 * checks the topic, empty options, option count and duplicates, and only then refills optionList
 * from the adapter and returns the draft.
 */
package com.ixlevel.whochat.ui.fragment.classkit.questionnaire

import com.ixlevel.whochat.utils.coil.CoilEngin.loadAliyunOss
import util.DensityUtils
import coil.imageLoader
import coil.request.ImageRequest
import android.graphics.Rect
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.whochat.databinding.FragmentQuestionChoiceBinding
import app.extensions.setGone
import app.extensions.setVisible
import app.res2.ColorRes
import app.res2.DrawableIds
import app.res2.ResourceIds
import app.storage.KeyValueStore
import app.util4.getExtensionFromUri
import app.util4.setThrottledClickListener
import com.luck.picture.lib.entity.LocalMedia
import com.garbetra.base.utils.computeMd5
import com.ixlevel.whochat.data.network.dto.QuestionOptionParam
import com.ixlevel.whochat.data.network.dto.QuestionnaireQuestionParam
import com.ixlevel.whochat.network.flow.FlowEventBus
import com.ixlevel.whochat.network.oss.OSS
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.activity.classkit.questionnaire.QuestionnaireMainGenerator
import com.ixlevel.whochat.ui.adapter.questionnaire.QuestionOptionsAdapter
import com.ixlevel.whochat.ui.dialog.MessageDialog
import com.ixlevel.whochat.ui.view.toast.OcegToast
import com.ixlevel.whochat.utils.coil.CoilEngin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.java.KoinJavaComponent
import ui.base.LazyBindingFragment
import ext.colorOf
import ext.drawableOf
import kotlin.properties.Delegates
import java.util.UUID

/**
*@package： com.ixlevel.whochat.ui.fragment.classkit.questionnaire
*@desc 选择题
*/
class QuestionTypeChoiceFragment : LazyBindingFragment<FragmentQuestionChoiceBinding>(FragmentQuestionChoiceBinding::inflate) {
    /**
     * The model given to setQuestion; while it is non-null the delete-question layout is shown and
     * the delete button opens its dialog.
     */
    private var question:QuestionnaireQuestionParam? = null
    /**
     * Only stored; setQuestionType maps it to the numeric draftQuestion.type, which is what the
     * draft carries.
     */
    private var questionType:String = "QUESTION_TYPE_SINGLE"
    /**
     * Lazy because requireContext only works once the fragment is attached.
     */
    private val dp_12 by lazy { DensityUtils.dp2px(requireContext(), 12) }
    /**
     * Three states: false paints sortBar with the error background, and true or null paint the
     * normal one. The callback acts only when the value changes, so a second failed topic check
     * does not reassign the drawable.
     */
    private var topicCheckSuccess:Boolean? by Delegates.observable(null as Boolean?) { _, p0, p1 ->
        if(p0!=p1){
            if(p1==false){
                binding.sortBar.background = ContextCompat.getDrawable(requireContext(),
                    DrawableIds.bgOptionError)
            }else{
                binding.sortBar.background = ContextCompat.getDrawable(requireContext(),
                    DrawableIds.bgOptionNormal)
            }
        }
    }

    /**
     * Read only for the "s_bk" bucket name before an upload.
     */
    private val dependency:KeyValueStore by KoinJavaComponent.inject(KeyValueStore::class.java)
    private val optionsAdapter by lazy {
        QuestionOptionsAdapter().apply {
            addChildClickViewIds(
                ResourceIds.optionDelete,
                ResourceIds.optionPic
            )
            // One handler serves both child views of a row, told apart by view id.
            setOnItemChildClickListener { adapter, view, position ->
                if(view.id ==ResourceIds.optionPic){
                    // getOrNull and the safe cast make a stale position a no-op instead of a
                    // crash.
                    val option = adapter.data.getOrNull(position) as? QuestionOptionParam
                    if(option!=null){
                        // A stored fileName means the option already has an uploaded picture, so a
                        // tap deletes it and, on success, clears both fields and restores the add
                        // icon; otherwise a tap picks and uploads a new one.
                        if(!option.fileName.isNullOrEmpty()){
                            QuestionnaireMainGenerator.deleteMedia(
                                this@QuestionTypeChoiceFragment,
                                bucketName = option.bucketName!!,
                                objectKey = option.fileName!!,
                                onDeletedSuccess = {
                                    option!!.bucketName = null
                                    option!!.fileName = null
                                    (view as? ImageView)?.setImageResource(DrawableIds.icAddPicture)
                                }
                            )
                        }else{
                            // Only the first selected item is used; its preview is loaded into the
                            // tapped ImageView before the upload ends, and a failure puts the add
                            // icon back.
                            QuestionnaireMainGenerator.selectMedia(requireContext(), onMediaSelected = {
                                getAndUploadSelectMedia(it.firstOrNull(), onPicked = {
                                    (view as? ImageView)?.let {v->
                                        v.context.imageLoader.enqueue(
                                            ImageRequest.Builder(v.context)
                                                .data(it)
                                                .target(v).build()
                                        )
                                    }
                                }, onUploaded = { bucket, objectKey ->
                                    option!!.bucketName = bucket
                                    option!!.fileName = objectKey
                                }, onFailed = {
                                    (view as? ImageView)?.setImageResource(DrawableIds.icAddPicture)
                                    OcegToast.showMessage("上传失败!")
                                })
                            })
                        }
                    }
                }else if(view.id==ResourceIds.optionDelete){
                    // Only the adapter's rows change here; optionList is refilled from them in
                    // buildValidQuestion.
                    adapter.removeAt(position)
                }
            }
        }
    }
    /**
     * Passed into draftQuestion at construction; setQuestion and buildValidQuestion refill it with
     * clear and addAll rather than replacing it.
     */
    val optionList = ArrayList<QuestionOptionParam>()
    /**
     * The random id stands until setQuestion supplies the id of an existing question.
     */
    private val draftQuestion = QuestionnaireQuestionParam(
        questionId = UUID.randomUUID().toString(),
        type = 1,//1-单选题，2-多选题
        optionList = optionList,
    )

    /**
     * Nothing happens for a null item or a null path. The preview is shown before the upload
     * starts. If no bucket is stored under "s_bk", the coroutine calls onFailed and returns
     * without uploading.
     */
    private fun getAndUploadSelectMedia(
        item: LocalMedia?,
        onPicked:(Uri)->Unit,
        onUploaded:(bucket:String,objectKey:String)->Unit,
        onFailed:()->Unit){
        if(item!=null){
            item.path?.let {
                val uri = Uri.parse(it)
                onPicked.invoke(uri)
                // lifecycleScope is cancelled when the fragment is destroyed, so after that
                // neither onUploaded nor onFailed runs.
                lifecycleScope.launch {
                    val bucketName = dependency.getString("s_bk","")
                    if(bucketName.isNullOrEmpty()){
                        onFailed.invoke()
                        return@launch
                    }
                    val userId = UserInfo.uid
                    // The MD5 and extension are obtained before the switch to Dispatchers.IO; only
                    // the upload call runs there.
                    val md5 = uri.computeMd5(requireContext())
                    val extension = getExtensionFromUri(requireContext(), uri)
                    // The key is built from the user id, the content MD5 and a random suffix, so
                    // each upload gets its own object name. Example: user 42 and a JPEG give
                    // "user-profile/42/questionnaire/<md5>-<uuid>.jpg".
                    val objectName = "user-profile/$userId/questionnaire/$md5-${UUID.randomUUID()}.$extension"
                    val putResult = withContext(Dispatchers.IO){
                        OSS.getInstance().asyncUploadUri(bucketName, objectName, uri)
                    }
                    // A null upload result counts as failure.
                    if(putResult!=null){
                        onUploaded.invoke(bucketName,objectName)
                    }else{
                        onFailed.invoke()
                    }
                }
            }
        }
    }
    /**
     * Groups option positions by content and keeps only the groups with more than one position.
     * Example: contents A, B, A give {A=[0, 2]}. Null contents share the null key, an empty list
     * returns null and a list without repeats returns an empty map; the caller treats both alike
     * through isNullOrEmpty.
     */
    fun findDuplicateOptions(optionList: List<QuestionOptionParam>):Map<String?, List<Int>>?{
        if(optionList.isEmpty()){
            return null
        }
        val wordToIndexes = mutableMapOf<String?, MutableList<Int>>()
        optionList.forEachIndexed { index, option ->
            if(wordToIndexes.containsKey(option.content)){
                wordToIndexes[option.content]?.add(index)
            }else{
                wordToIndexes[option.content] = mutableListOf(index)
            }
        }
        return wordToIndexes.filter { it.value.size >1 }
    }
    /**
     * Checks run in a fixed order: topic, then the first empty option, then the option count, then
     * duplicates. Each failure shows a toast, marks the offending view and returns null, leaving
     * optionList unchanged.
     */
    fun buildValidQuestion():QuestionnaireQuestionParam?{
        val topic = binding.etTopic.text
        if(topic.isNullOrEmpty()){
            OcegToast.showMessage("请输入题目")
            binding.etTopic.requestFocus()
            // Paints the error background; afterTextChanged resets this to null once the topic is
            // non-empty again.
            topicCheckSuccess = false
            return null
        }
        val optionIndex = optionsAdapter.data.indexOfFirst {
            it.content.isNullOrEmpty()
        }
        if(optionIndex> -1){
            OcegToast.showMessage("选项不可为空")
            // The row is rebound with the "show_error" payload and scrolled into view.
            optionsAdapter.notifyItemChanged(optionIndex,"show_error")
            binding.itemList.scrollToPosition(optionIndex)
            return null
        }
        // Any row reaching this point has content, so the rejected cases are zero rows or a single
        // filled row.
        if(optionsAdapter.data.size<2){
            OcegToast.showMessage("至少设置两个不同的选项")
            if(optionsAdapter.data.size>0){
                val optionValue = optionsAdapter.data.firstOrNull()?.content
                if(optionValue.isNullOrEmpty()){
                    optionsAdapter.notifyItemChanged(0,"show_error")
                    binding.itemList.scrollToPosition(0)
                }
            }
            return null
        }
        // The Other option is added only to this temporary list, so a typed option equal to
        // QuestionOptionParam.OPTION_OTHER's content counts as a duplicate without being stored in
        // optionList.
        val newOptionList= ArrayList<QuestionOptionParam>().apply {
            addAll(optionsAdapter.data)
        }
        if(draftQuestion.otherOptionAdded==1){
            newOptionList.add(QuestionOptionParam.OPTION_OTHER)
        }
        val optionDuplicatedMap = findDuplicateOptions(newOptionList)
        if(!optionDuplicatedMap.isNullOrEmpty()){
            OcegToast.showMessage("选项重复，请设置不同选项")
            // The map keeps first-seen order, so this takes the earliest position of the first
            // repeated content. Example: A, B, A marks and scrolls to row 0. A clash with Other
            // marks the typed row, since Other's index is last.
            val index =optionDuplicatedMap.firstNotNullOf { it.value }.firstOrNull()
            index?.let {
                optionsAdapter.notifyItemChanged(it,"show_error")
                binding.itemList.scrollToPosition(index)
            }
            return null
        }
        // Only a fully valid set of rows reaches the draft, and each call returns the same
        // draftQuestion object.
        optionList.clear()
        optionList.addAll(optionsAdapter.data)
        return draftQuestion
    }
    /**
     * A touched switch counts as content even when it is off, because 0 is not null.
     */
    fun hasAnyContent():Boolean{
        if(draftQuestion.content.orEmpty().isNotEmpty()){
            return true
        }
        if(draftQuestion.fileName.orEmpty().isNotEmpty()){
            return true
        }
        if(optionsAdapter.data.size>0){
            return true
        }
        if(draftQuestion.otherOptionAdded!=null){
            return true
        }
        return draftQuestion.isRequired!=null
    }
    /**
     * Text already typed into the draft is kept, since content is taken from the model only when
     * the draft's is null; all other fields are overwritten. Options are copied with copy(), so
     * later edits do not change the model's option objects. A null model only clears question.
     */
    fun setQuestion(model: QuestionnaireQuestionParam?){
        question = model
        if(model!=null){
            draftQuestion.questionId = model.questionId
            draftQuestion.questionnaireId = model.questionnaireId
            draftQuestion.type = model.type
            draftQuestion.content = draftQuestion.content ?: model.content
            draftQuestion.otherOptionAdded = model.otherOptionAdded
            draftQuestion.isRequired = model.isRequired
            optionList.clear()
            draftQuestion.bucketName = model.bucketName
            draftQuestion.fileName = model.fileName
            question?.optionList?.map { it.copy() }?.let {
                optionList.addAll(it)
            }
        }

    }
    /**
     * Any other string leaves draftQuestion.type as it was.
     */
    fun setQuestionType(type:String){
        questionType = type
        if(type=="QUESTION_TYPE_SINGLE"){
            draftQuestion.type = 1
        }else if(type == "QUESTION_TYPE_MULTI"){
            draftQuestion.type = 2
        }
    }
    override fun lazyInit(visible: Boolean) {
    }
    /**
     * Adds a blank row, which must be filled before buildValidQuestion accepts the question.
     */
    private fun onAddOptionClick(v:View){
        optionsAdapter.addData(QuestionOptionParam())
    }
    /**
     * Stores 1 or 0; buildValidQuestion reads 1 to add the Other option to its duplicate check.
     */
    private fun onOtherOptionCheckedChanged(view: CompoundButton, isChecked: Boolean){
        draftQuestion.otherOptionAdded = if(isChecked) 1 else 0
        if(isChecked){
            showOtherOptionView()
        }else{
            hideOtherOptionView()
        }
    }
    /**
     * Stores 1 or 0, which also makes hasAnyContent report content.
     */
    private fun onRequiredCheckedChanged(view: CompoundButton, isChecked: Boolean){
        draftQuestion.isRequired = if(isChecked) 1 else 0
    }
    private fun hideOtherOptionView(){
        binding.headerInclude.root.setGone()
    }
    override fun setupListeners() {

    }

    private fun setupOptionsRecycler(){
        binding.itemList.setAdapter(optionsAdapter)
        binding.itemList.addItemDecoration(object : RecyclerView.ItemDecoration(){
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val pos = parent.getChildAdapterPosition(view)
                // Example: rows at adapter positions 0, 1 and 2 get top gaps of 0, dp_12 and
                // dp_12, so the gap falls only between rows.
                outRect.top = if (pos == 0) 0 else dp_12
            }
        })
    }
    /**
     * The header row is reused as a fixed Other entry: a disabled gray label with its picture
     * hidden.
     */
    private fun showOtherOptionView(){
        binding.headerInclude.root.setVisible()
        binding.headerInclude.optionContainer.background = ContextCompat.getDrawable(requireContext(),DrawableIds.bgOptionNormal)
        binding.headerInclude.optionIcon.setImageResource(DrawableIds.icOptionOther)
        binding.headerInclude.optionLabel.setText("其他")
        binding.headerInclude.optionLabel.isEnabled = false
        binding.headerInclude.optionLabel.setTextColor(ContextCompat.getColor(requireContext(),ColorRes.textGray))
        binding.headerInclude.ivOptionsPic.setGone()
    }
    /**
     * Listeners are attached before the draft values are pushed into the views, so setting a
     * switch to true runs its handler and stores the value again.
     */
    override fun setupViews() {
        setupOptionsRecycler()
        binding.etTopic.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Every edit is copied into the draft, and a failed topic check is cleared once the
            // text is non-empty.
            override fun afterTextChanged(topic: Editable?) {
                draftQuestion.content = topic?.toString()
                if(topicCheckSuccess==false){
                    if(!topic?.toString().isNullOrEmpty()){
                        topicCheckSuccess = null
                    }
                }
            }

        })
        // Same delete-or-upload toggle as the option rows, except the result is written to the
        // draft's own bucketName and fileName.
        binding.ivTopicPic.setThrottledClickListener(action = {
            if((draftQuestion.fileName.orEmpty().isNotEmpty())){
                QuestionnaireMainGenerator.deleteMedia(
                    this@QuestionTypeChoiceFragment,
                    bucketName = draftQuestion.bucketName!!,
                    objectKey = draftQuestion.fileName!!,
                    onDeletedSuccess = {
                        draftQuestion.bucketName = null
                        draftQuestion.fileName = null
                        binding.ivTopicPic.setImageResource(DrawableIds.icAddPicture)
                    }
                )
            }else{
                QuestionnaireMainGenerator.selectMedia(requireContext(), onMediaSelected = {
                    getAndUploadSelectMedia(it.firstOrNull(), onPicked = {
                        binding.ivTopicPic.let {v->
                            v.context.imageLoader.enqueue(
                                ImageRequest.Builder(v.context)
                                    .data(it)
                                    .target(v).build()
                            )
                        }
                    }, onUploaded = { bucket, objectKey ->
                        draftQuestion.bucketName = bucket
                        draftQuestion.fileName = objectKey
                    }, onFailed = {
                        binding.ivTopicPic.setImageResource(DrawableIds.icAddPicture)
                        OcegToast.showMessage("上传失败!")
                    })
                })
            }
        })
        binding.tabBar.setOnClickListener(::onAddOptionClick)
        binding.enableSwitch.setOnCheckedChangeListener(::onOtherOptionCheckedChanged)
        binding.notifySwitch.setOnCheckedChangeListener(::onRequiredCheckedChanged)
        // Throttled to 800 ms and inactive until setQuestion provides a question. Confirming only
        // emits "event_delete_questionnaire_question" on FlowEventBus; the fragment removes
        // nothing itself.
        binding.llDelQuestion.setThrottledClickListener(interval = 800L, action = {
            question?.let {
                MessageDialog(requireContext()).withTitle("确定要删除问题么？")
                    .withTitleStyle {
                        it.setTextSize(18f)
                    }
                    .withContentStyle {
                        it.setTextSize(16f)
                        // The content view is hidden, so the dialog shows only the title and its
                        // buttons.
                        it.setGone()
                    }
                    .withCancelStyle {
                        it.setTextSize(16f)
                        it.setTextColor(it.colorOf(
                            ColorRes.textGray))
                    }
                    .withConfirmStyle{
                        it.setTextSize(16f)
                        it.background = it.drawableOf(DrawableIds.bgDialogConfirm)
                        it.setTextColor(it.colorOf(
                            ColorRes.textConfirm))
                    }
                    .withConfirmClick {
                        lifecycleScope.launch {
                            FlowEventBus.emit("event_delete_questionnaire_question",it)
                        }
                    }
                    .show()
            }
        })
        draftQuestion.content?.let {
            binding.etTopic.setText(it)
        }
        // The saved topic picture is reloaded only when both its file name and its bucket are
        // non-empty.
        if(!draftQuestion.fileName.orEmpty().isNullOrEmpty()){
            val bucketName = draftQuestion.bucketName
            if(!bucketName.isNullOrEmpty()){
                binding.ivTopicPic.loadAliyunOss(bucketName,draftQuestion.fileName)
            }
        }
        if(draftQuestion.otherOptionAdded==1){
            binding.enableSwitch.isChecked = true
            showOtherOptionView()
        }else{
            binding.enableSwitch.isChecked = false
            hideOtherOptionView()
        }
        // An empty or missing option list still yields one blank row, so the editor always opens
        // with an input.
        optionsAdapter.setList(draftQuestion.optionList)
        if(draftQuestion.optionList.isNullOrEmpty()){
            optionsAdapter.addData(QuestionOptionParam())
        }
        binding.notifySwitch.isChecked = draftQuestion.isRequired==1
        // The container is hidden for a new question, that is, when setQuestion was never given a
        // model.
        binding.layoutContainer.setVisibility(if(question==null) View.GONE else View.VISIBLE)
    }
}

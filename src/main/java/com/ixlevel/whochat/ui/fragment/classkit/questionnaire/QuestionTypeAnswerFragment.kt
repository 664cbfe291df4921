/*
 * Holds the editor for one questionnaire question whose type is forced to 3: a topic, an optional
 * picture, a description and a required flag, all written into one draft object. bindQuestion
 * copies a source question into that draft, setupViews fills the views from it, and the views'
 * listeners write each edit back into it. A picked picture is previewed at once and then uploaded
 * to object storage under the bucket held in the key-value store. validateDraft and
 * isDraftComplete let the host read the draft, and deleting emits the bound source question on the
 * event bus.
 */
package com.ixlevel.whochat.ui.fragment.classkit.questionnaire

import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.isGone
import androidx.lifecycle.lifecycleScope
import app.extensions.setGone
import app.res2.ColorRes
import app.res2.DrawableIds
import app.storage.KeyValueStore
import app.util4.getExtensionFromUri
import app.util4.setThrottledClickListener
import ext.colorOf
import ext.drawableOf
import coil.load
import com.luck.picture.lib.entity.LocalMedia
import com.garbetra.base.utils.computeMd5
import com.ixlevel.whochat.data.network.dto.QuestionOptionParam
import com.ixlevel.whochat.data.network.dto.QuestionnaireQuestionParam
import com.ixlevel.whochat.databinding.FragmentQuestionAnswerBinding
import com.ixlevel.whochat.network.flow.FlowEventBus
import com.ixlevel.whochat.network.oss.OSS
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.activity.classkit.questionnaire.QuestionnaireMainGenerator
import com.ixlevel.whochat.ui.dialog.MessageDialog
import com.ixlevel.whochat.ui.view.toast.OcegToast
import com.ixlevel.whochat.utils.coil.CoilEngin
import kotlin.properties.Delegates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent
import ui.base.LazyBindingFragment
import java.util.UUID

class QuestionTypeAnswerFragment :
    LazyBindingFragment<FragmentQuestionAnswerBinding>(FragmentQuestionAnswerBinding::inflate) {

    /**
     * The source question given to bindQuestion; null means nothing is bound, which hides the
     * container and turns the delete button into a no-op.
     */
    private var question: QuestionnaireQuestionParam? = null

    private val preferenceStore: KeyValueStore by KoinJavaComponent.inject(KeyValueStore::class.java)
    private val options = arrayListOf<QuestionOptionParam>()
    /**
     * optionList points at this same options list, so bindQuestion refills it in place without
     * reassigning it. The type of 3 is kept when a question is bound.
     */
    private var draftQuestion = QuestionnaireQuestionParam(
        UUID.randomUUID().toString(),
        type = 3,
        optionList = options
    )

    /**
     * Does nothing, and calls no callback, when media or its path is null; otherwise it shows the
     * local image first, then uploads it and reports either the bucket and key or a failure.
     */
    private fun getAndUploadSelectMedia(
        media: LocalMedia?,
        loadImage: (uri: Uri) -> Unit,
        setUploadedFile: (bucketName: String, objectKey: String) -> Unit,
        onFailure: () -> Unit
    ) {
        media?.apply {
            path?.let {
                val uri = it.toUri()
                // The local uri is shown before the upload starts, so the user sees the picture
                // while it uploads; onFailure must undo this.
                loadImage(uri)
                lifecycleScope.launch {
                    // With no stored bucket nothing is uploaded and onFailure is called.
                    val bucket = preferenceStore.getString("s_bk", "")
                    if (bucket.isNullOrEmpty()) {
                        onFailure()
                        return@launch
                    }

                    val uid = UserInfo.uid
                    val md5 = uri.computeMd5(requireContext())
                    // The key comes from the content hash and a random suffix, so each upload gets
                    // its own key, such as user-profile/42/questionnaire/<md5>-<uuid>.jpg.
                    val objectKey =
                        "user-profile/${uid}/questionnaire/${md5}-${UUID.randomUUID()}.${
                            getExtensionFromUri(
                                requireContext(),
                                uri
                            )
                        }"
                    // The upload runs on the IO dispatcher, and the callbacks run back on the
                    // lifecycle scope's dispatcher; a null result counts as a failure.
                    val uploadResult =
                        withContext(Dispatchers.IO) {
                            OSS.getInstance()
                                .asyncUploadUri(
                                    bk = bucket, objectKey = objectKey, uri = uri
                                )
                        }
                    uploadResult?.let {
                        setUploadedFile(bucket, objectKey)
                    } ?: run {
                        onFailure()
                    }
                }
            }
        }
    }

    override fun setupViews() {
        binding.etTopic.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Every edit is copied into the draft. A non-empty topic after a failed validateDraft
            // resets topicCheckSuccess to null, which swaps the error background back to normal.
            override fun afterTextChanged(s: Editable?) {
                draftQuestion.content = s?.toString()
                // Clear error state when user starts typing
                if (topicCheckSuccess == false) {
                    s?.toString()?.let {
                        if (it.isNotEmpty()) {
                            topicCheckSuccess = null
                        }
                    }
                }
            }
        })
        binding.ivTopicPic.setThrottledClickListener {
            draftQuestion.run {
                // A non-empty file name means a picture is already uploaded, so a click previews
                // it, and the preview's callback clears both storage fields and restores the
                // placeholder; otherwise a click picks and uploads a new one.
                if (!fileName.isNullOrEmpty()) {
                    QuestionnaireMainGenerator.previewPicture(
                        this@QuestionTypeAnswerFragment,
                        bucketName!!, fileName!!, {
                            draftQuestion.bucketName = null
                            draftQuestion.fileName = null
                            binding.ivTopicPic.setImageResource(DrawableIds.ic_topic_pic_placeholder)
                        }
                    )
                } else {
                    with(QuestionnaireMainGenerator) {
                        // Only the first picked item is used. The draft learns the bucket and key
                        // only after the upload succeeds, so until then the draft still has no
                        // picture.
                        requireContext().selectPicture(onResult = { media ->
                            this@QuestionTypeAnswerFragment.getAndUploadSelectMedia(
                                media.firstOrNull(), loadImage = { uri ->
                                    binding.ivTopicPic.load(uri)
                                }, setUploadedFile = { bucket, objectKey ->
                                    draftQuestion.bucketName = bucket
                                    draftQuestion.fileName = objectKey
                                }, onFailure = {
                                    binding.ivTopicPic.setImageResource(DrawableIds.ic_topic_pic_placeholder)
                                    OcegToast.showMessage("上传失败!")
                                })
                        })
                    }
                }
            }
        }

        binding.etQuestionDesc.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                draftQuestion.description = s?.toString()
            }
        })

        binding.visibilitySwitch.setOnCheckedChangeListener { _, isChecked ->
            draftQuestion.isRequired = if (isChecked) 1 else 0
        }

        // Only acts when a question is bound. Confirming emits the original bound object rather
        // than the draft, so a listener can find it by identity.
        binding.llDelQuestion.setThrottledClickListener(800L) {
            question?.let { originQuestion ->
                MessageDialog(requireContext()).withTitle("确定要删除问题么？")
                    .withTitleStyle {
                        it.setTextSize(18F)
                    }.withContentStyle {
                        it.setTextSize(16F)
                        // The dialog shows only its title; the content view is hidden.
                        it.setGone()
                    }.withCancelStyle {
                        it.setTextSize(16F)
                        it.setTextColor(it.colorOf(ColorRes.dialog_cancel_text))
                    }.withConfirmStyle {
                        it.setTextSize(16F)
                        it.background = it.drawableOf(DrawableIds.bg_dialog_confirm)
                        it.setTextColor(it.colorOf(ColorRes.dialog_confirm_text))
                    }.withConfirmClick {
                        lifecycleScope.launch {
                            FlowEventBus.emit(
                                "event_delete_questionnaire_question", originQuestion
                            )
                        }
                    }.show()
            }
        }

        // The listeners above are already attached, so restoring these values fires them and
        // writes the same values back into the draft.
        draftQuestion.content?.let {
            binding.etTopic.setText(it)
        }
        draftQuestion.fileName?.takeIf { it.isNotEmpty() }?.let { objectKey ->
            draftQuestion.bucketName?.takeIf { it.isNotEmpty() }?.let { bucketName ->
                with(CoilEngin) {
                    binding.ivTopicPic.loadAliyunOss(
                        bucketName, objectKey
                    )
                }
            }
        }

        draftQuestion.description?.let {
            binding.etQuestionDesc.setText(it)
        }
        // A null required flag leaves the switch unchecked, and because the checked state does not
        // change, the listener does not fire and the draft keeps null.
        binding.visibilitySwitch.isChecked = draftQuestion.isRequired == 1
        binding.container.isGone = question == null
    }

    override fun lazyInit(isFirstInit: Boolean) {}

    override fun setupListeners() {}

    /**
     * Only writes the draft; views pick up its values in setupViews. A null question only clears
     * the binding and leaves the draft as it is.
     */
    fun bindQuestion(question: QuestionnaireQuestionParam?) {
        this.question = question
        question?.let {
            draftQuestion.questionId = it.questionId
            draftQuestion.questionnaireId = it.questionnaireId
            draftQuestion.type = 3
            draftQuestion.otherOptionAdded = it.otherOptionAdded
            draftQuestion.isRequired = it.isRequired
            options.clear()
            // Content and description already in the draft win over the source, so a user's edits
            // survive a rebind; the picture, flags and options are always taken from the source.
            draftQuestion.content = draftQuestion.content ?: it.content
            draftQuestion.description = draftQuestion.description ?: it.description
            draftQuestion.bucketName = it.bucketName
            draftQuestion.fileName = it.fileName
            // Options are cleared and refilled with copies, so edits to the draft's options never
            // change the source question's options.
            this.question?.let { question ->
                question.optionList?.let { list ->
                    options.addAll(list.map { it.copy() })
                }
            }
        }

    }

    /**
     * Checks the text in the view rather than draft content. On empty text it toasts, focuses the
     * field and marks the topic as failed, then returns null; otherwise it returns the live draft
     * instance, not a copy.
     */
    fun validateDraft(): QuestionnaireQuestionParam? {
        binding.etTopic.text.let {
            if (it.isNullOrEmpty()) {
                OcegToast.showMessage("请输入题目")
                binding.etTopic.requestFocus()
                topicCheckSuccess = false
                return null
            }
        }
        return draftQuestion
    }

    /**
     * True as soon as any one of four fields is set. For example, toggling the switch off sets
     * isRequired to 0, which is non-null, so an empty question still counts.
     */
    fun isDraftComplete(): Boolean {
        return draftQuestion.content.isNullOrEmpty().not()
                || draftQuestion.fileName.isNullOrEmpty().not() || draftQuestion.otherOptionAdded != null
                || draftQuestion.isRequired != null
    }

    /**
     * The background changes only when the value changes: false shows the error background, while
     * null or true show the normal one. It touches binding, so it must only be set while the views
     * exist.
     */
    private var topicCheckSuccess: Boolean? by Delegates.observable<Boolean?>(null) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            if (newValue == false) {
                binding.locationRow.background =
                    ContextCompat.getDrawable(requireContext(), DrawableIds.bg_topic_error)
            } else {
                binding.locationRow.background =
                    ContextCompat.getDrawable(requireContext(), DrawableIds.bg_topic_normal)
            }
        }
    }
}

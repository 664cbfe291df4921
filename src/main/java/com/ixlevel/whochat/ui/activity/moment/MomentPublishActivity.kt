/*
 * Lets the user write up to 400 characters and pick images, then uploads each compressed image to
 * OSS and publishes a moment with the resulting URLs. Picked media goes into selectedMedia, which
 * the adapter also uses as its data, and a placeholder item at the end of that list opens the
 * picker. The text watcher caps the input and updates the counter and the publish text's color. On
 * publish, uploads run one after another in lifecycleScope behind a loading popup. The view
 * model's Boolean result then chooses between emitting an event and closing, or showing a failure
 * toast.
 */
package com.ixlevel.whochat.ui.activity.moment

import util.DensityUtils
import app.util.AppMetaUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.base.BindingActivity
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.ixlevel.whochat.data.network.dto.PublishMomentParam
import com.ixlevel.whochat.databinding.ActivityMomentPublishBinding
import com.ixlevel.whochat.imkit.IMConfig
import com.ixlevel.whochat.network.flow.FlowEventBus
import com.ixlevel.whochat.network.oss.OSS
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.view.toast.OcegToast

import kotlinx.coroutines.launch
import com.lxj.xpopup.XPopup
import app.moment.MediaProvider
import org.koin.android.ext.android.inject
import app.res2.ColorRes
import app.util4.GlideImageEngine
import app.util4.getExtensionFromUrl
import app.util4.fileHash
import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener
import java.io.File

class MomentPublishActivity :
    BindingActivity<ActivityMomentPublishBinding>(ActivityMomentPublishBinding::inflate) {

    private val viewModel: MomentViewModel by inject()

    private val adapter = MediaProvider()

    /**
     * Remaining number of images the picker may return. Each selection subtracts its count, so
     * picking 4 leaves 5 for later picks.
     */
    private var maxSelectNum = 9
    /**
     * Holds the picked images plus the placeholder; entries are nullable to match the picker's
     * result type.
     */
    private val selectedMedia = arrayListOf<LocalMedia?>()
    private var maxTextLength = 400

    override fun setupViews() {
        // searchIcon acts as the back button and countText as the publish button. The watcher
        // below recolors countText.
        binding.searchIcon.setOnClickListener(::onBackClick)
        binding.countText.setOnClickListener(::onPublishClick)

        binding.resultList.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        val spaceWidth = DensityUtils.dp2px(this, 4)
        // Gives each thumbnail a 4dp left inset, widened to 16dp for the first item, and a 16dp
        // right inset only on the last item, judged by selectedMedia's size. For example, with
        // three items, positions 0, 1 and 2 get left insets of 16, 4 and 4, and only position 2
        // gets a right inset.
        binding.resultList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val index = parent.getChildAdapterPosition(view)
                outRect.set(
                    if (index == 0) DensityUtils.dp2px(this@MomentPublishActivity, 16) else spaceWidth,
                    0,
                    if (index == selectedMedia.size - 1) DensityUtils.dp2px(this@MomentPublishActivity, 16) else 0,
                    0,
                )
            }
        })
        binding.resultList.adapter = adapter

        adapter.setOnItemClickListener(::onItemClick)

        // placeholder item that opens the gallery when clicked
        val dummy = LocalMedia().apply { id = -101L }
        // Added before any pick, and new picks are inserted in front of it, so it stays last.
        selectedMedia.add(dummy)
        // setNewInstance receives selectedMedia itself, so later changes to the list need only
        // notifyDataSetChanged to show.
        @Suppress("UNCHECKED_CAST")
        adapter.setNewInstance(selectedMedia as MutableList<Any?>)

        binding.etInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString()
                if(text.isNullOrEmpty()) {
                    binding.emptyText.text = "0/$maxTextLength"
                    binding.countText.setTextColor(resources.getColor(ColorRes.publishDisabled))
                } else {
                    binding.countText.setTextColor(resources.getColor(ColorRes.publishEnabled))

                    // Over-long input, such as a 410-character paste, is cut to its first 400
                    // characters. setText fires this watcher again, and that pass takes the else
                    // branch with exactly 400.
                    if (text.length > maxTextLength) {
                        binding.etInput.setText(text.take(maxTextLength))
                        binding.emptyText.text = "$maxTextLength/$maxTextLength"
                    } else {
                        binding.emptyText.text = "${text.length}/$maxTextLength"
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    override fun setupListeners() {

    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun onPublishClick(v: View) {
        publish()
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // getOrNull and the as? cast turn an out-of-range position or a non-LocalMedia item into
        // null. As a result, only the placeholder's id opens the picker, and taps on picked images
        // do nothing.
        val selected = adapter.data.getOrNull(position) as? LocalMedia
        if (selected?.id == -101L) {
            openGallery()
        }
    }

    private fun openGallery() {
        PictureSelector.create(this).openGallery(SelectMimeType.ofImage()).apply {
            setImageEngine(GlideImageEngine.getInstance())
            setMaxSelectNum(maxSelectNum)
            // Each pick is compressed by Luban with an ignoreBy threshold of 100, and
            // CompressCallback hands each compressed path back to the picker keyed by its source.
            setCompressEngine(CompressFileEngine { context, list, listener ->
                Luban.with(context).load(list).ignoreBy(100).setCompressListener(CompressCallback(listener)).launch()
            })
            forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onCancel() {}
                override fun onResult(result: ArrayList<LocalMedia?>) {
                    maxSelectNum -= result.size
                    // Results are inserted at index 0 so the placeholder stays at the end.
                    selectedMedia.addAll(0, result)
                    adapter.notifyDataSetChanged()
                }
            })
        }
    }

    private fun publish() {
        // Tied to the activity's lifecycle, so the coroutine is cancelled if the activity is
        // destroyed.
        lifecycleScope.launch {
            val loadingPopup = XPopup.Builder(this@MomentPublishActivity).asLoading()
            loadingPopup.show()

            val imgs: MutableList<String> = mutableListOf()
            // Uploads run one at a time in list order. Items with no compress path are skipped,
            // and an upload returning null adds no URL, so imgs can be shorter than the selection.
            selectedMedia.forEach {
                val compressPath = it?.compressPath ?: return@forEach
                val file = File(compressPath)
                val ext = getExtensionFromUrl(compressPath)
                // The key comes from the file's hash. For example, a file hashing to h with
                // extension jpg becomes public/moments/images/h.jpg, so identical images share a
                // key.
                val key = "public/moments/images/${fileHash(file)}.$ext"
                val result = OSS.getInstance().asyncUploadFile(key, compressPath)
                result?.apply {
                    val req = first
                    // Joins the MEDIA_URL metadata value with the bucket name and object key of
                    // the request held in the upload result's first element.
                    imgs.add("${AppMetaUtils.getMetaData("MEDIA_URL")}${req?.bucketName}/${req?.objectKey}")
                }
            }
            // Privacy is fixed to public, location is left blank, and null text becomes an empty
            // string.
            val bool = viewModel.publishMoment(
                PublishMomentParam(
                    spaceId = IMConfig.getInstance().chatConfig.spaceId,
                    userId = UserInfo.uid,
                    privacyType = "public",
                    text = binding.etInput.text?.toString()?: "",
                    imgs = imgs,
                    location = ""
                )
            )
            loadingPopup.dismiss()
            if (bool) {
                OcegToast.showToast(message = "上传成功")
                // Emitted before finish so that collectors of PublishMoment on FlowEventBus learn
                // of the new moment.
                FlowEventBus.emit("PublishMoment", "")
                finish()
            } else {
                OcegToast.showToast(message = "上传失败")
            }
        }
    }

    /**
     * Reports each compressed file's path keyed by its source, or "" when no file is given; an
     * error reports no path back.
     */
    class CompressCallback(private val listener: OnKeyValueResultCallbackListener?) : OnNewCompressListener {
        override fun onStart() {

        }

        override fun onSuccess(source: String?, file: File?) {
            listener?.onCallback(source, file?.absolutePath ?: "")
        }

        override fun onError(source: String?, error: Throwable?) {
            listener?.onCallback(source, null)
        }
    }
}

/*
 * Shows the avatar from the fragment arguments and lets the user replace it. A change runs as one
 * coroutine in lifecycleScope in this order: pick one picture, upload it on the IO dispatcher,
 * register it through the view model, then refresh the view and tell the caller. A tap anywhere on
 * the root closes the dialog.
 */
package com.ixlevel.whochat.ui.dialog

import androidx.lifecycle.lifecycleScope
import app.picker.PictureHelper
import app.util4.fileHash
import app.util4.getExtensionFromUrl
import avatar.AvatarInfo
import com.ixlevel.whochat.data.network.dto.UserHeadImageParam
import com.ixlevel.whochat.databinding.DialogAvatarEffectBinding
import com.ixlevel.whochat.network.oss.OSS
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.activity.user.UserInfoViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.FullScreenBindingDialogFragment
import java.io.File

/**
 * The user's avatar full size, from the "bucket" and "objKey" arguments. "Change" picks a picture,
 * uploads it as the user's head image and hands the new bucket and key to [onChanged].
 */
class AvatarEffectDialogFragment(private val onChanged: (bucket: String?, key: String?) -> Unit = { _, _ -> }) :
    FullScreenBindingDialogFragment<DialogAvatarEffectBinding>(DialogAvatarEffectBinding::inflate) {
    private val viewModel: UserInfoViewModel by viewModel()

    override fun initView() {
        showAvatar(arguments?.getString("bucket"), arguments?.getString("objKey"))
        binding.root.setOnClickListener { dismiss() }
        binding.tvChange.setOnClickListener { changeAvatar() }
    }

    private fun showAvatar(bucket: String?, key: String?) {
        binding.ivAvatar.loadAvatar(AvatarInfo(UserInfo.instance.userName, bucket, key), scope = lifecycleScope)
    }

    private fun changeAvatar() {
        lifecycleScope.launch {
            // Cancelling the picker, or picking nothing, ends the change here with nothing
            // uploaded.
            val path = PictureHelper.selectImages(requireContext(), true)?.firstOrNull()?.availablePath ?: return@launch
            val file = File(path)
            // The object key comes from the file's content hash, so the same picture always gets
            // the same key under "user-file/".
            val key = "user-file/" + fileHash(file) + "." + getExtensionFromUrl(path)
            // A null upload result, or one with no first element, stops the change before the
            // server is told.
            val uploaded = withContext(Dispatchers.IO) { OSS.getInstance().asyncUploadFile(key, file.absolutePath) }?.first
                ?: return@launch
            // The avatar and the callback change only when the server accepts the new head image;
            // on refusal the old picture stays.
            if (viewModel.uploadUserHeadImage(UserHeadImageParam(UserInfo.uid, uploaded.bucketName, uploaded.objectKey, "20", ""))) {
                showAvatar(uploaded.bucketName, uploaded.objectKey)
                onChanged(uploaded.bucketName, uploaded.objectKey)
            }
        }
    }
}

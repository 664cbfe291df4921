/*
 * Shows an avatar full screen and, for the user's own avatar, offers an edit entry.
 * initPopupContent loads the image, makes a tap on the root layout dismiss the popup, and wires
 * the edit label to showModifyPop. When the opened AvatarEffectDialogFragment reports a new bucket
 * and key, the same loadAvatar path reloads the preview. The popup's context must be a
 * LifecycleOwner for loading, and an AppCompatActivity for editing to open anything.
 */
package com.ixlevel.whochat.ui.dialog

import util.DensityUtils
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import coil.Coil
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.lxj.xpopup.impl.FullScreenPopupView
import com.garbetra.imcore.ImCoreClient
import com.ixlevel.whochat.R
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView
import com.ixlevel.whochat.imlib.util.windowScope
import com.ixlevel.whochat.imlib.util.click

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import avatar.AvatarInfo
import app.permission2.isFileNonEmpty
import app.permission2.LocalFileManager

class ImageViewPreViewDialog(context: Context, val bean: AvatarInfo, private val isSelf: Boolean = false) :
    FullScreenPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_image_view_preview
    }

    override fun initPopupContent() {
        super.initPopupContent()
        // The initial image comes from the bucket and object key stored on the bean.
        loadAvatar(bean.bucketName, bean.objectKey)


        findViewById<ConstraintLayout>(R.id.root_layout).setOnClickListener {
            dismiss()
        }

        // The safe call means a layout without tv_edit simply has no edit entry. When it exists,
        // the label is hidden unless isSelf.
        findViewById<TextView>(R.id.tv_edit)?.let { editTv ->
            editTv.visibility = if (isSelf) View.VISIBLE else View.GONE
            editTv.click {
                showModifyPop()
            }
        }


    }

    private fun loadAvatar(bucket: String?, objKey: String?) {
        val ivAvatar = findViewById<AvatarImageView>(R.id.iv_avatar)

        // With no object to fetch, the view is sized to a screen-width square and
        // AvatarImageView's own loader draws from the name and phone.
        if (bucket.isNullOrEmpty() || objKey.isNullOrEmpty()) {
            ivAvatar.layoutParams.width = DensityUtils.screenWidth()
            ivAvatar.layoutParams.height = DensityUtils.screenWidth()
            val avatarInfo = AvatarInfo(bean.name, bucket, objKey, bean.phone)
            // This cast throws if the context is not a LifecycleOwner, and the load is tied to
            // that owner's lifecycle.
            val scopeLifecycle = (context as LifecycleOwner).lifecycleScope
            ivAvatar.loadAvatar(avatarInfo, onDrawable = {
                this
            }, scope = scopeLifecycle)

        } else {
            (context as LifecycleOwner).lifecycleScope.launch {
                val localFilePath = LocalFileManager.buildPublishFilePath("avatar", bucket, objKey)
                var signedUrl: String
                var memCacheKey: String
                // A published local copy is preferred, and its path serves as both the image
                // source and the cache key.
                if (isFileNonEmpty(localFilePath)) {
                    signedUrl = localFilePath
                    memCacheKey = localFilePath

                } else {
                    // Concatenated bucket and key, e.g. "b" + "a/1.png" gives "ba/1.png". It is
                    // used as a fixed cache key because the signed URL can differ between calls.
                    memCacheKey = bucket + objKey
                    val clientManager = ImCoreClient.instance.getOssClientManager()
                    // 60*60*24*7 = 604,800 seconds, passed to getUrlSuspend with the bucket and
                    // key.
                    val secondsInAWeek: Long = 60 * 60 * 24 * 7
                    signedUrl = clientManager.getUrlSuspend(bucket, objKey, secondsInAWeek)
                }

                // --- Coil 加载 ---
                val imageLoader = Coil.imageLoader(ivAvatar.context)
                val request = ImageRequest.Builder(ivAvatar.context)
                    .data(signedUrl)
                    .target(ivAvatar)
                    .crossfade(true)
                    .apply {
                        if (memCacheKey.isNotEmpty()) {
                            memoryCacheKey(memCacheKey)
                            memoryCachePolicy(CachePolicy.ENABLED)
                            diskCacheKey(memCacheKey)
                            diskCachePolicy(CachePolicy.ENABLED)
                        }
                    }

                imageLoader.enqueue(request.build())
            }
        }
    }

    private fun showModifyPop() {
        val context = context as? AppCompatActivity
        // If the context is not an AppCompatActivity, the edit tap does nothing.
        context?.supportFragmentManager?.let { fm ->
            val fragmentType = AvatarEffectDialogFragment { bucket, key ->
                this@ImageViewPreViewDialog.windowScope.launch(context = Dispatchers.Main) {
                    // The callback's result is reloaded on the main dispatcher because loadAvatar
                    // changes view layout params.
                    loadAvatar(bucket, key)
                }
            }
            // The fragment receives the bean's bucket and key under the keys "bucket" and
            // "objKey".
            val bundle = Bundle()
            bundle.putString("bucket", bean.bucketName)
            bundle.putString("objKey", bean.objectKey)
            fragmentType.arguments = bundle
            fragmentType.showNow(
                fm,
                "AvatarEffectDialogFragment"
            )
        }

    }
}

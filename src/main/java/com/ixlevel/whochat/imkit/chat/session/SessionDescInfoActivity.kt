/*
 * Shows a group's name and avatar and lets the user rename the group or replace its avatar.
 * initView reads the group id from the intent and registers a listener that reloads the screen on
 * group updates. It then loads the group once. A throttled avatar tap opens a camera-or-gallery
 * menu, and each choice first asks for permissions through a launcher registered at construction.
 * Both image sources end in onCompressCallback, which uploads the file to OSS on the IO dispatcher
 * and keeps a local copy. It then saves the new head image through the view model, redraws the
 * avatar and asks IMCenter to refresh the group.
 */
package com.ixlevel.whochat.imkit.chat.session

import util.DensityUtils
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import ui.base.BindingActivity
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener
import com.garbetra.imcore.ImCoreClient
import com.ixlevel.whochat.data.network.dto.UserHeadImageParam
import com.ixlevel.whochat.databinding.ActivitySessionDescInfoBinding
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.activity.CameraActivity
import com.ixlevel.whochat.imkit.chat.utils.SessionNameFormat
import com.ixlevel.whochat.imlib.util.clickFlow
import com.ixlevel.whochat.imlib.util.throttleFirst
import com.ixlevel.whochat.network.oss.OSS
import com.ixlevel.whochat.ui.activity.user.UpdateNameActivity
import com.ixlevel.whochat.ui.activity.user.UserInfoViewModel
import com.ixlevel.whochat.ui.view.drawable.transCircleBorder
import com.ixlevel.whochat.ui.view.toast.OcegToast

import event.BasicInfoUpdateListener
import app.permission2.LocalFileManager
import app.permission2.getCameraPermissions
import app.permission2.registerMultiplePermissionsLauncher
import kotlin.io.OnErrorAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import avatar.AvatarInfo
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.picker.PictureHelper
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.permissions.PermissionConfig
import app.res2.LayoutIds
import app.res2.ResourceIds
import app.util4.getExtensionFromUrl
import app.util4.fileHash
import java.io.File

class SessionDescInfoActivity :
    BindingActivity<ActivitySessionDescInfoBinding>(ActivitySessionDescInfoBinding::inflate) {
    /**
     * Group id from the intent, or empty if the extra is absent; loading, renaming, uploading and
     * refreshing all key on it.
     */
    private lateinit var gid: String
    private lateinit var desc: String
    /**
     * Last resolved display name; it stays empty until a group loads or if name resolution returns
     * null, and it is reused for renaming and for the new avatar's label.
     */
    private var name = ""
    private val viewModel: UserInfoViewModel by viewModel<UserInfoViewModel>()

    private var cameraActivityLauncher: ActivityResultLauncher<Intent>?
    private val permissionLauncherForCamera: ActivityResultLauncher<Array<String>>
    private val permissionLauncherForGallery: ActivityResultLauncher<Array<String>>

    /**
     * Callers open this screen through start so the extras carry the keys that initView reads
     * back.
     */
    companion object Navigator2 {

        fun start(context: Context, gid: String, desc: String) {
            val intent = Intent(context, SessionDescInfoActivity::class.java).apply {
                putExtra("gid", gid)
                putExtra("desc", desc)
            }
            context.startActivity(intent)
        }
    }

    /**
     * The Activity Result API needs launchers registered before the activity starts, so all three
     * are created here during construction rather than in initView.
     */
    init {
        cameraActivityLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult -> onCameraResult(result) }

        // Only after the camera permissions are granted is CameraActivity opened; its result goes
        // to onCameraResult.
        permissionLauncherForCamera = registerMultiplePermissionsLauncher(
            onGranted = {
                cameraActivityLauncher?.launch(
                    Intent(
                        this,
                        CameraActivity::class.java
                    )
                )
            },
            onDenied = {}
        )
        // The picker runs in lifecycleScope; only the first selected item's compressed path is
        // used, and a null selection or missing compressPath does nothing.
        permissionLauncherForGallery = registerMultiplePermissionsLauncher(
            onGranted = {
                lifecycleScope.launch {
                    val medias = PictureHelper.selectImagesForActivity(this@SessionDescInfoActivity)
                    medias?.firstOrNull()?.let {
                        it.compressPath?.let { compressPath -> onCompressCallback(compressPath) }
                    }
                }
            },
            onDenied = {}
        )
    }

    /**
     * Expects CameraActivity to return a "result" bundle holding "compress_path"; a cancelled
     * result or a missing path is ignored.
     */
    private fun onCameraResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val bundle = result.data?.getBundleExtra("result")
            bundle?.getString("compress_path")?.let { onCompressCallback(it) }
        }
    }

    /**
     * Any group update reloads this screen; the incoming gid is not compared with this screen's
     * gid.
     */
    private val groupListener = object : BasicInfoUpdateListener {
        override fun onUserUpdated(uid: String) {}

        override fun onGroupUpdated(gid: String) {
            initGroupInfo()
        }
    }

    /**
     * gid must be read before the listener is registered and initGroupInfo runs, since both depend
     * on it.
     */
    override fun initView() {
        gid = intent.getStringExtra("gid") ?: ""
        desc = intent.getStringExtra("desc") ?: ""

        ImCoreClient.instance.getImChangeListener().registerListener(
            this,
            groupListener
        )


        binding.toolbar.setTitle("群信息")
        binding.toolbar.setNavigationOnClickListener { finish() }

        initGroupInfo()

        binding.llGroupName.setOnClickListener {
            UpdateNameActivity.start(this, gid, name, true)
        }
        // throttleFirst drops taps that arrive soon after one already accepted, so rapid taps open
        // one menu.
        binding.ivAvatar.clickFlow().throttleFirst().onEach {
            showAvatarMenu()
        }.launchIn(lifecycleScope)
    }


    /**
     * Runs in lifecycleScope; if the group cannot be loaded, nothing on screen changes.
     */
    private fun initGroupInfo() {
        lifecycleScope.launch {
            val group = IMCenter.getInstance().groupInfoManager.loadGroupInfo(
                gid
            ) ?: return@launch

            name = SessionNameFormat.resolveSessionName(
                group
            ) ?: ""
            val subtitle = name

            binding.tvGroupName.text = subtitle


            // A stored group avatar needs both bucket and file name; if either is null or empty,
            // the member mosaic is shown instead.
            if (!group.bucketName.isNullOrEmpty() && !group.fileName.isNullOrEmpty()) {
                binding.ivAvatar.loadAvatar(
                    AvatarInfo(
                        group.name,
                        group.bucketName,
                        group.fileName
                    ),
                    {
                        transCircleBorder(
                            DensityUtils.dpToPx(
                                this@SessionDescInfoActivity,
                                3f
                            ), Color.WHITE
                        )
                    }
                )
            } else {
                // Without a group avatar, show the members' avatars instead
                val list = group.idList?.mapNotNull { uid ->
                    IMCenter.getInstance().userInfoManager.loadUserInfo(uid)?.let {
                        AvatarInfo(it.name,
                            it.avatarBucketName,
                            it.avatarObjectKey,
                            it.phone)
                    }
                }
                // Members whose info fails to load are skipped by mapNotNull, and a null idList
                // passes a null list.
                binding.ivAvatar.setAvatars(
                    list,
                    {
                        transCircleBorder(
                            DensityUtils.dpToPx(
                                this@SessionDescInfoActivity,
                                3f
                            ), Color.WHITE
                        )
                    }
                )
            }
        }
    }

    /**
     * Shared end point of the camera and gallery paths; an empty path or a file that no longer
     * exists stops before any upload.
     */
    private fun onCompressCallback(compressPath: String) {
        lifecycleScope.launch {
            if (compressPath.isEmpty()) return@launch

            val file = File(compressPath)
            if (!file.exists()) {
                OcegToast.showMessage("图片不存在")
                return@launch
            }

            val asyncDialog = XPopup.Builder(this@SessionDescInfoActivity)
                .asLoading()
            // The loading dialog stays up across the upload and is dismissed on both the success
            // and failure branches.
            asyncDialog.show()
            var imageUrl = compressPath
            val ossPair = withContext(Dispatchers.IO) {
                val suffix = getExtensionFromUrl(compressPath)
                // The object key is derived from the file's content hash; for "/x/photo.jpg" it
                // becomes "user-file/<hash>.jpg", so identical images map to the same key.
                val url = "user-file/" + fileHash(file) + "." + suffix
                val pair = OSS.getInstance()
                    .asyncUploadFile(url, file.absolutePath, OSSProgressCallback<PutObjectRequest> { _, _, _ ->
                    })

                val bucketName = pair?.first?.bucketName
                val objectKey = pair?.first?.objectKey
                // Falls back to an empty path when getPhotoPath returns null.
                val savePath =
                    LocalFileManager.getPhotoPath(this@SessionDescInfoActivity, bucketName, objectKey)
                        ?: ""

                // Keep a local copy of the uploaded image at its photo path
                val copySuccess = file.copyRecursively(File(savePath), true) { _, exception ->
                    exception.printStackTrace()
                    // TERMINATE stops at the first copy error, and copyRecursively then returns
                    // false, so imageUrl keeps the compressed path.
                    OnErrorAction.TERMINATE
                }
                if (copySuccess) {
                    imageUrl = savePath
                }
                pair
            }
            // The pair holds the request first and the upload result second; both must be present
            // for the upload to count as done.
            val result = ossPair?.second
            val request = ossPair?.first
            if (result != null && request != null) {
                asyncDialog.dismiss()

                val objectKey = request.objectKey
                val bucketName = request.bucketName

                // Assumes the upload request carries a bucket name and object key.
                val success =
                    viewModel.uploadUserHeadImage(UserHeadImageParam(gid, bucketName!!, objectKey!!, "20", ""))
                // The avatar is redrawn and the group refresh requested only when the view model
                // reports success.
                if (success) {
                    binding.ivAvatar.loadAvatar(
                        AvatarInfo(
                            name,
                            bucketName,
                            objectKey,
                        ),
                        {
                            transCircleBorder(
                                DensityUtils.dpToPx(
                                    this@SessionDescInfoActivity,
                                    3f
                                ), Color.WHITE
                            )
                        }
                    )
                    IMCenter.getInstance().updateGroupInfo(gid)
                }
            } else {
                asyncDialog.dismiss()
                Log.e("WebSocketService", "WebsocketService upload OSS fail.")
            }
        }
    }


    /**
     * The bottom list maps position 0 to camera and 1 to gallery; the cancel view inside the
     * custom layout dismisses the popup.
     */
    private fun showAvatarMenu() {
        val popup = XPopup.Builder(this)
            .borderRadius(DensityUtils.dpToPx(this, 8).toFloat())
            .asBottomList(null, arrayOf("拍照", "从相册中选取"), intArrayOf(), 0,
                OnSelectListener { pos, _ ->
                    when (pos) {
                        0 -> permissionLauncherForCamera.launch(getCameraPermissions())
                        // Requests whatever read permissions the picker library needs for images
                        // before the gallery opens.
                        1 -> permissionLauncherForGallery.launch(PermissionConfig.getReadPermissionArray(this, SelectMimeType.ofImage()))
                    }
                },

                LayoutIds.bottomListPopup,
                LayoutIds.bottomListItem
            )
        val cancel = popup.findViewById<View>(ResourceIds.cancel)
        cancel.setOnClickListener { popup.dismiss() }
        popup.show()
    }

    /**
     * Listeners are wired in initView instead.
     */
    override fun setupListeners() {
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}

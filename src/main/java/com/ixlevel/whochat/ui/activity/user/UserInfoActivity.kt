/*
 * Shows the signed-in user's profile screen and lets the user replace their avatar from the camera
 * or the album. Profile data comes from the view model's LiveData. A listener on the IM event
 * center reloads the profile when this user's basic info changes. A new avatar flows through
 * onCompressCallback in this order: local file check, OSS upload on the IO dispatcher, head-image
 * update through the view model, then an avatar-change notice and a profile reload. The companion
 * object builds the avatar option popup and sends each choice to the camera launcher or the image
 * picker.
 */
package com.ixlevel.whochat.ui.activity.user

import util.DensityUtils
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isGone
import androidx.lifecycle.lifecycleScope
import avatar.AvatarInfo
import ui.base.BindingActivity
import com.lxj.xpopup.impl.BottomListPopupView
import com.garbetra.imcore.ImCoreClient
import com.ixlevel.whochat.data.network.dto.UserHeadImageParam
import com.ixlevel.whochat.data.network.response.ContactMemberData
import com.ixlevel.whochat.databinding.ActivityUserInfoBinding
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.IMConfig
import com.ixlevel.whochat.imkit.activity.CameraActivity
import com.ixlevel.whochat.network.oss.OSS
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.view.drawable.transCircleBorder
import com.ixlevel.whochat.ui.view.toast.OcegToast

import event.BasicInfoUpdateListener
import app.util4.getExtensionFromUrl
import app.util4.fileHash
import app.filter.IdAllowListFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.io.OnErrorAction
import kotlin.io.copyRecursively
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.permission2.LocalFileManager
import app.permission2.getCameraPermissions
import app.permission2.requestPermissions
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.permissions.PermissionConfig
import app.picker.PictureHelper
import com.lxj.xpopup.XPopup
import app.res2.LayoutIds
import app.res2.ResourceIds

class UserInfoActivity : BindingActivity<ActivityUserInfoBinding>(ActivityUserInfoBinding::inflate) {
  private val viewModel: UserInfoViewModel by viewModel()

  /**
   * Registered while the activity is being constructed, which the Activity Result API requires
   * (before the activity is started); the camera's result is handed to onCameraResult.
   */
  private var cameraLauncher: ActivityResultLauncher<Intent>? = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), this::onCameraResult)

  /**
   * Only updates for the current uid pass the allow-list filter, and each one reloads the profile.
   * Group updates are ignored.
   */
  private val imListener = IdAllowListFilter(object : BasicInfoUpdateListener {
    override fun onGroupUpdated(gid: String) {}
    override fun onUserUpdated(uid: String) {
      viewModel.loadUserInfo(IMConfig.getInstance().chatConfig.spaceId, UserInfo.uid)
    }
  }, allowIds = arrayOf(UserInfo.uid))

  override fun setupViews() {
    // Registered against this activity, so the listener is tied to its lifecycle in the event
    // center.
    ImCoreClient.instance.eventCenter.addListener(this, imListener)

    binding.toolbar.setTitle("个人信息")
    binding.toolbar.enableNavigation()
    binding.toolbar.setNavigationOnClickListener { finish() }

    binding.ivHead.scaleType = ImageView.ScaleType.CENTER_CROP
    binding.ivHead.setOnClickListener { showAvatarPicker(this, it) }
    binding.rowSix.setOnClickListener { ignoreClick(it) }

    lifecycleScope.launch {
      val userInfo = IMCenter.getInstance().userInfoManager.loadUserInfo(UserInfo.uid)
      // Comparing with true means a null user or a null isStudent flag counts as not a student, so
      // no rows are hidden. The rows are hidden only after loadUserInfo resumes, not during the
      // first layout.
      if (true == userInfo?.isStudent.let { it }) {
        binding.topDivider.isGone = true

        binding.rowFour.isGone = true
        binding.rowOne.isGone = true
        binding.bottomDivider.isGone = true

        binding.rowThree.isGone = true
        binding.middleDivider.isGone = true
        binding.subtitleText.text = "班级"
      }
    }

    // This only starts the load; the data reaches the screen through the userInfoLiveData observer
    // in setupListeners.
    viewModel.loadUserInfo(IMConfig.getInstance().chatConfig.spaceId, UserInfo.uid)
  }

  override fun setupListeners() {
    lifecycleScope.launch {
      // The observer is bound to this activity, so it runs only while the activity is at least
      // started and is removed on destroy. Each emission overwrites all fields.
      viewModel.userInfoLiveData.observe(this@UserInfoActivity) { data ->
        data.userProfile?.let { setMemberDetail(it) }

        data.userExraInfo?.apply {
          binding.countText.text = empCode.orEmpty()
          binding.locationText.text = jobLevel.orEmpty()
          // The job level line is hidden when the value is null or empty, so no blank row is left
          // behind.
          binding.locationText.isGone = jobLevel.isNullOrEmpty()
        }

        // The department shows the first structure's path, or an empty string when there are no
        // structures.
        binding.departmentText.text = data.userStructures?.firstOrNull()?.deepAbsoluteNamePath.orEmpty()

        if (null != data.userProfile) {
          binding.departmentText.text = data.userStructures?.firstOrNull()?.deepAbsoluteNamePath
        }
      }
    }
  }

  private fun setMemberDetail(memberDetail: ContactMemberData) {
    lifecycleScope.launch {
      binding.nameText.text = memberDetail.name
      binding.statusText.text = memberDetail.phone
      binding.followingText.text = memberDetail.email
      binding.bioText.text = "东方剑桥"

      // The avatar is keyed by name, bucket, file name and phone, and is drawn with a white
      // circular border 3dp wide.
      binding.ivHead.loadAvatar(
        AvatarInfo(memberDetail.name, memberDetail.bucketName, memberDetail.fileName, memberDetail.phone),
        { trans -> trans.transCircleBorder(DensityUtils.dpToPx(this@UserInfoActivity, 3f), Color.WHITE) },
        stateScope = this@UserInfoActivity.lifecycleScope
      )
    }
  }

  /**
   * Any result other than RESULT_OK, a missing "result" bundle or a missing "compress_path" ends
   * here without any feedback to the user.
   */
  private fun onCameraResult(result: ActivityResult) {
    if (result.resultCode == Activity.RESULT_OK) {
      result.data?.getBundleExtra("result")?.let { bundle ->
        bundle.getString("compress_path")?.let { onCompressCallback(it) }
      }
    }
  }

  /**
   * This is the shared entry point for camera and album images. An empty path returns silently,
   * while a missing file shows a toast.
   */
  private fun onCompressCallback(path: String) {
    lifecycleScope.launch {
      if (path.isEmpty()) return@launch

      val imageFile = File(path)
      if (!imageFile.exists()) {
        OcegToast.showToast(message = "图片不存在")
        return@launch
      }

      val loading = XPopup.Builder(this@UserInfoActivity).asLoading()
      loading.show()

      var target: String = path
      val fileInfo = withContext(Dispatchers.IO) {
        val ext = getExtensionFromUrl(path)
        // The object key is "user-file/" + the file's MD5 + "." + ext. For example, ext "jpg"
        // gives "user-file/<md5>.jpg".
        val key = "user-file/" + fileHash(imageFile) + ".$ext"

        // The upload progress callback is ignored. The returned pair holds the put request and its
        // result, and either one may be null.
        OSS.getInstance().asyncUploadFile(key, imageFile.absolutePath, { p0, p1, p2 -> }).also {
          // Copy the image to its local photo path, falling back to the original path
          target = LocalFileManager.getPhotoPath(this@UserInfoActivity, it?.first?.bucketName, it?.first?.objectKey).orEmpty()
          target = if (imageFile.copyRecursively(File(target), true) { file, exception -> exception.printStackTrace(); OnErrorAction.TERMINATE }) target else path
        }
      }

      val putObjectRequest = fileInfo?.first
      val result = fileInfo?.second
      // The loading popup is dismissed on both the failure path and the success path, so it never
      // stays on screen after the upload.
      if (putObjectRequest == null || result == null) {
        loading.dismiss()
        Log.e("WebSocketService", "WebsocketService upload OSS fail.")
        return@launch
      }

      //上传文件成功，将文件信息发送给后台
      loading.dismiss()
      val fileName = putObjectRequest.objectKey
      val bucketName = putObjectRequest.bucketName
      // The server gets the uid plus the bucket and object key of the uploaded file.
      val updated = viewModel.uploadUserHeadImage(UserHeadImageParam(UserInfo.uid, bucketName, fileName, type = "20", ""))

      // When updated is true, other views are notified of the new avatar and the profile is
      // reloaded. When it is false, nothing on screen changes.
      if (updated) {
        IMCenter.getInstance().notifyAvatarChanged(UserInfo.uid, bucketName = bucketName, fileName = fileName)
        viewModel.loadUserInfo(IMConfig.getInstance().chatConfig.spaceId, UserInfo.uid)
      }
    }
  }

  /**
   * Attached to rowSix, so clicks on that row are taken up with no action.
   */
  private fun ignoreClick(view: View) {}

  companion object {
    private fun showAvatarPicker(activity: UserInfoActivity, view: View) {
      // A bottom list with 8dp corners, three text options, no icons and custom popup and item
      // layouts; each choice goes to onAvatarOptionSelected.
      val popup = XPopup.Builder(activity).borderRadius(DensityUtils.dpToPxInt(activity, 8).toFloat()).asBottomList(
        null,
        arrayOf("拍照", "从相册中选取", "保存图片"),
        intArrayOf(),
        0,
        { position, text -> onAvatarOptionSelected(activity, position, text) },
        LayoutIds.bottomListPopup,
        LayoutIds.bottomListItem
      )

      // The cancel button is looked up in the custom layout and only dismisses the popup.
      popup.findViewById<View>(ResourceIds.cancelButton).setOnClickListener { dismissPopup(popup, it) }
      popup.show()
    }

    private fun onAvatarOptionSelected(activity: UserInfoActivity, position: Int, text: String) {
      if (position == 0) {
        // Position 0 (camera) goes through the camera permission check and 1 (album) through the
        // picker's media read permission, both with request code 200. Each proceeds only when it
        // returns true.
        if (requestPermissions(activity, getCameraPermissions(), 200)) {
          activity.cameraLauncher?.launch(Intent(activity, CameraActivity::class.java))
        }
      } else if (position == 1) {
        if (requestPermissions(activity, PermissionConfig.getReadPermissionArray(activity, SelectMimeType.ofImage()), 200)) {
          // The picker suspends inside the activity's scope. Only the first selected image's
          // compressed path is used, and if nothing is selected or that image has no compressed
          // path, nothing happens.
          activity.lifecycleScope.launch { PictureHelper.selectImagesForActivity(activity).firstOrNull()?.compressPath?.let { activity.onCompressCallback(it) } }
        }
      } else if (position == 2) {
        OcegToast.showToast(message = "保存成功")
      }
    }

    private fun dismissPopup(popup: BottomListPopupView, view: View) {
      popup.dismiss()
    }
  }
}

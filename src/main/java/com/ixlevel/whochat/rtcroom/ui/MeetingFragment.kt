/*
 * Runs a meeting room screen, building its state in initView from the "meetingId", "audioEnable"
 * and "videoEnable" arguments. MeetingSeatViewModel owns seatList and calls back through
 * SeatNotifyListener, and each callback becomes a RecyclerView notification on an adapter that
 * reads that same list in a paged grid. AppRTCAudioManager reports device changes, and the
 * fragment reconciles them with its chosen audioDevice, where NONE is treated as a sticky mute.
 * Microphone and camera toggles are gated by runtime permissions, and leaving goes through
 * toClose, closeMeeting and finally onDestroy, which releases the seat model, the session and the
 * audio manager.
 */
package com.ixlevel.whochat.rtcroom.ui

import util.DensityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import android.Manifest
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import ui.base.BindingFragment
import listener.SeatNotifyListener
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.impl.LoadingPopupView
import com.ixlevel.whochat.databinding.FragmentRtcRoomBinding
import com.ixlevel.whochat.imkit.contact.viewmodel.ContractSelectViewModel
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView
import com.ixlevel.whochat.imlib.util.cancelViewScope
import com.garbetra.base.utils.getViewScope
import com.ixlevel.whochat.imlib.util.click
import com.ixlevel.whochat.rtc.audio.AppRTCAudioManager
import com.ixlevel.whochat.rtcroom.MeetingEngineManager
import com.ixlevel.whochat.rtcroom.MeetingSession
import com.ixlevel.whochat.rtcroom.RoomEventCenter
import com.ixlevel.whochat.rtcroom.model.AudioRoute
import com.ixlevel.whochat.rtcroom.model.RtcUserStatus
import com.ixlevel.whochat.rtcroom.viewmodel.MeetingSeatViewModel
import com.ixlevel.whochat.rtcroom.widget.AutoPagerLayoutManager
import com.ixlevel.whochat.rtcroom.widget.CircleRelativeLayout
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.dialog.ConfirmDialog
import com.ixlevel.whochat.ui.view.toast.OcegToast

import kotlinx.coroutines.launch
import app.meeting.toAudioDevice
import app.meeting.toAudioRoute
import app.meeting.SeatUserEntity
import com.lxj.xpopup.XPopup
import app.permission2.checkOverlayPermission
import app.permission.filterDeniedPermissions
import app.res2.ColorRes
import app.res2.DrawableIds
import app.res2.LayoutIds
import app.res2.ResourceIds
import snap.PageSnapHelper

class MeetingFragment : BindingFragment<FragmentRtcRoomBinding>(FragmentRtcRoomBinding::inflate),
    SeatNotifyListener {
    /**
     * Set only in initView; if the argument is missing, initView returns before this and before
     * meetingSeatViewModel is assigned, so anything that reads this only after checking
     * meetingSeatViewModel is initialized sees a value.
     */
    private lateinit var meetingId: String
    /**
     * Starts from the "audioEnable" argument and is then flipped only by toggleMicrophone; it is
     * mirrored in the selected state of imageOne.
     */
    private var audioEnabled: Boolean = false
    /**
     * Starts from the "videoEnable" argument and is flipped only by toggleCamera, which is skipped
     * when there is no own seat.
     */
    private var videoEnabled: Boolean = false
    private val contractSelectViewModel: ContractSelectViewModel by activityViewModels()
    /**
     * Built by hand in initView, not through a delegate, because it needs this fragment as both
     * owner and SeatNotifyListener plus the meeting id; initObserver and onDestroy guard on
     * isInitialized for that reason.
     */
    private lateinit var meetingSeatViewModel: MeetingSeatViewModel


    /**
     * Created on the first true value from joinFlow and then reused for later shows and
     * dismissals.
     */
    var loadingPopup: LoadingPopupView? = null
    private var audioManager: AppRTCAudioManager? = null
    /**
     * The route the user wants, not necessarily the one the system reports; NONE marks mute. It
     * starts as speakerphone, becomes the manager's default device and is passed to
     * joinQuickMeeting.
     */
    private var audioDevice = AppRTCAudioManager.AudioDevice.SPEAKER_PHONE

    /**
     * Uses the application context so the manager does not hold the activity, and registers the
     * change listener before setting the default device.
     */
    private fun initAudioManager() {
        audioManager = AppRTCAudioManager.create(requireContext().applicationContext)
        audioManager?.setOnAudioDeviceChangedListener { audioDevice, availableAudioDevices ->
            onAudioRouteChanged(audioDevice, availableAudioDevices)
        }
        //默认扬声器模式
        audioManager?.setDefaultAudioDevice(audioDevice)
    }

    /**
     * Adopts the device the system reports unless the user muted. For example, chosen
     * SPEAKER_PHONE and a reported WIRED_HEADSET goes through switchAudioRoute, so audioDevice
     * becomes the headset and the label follows; while audioDevice is NONE, reports change neither
     * the route nor the mute label.
     */
    private fun onAudioRouteChanged(
        audioDevice: AppRTCAudioManager.AudioDevice,
        availableAudioDevices: Set<AppRTCAudioManager.AudioDevice>
    ) {
        Log.d(
            "AppRTCAudioManager",
            "onAudioRouteChanged  audioDevice:${audioDevice}. availableAudioDevices:${availableAudioDevices.joinToString {  it.name }}."
        )
        val mutedDevice = AppRTCAudioManager.AudioDevice.NONE
        if (this.audioDevice != mutedDevice) {
            if (this.audioDevice != audioDevice) {
                val audioRoute = audioDevice.toAudioRoute()
                switchAudioRoute(audioRoute)
            }
        }
        // Keeps the mute icon while muted; otherwise shows the reported device, which after the
        // switch above also equals audioDevice.
        val uiAudioDevice =
            if (this.audioDevice == mutedDevice) mutedDevice else audioDevice
        updateAudioDeviceUi(uiAudioDevice)
        logAudio()
    }

    /**
     * Maps each of the five AudioDevice values to the icon and label of the route button.
     */
    private fun updateAudioDeviceUi(audioDevice: AppRTCAudioManager.AudioDevice) {
        when (audioDevice) {
            AppRTCAudioManager.AudioDevice.SPEAKER_PHONE -> {
                binding.imageTwo.setImageResource(DrawableIds.ic_audio_speaker)
                binding.textTwo.text = "扬声器"
            }

            AppRTCAudioManager.AudioDevice.EARPIECE -> {
                binding.imageTwo.setImageResource(DrawableIds.ic_audio_earpiece)
                binding.textTwo.text = "听筒"
            }

            AppRTCAudioManager.AudioDevice.WIRED_HEADSET -> {
                binding.imageTwo.setImageResource(DrawableIds.ic_audio_headset)
                binding.textTwo.text = "耳机"
            }

            AppRTCAudioManager.AudioDevice.BLUETOOTH -> {
                binding.imageTwo.setImageResource(DrawableIds.ic_audio_bluetooth)
                binding.textTwo.text = "蓝牙"
            }

            AppRTCAudioManager.AudioDevice.NONE -> {
                binding.imageTwo.setImageResource(DrawableIds.ic_audio_mute)
                binding.textTwo.text = "静音"
            }
        }
    }

    /**
     * Diagnostic only: logs the system AudioManager's mode, output device types and routing flags;
     * communicationDevice exists only from API 31 (S), so it is null below that.
     */
    private fun logAudio() {
        val audioManager =
            requireContext().applicationContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        val devicesStr = audioManager?.getDevices(AudioManager.GET_DEVICES_OUTPUTS)?.joinToString { device-> device.type.toString() }

        val communicationDeviceStr =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) audioManager?.communicationDevice?.type else null

        Log.d(
            "AppRTCAudioManager",
            "logAudio >>>>\n" +
                " mode:${audioManager?.mode}, getDevices:${devicesStr}, communicationDevice:${communicationDeviceStr}, " +
                "isSpeakerphoneOn:${audioManager?.isSpeakerphoneOn}, isBluetoothScoOn:${audioManager?.isBluetoothScoOn}, isWiredHeadsetOn:${audioManager?.isWiredHeadsetOn}, " +
                "isMicrophoneMute:${audioManager?.isMicrophoneMute}, "
        )
    }


    /**
     * Besides inserting, it rebinds the two seats before the new one when its page now holds three
     * items. A full rebind recomputes updateSeatSize, so those seats shrink from 120dp to 88dp.
     * For example, inserting at position 2 on a page that goes from 2 to 3 items rebinds positions
     * 0 and 1.
     */
    override fun onSeatInserted(position: Int) {
        memberAdapter.notifyItemInserted(position)
        updateMemberCount()
        val pageIndex = pagerLayoutManager.getPageForPosition(position)
        val itemCountOnPage = pagerLayoutManager.getItemCountOnPage(pageIndex)
        if (itemCountOnPage == 3) {
            memberAdapter.notifyItemRangeChanged(position - 2, 2, "")
        }
    }

    /**
     * Removal shifts every later seat and can move seats between pages, so all items from position
     * to the end are rebound with an empty payload. An empty payload takes the full-bind path in
     * the adapter.
     */
    override fun onSeatRemoved(position: Int) {
        memberAdapter.notifyItemRemoved(position)
        updateMemberCount()
        memberAdapter.notifyItemRangeChanged(position, memberAdapter.data.size - position, "")
        //删除刷新当前页面宫格带来的图标变化
        val pageIndex = pagerLayoutManager.getPageForPosition(position)
        val itemCountOnPage = pagerLayoutManager.getItemCountOnPage(pageIndex)
        // A page left with two items switches its remaining seats back to the large 120dp size.
        if (itemCountOnPage == 2) {
            memberAdapter.notifyItemRangeChanged(position - 2, 2, "")
        }
    }

    /**
     * The payload string picks the partial bind: text containing "audio" refreshes the mic icon,
     * "status" refreshes the calling overlay, and anything else rebinds the whole seat.
     */
    override fun onSeatUpdated(position: Int, payload: String) {
        memberAdapter.notifyItemChanged(position, payload)
    }

    override fun onSeatListInitialized() {
        memberAdapter.notifyDataSetChanged()
        updateMemberCount()
    }

    /**
     * Updates only when the engine's current session belongs to this meeting; zero users shows an
     * empty badge instead of "0".
     */
    private fun updateMemberCount() {
        val meetingModel = MeetingEngineManager.instance.meetingSession?.meetingModel
        if (meetingModel?.meetingId == meetingId) {
            binding.textSix.text = if (meetingModel.userList.size > 0) "${meetingModel.userList.size}" else ""
        }
    }

    /**
     * A failed join closes the whole task.
     */
    override fun onJoinResult(connect: Boolean) {
        if (!connect) {
            closeMeeting()
        }
    }

    /**
     * Back never leaves a running meeting. With an empty meetingId it disables itself and
     * re-dispatches so the next callback or the activity handles back; otherwise it switches to
     * the floating window when overlay permission is granted, or shows a toast asking for it.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (meetingId.isEmpty()) {
                isEnabled = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
            } else {
                if (checkOverlayPermission(requireContext(), false)) {
                    enterFloatWindow()
                } else {
                    OcegToast.showMessage("请打开悬浮窗权限")
                }
            }
        }
    }

    /**
     * Waits for the first global layout so the invite popup is anchored to a measured view; the
     * listener removes itself so the popup is not reshown on every later layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.llCallingFeatureInvite.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                showPopupWindow(binding.llCallingFeatureInvite)
                binding.llCallingFeatureInvite.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    override fun initObserver() {
        // initView may have finished the activity before creating the seat model, and then there
        // is nothing to observe.
        if (!::meetingSeatViewModel.isInitialized) return
        lifecycleScope.launch {
            // Toasts each non-empty seat-change message.
            meetingSeatViewModel.seatChangeFlow.collect {
                if (!it.isNullOrEmpty()) {
                    OcegToast.showMessage(it)
                }
            }
        }
        lifecycleScope.launch {
            // true shows a loading popup, and a repeat true while it is showing is ignored; false
            // dismisses it if one exists.
            meetingSeatViewModel.joinFlow.collect {
                if (it) {
                    if (loadingPopup?.isShow == true) {
                        return@collect
                    }
                    if (loadingPopup == null) {
                        loadingPopup = XPopup.Builder(requireContext())
                            .asLoading()
                    }
                    loadingPopup?.show()
                } else {
                    loadingPopup?.dismiss()
                }
            }
        }
    }

    /**
     * Shows RoomInvitePop 4dp above the given view, with no shadow background.
     */
    private fun showPopupWindow(view: View, callback: () -> Unit = {}) {
        val context = view.context
        XPopup.Builder(requireContext())
            .isRequestFocus(true)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .popupPosition(PopupPosition.Top)
            .offsetY(DensityUtils.dpToPxInt(requireContext(), 4))
            .hasShadowBg(false)
            .atView(view)
            .asCustom(RoomInvitePop(context))
            .show()
    }

    override fun onSeatsCleared() = closeMeeting()

    /**
     * Finishes the activity and removes its task, then releases the seat model.
     */
    fun closeMeeting() {
        requireActivity().finishAndRemoveTask()
        meetingSeatViewModel.release()
    }

    //设置状态
    private fun resetButtonStates() {
        binding.imageOne.isSelected = false
        binding.imageFour.isSelected = false
    }

    /**
     * The close button reads "end" for the meeting owner (ownerId equals UserInfo.uid) and "leave"
     * for others. The events flow is then collected into textSeven for as long as lifecycleScope
     * lives.
     */
    override fun onSessionReady(meetingSession: MeetingSession) {
        binding.textEight.text = meetingSession.meetingModel.meetingName
        binding.tvClose.text = if (meetingSession.meetingModel.ownerId == UserInfo.uid) "结束" else "离开"
        resetButtonStates()
        lifecycleScope.launch {
            meetingSession.meetingModel.events.collect {
                binding.textSeven.text = it.toString()
            }
        }
    }

    //音频权限
    private val audioPermissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), ::onAudioPermissionsResult)
    //摄像头权限
    private val cameraPermissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), ::onCameraPermissionsResult)

    /**
     * Toggles only when every requested permission was granted; any denial opens the app's system
     * settings page instead of asking again.
     */
    private fun onAudioPermissionsResult(granted: Map<String, Boolean>) {
        if (granted.values.all { it }) {
            toggleMicrophone()
        } else {
            openAppSettings()
        }
    }

    private fun onCameraPermissionsResult(granted: Map<String, Boolean>) {
        if (granted.values.all { it }) {
            toggleCamera()
        } else {
            openAppSettings()
        }
    }

    /**
     * Both actions read the live session and do nothing when there is none; the screen closes only
     * when the server call returns true.
     */
    private fun toClose() {
        val executeLeave: () -> Unit = {
            lifecycleScope.launch {
                val meetingSession = MeetingEngineManager.instance.meetingSession
                val meetingModel = meetingSession?.meetingModel ?: return@launch
                val leave = MeetingEngineManager.instance.leaveQuickMeeting(meetingModel.meetingId, meetingModel.sid) {}
                if (leave) {
                    OcegToast.showMessage("离开成功")
                    closeMeeting()
                } else {
                    OcegToast.showMessage("离开失败")
                }
            }
        }
        val executeEnd: () -> Unit = {
            lifecycleScope.launch {
                val meetingSession = MeetingEngineManager.instance.meetingSession
                val meetingModel = meetingSession?.meetingModel ?: return@launch
                val end = MeetingEngineManager.instance.endQuickMeeting(meetingModel.meetingId, meetingModel.sid) {}
                if (end) {
                    OcegToast.showMessage("离开成功")
                    closeMeeting()
                } else {
                    OcegToast.showMessage("离开失败")
                }
            }
        }
        // A host with at least one other seat in Meeting status gets a choice between leaving and
        // ending. Seats that are still Calling do not count: host plus two Calling seats gives
        // size 1, so the host simply leaves. Non-hosts always leave.
        val currentMaster = meetingSeatViewModel.seatList.firstOrNull { it.isMaster.value }
        if (currentMaster?.isSelf?.value == true) {
            val meetingUsers = meetingSeatViewModel.seatList.filter { it.userStatus.value == RtcUserStatus.Meeting }
            if (meetingUsers.size <= 1) {
                //只有主持人在会议中，直接离开
                executeLeave()
            } else {
                showMasterEndPop(executeLeave, executeEnd)
            }
        } else {
            executeLeave()
        }
    }

    /**
     * RoomClosePop opens below the close button; its leave option runs leave directly, while
     * ending for everyone needs a second confirmation, and only the confirm button calls end.
     */
    private fun showMasterEndPop(leave: () -> Unit, end: () -> Unit) {
        fun leaveConfirmPop() {
            ConfirmDialog(requireContext())
                .withContent("结束会议将解散所有参会人，是否结束？")
                .withCancelText("取消")
                .withConfirmText("结束")
                .withConfirmStyle {
                    it.background = ContextCompat.getDrawable(requireContext(), DrawableIds.bg_confirm_button)
                    it.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.confirm_text_color))
                }.withConfirmClick {
                    end()
                }.show()
        }
        XPopup.Builder(requireContext())
            .isRequestFocus(true)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .popupPosition(PopupPosition.Bottom)
            .atView(binding.tvClose)
            .asCustom(RoomClosePop(binding.tvClose.context, onAllLeave = { leaveConfirmPop() }, onLeave = leave))
            .show()
    }

    /**
     * Opens the member list as a dialog fragment with this meeting's id; showNow commits
     * immediately.
     */
    private fun showMemberList() {
        MeetingMemberFragment().apply {
            arguments = Bundle().apply {
                putString("meetingId", meetingId)
            }
        }.showNow(childFragmentManager, "MeetingUserFragment")
    }

    /**
     * Flips the flag first, then pushes it to the engine and mirrors it on imageOne.
     */
    private fun toggleMicrophone() {
        audioEnabled = !audioEnabled
        meetingSeatViewModel.updateLocalAudio(audioEnabled)
        binding.imageOne.isSelected = audioEnabled
        OcegToast.showMessage(if (audioEnabled) "麦克风已打开" else "麦克风关闭")
    }

    /**
     * Needs the own seat because its cloudVideoView is where the local camera renders; with no own
     * seat, the flag and button stay unchanged.
     */
    private fun toggleCamera() {
        val self = meetingSeatViewModel.seatList.firstOrNull {
            it.isSelf.value
        }
        self?.let {
            videoEnabled = !videoEnabled
            meetingSeatViewModel.updateLocalVideo(videoEnabled, it.cloudVideoView)
            binding.imageFour.isSelected = videoEnabled
            OcegToast.showMessage(if (videoEnabled) "摄像头打开" else "摄像头关闭")
        }
    }


    /**
     * Order matters: the id must exist, the audio manager must hold the default device before the
     * join, and the seat model must exist before the recycler, because the lazy adapter reads its
     * seatList. The join is started last.
     */
    override fun initView() {
        Log.d("zzz", "MeetingFragment  initView")
        val id = arguments?.getString("meetingId")
        if (id == null) {
            // Without a meeting id, nothing else is set up; the lateinit seat model stays
            // unassigned and the guards elsewhere rely on that.
            requireActivity().finishAndRemoveTask()
            return
        }
        meetingId = id
        audioEnabled = arguments?.getBoolean("audioEnable") ?: false
        videoEnabled = arguments?.getBoolean("videoEnable") ?: false

        // Tied to this fragment's lifecycle, so the dispatcher drops the callback when the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
        initAudioManager()

        meetingSeatViewModel = MeetingSeatViewModel(this, requireContext(), this, contractSelectViewModel, meetingId)
        binding.recyclerView.apply {
            adapter = memberAdapter
            layoutManager = pagerLayoutManager
            overScrollMode = View.OVER_SCROLL_NEVER
            PageSnapHelper().attachToRecyclerView(this)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // The indicator is refreshed only after a snap settles, not on every scroll
                    // frame.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) updatePageDisplay() // 滚动停止时更新位置
                }
            })
        }

        //开关麦克风
        binding.llCallingFeatureAudio.click {
            // Bluetooth permissions are included for headset routing; BLUETOOTH_CONNECT is a
            // runtime permission only from API 31 (S), so it is added there. Only the still-denied
            // entries are requested.
            val permissions = arrayListOf(
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.BLUETOOTH,
            )
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                permissions.add(Manifest.permission.BLUETOOTH_CONNECT)
            }
            val needRequest = requireContext().filterDeniedPermissions(permissions.toTypedArray())
            if (needRequest.isEmpty()) {
                toggleMicrophone()
            } else {
                audioPermissionLauncher.launch(needRequest)
            }
        }
        //开关摄像头
        binding.llCallingFeatureVideo.click {
            val needRequest = requireContext().filterDeniedPermissions(arrayOf(Manifest.permission.CAMERA))
            if (needRequest.isEmpty()) {
                toggleCamera()
            } else {
                cameraPermissionLauncher.launch(needRequest)
            }
        }
        //切换语音输出
        binding.llCallingFeatureDevice.click {
            // The dialog opens on the current route and applies the choice through the same path
            // as system device changes.
            SelectAudioDeviceDialog(audioDevice.toAudioRoute()) {
                switchAudioRoute(audioRoute = it)
            }.show(childFragmentManager, "SelectAudioDeviceDialog")
        }
        //邀请
        binding.llCallingFeatureInvite.click {
            showMemberList()
        }

        //关闭
        binding.tvClose.click {
            toClose()
        }
        //悬浮窗
        binding.ivFloat.click {
            enterFloatWindow()
        }


        // Joins with the initial mic and camera flags and the default audio device chosen above.
        meetingSeatViewModel.joinQuickMeeting(meetingId, audioEnabled, audioDevice, videoEnabled)
    }

    /**
     * While muted, the label is first switched to the target device, because leaving mute needs an
     * explicit UI update. The route is then stored and sent to the session. Mute only changes the
     * label, and any other route also selects the device on AppRTCAudioManager.
     */
    private fun switchAudioRoute(audioRoute: AudioRoute) {
        val audioDeviceTo = audioRoute.toAudioDevice()
        val mutedDevice = AppRTCAudioManager.AudioDevice.NONE
        if (audioDevice == mutedDevice) {
            updateAudioDeviceUi(audioDeviceTo)
        }
        audioDevice = audioDeviceTo
        MeetingEngineManager.instance.meetingSession?.setAudioRoute(audioRoute)
        if (audioRoute == AudioRoute.MEETING_AUDIO_ROUTE_MUTE) {
            updateAudioDeviceUi(mutedDevice)
        } else {
            audioManager?.selectAudioDevice(audioDevice)
        }
    }

    /**
     * Passes the activity's class name and instance to RoomEventCenter, which handles the switch
     * to a floating window.
     */
    private fun enterFloatWindow() {
        RoomEventCenter.instance.postEvent(
            RoomEventCenter.RoomUIEvent.ENTER_FLOAT_WINDOW,
            HashMap<String, Any>().apply {
                put("mainClazzName", requireActivity().javaClass.name)
                put("mainActivity", requireActivity())
            })
    }

    private val memberAdapter by lazy {
        // Binds directly to seatList, so the list and the notify calls above must stay in step:
        // the seat model changes the list and then calls the matching listener method.
        object : BaseQuickAdapter<SeatUserEntity, BaseViewHolder>(LayoutIds.mm_item_inviting_member, meetingSeatViewModel.seatList) {
            override fun convert(holder: BaseViewHolder, item: SeatUserEntity) {
                holder.setText(ResourceIds.tvNickName, item.userInfo?.showName ?: "")
                holder.getViewOrNull<AvatarImageView>(ResourceIds.ivAvatar)?.setAvatarFromUser(item.userInfo, holder.itemView.getViewScope())
                updateStatus(holder, item)
                updateSeatSize(holder)
                updateAudioIcon(holder, item)
                attachVideoView(holder, item)
            }

            override fun convert(holder: BaseViewHolder, item: SeatUserEntity, payloads: List<Any>) {
                // Only the first payload is read; the empty string used by insert and remove
                // matches neither key and falls through to a full bind.
                val payload = payloads.first().toString()
                if (payload.contains("audio")) {
                    updateAudioIcon(holder, item)
                } else if (payload.contains("status")) {
                    updateStatus(holder, item)
                } else {
                    convert(holder, item)
                }
            }

            /**
             * Cancels the per-view scope that the avatar loader received in convert, so a recycled
             * row's load does not continue.
             */
            override fun onViewRecycled(holder: BaseViewHolder) {
                super.onViewRecycled(holder)
                holder.itemView.cancelViewScope()
            }

            private fun updateAudioIcon(holder: BaseViewHolder, item: SeatUserEntity) {
                holder.getViewOrNull<ImageView>(ResourceIds.ivReckon)?.let { imageView ->
                    val audioAvailable = item.isAudioAvailable.value
                    imageView.setImageResource(if (audioAvailable) DrawableIds.ic_seat_audio_on else DrawableIds.ic_seat_audio_off)
                }
            }

            /**
             * The size follows how many seats share this seat's page: 1 or 2 gives 120dp, more
             * gives 88dp, converted to pixels for the circular container.
             */
            private fun updateSeatSize(holder: BaseViewHolder) {
                //所在页面成员不超过2个时使用大尺寸
                val pageIndex = pagerLayoutManager.getPageForPosition(holder.position)
                val size = if (pagerLayoutManager.getItemCountOnPage(pageIndex) <= 2) 120f else 88f
                val sizePx = DensityUtils.dpToPx(holder.itemView.context, size).toInt()
                holder.getViewOrNull<CircleRelativeLayout>(ResourceIds.crSeat)?.let { layout ->
                    val layoutParams = layout.layoutParams
                    layoutParams.width = sizePx
                    layoutParams.height = sizePx
                    layout.layoutParams = layoutParams
                }
            }

            private fun updateStatus(holder: BaseViewHolder, item: SeatUserEntity) {
                val status = item.userStatus.value
                // Only a Calling seat shows the dimming view and the Lottie animation; every other
                // status hides both.
                val visible = if (status == RtcUserStatus.Calling) View.VISIBLE else View.GONE
                holder.getViewOrNull<View>(ResourceIds.view2)?.visibility = visible
                holder.getViewOrNull<LottieAnimationView>(ResourceIds.lottieImg)?.visibility = visible
            }

            /**
             * A seat's video view is a single instance that may still be inside another row's
             * container after recycling. It is detached from any other parent first, left alone if
             * already here, and the container is cleared before adding it. Seats without a video
             * view leave the container untouched.
             */
            private fun attachVideoView(helper: BaseViewHolder, item: SeatUserEntity) {
                val videoContainer = helper.getView<FrameLayout>(ResourceIds.cm_video_container)
                val videoView = item.cloudVideoView ?: return
                (videoView.parent as? ViewGroup)?.let {
                    if (it == videoContainer) {
                        return
                    }
                    it.removeView(videoView)
                }
                videoContainer.removeAllViews()
                videoContainer.addView(videoView)
            }
        }
    }

    // 分页管理器
    private val pagerLayoutManager by lazy {
        // Both page selection and a change in page count reset the indicator's page total and its
        // current page.
        AutoPagerLayoutManager(requireContext()).apply {
            setPageListener(object : AutoPagerLayoutManager.PageChangeListener {
                override fun onPageSelected(position: Int) {
                    onPageChanged()
                }

                override fun onPageCountChanged(pageCount: Int) {
                    onPageChanged()
                }
            })
        }
    }

    private fun onPageChanged() {
        binding.indicator.setPageNum(pagerLayoutManager.getPageCount())
        updatePageDisplay()
    }

    // 更新当前页显示
    private fun updatePageDisplay() {
        binding.indicator.onPageScrolled(pagerLayoutManager.getCurrentPage(), 0f)
    }

    private fun openAppSettings() {
        // Opens this app's details page in system settings; NEW_TASK starts it in its own task.
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", requireContext().packageName, null)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }.also { startActivity(it) }
    }


    /**
     * The seat model and the engine session are released only if initView got that far; the audio
     * manager and the loading popup are always released, and their references are cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        backPressedCallback.remove()
        if (::meetingSeatViewModel.isInitialized) {
            meetingSeatViewModel.release()
            MeetingEngineManager.instance.releaseMeetingSession(meetingId)
        }
        audioManager?.release()
        audioManager = null
        loadingPopup?.dismiss()
        loadingPopup = null
    }
}

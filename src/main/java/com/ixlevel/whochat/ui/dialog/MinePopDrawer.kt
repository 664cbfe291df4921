/*
 * Builds a side drawer that shows the signed-in user's avatar, name, title line and status, with
 * entries that open profile, settings, status, bookmark and card screens. initPopupContent binds
 * the layout, registers the update listener, wires the clicks and then calls loadUserInfo, so
 * binding exists before any handler or loader touches it. loadUserInfo fills the avatar and name
 * from the IM user manager, then asks the view model to load data. The view model publishes that
 * data through userInfoLiveData, and the observer turns it into the title line. A basic-info
 * update for the stored uid runs loadUserInfo again, and a status screen result replaces the
 * status text.
 */
package com.ixlevel.whochat.ui.dialog

import util.DensityUtils
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import avatar.AvatarInfo
import com.lxj.xpopup.core.DrawerPopupView
import com.garbetra.imcore.ImCoreClient
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.IMConfig
import com.ixlevel.whochat.imlib.util.clickFlow
import com.ixlevel.whochat.imlib.util.throttleFirst
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.activity.UserDetailActivity
import com.ixlevel.whochat.ui.activity.setting.SettingActivity
import com.ixlevel.whochat.ui.activity.user.UserInfoV2Activity
import com.ixlevel.whochat.ui.activity.user.UserInfoViewModel
import com.ixlevel.whochat.ui.activity.user.UserStatusActivity
import com.ixlevel.whochat.ui.fragment.moment.MyBookmarkActivity
import com.ixlevel.whochat.ui.view.drawable.transCircleBorder
import app.databinding.ProfileScrollBinding
import event.BasicInfoUpdateListener
import app.filter.IdAllowListFilter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent
import app.res2.ColorRes
import app.res2.LayoutIds

class MinePopDrawer(context: Context) : DrawerPopupView(context) {


    /**
     * Resolved from Koin only when first read, which happens inside loadUserInfo.
     */
    private val viewModel by lazy {
        KoinJavaComponent.inject<UserInfoViewModel>(UserInfoViewModel::class.java).value
    }
    /**
     * The allow list holds UserInfo.uid as read when this lazy value is first used, in
     * initPopupContent; updates for that uid call loadUserInfo again. Group updates are ignored.
     */
    private val basicInfoUpdateEvent: BasicInfoUpdateListener by lazy {
        IdAllowListFilter(object : BasicInfoUpdateListener {
            override fun onUserUpdated(uid: String) {
                loadUserInfo()
            }

            override fun onGroupUpdated(gid: String) {
            }
        }, UserInfo.uid)
    }
    /**
     * Assigned in initPopupContent, so reading it before the popup content is initialised throws.
     */
    private lateinit var binding: ProfileScrollBinding

    /**
     * Registered when the drawer is built, so the cast throws unless the context is an
     * AppCompatActivity. The Activity Result API also allows registration only before that
     * activity is STARTED.
     */
    private val userStatusLauncher: ActivityResultLauncher<Intent> = (context as AppCompatActivity).registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onUserStatusResult(result) }

    override fun getImplLayoutId(): Int = LayoutIds.MINE_POP_DRAWER

    fun onProfileClick(view: View) {
        context.startActivity(Intent(context, UserInfoV2Activity::class.java))
    }

    fun onSettingsClick(view: View) {
        context.startActivity(Intent(context, SettingActivity::class.java))
    }

    fun onUserStatusClick(view: View) {
        // The screen's reply goes to onUserStatusResult through the callback registered above.
        userStatusLauncher.launch(Intent(context, UserStatusActivity::class.java))
    }

    /**
     * The on/off state lives only in the subtitle text. A label containing 离线 sets the offline
     * colour, any other label the online colour. Each branch writes the label the next tap
     * checks.
     */
    fun onOnlineToggleClick(view: View) {
        var content = binding.followersText.text.toString()
        if (content.contains("离线")){
            val colorDrawable = ColorDrawable(ContextCompat.getColor(context,ColorRes.OFFLINE))
            binding.iconImage.setImageDrawable(colorDrawable.transCircleBorder(DensityUtils.dipToPx(context,3.0f),Color.WHITE))
            binding.followersText.text = "设置为在线"
        }else{
            val colorDrawable = ColorDrawable(ContextCompat.getColor(context,ColorRes.ONLINE))
            binding.iconImage.setImageDrawable(colorDrawable.transCircleBorder(DensityUtils.dipToPx(context,3.0f),Color.WHITE))
            binding.followersText.text = "设置为离线"
        }
    }

    fun onBookmarkClick(view: View) {
        context.startActivity(Intent(context, MyBookmarkActivity::class.java))
    }

    /**
     * Only RESULT_OK with a non-null "status" extra changes actionText; a cancel or a missing
     * extra keeps the current text.
     */
    private fun onUserStatusResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val status = result.data?.getStringExtra("status")
            if (status != null) {
                binding.actionText.text = status
            }
        }
    }

    fun loadUserInfo() {
        // Uses the popup as lifecycle owner and fires whenever the view model publishes, including
        // after the request made at the end of this method. Data with no profile leaves infoText
        // as it was.
        viewModel.userInfoLiveData.observe(this) { data ->
            lifecycleScope.launch {
                if (data.userProfile == null) {
                    // do nothing
                } else {
                    // Example: structure "Sales" and job level "P5" give "Sales | P5". With no
                    // structure name, only the job level is shown.
                    var titleText =
                        data.userStructures?.firstOrNull()?.lastStructureName
                    val userExraInfo = data.userExraInfo
                    if (userExraInfo != null) {
                        if (!userExraInfo.jobLevel.isNullOrEmpty()){
                            titleText = if (titleText == null) userExraInfo.jobLevel else "$titleText | ${userExraInfo.jobLevel}"
                        }
                    }
                    titleText.let {
                        binding.infoText.text = it
                        // A null or empty title hides the row rather than showing a blank line.
                        binding.infoText.visibility =
                            if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
                    }
                }
            }
        }
        // Runs in the popup's scope, so the fetch and the view updates stop with the popup's
        // lifecycle.
        lifecycleScope.launch {
            val userInfo = IMCenter.getInstance().userInfoManager.loadUserInfo(UserInfo.uid)
            binding.avatarView.loadAvatar(
                AvatarInfo(
                    userInfo?.name,
                    userInfo?.avatarBucketName,
                    userInfo?.avatarObjectKey,
                    phone = userInfo?.phone
                ), scope = lifecycleScope
            )
            // Each load resets the status dot to the offline colour with a 3dp white ring.
            val colorDrawable = ColorDrawable(ContextCompat.getColor(context,ColorRes.OFFLINE))
            binding.iconImage.setImageDrawable(colorDrawable.transCircleBorder(DensityUtils.dipToPx(context,3.0f),Color.WHITE))
            // Falls back from name to phone to an empty string, so an unknown user shows a blank
            // name.
            binding.displayNameText.text = userInfo?.name ?: userInfo?.phone ?: ""
            // This request is what feeds the userInfoLiveData observer registered above.
            viewModel.loadUserInfo(
                IMConfig.getInstance().chatConfig.spaceId, UserInfo.uid
            )
        }
    }

    override fun initPopupContent() {
        super.initPopupContent()
        binding = ProfileScrollBinding.bind(popupImplView)


        // Reading basicInfoUpdateEvent here is its first use, so this is where its allow list
        // captures UserInfo.uid.
        ImCoreClient.instance.getImChangeListener().registerBasicInfoListener(
            this, basicInfoUpdateEvent
        )

        binding.contentLayout.setOnClickListener {
            onProfileClick(it)
        }
        binding.entrySix.setOnClickListener {
            onSettingsClick(it)
        }
        binding.actionLayout.setOnClickListener {
            onUserStatusClick(it)
        }

        binding.entryTwo.setOnClickListener {
            onOnlineToggleClick(it)
        }

        val llMyCard = binding.entryOne
        // Taps go through throttleFirst(500), so repeated taps inside that window start at most
        // one lookup.
        llMyCard.clickFlow()
            .throttleFirst(500)
            .onEach {
                lifecycleScope.launch {
                    val userInfo = IMCenter.getInstance().userInfoManager.loadUserInfo(UserInfo.uid)
                    // If the lookup returns no user, the tap does nothing.
                    if (userInfo != null) {
                        UserDetailActivity.launch(context,
                            UserInfo.instance.spaceId,
                            userInfo.uid)
                    }
                }
            }
            .launchIn(lifecycleScope)
        binding.entryThree.setOnClickListener {
            onBookmarkClick(it)
        }
        // First fill of the drawer, once binding and the listener are in place.
        loadUserInfo()
    }
}

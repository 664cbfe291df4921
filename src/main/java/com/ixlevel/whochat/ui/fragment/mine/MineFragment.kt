/*
 * Shows the signed-in user's profile page, with name, avatar, an online indicator and status text,
 * and opens the profile, settings, status, card and moments screens. loadUserInfo reads the cached
 * user, draws it, then asks the view model for the member record. When that record arrives, it is
 * copied into the cached user and the shared UserInfo, and the update listener is called to redraw
 * the page. The listener is added to IMCenter in initView and removed in onDestroy, so those two
 * calls must stay paired. An event bus subscription on the "updateUserInfo" key also triggers a
 * redraw.
 */
package com.ixlevel.whochat.ui.fragment.mine

import avatar.AvatarInfo

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.ixlevel.whochat.R
import ui.base.BindingFragment
import com.ixlevel.whochat.data.event.UpdateUserInfoEvent
import com.ixlevel.whochat.databinding.FragmentMineBinding
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.IMConfig
import com.ixlevel.whochat.imkit.event.BaseBasicInfoUpdateEvent
import com.ixlevel.whochat.imkit.event.FilterBasicUpdateEvent
import app.extensions.dp2px
import com.ixlevel.whochat.imlib.util.clickFlow
import com.ixlevel.whochat.imlib.util.throttleFirst
import com.ixlevel.whochat.network.flow.FlowEventBus
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.activity.contact.ContactMemberDetailActivity
import com.ixlevel.whochat.ui.activity.moment.MomentActivity
import com.ixlevel.whochat.ui.activity.setting.SettingActivity
import com.ixlevel.whochat.ui.activity.user.UserInfoActivity
import com.ixlevel.whochat.ui.activity.user.UserInfoViewModel
import com.ixlevel.whochat.ui.activity.user.UserStatusActivity
import com.ixlevel.whochat.ui.view.drawable.transCircleBorder
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class MineFragment : BindingFragment<FragmentMineBinding>(FragmentMineBinding::inflate) {

    private val viewModel: UserInfoViewModel by viewModel()

    /**
     * Pairs the listener with the current user's uid, which is read once when the fragment is
     * built. The override runs the base handler first, then redraws through loadUserInfo.
     */
    private val basicInfoUpdateEvent = FilterBasicUpdateEvent(object : BaseBasicInfoUpdateEvent() {
        override fun onUserInfoUpdate(uid: String) {
            super.onUserInfoUpdate(uid)
            loadUserInfo()
        }
    }, arrayOf(UserInfo.uid))

    override fun initView() {
        // Registered here and removed in onDestroy, so the shared IMCenter list does not keep this
        // fragment after it is gone.
        IMCenter.getInstance().basicInfoUpdateEvent.add(basicInfoUpdateEvent)
        binding.toolbar.setNavigationText(getString(R.string.main_tab_mine))
        binding.toolbar.setNavigationVisibility(View.GONE)
        binding.toolbar.hideLine()
        binding.ctlUser.setOnClickListener {
            startActivity(Intent(context, UserInfoActivity::class.java))
        }
        binding.llSet.setOnClickListener {
            enterSetting()
        }
        binding.statusPanel.setOnClickListener {
            statusLauncher.launch(Intent(requireContext(), UserStatusActivity::class.java))
        }
        // Toggles the shown online/offline indicator and its label
        binding.llLineStatus.setOnClickListener {
            // The branch is chosen from the label's current text, not from any stored flag. Both
            // branches draw the same circle with a 3 dp white border and differ only in fill color
            // and the label they set.
            if (binding.tvLineStatus.text.toString().contains("离线")) {
                binding.ivLineStatus.setImageDrawable(
                    ColorDrawable(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.color_cdd1d6
                        )
                    ).transCircleBorder(requireContext().dp2px(3f), Color.WHITE)
                )
                binding.tvLineStatus.text = "设置为在线"
            } else {
                binding.ivLineStatus.setImageDrawable(
                    ColorDrawable(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.color_1db856
                        )
                    ).transCircleBorder(requireContext().dp2px(3f), Color.WHITE)
                )
                binding.tvLineStatus.text = "设置为离线"
            }
        }
        // Taps are throttled to 500 ms. The user record is fetched asynchronously, and the card
        // opens only if a record exists; a null result does nothing.
        binding.llMyCard.clickFlow()
            .throttleFirst(500L)
            .onEach {
                lifecycleScope.launch {
                    val userInfo =
                        IMCenter.getInstance().userManager.getUserInfoAsync(UserInfo.uid)
                    if (userInfo != null) {
                        ContactMemberDetailActivity.openDetailActivity(
                            requireContext(),
                            UserInfo.instance.spaceId,
                            userInfo
                        )
                    }
                }
            }
            .launchIn(lifecycleScope)
        binding.llMoment.setOnClickListener {
            startActivity(Intent(requireContext(), MomentActivity::class.java))
        }
        loadUserInfo()
    }

    /**
     * Draws whatever the cache returns, even null, in which case the avatar gets all-null fields.
     * It always resets the indicator to the fill used by the toggle's else branch, whatever the
     * label currently says. It then asks for a fresh member record in the configured chat space.
     */
    private fun loadUserInfo() {
        lifecycleScope.launch {
            val userInfo =
                IMCenter.getInstance().userManager.getUserInfoAsync(UserInfo.uid)
            binding.ivHead.loadAvatar(
                AvatarInfo(
                    userInfo?.name,
                    userInfo?.avatarBucketName,
                    userInfo?.avatarObjectKey,
                    userInfo?.phone
                ),
                scope = lifecycleScope
            )
            binding.ivLineStatus.setImageDrawable(
                ColorDrawable(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.color_1db856
                    )
                ).transCircleBorder(requireContext().dp2px(3f), Color.WHITE)
            )
            // Falls back from name to phone, then to an empty string. For example, a null name
            // with phone set shows the phone, and with both null the name is blank.
            binding.tvName.text = if (userInfo?.name != null) {
                userInfo.name
            } else {
                userInfo?.phone ?: ""
            }
            viewModel.loadUserInfo(
                IMConfig.getInstance().getChatConfig().spaceId,
                UserInfo.uid
            )
        }
    }

    override fun initObserver() {
        lifecycleScope.launch {
            // Uses the fragment's lifecycle, so events are received only while the subscription's
            // lifecycle rules allow.
            FlowEventBus.subscribe(lifecycle, "updateUserInfo") { _: UpdateUserInfoEvent ->
                loadUserInfo()
            }
        }
        viewModel.userInfoData.observe(this) { member ->
            lifecycleScope.launch {
                // A null member is ignored, so nothing is copied or saved.
                val currentMember = member ?: return@launch
                val userInfo =
                    IMCenter.getInstance().userManager.getUserInfoAsync(UserInfo.uid)
                if (userInfo != null) {
                    userInfo.name = currentMember.memberName
                    userInfo.avatarObjectKey = currentMember.memberAvatar
                    userInfo.avatarBucketName = currentMember.avatarBucketName
                    userInfo.spaceId = currentMember.spaceId
                    // A null phone is stored as an empty string, so readers of the cache never see
                    // null here.
                    userInfo.phone = currentMember.phone ?: ""
                    userInfo.displayName = currentMember.evaluate
                    userInfo.memberUid = currentMember.memberUid
                    userInfo.memberId = currentMember.memberId
                    userInfo.contactMember = currentMember
                    // Saves to the user cache before copying into the shared UserInfo. The direct
                    // listener call that follows redraws from that cache.
                    IMCenter.getInstance().userManager.saveUserToCache(userInfo)
                    UserInfo.instance.copyValue(userInfo)
                    basicInfoUpdateEvent.onUserInfoUpdate(UserInfo.instance.uid!!)
                }
            }
        }
    }

    /**
     * Registered as a property initializer so it exists before the fragment starts, as the
     * Activity Result API requires. Only an OK result carrying a non-null "status" extra changes
     * the description.
     */
    private val statusLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            if (data != null) {
                val status = data.getStringExtra("status")
                if (status != null) {
                    binding.statusDescription.setText(status)
                }
            }
        }
    }

    private fun enterSetting() {
        startActivity(Intent(context, SettingActivity::class.java))
    }

    override fun onDestroy() {
        // Removes the listener added in initView before the base teardown runs.
        IMCenter.getInstance().basicInfoUpdateEvent.remove(basicInfoUpdateEvent)
        super.onDestroy()
    }

}

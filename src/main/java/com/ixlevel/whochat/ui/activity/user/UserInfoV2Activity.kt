/*
 * Shows the signed-in user's profile in a Compose view under a toolbar whose back button closes
 * the activity. initView registers an IM change listener that is limited to the current uid, sets
 * the Compose content, starts the first load and stores the view-model params. initObserver
 * collects area selections from the event bus and sends them to the view model. Taps in the
 * Compose layout open an area picker, seeded with the current address, or an avatar effect dialog.
 */
package com.ixlevel.whochat.ui.activity.user

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import app.filter.IdAllowListFilter
import app.util4.ClickDebouncer
import com.garbetra.imcore.ImCoreClient
import com.ixlevel.whochat.compose.ui.user.UserInfoLayoutProfile
import com.ixlevel.whochat.data.network.response.AreaBean
import com.ixlevel.whochat.databinding.ActivityUserInfoV2Binding
import com.ixlevel.whochat.imkit.IMConfig
import com.ixlevel.whochat.network.flow.FlowEventBus
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.dialog.AreaDialogFragment
import com.ixlevel.whochat.ui.dialog.AvatarEffectDialogFragment
import com.ixlevel.whochat.ui.uimodel.UserDetailUiModel
import com.ixlevel.whochat.ui.uimodel.UserDetailVMParams
import com.ixlevel.whochat.ui.view.toast.OcegToast
import event.BasicInfoUpdateListener
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BindingActivity

class UserInfoV2Activity :
    BindingActivity<ActivityUserInfoV2Binding>(ActivityUserInfoV2Binding::inflate) {
    private val viewModel: UserInfoViewModel by viewModel()
    /**
     * Guards only the area picker, so repeated quick taps do not stack several picker dialogs.
     */
    private val disposables = ClickDebouncer()

    // Reloads the profile when the current user's info changes
    private val idListener = IdAllowListFilter(
        object : BasicInfoUpdateListener {
            // Group changes are ignored; this screen only reacts to the current user's updates.
            override fun onGroupUpdated(gid: String) {

            }

            override fun onUserUpdated(uid: String) {
                // Reload takes its spaceId from UserInfo, while the first load in initView takes
                // it from the chat config.
                viewModel.setAndLoadUserDetailVMParams(
                    UserDetailVMParams(
                        UserInfo.instance.spaceId,
                        UserInfo.uid
                    )
                )
            }
        }, UserInfo.uid
    )


    override fun initObserver() {

        // Runs in lifecycleScope, so the bus collector is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch {
            FlowEventBus.subscribe<AreaBean>("event_select_address") {
                val address = it.convertAddressCodes()
                val addressVals = it.convertAddressVals()
                // A null or empty code list skips the server call entirely, so no toast is shown.
                if (address.isNullOrEmpty()) return@subscribe
                // The local address info changes only in the success callback; on failure the
                // message is shown only when it is non-null.
                viewModel.updateUserAddress(address, {
                    OcegToast.showMessageAlt("设置成功！")
                    viewModel.updateAddressInfo(address, addressVals)
                }, {
                    if (it != null) OcegToast.showMessage(it)
                })
            }
        }
    }

    override fun initView() {
        ImCoreClient.instance.getImChangeListener().registerListener(this, idListener)

        binding.toolbar.setTitle("个人信息")
        binding.toolbar.setNavigationVisibility(View.VISIBLE)

        binding.toolbar.setNavigationOnClickListener {
            this.finish()
        }

        binding.composeView.setContent {
            UserInfoLayoutProfile(
                Modifier.fillMaxSize(),
                state = viewModel.userDetailState,
                onSubValueChange = {
                    showAreaPicker(it)
                },
                onSelect = {
                    it?.let {
                        showAvatarDetailDialog(true, it)
                    }
                }
            )
        }

        // Loads by the chat config spaceId before userDetailVMParams is assigned below.
        viewModel.loadUserInfo(
            IMConfig.getInstance().chatConfig.spaceId,
            UserInfo.uid
        )

        viewModel.userDetailVMParams =
            UserDetailVMParams(
                UserInfo.instance.spaceId,
                UserInfo.uid
            )
    }

    /**
     * Splits the comma-separated address into up to three parts: "a,b" puts country=a and
     * province=b. A null address, or one with four or more parts, leaves the bundle empty.
     */
    private fun showAreaPicker(address: String?) {
        if (disposables.isFastClick()) return
        val areaDialogFragment = AreaDialogFragment()
        var bundle = Bundle()
        val addressArray = address?.split(",")
        if (addressArray != null) {
            if (addressArray.size == 1) {
                bundle.putString("country", addressArray[0])
            } else if (addressArray.size == 2) {
                bundle.putString("country", addressArray[0])
                bundle.putString("province", addressArray[1])
            } else if (addressArray.size == 3) {
                bundle.putString("country", addressArray[0])
                bundle.putString("province", addressArray[1])
                bundle.putString("city", addressArray[2])
            }
        }
        areaDialogFragment.arguments = bundle
        areaDialogFragment.show(supportFragmentManager, AreaDialogFragment::class.simpleName)
    }

    private fun showAvatarDetailDialog(fromMe: Boolean, model: UserDetailUiModel) {
        // The result callback ignores both of its arguments.
        val dialog = AvatarEffectDialogFragment { _, _ -> }
        var bundle = Bundle();
        bundle.putString("bucket", model.bucketName);
        bundle.putString("objKey", model.objKey);
        dialog.arguments = bundle
        // showNow commits the fragment transaction at once, not later like show.
        dialog.showNow(supportFragmentManager, "AvatarEffectDialogFragment");
    }
}

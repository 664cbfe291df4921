/*
 * Shows one user's detail screen in Compose, backed by ContactMemberDetailViewModel. launch packs
 * spaceId and uid into the intent extras, and onCreate reads them back. It then registers an
 * update listener, starts collecting the view model's message and code flows, sets the content,
 * and finally hands the params to the view model. The screen's callbacks route to chat, audio or
 * video calls, phone dialing and avatar preview. An update for the shown uid reloads the detail.
 */
package com.ixlevel.whochat.ui.activity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.garbetra.imcore.ImCoreClient
import com.garbetra.imcore.enums.LaunchType
import com.ixlevel.whochat.compose.theme.ComposeApplicationTheme
import com.ixlevel.whochat.compose.ui.user.UserDetailScreen
import com.ixlevel.whochat.imkit.chat.UserChatActivity
import com.ixlevel.whochat.rtc.RtcSignClient
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.activity.contact.ContactMemberDetailViewModel
import com.ixlevel.whochat.ui.dialog.ImageViewPreViewDialog
import com.ixlevel.whochat.ui.uimodel.UserDetailUiModel
import com.ixlevel.whochat.ui.uimodel.UserDetailVMParams
import com.ixlevel.whochat.ui.view.toast.OcegToast
import event.BasicInfoUpdateListener
import kotlinx.coroutines.launch
import com.lxj.xpopup.XPopup
import com.garbetra.base.utils.message.generateChatSessionId
import org.koin.androidx.viewmodel.ext.android.viewModel
import avatar.AvatarInfo
class UserDetailActivity : AppCompatActivity() {
    companion object Launcher {
        /**
         * A null spaceId is stored as null in the bundle, so onCreate will finish the activity
         * straight away.
         */
        fun launch(context: Context, spaceId: String?, uid: String) {
            val intent = Intent(context, UserDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putString("spaceId", spaceId)
            bundle.putString("uid", uid)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    /**
     * Both are set in onCreate before the listener is registered, because onUserUpdated reads
     * them.
     */
    private lateinit var spaceId: String
    private lateinit var uid: String

    private val viewModel: ContactMemberDetailViewModel by viewModel()

    // Reloads the detail when the shown user changes
    private val imListener = object : BasicInfoUpdateListener {
        override fun onUserUpdated(uid: String) {
            // The parameter shadows the field, so the qualified reference is needed to compare the
            // incoming uid with the displayed one.
            if (uid == this@UserDetailActivity.uid) {
                viewModel.loadParams(
                    UserDetailVMParams(spaceId, uid))
            }
        }

        override fun onGroupUpdated(gid: String) {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // If an extra is missing, the return leaves onCreate right after finish, so no listener,
        // observer or content is set up.
        spaceId = intent.extras?.getString("spaceId") ?: run {
            finish(); return }
        uid = intent.extras?.getString("uid") ?: run { finish(); return }

        ImCoreClient.instance.getImChangeListener().registerListener(this, imListener)
        initObservers()

        setContent {
            ComposeApplicationTheme(dynamicColor = false) {
                val systemUiController = rememberSystemUiController()
                val systemInDarkTheme = isSystemInDarkTheme()
                SideEffect {
                    systemUiController.setSystemBarsColor(
                        color = Color.Transparent,
                        darkIcons = systemInDarkTheme
                    )
                }
                UserDetailScreen(
                    modifier = Modifier.fillMaxSize(),
                    userDetailUiModel = viewModel.userDetailState,
                    onBackClick = { finish() },
                    onMessageClick = { UserChatActivity.launch(this, uid, generateChatSessionId(
                        UserInfo.uid, uid)) },
                    onVoiceCallClick = {
                        lifecycleScope.launch { RtcSignClient.startCall(this@UserDetailActivity, LaunchType.AUDIO, uid) }
                    },
                    onVideoCallClick = {
                        lifecycleScope.launch { RtcSignClient.startCall(this@UserDetailActivity, LaunchType.VIDEO, uid) }
                    },
                    onFieldClick = { dialPhone(it) },
                    onAvatarClick = { preInfo -> showImagePreview(uid == UserInfo.uid, preInfo) }
                )
            }
        }
        // This runs last, so the flow collectors and the Compose state reader are already in place
        // when loading begins.
        viewModel.setUserDetailVMParams(UserDetailVMParams(spaceId, uid))
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in. A missing dialer or a security
     * error is just printed, so the tap then does nothing visible.
     */
    fun dialPhone(phone: String){

        try {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:$phone")
            startActivity(intent)
        } catch (e: SecurityException) {
            e.printStackTrace()
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    private fun initObservers() {
        lifecycleScope.launch {
            viewModel.messageFlow.collect {
                OcegToast.showToast(message = it)
            }
        }
        lifecycleScope.launch {
            viewModel.codeFlow.collect {
                // A code of 0 closes the screen, and any other code is ignored here.
                if (it == 0) {
                    finish()
                }
            }
        }
    }

    private fun showImagePreview(isSelf: Boolean, model: UserDetailUiModel) {
        val dialogView = ImageViewPreViewDialog(
            this, AvatarInfo(model.name, model.bucketName,
            model.objKey, model.phone), isSelf)
        // Outside touches do not close the preview, and the dialog is destroyed once dismissed.
        XPopup.Builder(this)
            .dismissOnTouchOutside(false)
            .isDestroyOnDismiss(true)
            .asCustom(dialogView)
            .show()
    }
}

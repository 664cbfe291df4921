/*
 * Shows a full-width sheet anchored to the bottom of the screen. It lets the user share one
 * ShareMomentMessage in one of four ways: forward it to a chat, send it to WeChat friends, post it
 * to WeChat moments, or copy its link. The static show() stores the message in the fragment
 * arguments, and the lazy item reads it back on first use, so a recreated fragment still has it.
 * onCreateView builds the Compose content, whose ShareScreen reports the chosen option id; the
 * dialog dismisses itself, then dispatchOption routes the id. onStart sizes, positions, dims and
 * animates the dialog window, and colours the status bar for day or night mode.
 */
package com.ixlevel.whochat.ui.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.google.accompanist.insets.imePadding
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.garbetra.imcore.message.model.ShareMomentMessage
import com.ixlevel.whochat.compose.theme.ComposeApplicationTheme
import com.ixlevel.whochat.imkit.chat.ForwardMessageActivity
import com.ixlevel.whochat.ui.view.toast.OcegToast
import app.res2.ColorRes
import app.res2.DrawableIds
import res.StyleRes

class ShareDialoog : DialogFragment() {

    companion object {

        /**
         * Arguments are attached before show() under the same key that item reads, so the message
         * survives recreation; the tag is the class simple name.
         */
        fun show(fragmentManager: FragmentManager, item: ShareMomentMessage) {
            ShareDialoog().apply {
                arguments = Bundle().apply { putParcelable("share_message", item) }
            }.show(fragmentManager, ShareDialoog::class.java.simpleName)
        }
    }

    /**
     * The value is read lazily because arguments are attached only after construction; the !!
     * throws if the fragment was shown without this key.
     */
    private val item by lazy { requireArguments().getParcelable<ShareMomentMessage>("share_message")!! }

    /**
     * The ids map to the branches of dispatchOption: 0 forwards to a chat, 1 shares to WeChat
     * friends, 2 posts to moments and 3 copies the link.
     */
    private val shareOptions = arrayListOf(
        ShareBean(
            0,
            "转发好友",
            DrawableIds.ic_share_forward
        ),
        ShareBean(
            1,
            "微信好友",
            DrawableIds.ic_share_wechat
        ),
        ShareBean(
            2,
            "朋友圈",
            DrawableIds.ic_share_moments
        ),
        ShareBean(
            3,
            "复制链接",
            DrawableIds.ic_share_copy_link
        )
    );

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog exists, because setStyle has no effect
        // on a dialog that has already been created.
        setStyle(STYLE_NORMAL, StyleRes.FullScreenDialog)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.setCanceledOnTouchOutside(true)
        return ComposeView(requireContext()).apply {
            // This background shows behind the rounded top corners of the white Surface.
            setBackgroundColor(
                requireContext().getColor(ColorRes.share_dialog_background)
            )
            setContent {
                ComposeApplicationTheme {
                    val systemUiController = rememberSystemUiController()
                    // SideEffect runs after every successful composition, so the transparent
                    // status bar with dark icons is reapplied on each recomposition.
                    SideEffect {
                        systemUiController.setStatusBarColor(
                            color = Color.Transparent, darkIcons = true
                        )
                    }
                    // imePadding lifts the sheet above the keyboard; only the top corners are
                    // rounded because the sheet sits on the bottom edge.
                    Surface(
                        modifier = Modifier
                            .imePadding()
                            .clip(RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp))
                            .background(Color.White)
                    ) {
                        // The sheet is dismissed first, and then the selected option id is routed.
                        ShareScreen(onClose = {
                            dismiss()
                        }, onShare = {
                            dismiss()
                            dispatchOption(it)
                        })
                    }
                }
            }
        }
    }


    override fun onStart() {
        super.onStart()
        // The window attributes are set in onStart because the dialog window exists by then; a
        // null window skips all of it.
        val window = requireDialog().window
        if (window != null) {
            // 设置窗口属性
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // The existing visibility bits are kept by or-ing; LAYOUT_STABLE and LAYOUT_FULLSCREEN
            // let content lay out under the status bar.
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            // The bar is black when the night bits equal NIGHT_YES and white otherwise, which
            // matches the icon choice made below.
            window.statusBarColor = (if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) Color.Black else Color.White).toArgb()
            // A transparent background and zero decor padding remove the default dialog inset so
            // the sheet spans the full width.
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.decorView.setPadding(0, 0, 0, 0)
            val layoutParams = window.attributes
            layoutParams.gravity = Gravity.BOTTOM

            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

            // dimAmount takes effect only together with FLAG_DIM_BEHIND, so both are set; 0.5
            // darkens the content behind by half.
            layoutParams.dimAmount = 0.5f
            layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND

            layoutParams.windowAnimations = StyleRes.bottom_dialog_animation
            // The modified attributes are written back because the window only applies changes
            // passed through this setter.
            window.attributes = layoutParams

            val uiMode = resources.configuration.uiMode
            val isDarkMode =
                (uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

            // For example, in night mode the black bar gets light icons, while in day mode the
            // white bar gets dark icons.
            setLightStatusBarIcons(window, isDarkMode)
        }
    }

    /**
     * Only the LIGHT_STATUS_BAR bit is set or cleared, and every other system UI flag keeps its
     * value.
     */
    fun setLightStatusBarIcons(window: Window, darkMode: Boolean) {
        val decorView = window.decorView
        val systemUiVisibility = decorView.systemUiVisibility
        decorView.systemUiVisibility = if (darkMode) {
            // Light status bar icons (for dark background)
            systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        } else {
            // Dark status bar icons (for light background)
            systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    /**
     * Ids 1 and 2 build the same web-page share and differ only in the platform and listener; an
     * id outside 0 to 3 matches no branch and does nothing.
     */
    private fun dispatchOption(id: Int) {
        when (id) {
            0 -> {
                forwardToChat()
            }

            1 -> {
                // 转发给微信好友
                val wechat = ShareSDK.getPlatform(Wechat.NAME);

                // 设置分享参数
                val shareParams = Platform.ShareParams();
                // The message title, icon URL and mobile link fill a web-page share, and the text
                // wraps the message name.
                shareParams.text = "来自【${item.name}】的分享";
                shareParams.title = item.title;
                shareParams.imageUrl = item.iconUrl;
                shareParams.shareType = Platform.SHARE_WEBPAGE;
                shareParams.url = item.linkmobileurl;
                // The listener is attached before share() so that it receives the outcome
                // callbacks.
                wechat.setPlatformActionListener(WechatShareListener())
                // 分享消息
                wechat.share(shareParams);
            }

            2 -> {
                val wechat = ShareSDK.getPlatform(WechatMoments.NAME);
// 设置分享参数
                val shareParams = Platform.ShareParams();
                shareParams.text = "来自【${item.name}】的分享";
                shareParams.title = item.title;
                shareParams.imageUrl = item.iconUrl;
                shareParams.shareType = Platform.SHARE_WEBPAGE;
                shareParams.url = item.linkmobileurl;

                wechat.setPlatformActionListener(WechatMomentsShareListener())
                // 分享到朋友圈
                wechat.share(shareParams);

            }

            3 -> {
                copyLinkToClipboard()
            }
        }
    }

    private fun forwardToChat() {
        // context?.let skips the call when the fragment no longer has a context.
        context?.let {
            ForwardMessageActivity.start(it, this@ShareDialoog.item)
        }
    }

    private fun copyLinkToClipboard() {
        // The result is cast to the non-null type, so a missing clipboard service throws here.
        val clipboardManager =
            ContextCompat.getSystemService(requireContext(), ClipboardManager::class.java) as ClipboardManager
        clipboardManager.setPrimaryClip(
            ClipData.newPlainText(
                "link",
                item.linkmobileurl
            )

        )
        // The success toast follows the clipboard write.
        OcegToast.showToast(
            "复制成功",
            DrawableIds.made_success
        )
    }
}

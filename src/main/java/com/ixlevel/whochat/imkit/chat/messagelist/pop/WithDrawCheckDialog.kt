/*
 * Shows a bottom-anchored confirmation sheet that asks whether to retract a message, built with
 * Compose inside a DialogFragment. onCreateView returns a ComposeView holding a prompt, a divider
 * and a full-width confirm row; tapping the row calls confirm, which runs the caller's onNext
 * callback and then dismisses. onStart then restyles the dialog's window: white status bar with
 * dark icons, transparent background, full width at the bottom, half dim behind, a custom
 * animation style, and cancel on outside touch.
 */
package com.ixlevel.whochat.imkit.chat.messagelist.pop

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.DialogFragment
import app.res2.ColorRes
import res.StyleRes
import com.ixlevel.whochat.compose.ui.component.BottomDialogColumn
import com.ixlevel.whochat.compose.ui.component.DividerLine

/**
 * onNext defaults to a no-op, so the dialog still closes on confirm when the caller passes
 * nothing.
 */
class WithDrawCheckDialog (val onNext: () -> Unit  = {}) : DialogFragment() {

    /// 确认
    private fun confirm() {
         // The callback runs before dismiss, so caller work starts while the fragment is still
         // attached.
         onNext()
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

         return ComposeView(requireContext()).apply {
             setContent {
                 // Dismissal from the column's own onDismiss path skips onNext, so only the
                 // confirm row triggers it.
                 BottomDialogColumn(onDismiss = { dismiss() }) {
                     Text(
                         text = "确认撤回这条消息么？",
                         modifier = Modifier
                             .fillMaxWidth()
                             .wrapContentHeight()
                             .padding( vertical = 12.dp)
                             .wrapContentWidth(Alignment.CenterHorizontally),
                         style = TextStyle(
                             color = colorResource(ColorRes.titleText),
                             fontSize = 17.sp,
                         )
                     )
                     DividerLine()

                     // The click handler sits on the full-width Box, so the whole row is the tap
                     // target, not just the label.
                     Box(modifier = Modifier.fillMaxWidth().clickable{
                        confirm()
                     }, contentAlignment = Alignment.TopStart) {
                         Text(
                             text = "确认撤回",
                             modifier = Modifier
                                 .align(Alignment.Center) // 在 Box 中居中
                                 .padding(vertical = 16.dp)
                                 .wrapContentHeight(),
                             style = TextStyle(
                                 color = colorResource(ColorRes.confirmText),
                                 fontSize = 20.sp,
                             )
                         )
                     }

                 }
             }
         }
    }

    override fun onStart() {
        super.onStart()
        // requireDialog throws IllegalStateException if the fragment has no dialog; a null window
        // simply skips the styling block.
        val window = requireDialog().window
        window?.apply {
            // 取消半透明状态栏，由窗口绘制系统栏背景
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // OR-ing into the current value keeps any visibility bits already set.
            decorView.systemUiVisibility = (decorView.systemUiVisibility
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            statusBarColor = Color.WHITE

            // 配置弹窗布局
            setBackgroundDrawableResource(android.R.color.transparent)
            // With a transparent background, zero decor padding lets the Compose content reach the
            // screen edges.
            decorView.setPadding(0, 0, 0, 0)

            // 底部弹出并占满屏幕宽度
            attributes = attributes.apply {
                gravity = Gravity.BOTTOM
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                dimAmount = 0.5f  // 半透明背景

                // dimAmount has no effect unless FLAG_DIM_BEHIND is set; OR keeps the existing
                // flags.
                flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
                // 设置弹窗动画
                windowAnimations = StyleRes.bottomDialogAnimation
            }
            // 白色状态栏使用深色图标
            setLightStatusBar(this, false)
        }
        // 设置点击外部可取消
        dialog?.setCanceledOnTouchOutside(true)
    }

    // Passing false ORs in SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, giving dark icons; passing true masks
    // only that bit off and leaves the other visibility bits untouched.
    fun setLightStatusBar(window: Window, isLightBar: Boolean) {

        val decor = window.decorView
        decor.systemUiVisibility = if (isLightBar) {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        } else {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }
}

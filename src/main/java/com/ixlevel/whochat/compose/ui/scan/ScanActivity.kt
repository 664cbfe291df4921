/*
 * Hosts a camera barcode scanner and routes what it reads either back to the caller or through
 * ScanViewModel. The first barcode of a scan is checked by value type. Type 8 is returned as the
 * "scanResult" extra with RESULT_OK, and type 7 is passed to setScanVal. The activity then reacts
 * to the view model's uiState flow, switching on each Failure or Success state's type constant to
 * show a dialog or toast, open a follow-up screen, or finish. Back presses and camera failure both
 * finish with RESULT_CANCELED.
 */
package com.ixlevel.whochat.compose.ui.scan

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.compose.material.Surface
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import app.extensions.setGone
import com.ixlevel.whochat.imkit.store.UserInfoManager
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.activity.classkit.homework.stu.StuHomeworkDetailActivity
import com.ixlevel.whochat.ui.activity.classkit.questionnaire.stu.StuQuestionnaireMainActivity
import com.ixlevel.whochat.ui.activity.classkit.questionnaire.tea.QuestionnaireStatisticsActivity
import com.ixlevel.whochat.ui.dialog.MessageDialog
import com.ixlevel.whochat.ui.uimodel.ScanUiState
import com.ixlevel.whochat.ui.view.toast.OcegToast
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class ScanActivity : ComponentActivity() {

    private val viewModel: ScanViewModel by viewModel()

    /**
     * Enabled from construction, so it takes over every back press while registered and reports a
     * cancel instead of the default back handling.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the content draw behind the system bars instead of being inset by them.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Registered without a lifecycle owner, so it stays attached until it is removed
        // explicitly in onDestroy.
        onBackPressedDispatcher.addCallback(backPressedCallback)
        setContent {
            Surface {
                // Only the first barcode is used. An empty list gives null, which matches neither
                // branch, so nothing happens and the activity stays open.
                CameraScan(onResult = { list ->
                    val barcodeResult = list.firstOrNull()
                    // type 8 is handed back to the caller, type 7 is resolved by the view model
                    if (barcodeResult?.valueType == 8) {
                        setResult(RESULT_OK, Intent().apply { putExtra("scanResult", barcodeResult.rawValue) })
                        finish()
                    } else if (barcodeResult?.valueType == 7) {
                        Log.d("barcode", barcodeResult.rawValue.toString())
                        // An exception from setScanVal is only printed, and the activity stays
                        // open with no result set.
                        try {
                            viewModel.setScanVal(barcodeResult.rawValue)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }, onFailure = {
                    setResult(RESULT_CANCELED)
                    finish()
                })
            }
        }
        // The collector runs in lifecycleScope until the activity is destroyed, so every state the
        // view model emits is handled here, including while the activity is stopped.
        lifecycleScope.launch {
            viewModel.uiState.collect { uiState ->
                if (uiState is ScanUiState.Failure) {
                    // A failed sign-in code shows a dialog with its cancel button hidden and does
                    // not finish the activity.
                    if (uiState.type == ScanViewModel.qrSignType) {
                        MessageDialog(this@ScanActivity)
                            .withTitle("提示")
                            .withContent("签到二维码不正确")
                            .withConfirmText("确定")
                            .withCancelStyle { it.setGone() }
                            .withConfirmClick {}
                            .show()
                    } else if (uiState.type == ScanViewModel.roomLoginType) {
                        // A null or empty message falls back to the fixed expired-code dialog.
                        // Otherwise the state's own message is shown as a toast.
                        if (uiState.message.isNullOrEmpty()) {
                            MessageDialog(this@ScanActivity)
                                .withTitle("提示")
                                .withContent("二维码已失效，请重新获取")
                                .withConfirmText("确定")
                                .withCancelStyle { it.setGone() }
                                .withConfirmClick {}
                                .show()
                        } else {
                            OcegToast.showMessage(uiState.message)
                        }
                    } else if (uiState.type == ScanViewModel.questionnaireType) {

                    } else if (uiState.type == ScanViewModel.homeworkType) {

                    } else if (uiState.type == ScanViewModel.meetingSignType) {
                        // A failed meeting sign-in is handed to ScanResultActivity with
                        // success=false and the state's message, and this screen closes.
                        startActivity(Intent(this@ScanActivity, ScanResultActivity::class.java).apply {
                            putExtra("type", ScanViewModel.meetingSignType)
                            putExtra("message", uiState.message)
                            putExtra("success", false)
                        })
                        finish()
                    }
                } else if (uiState is ScanUiState.Success) {
                    if (uiState.type == ScanViewModel.qrSignType) {
                        OcegToast.showMessageAlt("签到成功")
                        finish()
                    } else if (uiState.type == ScanViewModel.roomLoginType) {
                        OcegToast.showMessageAlt("登录成功")
                        finish()
                    } else if (uiState.type == ScanViewModel.questionnaireType) {
                        // A null data value ends handling of this state only; the collector keeps
                        // receiving later states.
                        val questionnaireId = uiState.data?.toString() ?: return@collect
                        // If the loaded user is null or is neither a student nor a teacher, no
                        // screen is opened and the activity stays open.
                        lifecycleScope.launch {
                            val userInfo = UserInfoManager.instance.loadUserInfo(UserInfo.uid)
                            if (userInfo?.roleIsStudent() == true) {
                                startActivity(Intent(this@ScanActivity, StuQuestionnaireMainActivity::class.java).apply {
                                    putExtra("questionnaireId", questionnaireId)
                                })
                                finish()
                            } else if (userInfo?.roleIsTeacher() == true) {
                                startActivity(Intent(this@ScanActivity, QuestionnaireStatisticsActivity::class.java).apply {
                                    putExtra("questionnaireId", questionnaireId)
                                })
                                finish()
                            }
                        }
                    } else if (uiState.type == ScanViewModel.homeworkType) {
                        val homeworkId = uiState.data?.toString() ?: return@collect
                        lifecycleScope.launch {
                            val userInfo = UserInfoManager.instance.loadUserInfo(UserInfo.uid)
                            // A missing user counts as not a teacher, so the homework detail
                            // screen opens in student mode.
                            val isTeaRole = userInfo?.roleIsTeacher() ?: false
                            startActivity(Intent(this@ScanActivity, StuHomeworkDetailActivity::class.java).apply {
                                putExtra("homeworkId", homeworkId)
                                putExtra("isTeaRole", isTeaRole)
                            })
                            finish()
                        }
                    } else if (uiState.type == ScanViewModel.meetingSignType) {
                        // Unlike the failure branch, no message is passed; only the type and
                        // success=true.
                        startActivity(Intent(this@ScanActivity, ScanResultActivity::class.java).apply {
                            putExtra("type", ScanViewModel.meetingSignType)
                            putExtra("success", true)
                        })
                        finish()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the callback added in onCreate.
        backPressedCallback.remove()
    }
}

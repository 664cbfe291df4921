/*
 * Opens CameraActivity when the keyboard panel opens, first asking for camera permissions if they
 * are missing. Both launchers are registered in the constructor through
 * panelExtension.callerAttach, and the ActivityResult API requires that to happen before the
 * caller is started. A RESULT_OK camera result is passed to the conversation-type handler picked
 * in onPanelCreated.
 */
package app.panel

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

import app.permission2.getCameraPermissions
import app.permission2.showPermissionHintDialog

import com.ixlevel.whochat.imkit.activity.CameraActivity
import com.ixlevel.whochat.imkit.keyboard.PanelExtension
import com.ixlevel.whochat.imkit.keyboard.model.ConversationType

import panel.PanelModule

import plugin.ConversationHandler
import handler.PipCharHandler

import pub.devrel.easypermissions.EasyPermissions

import android.content.Context

class CameraPanelListener (
    private val context: Context,
    private val panelExtension: PanelExtension
) : PanelModule {
    
    /**
     * Set only for PIP_CHAR conversations. For any other type it stays null, so attaching and
     * result dispatch do nothing.
     */
    private var typeHandler: ConversationHandler? = null
    /**
     * Delivers a map from each requested permission to whether it was granted.
     */
    private val permissionLauncher: ActivityResultLauncher<Array<String>> = 
        panelExtension.callerAttach.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result -> onPermissionsResult(result) }
    
    private var cameraLauncher: ActivityResultLauncher<Intent> = 
        panelExtension.callerAttach.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result -> onCameraResult(result) }
    
    override fun onPanelCreated(panelExtension: PanelExtension) {
        // Every time the panel is created, the handler is chosen again from the conversation type
        // and attached.
        val type: ConversationType = panelExtension.conversationIdentifier.type
        when (type) {
            ConversationType.PIP_CHAR -> typeHandler = PipCharHandler()
            else -> {}
        }
        
        typeHandler?.onAttach(panelExtension)
    }
    
    override fun onPanelOpened(panelExtension: PanelExtension) {
        // 检查权限并打开相机
        val activity = panelExtension.getContext() as? Activity
        // If the panel's context is not an Activity, nothing is requested or launched.
        if (activity != null) {
            // When hasPermissions returns false, the permissions are requested first, and
            // onPermissionsResult launches the camera.
            if (!EasyPermissions.hasPermissions(activity, *getCameraPermissions())) {
                permissionLauncher.launch(getCameraPermissions())
            } else {
                launchCamera()
            }
        }
    }
    
    fun launchCamera() {
        cameraLauncher.launch(Intent(context, CameraActivity::class.java))
    }
    
    fun getPermissions(): Array<String>? {
        return null
    }
    
    /**
     * The request code and result code are passed through unchanged. onCameraResult always sends
     * code 0.
     */
    fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        typeHandler?.onActivityResult(requestCode, resultCode, data)
    }
    
    private fun onPermissionsResult(result: Map<String, Boolean>) {
        // all on an empty map is true. A result with no entries therefore launches the camera.
        val allGranted = result.values.all { it }
        if (allGranted) {
            launchCamera()
        } else {
            // Uses the constructor's context rather than the panel's. If that context is not an
            // AppCompatActivity, no hint dialog is shown.
            val activity = context as? AppCompatActivity
            if (activity != null) {
                activity.showPermissionHintDialog("当前功能需要拍照权限，请授予权限")
            }
        }
    }
    
    private fun onCameraResult(result: androidx.activity.result.ActivityResult) {
        // Cancelled or failed captures are dropped, so the handler sees only RESULT_OK.
        if (result.resultCode == Activity.RESULT_OK) {
            dispatchActivityResult(0, result.resultCode, result.data)
        }
    }
    
    override fun getView(): View? {
        return null
    }
}

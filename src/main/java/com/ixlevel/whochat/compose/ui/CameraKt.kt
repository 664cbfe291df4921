/*
 * Shows a full-screen QR scanning screen: a live back-camera preview, a transparent app bar with
 * back and gallery buttons, and a centred scan frame with a hint under it. All results go to the
 * one onResult callback. It receives a URL string from either the camera analyzer in
 * CameraPreviewFactory or a picked gallery image, or null from the back button. The remembered
 * provider future is shared by the preview factory, which binds the camera, and by
 * ProviderUnbinder, which unbinds it when the content leaves composition.
 */
package com.ixlevel.whochat.compose.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import com.ixlevel.whochat.compose.ui.scan.PermissionView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import com.dylanc.longan.application
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import res.DrawableRes

/**
 * onResult can be invoked several times for one scan: once per URL barcode in a picked image, and
 * again for each camera frame that yields one. Null is passed only from the back icon.
 */
@Composable
fun CameraScan(
    onResult: ((String?) -> Unit)? = null
) {
    val systemUiController = rememberSystemUiController()
    val useDarkIcons = !isSystemInDarkTheme()
    // Keyed on the controller alone, so the transparent status bar and icon tint are set once,
    // with useDarkIcons as read on that first run. The EmptyEffectResult does nothing on dispose,
    // so nothing is restored when the screen leaves.
    DisposableEffect(systemUiController) {
        systemUiController.setStatusBarColor(color = Color.Transparent, darkIcons = useDarkIcons)
        EmptyEffectResult()
    }
    val context = LocalContext.current
    val owner = LocalLifecycleOwner.current
    PermissionView(Manifest.permission.CAMERA) {
        Box(contentAlignment = Alignment.TopStart) {
            // Remembered so recomposition keeps one PreviewView and one provider future. The
            // AndroidView factory and ProviderUnbinder must hold the same future for the unbind to
            // reach the camera that was bound.
            val previewView = remember { PreviewView(context) }
            val cameraProviderFuture = remember { ProcessCameraProvider.getInstance(context) }
            // When this Box leaves composition, ProviderUnbinder unbinds every use case from the
            // provider, which stops both the preview and the frame analyzer.
            DisposableEffect(cameraProviderFuture) { ProviderUnbinder(cameraProviderFuture) }
            // The factory runs once per AndroidView. It returns the remembered PreviewView at once
            // and binds the camera later, when the provider future completes on the main executor.
            AndroidView(
                factory = { CameraPreviewFactory(cameraProviderFuture, previewView, owner, onResult).createPreview(it) },
                modifier = Modifier.fillMaxSize()
            )
            // Declared after the preview inside a TopStart Box, so it is drawn over the camera
            // image; the 40.dp top padding places it below the transparent status bar.
            AppBar(
                title = { Text(text = "扫一扫", style = MaterialTheme.typography.titleMedium, color = MaterialTheme.colorScheme.primary) },
                modifier = Modifier.padding(top = 40.dp),
                navigationIcon = {
                    Image(
                        painter = painterResource(id = DrawableRes.back),
                        contentDescription = null,
                        modifier = Modifier.padding(start = 16.dp).clickable { onResult?.invoke(null) }
                    )
                },
                actions = {
                    val resultLauncher =
                        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                            // Only a successful pick is handled. Cancelling the chooser, or a
                            // result with no data Intent or no URI, leaves the screen unchanged.
                            if (it.resultCode == Activity.RESULT_OK) {
                                it.data?.let { data ->
                                    val uri = data.data
                                    if (uri != null) {
                                        // The whole picked image is decoded here, on the main
                                        // thread, since activity result callbacks are delivered
                                        // there.
                                        val bitmap = MediaStore.Images.Media.getBitmap(application.contentResolver, uri)
                                        // barcode formats to scan for
                                        val options = BarcodeScannerOptions.Builder().setBarcodeFormats(256, 4096, 0).build()
                                        // Rotation 0 is given because the bitmap is used as
                                        // decoded, with no orientation correction. This format
                                        // list omits the value 1 that the live camera scan also
                                        // requests.
                                        val inputImage = InputImage.fromBitmap(bitmap, 0)
                                        val scanner = BarcodeScanning.getClient(options)
                                        // Each pick creates its own scanner and closes it in the
                                        // complete listener, which runs after either success or
                                        // failure; failures are dropped by IgnoreFailureCallback.
                                        scanner.process(inputImage)
                                            .addOnSuccessListener(SuccessCallbackAdapter<List<Barcode>> {
                                                // Every barcode with value type 8 and a non-empty
                                                // URL is sent, so an image holding two such codes
                                                // calls onResult twice; other value types are
                                                // skipped.
                                                for (barcode in it) {
                                                    val valueType = barcode.valueType
                                                    // value type 8 is a URL bookmark
                                                    if (valueType == 8) {
                                                        // !! throws if url is null for a value-type-8
                                                        // barcode.
                                                        val title = barcode.url!!.title
                                                        val url = barcode.url!!.url
                                                        Log.d("scan", "title:$title \nurl:$url")
                                                        if (url != null && url.isNotEmpty()) {
                                                            onResult?.invoke(url)
                                                        }
                                                    }
                                                }
                                            })
                                            .addOnFailureListener(IgnoreFailureCallback)
                                            .addOnCompleteListener { scanner.close() }
                                    }
                                }
                            }
                        }
                    Image(
                        painter = painterResource(id = DrawableRes.gallery),
                        contentDescription = null,
                        modifier = Modifier.padding(end = 16.dp).clickable {
                            val innerIntent = Intent()
                            innerIntent.type = "image/*"
                            innerIntent.action = Intent.ACTION_GET_CONTENT
                            val wrapperIntent = Intent.createChooser(innerIntent, "识别相册二维码图片")
                            resultLauncher.launch(wrapperIntent)
                        }
                    )
                },
                backgroundColor = Color.Transparent
            )
            // The box wraps to the scan frame image, its largest child. BottomCenter alignment
            // plus a 30.dp y offset then puts the hint text just below the frame's bottom edge.
            Box(modifier = Modifier.wrapContentSize().align(Alignment.Center), contentAlignment = Alignment.BottomCenter) {
                CameraScanBox(modifier = Modifier.align(Alignment.Center))
                Text(text = "将二维码放在框内", modifier = Modifier.offset(y = 30.dp))
            }
        }
    }
}

/**
 * Draws the static scan frame image as decoration only; detection is not limited to it, since the
 * analyzer scans whole frames.
 */
@Composable
fun CameraScanBox(modifier: Modifier) {
    Image(painter = painterResource(id = DrawableRes.scanFrame), contentDescription = null, modifier = modifier)
}

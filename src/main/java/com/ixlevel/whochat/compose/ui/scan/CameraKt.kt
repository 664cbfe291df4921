/*
 * Shows a full-screen back-camera preview under a transparent app bar and an animated scan frame,
 * and passes each barcode list that ML Kit returns to onResult. Camera frames go from an
 * ImageAnalysis use case on the shared single-thread executor into qrCodeAnalyzer, which wraps
 * each frame and hands it to analyzer. A gallery image picked from the app bar goes through
 * decodeAndScanUri to the same analyzer, so both paths end in one callback shape. The camera setup
 * lives inside the content given to PermissionView with the camera permission.
 */
package com.ixlevel.whochat.compose.ui.scan

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import android.view.Surface
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.dylanc.longan.application
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.google.common.util.concurrent.ListenableFuture
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.ixlevel.whochat.compose.ui.AppBar
import java.util.concurrent.Executors
import app.res2.ColorRes
import app.res2.DrawableIds

/**
 * One thread serves both live frame analysis and gallery decoding, so a gallery decode waits
 * behind frame work and the other way round.
 */
private val analysisExecutor = Executors.newSingleThreadExecutor()

//相机扫码
@androidx.compose.runtime.Composable
fun CameraScan(onResult: (List<Barcode>) -> Unit = {}, onFailure: () -> Unit = {}) {
    val systemUiController = rememberSystemUiController()
    val userDarkTheme = isSystemInDarkTheme()
    // Status and navigation bars become transparent, with dark icons when the system theme is
    // light; the empty onDispose leaves these colours in place after the screen goes away.
    DisposableEffect(systemUiController) {
        systemUiController.setSystemBarsColor(Color.Transparent, !userDarkTheme)
        systemUiController.setNavigationBarColor(Color.Transparent, !userDarkTheme)
        onDispose {}
    }
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    PermissionView(Manifest.permission.CAMERA) {
        Box {
            // Both are remembered so that recompositions reuse one preview view and one provider
            // future.
            val previewView: PreviewView = remember { PreviewView(context) }
            val cameraProviderFeature: ListenableFuture<ProcessCameraProvider> = remember {
                ProcessCameraProvider.getInstance(context)
            }
            // When this leaves composition, every use case bound to the provider is released and
            // the camera stops.
            DisposableEffect(cameraProviderFeature) {
                onDispose { cameraProviderFeature.get().unbindAll() }
            }
            // factory runs once for this AndroidView; the listener runs on the main executor after
            // the provider future completes, so binding happens after previewView has been
            // returned.
            AndroidView(modifier = Modifier.fillMaxSize(), factory = { ctx ->
                cameraProviderFeature.addListener({
                    val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
                    val preview = Preview.Builder().build()
                    preview.setSurfaceProvider(previewView.surfaceProvider)

                    val imageCapture = ImageCapture.Builder().setTargetRotation(Surface.ROTATION_90)
                        .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                        //闪光模式
                        .setFlashMode(ImageCapture.FLASH_MODE_AUTO).setTargetAspectRatio(AspectRatio.RATIO_16_9)
                        .build()

                    // KEEP_ONLY_LATEST drops frames that arrive while the analyzer is busy, so a
                    // slow scan builds no backlog; a frame is released only when qrCodeAnalyzer
                    // closes it.
                    val imageAnalyzer =
                        ImageAnalysis.Builder().setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                            .setTargetAspectRatio(AspectRatio.RATIO_16_9).build()
                    // Analysis runs off the main thread on one shared executor.
                    imageAnalyzer.setAnalyzer(analysisExecutor) { image ->
                        qrCodeAnalyzer(image, onResult)
                    }

                    // unbindAll before binding clears use cases from any earlier bind, so the
                    // camera is never bound twice by this listener.
                    val cameraProvider = cameraProviderFeature.get()
                    cameraProvider.unbindAll()
                    // Binding to the composition's lifecycle owner lets CameraX start and stop the
                    // camera along with that owner.
                    cameraProvider.bindToLifecycle(
                        lifecycleOwner, cameraSelector, preview, imageCapture, imageAnalyzer
                    )
                }, ContextCompat.getMainExecutor(ctx))
                previewView
            })
            // The 40dp top padding keeps the bar below the transparent status bar drawn over the
            // preview.
            AppBar(
                modifier = Modifier.padding(top = 40.dp),
                backgroundColor = Color.Transparent,
                navigationIcon = {
                    Image(painter = painterResource(id = DrawableIds.back),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 16.dp)
                            .clickable { onFailure() })
                }, title = { }, actions = {
                    val galleryLauncher = rememberLauncherForActivityResult(
                        ActivityResultContracts.StartActivityForResult()
                    ) {
                        // A cancelled pick, or a result with no data URI, is ignored and nothing
                        // is reported.
                        if (it.resultCode == Activity.RESULT_OK) {
                            it.data?.data?.let { uri -> decodeAndScanUri(uri, onResult) }
                        }
                    }
                    Image(painter = painterResource(id = DrawableIds.gallery),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(end = 16.dp)
                            .clickable {
                                val intent = Intent().apply {
                                    type = "image/*"
                                    action = Intent.ACTION_GET_CONTENT
                                }
                                galleryLauncher.launch(
                                    Intent.createChooser(
                                        intent, "识别相册二维码图片"
                                    )
                                )
                            })
                })
            // BottomCenter alignment plus the 30dp offset places the hint text at and just past
            // the bottom edge of the 250dp scan frame.
            Box(modifier = Modifier
                .wrapContentSize()
                .align(Alignment.Center), contentAlignment = Alignment.BottomCenter) {
                Scan()
                Text(
                    text = "将二维码放在框内",
                    modifier = Modifier.offset(y = 30.dp)
                )
            }
        }
    }
}

/**
 * 扫描框
 */
@androidx.compose.runtime.Composable
fun Scan() {
    // progress is set from 0 to 1 once, and animateFloatAsState then runs 0 to 1 over 2000 ms,
    // restarting without end because of infiniteRepeatable with Restart.
    var progress by remember { mutableFloatStateOf(0f) }
    val rainbow = listOf(
        Color.Transparent, colorResource(ColorRes.scanColor)
    )
    val animatedProgress by animateFloatAsState(
        progress,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 2000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = ""
    )
    // Keyed on a constant, so this runs only on first composition; changing the target here is
    // what starts the animation.
    LaunchedEffect(key1 = true) {
        progress = 1f
    }
    Canvas(modifier = Modifier.size(250.dp)) {
        // Each corner arm is 12% of the width: on the 250dp canvas that is 30dp, drawn with a 3dp
        // stroke.
        val cornerSize = size.width * 0.12f
        val strokeWidth = 3.dp.toPx()
        // Reading the animated value while drawing keeps the canvas redrawing during the animation
        size.height
        size.width
        animatedProgress
        size.height
        // Lines sit half a stroke in from the edges so the whole stroke width stays inside the
        // canvas; each corner gets one horizontal and one vertical arm, starting top-left.
        drawLine(
            Color.White,
            start = Offset(0f, strokeWidth / 2),
            end = Offset(cornerSize, strokeWidth / 2),
            strokeWidth = strokeWidth
        )
        drawLine(
            Color.White,
            start = Offset(strokeWidth / 2, 0f),
            end = Offset(strokeWidth / 2, cornerSize),
            strokeWidth = strokeWidth
        )

        // Top-right: the horizontal arm ends at the right edge, and the vertical arm sits half a
        // stroke in from it.
        drawLine(
            Color.White,
            start = Offset(size.width - cornerSize, strokeWidth / 2),
            end = Offset(size.width, strokeWidth / 2),
            strokeWidth = strokeWidth
        )
        drawLine(
            Color.White,
            start = Offset(size.width - strokeWidth / 2, 0f),
            end = Offset(size.width - strokeWidth / 2, cornerSize),
            strokeWidth = strokeWidth
        )

        // Bottom-left arms, moved up from the bottom edge by half a stroke.
        drawLine(
            Color.White,
            start = Offset(0f, size.height - strokeWidth / 2),
            end = Offset(cornerSize, size.height - strokeWidth / 2),
            strokeWidth = strokeWidth
        )
        drawLine(
            Color.White,
            start = Offset(strokeWidth / 2, size.height),
            end = Offset(strokeWidth / 2, size.height - cornerSize),
            strokeWidth = strokeWidth
        )

        // Bottom-right arms, mirroring the bottom-left pair against the right edge.
        drawLine(
            Color.White,
            start = Offset(size.width - cornerSize, size.height - strokeWidth / 2),
            end = Offset(size.width, size.height - strokeWidth / 2),
            strokeWidth = strokeWidth
        )
        drawLine(
            Color.White,
            start = Offset(size.width - strokeWidth / 2, size.height - cornerSize),
            end = Offset(size.width - strokeWidth / 2, size.height),
            strokeWidth = strokeWidth
        )
    }
}

/**
 * Common scan step for camera frames and gallery images: callers choose formats through options,
 * and for each image either the barcode list or a bare failure call comes back.
 */
fun analyzer(
    options: BarcodeScannerOptions,
    image: InputImage,
    onResult: (List<Barcode>) -> Unit = {},
    onFailureListener: () -> Unit = {},
) {
    // A new scanner client is made on each call and closed once its scan completes. ML Kit reports
    // success with an empty list when no code is found, so onResult also runs for frames with no code.
    val scanner = BarcodeScanning.getClient(options)
    // Without an executor argument these task listeners run on the main thread, so onResult is
    // called there.
    scanner.process(image).addOnSuccessListener { codeList ->
        onResult(codeList)
        // Each found code is logged with its value type and raw value.
        codeList.forEach {
            Log.d("scanResult", "valueType:${it.valueType}. rawValue:${it.rawValue}}")
        }
    }.addOnFailureListener {
        onFailureListener()
    }.addOnCompleteListener { scanner.close() }
}

/**
 * Returns at once; decoding and scanning run later on analysisExecutor, after any camera frame
 * already queued.
 */
fun decodeAndScanUri(uri: Uri, onResult: (List<Barcode>) -> Unit) = analysisExecutor.execute {
    // The whole image is decoded on the analysis thread, not the main thread; an image that
    // cannot be read or decoded is dropped, and the scanner stays open.
    val bitmap: Bitmap = runCatching { MediaStore.Images.Media.getBitmap(application.contentResolver, uri) }
        .getOrNull() ?: return@execute
    // Gallery images are scanned with three format codes, while camera frames in qrCodeAnalyzer
    // pass the same three plus 1.
    val options = BarcodeScannerOptions.Builder().setBarcodeFormats(256, 4096, 0).build()
    // Rotation 0 is passed, so the bitmap is scanned exactly as decoded.
    val image = InputImage.fromBitmap(bitmap, 0)
    // No failure callback is given, so a failed gallery scan falls to analyzer's empty default and
    // the caller hears nothing.
    analyzer(options, image, onResult)
}

@OptIn(ExperimentalGetImage::class)
fun qrCodeAnalyzer(image: ImageProxy, onResult: (List<Barcode>) -> Unit) {
    val options = BarcodeScannerOptions.Builder().setBarcodeFormats(256, 4096, 0, 1).build()
    // rotationDegrees tells ML Kit how to turn the sensor frame upright before scanning.
    val inputImage = InputImage.fromMediaImage(image.image!!, image.imageInfo.rotationDegrees)
    // The ImageProxy has to stay open until ML Kit is done with its media image, so it is closed
    // in both the success and failure callbacks; with KEEP_ONLY_LATEST no new frame arrives until
    // then.
    analyzer(options, inputImage, {
        onResult(it)
        image.close()
    }) {
        image.close()
    }
}

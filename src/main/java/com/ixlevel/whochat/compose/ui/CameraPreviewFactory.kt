/*
 * Binds the back camera to a lifecycle with preview, still capture and frame analysis use cases,
 * then scans each analysed frame for barcodes with ML Kit. createPreview hands back the
 * PreviewView at once and defers binding until the provider future completes on the main executor.
 * Analysis runs on one single-thread executor that all instances share through the companion. Each
 * frame must be closed before CameraX delivers the next one.
 */
package com.ixlevel.whochat.compose.ui

import android.content.Context
import android.util.Log
import android.view.Surface
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executors
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage

class CameraPreviewFactory(
    private val future: ListenableFuture<ProcessCameraProvider>,
    private val previewView: PreviewView,
    private val owner: LifecycleOwner,
    private val onResult: ((String?) -> Unit)?
) {
    /**
     * Safe to call before the provider is ready. The listener runs bindCamera on the main thread
     * once the future completes, or right away if it already has.
     */
    fun createPreview(context: Context): PreviewView {
        future.addListener({
            bindCamera(previewView, future, owner, onResult)
        }, ContextCompat.getMainExecutor(context))
        return previewView
    }

    companion object {
        /**
         * With one thread, analyzeImage calls never overlap, and KEEP_ONLY_LATEST drops frames
         * that arrive while one is still open, keeping only the newest.
         */
        private val analysisExecutor = Executors.newSingleThreadExecutor()

        fun bindCamera(
            previewView: PreviewView,
            cameraProviderFuture: ListenableFuture<ProcessCameraProvider>,
            lifecycleOwner: LifecycleOwner,
            onResult: ((String?) -> Unit)?
        ) {
            val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
            val preview = Preview.Builder().build()
            preview.setSurfaceProvider(previewView.surfaceProvider)
            val imageCapture =
                ImageCapture.Builder()
                    .setTargetRotation(Surface.ROTATION_90)
                    .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                    .setFlashMode(ImageCapture.FLASH_MODE_AUTO)
                    .setTargetAspectRatio(AspectRatio.RATIO_16_9)
                    .build()
            val imageAnalysis = ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .setTargetAspectRatio(AspectRatio.RATIO_16_9)
                .build()
            imageAnalysis.setAnalyzer(analysisExecutor) { image ->
                analyzeImage(onResult, image)
            }
            // get() does not block here because bindCamera is reached from the completed future's
            // listener. unbindAll clears earlier bindings, so a repeated call replaces the use
            // cases rather than adding to them.
            val cameraProvider = cameraProviderFuture.get()
            cameraProvider.unbindAll()
            cameraProvider.bindToLifecycle(
                lifecycleOwner,
                cameraSelector,
                preview,
                imageCapture,
                imageAnalysis
            )
        }

        private fun analyzeImage(
            onResult: ((String?) -> Unit)?,
            image: ImageProxy
        ) {
            // A proxy with no media image is closed and skipped, because an unclosed proxy would
            // stop CameraX from delivering further frames.
            if (image.image == null) {
                image.close()
                return
            }
            // barcode formats to scan for
            val options = BarcodeScannerOptions.Builder().setBarcodeFormats(256, 4096, 0, 1).build()
            // The frame's rotation is passed so ML Kit reads codes upright whatever the sensor
            // orientation. A new scanner client is made for every frame and closed when its task
            // completes.
            val inputImage = InputImage.fromMediaImage(image.image!!, image.imageInfo.rotationDegrees)
            val scanner = BarcodeScanning.getClient(options)
            scanner.process(inputImage)
                .addOnSuccessListener {
                    for (barcode in it) {
                        val valueType = barcode.valueType
                        // value type 8 is a URL bookmark
                        if (valueType == 8) {
                            val title = barcode.url!!.title
                            val url = barcode.url!!.url
                            Log.d("scan", "title:$title \nurl:$url")
                            if (url != null && url.isNotEmpty()) {
                                onResult?.invoke(url)
                            }
                        }
                    }
                    // The proxy is closed only after the scan ends, on success or failure, so the
                    // next frame is delivered only once this one is done.
                    image.close()
                }.addOnFailureListener { image.close() }
                .addOnCompleteListener { scanner.close() }
        }
    }
}

/*
 * Shows a CameraX preview and returns one image to the caller, either a photo taken here or one
 * picked from the gallery, after Luban compression, then finishes. onCreate inflates the binding,
 * binds the camera and wires the buttons. A captured photo goes takePhoto → compressImage →
 * setResultOkFinish. A gallery pick goes pickImage → setResultOkFinish, using the compressed path
 * or, if that is empty, the real path. startCamera replaces imageCapture on every bind, and the
 * rotate and flash handlers act on cameraSelector and on that imageCapture.
 */
package com.ixlevel.whochat.imkit.activity

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.ixlevel.whochat.databinding.ActivityCameraBinding
import com.ixlevel.whochat.imlib.util.clickFlow
import com.ixlevel.whochat.imlib.util.throttleFirst
import com.ixlevel.whochat.ui.view.toast.OcegToast
import app.util4.GlideImageEngine
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.coroutines.resume
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import top.zibin.luban.Checker
import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener

open class CameraActivity : AppCompatActivity() {

    private val TAG = CameraActivity::class.java.simpleName
    private val TIME_PATTERN = "yyyy-MM-dd-HH-mm-ss-SSS"

    /**
     * Each view getter casts binding to ActivityCameraBinding, so a subclass whose inflateBinding
     * returns another binding type must override every getter too, or the cast throws.
     */
    open val captureButton: View get() = (binding as ActivityCameraBinding).ivCapture
    open val closeButton: View get() = (binding as ActivityCameraBinding).ivClose
    open val flashButton: View get() = (binding as ActivityCameraBinding).ivFlash
    open val galleryButton: View get() = (binding as ActivityCameraBinding).ivGallery
    open val cameraPreview: PreviewView get() = (binding as ActivityCameraBinding).viewPreview
    open val rotateButton: View get() = (binding as ActivityCameraBinding).ivRotate
    /**
     * Read by startCamera on every bind; the rotate handler swaps it and rebinds.
     */
    open var cameraSelector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
    /**
     * Stays null until the provider listener in startCamera first runs; until then takePhoto
     * returns early and the flash handler matches neither branch.
     */
    private var imageCapture: ImageCapture? = null
    private lateinit var cameraExecutor: ExecutorService
    open lateinit var binding: ViewBinding

    companion object

    /**
     * Each call makes a new random UUID folder, giving cacheDir/<uuid>/camera, so every photo
     * lands in its own directory; the mkdirs result is not checked.
     */
    private fun getOutputDirectory(): File {
        val filename = UUID.randomUUID()
        val mediaDir = File ("${cacheDir.absolutePath}${File.separator}$filename${File.separator}camera").apply {
            if (!exists()) {
                mkdirs()
            }
        }
        return mediaDir
    }

    /**
     * Binding is asynchronous: the listener runs on the main thread once the provider is ready.
     * Each call builds a fresh Preview and ImageCapture, so flash resets to off and the flash
     * button is deselected. unbindAll comes first so a camera switch replaces the old use cases
     * instead of adding to them. A bind failure is only logged.
     */
    private fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener({
            val cameraProvider = cameraProviderFuture.get()
            val preview = Preview.Builder().build()
            preview.setSurfaceProvider(cameraPreview.surfaceProvider)
            imageCapture = ImageCapture.Builder().build()
            imageCapture?.setFlashMode(ImageCapture.FLASH_MODE_OFF)
            flashButton.isSelected = false
            try {
                cameraProvider.unbindAll()
                cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture)
            } catch (exc: Exception) {
                Log.e(TAG, "相机绑定异常 ${exc.message}")
            }
        }, ContextCompat.getMainExecutor(this))
    }

    private fun takePhoto() {
        val imageCapture = imageCapture ?: return
        // The pattern goes down to milliseconds, so the file name is a time stamp with millisecond
        // resolution.
        val timeStamp = SimpleDateFormat(TIME_PATTERN, Locale.CHINA)
            .format(System.currentTimeMillis())
        val photoFile = File(getOutputDirectory(), "$timeStamp.jpg")
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, timeStamp)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/CameraX-Image")
            }
        }
        val outputOptions = ImageCapture.OutputFileOptions
            .Builder(photoFile)
            .build()
        // Both callbacks run on the main executor; a save error only shows a toast, and the
        // activity stays open.
        imageCapture.takePicture(
            outputOptions, ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {
                override fun onError(exc: ImageCaptureException) {
                    OcegToast.showToast(message = "拍摄失败，请重试")
                }

                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    // Compression suspends, so it runs in lifecycleScope and the result is set
                    // only after Luban answers.
                    lifecycleScope.launch {
                        val compressPath = compressImage(output.savedUri)
                        Log.d(TAG, "Photo capture succeeded! outputUri:${output.savedUri} \n compressPath:$compressPath")
                        setResultOkFinish(compressPath)
                    }
                }
            })
    }

    /**
     * Suspends until CompressCallback resumes it with a path string. The ignoreBy value is Luban's
     * size threshold, 100 here against 10 in the gallery path.
     */
    suspend fun compressImage(originUri: Uri?) = suspendCancellableCoroutine<String> { continuation ->
        Luban.with(this@CameraActivity).load(originUri).ignoreBy(100)
            .setCompressListener(CompressCallback(continuation, originUri)).launch()
    }

    /**
     * Turns Luban's callbacks into one resume of the suspended compressImage call; onStart does
     * nothing.
     */
    class CompressCallback(
        private val continuation: CancellableContinuation<String>,
        private val uri: Uri?
    ) : OnNewCompressListener {
        override fun onStart() {

        }

        override fun onError(source: String?, e: Throwable?) {
            // On the error callback the original uri is returned instead: its full text when
            // Checker.isContent accepts it, otherwise only its path part.
            val result = if (Checker.isContent("$uri")) "$uri" else uri?.path
            // When uri is null the result is null and nothing resumes the continuation, so the
            // capture coroutine stays suspended until lifecycleScope is cancelled.
            result?.let { continuation.resume(it) }
        }

        override fun onSuccess(source: String?, compressFile: File?) {
            // A null file resumes with an empty string, which then reaches setResultOkFinish as
            // the path.
            continuation.resume(compressFile?.absolutePath ?: "")
        }
    }

    /**
     * Compression listener for the gallery path: it reports each file back to PictureSelector
     * keyed by its source, and it never resumes the continuation itself, because forResult's
     * onResult does that.
     */
    class LubanCompressListener(private val activity: CameraActivity,
                                private val listener: OnKeyValueResultCallbackListener?,
                                private val continuation: CancellableContinuation<ArrayList<LocalMedia>>
        ) : OnNewCompressListener {
        override fun onStart() {

        }

        override fun onError(source: String?, e: Throwable?) {
            Log.d(activity.TAG, "Luban--onError: $e")
            listener?.onCallback(source, null)
            // Cancelling makes pickImage throw CancellationException in the gallery click
            // coroutine, so no result is set.
            continuation.cancel()
        }

        override fun onSuccess(source: String?, compressFile: File?) {
            Log.d(activity.TAG, "Luban--onSuccess: source: $source; compressFile:${compressFile?.absolutePath}")
            listener?.onCallback(source, compressFile?.absolutePath ?: "")
        }
    }

    /**
     * Opens the gallery for images only, with at most one selection, and suspends until the
     * selector answers.
     */
    private suspend fun pickImage(isCompress: Boolean) = suspendCancellableCoroutine<ArrayList<LocalMedia>> {
            continuation ->
        val pictureSelector = PictureSelector
            .create(this@CameraActivity)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideImageEngine.getInstance())
            .setMaxSelectNum(1)
        // With compression on, PictureSelector hands its picked Uris to Luban, and
        // LubanCompressListener passes each output path back through the key-value callback.
        if (isCompress) {
            pictureSelector.setCompressEngine(object :CompressFileEngine{
                override fun onStartCompress(
                    context: Context?,
                    list: ArrayList<Uri>,
                    call: OnKeyValueResultCallbackListener?
                ) {
                    Luban.with(context)
                        .load(list)
                        .ignoreBy(10)
                        .setCompressListener(LubanCompressListener(this@CameraActivity, call, continuation))
                        .launch()
                }
            })
        }
        pictureSelector.forResult(object : OnResultCallbackListener<LocalMedia>{
            override fun onResult(result: ArrayList<LocalMedia>) {
                Log.d(TAG, "PictureSelector--onResult: ${result.size}")
                continuation.resume(result)
            }

            override fun onCancel() {
                Log.d(TAG, "PictureSelector--onCancel")
                // Backing out of the gallery cancels the coroutine, so the activity stays open on
                // the camera.
                continuation.cancel()
            }
        })
    }

    /**
     * Reads only the image header on the IO dispatcher, since inJustDecodeBounds fills the size
     * without loading pixels. If the file cannot be decoded, outWidth and outHeight stay at -1 and
     * those values are returned.
     */
    private fun setResultOkFinish(path: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(path, options)
            val width = options.outWidth
            val height = options.outHeight
            // setResult and finish run back on the main thread. The caller gets a "result" bundle
            // holding "compress_path", plus "width" and "height" extras.
            withContext(Dispatchers.Main) {
                val result = Intent()
                val bundle = Bundle()
                bundle.putString("compress_path", path)
                result.putExtra("result", bundle)
                result.putExtra("width", width)
                result.putExtra("height", height)
                setResult(RESULT_OK, result)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding has to be assigned before startCamera or any listener, because every view getter
        // reads it.
        binding = inflateBinding()
        setContentView(binding.root)
        startCamera()
        closeButton.setOnClickListener {
            finish()
        }
        rotateButton.setOnClickListener {
            // Toggles only between the two default selectors; any other selector set by a subclass
            // matches neither branch and is simply rebound.
            if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
                cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
            } else if (cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA) {
                cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
            }
            startCamera()
        }
        flashButton.setOnClickListener {
            // Only ON and OFF are toggled; any other flash mode, or a null imageCapture, leaves
            // the state unchanged.
            if (imageCapture?.flashMode == ImageCapture.FLASH_MODE_ON) {
                imageCapture?.setFlashMode(ImageCapture.FLASH_MODE_OFF)
                flashButton.isSelected = false
            } else if (imageCapture?.flashMode == ImageCapture.FLASH_MODE_OFF) {
                imageCapture?.setFlashMode(ImageCapture.FLASH_MODE_ON)
                flashButton.isSelected = true
            }
        }
        galleryButton.setOnClickListener {
            lifecycleScope.launch {
                val selectResults = pickImage(true)
                // An empty selection does nothing and leaves the activity open.
                selectResults.firstOrNull()?.let {
                    var path = it.compressPath
                    val info = "Photo capture succeeded! \n path:${it.path} \n realPath:${it.realPath}" +
                            " \n originalPath:${it.originalPath} \n compressPath:${path}"
                    Log.d(TAG, info)
                    // compressPath is preferred; if it is null or empty, the uncompressed realPath
                    // is returned instead.
                    if (path.isNullOrEmpty()) {
                        path = it.realPath
                    }
                    setResultOkFinish(path)
                }
            }
        }
        // Taps reach takePhoto through throttleFirst(700), collected in lifecycleScope so
        // collection ends with the activity.
        captureButton.clickFlow().throttleFirst(700).onEach {
            takePhoto()
        }.launchIn(lifecycleScope)
        cameraExecutor = Executors.newSingleThreadExecutor()
    }

    override fun onDestroy() {
        super.onDestroy()
        cameraExecutor.shutdown()
    }

    /**
     * Hook for subclasses to supply another layout; the view getters above must then be overridden
     * to match it.
     */
    open fun inflateBinding(): ViewBinding {
        return ActivityCameraBinding.inflate(layoutInflater)
    }
}

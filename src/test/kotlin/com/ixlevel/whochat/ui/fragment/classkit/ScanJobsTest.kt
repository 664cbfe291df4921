package com.ixlevel.whochat.ui.fragment.classkit

import android.Manifest
import android.app.Activity
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.media.Image
import android.util.Size
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.lifecycle.LifecycleCamera
import androidx.camera.lifecycle.ProcessCameraProvider
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.ixlevel.whochat.R
import com.ixlevel.whochat.compose.ui.scan.ScanActivity
import com.ixlevel.whochat.compose.ui.scan.ScanResultActivity
import com.ixlevel.whochat.start.Launcher
import com.ixlevel.whochat.ui.activity.classkit.homework.stu.StuHomeworkDetailActivity
import com.ixlevel.whochat.ui.activity.classkit.questionnaire.stu.StuQuestionnaireMainActivity
import com.ixlevel.whochat.ui.activity.main.MainActivity
import com.ixlevel.whochat.ui.view.OcToolBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.StreamConfigurationMapBuilder
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.nio.ByteBuffer
import server.Main
import server.StandInClient

/** A student scans codes from the ClassKit tab's scan icon. */
@RunWith(RobolectricTestRunner::class)
class ScanJobsTest {
    @After
    fun tearDown() {
        ShadowChoreographer.setPaused(false)
        Main.stop()
        stopKoin()
    }

    /**
     * Each code that the scan screen reads is dispatched by its type. A class sign-in code signs the
     * student in at the server; a classroom-screen code logs the screen in; a meeting-room code
     * signs in and shows the result screen; questionnaire and homework codes open them.
     */
    @Test
    fun scannedCodesAreDispatchedByTheirType() {
        val (main, tab, server) = openClassKitTab("13800000004")
        shadowOf(Launcher.app).grantPermissions(Manifest.permission.CAMERA)
        addBackCamera()
        // The scan frame's line moves for ever: frames come only as the clock moves on.
        ShadowChoreographer.setPaused(true)
        val now = System.currentTimeMillis()

        val sign = scan(main, tab, """{"type":"qrSign","courseId":"c-math-1","taskId":"t-sign","timestamp":"$now"}""")
        Launcher.waitFor { sign.isFinishing }
        assertEquals("签到成功", Launcher.toast())
        val task = StandInClient(server).signIn("13800000004").post("wp-api/student/courseTask/task/detail", "taskId" to "t-sign")
        assertEquals(true, ((task as Map<*, *>)["content"] as Map<*, *>)["signed"])

        val screen = scan(main, tab, """{"type":"roomLogin","token":"screen-101"}""")
        Launcher.waitFor { screen.isFinishing }
        assertEquals("登录成功", Launcher.toast())

        val room = scan(main, tab, """{"type":"meetingSign","roomId":"room-301","buildingId":"b-main","timestamp":"$now"}""")
        val result = Launcher.next(room)!!
        assertEquals(ScanResultActivity::class.java.name, result.component!!.className)
        assertTrue(result.getBooleanExtra("success", false))

        val questionnaire = Launcher.next(scan(main, tab, """{"type":"qrQuestionnaire","questionnaireId":"q-fractions"}"""))!!
        assertEquals(StuQuestionnaireMainActivity::class.java.name, questionnaire.component!!.className)
        assertEquals("q-fractions", questionnaire.getStringExtra("questionnaireId"))

        val homework = Launcher.next(scan(main, tab, """{"type":"qrHomework","homeworkId":"hw-fractions"}"""))!!
        assertEquals(StuHomeworkDetailActivity::class.java.name, homework.component!!.className)
        assertEquals("hw-fractions", homework.getStringExtra("homeworkId"))
    }

    /**
     * Taps the tab's scan icon and opens the scan screen it starts; the camera is a device, so the
     * analyser that the screen gave CameraX gets a frame showing [text] as a QR code, as the camera
     * would hand it on.
     */
    private fun scan(main: MainActivity, tab: CourseKitHomeFragment, text: String): Activity {
        // The toolbar puts each icon it is given first: the scan icon, added last, leads.
        Launcher.tap(tab.requireView().findViewById<OcToolBar>(R.id.toolbar).funcLayout!!.getChildAt(0))
        val started = shadowOf(main).nextStartedActivity
        assertEquals(ScanActivity::class.java.name, started.component!!.className)
        val screen = Robolectric.buildActivity(ScanActivity::class.java, started).setup().get()
        // With frames paused, the window is attached as its first traversal would attach it, which
        // composes the screen and binds the camera; the traversal, which holds back the main thread's
        // messages until it runs, is unscheduled.
        val root = screen.window.decorView.parent
        ReflectionHelpers.callInstanceMethod<Any>(screen.window.decorView, "dispatchAttachedToWindow",
            ClassParameter.from(Class.forName("android.view.View\$AttachInfo"), ReflectionHelpers.getField(root, "mAttachInfo")), ClassParameter.from(Int::class.java, 0))
        ReflectionHelpers.callInstanceMethod<Any>(root, "unscheduleTraversals")
        val cameras = ReflectionHelpers.getField<Any>(ReflectionHelpers.getField(ProcessCameraProvider.getInstance(screen).get(), "lifecycleCameraProvider"), "lifecycleCameraRepository")
        val analysis = { ReflectionHelpers.callInstanceMethod<Collection<LifecycleCamera>>(cameras, "getLifecycleCameras")
            .filter { it.lifecycleOwner == screen }.flatMap { it.useCases }.filterIsInstance<ImageAnalysis>().singleOrNull() }
        Launcher.waitFor { analysis() != null }
        // CameraX hands each camera image on in its own image proxy.
        val frame = ReflectionHelpers.callConstructor(Class.forName("androidx.camera.core.AndroidImageProxy") as Class<ImageProxy>,
            ClassParameter.from(Image::class.java, QrFrame(text)))
        ReflectionHelpers.getField<ImageAnalysis.Analyzer>(analysis()!!, "mSubscribedAnalyzer").analyze(frame)
        return screen
    }

    /** A 320 x 240 camera frame whose luminance, its Y plane of one byte a pixel, shows [text] as a QR code. */
    private class QrFrame(text: String) : Image() {
        private val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 320, 240)
        private val luminance = ByteBuffer.wrap(ByteArray(320 * 240) { if (code[it % 320, it / 320]) 0 else -1 })
        override fun getFormat() = ImageFormat.YUV_420_888
        override fun getWidth() = 320
        override fun getHeight() = 240
        override fun getTimestamp() = 0L
        override fun getTransform() = 0
        override fun getScalingMode() = 0
        override fun getPlanes(): Array<Plane> = arrayOf(object : Plane() {
            override fun getRowStride() = 320
            override fun getPixelStride() = 1
            override fun getBuffer(): ByteBuffer = luminance
        })
        override fun close() {}
    }

    /** The phone's back camera, as the camera service describes it. */
    private fun addBackCamera() {
        val camera = ShadowCameraCharacteristics.newCameraCharacteristics()
        val describe = Shadow.extract<ShadowCameraCharacteristics>(camera)
        describe.set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_BACK)
        describe.set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
        describe.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
        describe.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, intArrayOf(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE))
        // Its outputs in the camera service's own formats: 0x21 still pictures, 0x22 preview, 0x23 YUV frames.
        val sizes = StreamConfigurationMapBuilder.newBuilder()
        for (format in 0x21..0x23) for (size in listOf(Size(1920, 1080), Size(640, 480), Size(320, 240))) sizes.addOutputSize(format, size)
        describe.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, sizes.build())
        shadowOf(Launcher.app.getSystemService(CameraManager::class.java)).addCamera("0", camera)
    }
}

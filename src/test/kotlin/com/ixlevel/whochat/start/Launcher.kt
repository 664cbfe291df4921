package com.ixlevel.whochat.start

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.UtilsFileProvider
import com.ixlevel.whochat.R
import com.ixlevel.whochat.ui.activity.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.time.Duration

/** Runs the app as the launcher does: its launcher activity, then each activity it starts. */
object Launcher {
    val app: Application get() = ApplicationProvider.getApplicationContext()

    fun open(): Activity {
        // Lottie plays only in a window marked visible.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true")
        // Android creates the manifest's providers as the app starts (utilcode's starts its library).
        Robolectric.buildContentProvider(UtilsFileProvider::class.java).create()
        return start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
            .setup().get()

    fun idle(seconds: Long = 2) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Idles until [from] starts another activity (network answers arrive on other threads). */
    fun next(from: Activity, seconds: Int = 20): Intent? {
        repeat(seconds * 10) {
            shadowOf(from).nextStartedActivity?.let { return it }
            idle(0); Thread.sleep(100)
        }
        return null
    }

    /** On the [main] screen (by default the one the launcher opens with a stored login), taps the tab of the page keyed [key]; gives the screen and the page. */
    fun openTab(key: String, main: MainActivity = start(next(open())!!) as MainActivity): Pair<MainActivity, Fragment> {
        val page = main.tabGenerater.getTabs().indexOfFirst { it.key == key }
        main.binding.homeTab.getTabAt(page)!!.select()
        idle()
        return main to main.supportFragmentManager.findFragmentByTag("f$page")!!
    }

    /** Idles the main looper until [done] holds or [seconds] pass. */
    fun waitFor(seconds: Int = 5, done: () -> Boolean) {
        repeat(seconds * 10) {
            if (done()) return
            idle(0); Thread.sleep(100)
        }
    }

    fun type(view: EditText, text: String) {
        view.requestFocus(); view.setText(text); idle(1)
    }

    /** Runs [action], idles until the output matches [pattern] (the stand-in prints the sign-in code), gives group 1. */
    fun awaitPrinted(pattern: Regex, seconds: Int = 10, action: () -> Unit): String? {
        val out = System.out
        val buffer = ByteArrayOutputStream()
        System.setOut(PrintStream(buffer, true))
        try {
            action()
            waitFor(seconds) { pattern.containsMatchIn(buffer.toString()) }
        } finally {
            System.setOut(out)
        }
        print(buffer)
        return pattern.find(buffer.toString())?.groupValues?.get(1)
    }

    /** On the login screen: types [phone], ticks the agreement, goes on; gives the code the stand-in printed. */
    fun requestCode(login: Activity, phone: String): String {
        type(login.findViewById(R.id.et_phone), phone)
        login.findViewById<View>(R.id.ll_agree).performClick()
        return awaitPrinted(Regex("sign-in code for $phone: (\\d{6})")) {
            login.findViewById<View>(R.id.ll_login_next).performClick()
        }!!
    }

    /** Draws the activity's window into a PNG. */
    fun savePng(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

package com.ixlevel.whochat.start

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.UtilsFileProvider
import com.ixlevel.whochat.R
import com.ixlevel.whochat.ui.activity.main.MainActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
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

    /** Idles the main looper until [done] holds or [seconds] pass (long enough for a loaded machine; it ends when [done] holds). */
    fun waitFor(seconds: Int = 30, done: () -> Boolean) {
        repeat(seconds * 10) {
            if (done()) return
            idle(0); Thread.sleep(100)
        }
    }

    /**
     * Taps [view] as a user does: fails unless it is shown, lies inside its window (or in a scroll view), has a size
     * and shows a word, a picture or a background (its own or a child's), then clicks it if it is enabled.
     */
    fun tap(view: View) {
        val name = runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.javaClass.simpleName)
        assertTrue("$name is not shown", view.isShown)
        assertTrue("$name has no size (${view.width}x${view.height})", view.width > 0 && view.height > 0)
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val window = view.rootView
        val inWindow = at[0] >= 0 && at[1] >= 0 && at[0] + view.width <= window.width && at[1] + view.height <= window.height
        assertTrue("$name lies outside its window", inWindow || inScrollView(view))
        assertTrue("$name shows no word, picture or background", shows(view))
        // A finger's tap on a disabled view does nothing.
        if (view.isEnabled) view.performClick()
        idle(1)
    }

    private fun inScrollView(view: View): Boolean = generateSequence(view.parent) { it.parent }
        .any { it is ScrollView || it is HorizontalScrollView || it is NestedScrollView || it is RecyclerView || it is AbsListView }

    private fun shows(view: View): Boolean {
        if (!view.isShown || view.width == 0 || view.height == 0) return false
        val background = view.background
        if (background != null && !(background is ColorDrawable && background.alpha == 0)) return true
        if (view is TextView && (!view.text.isNullOrBlank() || view.compoundDrawables.any { it != null })) return true
        if (view is ImageView && view.drawable != null) return true
        return view is ViewGroup && (0 until view.childCount).any { shows(view.getChildAt(it)) }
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

    /** The text of the last toast shown. */
    fun toast(): CharSequence? {
        fun find(view: View?): TextView? = view as? TextView
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        return find(ShadowToast.getLatestToast()?.view)?.text
    }

    /** On the login screen: types [phone], ticks the agreement, goes on; gives the code the stand-in printed. */
    fun requestCode(login: Activity, phone: String): String {
        type(login.findViewById(R.id.et_phone), phone)
        tap(login.findViewById(R.id.ll_agree))
        return awaitPrinted(Regex("sign-in code for $phone: (\\d{6})")) {
            tap(login.findViewById(R.id.ll_login_next))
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

package com.ixlevel.whochat.start

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.garbetra.imcore.startStandIn
import com.ixlevel.whochat.R
import com.ixlevel.whochat.ui.activity.login.AlumnusGuideActivity
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import server.Main

/**
 * From the login screen's alumnus entry, a seeded graduate passes the school check (name, ID
 * digits, year, subject), then registers with an area, workplace, phone and the printed code, and
 * lands on the alumnus guide with the login stored.
 */
@RunWith(RobolectricTestRunner::class)
class AlumnusRegisterTest {
    @After
    fun tearDown() {
        Main.stop()
        stopKoin()
    }

    private fun Fragment.child(tag: String): Fragment? = childFragmentManager.findFragmentByTag(tag)

    /** Taps, in the dialog [tag] opened by [owner], the list row that shows each of [texts] in turn; the dialog then closes. */
    private fun pick(owner: Fragment, tag: String, vararg texts: String) {
        for (text in texts) {
            var row: View? = null
            Launcher.waitFor {
                row = (owner.child(tag) as? DialogFragment)?.view?.let { rowWithText(it, text) }
                row != null
            }
            Launcher.tap(row!!)
        }
        Launcher.waitFor { owner.child(tag) == null }
    }

    private fun rowWithText(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) {
            var row = view as View
            while (row.parent !is RecyclerView) row = row.parent as? View ?: return null
            return row
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) rowWithText(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Types key by key: the name and workplace fields refuse a space only as the first character. */
    private fun keys(view: EditText, text: String) {
        view.requestFocus(); text.forEach { view.append(it.toString()) }; Launcher.idle(1)
    }

    @Test
    fun graduateRegistersAndLogsIn() {
        startStandIn(Launcher.app)
        val login = Launcher.start(Launcher.next(Launcher.open())!!) as FragmentActivity
        Launcher.idle()
        Launcher.tap(login.findViewById(R.id.ll_alumnus_register))
        Launcher.idle()
        val register = login.supportFragmentManager.findFragmentById(R.id.login_nav_host)!!.childFragmentManager.primaryNavigationFragment!!
        val step1 = register.child("AlumnusRegisterStep1Fragment")!!

        keys(login.findViewById(R.id.et_name), "Sun Hao")
        Launcher.type(login.findViewById(R.id.et_id_card), "16012X")
        Launcher.tap(login.findViewById(R.id.tv_year_select))
        pick(step1, "GraduateYearDialogFragment", "2016")
        Launcher.tap(login.findViewById(R.id.tv_subject_select))
        pick(step1, "SubjectSelectDialogFragment", "Physics")
        val next = login.findViewById<View>(R.id.ll_next)
        Launcher.waitFor { next.isEnabled }
        assertTrue(next.isEnabled)
        Launcher.tap(next)
        Launcher.waitFor { register.child("AlumnusRegisterStep2Fragment") != null }
        val step2 = register.child("AlumnusRegisterStep2Fragment")!!
        val form = step2.requireView()

        // China (by the name the app reads) opens its provinces, a province its cities.
        Launcher.tap(form.findViewById(R.id.tv_address_select))
        pick(step2, "AreaDialogFragment", "中国", "Guangdong", "Guangzhou")
        assertEquals("中国GuangdongGuangzhou", form.findViewById<TextView>(R.id.tv_address_select).text.toString())
        keys(form.findViewById(R.id.password_input), "Harbour Logistics")
        Launcher.type(form.findViewById(R.id.et_phone), "13900000016")
        val code = Launcher.awaitPrinted(Regex("sign-in code for 13900000016: (\\d{6})")) {
            Launcher.tap(form.findViewById(R.id.tv_fetch_code))
        }!!
        Launcher.type(form.findViewById(R.id.email_input), code)
        val submit = form.findViewById<View>(R.id.ll_next)
        Launcher.waitFor { submit.isEnabled }
        assertTrue(submit.isEnabled)
        Launcher.tap(submit)

        assertEquals(AlumnusGuideActivity::class.java.name, Launcher.next(login)?.component?.className)
        assertNotNull(MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).decodeString("uid"))
    }
}

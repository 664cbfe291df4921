package com.ixlevel.whochat.ui.fragment.classkit

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.garbetra.imcore.signInAtStandIn
import com.garbetra.imcore.startStandIn
import com.ixlevel.whochat.R
import com.ixlevel.whochat.start.Launcher
import com.ixlevel.whochat.ui.activity.main.MainActivity
import com.ixlevel.whochat.ui.activity.main.MainTabManagerImpl
import com.tencent.mmkv.MMKV
import server.Main

internal fun RecyclerView.itemAt(position: Int) = findViewHolderForAdapterPosition(position)?.itemView

/** Signs in as [phone] at the stand-in, opens the app from the launcher on its main screen and turns to the ClassKit page. */
internal fun openClassKitTab(phone: String): Triple<MainActivity, CourseKitHomeFragment, Main> {
    val server = startStandIn(Launcher.app)
    signInAtStandIn(server, phone)
    MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).encode("auth_time", System.currentTimeMillis())
    val main = Launcher.start(Launcher.next(Launcher.open())!!) as MainActivity
    val page = MainTabManagerImpl().getTabs().indexOfFirst { it.key == "classKitFragment" }
    main.findViewById<ViewPager2>(R.id.home_pager).currentItem = page
    Launcher.idle()
    return Triple(main, main.supportFragmentManager.findFragmentByTag("f$page") as CourseKitHomeFragment, server)
}

/**
 * Opens the ClassKit page as [phone] and taps its task entry once it reads [label]; gives the
 * label shown and the screen the tap starts.
 */
internal fun openCourseTasks(phone: String, label: String): Pair<CharSequence, Intent> {
    val (main, tab) = openClassKitTab(phone)
    val kits = tab.requireView().findViewById<RecyclerView>(R.id.recyclerList)
    val name = { kits.itemAt(0)?.findViewById<TextView>(R.id.tvKitName)?.text ?: "" }
    Launcher.waitFor { name() == label }
    val shown = name()
    kits.itemAt(0)!!.performClick()
    return shown to Launcher.next(main)!!
}

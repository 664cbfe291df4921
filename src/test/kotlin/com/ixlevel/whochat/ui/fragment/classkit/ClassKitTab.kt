package com.ixlevel.whochat.ui.fragment.classkit

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garbetra.imcore.startStandIn
import com.ixlevel.whochat.R
import com.ixlevel.whochat.start.Launcher
import com.ixlevel.whochat.ui.activity.main.MainActivity
import server.Main

internal fun RecyclerView.itemAt(position: Int) = findViewHolderForAdapterPosition(position)?.itemView

/**
 * Opens the app from the launcher, logs in as [phone] on its login screen with the code that the
 * stand-in prints, and taps the main screen's ClassKit tab.
 */
internal fun openClassKitTab(phone: String): Triple<MainActivity, CourseKitHomeFragment, Main> {
    val server = startStandIn(Launcher.app)
    val login = Launcher.start(Launcher.next(Launcher.open())!!)
    val code = Launcher.requestCode(login, phone)
    Launcher.waitFor { login.findViewById<EditText>(R.id.et_code) != null }
    Launcher.type(login.findViewById(R.id.et_code), code)
    val (main, page) = Launcher.openTab("classKitFragment", Launcher.start(Launcher.next(login)!!) as MainActivity)
    return Triple(main, page as CourseKitHomeFragment, server)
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
    Launcher.tap(kits.itemAt(0)!!)
    return shown to Launcher.next(main)!!
}

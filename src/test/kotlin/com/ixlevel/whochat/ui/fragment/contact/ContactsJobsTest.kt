package com.ixlevel.whochat.ui.fragment.contact

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garbetra.imcore.ProcessPerTestRunner
import com.garbetra.imcore.signInAtStandIn
import com.garbetra.imcore.startStandIn
import com.ixlevel.whochat.R
import com.ixlevel.whochat.imkit.contact.MyStructsActivity
import com.ixlevel.whochat.start.Launcher
import com.ixlevel.whochat.ui.activity.UserDetailActivity
import com.ixlevel.whochat.ui.activity.contact.ContactsTreeV2Activity
import com.ixlevel.whochat.ui.dialog.MessageDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import server.Main

/**
 * The organisation tree, my units and the tree's search, walked from the main screen's contacts tab as Li Ming. Text is
 * measured as on a phone (native graphics): the legacy graphics' lines are twice as tall and leave the tab's units a
 * few pixels of the default screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(ProcessPerTestRunner::class)
class ContactsJobsTest {
    private val server = startStandIn(Launcher.app)

    @After
    fun stop() {
        Main.stop()
        stopKoin()
    }

    private fun contactsTab(): Pair<Activity, ContactFragment> {
        signInAtStandIn(server, "13800000002")
        val (main, tab) = Launcher.openTab("ContactFragment")
        return main to tab as ContactFragment
    }

    /** From the contacts tab, opens the tree on its unit [unit], once the unit's page shows [shows]. */
    private fun openUnit(unit: String, shows: String): ContactsTreeV2Activity {
        val (main, tab) = contactsTab()
        Launcher.tap(row({ tab.binding.recyclerContact }, unit))
        val tree = next(main) as ContactsTreeV2Activity
        row({ tree.findViewById(R.id.recyclerview) }, shows)
        return tree
    }

    /** From the contacts tab, opens my departments. */
    private fun myDepartments(): MyStructsActivity {
        val (main, tab) = contactsTab()
        Launcher.waitFor { tab.binding.tvRelative.text.isNotEmpty() }
        Launcher.tap(tab.binding.ctlRelative)
        return next(main) as MyStructsActivity
    }

    /** The row of the list [list] that shows [text], once the list shows it (frames are drawn as time passes). */
    private fun row(list: () -> RecyclerView?, text: String): View {
        repeat(60) {
            list()?.let { l -> (0 until l.childCount).map(l::getChildAt) }?.firstOrNull { row ->
                ArrayList<View>().also { row.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.any { (it as TextView).text == text }
            }?.let { return it }
            Launcher.idle(1)
            Thread.sleep(100)
        }
        throw AssertionError("no row shows $text")
    }

    /** The list inside [view] (the search layout's results, once shown). */
    private fun listIn(view: View): RecyclerView? = view as? RecyclerView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { listIn(g.getChildAt(it)) } }

    private fun next(from: Activity) = Launcher.start(Launcher.next(from)!!)

    /** On [screen], whose list [list] counts [count] people, taps [name]'s row; gives the uid of the card it opens. */
    private fun cardOf(screen: Activity, list: () -> RecyclerView?, name: String, count: Int): String {
        val person = row(list, name)
        assertEquals("共 $count 位联系人", screen.findViewById<TextView>(R.id.messageText).text.toString())
        Launcher.tap(person)
        return openedCard(screen)
    }

    /** The card that [from] opened: its person's uid. */
    private fun openedCard(from: Activity): String {
        val card = shadowOf(from).nextStartedActivity
        assertEquals(UserDetailActivity::class.java.name, card.component!!.className)
        return card.getStringExtra("uid")!!
    }

    /** The tree opens a unit on its sub-units, a class on its members and their count, and a member's card. */
    @Test
    fun treeOpensAUnitItsMembersAndACard() {
        val tree = openUnit("Grade 1", shows = "Class 1")
        fun list() = tree.findViewById<RecyclerView>(R.id.recyclerview)
        Launcher.tap(row(::list, "Class 1"))
        assertEquals("20250004", cardOf(tree, ::list, "Zhang Wei", 2))
    }

    /** The alumni association lists its members, and its switch to the area view asks a user without an address for one. */
    @Test
    fun alumniSwitchAsksForMyAddress() {
        val tree = openUnit("Alumni Association", shows = "Zhou Lan")
        Launcher.tap(tree.findViewById(R.id.iv_node_type))
        Launcher.waitFor { ShadowDialog.getLatestDialog() != null }
        assertEquals("请先添加地址信息", (ShadowDialog.getLatestDialog() as MessageDialog).binding!!.firstText.text)
    }

    /** My departments open on my one unit with its members and count; a colleague's row opens the card. */
    @Test
    fun myDepartmentsOpenOnMyUnitAndACard() {
        val mine = myDepartments()
        assertEquals("20250003", cardOf(mine, { mine.binding.recyclerFolderOrMember }, "Chen Jing", 2))
    }

    /** The tree's search box finds a person by part of the name, whose row opens the card. */
    @Test
    fun treeSearchFindsAPerson() {
        val tree = openUnit("Grade 1", shows = "Class 1")
        Launcher.type(tree.findViewById<EditText>(R.id.et_search), "zhang")
        val found = row({ listIn(tree.findViewById(R.id.search_layout)) }, "Zhang Wei")
        Launcher.tap(found)
        assertEquals("20250004", openedCard(tree))
    }

    /** On my departments, a search that finds someone shows its rows without the "no results" line. */
    @Test
    fun myDepartmentsSearchWithMatchesShowsNoEmptyLine() {
        val mine = myDepartments()
        Launcher.type(mine.findViewById(R.id.edt_search_input), "Chen")
        row({ listIn(mine.binding.searchLayout) }, "Chen Jing")
        val empty = ArrayList<View>().also { mine.binding.searchLayout.findViewsWithText(it, "搜索无结果", View.FIND_VIEWS_WITH_TEXT) }
        assertTrue("the no-results line is shown", empty.none { it.isShown })
    }

    /** On my departments, a name typed and wiped at once leaves the emptied search box without that name's results. */
    @Test
    fun myDepartmentsSearchWipedAtOnceShowsNoResults() {
        val mine = myDepartments()
        val box = mine.findViewById<EditText>(R.id.edt_search_input)
        box.requestFocus(); box.setText("Chen")
        Launcher.type(box, "")
        Launcher.waitFor(5) { listIn(mine.binding.searchLayout) != null }
        assertNull("results shown under an empty box", listIn(mine.binding.searchLayout))
    }
}

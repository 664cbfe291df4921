package com.ixlevel.whochat.ui.fragment.contact

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.garbetra.imcore.signInAtStandIn
import com.ixlevel.whochat.data.network.response.AddressBookTreeData
import com.ixlevel.whochat.data.network.response.ContactMemberData
import com.ixlevel.whochat.data.network.response.ContactsStructureBean
import com.ixlevel.whochat.data.items.ContactsNodeBean
import com.ixlevel.whochat.imkit.contact.viewmodel.MyStructuresNavViewModel
import com.ixlevel.whochat.network.http.api.FriendsApi
import com.ixlevel.whochat.repository.ContactRepository
import com.ixlevel.whochat.repository.FriendsRepositoryImpl
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.core.context.loadKoinModules
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AddressBookTreeAdapter
import com.ixlevel.whochat.R
import com.ixlevel.whochat.ui.activity.contact.ContactsTreeV2Activity
import data.network.api.GroupApi
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.Main
import server.StandInClient

/** The contacts tab, the organisation tree and my units, against the stand-in's organisation. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContactsJobsTest {
    private val server = Main.start(0)

    /** Signs in as [phone] (the login the app stores) and registers the contacts repository as the app's module does. */
    private fun signIn(phone: String): ContactRepository {
        MMKV.initialize(ApplicationProvider.getApplicationContext<Application>())
        signInAtStandIn(server, phone)
        val repository = ContactRepository(StandInClient(server).signIn(phone).api(FriendsApi::class.java))
        startKoin { modules(module { single { repository } }) }
        return repository
    }

    @After
    fun stop() {
        stopKoin()
        Main.stop()
    }

    /** J32: the contacts tab shows my school's units and the colleagues of my unit. */
    @Test
    fun contactsTabShowsMyUnitsAndColleagues() {
        val viewModel = ContactViewModel(signIn("13800000002"))
        val colleagues = await { viewModel.getRandomContactState().value }
        assertEquals("Teaching Staff", colleagues.menuName)
        assertEquals(listOf("Chen Jing"), colleagues.members!!.map { it.name })

        viewModel.loadRootContractDatas()
        assertEquals("Greenfield School", await { viewModel.rootTreeFlow.value }.name)
        val units = await { viewModel.getStructureListFlow().value }.filterIsInstance<AddressBookTreeData.Structure>()
        assertEquals(listOf("Principal's Office", "Teaching Staff", "Grade 1", "Alumni Association"), units.map { it.name })
    }

    /** J33: the tree opens a unit on its sub-units, and a class on its members and their count. */
    @Test
    fun treeOpensAUnitAndItsMembers() {
        val repository = signIn("13800000002")
        val grade = ContactsNodeBean("13", "Grade 1", "13", null, null, null, parent = ContactsNodeBean.rootNode)
        val gradeNode = ContactsNodeViewModel(repository)
        gradeNode.openContactsNode(grade)
        val units = await { gradeNode.nodeModelFlow.value }.nodeContentList
        assertEquals(listOf("Class 1", "Class 2"), units.map { (it as ContactsStructureBean).name })

        val classNode = ContactsNodeViewModel(repository)
        classNode.openContactsNode(ContactsNodeBean("131", "Class 1", "131", null, null, null, parent = grade))
        val members = await { classNode.nodeModelFlow.value?.nodeContentList?.filterIsInstance<ContactMemberData>()?.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("Zhang Wei", "Liu Yang"), members.map { it.name })
        assertEquals(2, await { classNode.totalCountFlow.value })
        assertEquals(listOf("通讯录", "Grade 1", "Class 1"), classNode.contactsFlow.value.map { it.name })
    }

    /** J34: my departments open on my one unit with its members and count; the root goes back. */
    @Test
    fun myDepartmentsOpenOnMyUnit() {
        val repository = signIn("13800000002")
        val viewModel = MyStructuresNavViewModel(repository, FriendsRepositoryImpl(StandInClient(server).signIn("13800000002").api(FriendsApi::class.java)))
        viewModel.loadMyStructures()
        val path = await { viewModel.structures.value.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("-1", "12"), path.map { it.id })
        assertEquals(listOf("Li Ming", "Chen Jing"), await { viewModel.members.value.takeIf { it.isNotEmpty() } }.map { (it as ContactMemberData).name })
        assertEquals(2, await { viewModel.count.value.takeIf { it > 0 } })
    }

    /** J38: the tree screen's search box finds a person by part of the name. */
    @Test
    fun treeSearchFindsAPerson() {
        val repository = signIn("13800000002")
        loadKoinModules(module {
            factory { ContactsNodeViewModel(repository) }
            single<GroupApi> { FriendsRepositoryImpl(StandInClient(server).signIn("13800000002").api(FriendsApi::class.java)) }
        })
        val grade = ContactsNodeBean("13", "Grade 1", "13", null, null, null, parent = ContactsNodeBean.rootNode)
        val screen = Robolectric.buildActivity(ContactsTreeV2Activity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), ContactsTreeV2Activity::class.java).putExtra("arg_node", grade)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        screen.findViewById<EditText>(R.id.et_search).setText("zhang")
        val found = await {
            resultsIn(screen.findViewById(R.id.search_layout))?.data?.takeIf { it.isNotEmpty() }
        }
        assertEquals(listOf("Zhang Wei"), found.map { (it as ContactMemberData).name })
    }

    /** The search result list that the search layout shows, if it shows one. */
    private fun resultsIn(view: View): AddressBookTreeAdapter? = when {
        view is RecyclerView -> view.adapter as? AddressBookTreeAdapter
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { resultsIn(view.getChildAt(it)) }
        else -> null
    }

    /** Runs the main looper, where the view models' work resumes, until [get] answers. */
    private fun <T : Any> await(get: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no answer within 5 s")
    }
}

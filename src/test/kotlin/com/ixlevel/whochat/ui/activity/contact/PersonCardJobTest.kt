/*
 * Checks that a person card opened through UserDetailActivity's launch intent shows the person's
 * fields and that its send-message button starts the chat. The test builds
 * ContactMemberDetailViewModel on a FriendsApi from a StandInClient signed in on the same phone
 * and registers it as a Koin single, then reads that instance's state. It idles the main looper
 * until the state is set, then lays out the window, finds the Compose root and fires the button's
 * click through semantics.
 */
package com.ixlevel.whochat.ui.activity.contact

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.garbetra.base.utils.message.generateChatSessionId
import com.ixlevel.whochat.imkit.chat.UserChatActivity
import androidx.test.core.app.ApplicationProvider
import com.garbetra.imcore.ProcessPerTestRunner
import com.garbetra.imcore.signInWithImCore
import com.ixlevel.whochat.network.http.api.FriendsApi
import com.ixlevel.whochat.repository.FriendsRepositoryImpl
import com.ixlevel.whochat.ui.activity.UserDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.Main
import server.StandInClient

/** A person card opened from a list shows the person's name, phone, job and card fields, and its message button opens the chat with them. */
@RunWith(ProcessPerTestRunner::class)
@Config(application = Application::class)
class PersonCardJobTest {
    @After
    fun stop() {
        stopKoin()
        Main.stop()
    }

    @Test
    fun personCardShowsThePerson() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val server = signInWithImCore(app, "13800000002").first
        val card = ContactMemberDetailViewModel(FriendsRepositoryImpl(StandInClient(server).signIn("13800000002").api(FriendsApi::class.java)))
        // Koin resolves this single, so the test reads the same view model instance it asserts on.
        loadKoinModules(module { single { card } })

        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        UserDetailActivity.launch(list, "10001", "20250003")
        val screen = Robolectric.buildActivity(UserDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        // Polls at most 500 times with 10 ms sleeps, idling the main looper each round; once the
        // state is set, the remaining rounds return at once.
        repeat(500) {
            if (card.userDetailState.value != null) return@repeat
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10)
        }
        // The !! fails the test if the state is still null after polling.
        val shown = card.userDetailState.value!!
        assertEquals(listOf("Chen Jing", "13800000003", "English teacher"), listOf(shown.name, shown.phone, shown.jobLevel))
        assertTrue(shown.layoutList.flatten().any { it.value.value == "13800000003" })

        // Measures and lays out the decor view at exactly 1080 by 1920 before the Compose tree is
        // searched.
        screen.window.decorView.run { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 1920) }
        // Walks the view tree level by level; ifEmpty null ends the sequence at the leaves, and
        // the first ViewRootForTest found is the Compose host.
        val root = generateSequence(listOf(screen.window.decorView)) { views -> views.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.ifEmpty { null } }
            .flatten().filterIsInstance<ViewRootForTest>().first()
        // Same level-by-level walk over semantics nodes, taking the first node whose text is
        // "发送消息" and that has a click action.
        generateSequence(listOf(root.semanticsOwner.rootSemanticsNode)) { nodes -> nodes.flatMap { it.children }.ifEmpty { null } }.flatten()
            .first { it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> t.text == "发送消息" } && it.config.contains(SemanticsActions.OnClick) }
            .config[SemanticsActions.OnClick].action!!.invoke()
        val chat = shadowOf(screen).nextStartedActivity
        assertEquals(UserChatActivity::class.java.name, chat.component!!.className)
        // The chat's sid must equal generateChatSessionId of these two ids.
        assertEquals(generateChatSessionId("20250002", "20250003"), chat.getStringExtra("sid"))
    }
}

package com.ixlevel.whochat.ui.activity.contact

import android.app.Activity
import android.app.Application
import android.os.Looper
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

/** J35: a person card opened from a list shows the person's name, phone, job and card fields. */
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
        loadKoinModules(module { single { card } })

        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        UserDetailActivity.launch(list, "10001", "20250003")
        Robolectric.buildActivity(UserDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup()
        repeat(500) {
            if (card.userDetailState.value != null) return@repeat
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10)
        }
        val shown = card.userDetailState.value!!
        assertEquals(listOf("Chen Jing", "13800000003", "English teacher"), listOf(shown.name, shown.phone, shown.jobLevel))
        assertTrue(shown.layoutList.flatten().any { it.value.value == "13800000003" })
    }
}

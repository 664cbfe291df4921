/*
 * Runs each repository against a live server from Main.start(0). It checks the mapped success data
 * and the error codes. The login and contact repositories use a plain Retrofit with Moshi. The
 * others use APIs from StandInClient.signIn, so each of their requests goes out as a given
 * signed-in user. Each test covers one area: login, contact search, moments, schedules, used apps
 * and questionnaires.
 */
package com.ixlevel.whochat.repository

import com.ixlevel.whochat.data.network.dto.AddUseAppParam
import com.ixlevel.whochat.data.network.dto.LoginParam
import com.ixlevel.whochat.data.network.dto.PublishMomentParam
import com.ixlevel.whochat.data.network.dto.QueryMomentParam
import com.ixlevel.whochat.data.network.dto.ScheduleParam
import com.ixlevel.whochat.data.network.dto.StuQuestionnaireListParam
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.network.http.api.FriendsApi
import com.ixlevel.whochat.network.http.api.LoginApi
import com.ixlevel.whochat.network.http.api.MomentApi
import com.ixlevel.whochat.network.http.api.QuestionnaireTeaApi
import com.ixlevel.whochat.network.http.api.ScheduleApi
import com.ixlevel.whochat.network.http.api.ServiceAppApi
import com.ixlevel.whochat.network.http.api.SignInApi
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import server.Main
import server.StandInClient

/** Repositories of each area ask the stand-in server and map its answers. */
class RepositoriesOnStandInServerTest {
    /**
     * Started with 0 and reached only through server.url(), so the base URL follows whatever
     * address the server reports.
     */
    private val server = Main.start(0)
    /**
     * KotlinJsonAdapterFactory lets Moshi build Kotlin classes by reflection, including their
     * default parameter values.
     */
    private val retrofit = Retrofit.Builder().baseUrl(server.url())
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
        .build()

    /**
     * JUnit makes a new instance for each test method, so each test gets its own server, and this
     * stops it afterwards.
     */
    @After
    fun stop() = Main.stop()

    /** Log in. */
    @Test
    fun registeredPhoneLogsInWithItsPassword() = runBlocking {
        val repository = SignInRepositoryImp(retrofit.create(LoginApi::class.java), retrofit.create(SignInApi::class.java))
        // The check expects "1" for this phone, the same phone the next step logs in with.
        assertEquals("1", repository.registerCheck("13800000001", ""))
        val login = repository.logIn(LoginParam(deviceId = "d-1", phone = "13800000001", pwd = "123456")) as NetworkResult.Success
        assertEquals("20250001", login.data.uid)
        assertTrue(login.data.pub!!.isNotEmpty())
        // A wrong password returns Error with code 4001 instead of throwing, so one call covers
        // both outcomes.
        val wrong = repository.logIn(LoginParam(deviceId = "d-1", phone = "13800000001", pwd = "x")) as NetworkResult.Error
        assertEquals(4001, wrong.code)
    }

    /** Contacts: members found by name in the space. */
    @Test
    fun contactSearchFindsMembersByName() = runBlocking {
        val repository = FriendsRepositoryImpl(retrofit.create(FriendsApi::class.java))
        // The lowercase query "ming" finds "Li Ming", so matching on this path ignores case. The
        // true flag and the empty list are passed as given.
        val found = repository.searchContact("10001", "ming", true, emptyList()) as NetworkResult.Success
        assertEquals(listOf("Li Ming"), found.data.map { it.name })
    }

    /** A published moment leads the feed of another user of the space. */
    @Test
    fun publishedMomentLeadsTheFeed() = runBlocking {
        val client = StandInClient(server)
        val poster = MomentRepositoryImpl(client.signIn("13800000002").api(MomentApi::class.java))
        assertTrue(poster.publishMoment(PublishMomentParam("10001", "20250002", "0", "Sports day on Friday", emptyList(), "")) is NetworkResult.Success)
        val reader = MomentRepositoryImpl(client.signIn("13800000004").api(MomentApi::class.java))
        // The reader is another user of space 10001. The first item of the returned page must be
        // the text that was just posted.
        val feed = reader.queryMomentList(QueryMomentParam("10001", "20250004", "0", pageSize = 10, scrollDirention = 0)) as NetworkResult.Success
        assertEquals("Sports day on Friday", feed.data.data!!.first().text)
    }

    /** An event is shown to the member it invites and refused to a user it leaves out. */
    @Test
    fun createdEventIsShownToItsMembersOnly() = runBlocking {
        val client = StandInClient(server)
        val organizer = ScheduleRepository(client.signIn("13800000001").api(ScheduleApi::class.java))
        // Times are epoch milliseconds one hour apart: 1_800_003_600_000 − 1_800_000_000_000 =
        // 3_600_000. Only 20250002 is in userList.
        val created = organizer.createSchedule(ScheduleParam(calendarId = "", description = "", endTime = 1_800_003_600_000,
            place = "Hall", remindTime = listOf(15), startTime = 1_800_000_000_000, title = "Staff meeting", userList = listOf("20250002"))) as NetworkResult.Success
        val invited = ScheduleRepository(client.signIn("13800000002").api(ScheduleApi::class.java))
        assertEquals("Staff meeting", (invited.getScheduleDetail(created.data.scheduleId) as NetworkResult.Success).data.title)
        val outsider = ScheduleRepository(client.signIn("13800000003").api(ScheduleApi::class.java))
        // The same scheduleId requested by a user who is not in userList returns Error 403.
        assertEquals(403, (outsider.getScheduleDetail(created.data.scheduleId) as NetworkResult.Error).code)
    }

    /** An app is added to my frequently used apps and removed again, once. */
    @Test
    fun usedAppIsAddedAndRemovedOnce() = runBlocking {
        val me = StandInClient(server).signIn("13800000001")
        // This API gets its own base URL, server.url() plus "api/", unlike the other APIs here.
        val repository = ServiceAppRepositoryImpl(me.api(ServiceAppApi::class.java, server.url() + "api/"))
        assertEquals("app-timetable", (repository.addUsedApp(AddUseAppParam("app-timetable", "10001", "1")) as NetworkResult.Success).data)
        assertEquals("app-timetable", (repository.removeUsedApp("app-timetable", "10001") as NetworkResult.Success).data)
        // A second removal of the same app returns Error 404, so the first removal really took
        // effect.
        assertEquals(404, (repository.removeUsedApp("app-timetable", "10001") as NetworkResult.Error).code)
    }

    /** A student's questionnaire list holds the class's questionnaire. */
    @Test
    fun studentSeesTheClassQuestionnaire() = runBlocking {
        val student = QuestionnaireMainRepository(StandInClient(server).signIn("13800000004").api(QuestionnaireTeaApi::class.java))
        // Asks for page 1 with 20 per page for student 20250004, whose phone signed in on the same
        // line above. Exactly one title is expected.
        val list = student.getStuQuestionnaireList(StuQuestionnaireListParam(page = 1, pageSize = 20, studentId = "20250004")) as NetworkResult.Success
        assertEquals(listOf("Fractions lesson"), list.data.map { it.title })
    }
}

/*
 * Starts a server with Main.start(0), signs in a teacher and a student through StandInClient, and
 * checks each feature area end to end. In each one, what one user's call creates is seen by the
 * other user, either as a socket frame taken with next() or in the answer to a later call. Some
 * calls go through the app's Retrofit interfaces or MomentRepositoryImpl, others through raw JSON
 * with post and get. After each test the server and the client's dispatcher are stopped.
 */
package server

import com.ixlevel.whochat.data.network.dto.AddLikeParam
import com.ixlevel.whochat.data.network.dto.CreateQuestionnaireParam
import com.ixlevel.whochat.data.network.dto.DeleteAiMessageParam
import com.ixlevel.whochat.data.network.dto.PublishMomentParam
import com.ixlevel.whochat.data.network.dto.QueryMomentParam
import com.ixlevel.whochat.data.network.dto.QuestionOptionParam
import com.ixlevel.whochat.data.network.dto.QuestionnaireQuestionParam
import com.ixlevel.whochat.data.network.dto.ScheduleParam
import com.ixlevel.whochat.data.network.dto.SubmitQuestionnaireParam
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.network.http.api.AiChatV2Api
import com.ixlevel.whochat.network.http.api.BotApi
import com.ixlevel.whochat.network.http.api.MomentApi
import com.ixlevel.whochat.network.http.api.QuestionnaireTeaApi
import com.ixlevel.whochat.network.http.api.ScheduleApi
import com.ixlevel.whochat.repository.MomentRepositoryImpl
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The stand-in server's part-2 areas across users: what one user's call creates is what another
 * user's calls and socket see. Calls go through the app's own Retrofit interfaces and DTOs where
 * the build has them, else through the protocol.
 */
class StandInAreasTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own server and
     * fresh sign-ins.
     */
    private val client = StandInClient(Main.start(0))
    private val teacher = client.signIn("13800000002")
    private val student = client.signIn("13800000004")

    @After
    fun tearDown() {
        Main.stop()
        client.close()
    }

    @Test
    fun homeworkGoesFromTeacherToStudentAndBackEvaluated() {
        // Connecting first puts the socket in place, so next() can pick up the notice that the add
        // call sends.
        student.connect()
        // The deadline is an hour ahead (now plus 3,600,000 ms), sent as a string, so the
        // submission below is still accepted.
        val id = teacher.post("wp-api/teacher/homework/add", "title" to "Halves", "content" to "Write 1/2 three ways",
            "courseIdList" to listOf("c-math-1"), "submitDeadline" to (System.currentTimeMillis() + 3_600_000).toString())
        // connect() has already taken its two frames, so this is the first frame caused by the
        // test.
        val notice = Json.map(student.next()["extra"])
        assertEquals(listOf("homeworkRemind", id), listOf(notice["opt"], notice["businessId"]))
        val listed = Json.maps(Json.map(student.post("wp-api/student/homework/list", "page" to 1))["result"])
        assertTrue(listed.any { it["id"] == id })

        student.post("wp-api/student/homework/submit", "homeworkId" to id, "resultContent" to "2/4, 3/6, 4/8")
        val detail = Json.map(teacher.get("wp-api/teacher/homework/getDetail?homeworkId=$id"))
        // Before evaluation, the submitting student is the only one on the pending-check list.
        assertEquals(listOf(student.uid), Json.maps(detail["pendingCheckList"]).map { it["uid"] })
        val result = Json.map(teacher.get("wp-api/teacher/homework/getResult?homeworkId=$id&studentId=${student.uid}"))
        assertEquals("2/4, 3/6, 4/8", result["resultContent"])
        teacher.post("wp-api/teacher/homework/evaluate", "homeworkResultId" to result["homeworkResultId"], "score" to "90", "feedback" to "Good")

        val mine = Json.map(student.get("wp-api/student/homework/getMyHomework?homeworkId=$id"))
        // Json.map gives whole numbers as Long, so the score and status are compared as 90L and
        // 1L.
        assertEquals(listOf(90L, 1L, "Good"), listOf(mine["score"], mine["status"], mine["feedback"]))
        // client.call is used instead of post because post throws on any code other than 200. A
        // second submission after evaluation must answer 400.
        val again = client.call("wp-api/student/homework/submit", student.token, mapOf("homeworkId" to id, "resultContent" to "late"))
        assertEquals(400L, again["code"])
    }

    @Test
    fun questionnaireTakesAnswersUntilItsDeadlineOnTheServerClock() = runBlocking {
        val teacherApi = teacher.api(QuestionnaireTeaApi::class.java)
        val studentApi = student.api(QuestionnaireTeaApi::class.java)
        val question = QuestionnaireQuestionParam(type = 1, content = "Which is bigger?", isRequired = 1,
            optionList = listOf(QuestionOptionParam(content = "1/2"), QuestionOptionParam(content = "1/3")))
        suspend fun publish(deadline: Long) = teacherApi.createQuestionnaire(CreateQuestionnaireParam(title = "Quiz",
            courseIdList = listOf("c-math-1"), submitDeadline = deadline.toString(), questionList = listOf(question))).body()!!.data as String
        // One deadline lies a second in the past and one an hour ahead on the test's clock; the
        // server judges them by its own clock.
        val closed = publish(System.currentTimeMillis() - 1_000)
        val open = publish(System.currentTimeMillis() + 3_600_000)

        // Through Retrofit's DTO the code is an Int, hence 400 rather than 400L.
        assertEquals(400, studentApi.stuSubmitQuestionnaire(SubmitQuestionnaireParam(closed, emptyList())).body()!!.code)
        val asked = studentApi.getStuQuestionnaireInfo(open).body()!!.data!!.questionList!![0]
        // Option ids come from the server, so the option is found by its content.
        val half = asked.optionList!!.first { it.content == "1/2" }.optionId
        studentApi.stuSubmitQuestionnaire(SubmitQuestionnaireParam(open,
            listOf(SubmitQuestionnaireParam.QuestionAnswerParam(asked.questionId, null, listOf(half!!)))))

        val answered = teacherApi.getQuestionnaireStatistic(open, "", "1").body()!!.data!!.studentList!!
        assertEquals(listOf(student.uid), answered.map { it.studentId })
        assertEquals(listOf("1/2"), answered[0].answerList!![0].chosenContents)
    }

    @Test
    fun aiPromptIsAnsweredInStreamedFramesOverTheSocket() {
        student.connect()
        student.send("uuid" to "q-1", "t" to "9199", "msgType" to 2, "message" to "Why do fractions need equal parts?",
            "extra" to mapOf("actType" to "askStream"))
        // A frame with msgType 3 comes first and is checked before the streamed frames.
        assertEquals(3L, student.next()["msgType"])
        val frames = mutableListOf(student.next())
        // Frames are read until one with cc 22; that one is removed as the end frame.
        while (frames.last()["cc"] != 22L) frames.add(student.next())
        val end = frames.removeAt(frames.lastIndex)
        val answer = frames.filter { it["cc"] == 21L }.joinToString("") { it["message"] as String }
        // The first streamed frame must have cc 20. The messages of the cc 21 frames, joined in
        // order, make up the answer.
        assertTrue(frames.first()["cc"] == 20L && answer.contains("fractions"))
        // The end frame repeats the whole answer and carries the question's uuid "q-1" in its
        // extra as qUuid.
        assertEquals(listOf(answer, "q-1"), listOf(end["message"], Json.map(end["extra"])["qUuid"]))

        // The stored message is looked up by the uuid "q-1", passed as the third argument of
        // DeleteAiMessageParam.
        val detail = runBlocking { student.api(AiChatV2Api::class.java).fetchMessageDetail(DeleteAiMessageParam(null, null, "q-1")) }.body()!!.data!!
        assertEquals(listOf(answer, 2), listOf(detail.message, detail.extra.messageStatus))
    }

    @Test
    fun meetingInvitationRingsTheInviteeAndWaitsAsTheirOffer() {
        student.connect()
        teacher.connect()
        val meeting = Json.map(teacher.post("api/meeting/create", "subject" to "Parents' evening", "type" to 1,
            "participants" to listOf(student.uid)))["meetingId"]
        teacher.send("msgType" to 6, "uuid" to "ring", "t" to student.uid, "callType" to "meeting",
            "signalType" to "meeting-offer", "roomId" to meeting, "callId" to meeting, "invitee" to listOf(student.uid))
        var offer = student.next()
        // Frames of other types may come before the offer, so they are skipped until one with
        // msgType 6 arrives.
        while (offer["msgType"] != 6L) offer = student.next()
        assertEquals(listOf(6L, "meeting-offer", meeting), listOf(offer["msgType"], offer["signalType"], offer["roomId"]))
        // The offer can also be fetched over HTTP as the student's current offer, with the same
        // roomId.
        assertEquals(meeting, Json.map(student.get("api/uc/call/offer/info"))["roomId"])

        student.post("api/meeting/join", "meetingId" to meeting)
        val info = Json.map(teacher.post("api/meeting/info", "meetingId" to meeting))
        // After the student joins, the teacher's view of the meeting shows the student with status
        // 2.
        assertEquals(2L, Json.maps(info["participantList"]).first { it["userId"] == student.uid }["status"])
    }

    @Test
    fun scheduleReminderReachesAttendeesAtItsTime() = runBlocking {
        student.connect()
        // The start is one second ahead and remindTime is [0], so the reminder is due at the start
        // itself.
        val start = System.currentTimeMillis() + 1_000
        val id = teacher.api(ScheduleApi::class.java).createSchedule(ScheduleParam(calendarId = "", description = "",
            endTime = start + 3_600_000, place = "Room 101", remindTime = listOf(0), startTime = start,
            title = "Staff meeting", userList = listOf(student.uid))).body()!!.data!!.scheduleId
        val frames = listOf(student.next(), student.next()).map { Json.map(it["extra"]) }
        // optVal is a JSON string inside the extra, so it is parsed again to read scheduleId. The
        // add frame must come before the reminder.
        assertEquals(listOf("scheduleAdd" to id, "scheduleRemind" to id), frames.map { it["opt"] to Json.map(Json.parse(it["optVal"] as String))["scheduleId"] })
        // The clock is read after the reminder arrived, so this shows the reminder came no earlier
        // than the start.
        assertTrue(System.currentTimeMillis() >= start)
    }

    @Test
    fun momentPublishedShowsInOthersFeedWithTheirLikes() = runBlocking {
        student.connect()
        val teacherMoments = MomentRepositoryImpl(teacher.api(MomentApi::class.java))
        teacherMoments.publishMoment(PublishMomentParam("10001", teacher.uid, "public", "Sports day on Friday", emptyList(), ""))
        // The student's first frame after publishing is the redPoint notice; its optObj is the
        // moment id that the like below uses.
        val notice = student.next()
        assertEquals("redPoint", Json.map(notice["extra"])["opt"])
        MomentRepositoryImpl(student.api(MomentApi::class.java))
            .commentAddLike(AddLikeParam(1, "10001", Json.map(notice["extra"])["optObj"] as String, "MOMENT", student.uid))

        val feed = teacherMoments.queryMomentList(QueryMomentParam("10001", teacher.uid, "ALL", "1", 10, "", 0))
        val seen = (feed as NetworkResult.Success).data!!.data!!.single()
        // totalLikes counts the student's like, while likeStatus is false because the teacher, who
        // reads this feed, has not liked it.
        assertEquals(listOf("Sports day on Friday", 1, false), listOf(seen.text, seen.totalLikes, seen.likeStatus))
    }

    @Test
    fun botUploadKeepsTheFileAtTheUrlItAnswers() = runBlocking {
        // The body is the text "1 + 1" labelled as image/png; the answered URL, fetched with a
        // plain GET, must return those same bytes.
        val file = MultipartBody.Part.createFormData("file", "sum.png", "1 + 1".toByteArray().toRequestBody("image/png".toMediaType()))
        val url = student.api(BotApi::class.java).uploadAiImage9094("sum.png".toRequestBody(), file).body()!!.data!!
        assertEquals("1 + 1", client.http.newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() })
    }
}

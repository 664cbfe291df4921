package server

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The stand-in server's part-2 areas through their own protocol, across users: what one user's
 * call creates is what another user's calls and socket see.
 */
class StandInAreasTest {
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
        student.connect()
        val id = teacher.post("wp-api/teacher/homework/add", "title" to "Halves", "content" to "Write 1/2 three ways",
            "courseIdList" to listOf("c-math-1"), "submitDeadline" to (System.currentTimeMillis() + 3_600_000).toString())
        val notice = Json.map(student.next()["extra"])
        assertEquals(listOf("homeworkRemind", id), listOf(notice["opt"], notice["businessId"]))
        val listed = Json.maps(Json.map(student.post("wp-api/student/homework/list", "page" to 1))["result"])
        assertTrue(listed.any { it["id"] == id })

        student.post("wp-api/student/homework/submit", "homeworkId" to id, "resultContent" to "2/4, 3/6, 4/8")
        val detail = Json.map(teacher.get("wp-api/teacher/homework/getDetail?homeworkId=$id"))
        assertEquals(listOf(student.uid), Json.maps(detail["pendingCheckList"]).map { it["uid"] })
        val result = Json.map(teacher.get("wp-api/teacher/homework/getResult?homeworkId=$id&studentId=${student.uid}"))
        assertEquals("2/4, 3/6, 4/8", result["resultContent"])
        teacher.post("wp-api/teacher/homework/evaluate", "homeworkResultId" to result["homeworkResultId"], "score" to "90", "feedback" to "Good")

        val mine = Json.map(student.get("wp-api/student/homework/getMyHomework?homeworkId=$id"))
        assertEquals(listOf(90L, 1L, "Good"), listOf(mine["score"], mine["status"], mine["feedback"]))
        val again = client.call("wp-api/student/homework/submit", student.token, mapOf("homeworkId" to id, "resultContent" to "late"))
        assertEquals(400L, again["code"])
    }

    @Test
    fun questionnaireTakesAnswersUntilItsDeadlineOnTheServerClock() {
        val question = mapOf("type" to 1, "content" to "Which is bigger?", "isRequired" to 1,
            "optionList" to listOf(mapOf("content" to "1/2"), mapOf("content" to "1/3")))
        fun publish(deadline: Long) = teacher.post("wp-api/teacher/questionnaire/add", "title" to "Quiz",
            "courseIdList" to listOf("c-math-1"), "submitDeadline" to deadline.toString(), "questionList" to listOf(question))
        val closed = publish(System.currentTimeMillis() - 1_000)
        val open = publish(System.currentTimeMillis() + 3_600_000)

        val late = client.call("wp-api/student/questionnaire/submit", student.token, mapOf("questionnaireId" to closed,
            "questionAnswerList" to emptyList<Any>()))
        assertEquals(400L, late["code"])
        val asked = Json.maps(Json.map(student.get("wp-api/student/questionnaire/getDetail?questionnaireId=$open"))["questionList"])[0]
        val half = Json.maps(asked["optionList"]).first { it["content"] == "1/2" }["optionId"]
        student.post("wp-api/student/questionnaire/submit", "questionnaireId" to open,
            "questionAnswerList" to listOf(mapOf("questionId" to asked["questionId"], "multiChosenAnswers" to listOf(half))))

        val stats = Json.map(teacher.get("wp-api/teacher/questionnaire/getStatistic?questionnaireId=$open&isSubmit=1"))
        val answered = Json.maps(stats["studentList"])
        assertEquals(listOf(student.uid), answered.map { it["studentId"] })
        assertEquals(listOf("1/2"), Json.maps(answered[0]["answerList"])[0]["chosenContents"])
    }

    @Test
    fun aiPromptIsAnsweredInStreamedFramesOverTheSocket() {
        student.connect()
        student.send("uuid" to "q-1", "t" to "9199", "msgType" to 2, "message" to "Why do fractions need equal parts?",
            "extra" to mapOf("actType" to "askStream"))
        assertEquals(3L, student.next()["msgType"])
        val frames = mutableListOf(student.next())
        while (frames.last()["cc"] != 22L) frames.add(student.next())
        val end = frames.removeAt(frames.lastIndex)
        val answer = frames.filter { it["cc"] == 21L }.joinToString("") { it["message"] as String }
        assertTrue(frames.first()["cc"] == 20L && answer.contains("fractions"))
        assertEquals(listOf(answer, "q-1"), listOf(end["message"], Json.map(end["extra"])["qUuid"]))

        val detail = Json.map(student.post("wp-api/zhuazhua/getMessageDetail", "qUuid" to "q-1"))
        assertEquals(listOf(answer, 2L), listOf(detail["message"], Json.map(detail["extra"])["messageStatus"]))
    }

    @Test
    fun meetingInvitationRingsTheInviteeAndWaitsAsTheirOffer() {
        student.connect()
        val meeting = Json.map(teacher.post("api/meeting/create", "subject" to "Parents' evening", "type" to 1,
            "participants" to listOf(student.uid)))["meetingId"]
        val offer = student.next()
        assertEquals(listOf(6L, "meeting-offer", meeting), listOf(offer["msgType"], offer["signalType"], offer["roomId"]))
        assertEquals(meeting, Json.map(student.get("api/uc/call/offer/info"))["roomId"])

        student.post("api/meeting/join", "meetingId" to meeting)
        val info = Json.map(teacher.post("api/meeting/info", "meetingId" to meeting))
        assertEquals(1L, Json.maps(info["participantList"]).first { it["userId"] == student.uid }["status"])
    }

    @Test
    fun scheduleReminderReachesAttendeesAtItsTime() {
        student.connect()
        val start = System.currentTimeMillis() + 1_000
        val id = Json.map(teacher.post("schedule", "title" to "Staff meeting", "calendarId" to "", "description" to "",
            "place" to "Room 101", "startTime" to start, "endTime" to start + 3_600_000, "isNotification" to 1,
            "remindTime" to listOf(0), "userList" to listOf(student.uid)))["scheduleId"]
        val frames = listOf(student.next(), student.next()).map { Json.map(it["extra"]) }
        assertEquals(listOf("scheduleAdd" to id, "scheduleRemind" to id), frames.map { it["opt"] to it["optVal"] })
        assertTrue(System.currentTimeMillis() >= start)
    }

    @Test
    fun momentPublishedShowsInOthersFeedWithTheirLikes() {
        student.connect()
        val post = teacher.post("api/uc/post/create", "text" to "Sports day on Friday", "imgs" to emptyList<String>(),
            "privacyType" to "public", "location" to "")
        assertEquals("redPoint", Json.map(student.next()["extra"])["opt"])
        student.post("api/uc/like/addLike", "like" to 1, "targetId" to post, "targetType" to "MOMENT")

        val seen = Json.maps(Json.map(teacher.post("api/uc/post/queryV2", "pageSize" to 10))["data"]).single()
        assertEquals(listOf(post, 1L, false), listOf(seen["postId"], seen["totalLikes"], seen["likeStatus"]))
    }

    @Test
    fun botUploadKeepsTheFileAtTheUrlItAnswers() {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("description", "sum.png")
            .addFormDataPart("file", "sum.png", "1 + 1".toByteArray().toRequestBody("image/png".toMediaType())).build()
        val url = client.http.newCall(Request.Builder().url(client.server.url() + "api/fm/ai/chat/upload/image/9094")
            .header("Oceg-Token", student.token).post(body).build()).execute().use { Json.map(Json.parse(it.body!!.string()))["data"] as String }
        assertEquals("1 + 1", client.http.newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() })
    }
}

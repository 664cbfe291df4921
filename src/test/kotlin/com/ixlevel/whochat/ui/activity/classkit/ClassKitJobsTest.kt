package com.ixlevel.whochat.ui.activity.classkit

import android.app.Application
import android.os.Looper
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.im.dao.UserDao2
import app.util4.AppContext
import com.garbetra.imcore.di.databaseModule
import com.garbetra.imcore.di.networkModule
import com.garbetra.imcore.di.providers.repository.UserRepositoryImpl
import com.garbetra.imcore.di.toolsModule
import com.garbetra.imcore.oss.OssClientManager
import com.garbetra.imcore.signInAtStandIn
import com.garbetra.imcore.startStandIn
import com.ixlevel.whochat.ui.activity.classkit.homework.AttachmentUploadViewModel
import com.ixlevel.whochat.ui.adapter.homework.AttachmentTypeAdapter
import com.ixlevel.whochat.imlib.model.UploadStatus
import com.tencent.mmkv.MMKV
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import com.ixlevel.whochat.data.network.dto.CreateQuestionnaireParam
import com.ixlevel.whochat.data.network.dto.HomeworkInfoParam
import com.ixlevel.whochat.data.network.dto.HomeworkListParam
import com.ixlevel.whochat.data.network.dto.HomeworkSubmitParam
import com.ixlevel.whochat.data.network.dto.QuestionOptionParam
import com.ixlevel.whochat.data.network.dto.QuestionnaireData
import com.ixlevel.whochat.data.network.dto.QuestionnaireQuestionParam
import com.ixlevel.whochat.data.network.dto.SubmitQuestionnaireParam
import com.ixlevel.whochat.data.network.dto.TeaEvaluateHomeworkParam
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.network.http.api.ClassKitHomeworkTeaApi
import com.ixlevel.whochat.network.http.api.QuestionnaireTeaApi
import com.ixlevel.whochat.repository.ClassKitHomeworkRepository
import com.ixlevel.whochat.repository.QuestionnaireMainRepository
import com.ixlevel.whochat.ui.activity.classkit.homework.HomeworkMainViewModel
import com.ixlevel.whochat.ui.activity.classkit.homework.tea.HwStatisticViewModel
import com.ixlevel.whochat.ui.activity.classkit.homework.tea.PublishHwViewModel
import com.ixlevel.whochat.ui.activity.classkit.questionnaire.QuestionnaireMainViewModel
import com.ixlevel.whochat.ui.activity.classkit.questionnaire.stu.StuQuestionnaireMainViewModel
import com.ixlevel.whochat.ui.activity.classkit.questionnaire.tea.CreateQuestionnaireMainViewModel
import com.ixlevel.whochat.ui.activity.classkit.questionnaire.tea.QuestionnaireStatisticViewModel
import com.ixlevel.whochat.ui.fragment.classkit.homework.stu.StuSubmitHmViewModel
import com.ixlevel.whochat.ui.fragment.classkit.homework.tea.TeaEvaluateViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.Main
import server.StandInClient

/** ClassKit's homework and questionnaire jobs through their view models, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ClassKitJobsTest {
    private val server = startStandIn(ApplicationProvider.getApplicationContext())
    private val client = StandInClient(server)
    private val teacher = ClassKitHomeworkRepository(client.signIn("13800000002").api(ClassKitHomeworkTeaApi::class.java))
    private val student = ClassKitHomeworkRepository(client.signIn("13800000004").api(ClassKitHomeworkTeaApi::class.java))

    @After
    fun stop() {
        stopKoin()
        Main.stop()
    }

    /**
     * J55/J56/J57: a teacher uploads an attachment and publishes homework with a text, it, a class and a deadline;
     * the student finds it, submits; the teacher sees the submission, grades it, the student sees
     * the grade; the teacher deletes it.
     */
    @Test
    fun publishedHomeworkIsSubmittedGradedAndDeleted() {
        // The attachment goes to the object store on the storage credentials of the teacher's login.
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppContext.initialize(app)
        MMKV.initialize(app)
        startKoin {
            androidContext(app)
            // The storage credentials' repository, as the IM core's repository module binds it.
            modules(toolsModule, databaseModule, networkModule, module { single<UserDao2> { UserRepositoryImpl(get(), get()) } })
        }
        signInAtStandIn(server, "13800000002")
        // The main screen's pictures from the object store have fetched the storage credentials, with its bucket.
        runBlocking { OssClientManager.getInstance().getClient() }
        val sheet = File(app.cacheDir, "sheet.txt").apply { writeText("Shade one half of the circle") }
        val uploads = AttachmentUploadViewModel(teacher)
        uploads.uploadFile(Uri.fromFile(sheet), AttachmentTypeAdapter.AttachmentType.FILE)
        val attachment = await { uploads.uploadFilesFlow.value?.singleOrNull { it.uploadStatus == UploadStatus.UPLOAD_SUCCESS } }.attachmentData!!
        val stored = OkHttpClient().newCall(Request.Builder().url(server.url() + attachment.bucketName + "/" + attachment.fileName).build())
            .execute().use { it.body!!.string() }
        assertEquals(sheet.readText(), stored)

        var published = false
        PublishHwViewModel(teacher).createHomework(
            HomeworkInfoParam(null, "Halves", "Draw one half", 100, 1, (System.currentTimeMillis() + 86_400_000).toString(),
                1, 1, listOf("c-math-1"), null, listOf(attachment)),
            onSuccess = { published = true },
        )
        await { published.takeIf { it } }

        val studentList = HomeworkMainViewModel(student)
        studentList.fetchStuHomeworkList(HomeworkListParam(pageSize = 999, isSubmitted = 0), true)
        val homework = await { studentList.listStateFlow.value?.datas?.firstOrNull { it.title == "Halves" } }

        var submitted = false
        StuSubmitHmViewModel(student).submitHomework(
            HomeworkSubmitParam(homeworkId = homework.id, resultContent = "1/2", attachmentList = listOf(attachment)),
            onSuccess = { submitted = true }, onFailure = {},
        )
        await { submitted.takeIf { it } }

        val statistic = HwStatisticViewModel(teacher)
        statistic.getHomeworkDetailInfo(homework.id) {}
        val pending = await { statistic.observeDetailState().value?.pendingCheckList?.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("20250004"), pending.map { it.uid })

        val resultId = runBlocking { (student.getStuHomework(homework.id, null) as NetworkResult.Success).data.homeworkResultId }
        var graded = false
        TeaEvaluateViewModel(teacher).teaEvaluateHomework(
            TeaEvaluateHomeworkParam(resultId, "95", "Well done"), onSuccess = { graded = true }, onFilure = {},
        )
        await { graded.takeIf { it } }
        val mine = runBlocking { (student.getStuHomework(homework.id, null) as NetworkResult.Success).data }
        assertEquals(95, mine.score)
        assertEquals("Well done", mine.feedback)

        var deleted = false
        statistic.deleteHomework(homework.id, onSuccess = { deleted = true }, onFailure = {})
        await { deleted.takeIf { it } }
        var gone = false
        runBlocking { student.getStuHomework(homework.id) { gone = true } }
        assertTrue(gone)
    }

    /** J57: past its deadline a homework refuses a submission, and the student is told why. */
    @Test
    fun homeworkPastItsDeadlineRefusesTheSubmission() {
        val id = runBlocking {
            (teacher.createHomework(HomeworkInfoParam(null, "Late", "", 100, 1, (System.currentTimeMillis() - 1000).toString(),
                1, 0, listOf("c-math-1"), null, null)) as NetworkResult.Success).data.toString()
        }
        var refused: String? = null
        StuSubmitHmViewModel(student).submitHomework(
            HomeworkSubmitParam(homeworkId = id, resultContent = "x", attachmentList = null),
            onSuccess = {}, onFailure = { refused = it },
        )
        assertEquals("The deadline has passed", await { refused })
    }

    /**
     * J58/J59/J60: a teacher creates a questionnaire with a choice and an open question; the
     * student answers it before its deadline and sees the answer kept; the teacher's statistics
     * list the student as submitted; the teacher deletes it.
     */
    @Test
    fun questionnaireIsAnsweredAndCountedInItsStatistics() {
        val teacherQ = QuestionnaireMainRepository(client.signIn("13800000002").api(QuestionnaireTeaApi::class.java))
        val studentQ = QuestionnaireMainRepository(client.signIn("13800000004").api(QuestionnaireTeaApi::class.java))
        val choice = QuestionnaireQuestionParam(type = 1, content = "Which is one half?", isRequired = 1,
            optionList = listOf(QuestionOptionParam(content = "1/2"), QuestionOptionParam(content = "1/3")))
        val open = QuestionnaireQuestionParam(type = 3, content = "Why?", isRequired = 0)
        var created = false
        CreateQuestionnaireMainViewModel(teacherQ).createQuestionnaire(
            CreateQuestionnaireParam(courseIdList = listOf("c-math-1"), title = "Halves check",
                submitDeadline = (System.currentTimeMillis() + 86_400_000).toString(), questionList = listOf(choice, open)),
            onSuccess = { created = true }, onFailure = {},
        )
        await { created.takeIf { it } }
        val id = runBlocking {
            (teacherQ.getTeaQuestionnaireList(com.ixlevel.whochat.data.network.dto.TeaQuestionnaireListParam()) as NetworkResult.Success)
                .data.first { it.title == "Halves check" }.id!!
        }

        val answering = StuQuestionnaireMainViewModel(studentQ)
        answering.fetchStuQuestionnaireInfo(id, {}, {})
        val shown = await { answering.state.value as? QuestionnaireData }
        val half = shown.questionList!![0].options!!.first { it.content == "1/2" }
        var sent = false
        answering.stuSubmitQuestionnaire(SubmitQuestionnaireParam(id, listOf(
            SubmitQuestionnaireParam.QuestionAnswerParam(shown.questionList!![0].questionId, half.optionId, null),
            SubmitQuestionnaireParam.QuestionAnswerParam(shown.questionList!![1].questionId, "Two equal parts", null),
        )), onSuccess = { sent = true })
        await { sent.takeIf { it } }
        val result = runBlocking { (studentQ.getStuQuestionnaireInfo(id) as NetworkResult.Success).data }
        assertEquals(1, result.questionList!![0].options!!.first { it.content == "1/2" }.isChosen)
        assertEquals("Two equal parts", result.questionList!![1].answerContent)

        val statistic = QuestionnaireStatisticViewModel(teacherQ)
        statistic.fetchQuestionnaireStatistic(id, onQuestionnaireDeleted = {}, onFailure = {})
        val stats = await { statistic.getStatisticFlow().value }
        assertEquals(listOf("20250004"), stats.submitList.map { it.studentId })

        var deleted = false
        QuestionnaireMainViewModel(teacherQ).deleteQuestionnaire(id, onSuccess = { deleted = true }, onFailure = {})
        await { deleted.takeIf { it } }
        var gone = false
        statistic.fetchQuestionnaireStatistic(id, onQuestionnaireDeleted = { gone = true }, onFailure = {})
        await { gone.takeIf { it } }
    }

    /** J60: past its deadline a questionnaire refuses the answers. */
    @Test
    fun questionnairePastItsDeadlineRefusesAnswers() {
        val teacherQ = QuestionnaireMainRepository(client.signIn("13800000002").api(QuestionnaireTeaApi::class.java))
        val studentQ = QuestionnaireMainRepository(client.signIn("13800000004").api(QuestionnaireTeaApi::class.java))
        val id = runBlocking {
            (teacherQ.createQuestionnaire(CreateQuestionnaireParam(courseIdList = listOf("c-math-1"), title = "Closed",
                submitDeadline = (System.currentTimeMillis() - 1000).toString(),
                questionList = listOf(QuestionnaireQuestionParam(type = 3, content = "Why?")))) as NetworkResult.Success).data.toString()
        }
        var refused: String? = null
        StuQuestionnaireMainViewModel(studentQ).stuSubmitQuestionnaire(
            SubmitQuestionnaireParam(id, listOf(SubmitQuestionnaireParam.QuestionAnswerParam(null, "late", null))),
            onFailure = { refused = it },
        )
        assertEquals("The questionnaire has closed", await { refused })
    }

    /** Runs the main looper, where the view models' work resumes, until [get] answers. */
    private fun <T : Any> await(get: () -> T?): T {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no answer within 10 s")
    }
}

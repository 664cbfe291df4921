package com.ixlevel.whochat.ui.activity.classkit

import com.ixlevel.whochat.ui.activity.classkit.homework.HomeworkMainActivity
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.SeekBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.upload.UploadFileAdapter
import com.ixlevel.whochat.R
import com.ixlevel.whochat.data.items.ClassKit
import com.ixlevel.whochat.data.network.response.CoursewareTaskDetailData
import com.ixlevel.whochat.data.network.response.HomeworkItemData
import com.ixlevel.whochat.data.network.response.TeaQuestionnaireData
import com.ixlevel.whochat.start.Launcher
import com.ixlevel.whochat.ui.activity.classkit.homework.stu.StuHomeworkDetailActivity
import com.ixlevel.whochat.ui.activity.classkit.homework.tea.HomeworkStatisticActivity
import com.ixlevel.whochat.ui.activity.classkit.homework.tea.PublishHomeworkActivity
import com.ixlevel.whochat.ui.activity.classkit.homework.tea.TeaPreviewStuHwActivity
import com.ixlevel.whochat.ui.activity.main.MainActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ixlevel.whochat.data.items.ClassKitModel
import com.ixlevel.whochat.ui.adapter.homework.HomeworkListAdapter
import com.ixlevel.whochat.ui.dialog.classkit.homework.AttachmentTypeChooseBottomDialog
import com.ixlevel.whochat.ui.fragment.classkit.CourseKitHomeFragment
import com.ixlevel.whochat.ui.fragment.classkit.homework.stu.StuSubmitHmDialogFragment
import com.ixlevel.whochat.ui.fragment.classkit.homework.HwStuSubmitListFragment
import com.ixlevel.whochat.ui.fragment.classkit.homework.tea.TeaMarkStuHwDialogFragment
import com.ixlevel.whochat.ui.fragment.classkit.itemAt
import com.ixlevel.whochat.ui.fragment.classkit.openClassKitTab
import com.ixlevel.whochat.ui.fragment.classkit.questionnaire.QuestionnairePublishClassFragment
import com.ixlevel.whochat.ui.fragment.classkit.questionnaire.QuestionnaireTimeEffectDialog
import com.garbetra.imcore.ProcessPerTestRunner
import com.zyyoona7.wheel.WheelView
import android.os.Looper
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.garbetra.imcore.startStandIn
import com.ixlevel.whochat.ui.adapter.homework.AttachmentTypeAdapter
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request
import org.koin.core.context.stopKoin
import com.ixlevel.whochat.data.network.dto.CreateQuestionnaireParam
import com.ixlevel.whochat.data.network.dto.HomeworkInfoParam
import com.ixlevel.whochat.data.network.dto.HomeworkSubmitParam
import com.ixlevel.whochat.data.network.dto.QuestionOptionParam
import com.ixlevel.whochat.data.network.dto.QuestionnaireQuestionParam
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.network.http.api.ClassKitHomeworkTeaApi
import com.ixlevel.whochat.network.http.api.QuestionnaireTeaApi
import com.ixlevel.whochat.repository.ClassKitHomeworkRepository
import com.ixlevel.whochat.repository.QuestionnaireMainRepository
import com.ixlevel.whochat.ui.activity.classkit.questionnaire.QuestionnaireListActivity
import com.ixlevel.whochat.ui.activity.classkit.questionnaire.QuestionnaireMainViewModel
import com.ixlevel.whochat.ui.activity.classkit.questionnaire.stu.StuQuestionnaireMainActivity
import com.ixlevel.whochat.ui.activity.classkit.questionnaire.tea.CreateQuestionnaireMainViewModel
import com.ixlevel.whochat.ui.activity.classkit.questionnaire.tea.QuestionnaireStatisticViewModel
import com.ixlevel.whochat.ui.fragment.classkit.homework.stu.StuSubmitHmViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.ixlevel.whochat.ui.dialog.MessageDialog
import server.Main
import server.StandInClient

/** ClassKit's homework and questionnaire jobs, from the main screen's ClassKit tab where its screens run, against the stand-in server. */
@RunWith(ProcessPerTestRunner::class)
class ClassKitJobsTest {
    /** The stand-in: the ClassKit tab's own, or one of the test's where it opens no screen. */
    private var standIn: Main? = null
    private val server: Main get() = standIn ?: startStandIn(ApplicationProvider.getApplicationContext()).also { standIn = it }
    private val client by lazy { StandInClient(server) }
    private val teacher by lazy { ClassKitHomeworkRepository(client.signIn("13800000002").api(ClassKitHomeworkTeaApi::class.java)) }
    private val student by lazy { ClassKitHomeworkRepository(client.signIn("13800000004").api(ClassKitHomeworkTeaApi::class.java)) }

    @After
    fun stop() {
        stopKoin()
        Main.stop()
    }

    /**
     * J55/J56: from the ClassKit tab's homework a teacher publishes homework with a text, an
     * attachment, a deadline and a class; the student submits it (on another phone); the teacher
     * opens it, then the submission, and grades it.
     */
    @Test
    fun teacherPublishesHomeworkAndGradesTheSubmission() {
        val (main, tab) = openTab("13800000002")
        val homeworks = openKit(main, tab, ClassKit.HOMEWORK) as HomeworkMainActivity
        Launcher.waitFor(10) { homeworks.binding.ivAddFloat.visibility == View.VISIBLE }
        homeworks.binding.ivAddFloat.performClick()
        val publish = Launcher.start(Launcher.next(homeworks)!!) as PublishHomeworkActivity
        Launcher.type(publish.binding.etHomeworkTitle, "Halves")
        Launcher.type(publish.binding.etHomeworkDesc, "Draw one half")
        publish.binding.footerInclude.root.performClick()
        attach(publish, publish.supportFragmentManager, "Shade one half of the circle")
        Launcher.waitFor(10) { (publish.binding.messageList.adapter as UploadFileAdapter).data.any { it.attachmentData != null } }
        // The deadline: tomorrow, on the time picker's wheels.
        publish.binding.llPublishTime.performClick()
        val time = dialog(publish.supportFragmentManager, QuestionnaireTimeEffectDialog::class.java)
        time.findViewById<WheelView>(R.id.wv_day).selectedPosition = 1
        time.findViewById<View>(R.id.tv_next).performClick()
        Launcher.idle()
        publish.binding.headerInclude.llNext.performClick()
        val classes = dialog(publish.supportFragmentManager, QuestionnairePublishClassFragment::class.java)
        val courses = classes.findViewById<RecyclerView>(R.id.list)
        Launcher.waitFor { courses.itemAt(0) != null }
        courses.itemAt(0)!!.performClick()
        classes.findViewById<View>(R.id.tv_bottom_select_next).performClick()
        Launcher.waitFor(10) { publish.isFinishing }

        val list = list(homeworks)
        Launcher.waitFor(10) { (list.adapter as HomeworkListAdapter).data.any { (it as HomeworkItemData).title == "Halves" } }
        val homework = (list.adapter as HomeworkListAdapter).data.first { (it as HomeworkItemData).title == "Halves" } as HomeworkItemData
        val published = runBlocking { (teacher.getHomeworkDetailInfo(homework.id, null) as NetworkResult.Success).data }
        assertEquals(listOf("Shade one half of the circle"), published.attachmentList!!.map(::stored))
        assertTrue(runBlocking { student.submitHomework(HomeworkSubmitParam(homeworkId = homework.id, resultContent = "1/2", attachmentList = null)) } is NetworkResult.Success)

        val statistic = open(homeworks, list) { it == homework } as HomeworkStatisticActivity
        val submissions = { statistic.supportFragmentManager.fragments.filterIsInstance<HwStuSubmitListFragment>().firstOrNull { it.view != null } }
        Launcher.waitFor(10) { submissions() != null }
        val preview = open(statistic, submissions()!!.binding.recyclerView) as TeaPreviewStuHwActivity
        Launcher.waitFor(10) { preview.binding.header.llNext.isShown }
        preview.binding.header.llNext.performClick()
        val mark = dialog(preview.supportFragmentManager, TeaMarkStuHwDialogFragment::class.java)
        mark.findViewById<SeekBar>(R.id.score_seek_bar).progress = 95
        Launcher.type(mark.findViewById(R.id.search_input), "Well done")
        mark.findViewById<View>(R.id.ll_next).performClick()
        Launcher.waitFor(10) { runBlocking { (student.getStuHomework(homework.id, null) as NetworkResult.Success).data.score } == 95 }
        val mine = runBlocking { (student.getStuHomework(homework.id, null) as NetworkResult.Success).data }
        assertEquals(95, mine.score)
        assertEquals("Well done", mine.feedback)

        // The teacher deletes it: the statistics' "more" menu, delete, and the confirmation.
        statistic.binding.toolbar.funcLayout!!.getChildAt(0).performClick()
        ArrayList<View>().also { statistic.window.decorView.findViewsWithText(it, "删除作业", View.FIND_VIEWS_WITH_TEXT) }.single().performClick()
        (ShadowDialog.getLatestDialog() as MessageDialog).binding!!.fourthText.performClick()
        Launcher.waitFor(10) { statistic.isFinishing }
        assertTrue(runBlocking { teacher.getHomeworkDetailInfo(homework.id, null) } !is NetworkResult.Success)
        Launcher.waitFor(10) { (list.adapter as HomeworkListAdapter).data.none { (it as HomeworkItemData).id == homework.id } }
    }

    /**
     * J57: from the ClassKit tab's homework a student opens the homework that the teacher published
     * and submits an answer with an attachment.
     */
    @Test
    fun studentSubmitsHomeworkWithAnAttachment() {
        val (main, tab) = openTab("13800000004")
        val id = runBlocking {
            (teacher.createHomework(HomeworkInfoParam(null, "Halves", "Draw one half", 100, 1, (System.currentTimeMillis() + 86_400_000).toString(),
                1, 0, listOf("c-math-1"), null, null)) as NetworkResult.Success).data.toString()
        }
        val homeworks = openKit(main, tab, ClassKit.HOMEWORK)
        val detail = open(homeworks, list(homeworks)) { (it as HomeworkItemData).id == id } as StuHomeworkDetailActivity
        Launcher.waitFor(10) { detail.binding.headerItem.root.isShown }
        detail.binding.headerItem.llNext.performClick()
        dialog(detail.supportFragmentManager, StuSubmitHmDialogFragment::class.java)
        val submit = detail.supportFragmentManager.fragments.filterIsInstance<StuSubmitHmDialogFragment>().single()
        Launcher.type(submit.binding.etContent, "1/2")
        submit.binding.layoutAddAttachment.performClick()
        attach(detail, submit.childFragmentManager, "one half shaded")
        Launcher.waitFor(10) { (submit.binding.rvAttachment.adapter as UploadFileAdapter).data.any { it.attachmentData != null } }
        submit.binding.layoutNext.llNext.performClick()
        Launcher.waitFor(10) { runBlocking { (student.getStuHomework(id, null) as NetworkResult.Success).data.homeworkResultId } != null }
        val mine = runBlocking { (student.getStuHomework(id, null) as NetworkResult.Success).data }
        assertEquals("1/2", mine.resultContent)
        assertEquals(listOf("one half shaded"), mine.resultAttachmentList!!.map(::stored))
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
     * student, from the ClassKit tab's questionnaires, answers it before its deadline; the answer
     * is kept; the teacher's statistics list the student as submitted; the teacher deletes it.
     */
    @Test
    fun questionnaireIsAnsweredAndCountedInItsStatistics() {
        val (main, tab) = openTab("13800000004")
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

        val questionnaires = openKit(main, tab, ClassKit.QUESTIONNAIRE)
        val answering = open(questionnaires, list(questionnaires)) { (it as TeaQuestionnaireData).id == id } as StuQuestionnaireMainActivity
        val questions = answering.binding.recyclerView
        Launcher.waitFor(10) { questions.itemAt(1) != null }
        val options = questions.itemAt(0)!!.findViewById<RecyclerView>(R.id.rv_options)
        Launcher.waitFor { options.itemAt(0) != null }
        options.itemAt((options.adapter as BaseQuickAdapter<*, *>).data.indexOfFirst { (it as QuestionOptionParam).content == "1/2" })!!.performClick()
        Launcher.type(questions.itemAt(1)!!.findViewById(R.id.etAnswer), "Two equal parts")
        answering.binding.headerItem.llNext.performClick()
        Launcher.waitFor(10) { answering.isFinishing }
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

    /**
     * J60: past its deadline a questionnaire, opened from the ClassKit tab's closed questionnaires,
     * shows its questions read-only, with no submit.
     */
    @Test
    fun questionnairePastItsDeadlineRefusesAnswers() {
        val (main, tab) = openTab("13800000004")
        val teacherQ = QuestionnaireMainRepository(client.signIn("13800000002").api(QuestionnaireTeaApi::class.java))
        val id = runBlocking {
            (teacherQ.createQuestionnaire(CreateQuestionnaireParam(courseIdList = listOf("c-math-1"), title = "Closed",
                submitDeadline = (System.currentTimeMillis() - 1000).toString(),
                questionList = listOf(QuestionnaireQuestionParam(type = 3, content = "Why?")))) as NetworkResult.Success).data.toString()
        }
        val questionnaires = openKit(main, tab, ClassKit.QUESTIONNAIRE) as QuestionnaireListActivity
        Launcher.waitFor(10) { questionnaires.binding.tabLayout.tabCount == 4 }
        questionnaires.binding.tabLayout.getTabAt(2)!!.view.performClick()
        val closed = open(questionnaires, list(questionnaires, 2)) { (it as TeaQuestionnaireData).id == id } as StuQuestionnaireMainActivity
        val questions = closed.binding.recyclerView
        Launcher.waitFor(10) { questions.itemAt(0) != null }
        assertFalse(questions.itemAt(0)!!.findViewById<View>(R.id.etAnswer).isEnabled)
        assertFalse(closed.binding.headerItem.root.isShown)
        assertTrue(closed.binding.footerItem.root.isShown)
    }

    /** Opens the ClassKit tab as [phone]; the tab's stand-in is the test's. */
    private fun openTab(phone: String): Pair<MainActivity, CourseKitHomeFragment> =
        openClassKitTab(phone).let { (main, tab, server) -> standIn = server; main to tab }

    /** What the object store holds for [attachment]. */
    private fun stored(attachment: CoursewareTaskDetailData.AttachmentData) =
        OkHttpClient().newCall(Request.Builder().url(server.url() + attachment.bucketName + "/" + attachment.fileName).build())
            .execute().use { it.body!!.string() }

    /** Taps the ClassKit tab's [kit] and opens the screen it starts. */
    private fun openKit(main: MainActivity, tab: CourseKitHomeFragment, kit: ClassKit): FragmentActivity {
        return open(main, tab.requireView().findViewById(R.id.recyclerList)) { (it as ClassKitModel).kit == kit } as FragmentActivity
    }

    /** Taps the row of [list] that [pick] chooses, once it shows, and opens the screen that the tap starts from [from]. */
    private fun open(from: Activity, list: RecyclerView, pick: (Any?) -> Boolean = { true }): Activity {
        val at = { (list.adapter as BaseQuickAdapter<*, *>).data.indexOfFirst(pick) }
        Launcher.waitFor(10) { at() >= 0 && list.itemAt(at()) != null }
        list.itemAt(at())!!.performClick()
        return Launcher.start(Launcher.next(from)!!)
    }

    /** The list on [page] of [screen]'s pager, once the page is made. */
    private fun list(screen: FragmentActivity, page: Int = 0): RecyclerView {
        Launcher.waitFor(10) { screen.supportFragmentManager.findFragmentByTag("f$page")?.view != null }
        return screen.supportFragmentManager.findFragmentByTag("f$page")!!.requireView().findViewById(R.id.recycler_view)
    }

    /** The view of the dialog of [type] that [fragments] shows. */
    private fun dialog(fragments: FragmentManager, type: Class<out DialogFragment>): View {
        Launcher.waitFor(10) { fragments.fragments.any { type.isInstance(it) && it.view != null } }
        return fragments.fragments.single { type.isInstance(it) }.requireView()
    }

    /** In the attachment type sheet that [fragments] shows, picks "file", and in the picker a file holding [text]. */
    private fun attach(host: FragmentActivity, fragments: FragmentManager, text: String) {
        val types = dialog(fragments, AttachmentTypeChooseBottomDialog::class.java).findViewById<RecyclerView>(R.id.image_list_recycler)
        Launcher.waitFor { types.itemAt(0) != null }
        types.itemAt((types.adapter as AttachmentTypeAdapter).data.indexOf(AttachmentTypeAdapter.AttachmentType.FILE))!!.performClick()
        val sheet = File(host.cacheDir, "sheet.txt").apply { writeText(text) }
        val picker = shadowOf(host).nextStartedActivityForResult
        shadowOf(host).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(sheet)))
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

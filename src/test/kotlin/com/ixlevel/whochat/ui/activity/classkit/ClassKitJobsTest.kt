package com.ixlevel.whochat.ui.activity.classkit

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
import com.ixlevel.whochat.ui.activity.classkit.questionnaire.tea.CreateQuestionnaireMainActivity
import com.ixlevel.whochat.ui.activity.classkit.questionnaire.tea.QuestionnaireStatisticsActivity
import com.ixlevel.whochat.ui.adapter.questionnaire.TeaQuestionnaireListAdapter
import com.ixlevel.whochat.ui.fragment.classkit.questionnaire.QuestionDetailFragment
import com.ixlevel.whochat.ui.fragment.classkit.questionnaire.QuestionTypeAnswerFragment
import com.ixlevel.whochat.ui.fragment.classkit.questionnaire.QuestionTypeChoiceFragment
import com.ixlevel.whochat.ui.fragment.classkit.questionnaire.StuQuestionnaireTeaPreviewDialogFragment
import android.widget.TextView
import ui.base.LazyBindingFragment
import androidx.viewbinding.ViewBinding
import com.ixlevel.whochat.ui.fragment.classkit.questionnaire.QuestionnaireTimeEffectDialog
import com.garbetra.imcore.ProcessPerTestRunner
import com.zyyoona7.wheel.WheelView
import android.os.Looper
import android.net.Uri
import android.graphics.Bitmap
import android.graphics.Color
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import androidx.test.core.app.ApplicationProvider
import com.garbetra.imcore.startStandIn
import com.ixlevel.whochat.ui.adapter.homework.AttachmentTypeAdapter
import java.io.File
import java.util.Calendar
import okhttp3.OkHttpClient
import okhttp3.Request
import org.koin.core.context.stopKoin
import com.ixlevel.whochat.data.network.dto.CreateQuestionnaireParam
import com.ixlevel.whochat.data.network.dto.HomeworkInfoParam
import com.ixlevel.whochat.data.network.dto.HomeworkSubmitParam
import com.ixlevel.whochat.data.network.dto.QuestionOptionParam
import com.ixlevel.whochat.data.network.dto.QuestionnaireQuestionParam
import com.ixlevel.whochat.data.network.dto.SubmitQuestionnaireParam
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.network.http.api.ClassKitHomeworkTeaApi
import com.ixlevel.whochat.network.http.api.QuestionnaireTeaApi
import com.ixlevel.whochat.repository.ClassKitHomeworkRepository
import com.ixlevel.whochat.repository.QuestionnaireMainRepository
import com.ixlevel.whochat.ui.activity.classkit.questionnaire.stu.StuAnswerResultActivity
import com.ixlevel.whochat.ui.activity.classkit.questionnaire.stu.StuQuestionnaireMainActivity
import com.ixlevel.whochat.ui.activity.classkit.questionnaire.QuestionnaireListActivity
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
     * From the ClassKit tab's homework a teacher publishes homework with a text, an
     * attachment, a deadline and a class; the student submits it (on another phone); the teacher
     * opens it, then the submission, and grades it.
     */
    @Test
    fun teacherPublishesHomeworkAndGradesTheSubmission() {
        val (homeworks, adding) = openToAdd(ClassKit.HOMEWORK)
        val publish = adding as PublishHomeworkActivity
        Launcher.type(publish.binding.etHomeworkTitle, "Halves")
        Launcher.type(publish.binding.etHomeworkDesc, "Draw one half")
        Launcher.tap(publish.binding.footerInclude.root)
        attach(publish, publish.supportFragmentManager, "Shade one half of the circle")
        Launcher.waitFor { (publish.binding.messageList.adapter as UploadFileAdapter).data.any { it.attachmentData != null } }
        publishTomorrow(publish, publish.binding.llPublishTime, publish.binding.headerInclude.llNext)

        val list = list(homeworks)
        Launcher.waitFor { (list.adapter as HomeworkListAdapter).data.any { (it as HomeworkItemData).title == "Halves" } }
        val homework = (list.adapter as HomeworkListAdapter).data.first { (it as HomeworkItemData).title == "Halves" } as HomeworkItemData
        val published = runBlocking { (teacher.getHomeworkDetailInfo(homework.id, null) as NetworkResult.Success).data }
        assertEquals(listOf("Shade one half of the circle"), published.attachmentList!!.map(::stored))
        assertTrue(runBlocking { student.submitHomework(HomeworkSubmitParam(homeworkId = homework.id, resultContent = "1/2", attachmentList = null)) } is NetworkResult.Success)

        val statistic = open(homeworks, list) { it == homework } as HomeworkStatisticActivity
        val submissions = { statistic.supportFragmentManager.fragments.filterIsInstance<HwStuSubmitListFragment>().firstOrNull { it.view != null } }
        Launcher.waitFor { submissions() != null }
        val preview = open(statistic, submissions()!!.binding.recyclerView) as TeaPreviewStuHwActivity
        Launcher.waitFor { preview.binding.header.llNext.isShown }
        Launcher.tap(preview.binding.header.llNext)
        val mark = dialog(preview.supportFragmentManager, TeaMarkStuHwDialogFragment::class.java)
        mark.findViewById<SeekBar>(R.id.score_seek_bar).progress = 95
        Launcher.type(mark.findViewById(R.id.search_input), "Well done")
        Launcher.tap(mark.findViewById<View>(R.id.ll_next))
        Launcher.waitFor { runBlocking { (student.getStuHomework(homework.id, null) as NetworkResult.Success).data.score } == 95 }
        val mine = runBlocking { (student.getStuHomework(homework.id, null) as NetworkResult.Success).data }
        assertEquals(95, mine.score)
        assertEquals("Well done", mine.feedback)

        // The teacher deletes it: the statistics' "more" menu, delete, and the confirmation.
        Launcher.tap(statistic.binding.toolbar.funcLayout!!.getChildAt(0))
        Launcher.tap(ArrayList<View>().also { statistic.window.decorView.findViewsWithText(it, "删除作业", View.FIND_VIEWS_WITH_TEXT) }.single())
        Launcher.tap((ShadowDialog.getLatestDialog() as MessageDialog).binding!!.fourthText)
        Launcher.waitFor { statistic.isFinishing }
        assertTrue(runBlocking { teacher.getHomeworkDetailInfo(homework.id, null) } !is NetworkResult.Success)
        Launcher.waitFor { (list.adapter as HomeworkListAdapter).data.none { (it as HomeworkItemData).id == homework.id } }
    }

    /**
     * From the ClassKit tab's homework a student opens the homework that the teacher published
     * and submits an answer with an attachment (which alone keeps the submit button on while the text is cleared).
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
        Launcher.waitFor { detail.binding.headerItem.root.isShown }
        Launcher.tap(detail.binding.headerItem.llNext)
        dialog(detail.supportFragmentManager, StuSubmitHmDialogFragment::class.java)
        val submit = detail.supportFragmentManager.fragments.filterIsInstance<StuSubmitHmDialogFragment>().single()
        Launcher.type(submit.binding.etContent, "1/2")
        Launcher.tap(submit.binding.layoutAddAttachment)
        attach(detail, submit.childFragmentManager, "one half shaded")
        Launcher.waitFor { (submit.binding.rvAttachment.adapter as UploadFileAdapter).data.any { it.attachmentData != null } }
        // With the text cleared, the attachment alone still allows submitting.
        Launcher.type(submit.binding.etContent, "")
        assertTrue(submit.binding.layoutNext.llNext.isEnabled)
        Launcher.type(submit.binding.etContent, "1/2")
        Launcher.tap(submit.binding.layoutNext.llNext)
        Launcher.waitFor { runBlocking { (student.getStuHomework(id, null) as NetworkResult.Success).data.homeworkResultId } != null }
        val mine = runBlocking { (student.getStuHomework(id, null) as NetworkResult.Success).data }
        assertEquals("1/2", mine.resultContent)
        assertEquals(listOf("one half shaded"), mine.resultAttachmentList!!.map(::stored))
    }

    /** A student opening a homework while the server can't be reached is told so. */
    @Test
    fun homeworkThatFailsToLoadTellsTheStudent() {
        assertTrue(openHomeworkOffline("13800000004") is StuHomeworkDetailActivity)
        Launcher.waitFor { Launcher.toast() != null }
        assertEquals("网络异常，请稍后重试", Launcher.toast())
    }

    /** A teacher opening a homework's statistics while the server can't be reached is told so. */
    @Test
    fun homeworkStatisticsThatFailToLoadTellTheTeacher() {
        assertTrue(openHomeworkOffline("13800000002") is HomeworkStatisticActivity)
        Launcher.waitFor { Launcher.toast() != null }
        assertEquals("网络异常，请稍后重试", Launcher.toast())
    }

    /** Past its deadline a homework refuses a submission, and the student is told why. */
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
     * From the ClassKit tab's questionnaires a teacher creates a questionnaire with a
     * choice and an open question, a deadline and a class; the student answers it (on another
     * phone); the teacher's statistics list the student, whose answers open in the preview; the
     * teacher deletes it from the list's more menu.
     */
    @Test
    fun teacherCreatesAQuestionnaireAndReadsAStudentsAnswers() {
        val (questionnaires, adding) = openToAdd(ClassKit.QUESTIONNAIRE)
        val create = adding as CreateQuestionnaireMainActivity
        Launcher.type(create.binding.phoneInput, "Halves check")
        Launcher.tap(create.binding.llCreateQuestion)
        val choice = question(create, QuestionTypeChoiceFragment::class.java)
        Launcher.type(choice.etTopic, "Which is one half?")
        Launcher.tap(choice.tabBar)
        listOf("1/2", "1/3").forEachIndexed { at, text ->
            choice.itemList.scrollToPosition(at)
            Launcher.idle(1)
            Launcher.type(choice.itemList.itemAt(at)!!.findViewById(R.id.et_option_content), text)
        }
        // A third option, typed and deleted with its row's delete control; 1/2 gets a picture from the gallery.
        Launcher.tap(choice.tabBar)
        choice.itemList.scrollToPosition(2)
        Launcher.waitFor { choice.itemList.itemAt(2) != null }
        Launcher.type(choice.itemList.itemAt(2)!!.findViewById(R.id.et_option_content), "1/4")
        Launcher.tap(choice.itemList.itemAt(2)!!.findViewById(R.id.optionDelete))
        choice.itemList.scrollToPosition(0)
        Launcher.idle(1)
        Launcher.tap(choice.itemList.itemAt(0)!!.findViewById(R.id.optionPic))
        val picture = File(Launcher.app.cacheDir, "half.png")
        picture.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(LocalMedia().apply { path = Uri.fromFile(picture).toString() }))
        val options = (choice.itemList.adapter as BaseQuickAdapter<*, *>).data.map { it as QuestionOptionParam }
        Launcher.waitFor { options[0].fileName != null }
        save(create)
        // The screen drops an add tap within a second of the last one by the wall clock (its ClickDebouncer
        // reads System.currentTimeMillis, which Robolectric's idling does not advance); a user takes longer.
        Thread.sleep(1000)
        Launcher.tap(create.binding.llCreateQuestion)
        question(create, QuestionTypeChoiceFragment::class.java)
        Launcher.tap(create.supportFragmentManager.fragments.filterIsInstance<QuestionDetailFragment>().single().binding.llQuestionAnswer)
        Launcher.type(question(create, QuestionTypeAnswerFragment::class.java).etTopic, "Why?")
        save(create)
        publishTomorrow(create, create.binding.llEndTime, create.binding.llFloatPublishQuestionnaire)

        val list = list(questionnaires)
        val adapter = list.adapter as TeaQuestionnaireListAdapter
        Launcher.waitFor { adapter.data.any { it.title == "Halves check" } }
        val id = adapter.data.first { it.title == "Halves check" }.id!!
        val studentQ = QuestionnaireMainRepository(client.signIn("13800000004").api(QuestionnaireTeaApi::class.java))
        val asked = runBlocking { (studentQ.getStuQuestionnaireInfo(id) as NetworkResult.Success).data.questionList!! }
        assertEquals(listOf("Which is one half?", "Why?"), asked.map { it.content })
        assertEquals(listOf("1/2", "1/3"), asked[0].options!!.map { it.content })
        val pictured = asked[0].options!![0]
        assertEquals(picture.readBytes().toList(), stored(pictured.bucketName, pictured.fileName).toList())
        val half = asked[0].options!!.first { it.content == "1/2" }.optionId
        assertTrue(runBlocking { studentQ.stuSubmitQuestionnaire(SubmitQuestionnaireParam(id, listOf(
            SubmitQuestionnaireParam.QuestionAnswerParam(asked[0].questionId, null, listOf(half!!)),
            SubmitQuestionnaireParam.QuestionAnswerParam(asked[1].questionId, "Two equal parts", null)))) } is NetworkResult.Success)

        val statistic = open(questionnaires, list) { (it as TeaQuestionnaireData).id == id } as QuestionnaireStatisticsActivity
        val submitted = statistic.binding.primaryList
        Launcher.waitFor { submitted.itemAt(1) != null }
        Launcher.tap(submitted.itemAt(1)!!)
        val answers = dialog(statistic.supportFragmentManager, StuQuestionnaireTeaPreviewDialogFragment::class.java).findViewById<RecyclerView>(R.id.list)
        answers.scrollToPosition(1)
        Launcher.waitFor { answers.itemAt(1) != null }
        assertEquals("Two equal parts", answers.itemAt(1)!!.findViewById<TextView>(R.id.etAnswer).text.toString())
        val chosen = answers.itemAt(0)!!.findViewById<RecyclerView>(R.id.rv_options)
        assertEquals(listOf("1/2"), (chosen.adapter as BaseQuickAdapter<*, *>).data.map { (it as QuestionOptionParam).content })

        // The teacher deletes it: the row's "more" menu, delete, and the confirmation.
        Launcher.tap(list.itemAt(adapter.data.indexOfFirst { it.id == id })!!.findViewById<View>(R.id.moreButton))
        Launcher.tap(ArrayList<View>().also { questionnaires.window.decorView.findViewsWithText(it, "删除该问卷", View.FIND_VIEWS_WITH_TEXT) }.single())
        Launcher.tap((ShadowDialog.getLatestDialog() as MessageDialog).binding!!.fourthText)
        Launcher.waitFor { adapter.data.none { it.id == id } }
        assertTrue(adapter.data.none { it.id == id })
    }

    /** The deadline picker, left open while the clock passes a minute, sets the time that its wheels show. */
    @Test
    fun deadlinePickerSetsTheTimeItShowsAfterAMinutePasses() {
        val create = openToAdd(ClassKit.QUESTIONNAIRE).second as CreateQuestionnaireMainActivity
        Launcher.tap(create.binding.llEndTime)
        val picker = dialog(create.supportFragmentManager, QuestionnaireTimeEffectDialog::class.java)
        val (day, hour, minute) = listOf(R.id.wv_day, R.id.wv_hours, R.id.wv_minutes).map { picker.findViewById<WheelView>(it) }
        Launcher.waitFor { minute.selectedItem != null }
        minute.selectedPosition = 1
        val now = Calendar.getInstance().get(Calendar.MINUTE)
        Launcher.waitFor(70) { Calendar.getInstance().get(Calendar.MINUTE) != now }
        Launcher.idle()
        val shown = "${day.selectedItem} ${hour.selectedItem}:${minute.selectedItem}"
        Launcher.tap(picker.findViewById<View>(R.id.tv_next))
        assertEquals(shown, create.binding.titleText.text.toString())
    }

    /**
     * From the ClassKit tab's questionnaires a student answers the questionnaire that the
     * teacher published before its deadline; the answer is kept, and the result screen opens it again.
     */
    @Test
    fun studentAnswersAQuestionnaire() {
        val (main, tab) = openTab("13800000004")
        val choice = QuestionnaireQuestionParam(type = 1, content = "Which is one half?", isRequired = 1,
            optionList = listOf(QuestionOptionParam(content = "1/2"), QuestionOptionParam(content = "1/3")))
        val id = publishQuestionnaire("Halves check", System.currentTimeMillis() + 86_400_000, choice)
        val studentQ = QuestionnaireMainRepository(client.signIn("13800000004").api(QuestionnaireTeaApi::class.java))

        val questionnaires = openKit(main, tab, ClassKit.QUESTIONNAIRE)
        val answering = open(questionnaires, list(questionnaires)) { (it as TeaQuestionnaireData).id == id } as StuQuestionnaireMainActivity
        val questions = answering.binding.recyclerView
        Launcher.waitFor { questions.itemAt(1) != null }
        val options = questions.itemAt(0)!!.findViewById<RecyclerView>(R.id.rv_options)
        Launcher.waitFor { options.itemAt(0) != null }
        Launcher.tap(options.itemAt((options.adapter as BaseQuickAdapter<*, *>).data.indexOfFirst { (it as QuestionOptionParam).content == "1/2" })!!)
        Launcher.type(questions.itemAt(1)!!.findViewById(R.id.etAnswer), "Two equal parts")
        Launcher.tap(answering.binding.headerItem.llNext)
        Launcher.waitFor { answering.isFinishing }
        // The result screen counts the answers and opens the questionnaire again to read.
        val resultScreen = Launcher.start(Launcher.next(answering)!!) as StuAnswerResultActivity
        assertEquals("2题", resultScreen.binding.titleText.text)
        Launcher.tap(resultScreen.binding.llPreviewQuestionnaire)
        assertEquals(id, Launcher.next(resultScreen)!!.getStringExtra("questionnaireId"))
        val result = runBlocking { (studentQ.getStuQuestionnaireInfo(id) as NetworkResult.Success).data }
        assertEquals(1, result.questionList!![0].options!!.first { it.content == "1/2" }.isChosen)
        assertEquals("Two equal parts", result.questionList!![1].answerContent)
    }

    /**
     * Past its deadline a questionnaire, opened from the ClassKit tab's closed questionnaires,
     * shows its questions read-only, with no submit.
     */
    @Test
    fun questionnairePastItsDeadlineRefusesAnswers() {
        val (main, tab) = openTab("13800000004")
        val id = publishQuestionnaire("Closed", System.currentTimeMillis() - 1000)
        val questionnaires = openKit(main, tab, ClassKit.QUESTIONNAIRE) as QuestionnaireListActivity
        Launcher.waitFor { questionnaires.binding.tabLayout.tabCount == 4 }
        Launcher.tap(questionnaires.binding.tabLayout.getTabAt(2)!!.view)
        val closed = open(questionnaires, list(questionnaires, 2)) { (it as TeaQuestionnaireData).id == id } as StuQuestionnaireMainActivity
        val questions = closed.binding.recyclerView
        Launcher.waitFor { questions.itemAt(0) != null }
        assertFalse(questions.itemAt(0)!!.findViewById<View>(R.id.etAnswer).isEnabled)
        assertFalse(closed.binding.headerItem.root.isShown)
        assertTrue(closed.binding.footerItem.root.isShown)
    }

    /**
     * A questionnaire published without a deadline, opened from the ClassKit tab's open
     * questionnaires, takes answers and shows its submit.
     */
    @Test
    fun questionnaireWithoutADeadlineTakesAnswers() {
        val (main, tab) = openTab("13800000004")
        val id = publishQuestionnaire("Open", null)
        val questionnaires = openKit(main, tab, ClassKit.QUESTIONNAIRE)
        val open = open(questionnaires, list(questionnaires)) { (it as TeaQuestionnaireData).id == id } as StuQuestionnaireMainActivity
        val questions = open.binding.recyclerView
        Launcher.waitFor { questions.itemAt(0) != null }
        assertTrue(questions.itemAt(0)!!.findViewById<View>(R.id.etAnswer).isEnabled)
        assertTrue(open.binding.headerItem.root.isShown)
    }

    /**
     * Publishes [title] to the maths class as its teacher, at the stand-in, with [deadline] (null: none): [choices], then
     * one open question. Returns its id.
     */
    private fun publishQuestionnaire(title: String, deadline: Long?, vararg choices: QuestionnaireQuestionParam): String {
        val teacherQ = QuestionnaireMainRepository(client.signIn("13800000002").api(QuestionnaireTeaApi::class.java))
        return runBlocking {
            (teacherQ.createQuestionnaire(CreateQuestionnaireParam(courseIdList = listOf("c-math-1"), title = title,
                submitDeadline = deadline?.toString(),
                questionList = choices.toList() + QuestionnaireQuestionParam(type = 3, content = "Why?"))) as NetworkResult.Success).data.toString()
        }
    }

    /** As [phone], opens the ClassKit tab's homework, where a homework is listed, stops the stand-in and opens the homework. */
    private fun openHomeworkOffline(phone: String): Activity {
        val (main, tab) = openTab(phone)
        val id = runBlocking {
            (teacher.createHomework(HomeworkInfoParam(null, "Halves", "Draw one half", 100, 1, (System.currentTimeMillis() + 86_400_000).toString(),
                1, 0, listOf("c-math-1"), null, null)) as NetworkResult.Success).data.toString()
        }
        val homeworks = openKit(main, tab, ClassKit.HOMEWORK)
        val list = list(homeworks)
        Launcher.waitFor { (list.adapter as HomeworkListAdapter).data.any { (it as HomeworkItemData).id == id } }
        Main.stop()
        return open(homeworks, list) { (it as HomeworkItemData).id == id }
    }

    /** Opens the ClassKit tab as [phone]; the tab's stand-in is the test's. */
    private fun openTab(phone: String): Pair<MainActivity, CourseKitHomeFragment> =
        openClassKitTab(phone).let { (main, tab, server) -> standIn = server; main to tab }

    /** Sets the deadline of [screen] to tomorrow from [time] on the time picker's wheels, then publishes from [next] to the first class. */
    private fun publishTomorrow(screen: FragmentActivity, time: View, next: View) {
        Launcher.tap(time)
        val picker = dialog(screen.supportFragmentManager, QuestionnaireTimeEffectDialog::class.java)
        picker.findViewById<WheelView>(R.id.wv_day).selectedPosition = 1
        Launcher.tap(picker.findViewById<View>(R.id.tv_next))
        Launcher.idle()
        Launcher.tap(next)
        val classes = dialog(screen.supportFragmentManager, QuestionnairePublishClassFragment::class.java)
        val courses = classes.findViewById<RecyclerView>(R.id.list)
        Launcher.waitFor { courses.itemAt(0) != null }
        // The picker names each class: the teacher reads the course group and its teachers.
        assertEquals("Mathematics, Grade 1", courses.itemAt(0)!!.findViewById<TextView>(R.id.primaryText).text)
        assertEquals("任课老师: Li Ming", courses.itemAt(0)!!.findViewById<TextView>(R.id.secondaryText).text)
        Launcher.tap(courses.itemAt(0)!!)
        Launcher.tap(classes.findViewById<View>(R.id.tv_bottom_select_next))
        Launcher.waitFor { screen.isFinishing }
    }

    /** The binding of the question editor of [type] that the question dialog of [create] shows. */
    private fun <T : ViewBinding> question(create: FragmentActivity, type: Class<out LazyBindingFragment<T>>): T {
        dialog(create.supportFragmentManager, QuestionDetailFragment::class.java)
        val detail = create.supportFragmentManager.fragments.filterIsInstance<QuestionDetailFragment>().single()
        Launcher.waitFor { detail.childFragmentManager.fragments.any { type.isInstance(it) && it.isVisible } }
        return type.cast(detail.childFragmentManager.fragments.single { type.isInstance(it) }).binding
    }

    /** Saves the question that the question dialog of [create] shows. */
    private fun save(create: FragmentActivity) {
        Launcher.tap(create.supportFragmentManager.fragments.filterIsInstance<QuestionDetailFragment>().single().binding.includedRow.llNext)
        Launcher.waitFor { create.supportFragmentManager.fragments.none { it is QuestionDetailFragment } }
    }

    /** What the object store holds for [attachment], as text. */
    private fun stored(attachment: CoursewareTaskDetailData.AttachmentData) = String(stored(attachment.bucketName, attachment.fileName))

    /** What the object store holds under [fileName] in [bucketName]. */
    private fun stored(bucketName: String?, fileName: String?) =
        OkHttpClient().newCall(Request.Builder().url(server.url() + bucketName + "/" + fileName).build())
            .execute().use { it.body!!.bytes() }

    /** Taps the ClassKit tab's [kit] and opens the screen it starts. */
    private fun openKit(main: MainActivity, tab: CourseKitHomeFragment, kit: ClassKit): FragmentActivity {
        return open(main, tab.requireView().findViewById(R.id.recyclerList)) { (it as ClassKitModel).kit == kit } as FragmentActivity
    }

    /** As the teacher, opens the ClassKit tab's [kit] and taps its add button; gives the kit's screen and the screen that the tap starts. */
    private fun openToAdd(kit: ClassKit): Pair<FragmentActivity, Activity> {
        val (main, tab) = openTab("13800000002")
        val screen = openKit(main, tab, kit)
        val add = screen.findViewById<View>(R.id.iv_add_float)
        Launcher.waitFor { add.visibility == View.VISIBLE }
        Launcher.tap(add)
        return screen to Launcher.start(Launcher.next(screen)!!)
    }

    /** Taps the row of [list] that [pick] chooses, once it shows, and opens the screen that the tap starts from [from]. */
    private fun open(from: Activity, list: RecyclerView, pick: (Any?) -> Boolean = { true }): Activity {
        val at = { (list.adapter as BaseQuickAdapter<*, *>).data.indexOfFirst(pick) }
        Launcher.waitFor { at() >= 0 && list.itemAt(at()) != null }
        Launcher.tap(list.itemAt(at())!!)
        return Launcher.start(Launcher.next(from)!!)
    }

    /** The list on [page] of [screen]'s pager, once the page is made. */
    private fun list(screen: FragmentActivity, page: Int = 0): RecyclerView {
        Launcher.waitFor { screen.supportFragmentManager.findFragmentByTag("f$page")?.view != null }
        return screen.supportFragmentManager.findFragmentByTag("f$page")!!.requireView().findViewById(R.id.recycler_view)
    }

    /** The view of the dialog of [type] that [fragments] shows. */
    private fun dialog(fragments: FragmentManager, type: Class<out DialogFragment>): View {
        Launcher.waitFor { fragments.fragments.any { type.isInstance(it) && it.view != null } }
        return fragments.fragments.single { type.isInstance(it) }.requireView()
    }

    /** In the attachment type sheet that [fragments] shows, picks "file", and in the picker a file holding [text]. */
    private fun attach(host: FragmentActivity, fragments: FragmentManager, text: String) {
        val types = dialog(fragments, AttachmentTypeChooseBottomDialog::class.java).findViewById<RecyclerView>(R.id.image_list_recycler)
        Launcher.waitFor { types.itemAt(0) != null }
        Launcher.tap(types.itemAt((types.adapter as AttachmentTypeAdapter).data.indexOf(AttachmentTypeAdapter.AttachmentType.FILE))!!)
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

package com.ixlevel.whochat.imkit.chat

import android.app.Application
import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.MotionEvent
import android.media.MediaPlayer
import android.net.Uri
import android.view.ViewGroup
import java.io.File
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.EditText
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.viewpager2.widget.ViewPager2
import androidx.recyclerview.widget.RecyclerView
import app.permission2.LocalFileManager
import app.permission2.getCameraPermissions
import app.chat.model.MessageItem
import chat.ui.MessageListAdapter
import com.garbetra.imcore.di.providers.iocal.entity.SessionEntity
import com.garbetra.imcore.message.model.ImageMessage
import com.ixlevel.whochat.imkit.chat.messagelist.pop.UiContactAdapter
import com.garbetra.base.utils.message.generateChatSessionId
import com.garbetra.imcore.ProcessPerTestRunner
import com.garbetra.imcore.enums.CC
import com.garbetra.imcore.waitUntil
import com.ixlevel.whochat.R
import com.ixlevel.whochat.ui.fragment.emoji.EmojiForRemoteFragment
import com.ixlevel.whochat.ui.fragment.emoji.EmojiViewModel
import com.ixlevel.whochat.ui.activity.main.MainActivity
import org.koin.core.context.GlobalContext
import com.ixlevel.whochat.imkit.activity.CameraActivity
import com.ixlevel.whochat.imkit.activity.FilePreviewActivity
import com.ixlevel.whochat.imkit.activity.ImagePreviewActivity
import com.ixlevel.whochat.imkit.keyboard.feture.media.MediaPlayerManager
import com.ixlevel.whochat.imkit.keyboard.view.LongPressLayout
import com.ixlevel.whochat.start.Launcher
import com.ixlevel.whochat.imkit.widget.view.ime.userchat.more.ImeMoreLayout
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.ixlevel.whochat.imkit.appservice.MessageSideTest
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowMediaPlayer
import server.StandInClient

/**
 * The chat jobs with two seeded users at the stand-in server: this device signed in as one, the
 * other a second client on the stand-in's socket.
 */
@RunWith(ProcessPerTestRunner::class)
@Config(application = Application::class)
abstract class ChatScreenJobs : MessageSideTest() {
    protected lateinit var peer: StandInClient.User

    @Before
    fun connectPeer() {
        peer = StandInClient(server).signIn("13800000003").connect()
    }

    /** The peer sends [texts] as text messages to me, each acknowledged; gives their uuids. */
    protected fun peerSendsTexts(vararg texts: String) = texts.map { text ->
        UUID.randomUUID().toString().also { uuid ->
            peer.send("msgType" to 2, "uuid" to uuid, "t" to me, "cc" to CC.TEXT.value, "message" to text, "needAck" to true)
            peer.next(); peer.next()
        }
    }

    /** The peer's next frame that [wanted] picks, past the others the app sends meanwhile. */
    protected fun StandInClient.User.next(wanted: (Map<String, Any?>) -> Boolean) = generateSequence { next() }.first(wanted)

    /** Opens the chat with the peer as the session list does. */
    protected fun openChat(): UserChatActivity {
        val from = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        UserChatActivity.launch(from, peer.uid, generateChatSessionId(me, peer.uid))
        return Robolectric.buildActivity(UserChatActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
    }

    protected fun rows(chat: UserChatActivity) = chat.findViewById<RecyclerView>(R.id.chat_message_list).adapter!!.itemCount

    /** The popup of a long-pressed row: its action with the given label tapped. */
    protected fun tapPopAction(row: View, label: String) {
        row.findViewById<View>(R.id.messageText).performLongClick()
        Launcher.idle(1)
        val windows = Class.forName("android.view.WindowManagerGlobal").run {
            getDeclaredField("mViews").apply { isAccessible = true }.get(getMethod("getInstance").invoke(null)) as List<*>
        }
        val pop = windows.filterIsInstance<View>().last { it.findViewById<View>(R.id.menuRecycler) != null }
        val menu = pop.findViewById<RecyclerView>(R.id.menuRecycler)
        menu.measure(0, 0); menu.layout(0, 0, 1000, 200)
        Launcher.tap((0 until menu.childCount).map { menu.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.menuText).text == label })
    }

    /** Types [text] into the chat's input and sends it with the keyboard's send key. */
    protected fun typeAndSend(chat: UserChatActivity, text: String) {
        val input = chat.findViewById<EditText>(R.id.et_chat_input)
        Launcher.type(input, text)
        pressSend(input)
    }

    /** The keyboard's action key, as the input describes it to the keyboard: a send key, not a new line. */
    protected fun pressSend(input: EditText) {
        val editor = EditorInfo()
        val keyboard = input.onCreateInputConnection(editor)!!
        assertEquals("the keyboard's action key is a new line", 0, editor.imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION)
        keyboard.performEditorAction(editor.imeOptions and EditorInfo.IME_MASK_ACTION)
    }

    /** Holds [view] down as a finger does (a touch, not a tap) while [meanwhile] runs, once it is shown with a size. */
    protected fun hold(view: View, meanwhile: () -> Unit) {
        assertTrue("the view to hold is not shown", view.isShown && view.width > 0 && view.height > 0)
        val (x, y) = view.width / 2f to view.height / 2f
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        meanwhile()
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0))
        Launcher.idle(1)
    }

    /** The row whose text is [text]. */
    protected fun row(chat: UserChatActivity, text: String): View {
        val list = chat.findViewById<RecyclerView>(R.id.chat_message_list)
        list.measure(0, 0); list.layout(0, 0, 1080, 100_000)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .last { it.findViewById<TextView>(R.id.messageText)?.text?.toString() == text }
    }
    protected fun views(root: View): Sequence<View> = generateSequence(listOf(root)) { views ->
        views.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.ifEmpty { null }
    }.flatten()

    /** The row's content whose views hold one with [id], laid out. */
    protected fun content(chat: UserChatActivity, id: Int): View? {
        val list = chat.findViewById<RecyclerView>(R.id.chat_message_list)
        list.measure(0, 0); list.layout(0, 0, 1080, 100_000)
        return views(list).lastOrNull { it.id == R.id.contentFrame && views(it).any { v -> v.id == id } }
    }

    /** Another user, who wrote to this one, so that the chat is among the recent ones. */
    protected fun recentChat(phone: String) = StandInClient(server).signIn(phone).connect().apply {
        send("msgType" to 2, "uuid" to UUID.randomUUID().toString(), "t" to me, "cc" to CC.TEXT.value, "message" to "hello", "needAck" to true)
        next(); next()
    }

    /** In the open forward picker: ticks the recent chat with [uid], goes on and confirms. */
    protected fun forwardTo(chat: UserChatActivity, uid: String) = forwardTo(chat, R.id.secondary_list) { it.oppositeId == uid }

    /** In the open forward picker: ticks the chat that [wanted] picks in its list [listId], goes on and confirms. */
    protected fun forwardTo(chat: UserChatActivity, listId: Int, wanted: (SessionEntity) -> Boolean) {
        val picker = chat.supportFragmentManager.findFragmentByTag("MessageForwardFragment") as DialogFragment
        val sessions = picker.requireView().findViewById<RecyclerView>(listId)
        val adapter = sessions.adapter as UiContactAdapter
        Launcher.waitFor { adapter.data.any { wanted(it.data as SessionEntity) } }
        val position = adapter.data.indexOfFirst { wanted(it.data as SessionEntity) }
        // The user scrolls the list to the chat.
        sessions.scrollToPosition(position)
        Launcher.idle(1)
        Launcher.tap(sessions.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.itemContent))
        // The picked chat joins the strip of picked ones once its person is looked up.
        val picked = picker.requireView().findViewById<RecyclerView>(R.id.recycler_select_user)
        Launcher.waitFor { picked.adapter!!.itemCount == 1 }
        Launcher.tap(picker.requireView().findViewById(R.id.tv_create))
        val confirm = picker.childFragmentManager.findFragmentByTag("ForwardDialog") as DialogFragment
        Launcher.tap(confirm.requireView().findViewById(R.id.tv_send))
    }

    /** The texts that a screen's Compose content shows. */
    protected fun composeTexts(activity: Activity): List<String> {
        activity.window.decorView.run {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
        }
        val root = views(activity.window.decorView).filterIsInstance<ViewRootForTest>().first()
        return generateSequence(listOf(root.semanticsOwner.unmergedRootSemanticsNode)) { nodes ->
            nodes.flatMap { it.children }.ifEmpty { null }
        }.flatten().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { text -> text.text } }.toList()
    }
}

class ChatJobsTest : ChatScreenJobs() {
    /** The chat shows what the peer sent; a text typed and sent reaches the peer. */
    @Test
    fun chatShowsHistoryAndSendsText() {
        peer.send("msgType" to 2, "uuid" to UUID.randomUUID().toString(), "t" to me, "cc" to CC.TEXT.value,
            "message" to "hi", "needAck" to true)
        peer.next(); peer.next()
        val chat = openChat()
        waitUntil { rows(chat) >= 1 }

        typeAndSend(chat, "hello \uD83D\uDE00")
        val frame = peer.next { it["message"] == "hello \uD83D\uDE00" }
        assertEquals(me, frame["f"])
        assertEquals("hello \uD83D\uDE00", frame["message"])
        waitUntil { rows(chat) >= 2 }
    }



    /** A long-pressed text is copied; my own text recalled reaches the peer as its recall. */
    @Test
    fun longPressCopiesAndRecalls() {
        peer.send("msgType" to 2, "uuid" to UUID.randomUUID().toString(), "t" to me, "cc" to CC.TEXT.value,
            "message" to "copy me", "needAck" to true)
        peer.next(); peer.next()
        val chat = openChat()
        Launcher.waitFor { runCatching { row(chat, "copy me") }.isSuccess }
        tapPopAction(row(chat, "copy me"), "复制")
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        waitUntil { clipboard.primaryClip?.getItemAt(0)?.text == "copy me" }

        typeAndSend(chat, "oops")
        val sent = peer.next { it["message"] == "oops" }
        Launcher.waitFor { runCatching { row(chat, "oops") }.isSuccess }
        tapPopAction(row(chat, "oops"), "撤回")
        val recall = peer.next { it["cc"] != CC.TEXT.value.toLong() }
        assertEquals(100L, recall["cc"])
        assertTrue(recall.toString(), recall.toString().contains(sent["uuid"] as String))
    }

    /** A text sent as a reply to a message quotes it; a message deleted for me leaves the chat. */
    @Test
    fun replyQuotesAndDeleteRemoves() {
        val (question) = peerSendsTexts("question")
        val chat = openChat()
        Launcher.waitFor { runCatching { row(chat, "question") }.isSuccess }
        tapPopAction(row(chat, "question"), "回复")
        typeAndSend(chat, "answer")
        assertEquals(question, peer.next { it["message"] == "answer" }["ref"])
        // My reply shows the sender and text that it quotes under its own text.
        fun quote() = runCatching { row(chat, "answer").findViewById<TextView>(R.id.nameText) }.getOrNull()
        Launcher.waitFor { quote()?.run { isShown && text.endsWith(": question") } == true }
        assertTrue(quote()?.text.toString(), quote()!!.isShown && quote()!!.text.endsWith(": question"))

        tapPopAction(row(chat, "question"), "删除")
        Launcher.tap(chat.window.decorView.findViewById(R.id.tv_confirm))
        Launcher.waitFor { runCatching { row(chat, "question") }.isFailure }
        assertTrue(runCatching { row(chat, "question") }.isFailure)
    }

    /** In a group chat an @ typed opens the member picker; the members picked are mentioned in the text sent. */
    @Test
    fun mentionFromTheMemberPicker() {
        val from = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        UserChatActivity.launchBySid(from, "20003", isGroup = true)
        val screen = Robolectric.buildActivity(UserChatActivity::class.java, shadowOf(from).nextStartedActivity).setup()
        val chat = screen.get()
        val height = chat.window.attributes.height
        val input = chat.findViewById<EditText>(R.id.et_chat_input)
        input.text.insert(0, "@")
        Launcher.idle(1)
        // The app goes to the background and comes back while the picker is open.
        screen.pause().stop().restart().start().resume()
        Launcher.idle(1)
        val picker = chat.supportFragmentManager.findFragmentByTag("AtMemberDialog") as DialogFragment
        val members = picker.requireView().findViewById<RecyclerView>(R.id.sectionPrimary)
        fun member() = members.run { measure(0, 0); layout(0, 0, 1080, 5000); views(this) }
            .firstOrNull { it.id == R.id.llContactRoot && views(it).any { v -> (v as? TextView)?.text == peer.login["name"] } }
        Launcher.waitFor { member() != null }
        Launcher.tap(member()!!)
        Launcher.waitFor { input.text.startsWith("@") && input.text.length > 1 }
        // The closed picker gives the chat back its whole window.
        Launcher.waitFor(5) { chat.window.attributes.height == height }
        assertEquals(height, chat.window.attributes.height)
        // A second @ right after the first mention: its picker's member is mentioned too.
        input.append("@")
        fun second() = (chat.supportFragmentManager.findFragmentByTag("AtMemberDialog") as? DialogFragment)?.takeIf { it !== picker && it.view != null }
        Launcher.waitFor { second() != null }
        val others = second()!!.requireView().findViewById<RecyclerView>(R.id.sectionPrimary)
        fun other() = others.run { measure(0, 0); layout(0, 0, 1080, 5000); views(this) }
            .firstOrNull { it.id == R.id.llContactRoot && views(it).any { v -> (v as? TextView)?.text == "Wang Fang" } }
        Launcher.waitFor { other() != null }
        Launcher.tap(other()!!)
        Launcher.waitFor { input.text.endsWith("Wang Fang ") }
        input.append("see you")
        pressSend(input)
        val frame = peer.next { it["cc"] == CC.TEXT.value.toLong() }
        assertTrue(frame.toString(), frame["at"].toString().contains(peer.uid))
        // Both mentions are taken out of the text, each at its own offset in what is left.
        assertEquals("see you", frame["message"])
        assertEquals("${peer.uid}:0,20250001:0", frame["at"])

        // An @ typed before a mention, its picker then closed unused, moves the mention on by one.
        fun atPicker() = chat.supportFragmentManager.findFragmentByTag("AtMemberDialog") as DialogFragment
        fun pickerMember() = atPicker().requireView().findViewById<RecyclerView>(R.id.sectionPrimary)
            .run { measure(0, 0); layout(0, 0, 1080, 5000); views(this) }
            .firstOrNull { it.id == R.id.llContactRoot && views(it).any { v -> (v as? TextView)?.text == peer.login["name"] } }
        input.text.insert(0, "@")
        Launcher.idle(1)
        Launcher.waitFor { pickerMember() != null }
        Launcher.tap(pickerMember()!!)
        Launcher.waitFor { input.text.startsWith("@") && input.text.length > 1 }
        input.append("again")
        input.setSelection(0)
        input.text.insert(0, "@")
        Launcher.idle(1)
        atPicker().dismiss()
        Launcher.idle(1)
        pressSend(input)
        val again = peer.next { it["message"]?.toString()?.endsWith("again") == true }
        assertEquals("@again", again["message"])
        assertEquals("${peer.uid}:1", again["at"])
    }

    /** After a search typed and cleared in the member picker, multi-select lists no "everyone" to pick beside members; single-select lists it again. */
    @Test
    fun multiSelectInThePickerLeavesOutEveryone() {
        val from = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        UserChatActivity.launchBySid(from, "20003", isGroup = true)
        val chat = Robolectric.buildActivity(UserChatActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        chat.findViewById<EditText>(R.id.et_chat_input).text.insert(0, "@")
        Launcher.idle(1)
        val picker = (chat.supportFragmentManager.findFragmentByTag("AtMemberDialog") as DialogFragment).requireView()
        val members = picker.findViewById<RecyclerView>(R.id.sectionPrimary)
        fun everyone() = members.run { measure(0, 0); layout(0, 0, 1080, 5000); views(this) }
            .any { (it as? TextView)?.text?.startsWith("所有人") == true }
        fun action(label: String) = views(picker).first { (it as? TextView)?.text == label }
        Launcher.waitFor { everyone() }
        val search = picker.findViewById<EditText>(R.id.searchText)
        Launcher.type(search, peer.login["name"].toString())
        Launcher.waitFor { !everyone() }
        Launcher.type(search, "")
        Launcher.waitFor { everyone() }
        Launcher.tap(action("多选"))
        assertTrue("everyone is listed in multi-select", !everyone())
        Launcher.tap(action("取消"))
        assertTrue("everyone is not listed in single-select", everyone())
    }

    /** A document picked from the "more" panel's file item reaches the peer as a file message. */
    @Test
    fun pickedFileIsSent() {
        val chat = openChat()
        Launcher.tap(chat.findViewById(R.id.iv_more))
        val more = views(chat.window.decorView).first { it is ImeMoreLayout }
        val grid = views(more).filterIsInstance<RecyclerView>().first()
        if (grid.childCount == 0) {
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
            grid.layout(0, 0, 1080, 1000)
        }
        Launcher.tap((0 until grid.childCount).map { grid.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_name).text == "文件" })
        val pick = shadowOf(chat).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.action)
        val file = File(app.filesDir, "notes.txt").apply { writeText("chapter one") }
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        val frame = peer.next { it["cc"] != CC.TEXT.value.toLong() }
        assertEquals(CC.FILE.value.toLong(), frame["cc"])
        assertTrue(frame.toString(), frame.toString().contains("notes.txt"))
    }

    /**
     * The camera screen opens from the picture panel with its capture button; the photo that it
     * hands back (the camera here sends no frames to take) reaches the peer as a picture.
     */
    @Test
    fun photoFromCameraScreenIsSent() {
        shadowOf(app).grantPermissions(*getCameraPermissions())
        val chat = openChat()
        Launcher.tap(chat.findViewById(R.id.iv_pic))
        val camera = shadowOf(chat).nextStartedActivityForResult
        assertEquals(CameraActivity::class.java.name, camera.intent.component!!.className)
        Launcher.tap(Launcher.start(camera.intent).findViewById(R.id.iv_capture))
        val photo = File(app.filesDir, "photo.jpg")
        photo.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val result = Intent().putExtra("result", Bundle().apply { putString("compress_path", photo.path) })
            .putExtra("width", 64).putExtra("height", 48)
        shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, result)
        val frame = peer.next { it["cc"] != CC.TEXT.value.toLong() }
        assertEquals(CC.PHOTO.value.toLong(), frame["cc"])
    }

    /**
     * A voice message held down on the voice panel and sent reaches the peer as a voice message;
     * a tap on its row plays it.
     */
    @Test
    fun recordedVoiceIsSent() {
        val chat = openChat()
        Launcher.tap(chat.findViewById(R.id.iv_audio))
        hold(chat.findViewById<LongPressLayout>(R.id.pressLayout)) {
            // The microphone's part: the stand-in recorder writes no sound into the file it was given.
            LocalFileManager.getUserFilesDir("record").listFiles()!!.maxBy { it.lastModified() }.writeBytes("#!AMR\n".toByteArray() + ByteArray(320))
            // A recording shorter than a second (by the wall clock) is refused as too short.
            Thread.sleep(1100)
            Launcher.idle(3)
        }
        Launcher.tap(chat.findViewById(R.id.durationText))
        val frame = peer.next { it["cc"] != CC.TEXT.value.toLong() }
        assertEquals(CC.AUDIO.value.toLong(), frame["cc"])

        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(10_000, 0) }
        val list = chat.findViewById<RecyclerView>(R.id.chat_message_list)
        Launcher.waitFor { list.measure(0, 0); list.layout(0, 0, 1080, 100_000); views(list).any { it.id == R.id.ll_audio } }
        Launcher.tap(views(list).last { it.id == R.id.ll_audio })
        val player = MediaPlayerManager::class.java.getDeclaredField("player").apply { isAccessible = true }
        Launcher.waitFor { player.get(MediaPlayerManager.getInstance()) != null }
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player.get(MediaPlayerManager.getInstance()) as MediaPlayer).state)
    }

    /** Held down on the voice panel's dictation tab, speech goes to the speech socket and its text into the input. */
    @Test
    fun dictationFillsTheInput() {
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData
            .putString("ASR_WS", server.wsUrl() + "/asr")
        // The microphone: sound at its real pace, 1920 bytes each 60 ms.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
                Thread.sleep(60)
                return size
            }
        })
        val chat = openChat()
        Launcher.tap(chat.findViewById(R.id.iv_audio))
        Launcher.tap(chat.findViewById(R.id.label))
        hold(chat.findViewById<LongPressLayout>(R.id.pressLayout)) { Thread.sleep(1500) }
        val input = chat.findViewById<EditText>(R.id.et_chat_input)
        Launcher.waitFor { input.text.isNotEmpty() }
        ShadowAudioRecord.clearSource()
        assertTrue(input.text.toString(), input.text.startsWith("语音"))
    }


    /**
     * A picture the peer sent opens from its row in the preview; a file the peer sent opens in
     * the file preview, which fetches it from the store and then opens it.
     */
    @Test
    fun receivedPictureAndFileOpen() {
        val stored = mapOf("bucket" to "emoji-bucket", "objectKey" to "emoji/e-11.png", "size" to "1", "unit" to "KB")
        peer.send("msgType" to 2, "uuid" to UUID.randomUUID().toString(), "t" to me, "cc" to CC.PHOTO.value,
            "message" to "", "extra" to stored + mapOf("name" to "smile.png", "width" to 64, "height" to 64), "needAck" to true)
        peer.next(); peer.next()
        peer.send("msgType" to 2, "uuid" to UUID.randomUUID().toString(), "t" to me, "cc" to CC.FILE.value,
            "message" to "", "extra" to stored + mapOf("name" to "smile.png"), "needAck" to true)
        peer.next(); peer.next()
        val chat = openChat()
        Launcher.waitFor { content(chat, R.id.messageImage) != null && content(chat, R.id.fileName) != null }

        // The row fetches its picture from the store.
        val items = (chat.findViewById<RecyclerView>(R.id.chat_message_list).adapter as MessageListAdapter).items
        Launcher.waitFor { items.any { ((it as MessageItem).message.messageContent as? ImageMessage)?.filePath != null } }
        Launcher.tap(content(chat, R.id.messageImage)!!)
        val preview = shadowOf(chat).nextStartedActivity
        assertEquals(ImagePreviewActivity::class.java.name, preview.component!!.className)
        assertEquals(1, preview.getStringArrayListExtra("data")!!.size)

        Launcher.tap(content(chat, R.id.fileName)!!)
        val file = Robolectric.buildActivity(FilePreviewActivity::class.java, shadowOf(chat).nextStartedActivity).setup().get()
        val title = file.findViewById<TextView>(R.id.title)
        Launcher.tap(title)
        Launcher.waitFor { title.text == "打开文件" }
        Launcher.tap(title)
        assertEquals(Intent.ACTION_VIEW, shadowOf(file).nextStartedActivity.action)
    }






}

class ForwardJobTest : ChatScreenJobs() {
    /**
     * A message long-pressed and forwarded reaches the chat picked among the recent ones; my
     * conversation list then shows that chat with the forward's preview, and no chat of the relay
     * (1000) that the forward went through.
     */
    @Test
    fun messageIsForwardedToAnotherChat() {
        val other = recentChat("13800000004")
        val original = UUID.randomUUID().toString()
        peer.send("msgType" to 2, "uuid" to original, "t" to me, "cc" to CC.TEXT.value, "message" to "pass it on", "needAck" to true)
        peer.next(); peer.next()
        val chat = openChat()
        Launcher.waitFor { runCatching { row(chat, "pass it on") }.isSuccess }
        tapPopAction(row(chat, "pass it on"), "转发")

        forwardTo(chat, other.uid)

        val frame = other.next { it["cc"] == CC.FORWARD.value.toLong() }
        assertTrue(frame.toString(), frame.toString().contains(original))

        val sessions = openSessionList()
        val target = generateChatSessionId(me, other.uid)
        fun preview() = sessions.adapter.data.indexOfFirst { it.session.sid == target }.takeIf { it >= 0 }?.let {
            sessions.binding.recyclerView.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.message_content)?.text?.toString()
        }
        Launcher.waitFor { Launcher.idle(1); preview() == "[会话记录]" }
        assertEquals("[会话记录]", preview())
        // The relay's session would come right after the targets' ones, as the server signs the forward.
        Launcher.idle(2)
        assertTrue(sessions.adapter.data.map { it.session.sid }.toString(), sessions.adapter.data.none { it.session.oppositeId == "1000" })
    }
}

class MergedForwardJobTest : ChatScreenJobs() {
    /** Messages ticked after the popup's multi-select go as one merged record to the chat picked. */
    @Test
    fun selectedMessagesAreForwardedMerged() {
        val ids = peerSendsTexts("one", "two")
        val other = recentChat("13800000005")
        val chat = openChat()
        Launcher.waitFor { runCatching { row(chat, "two") }.isSuccess }
        tapPopAction(row(chat, "one"), "多选")
        for (text in listOf("one", "two")) {
            Launcher.tap(row(chat, text).findViewById(R.id.selectOverlay))
        }
        val menu = chat.findViewById<Toolbar>(R.id.chat_toolbar).menu
        menu.performIdentifierAction(menu.getItem(0).itemId, 0)
        Launcher.idle(1)
        forwardTo(chat, other.uid)

        val frame = other.next { it["cc"] == CC.FORWARD.value.toLong() }
        assertTrue(frame.toString(), ids.all { frame.toString().contains(it) })
    }
}

class ForwardRecordJobTest : ChatScreenJobs() {
    /** A merged forward the peer sent shows as a record in the chat, and a tap opens its messages. */
    @Test
    fun mergedForwardOpensItsRecord() {
        val ids = peerSendsTexts("first line", "second line")
        peer.send("msgType" to 2, "uuid" to UUID.randomUUID().toString(), "t" to "1000", "cc" to CC.FORWARD.value,
            "message" to ids.joinToString(","), "transId" to listOf(me), "needAck" to true,
            "extra" to mapOf("transId" to listOf(me), "messages" to ids, "source" to listOf(peer.uid, me), "retryMsg" to false))
        peer.next(); peer.next()
        val chat = openChat()
        Launcher.waitFor { content(chat, R.id.forwardTitle) != null }

        Launcher.tap(content(chat, R.id.forwardTitle)!!)
        // Compose recomposes only a shown window: messages that come after the first layout appear only there.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true")
        val record = Launcher.start(shadowOf(chat).nextStartedActivity)
        assertEquals(ids, record.intent.getStringArrayListExtra("ids"))
        // Compose draws each frame as the clock moves on; the messages come from the IM core's threads, slow on a loaded machine.
        Launcher.waitFor(30) { Launcher.idle(1); composeTexts(record).containsAll(listOf("first line", "second line")) }
        assertTrue(composeTexts(record).toString(), composeTexts(record).containsAll(listOf("first line", "second line")))
    }
}

class StickerJobTest : ChatScreenJobs() {
    /**
     * The sticker categories synced as the main screen syncs them are pages of the chat's
     * emoji panel; a sticker tapped there reaches the peer and shows in the chat.
     */
    @Test
    fun stickerFromThePanelIsSent() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val emojis = GlobalContext.get().get<EmojiViewModel>()
        Launcher.waitFor { !emojis.categories.isNullOrEmpty() }
        val chat = openChat()
        Launcher.tap(chat.findViewById(R.id.iv_emoji))
        views(chat.window.decorView).filterIsInstance<ViewPager2>().first().currentItem = 1
        Launcher.idle(1)
        val page = chat.supportFragmentManager.fragments.filterIsInstance<EmojiForRemoteFragment>().first()
        val grid = page.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1000)
        assertEquals(emojis.categories!!.first().localList!!.size, grid.childCount)
        Launcher.tap(grid.getChildAt(0))

        val frame = peer.next { it["cc"] == CC.EMOJI.value.toLong() }
        assertTrue(frame.toString(), frame.toString().contains(emojis.categories!!.first().localList!!.first().id))
        Launcher.waitFor { content(chat, R.id.ivRemoteEmoji) != null }
        assertTrue(content(chat, R.id.ivRemoteEmoji) != null)
    }
}

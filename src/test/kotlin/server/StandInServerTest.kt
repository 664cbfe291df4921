package server

import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test

/**
 * The stand-in server's core through its own protocol: two seeded users sign in and register on
 * the socket; a text from one reaches the other and is signed back to its sender, and the
 * receipt and the sync of kept frames follow.
 */
class StandInServerTest {
    private val http = OkHttpClient()

    @After
    fun tearDown() {
        Main.stop()
        http.dispatcher.executorService.shutdown()
    }

    @Test
    fun signedInUsersExchangeATextOverTheSocket() {
        val server = Main.start(0)
        val teacher = signIn(server, "13800000002")
        val student = signIn(server, "13800000004")
        val toTeacher = LinkedBlockingQueue<Map<String, Any?>>()
        val toStudent = LinkedBlockingQueue<Map<String, Any?>>()
        val teacherSocket = open(server, teacher, toTeacher)
        val studentSocket = open(server, student, toStudent)
        assertEquals(listOf(80001L, 80007L), listOf(next(toTeacher)["code"], next(toTeacher)["code"]))
        repeat(2) { next(toStudent) }

        teacherSocket.send(Json.write(Json.obj("uuid", "m-1", "f", teacher["uid"], "t", student["uid"],
            "cc", 1, "message", "Homework is due on Friday", "msgType", 2, "needAck", true)))
        val signed = next(toTeacher)
        assertEquals(listOf(3L, "m-1", 0L), listOf(signed["msgType"], signed["uuid"], signed["status"]))
        val received = next(toStudent)
        assertEquals(listOf("Homework is due on Friday", "20250004|20250002"), listOf(received["message"], received["sid"]))

        studentSocket.send(Json.write(Json.obj("msgType", 3, "status", 1, "cc", 1, "uuid", "m-1")))
        val receipt = next(toTeacher)
        assertEquals(listOf(3L, "m-1", 1L), listOf(receipt["msgType"], receipt["uuid"], receipt["status"]))

        val synced = post(server, "api/msg/list/all", student["token"] as String,
            Json.obj("uid", student["uid"], "endTime", Long.MAX_VALUE.toString()))
        assertEquals("m-1", Json.maps(Json.map(Json.parse(synced))["data"])[0]["uuid"])
    }

    private fun signIn(server: Main, phone: String): Map<String, Any?> {
        val body = post(server, "api/uc/user/login", null,
            Json.obj("deviceId", "device-$phone", "phone", phone, "pwd", "123456", "terminalType", 2))
        val data = Json.map(Json.map(Json.parse(body))["data"])
        assertNotNull(body, data)
        return data
    }

    private fun post(server: Main, path: String, token: String?, json: Map<String, Any?>): String {
        val request = Request.Builder().url(server.url() + path)
            .post(Json.write(json).toRequestBody("application/json".toMediaType()))
        if (token != null) request.header("Oceg-Token", token)
        return http.newCall(request.build()).execute().use { it.body!!.string() }
    }

    private fun open(server: Main, login: Map<String, Any?>, inbox: BlockingQueue<Map<String, Any?>>): WebSocket {
        val socket = http.newWebSocket(Request.Builder().url("${server.wsUrl()}/2/${login["hid"]}/key").build(),
            object : WebSocketListener() {
                override fun onMessage(webSocket: WebSocket, text: String) {
                    inbox.add(Json.map(Json.parse(text)))
                }
            })
        socket.send(Json.write(Json.obj("uuid", "bind", "f", login["uid"], "rid", login["rid"],
            "ikey", login["ikey"], "os", 2, "msgType", 1)))
        return socket
    }

    private fun next(inbox: BlockingQueue<Map<String, Any?>>): Map<String, Any?> =
        inbox.poll(10, TimeUnit.SECONDS) ?: throw AssertionError("no frame within 10 s")
}

package server

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The stand-in server's core through its own protocol: two seeded users sign in and register on
 * the socket; a text from one reaches the other and is signed back to its sender, and the
 * receipt and the sync of kept frames follow.
 */
class StandInServerTest {
    private val client = StandInClient(Main.start(0))

    @After
    fun tearDown() {
        Main.stop()
        client.close()
    }

    @Test
    fun signedInUsersExchangeATextOverTheSocket() {
        val teacher = client.signIn("13800000002").connect()
        val student = client.signIn("13800000004").connect()

        teacher.send("uuid" to "m-1", "f" to teacher.uid, "t" to student.uid, "cc" to 1,
            "message" to "Homework is due on Friday", "msgType" to 2, "needAck" to true)
        val signed = teacher.next()
        assertEquals(listOf(3L, "m-1", 0L), listOf(signed["msgType"], signed["uuid"], signed["status"]))
        val received = student.next()
        assertEquals(listOf("Homework is due on Friday", "20250004|20250002"), listOf(received["message"], received["sid"]))

        student.send("msgType" to 3, "status" to 1, "cc" to 1, "uuid" to "m-1")
        val receipt = teacher.next()
        assertEquals(listOf(3L, "m-1", 1L), listOf(receipt["msgType"], receipt["uuid"], receipt["status"]))

        val synced = student.post("api/msg/list/all", "uid" to student.uid, "endTime" to Long.MAX_VALUE.toString())
        assertEquals("m-1", Json.maps(synced)[0]["uuid"])
    }
}

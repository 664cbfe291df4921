/*
 * Speaks a Main server's HTTP and socket protocol for tests over one shared OkHttpClient. signIn
 * posts the login call and wraps its data in a User, which keeps the uid and token for later
 * calls, a queue of incoming socket frames and a WebSocket. connect() must run before send or
 * next, because the socket is set only there. call returns the whole decoded envelope, while post,
 * get and signIn pass it through data, which throws unless the code is 200.
 */
package server

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.junit.Assert.assertNotNull
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/** The stand-in server's protocol as the tests speak it: sign-in, JSON calls and the socket. */
class StandInClient(val server: Main) {
    /**
     * Every User's calls, sockets and Retrofit clients share this client, so close() stops the
     * dispatcher for all of them.
     */
    val http = OkHttpClient()

    /** One signed-in user, with the frames the socket brought them. */
    inner class User(val login: Map<String, Any?>) {
        val uid = login["uid"] as String
        val token = login["token"] as String
        // OkHttp's listener thread adds frames here and the test thread takes them through next();
        // the blocking queue connects the two threads.
        val inbox: BlockingQueue<Map<String, Any?>> = LinkedBlockingQueue()
        lateinit var socket: WebSocket

        fun post(path: String, vararg body: Pair<String, Any?>) = data(call(path, token, mapOf(*body)))
        fun get(path: String) = data(call(path, token, null))

        /** Registers on the socket and takes the SYSTEM 80001 and 80007 frames. */
        fun connect(): User {
            socket = http.newWebSocket(Request.Builder().url("${server.wsUrl()}/2/${login["hid"]}/key").build(),
                object : WebSocketListener() {
                    override fun onMessage(webSocket: WebSocket, text: String) {
                        inbox.add(Json.map(Json.parse(text)))
                    }
                })
            // The bind frame carries rid and ikey from the login data. The two frames that answer
            // it are taken here, so a test's later next() calls start with frames that the test
            // itself caused.
            send("uuid" to "bind", "f" to uid, "rid" to login["rid"], "ikey" to login["ikey"], "os" to 2, "msgType" to 1)
            repeat(2) { next() }
            return this
        }

        /** One of the app's Retrofit interfaces, signed in as this user ([base]: the workbench's is url() + "api/"). */
        fun <T> api(type: Class<T>, base: String = server.url()): T = Retrofit.Builder().baseUrl(base)
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
            .client(http.newBuilder().addInterceptor { it.proceed(it.request().newBuilder().header("Oceg-Token", token).build()) }.build())
            .build().create(type)

        fun send(vararg frame: Pair<String, Any?>) = socket.send(Json.write(mapOf(*frame)))

        // poll waits at most 30 seconds, and a missing frame then fails the test instead of
        // returning null.
        fun next(): Map<String, Any?> = inbox.poll(30, TimeUnit.SECONDS) ?: throw AssertionError("no frame within 30 s")
    }

    fun signIn(phone: String): User {
        val data = data(call("api/uc/user/login", null,
            mapOf("deviceId" to "device-$phone", "phone" to phone, "pwd" to "123456", "terminalType" to 2)))
        // A login whose data is null fails here rather than later inside Json.map.
        assertNotNull(data)
        return User(Json.map(data))
    }

    /** The whole answer of a call: the envelope, or what the endpoint wrote itself. */
    fun call(path: String, token: String?, json: Map<String, Any?>?): Map<String, Any?> {
        // Removing a leading "/" makes "/x" and "x" give the same URL.
        val request = Request.Builder().url(server.url() + path.removePrefix("/"))
        // A request with a JSON body becomes a POST; with no body, OkHttp's builder sends a GET.
        if (json != null) request.post(Json.write(json).toRequestBody("application/json".toMediaType()))
        if (token != null) request.header("Oceg-Token", token)
        return http.newCall(request.build()).execute().use { Json.map(Json.parse(it.body!!.string())) }
    }

    private fun data(envelope: Map<String, Any?>): Any? {
        // JSON numbers come back as Long here, so the code is compared with 200L; any other code,
        // or none, throws with the whole envelope in the message.
        if (envelope["code"] != 200L) throw AssertionError("answered $envelope")
        return envelope["data"]
    }

    /**
     * Stops the dispatcher's executor, so its threads do not outlive the test.
     */
    fun close() = http.dispatcher.executorService.shutdown()
}

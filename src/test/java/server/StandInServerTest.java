package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.After;
import org.junit.Test;

/**
 * The stand-in server's core through its own protocol: two seeded users sign in, register on the
 * socket, and a text from one reaches the other, is signed back to its sender, and its receipt
 * and the offline sync follow.
 */
public class StandInServerTest {
    private final OkHttpClient http = new OkHttpClient();

    @After
    public void tearDown() {
        Main.stop();
        http.dispatcher().executorService().shutdown();
    }

    @Test
    public void signedInUsersExchangeATextOverTheSocket() throws Exception {
        Main server = Main.start(0);
        Map<String, Object> teacher = signIn(server, "13800000002");
        Map<String, Object> student = signIn(server, "13800000004");
        BlockingQueue<Map<String, Object>> toTeacher = new LinkedBlockingQueue<>(), toStudent = new LinkedBlockingQueue<>();
        WebSocket teacherSocket = open(server, teacher, toTeacher);
        WebSocket studentSocket = open(server, student, toStudent);
        assertEquals(80001L, next(toTeacher).get("code"));
        assertEquals(80007L, next(toTeacher).get("code"));
        next(toStudent);
        next(toStudent);

        teacherSocket.send(Json.write(Json.obj("uuid", "m-1", "f", teacher.get("uid"), "t", student.get("uid"),
                "cc", 1, "message", "Homework is due on Friday", "msgType", 2, "needAck", true)));
        Map<String, Object> signed = next(toTeacher);
        assertEquals(List.of(3L, "m-1", 0L), List.of(signed.get("msgType"), signed.get("uuid"), signed.get("status")));
        Map<String, Object> received = next(toStudent);
        assertEquals("Homework is due on Friday", received.get("message"));
        assertEquals("20250004|20250002", received.get("sid"));

        studentSocket.send(Json.write(Json.obj("msgType", 3, "status", 1, "cc", 1, "uuid", "m-1")));
        Map<String, Object> receipt = next(toTeacher);
        assertEquals(List.of(3L, "m-1", 1L), List.of(receipt.get("msgType"), receipt.get("uuid"), receipt.get("status")));

        String synced = post(server, "api/msg/list/all", (String) student.get("token"),
                Json.obj("uid", student.get("uid"), "startTime", null, "endTime", String.valueOf(Long.MAX_VALUE)));
        assertEquals("m-1", Json.maps(Json.map(Json.parse(synced)).get("data")).get(0).get("uuid"));
    }

    private Map<String, Object> signIn(Main server, String phone) throws Exception {
        String body = post(server, "api/uc/user/login", null,
                Json.obj("deviceId", "device-" + phone, "phone", phone, "pwd", "123456", "terminalType", 2));
        Map<String, Object> data = Json.map(Json.map(Json.parse(body)).get("data"));
        assertNotNull(body, data);
        return data;
    }

    private String post(Main server, String path, String token, Map<String, Object> json) throws Exception {
        Request.Builder request = new Request.Builder().url(server.url() + path)
                .post(RequestBody.create(Json.write(json), MediaType.get("application/json")));
        if (token != null) request.header("Oceg-Token", token);
        try (Response response = http.newCall(request.build()).execute()) {
            return response.body().string();
        }
    }

    private WebSocket open(Main server, Map<String, Object> login, BlockingQueue<Map<String, Object>> inbox) {
        WebSocket socket = http.newWebSocket(new Request.Builder().url(server.wsUrl() + "/2/" + login.get("hid") + "/key").build(),
                new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        inbox.add(Json.map(Json.parse(text)));
                    }
                });
        socket.send(Json.write(Json.obj("uuid", "bind", "f", login.get("uid"), "rid", login.get("rid"),
                "ikey", login.get("ikey"), "os", 2, "msgType", 1)));
        return socket;
    }

    private static Map<String, Object> next(BlockingQueue<Map<String, Object>> inbox) throws InterruptedException {
        Map<String, Object> frame = inbox.poll(10, TimeUnit.SECONDS);
        assertNotNull("no frame within 10 s", frame);
        return frame;
    }
}

package server;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in server, the AI assistant. A language model is not rebuilt: the answer is text computed
 * from the prompt it received (its key words and size). A prompt sent over the socket to an AI
 * channel is answered over the socket: on the v2 channel 9199 as a stream of think (cc 20) and
 * answer (cc 21) chunks and an end (cc 22) with the whole answer, each carrying extra.qUuid; on the
 * older channels with their update and end codes. "stop" ends a stream early. Over REST: my AIs
 * (seed.json, with the user's own data), an answer's detail (5143 when there is none) and delete;
 * the older bot's uploads keep the file and answer its url.
 */
final class AiArea implements Router.Area {
    static final int THINK = 20, ANSWER = 21, END = 22, NO_ANSWER = 5143;
    /** The older channels: their update code (0: none) and end code. */
    private static final Map<String, int[]> CHANNELS = Map.of("9090", new int[]{8, 9}, "9094", new int[]{0, 10},
            "9098", new int[]{11, 12}, "9099", new int[]{13, 14}, "9100", new int[]{0, 16}, "9101", new int[]{0, 18});
    private static final long CHUNK_GAP_MS = 40;
    private final Main main;
    private final FileArea files;
    private final Map<String, Map<String, Object>> answers = new HashMap<>();
    private final ScheduledExecutorService stream = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "ai answers");
        t.setDaemon(true);
        return t;
    });

    AiArea(Main main, FileArea files) {
        this.main = main;
        this.files = files;
    }

    @Override
    public void register(Router r) {
        main.socket.channel("9199", this::askV2);
        for (String channel : CHANNELS.keySet()) main.socket.channel(channel, (uid, frame) -> askV1(channel, uid, frame));

        r.get("/wp-api/zhuazhua/getMyAi", c -> {
            Map<String, Object> u = main.store.user(c.me());
            List<String> units = Json.strings(u, "units");
            String unit = units.isEmpty() ? null : units.get(0);
            Map<String, Object> out = Json.copy(Json.map(main.store.seed.get("ai")));
            out.put("myData", Json.obj("isStudent", Boolean.TRUE.equals(u.get("isStudent")),
                    "school", Json.str(Json.map(main.store.seed.get("space")), "name"), "deptId", unit,
                    "majorName", unit == null ? null : main.store.units.get(unit).get("name"), "majorStructureId", unit,
                    "majorAiSubName", u.get("subject"), "deptAiName", u.get("college")));
            return out;
        });
        r.post("/wp-api/zhuazhua/getMessageDetail", c -> {
            Map<String, Object> a = answer(c);
            return Json.obj("f", "9199", "message", a.get("text"), "msgType", ImSocket.CHAT, "uuid", a.get("uuid"),
                    "extra", Json.obj("refDocs", new ArrayList<>(), "reasonMsg", a.get("think"), "messageStatus", a.get("status"),
                            "timestamp", String.valueOf(a.get("timestamp")), "quuid", a.get("quuid")));
        });
        r.post("/wp-api/zhuazhua/deleteData", c -> {
            answers.remove(Json.str(answer(c), "quuid"));
            return null;
        });
        r.post("/api/ai/list", c -> {
            c.me();
            // The older bot's AIs, open to the users of the seeded space.
            String space = Json.str(Json.map(main.store.seed.get("space")), "spaceId");
            return space.equals(c.arg("spaceId")) ? main.store.seed.get("aiBots") : new ArrayList<>();
        });
        r.post("/api/fm/file/upload", c -> {
            c.me();
            FileArea.Part file = FileArea.form(c).get("file");
            if (file == null) throw new Router.Fail(400, "file is required");
            String url = files.keep("ai-bucket", file.name(), file.bytes(), file.type());
            return List.of(Json.obj("fileName", file.name(), "referenceName", url.substring(url.lastIndexOf('/') + 1),
                    "fileUrl", url, "thumbnailUrl", url));
        });
        r.post("/api/fm/ai/chat/upload/image/9094", c -> {
            c.me();
            FileArea.Part file = FileArea.form(c).get("file");
            if (file == null) throw new Router.Fail(400, "file is required");
            return files.keep("ai-bucket", file.name(), file.bytes(), file.type());
        });
        r.post("/api/fm/ai/chat/upload/kblob", c -> {
            c.me();
            String data = c.need("imageBase64");
            byte[] bytes = Base64.getMimeDecoder().decode(data.substring(data.indexOf(',') + 1));
            return Json.obj("blobUrl", files.keep("ai-bucket", "image.png", bytes, "image/png"));
        });
    }

    private Map<String, Object> answer(Router.Call c) {
        String me = c.me(), q = c.arg("qUuid") != null ? c.arg("qUuid") : c.arg("quuid");
        Map<String, Object> a = q == null ? null : answers.get(q);
        if (a == null || !me.equals(Json.str(a, "uid"))) throw new Router.Fail(NO_ANSWER, "No answer to this question");
        return a;
    }

    /** What the stand-in makes of a prompt: its reasoning, then its answer. */
    static String[] reply(String prompt) {
        String text = prompt == null ? "" : prompt.trim();
        List<String> words = words(text), keys = keys(text);
        String think = "The question has " + words.size() + " words and " + text.length() + " characters; "
                + (keys.isEmpty() ? "it names nothing to look up." : "it turns on " + String.join(", ", keys) + ".");
        String answer = keys.isEmpty() ? "Please ask a question in words."
                : "You asked: \"" + text + "\". The key words are " + String.join(", ", keys)
                + ". This stand-in has no language model, so this answer only restates what you asked.";
        return new String[]{think, answer};
    }

    private static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        for (String w : String.valueOf(text).split("[^\\p{L}\\p{N}]+")) if (!w.isEmpty()) words.add(w);
        return words;
    }

    /** The three longest distinct words. */
    private static List<String> keys(String text) {
        List<String> keys = new ArrayList<>(new LinkedHashSet<>(words(text)));
        keys.sort((a, b) -> b.length() - a.length());
        return new ArrayList<>(keys.subList(0, Math.min(3, keys.size())));
    }

    private void askV2(String uid, Map<String, Object> frame) {
        Map<String, Object> extra = Json.map(frame.get("extra"));
        String quuid = Json.str(frame, "uuid");
        if ("stop".equals(Json.str(extra, "actType"))) {
            // A stop names no question: it ends the user's answers still streaming.
            for (Map<String, Object> a : answers.values()) if (uid.equals(Json.str(a, "uid")) && Json.num(a, "status", 0) == 1) a.put("stopped", true);
            return;
        }
        String[] reply = reply(Json.str(frame, "message"));
        Map<String, Object> a = Json.obj("uid", uid, "quuid", quuid, "uuid", UUID.randomUUID().toString(), "think", "", "text", "",
                "status", 1, "timestamp", main.socket.now());
        answers.put(quuid, a);
        List<Object[]> chunks = new ArrayList<>();
        for (String w : reply[0].split("(?<= )")) chunks.add(new Object[]{THINK, w});
        for (String w : reply[1].split("(?<= )")) chunks.add(new Object[]{ANSWER, w});
        for (int i = 0; i <= chunks.size(); i++) {
            Object[] chunk = i < chunks.size() ? chunks.get(i) : null;
            stream.schedule(() -> {
                synchronized (main) {
                    if (Json.num(a, "status", 0) == 2 || !answers.containsValue(a)) return;
                    if (chunk == null || Boolean.TRUE.equals(a.get("stopped"))) {
                        a.put("status", 2);
                        a.put("think", Boolean.TRUE.equals(a.get("stopped")) ? a.get("think") : reply[0]);
                        send(uid, "9199", Json.str(a, "uuid"), END, Json.str(a, "text"),
                                Json.obj("qUuid", quuid, "reasonMsg", a.get("think"), "refDocs", new ArrayList<>()));
                        return;
                    }
                    String key = (int) chunk[0] == THINK ? "think" : "text";
                    a.put(key, a.get(key) + (String) chunk[1]);
                    send(uid, "9199", UUID.randomUUID().toString(), (int) chunk[0], (String) chunk[1], Json.obj("qUuid", quuid));
                }
            }, CHUNK_GAP_MS * (i + 1), TimeUnit.MILLISECONDS);
        }
    }

    private void askV1(String channel, String uid, Map<String, Object> frame) {
        String quuid = Json.str(frame, "uuid");
        String answer = reply(Json.str(frame, "message"))[1];
        int[] codes = CHANNELS.get(channel);
        String part = answer.substring(0, answer.indexOf('.') + 1);
        // The Bing channel streams its parts as "text" and ends with its parts as JSON: the answer,
        // the references, and suggested questions one a line.
        // The parts come a while after the question, as a model's would.
        if (codes[0] != 0) {
            Map<String, Object> update = frame(uid, channel, quuid, codes[0], part, null);
            if ("9090".equals(channel)) update.put("text", part);
            stream.schedule(() -> main.socket.send(uid, update, false), CHUNK_GAP_MS * 5, TimeUnit.MILLISECONDS);
        }
        List<String> suggest = new ArrayList<>();
        for (String key : keys(Json.str(frame, "message"))) suggest.add("Tell me more about " + key);
        String end = "9090".equals(channel) ? Json.write(Json.obj("main", answer, "refer", "", "suggest", String.join("\n", suggest))) : answer;
        stream.schedule(() -> send(uid, channel, quuid, codes[1], end, null), CHUNK_GAP_MS * 10, TimeUnit.MILLISECONDS);
    }

    /** An answer frame; only the last one of an answer is kept for the user's next sync. */
    private void send(String uid, String channel, String uuid, int cc, String message, Map<String, Object> extra) {
        boolean last = cc == END || cc == CHANNELS.getOrDefault(channel, new int[2])[1];
        main.socket.send(uid, frame(uid, channel, uuid, cc, message, extra), last);
    }

    private Map<String, Object> frame(String uid, String channel, String uuid, int cc, String message, Map<String, Object> extra) {
        return Json.obj("msgType", ImSocket.CHAT, "uuid", uuid, "f", channel, "t", uid, "sid", ImSocket.sessionId(channel, uid),
                "cc", cc, "message", message, "timestamp", main.socket.now(), "extra", extra);
    }
}

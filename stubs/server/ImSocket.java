package server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Stand-in server: the IM socket at /2/{hid}/{ikey} (JSON text frames, and PING/PONG). It answers
 * the register frame with SYSTEM 80001 and then 80007 so the app pulls what it missed; relays chat
 * to the receiver or the group's members, stores it and signs it back to the sender (SIGNED
 * status 0); relays receipts (SIGNED status 1) to the original sender, recalls and other commands
 * to the peers, and call signalling to its target. Every frame kept for a user is also served by
 * {@code api/msg/list/all}. Other areas send NOTIFY frames with {@link #notify} and take over a
 * chat target (an assistant's channel) with {@link #channel}.
 */
public final class ImSocket {
    static final int BIND = 1, CHAT = 2, SIGNED = 3, NOTIFY = 4, SYSTEM = 5, CALL = 6, COMMAND = 7;
    static final int RECALL = 100, FORECLOSE = 1, FORWARD = 2000;
    private static final long OFFER_LIFE = 5 * 60_000L;

    /** Takes the chat frames sent to one target instead of relaying them. */
    public interface Channel {
        void onChat(String uid, Map<String, Object> frame);
    }

    private final Main main;
    private final Map<String, List<Conn>> online = new HashMap<>();
    private final Map<String, Map<String, Object>> messages = new LinkedHashMap<>();
    private final Map<String, List<String>> recipients = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> kept = new HashMap<>();
    private final Map<String, Map<String, Object>> offers = new HashMap<>();
    private final Map<String, Channel> channels = new HashMap<>();
    private long lastTime;

    ImSocket(Main main) {
        this.main = main;
    }

    /** A server time, each one later than the last, so sync ranges never split one instant. */
    public long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    public void channel(String target, Channel channel) {
        channels.put(target, channel);
    }

    /** A group id: numeric, from 2^14 to 2^24 - 1, as the app decides it. */
    public static boolean isGid(String id) {
        try {
            long v = Long.parseLong(id);
            return v >= Store.FIRST_GID && v <= Store.LAST_GID;
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }

    /** The session id the app computes for a message from f to t. */
    public static String sessionId(String f, String t) {
        if (isGid(f)) return f;
        if (isGid(t)) return t;
        if (f.hashCode() != t.hashCode()) return f.hashCode() > t.hashCode() ? f + "|" + t : t + "|" + f;
        try {
            return Long.parseLong(f) > Long.parseLong(t) ? f + "|" + t : t + "|" + f;
        } catch (NumberFormatException e) {
            return f + "|" + t;
        }
    }

    /** Sends a frame to every live connection of the user; a kept frame also waits for sync. */
    public void send(String uid, Map<String, Object> frame, boolean keep) {
        if (keep) kept.computeIfAbsent(uid, k -> new ArrayList<>()).add(frame);
        String text = Json.write(frame);
        for (Conn c : online.getOrDefault(uid, List.of())) c.ws.send(text);
    }

    /** A NOTIFY frame to each user: {msgType:4, cc, uuid, t, timestamp, extra{opt, optObj, optVal}}. */
    public void notify(Collection<String> uids, int cc, String opt, Object optObj, Object optVal) {
        for (String uid : new ArrayList<>(uids)) {
            send(uid, Json.obj("msgType", NOTIFY, "cc", cc, "uuid", UUID.randomUUID().toString(), "t", uid,
                    "timestamp", now(), "extra", Json.obj("opt", opt, "optObj", optObj, "optVal", optVal)), true);
        }
    }

    /** The frames kept for a user with after < timestamp <= upTo, oldest first. */
    public List<Map<String, Object>> kept(String uid, long after, long upTo) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : kept.getOrDefault(uid, List.of())) {
            long ts = Json.num(f, "timestamp", 0);
            if (ts > after && ts <= upTo) out.add(f);
        }
        return out;
    }

    /** Drops messages from a user's kept frames (delete for me). */
    public void forget(String uid, Collection<String> uuids) {
        kept.getOrDefault(uid, new ArrayList<>()).removeIf(f -> uuids.contains(Json.str(f, "uuid")));
        for (String uuid : uuids) {
            List<String> to = recipients.get(uuid);
            if (to != null) to.remove(uid);
        }
    }

    /** A stored chat message that this user sent, received, or was forwarded, or null. */
    public Map<String, Object> message(String uid, String uuid) {
        Map<String, Object> m = messages.get(uuid);
        if (m == null) return null;
        if (uid.equals(Json.str(m, "f")) || recipients.getOrDefault(uuid, List.of()).contains(uid)) return m;
        for (Map<String, Object> fwd : messages.values()) {
            if (Json.num(fwd, "cc", 0) == FORWARD && recipients.getOrDefault(Json.str(fwd, "uuid"), List.of()).contains(uid)
                    && List.of(String.valueOf(fwd.get("message")).split(",")).contains(uuid)) return m;
        }
        return null;
    }

    /** Up to pageSize messages of a session before a time (all when null), oldest first. */
    public List<Map<String, Object>> history(String uid, String sid, Long before, int pageSize) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : messages.values()) {
            if (sid.equals(Json.str(m, "sid")) && (before == null || Json.num(m, "timestamp", 0) < before)
                    && message(uid, Json.str(m, "uuid")) != null) out.add(m);
        }
        return new ArrayList<>(out.subList(Math.max(0, out.size() - pageSize), out.size()));
    }

    /** The call offer waiting for this user, if it is younger than five minutes. */
    public Map<String, Object> offer(String uid) {
        Map<String, Object> o = offers.get(uid);
        return o != null && System.currentTimeMillis() - Json.num(o, "timestamp", 0) < OFFER_LIFE ? o : null;
    }

    /** Sends an offer made on the server's side (a meeting invitation) and keeps it as the user's pending offer. */
    public void ring(String uid, Map<String, Object> offer) {
        offers.put(uid, offer);
        send(uid, offer, false);
    }

    WebSocketListener listener(String path) {
        return new Conn(path);
    }

    private List<String> audience(String f, String t) {
        if (!isGid(t)) return new ArrayList<>(List.of(t));
        List<String> to = main.store.groupMembers(t);
        to.remove(f);
        return to;
    }

    private void signed(Conn c, Map<String, Object> frame, int status, long ts) {
        c.ws.send(Json.write(Json.obj("msgType", SIGNED, "uuid", frame.get("uuid"), "status", status,
                "cc", frame.get("cc"), "timestamp", ts, "sid", frame.get("sid"))));
    }

    private void bind(Conn c, Map<String, Object> frame) {
        String uid = Json.str(frame, "f");
        Store.Login login = main.store.loginOf(uid, Json.str(frame, "ikey"));
        if (login == null) {
            Main.log("socket: register refused for " + uid);
            c.ws.close(1008, "not signed in");
            return;
        }
        c.uid = uid;
        c.rid = login.rid();
        List<Conn> mine = online.computeIfAbsent(uid, k -> new ArrayList<>());
        for (Conn other : new ArrayList<>(mine)) {
            if (other.rid < c.rid) {
                other.ws.send(Json.write(Json.obj("msgType", COMMAND, "cc", FORECLOSE, "uuid", UUID.randomUUID().toString(),
                        "t", uid, "rid", c.rid, "timestamp", now(), "extra", Json.obj("exclusiveOs", "2"))));
            }
        }
        mine.add(c);
        Main.log("socket: " + uid + " registered");
        c.ws.send(Json.write(Json.obj("msgType", SYSTEM, "code", 80001, "uuid", UUID.randomUUID().toString(), "timestamp", now())));
        c.ws.send(Json.write(Json.obj("msgType", SYSTEM, "code", 80007, "uuid", UUID.randomUUID().toString(), "pullTime", now())));
    }

    private void chat(Conn c, Map<String, Object> frame) {
        String uuid = Json.str(frame, "uuid");
        String t = Json.str(frame, "t");
        if (uuid == null || t == null) return;
        Map<String, Object> old = messages.get(uuid);
        if (old != null) {
            signed(c, old, 0, Json.num(old, "timestamp", 0));
            return;
        }
        long ts = now();
        Map<String, Object> m = Json.copy(frame);
        m.put("f", c.uid);
        m.put("timestamp", ts);
        Channel channel = channels.get(t);
        if (channel != null) {
            signed(c, m, 0, ts);
            channel.onChat(c.uid, m);
            return;
        }
        List<String> targets = Json.strings(frame, "transId");
        if (targets.isEmpty() && "1000".equals(t)) targets = Json.strings(Json.map(frame.get("extra")), "source");
        if ("1000".equals(t)) {
            // A forward or a share: one copy a target, "<uuid>-<n>" with n from 1, as the app names them.
            messages.put(uuid, m);
            for (int i = 0; i < targets.size(); i++) {
                Map<String, Object> copy = Json.copy(m);
                copy.put("uuid", uuid + "-" + (i + 1));
                copy.put("t", targets.get(i));
                deliver(copy);
            }
        } else {
            deliver(m);
        }
        signed(c, m, 0, ts);
    }

    private void deliver(Map<String, Object> m) {
        String f = Json.str(m, "f"), t = Json.str(m, "t");
        m.put("sid", sessionId(f, t));
        m.put("needAck", true);
        if (isGid(t)) m.put("s", f);
        List<String> to = audience(f, t);
        messages.put(Json.str(m, "uuid"), m);
        recipients.put(Json.str(m, "uuid"), to);
        for (String uid : to) send(uid, m, true);
    }

    private void receipt(Conn c, Map<String, Object> frame) {
        String uuid = Json.str(frame, "uuid");
        Map<String, Object> m = uuid == null ? null : messages.get(uuid);
        if (m == null || Json.num(frame, "status", 0) != 1 || !recipients.getOrDefault(uuid, List.of()).contains(c.uid)) return;
        send(Json.str(m, "f"), Json.obj("msgType", SIGNED, "uuid", uuid, "status", 1, "cc", m.get("cc"),
                "timestamp", now(), "f", c.uid), true);
    }

    private void command(Conn c, Map<String, Object> frame) {
        Map<String, Object> cmd = Json.copy(frame);
        cmd.put("f", c.uid);
        cmd.put("timestamp", now());
        String t = Json.str(cmd, "t");
        if (Json.num(cmd, "cc", 0) == RECALL) {
            for (String uuid : Json.strings(Json.map(cmd.get("extra")), "uuids")) {
                Map<String, Object> m = messages.get(uuid);
                if (m == null || !c.uid.equals(Json.str(m, "f"))) continue;
                m.put("status", RECALL);
                if (t == null) t = Json.str(m, "t");
            }
        }
        signed(c, cmd, 0, Json.num(cmd, "timestamp", 0));
        if (t != null) for (String uid : audience(c.uid, t)) send(uid, cmd, true);
    }

    private void call(Conn c, Map<String, Object> frame) {
        Map<String, Object> sig = Json.copy(frame);
        sig.put("f", c.uid);
        if (!sig.containsKey("timestamp")) sig.put("timestamp", System.currentTimeMillis());
        String t = Json.str(sig, "t"), type = Json.str(sig, "signalType");
        if (t == null) return;
        if (Boolean.TRUE.equals(frame.get("needAck"))) signed(c, sig, 0, now());
        for (String uid : audience(c.uid, t)) {
            if ("offer".equals(type) || "meeting-offer".equals(type)) offers.put(uid, sig);
            send(uid, sig, false);
        }
        if (!"offer".equals(type) && !"meeting-offer".equals(type) && !"candidate".equals(type)) {
            String callId = Json.str(sig, "callId");
            offers.values().removeIf(o -> callId != null && callId.equals(Json.str(o, "callId")));
        }
    }

    /** One socket. */
    private final class Conn extends WebSocketListener {
        final String path;
        WebSocket ws;
        String uid;
        long rid;

        Conn(String path) {
            this.path = path;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            ws = webSocket;
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            synchronized (main) {
                if ("PING".equals(text)) {
                    webSocket.send("PONG");
                    return;
                }
                Map<String, Object> frame = Json.map(Json.parse(text));
                if (frame == null) return;
                int type = (int) Json.num(frame, "msgType", 0);
                if (type == BIND) bind(this, frame);
                else if (uid == null) Main.log("socket: frame before register on " + path);
                else if (type == CHAT) chat(this, frame);
                else if (type == SIGNED) receipt(this, frame);
                else if (type == COMMAND) command(this, frame);
                else if (type == CALL) call(this, frame);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(code, null);
            gone();
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            gone();
        }

        private void gone() {
            synchronized (main) {
                if (uid != null) online.getOrDefault(uid, new ArrayList<>()).remove(this);
            }
        }
    }
}

/*
 * Keeps meetings and room sign-ins only in in-memory maps that last as long as the server, with
 * meeting ids cut to 12 hex characters from a random UUID. Handlers find the meeting through
 * member, which answers 404 unless the caller is a participant; hosted also answers 403 unless the
 * caller created it. Create adds the creator as role 0 and then calls invite, which skips unknown
 * and already-present users and fails once the count reaches maxParticipants (9 when the seed has
 * no meeting section). Status 1 marks a new meeting and 2 an ended one.
 */
package server;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;

/**
 * Stand-in server, meetings (the REST side; the media service is not rebuilt, so the user
 * signature is an HMAC of the user id with the seed's key): create, invite (the app rings each
 * invitee with a CALL "meeting-offer" frame, which the socket keeps for api/uc/call/offer/info), list, info, join, leave,
 * remove, end (NOTIFY cc 500 meetingStart/meetingEnd to the participants, in the group's session
 * when the meeting has one), the invite limit (of a meeting, or of one about to start), and sign-in to a meeting room by its QR code (the
 * code's timestamp must be within five minutes of the server clock).
 */
final class MeetingArea implements Router.Area {
    static final int NOTIFY_MEETING = 500;
    // A participant's status as the app reads it: 1 calling, 2 in the meeting, 5 hung up.
    static final int INVITED = 1, JOINED = 2, LEFT = 5;
    private static final long QR_LIFE = 5 * 60_000L;
    private final Store store;
    private final ImSocket socket;
    private final Map<String, Object> config;
    private final Map<String, Map<String, Object>> meetings = new LinkedHashMap<>();
    private final Map<String, List<String>> roomSigns = new LinkedHashMap<>();

    MeetingArea(Main main) {
        this.store = main.store;
        this.socket = main.socket;
        Map<String, Object> m = Json.map(store.seed.get("meeting"));
        this.config = m != null ? m : Json.obj("maxParticipants", 9, "rooms", new ArrayList<>());
    }

    @Override
    public void register(Router r) {
        r.post("/api/meeting/create", c -> {
            String me = c.me();
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            long now = socket.now();
            Map<String, Object> m = Json.obj("meetingId", id, "subject", c.arg("subject") != null ? c.arg("subject") : store.user(me).get("name") + "'s meeting",
                    "type", Json.num(c.body(), "type", 0), "createUserId", me, "meetingStatus", 1, "groupId", c.arg("groupId"),
                    "startTime", Json.num(c.body(), "startTime", now), "participants", new LinkedHashMap<String, Object>());
            people(m).put(me, Json.obj("userId", me, "role", 0, "status", INVITED, "invitedAt", now));
            meetings.put(id, m);
            invite(m, me, Json.strings(c.body(), "participants"));
            socket.notify(people(m).keySet(), NOTIFY_MEETING, "meetingStart", m.get("groupId"),
                    Json.obj("meetingId", id, "name", m.get("subject"), "initiator", me));
            return Json.obj("meetingId", id);
        });
        r.post("/api/meeting/inviteNumberConfig", c -> {
            // No meeting yet (the picker of a quick meeting about to start): the whole limit.
            String id = c.arg("meetingId");
            if (id == null || id.isEmpty()) return Json.obj("inviteNumber", Json.num(config, "maxParticipants", 9));
            Map<String, Object> m = member(c);
            return Json.obj("inviteNumber", Math.max(0, Json.num(config, "maxParticipants", 9) - people(m).size()));
        });
        r.post("/api/meeting/getUserSig", c -> Json.obj("sdkAppId", Json.str(config, "sdkAppId"), "userSig", sign(c.me())));
        r.post("/api/meeting/invite", c -> {
            Map<String, Object> m = member(c);
            if (Json.num(m, "meetingStatus", 0) == 2) throw new Router.Fail(400, "The meeting has ended");
            invite(m, c.me(), Json.strings(c.body(), "participants"));
            return null;
        });
        r.post("/api/meeting/list", c -> {
            String me = c.me();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> m : meetings.values()) {
                if (people(m).containsKey(me)) out.add(Json.obj("meetingId", m.get("meetingId"), "subject", m.get("subject"),
                        "meetingStatus", m.get("meetingStatus"), "type", m.get("type"), "participants", new ArrayList<>(people(m).values())));
            }
            return Json.obj("list", out);
        });
        r.post("/api/meeting/info", c -> {
            Map<String, Object> m = member(c);
            return Json.obj("meetingId", m.get("meetingId"), "subject", m.get("subject"), "createUserId", m.get("createUserId"),
                    "meetingStatus", m.get("meetingStatus"), "participantList", new ArrayList<>(people(m).values()),
                    "curTime", System.currentTimeMillis(), "startTime", m.get("startTime"), "groupId", m.get("groupId"));
        });
        r.post("/api/meeting/join", c -> {
            Map<String, Object> m = member(c);
            if (Json.num(m, "meetingStatus", 0) == 2) throw new Router.Fail(400, "The meeting has ended");
            Map<String, Object> p = Json.map(people(m).get(c.me()));
            p.putAll(Json.obj("status", JOINED, "joinedAt", System.currentTimeMillis()));
            return null;
        });
        r.post("/api/meeting/leave", c -> {
            Json.map(people(member(c)).get(c.me())).put("status", LEFT);
            return null;
        });
        r.post("/api/meeting/remove", c -> {
            Map<String, Object> m = hosted(c);
            for (String uid : Json.strings(c.body(), "participants")) if (!uid.equals(c.me())) people(m).remove(uid);
            return null;
        });
        r.post("/api/meeting/end", c -> {
            Map<String, Object> m = hosted(c);
            m.put("meetingStatus", 2);
            socket.notify(people(m).keySet(), NOTIFY_MEETING, "meetingEnd", m.get("groupId"),
                    Json.obj("meetingId", m.get("meetingId"), "name", m.get("subject"), "initiator", m.get("createUserId")));
            return null;
        });
        r.post("/api/v2/meeting/signWithRoomId", c -> {
            String me = c.me();
            Map<String, Object> form = form(c);
            String roomId = Json.str(form, "meetingRoomIdFromScan"), building = Json.str(form, "buildingId");
            Map<String, Object> room = null;
            for (Map<String, Object> x : Json.maps(config.get("rooms"))) {
                if (Json.str(x, "roomId").equals(roomId) && Json.str(x, "buildingId").equals(building)) room = x;
            }
            if (room == null) throw new Router.Fail(404, "No such meeting room");
            long at = Json.num(form, "valTimestamp", 0);
            if (Math.abs(System.currentTimeMillis() - at) > QR_LIFE) throw new Router.Fail(400, "The room code has expired");
            List<String> signed = roomSigns.computeIfAbsent(roomId, k -> new ArrayList<>());
            if (!signed.contains(me)) signed.add(me);
            return Json.obj("roomId", roomId, "name", room.get("name"), "signedCount", signed.size());
        });
    }

    /** The fields of a form-urlencoded body. */
    private static Map<String, Object> form(Router.Call c) {
        HttpUrl url = HttpUrl.get("http://form/?" + new String(c.bytes(), StandardCharsets.UTF_8));
        Map<String, Object> out = new LinkedHashMap<>();
        for (String name : url.queryParameterNames()) out.put(name, url.queryParameter(name));
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> people(Map<String, Object> m) {
        return (Map<String, Object>) m.get("participants");
    }

    private Map<String, Object> member(Router.Call c) {
        Map<String, Object> m = meetings.get(c.need("meetingId"));
        if (m == null || !people(m).containsKey(c.me())) throw new Router.Fail(404, "No such meeting");
        return m;
    }

    private Map<String, Object> hosted(Router.Call c) {
        Map<String, Object> m = member(c);
        if (!c.me().equals(Json.str(m, "createUserId"))) throw new Router.Fail(403, "Only the host can do this");
        return m;
    }

    /** Adds the invitees within the limit; the app rings them itself (a CALL "meeting-offer" over the socket). */
    private void invite(Map<String, Object> m, String by, List<String> uids) {
        for (String uid : uids) {
            if (!store.users.containsKey(uid) || people(m).containsKey(uid)) continue;
            if (people(m).size() >= Json.num(config, "maxParticipants", 9)) throw new Router.Fail(400, "The meeting is full");
            people(m).put(uid, Json.obj("userId", uid, "role", 1, "status", INVITED, "invitedAt", System.currentTimeMillis()));
        }
    }

    /**
     * The signature is made here rather than by a media service: Base64 of an HMAC-SHA256 over
     * "sdkAppId:uid", keyed with the seed's key.
     */
    private String sign(String uid) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(String.valueOf(config.get("key")).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return Base64.getEncoder().encodeToString(mac.doFinal((config.get("sdkAppId") + ":" + uid).getBytes(StandardCharsets.UTF_8)));
    }
}

/*
 * Keeps each live in memory under a random 16-character stream id, with two viewer sets per
 * stream: watching holds the current viewers, and watched holds everyone who has ever joined. A
 * viewer joins through getUrl, but only while the live is open and only if they are not already
 * watching, so a repeat call sends no second userJoinLive. Closing empties watching but keeps
 * watched. Every NOTIFY goes through the socket's notify with the live's copy, and the anchor's
 * name is added when it is missing.
 */
package server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in server, live streams (the app's live host, reached at this server's root). A streaming
 * server is not rebuilt: a live's urls point at this machine and nothing streams, so
 * publishStatus stays 0. Create, get the urls (a viewer joins), leave, close and my list, with
 * NOTIFY cc 600 to the space (anchorOpenLive, anchorCloseLive) and between anchor and viewers
 * (userJoinLive, userLeaveLive, anchorLeaveLive).
 */
final class LiveArea implements Router.Area {
    static final int NOTIFY_LIVE = 600;
    private final Main main;
    private final Store store;
    private final Map<String, Map<String, Object>> lives = new LinkedHashMap<>();
    private final Map<String, Set<String>> watching = new LinkedHashMap<>();
    private final Map<String, Set<String>> watched = new LinkedHashMap<>();

    LiveArea(Main main) {
        this.main = main;
        this.store = main.store;
    }

    @Override
    public void register(Router r) {
        r.post("/api/live/stream/create", c -> {
            String me = c.me(), title = c.need("title");
            String stream = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            Map<String, Object> live = Json.obj("app", "live", "stream", stream, "title", title, "uid", me, "type", "camera",
                    "beginTime", System.currentTimeMillis(), "closeStatus", 0, "cover", "");
            lives.put(stream, live);
            watching.put(stream, new LinkedHashSet<>());
            watched.put(stream, new LinkedHashSet<>());
            Map<String, Object> out = Json.obj("app", "live", "stream", stream, "cover", "");
            out.putAll(urls(stream));
            tell(others(me), "anchorOpenLive", live);
            return out;
        });
        r.post("/api/live/stream/getUrl", c -> {
            String me = c.me();
            Map<String, Object> live = live(c);
            if (!me.equals(Json.str(live, "uid")) && Json.num(live, "closeStatus", 0) == 0 && watching.get(Json.str(live, "stream")).add(me)) {
                watched.get(Json.str(live, "stream")).add(me);
                tell(List.of(Json.str(live, "uid")), "userJoinLive", Json.obj("stream", live.get("stream"), "uid", me, "name", store.user(me).get("name")));
            }
            Map<String, Object> out = bean(live);
            out.putAll(Json.obj("beginTime", Json.num(live, "beginTime", 0) / 1000, "urls", urls(Json.str(live, "stream")),
                    "watchedUserCnt", watched.get(Json.str(live, "stream")).size(), "watchingUserCnt", watching.get(Json.str(live, "stream")).size()));
            return out;
        });
        r.post("/api/live/stream/close", c -> {
            String me = c.me();
            Map<String, Object> live = live(c);
            if (!me.equals(Json.str(live, "uid"))) throw new Router.Fail(403, "Only the anchor can close this live");
            live.putAll(Json.obj("closeStatus", 1, "unPublishTime", String.valueOf(System.currentTimeMillis())));
            watching.get(Json.str(live, "stream")).clear();
            tell(others(me), "anchorCloseLive", live);
            return live.get("stream");
        });
        r.post("/api/live/stream/leave", c -> {
            String me = c.me();
            Map<String, Object> live = live(c);
            String stream = Json.str(live, "stream");
            if (me.equals(Json.str(live, "uid"))) {
                live.put("disconnectTime", String.valueOf(System.currentTimeMillis()));
                tell(watching.get(stream), "anchorLeaveLive", live);
            } else if (watching.get(stream).remove(me)) {
                tell(List.of(Json.str(live, "uid")), "userLeaveLive", Json.obj("stream", stream, "uid", me, "name", store.user(me).get("name")));
            }
            return stream;
        });
        r.post("/api/live/stream/me/list", c -> {
            String me = c.me();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> live : lives.values()) {
                if (!me.equals(Json.str(live, "uid"))) continue;
                Map<String, Object> bean = bean(live);
                bean.put("hids", new ArrayList<>(watching.get(Json.str(live, "stream"))));
                out.add(bean);
            }
            return out;
        });
    }

    private Map<String, Object> live(Router.Call c) {
        Map<String, Object> live = lives.get(c.need("stream"));
        if (live == null) throw new Router.Fail(404, "No such live");
        return live;
    }

    private List<String> others(String uid) {
        List<String> out = new ArrayList<>(store.users.keySet());
        out.remove(uid);
        return out;
    }

    private void tell(Collection<String> to, String opt, Map<String, Object> what) {
        Map<String, Object> val = Json.copy(what);
        if (val.get("uid") != null && val.get("name") == null) val.put("name", store.user(Json.str(val, "uid")).get("name"));
        main.socket.notify(to, NOTIFY_LIVE, opt, what.get("stream"), val);
    }

    private static Map<String, Object> bean(Map<String, Object> live) {
        return Json.obj("app", live.get("app"), "stream", live.get("stream"), "title", live.get("title"), "type", live.get("type"),
                "cover", live.get("cover"), "beginTime", live.get("beginTime"), "closeStatus", live.get("closeStatus"), "connectStatus", 0,
                "publishStatus", 0, "disconnectTime", live.get("disconnectTime"), "unPublishTime", live.get("unPublishTime"));
    }

    /** Where the live would play from: this machine. */
    private Map<String, Object> urls(String stream) {
        String http = main.url() + "live/" + stream;
        return Json.obj("rtmp", "rtmp://127.0.0.1/live/" + stream, "flv", http + ".flv", "hls", http + ".m3u8",
                "webrtc", "webrtc://127.0.0.1:" + main.port() + "/live/" + stream);
    }
}

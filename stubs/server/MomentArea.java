/*
 * Keeps posts, bookmarks and each user's chosen posting organisation only in in-memory maps, and
 * numbers posts from 1 through lastPost, so ids start again with each server. The feed reverses
 * insertion order to put the newest first. Given a postId, it starts just after that post, or past
 * the end if the id is unknown; otherwise it starts at (page - 1) * pageSize. Comments are never
 * stored, so every post reports totalComments 0 and an empty commentList. Bookmark totals are
 * counted across all users on each call.
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

/**
 * Stand-in server, moments: the feed (newest first, paged by page or after a postId), publishing
 * (the others of the space get NOTIFY cc 700 "redPoint" with the poster's organisations), likes,
 * bookmarks, and the organisations a user posts as (the top units of the organisation tree). Each
 * post has a page of its own (its detailUrl, the link that sharing hands on).
 */
final class MomentArea implements Router.Area {
    static final int NOTIFY_MOMENT = 700;
    private final Main main;
    private final Store store;
    private final ImSocket socket;
    private final Map<String, Map<String, Object>> posts = new LinkedHashMap<>();
    private final Map<String, List<String>> bookmarks = new LinkedHashMap<>();
    private final Map<String, String> identity = new LinkedHashMap<>();
    private long lastPost;

    MomentArea(Main main) {
        this.main = main;
        this.store = main.store;
        this.socket = main.socket;
    }

    @Override
    public void register(Router r) {
        r.get("/m/moment/{postId}", c -> {
            Map<String, Object> p = post(c.arg("postId"));
            String text = String.valueOf(p.get("text")).replace("&", "&amp;").replace("<", "&lt;");
            return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                    .setBody("<html><body><p>" + store.user(Json.str(p, "userId")).get("name") + "</p><p>" + text + "</p></body></html>");
        });
        r.post("/api/uc/post/queryV2", c -> {
            String me = c.me();
            int size = (int) Math.max(1, Json.num(c.body(), "pageSize", 20));
            String after = c.arg("postId");
            List<Map<String, Object>> all = new ArrayList<>(posts.values());
            Collections.reverse(all);
            int from = 0;
            if (after != null && !after.isEmpty()) {
                while (from < all.size() && !after.equals(Json.str(all.get(from), "postId"))) from++;
                from++;
            } else {
                from = (int) (Math.max(1, Json.num(c.body(), "page", 1)) - 1) * size;
            }
            List<Object> page = new ArrayList<>();
            for (int i = Math.min(from, all.size()); i < Math.min(from + size, all.size()); i++) page.add(post(all.get(i), me));
            return Json.obj("data", page, "page", Json.num(c.body(), "page", 1), "pageSize", size);
        });
        r.post("/api/uc/post/create", c -> {
            String me = c.me();
            Map<String, Object> u = store.user(me);
            String id = String.valueOf(++lastPost);
            long now = socket.now();
            // A user who never picked an organisation posts as the first top unit of the tree.
            String org = identity.getOrDefault(me, store.roots().get(0));
            posts.put(id, Json.obj("postId", id, "userId", me, "text", c.arg("text"), "imgs", Json.strings(c.body(), "imgs"),
                    "location", c.arg("location"), "privacyType", c.arg("privacyType"), "ctime", now, "mtime", now,
                    "likes", new ArrayList<String>(), "org", org, "name", u.get("name")));
            List<String> others = new ArrayList<>(store.users.keySet());
            others.remove(me);
            socket.notify(others, NOTIFY_MOMENT, "redPoint", id, Json.obj("orgIds", Json.write(List.of(org))));
            return id;
        });
        r.post("/api/uc/like/addLike", c -> {
            String me = c.me();
            Map<String, Object> p = post(c.need("targetId"));
            List<String> likes = Json.strings(p, "likes");
            likes.remove(me);
            if (Json.num(c.body(), "like", 1) == 1) likes.add(me);
            p.put("likes", likes);
            return Json.obj("like", likes.contains(me) ? 1 : 0, "likeStatus", likes.contains(me), "likeUsers", likeUsers(likes),
                    "spaceId", store.spaceId, "targetId", p.get("postId"), "targetType", c.arg("targetType"),
                    "totalLikes", likes.size(), "uid", me);
        });
        r.post("/api/uc/post/organizations", c -> {
            String me = c.me();
            List<Object> out = new ArrayList<>();
            String mine = identity.getOrDefault(me, store.roots().get(0));
            for (String id : store.roots()) {
                out.add(Json.obj("id", id, "name", store.units.get(id).get("name"), "selected", id.equals(mine) ? "1" : "0"));
            }
            return out;
        });
        r.post("/api/uc/post/organizations/setting", c -> {
            List<String> ids = Json.strings(c.body(), "organizationIds");
            if (ids.isEmpty() || !store.units.containsKey(ids.get(0))) throw new Router.Fail(404, "No such organisation");
            identity.put(c.me(), ids.get(0));
            return null;
        });
        r.post("/api/uc/bookmark/list", c -> {
            String me = c.me();
            int size = (int) Math.max(1, Json.num(c.body(), "pageSize", 20));
            int page = (int) Math.max(1, Json.num(c.body(), "page", 1));
            List<String> mine = new ArrayList<>(bookmarks.getOrDefault(me, List.of()));
            Collections.reverse(mine);
            List<Object> out = new ArrayList<>();
            for (int i = (page - 1) * size; i < Math.min(page * size, mine.size()); i++) {
                Map<String, Object> p = posts.get(mine.get(i));
                Map<String, Object> u = p == null ? null : store.users.get(Json.str(p, "userId"));
                List<String> imgs = p == null ? List.of() : Json.strings(p, "imgs");
                out.add(Json.obj("spaceId", store.spaceId, "targetId", mine.get(i), "targetType", "MOMENT", "deleted", p == null,
                        "content", p == null ? null : Json.obj("coverTitle", p.get("text"), "coverImage", imgs.isEmpty() ? null : imgs.get(0)),
                        "name", u == null ? null : u.get("name"), "avatar", u == null ? null : u.get("profileUrl"),
                        "ctime", p == null ? null : String.valueOf(p.get("ctime")), "detailUrl", main.url() + "m/moment/" + mine.get(i)));
            }
            return Json.obj("list", out);
        });
        r.post("/api/uc/bookmark/add", c -> bookmark(c, true));
        r.post("/api/uc/bookmark/remove", c -> bookmark(c, false));
    }

    private Map<String, Object> post(String id) {
        Map<String, Object> p = posts.get(id);
        if (p == null) throw new Router.Fail(404, "No such moment");
        return p;
    }

    private Object bookmark(Router.Call c, boolean add) {
        String me = c.me(), id = c.need("targetId");
        post(id);
        List<String> mine = bookmarks.computeIfAbsent(me, k -> new ArrayList<>());
        mine.remove(id);
        if (add) mine.add(id);
        return Json.obj("targetId", id, "targetType", c.arg("targetType"), "totalBookmarks", marks(id), "bookmarkStatus", add);
    }

    private int marks(String id) {
        int n = 0;
        for (List<String> l : bookmarks.values()) if (l.contains(id)) n++;
        return n;
    }

    private List<Object> likeUsers(List<String> uids) {
        List<Object> out = new ArrayList<>();
        for (String uid : uids) out.add(Json.obj("uid", uid, "name", store.user(uid).get("name")));
        return out;
    }

    /** A post as QueryMomentData2, seen by this user. */
    private Map<String, Object> post(Map<String, Object> p, String me) {
        Map<String, Object> u = store.user(Json.str(p, "userId"));
        List<String> likes = Json.strings(p, "likes");
        String id = Json.str(p, "postId");
        return Json.obj("postId", id, "userId", p.get("userId"), "userName", u.get("name"), "name", u.get("name"),
                "avatar", u.get("profileUrl"), "bucketName", u.get("bucketName"), "fileName", u.get("fileName"),
                "text", p.get("text"), "imgs", p.get("imgs"), "detailUrl", main.url() + "m/moment/" + id, "coverTitle", p.get("text"),
                "coverImage", Json.strings(p, "imgs").isEmpty() ? null : Json.strings(p, "imgs").get(0), "location", p.get("location"), "privacyType", p.get("privacyType"),
                "ctime", p.get("ctime"), "mtime", p.get("mtime"), "spaceId", store.spaceId, "type", 1,
                "totalLikes", likes.size(), "likeStatus", likes.contains(me), "likeUsers", likeUsers(likes),
                "totalBookmarks", marks(id), "bookmarkStatus", bookmarks.getOrDefault(me, List.of()).contains(id),
                "totalComments", 0, "commentList", new ArrayList<>());
    }
}

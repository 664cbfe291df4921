package server;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in server, messages and groups: message sync, history, get by id, delete; groups (create,
 * info, list, add, kick, leave, dismiss) with the NOTIFY cc 2 frames each change causes; course
 * groups and their representatives; the pending call offer.
 */
final class ChatArea implements Router.Area {
    static final int NOTIFY_SESSION = 2;
    private final Store store;
    private final ImSocket socket;

    ChatArea(Main main) {
        this.store = main.store;
        this.socket = main.socket;
    }

    @Override
    public void register(Router r) {
        r.post("/api/msg/list/all", c -> {
            String uid = c.arg("uid") != null ? c.arg("uid") : c.me();
            long after = Json.num(c.body(), "startTime", Long.MIN_VALUE);
            return socket.kept(uid, after, Json.num(c.body(), "endTime", Long.MAX_VALUE));
        });
        r.post("/api/uc/message/history", c -> {
            String uid = c.me();
            String before = c.arg("timeStamp");
            int size = (int) Json.num(c.body(), "pageSize", 20);
            return socket.history(uid, c.need("sid"), before == null || before.isEmpty() ? null : Long.parseLong(before), size);
        });
        r.post("/api/msg/getById", c -> {
            Map<String, Object> m = socket.message(c.me(), c.need("uuid"));
            if (m == null) throw new Router.Fail(404, "No such message");
            return m;
        });
        r.post("/api/msg/deleteById", c -> {
            socket.forget(c.me(), Json.strings(c.body(), "uuidList"));
            return null;
        });

        r.post("/api/uc/group/list", c -> {
            String uid = c.arg("uid") != null ? c.arg("uid") : c.me();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> g : store.groups.values()) {
                if (Json.strings(g, "members").contains(uid)) out.add(Json.obj("gid", g.get("gid"), "spaceId", store.spaceId, "name", g.get("name")));
            }
            return out;
        });
        r.get("/api/uc/group/info", c -> group(store.group(c.need("gid"))));
        r.post("/api/uc/group/create", c -> {
            String me = c.arg("uid") != null ? c.arg("uid") : c.me();
            Set<String> members = new LinkedHashSet<>(List.of(me));
            for (String uid : Json.strings(c.body(), "uidList")) if (store.users.containsKey(uid)) members.add(uid);
            List<String> names = new ArrayList<>();
            for (String uid : members) if (names.size() < 3) names.add(Json.str(store.user(uid), "name"));
            String name = c.arg("name") != null && !c.arg("name").isEmpty() ? c.arg("name") : String.join(", ", names);
            String gid = store.newGid();
            Map<String, Object> g = Json.obj("gid", gid, "name", name, "gType", "0", "createBy", me,
                    "members", new ArrayList<>(members), "admins", new ArrayList<>(List.of(me)), "operators", new ArrayList<>());
            store.groups.put(gid, g);
            socket.notify(members, NOTIFY_SESSION, "createGroup", gid, name);
            return group(g);
        });
        r.post("/api/uc/group/add", c -> {
            Map<String, Object> g = store.group(c.need("gid"));
            List<String> members = Json.strings(g, "members"), added = new ArrayList<>();
            for (String uid : Json.strings(c.body(), "uidList")) {
                if (store.users.containsKey(uid) && !members.contains(uid)) added.add(uid);
            }
            members.addAll(added);
            g.put("members", members);
            socket.notify(members, NOTIFY_SESSION, "joinGroupWithInviter", g.get("gid"), Json.obj("uidList", added, "inviter", c.uid()));
            return null;
        });
        r.post("/api/uc/group/kickout", c -> {
            Map<String, Object> g = store.group(c.need("gid"));
            List<String> members = Json.strings(g, "members"), kicked = Json.strings(c.body(), "members");
            Set<String> told = new LinkedHashSet<>(members);
            members.removeAll(kicked);
            g.put("members", members);
            socket.notify(told, NOTIFY_SESSION, "kickoutGroupWithOperator", g.get("gid"), Json.obj("uidList", kicked, "operator", c.uid()));
            return null;
        });
        r.post("/api/uc/group/leave", c -> {
            String me = c.me();
            Map<String, Object> g = store.group(c.need("gid"));
            List<String> members = Json.strings(g, "members");
            if (!members.contains(me)) throw new Router.Fail(404, "Not a member");
            Set<String> told = new LinkedHashSet<>(members);
            members.remove(me);
            g.put("members", members);
            socket.notify(told, NOTIFY_SESSION, "leaveGroup", g.get("gid"), List.of(me));
            return null;
        });
        r.post("/api/uc/group/dismiss", c -> {
            Map<String, Object> g = store.group(c.need("gid"));
            if (!c.me().equals(Json.str(g, "createBy"))) throw new Router.Fail(403, "Only the group's owner can dismiss it");
            store.groups.remove(Json.str(g, "gid"));
            socket.notify(Json.strings(g, "members"), NOTIFY_SESSION, "dissolveGroup", g.get("gid"), null);
            return null;
        });

        r.get("/api/uc/group/course/list", c -> {
            String uid = c.arg("uid") != null ? c.arg("uid") : c.me();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> g : store.groups.values()) {
                if (g.get("courseInfo") != null && Json.strings(g, "members").contains(uid)) {
                    Map<String, Object> bean = group(g);
                    bean.keySet().retainAll(List.of("gid", "spaceId", "name", "bucketName", "fileName", "gType", "courseInfo", "admins", "operators"));
                    out.add(bean);
                }
            }
            return Json.obj("groups", out);
        });
        r.post("/api/uc/group/addOperator", c -> operators(c, true));
        r.post("/api/uc/group/removeOperator", c -> operators(c, false));

        r.get("/api/uc/call/offer/info", c -> socket.offer(c.me()));
    }

    /** A group as GroupRespData. */
    private Map<String, Object> group(Map<String, Object> g) {
        List<String> members = Json.strings(g, "members");
        return Json.obj("createBy", g.get("createBy"), "gid", g.get("gid"), "name", g.get("name"), "size", members.size(),
                "spaceId", store.spaceId, "userList", store.members(members), "needSilent", Boolean.TRUE.equals(g.get("needSilent")),
                "bucketName", g.get("bucketName"), "fileName", g.get("fileName"), "gType", g.get("gType"),
                "admins", g.get("admins"), "operators", g.get("operators"), "courseInfo", g.get("courseInfo"));
    }

    private Object operators(Router.Call c, boolean add) {
        Map<String, Object> g = store.group(c.need("gid"));
        List<String> uids = Json.strings(c.body(), add ? "uidList" : "members");
        List<String> operators = Json.strings(g, "operators");
        List<String> members = Json.strings(g, "members");
        for (String uid : uids) {
            if (add && members.contains(uid) && !operators.contains(uid)) operators.add(uid);
            if (!add) operators.remove(uid);
        }
        g.put("operators", operators);
        socket.notify(members, NOTIFY_SESSION, add ? "addOperator" : "removeOperator", g.get("gid"), Json.obj("uidList", uids));
        return null;
    }
}

/*
 * Serves the app's user, organisation, alumni and external-contact calls from the shared Store by
 * registering one handler per route on the Router. External contacts exist only in the in-memory
 * invites list: an entry moves from status 0 to 2 on accept and is removed on delete. The search
 * flag, the invite list and the contact list are all read back from that same list.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in server, users and contacts: user info (v1, v2), name and head image (of a user or a
 * group, told over the socket), address, friends' profiles; the organisation tree, a unit's
 * members and info, my units, same-unit colleagues, contact search; alumni areas and their
 * members; external contacts (search, invite, invite list, accept, list, delete), each change
 * told to both sides over the socket (NOTIFY cc 200).
 */
final class ContactArea implements Router.Area {
    static final int NOTIFY_USER = 1, NOTIFY_EXTERNAL = 200;
    /** The seeded roles as the app's role types (its Roles enum): 1 student, 2 alumnus, 5 teacher giving lessons. */
    private static final Map<String, String> ROLE_TYPES = Map.of("student", "1", "alumnus", "2", "teacher", "5");
    private final Main main;
    private final Store store;
    /** Invitations: {id, from, to, spaceId, status 0 waiting / 2 accepted, as the app reads it}. */
    private final List<Map<String, Object>> invites = new ArrayList<>();

    ContactArea(Main main) {
        this.main = main;
        this.store = main.store;
    }

    @Override
    public void register(Router r) {
        r.post("/api/uc/user/info", c -> info(c.need("uid")));
        r.post("/api/uc/user/info/v2", c -> {
            Map<String, Object> info = info(c.need("uid"));
            Map<String, Object> u = store.user(c.arg("uid"));
            info.put("addressInfo", Json.obj("areaIds", u.get("areaIds"), "address", address(Json.str(u, "areaIds"))));
            info.put("cardLayoutProfile", store.seed.get("cardLayout"));
            info.put("infoLayoutProfile", store.seed.get("cardLayout"));
            return info;
        });
        r.post("/api/uc/user/head/image", c -> {
            // The app saves a user's or a group's (uid is then its gid) name or head image here.
            String id = c.need("uid"), name = given(c.arg("name")), file = given(c.arg("fileName"));
            boolean group = store.groups.containsKey(id);
            Map<String, Object> target = group ? store.group(id) : store.user(id);
            if (name != null) target.put("name", name);
            if (file != null) {
                target.put("bucketName", c.arg("bucketName"));
                target.put("fileName", file);
            }
            if (group) {
                List<String> members = Json.strings(target, "members");
                Map<String, Object> by = Json.obj("operator", c.uid());
                if (name != null) main.socket.notify(members, ChatArea.NOTIFY_SESSION, "groupNameChangeWithOperator", id, by);
                if (file != null) main.socket.notify(members, ChatArea.NOTIFY_SESSION, "groupHeadImgChange", id, by);
            } else if (name != null || file != null) {
                String opt = name == null ? "headImgChange" : file == null ? "userNameChange" : "userNameAndImgChange";
                main.socket.notify(store.users.keySet(), NOTIFY_USER, opt, id, name == null ? file : file == null ? name : name + "|" + file);
            }
            return null;
        });
        r.post("/api/uc/user/address/save", c -> {
            store.user(c.me()).put("areaIds", c.arg("areaIds"));
            return null;
        });
        r.post("/api/uc/user/friends/profile", c -> {
            List<Object> list = new ArrayList<>();
            for (String uid : Json.strings(c.body(), "uidList")) {
                Map<String, Object> u = store.users.get(uid);
                if (u != null) list.add(Json.obj("email", u.get("email"), "phone", u.get("phone"), "uid", uid,
                        "name", u.get("name"), "profileUrl", u.get("profileUrl")));
            }
            return Json.obj("profileList", list, "size", list.size());
        });
        r.get("/api/uc/space/user/list", c -> Json.obj("uidList", new ArrayList<>(store.users.keySet())));

        r.post("/api/uc/address/book/structureTree", c -> {
            List<Object> out = new ArrayList<>();
            for (String id : store.roots()) out.add(store.structure(id));
            return out;
        });
        r.post("/api/uc/address/book/structure/member", c -> store.members(store.usersIn(Set.of(unit(c.need("structureId"))))));
        r.post("/api/uc/address/book/structure/info", c -> {
            String id = c.arg("structureId") == null || c.arg("structureId").isEmpty() ? store.roots().get(0) : unit(c.arg("structureId"));
            Map<String, Object> u = store.units.get(id);
            return Json.obj("total", store.usersIn(store.subtree(id)).size(), "spaceId", store.spaceId,
                    "structureId", id, "parentId", u.get("parentId"), "name", u.get("name"));
        });
        r.post("/api/uc/user/list/search", c -> {
            String k = c.need("keyword").toLowerCase();
            Set<String> within = new LinkedHashSet<>();
            List<String> ids = Json.strings(c.body(), "structureIds");
            if (!Boolean.TRUE.equals(c.body().get("isAll"))) for (String id : ids) if (store.units.containsKey(id)) within.addAll(store.subtree(id));
            List<String> found = new ArrayList<>();
            for (Map<String, Object> u : store.users.values()) {
                boolean hit = false;
                for (String f : List.of("name", "phone", "email")) hit |= String.valueOf(u.get(f)).toLowerCase().contains(k);
                if (hit && (within.isEmpty() || store.usersIn(within).contains(Json.str(u, "uid")))) found.add(Json.str(u, "uid"));
            }
            return store.members(found);
        });
        r.post("/api/uc/address/book/structure/mySameStructureMember", c -> {
            String uid = c.need("uid");
            List<String> mine = Json.strings(store.user(uid), "units");
            List<String> colleagues = store.usersIn(new LinkedHashSet<>(mine));
            colleagues.remove(uid);
            return Json.obj("userProfiles", store.members(colleagues),
                    "menuName", mine.isEmpty() ? null : Json.str(store.units.get(mine.get(0)), "name"));
        });
        r.post("/api/uc/address/book/structure/getMyStructure", c -> {
            List<Object> structures = new ArrayList<>();
            Set<String> all = new LinkedHashSet<>();
            for (String id : Json.strings(store.user(c.need("uid")), "units")) {
                if (!store.units.containsKey(id)) continue;
                structures.add(store.structure(id));
                all.addAll(store.subtree(id));
            }
            return Json.obj("structures", structures, "countMember", store.usersIn(all).size());
        });

        r.post("/api/uc/school/friend/area/structure", c -> {
            String parent = c.arg("areaId");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : store.areas.values()) {
                if (parent == null || parent.isEmpty() ? a.get("parent") == null : parent.equals(Json.str(a, "parent"))) out.add(store.areaBean(a));
            }
            return out;
        });
        r.post("/api/uc/address/book/area/countMember", c -> Json.obj("countMember", alumniIn(c.need("areaId")).size()));
        r.post("/api/uc/address/book/area/member", c -> store.members(alumniIn(c.need("areaId"))));

        r.get("/api/uc/contact/search", c -> {
            String me = c.me();
            List<Object> out = new ArrayList<>();
            for (String f : List.of("phone", "email")) {
                Map<String, Object> u = store.userBy(f, c.query(f));
                if (u != null && !me.equals(Json.str(u, "uid"))) out.add(external(Json.str(u, "uid"), invite(me, Json.str(u, "uid")) != null ? 1 : 0));
            }
            return out;
        });
        r.post("/api/uc/contact/invite", c -> {
            String me = c.me(), uid = c.need("uid");
            store.user(uid);
            if (uid.equals(me) || invite(me, uid) != null || invite(uid, me) != null) throw new Router.Fail(5301, "Already invited or already a contact");
            Map<String, Object> inv = Json.obj("id", UUID.randomUUID().toString(), "from", me, "to", uid, "spaceId", store.spaceId, "status", 0);
            invites.add(inv);
            return inv.get("id");
        });
        r.get("/api/uc/contact/invite/list", c -> {
            String me = c.me();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> inv : invites) {
                if (!me.equals(inv.get("to"))) continue;
                Map<String, Object> from = store.user(Json.str(inv, "from"));
                out.add(Json.obj("id", inv.get("id"), "reqPerson", "1" /* asked by the other user */, "spaceId", inv.get("spaceId"), "status", inv.get("status"),
                        "uid", inv.get("from"), "name", from.get("name"), "profileUrl", from.get("profileUrl"),
                        "avatarBucketName", from.get("bucketName"), "avatarObjectKey", from.get("fileName")));
            }
            return out;
        });
        r.post("/api/uc/contact/accept", c -> {
            String me = c.me(), key = c.arg("id") != null ? c.arg("id") : c.need("uid");
            Map<String, Object> inv = null;
            for (Map<String, Object> i : invites) if (me.equals(i.get("to")) && (key.equals(i.get("id")) || key.equals(i.get("from")))) inv = i;
            if (inv == null) throw new Router.Fail(404, "No such invitation");
            if (Json.num(inv, "status", 0) == 0) {
                inv.put("status", 2);
                main.socket.notify(List.of(me), NOTIFY_EXTERNAL, "outsideContactorAdd", inv.get("from"), null);
                main.socket.notify(List.of(Json.str(inv, "from")), NOTIFY_EXTERNAL, "outsideContactorAdd", me, null);
            }
            return contacts(me, false);
        });
        r.post("/api/uc/contact/list", c -> contacts(c.me(), false));
        r.post("/api/uc/contact/del", c -> {
            String me = c.me(), uid = c.need("uid");
            if (!invites.removeIf(i -> Json.num(i, "status", 0) == 2 && (uid.equals(i.get("from")) && me.equals(i.get("to"))
                    || me.equals(i.get("from")) && uid.equals(i.get("to"))))) throw new Router.Fail(404, "Not a contact");
            main.socket.notify(List.of(uid), NOTIFY_EXTERNAL, "outsideContactorDel", me, null);
            main.socket.notify(List.of(me), NOTIFY_EXTERNAL, "outsideContactorDel", uid, null);
            return contacts(me, true);
        });
    }

    private static String given(String value) {
        return value == null || value.isEmpty() ? null : value;
    }

    private String unit(String id) {
        if (!store.units.containsKey(id)) throw new Router.Fail(404, "No such unit");
        return id;
    }

    private Map<String, Object> info(String uid) {
        Map<String, Object> u = store.user(uid);
        List<Object> structures = new ArrayList<>();
        for (String id : Json.strings(u, "units")) if (store.units.containsKey(id)) structures.add(store.userStructure(id));
        List<String> roles = new ArrayList<>();
        for (String role : Json.strings(u, "roles")) roles.add(ROLE_TYPES.getOrDefault(role, role));
        return Json.obj("userProfile", store.member(uid),
                "userExraInfo", Json.obj("jobLevel", u.get("jobLevel"), "empCode", u.get("empCode"), "isStudent", u.get("isStudent"),
                        "isSchoolFriend", u.get("isSchoolFriend"), "position", u.get("jobLevel"), "school", Json.str(Json.map(store.seed.get("space")), "name"),
                        "company", u.get("company"), "roles", roles),
                "userStructures", structures, "asset", null);
    }

    private String address(String areaIds) {
        if (areaIds == null) return null;
        List<String> names = new ArrayList<>();
        // The app saves the codes of the areas it picked.
        for (String code : areaIds.split("[,;| ]+")) {
            for (Map<String, Object> a : store.areas.values()) if (code.equals(Json.str(a, "code"))) names.add(Json.str(a, "value"));
        }
        return String.join(" ", names);
    }

    private List<String> alumniIn(String areaKey) {
        Set<String> keys = store.areaTree(areaKey);
        List<String> out = new ArrayList<>();
        for (Map<String, Object> u : store.users.values()) {
            if (Boolean.TRUE.equals(u.get("isSchoolFriend")) && keys.contains(Json.str(u, "area"))) out.add(Json.str(u, "uid"));
        }
        return out;
    }

    /** The open or accepted invitation from one user to another, or null. */
    private Map<String, Object> invite(String from, String to) {
        for (Map<String, Object> i : invites) if (from.equals(i.get("from")) && to.equals(i.get("to"))) return i;
        return null;
    }

    private Map<String, Object> external(String uid, int haveInvited) {
        Map<String, Object> u = store.user(uid);
        return Json.obj("uid", uid, "name", u.get("name"), "spaceId", store.spaceId, "profileUrl", u.get("profileUrl"),
                "haveInvited", haveInvited, "avatarBucketName", u.get("bucketName"), "avatarObjectKey", u.get("fileName"));
    }

    /** My external contacts, as ExternalMemberData or (short) as {uid, spaceId}. */
    private List<Object> contacts(String me, boolean brief) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> i : invites) {
            if (Json.num(i, "status", 0) != 2) continue;
            String other = me.equals(i.get("from")) ? Json.str(i, "to") : me.equals(i.get("to")) ? Json.str(i, "from") : null;
            if (other != null) out.add(brief ? Json.obj("uid", other, "spaceId", store.spaceId) : external(other, 1));
        }
        return out;
    }
}

package server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in server: the shared state, in memory, seeded from seed.json (the organisation, its
 * units and users, groups with the courses' groups, areas). Sign-ins and sign-in codes live here
 * too. State that only one area uses stays in that area's class; such an area reads its part of
 * the seed from {@link #seed}.
 */
public final class Store {
    /** The first and last group id: the app takes numeric ids in this range for groups. */
    static final long FIRST_GID = 1L << 14, LAST_GID = (1L << 24) - 1;
    private static final SecureRandom RANDOM = new SecureRandom();

    public final Map<String, Object> seed;
    public final String spaceId;
    public final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    public final Map<String, Map<String, Object>> units = new LinkedHashMap<>();
    public final Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
    public final Map<String, Map<String, Object>> areas = new LinkedHashMap<>();
    private final Map<String, Login> logins = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Main main;
    private long lastRid;
    private long lastGid = 20000;
    private long lastUid;

    /** One sign-in: what the app keeps to sign its requests and open the socket. */
    public record Login(String uid, String token, String ikey, String hid, long rid, String pub) {
    }

    Store(Main main, Map<String, Object> seed) {
        this.main = main;
        this.seed = seed;
        this.spaceId = Json.str(Json.map(seed.get("space")), "spaceId");
        for (Map<String, Object> u : Json.maps(seed.get("units"))) units.put(Json.str(u, "structureId"), u);
        for (Map<String, Object> u : Json.maps(seed.get("users"))) {
            users.put(Json.str(u, "uid"), u);
            lastUid = Math.max(lastUid, Json.num(u, "uid", 0));
        }
        for (Map<String, Object> g : Json.maps(seed.get("groups"))) {
            groups.put(Json.str(g, "gid"), g);
            lastGid = Math.max(lastGid, Json.num(g, "gid", 0));
        }
        for (Map<String, Object> a : Json.maps(seed.get("areas"))) areas.put(Json.str(a, "key"), a);
    }

    // ---- users

    public Map<String, Object> user(String uid) {
        Map<String, Object> u = uid == null ? null : users.get(uid);
        if (u == null) throw new Router.Fail(404, "no such user");
        return u;
    }

    public Map<String, Object> userBy(String field, String value) {
        if (value == null || value.isEmpty()) return null;
        for (Map<String, Object> u : users.values()) if (value.equalsIgnoreCase(Json.str(u, field))) return u;
        return null;
    }

    /** A new user of the organisation, as a sign-up or an alumnus sign-in makes one. */
    public Map<String, Object> newUser(String phone, String email, String name) {
        String uid = String.valueOf(++lastUid);
        Map<String, Object> u = Json.obj("uid", uid, "name", name != null ? name : phone != null ? phone : email,
                "phone", phone, "email", email, "units", new ArrayList<>(), "roles", new ArrayList<>());
        users.put(uid, u);
        return u;
    }

    /** A user as the app's ContactMemberData. */
    public Map<String, Object> member(String uid) {
        Map<String, Object> u = user(uid);
        List<String> mine = Json.strings(u, "units");
        Map<String, Object> area = areas.get(Json.str(u, "area"));
        return Json.obj("uid", uid, "bucketName", u.get("bucketName"), "email", u.get("email"),
                "fileName", u.get("fileName"), "name", u.get("name"), "phone", u.get("phone"),
                "profileUrl", u.get("profileUrl"), "jobLevel", u.get("jobLevel"),
                "dept", mine.isEmpty() ? null : Json.str(units.get(mine.get(0)), "name"),
                "year", u.get("year"), "area", area == null ? null : areaBean(area));
    }

    public List<Map<String, Object>> members(Iterable<String> uids) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String uid : uids) if (users.containsKey(uid)) out.add(member(uid));
        return out;
    }

    // ---- units (the organisation tree)

    /** A unit with its sub-units nested, as AddressBookTreeData / Structure. */
    public Map<String, Object> structure(String id) {
        Map<String, Object> u = units.get(id);
        List<Object> nested = new ArrayList<>();
        for (String child : children(id)) nested.add(structure(child));
        return Json.obj("children", children(id), "manageIds", u.getOrDefault("manageIds", new ArrayList<>()),
                "name", u.get("name"), "icon", u.get("icon"), "parentId", u.get("parentId"), "spaceId", spaceId,
                "structureId", id, "structureType", u.get("structureType"), "supportAreaFlag", u.get("supportAreaFlag"),
                "structures", nested);
    }

    public List<String> children(String id) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> u : units.values()) if (id.equals(Json.str(u, "parentId"))) out.add(Json.str(u, "structureId"));
        return out;
    }

    public List<String> roots() {
        List<String> out = new ArrayList<>();
        for (String id : units.keySet()) if (!units.containsKey(Json.str(units.get(id), "parentId"))) out.add(id);
        return out;
    }

    /** The unit and every unit below it. */
    public Set<String> subtree(String id) {
        Set<String> out = new LinkedHashSet<>();
        out.add(id);
        for (String child : children(id)) out.addAll(subtree(child));
        return out;
    }

    /** The users directly in any of these units. */
    public List<String> usersIn(Set<String> unitIds) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> u : users.values()) {
            for (String id : Json.strings(u, "units")) {
                if (unitIds.contains(id)) {
                    out.add(Json.str(u, "uid"));
                    break;
                }
            }
        }
        return out;
    }

    /** A unit as UserStructure, with its parent chain in userStructure. */
    public Map<String, Object> userStructure(String id) {
        Map<String, Object> u = units.get(id);
        if (u == null) return null;
        return Json.obj("parentId", u.get("parentId"), "name", u.get("name"), "spaceId", spaceId,
                "structureId", id, "userStructure", userStructure(Json.str(u, "parentId")));
    }

    // ---- areas (alumni regions)

    public Map<String, Object> areaBean(Map<String, Object> a) {
        return Json.obj("code", a.get("code"), "key", a.get("key"), "value", a.get("value"), "level", a.get("level"),
                "group", a.get("group"), "isFirst", Boolean.TRUE.equals(a.get("isFirst")),
                "isRecommend", Boolean.TRUE.equals(a.get("isRecommend")));
    }

    /** The key of the area that the app names by its code (as it sends an area); a key or null stays as it is. */
    public String areaKey(String code) {
        for (Map<String, Object> a : areas.values()) if (code != null && code.equals(Json.str(a, "code"))) return Json.str(a, "key");
        return code;
    }

    /** The area keys at and below this one. */
    public Set<String> areaTree(String key) {
        Set<String> out = new LinkedHashSet<>();
        out.add(key);
        for (Map<String, Object> a : areas.values()) if (key.equals(Json.str(a, "parent"))) out.addAll(areaTree(Json.str(a, "key")));
        return out;
    }

    // ---- groups

    public Map<String, Object> group(String gid) {
        Map<String, Object> g = gid == null ? null : groups.get(gid);
        if (g == null) throw new Router.Fail(404, "no such group");
        return g;
    }

    public String newGid() {
        if (lastGid >= LAST_GID) throw new Router.Fail(500, "no group ids left");
        return String.valueOf(Math.max(++lastGid, FIRST_GID));
    }

    public List<String> groupMembers(String gid) {
        Map<String, Object> g = groups.get(gid);
        return g == null ? new ArrayList<>() : Json.strings(g, "members");
    }

    // ---- sign-in

    /** Makes a code for a phone or an e-mail address; the stand-in "sends" it to its log. */
    public String sendCode(String to) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        codes.put(to, code);
        Main.log("sign-in code for " + to + ": " + code);
        return code;
    }

    /** True once for the code last sent to this phone or address. */
    public boolean takeCode(String to, String code) {
        if (to == null || code == null || !code.equals(codes.get(to))) return false;
        codes.remove(to);
        return true;
    }

    public long nextRid() {
        return ++lastRid;
    }

    /** Signs the user in and answers SignInData. */
    public Map<String, Object> login(Map<String, Object> user, String deviceId) {
        String uid = Json.str(user, "uid");
        String hid = deviceId == null || deviceId.isEmpty() ? UUID.randomUUID().toString() : deviceId;
        byte[] secret = new byte[20];
        RANDOM.nextBytes(secret);
        Login login = new Login(uid, UUID.randomUUID().toString().replace("-", ""),
                UUID.randomUUID().toString().replace("-", ""), hid, nextRid(), base32(secret));
        logins.put(login.token, login);
        Main.log("signed in " + uid + " (" + user.get("name") + ") rid " + login.rid);
        return Json.obj("email", user.get("email"), "phone", user.get("phone"), "uid", uid, "name", user.get("name"),
                "rid", login.rid, "ikey", login.ikey, "token", login.token, "hid", login.hid, "spaceId", spaceId,
                "pub", login.pub, "pushList", List.of(pushServer()));
    }

    /** This server's socket as the app's PushServerData. */
    public Map<String, Object> pushServer() {
        return Json.obj("host", "127.0.0.1:" + main.port(), "protocol", "ws");
    }

    public String uidOfToken(String token) {
        Login l = token == null ? null : logins.get(token);
        return l == null ? null : l.uid;
    }

    /** The sign-in of this user with this ikey, or null. */
    public Login loginOf(String uid, String ikey) {
        for (Login l : logins.values()) if (l.uid.equals(uid) && l.ikey.equals(ikey)) return l;
        return null;
    }

    static String base32(byte[] bytes) {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
        StringBuilder out = new StringBuilder();
        int buffer = 0, bits = 0;
        for (byte b : bytes) {
            buffer = (buffer << 8) | (b & 0xff);
            bits += 8;
            while (bits >= 5) {
                out.append(alphabet.charAt((buffer >> (bits - 5)) & 31));
                bits -= 5;
            }
        }
        if (bits > 0) out.append(alphabet.charAt((buffer << (5 - bits)) & 31));
        return out.toString();
    }
}

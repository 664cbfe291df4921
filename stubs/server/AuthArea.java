package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server, sign-in (a plain stand-in for the sign-in service): register check, codes
 * (printed in the log, each accepted once), log in by code or password, sign up, the alumnus
 * verification and sign-in with its subjects and areas, and the push-server list.
 */
final class AuthArea implements Router.Area {
    private final Store store;

    AuthArea(Main main) {
        this.store = main.store;
    }

    @Override
    public void register(Router r) {
        r.get("/api/uc/user/register/check", c -> known(c.query("phone"), c.query("email")) != null);
        r.post("/api/uc/user/send/code", c -> {
            String to = to(c.arg("phone"), c.arg("email"));
            store.sendCode(to);
            return Json.obj("phone", c.arg("phone"), "email", c.arg("email"), "rid", store.nextRid());
        });
        r.post("/api/uc/user/login", c -> {
            Map<String, Object> user = known(c.arg("phone"), c.arg("email"));
            if (user == null) throw new Router.Fail(4035, "This number is not registered");
            String code = c.arg("code");
            boolean ok = code != null && !code.isEmpty()
                    ? store.takeCode(to(c.arg("phone"), c.arg("email")), code)
                    : c.arg("pwd") != null && c.arg("pwd").equals(Json.str(user, "pwd"));
            if (!ok) throw new Router.Fail(4001, code != null ? "Wrong or used code" : "Wrong password");
            return store.login(user, c.arg("deviceId"));
        });
        r.post("/api/uc/user/register/verify", c -> {
            String to = to(c.arg("phone"), c.arg("email"));
            if (!store.takeCode(to, c.arg("code"))) throw new Router.Fail(4001, "Wrong or used code");
            Map<String, Object> user = known(c.arg("phone"), c.arg("email"));
            if (user == null) user = store.newUser(c.arg("phone"), c.arg("email"), null);
            if (c.arg("pwd") != null) user.put("pwd", c.arg("pwd"));
            return store.login(user, c.arg("deviceId"));
        });
        r.post("/api/uc/school/friend/verify", c -> Json.obj("verifyResult",
                alumnus(c.arg("idShort"), c.arg("name"), c.arg("graduationYear")) != null));
        r.post("/api/uc/school/friend/login", c -> {
            Map<String, Object> record = alumnus(c.arg("idShort"), c.arg("name"), c.arg("graduationYear"));
            if (record == null) throw new Router.Fail(4033, "No such graduate");
            String email = c.arg("email");
            if (email != null && !email.isEmpty() && !email.contains("@")) throw new Router.Fail(4034, "Invalid e-mail address");
            if (!store.takeCode(to(c.arg("phone"), email), c.arg("verifyCode"))) throw new Router.Fail(4001, "Wrong or used code");
            Map<String, Object> user = known(c.arg("phone"), email);
            if (user == null) {
                user = store.newUser(c.arg("phone"), email, Json.str(record, "name"));
                user.put("units", new ArrayList<>(List.of(alumniUnit())));
            }
            user.put("isSchoolFriend", true);
            user.put("year", c.arg("graduationYear"));
            for (String k : List.of("subject", "college", "workUnit")) if (c.arg(k) != null) user.put(k, c.arg(k));
            if (c.arg("workUnit") != null) user.put("company", c.arg("workUnit"));
            if (c.arg("residenceAreaId") != null) user.put("area", store.areaKey(c.arg("residenceAreaId")));
            return store.login(user, c.arg("terminal"));
        });
        r.post("/api/uc/school/friend/subjects/hot", c -> subjects(s -> Boolean.TRUE.equals(s.get("hot"))));
        r.post("/api/uc/school/friend/subjects/search", c -> {
            String k = String.valueOf(c.arg("keyword")).toLowerCase();
            return subjects(s -> String.valueOf(s.get("subject")).toLowerCase().contains(k)
                    || String.valueOf(s.get("college")).toLowerCase().contains(k));
        });
        r.post("/api/uc/area/selectRecommendArea", c -> {
            String parent = store.areaKey(c.arg("areaId"));
            List<Object> areas = new ArrayList<>(), recommended = new ArrayList<>();
            for (Map<String, Object> a : store.areas.values()) {
                boolean under = parent == null || parent.isEmpty() ? a.get("parent") == null : parent.equals(Json.str(a, "parent"));
                if (!under) continue;
                areas.add(store.areaBean(a));
                if (Boolean.TRUE.equals(a.get("isRecommend"))) recommended.add(store.areaBean(a));
            }
            return Json.obj("recommendAreas", recommended, "areas", areas);
        });
        r.get("/api/msg/push/list", c -> List.of(store.pushServer()));
    }

    private Map<String, Object> known(String phone, String email) {
        if ((phone == null || phone.isEmpty()) && (email == null || email.isEmpty())) {
            throw new Router.Fail(4035, "Enter a phone number or an e-mail address");
        }
        Map<String, Object> user = store.userBy("phone", phone);
        return user != null ? user : store.userBy("email", email);
    }

    private static String to(String phone, String email) {
        if (phone != null && !phone.isEmpty()) return phone;
        if (email != null && !email.isEmpty()) return email;
        throw new Router.Fail(4035, "Enter a phone number or an e-mail address");
    }

    private Map<String, Object> alumnus(String idShort, String name, String year) {
        for (Map<String, Object> a : Json.maps(store.seed.get("alumni"))) {
            if (String.valueOf(idShort).equalsIgnoreCase(Json.str(a, "idShort")) && String.valueOf(name).equals(Json.str(a, "name"))
                    && (year == null || year.equals(Json.str(a, "graduationYear")))) return a;
        }
        return null;
    }

    private String alumniUnit() {
        for (Map<String, Object> u : store.units.values()) if (Json.num(u, "supportAreaFlag", 0) == 1) return Json.str(u, "structureId");
        return store.roots().get(0);
    }

    private List<Object> subjects(java.util.function.Predicate<Map<String, Object>> keep) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> s : Json.maps(store.seed.get("subjects"))) {
            if (keep.test(s)) out.add(Json.obj("coolegeId", s.get("coolegeId"), "college", s.get("college"),
                    "school", s.get("school"), "subject", s.get("subject")));
        }
        return out;
    }
}

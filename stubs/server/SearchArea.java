package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server, global search: users, the caller's groups and the workbench apps whose names
 * (or phone, e-mail, description) hold the query, a page of each; and each user's search history,
 * newest first, without repeats.
 */
final class SearchArea implements Router.Area {
    private final Store store;
    private final Map<String, List<String>> history = new HashMap<>();

    SearchArea(Main main) {
        this.store = main.store;
    }

    @Override
    public void register(Router r) {
        r.post("/wp-api/search/front/list", c -> {
            String me = c.me(), q = c.need("query").toLowerCase();
            int size = (int) Math.max(1, Json.num(c.body(), "pageSize", 10)), page = (int) Math.max(1, Json.num(c.body(), "page", 1));
            List<Object> users = new ArrayList<>(), groups = new ArrayList<>(), apps = new ArrayList<>();
            for (Map<String, Object> u : store.users.values()) {
                if (hit(q, u, "name", "phone", "email")) {
                    Map<String, Object> m = store.member(Json.str(u, "uid"));
                    m.put("desc", u.get("jobLevel"));
                    users.add(m);
                }
            }
            for (Map<String, Object> g : store.groups.values()) {
                List<String> members = Json.strings(g, "members");
                if (members.contains(me) && hit(q, g, "name")) {
                    groups.add(Json.obj("gid", g.get("gid"), "name", g.get("name"), "spaceId", store.spaceId,
                            "bucketName", g.get("bucketName"), "fileName", g.get("fileName"), "memberList", store.members(members)));
                }
            }
            Map<String, Object> catalogue = Json.map(store.seed.get("apps"));
            for (Map<String, Object> cat : Json.maps(catalogue == null ? null : catalogue.get("categories"))) {
                for (Map<String, Object> a : Json.maps(cat.get("apps"))) {
                    if (hit(q, a, "appName", "desc")) {
                        apps.add(Json.obj("appId", a.get("appId"), "appName", a.get("appName"), "appUrl", a.get("appUrl"),
                                "categoryName", cat.get("categoryName"), "iconUrl", a.getOrDefault("iconUrl", ""), "openType", 1,
                                "desc", a.get("desc")));
                    }
                }
            }
            return Json.obj("userList", page(users, page, size), "groupList", page(groups, page, size), "appList", page(apps, page, size));
        });
        r.post("/wp-api/search/front/recordSearchHistory", c -> {
            List<String> mine = history.computeIfAbsent(c.me(), k -> new ArrayList<>());
            String q = c.need("query").trim();
            mine.remove(q);
            mine.add(0, q);
            return null;
        });
        r.get("/wp-api/search/front/history", c -> history.getOrDefault(c.me(), List.of()));
        r.post("/wp-api/search/front/deleteHistory", c -> {
            history.remove(c.me());
            return null;
        });
    }

    private static boolean hit(String q, Map<String, Object> m, String... fields) {
        for (String f : fields) if (m.get(f) != null && String.valueOf(m.get(f)).toLowerCase().contains(q)) return true;
        return false;
    }

    private static List<Object> page(List<Object> all, int page, int size) {
        return new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)));
    }
}

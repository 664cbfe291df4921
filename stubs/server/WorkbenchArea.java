/*
 * Serves the workbench routes from in-memory maps keyed by the caller's id from c.me(), so every
 * choice, order, seen mark and face lasts only as long as this object. The catalogue is read once
 * from the seed's "apps" and falls back to an empty category list. find scans it linearly and
 * returns the pair [category, app], which app() turns into a per-user bean whose isMyApp flag
 * comes from myApps and isNewApp flag from isNew and seen. The open counts in opened are kept per
 * app, shared by all users. The face routes build their raw JSON replies through face() instead of
 * returning a value.
 */
package server;

import java.net.URI;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;

/**
 * Stand-in server, the workbench (the `wp` base at api/): the app catalogue of seed.json by
 * category, filtered by the tag a user picked; each user's apps in their order; new-app marks; SSO
 * links (a ticket appended to the app's url); usage log; domain check; feature permissions by
 * role; the latest version; cloud-disk SSO links; service notices (NOTIFY cc 300 kept for the
 * user). The face-recognition service is a plain stand-in: it keeps the picture and answers its
 * url; recognising answers the url of the face the user has on file.
 */
final class WorkbenchArea implements Router.Area {
    private final Main main;
    private final Store store;
    private final FileArea files;
    private final Map<String, Object> catalogue;
    private final Map<String, Map<String, Long>> myApps = new HashMap<>();
    private final Map<String, String> tagOf = new HashMap<>();
    private final Map<String, Set<String>> seen = new HashMap<>();
    private final Map<String, Integer> opened = new LinkedHashMap<>();
    private final Map<String, String> faces = new HashMap<>();

    WorkbenchArea(Main main, FileArea files) {
        this.main = main;
        this.store = main.store;
        this.files = files;
        Map<String, Object> c = Json.map(store.seed.get("apps"));
        this.catalogue = c != null ? c : Json.obj("categories", new ArrayList<>());
    }

    @Override
    public void register(Router r) {
        r.get("/api/app/front/listAppTreeV1", c -> {
            String me = c.me();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> cat : Json.maps(catalogue.get("categories"))) {
                List<Object> list = new ArrayList<>();
                boolean anyNew = false;
                for (Map<String, Object> a : Json.maps(cat.get("apps"))) {
                    String tag = tagOf.get(me);
                    if (tag != null && !Json.strings(a, "tags").contains(tag)) continue;
                    Map<String, Object> bean = app(me, cat, a);
                    anyNew |= Json.num(bean, "isNewApp", 0) == 1;
                    list.add(bean);
                }
                out.add(Json.obj("appCategoryId", cat.get("appCategoryId"), "categoryName", cat.get("categoryName"), "appList", list,
                        "categoryColor", cat.get("categoryColor"), "categoryDesc", cat.get("categoryDesc"),
                        "categoryIconUrl", cat.getOrDefault("categoryIconUrl", ""), "isNewCategory", anyNew ? 1 : 0));
            }
            return out;
        });
        r.get("/api/myApp/front/list", c -> {
            String me = c.me();
            Map<String, Long> mine = myApps.getOrDefault(me, Map.of());
            List<String> ids = new ArrayList<>(mine.keySet());
            ids.sort(Comparator.comparing(mine::get));
            List<Object> out = new ArrayList<>();
            for (String id : ids) {
                Map<String, Object>[] found = find(id);
                if (found != null) out.add(app(me, found[0], found[1]));
            }
            return out;
        });
        r.post("/api/myApp/front/add", c -> {
            String me = c.me(), id = c.need("appId");
            if (find(id) == null) throw new Router.Fail(404, "No such app");
            Map<String, Long> mine = myApps.computeIfAbsent(me, k -> new LinkedHashMap<>());
            mine.put(id, Json.num(c.body(), "orderNum", mine.size() + 1));
            return id;
        });
        r.post("/api/myApp/front/updateList", c -> {
            Map<String, Long> mine = myApps.computeIfAbsent(c.me(), k -> new LinkedHashMap<>());
            for (Map<String, Object> p : Json.maps(c.body().get("myAppList"))) {
                if (mine.containsKey(Json.str(p, "appId"))) mine.put(Json.str(p, "appId"), Json.num(p, "orderNum", 0));
            }
            return String.valueOf(mine.size());
        });
        r.post("/api/myApp/front/delete", c -> {
            String id = c.need("appId");
            if (myApps.getOrDefault(c.me(), new HashMap<>()).remove(id) == null) throw new Router.Fail(404, "Not in my apps");
            return id;
        });
        r.post("/api/tag/front/listAppTag", c -> {
            String mine = tagOf.get(c.me());
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : Json.maps(store.seed.get("appTags"))) {
                out.add(Json.obj("id", t.get("id"), "name", t.get("name"), "icon", t.get("icon"),
                        "selected", String.valueOf(t.get("id")).equals(mine) ? "1" : "0"));
            }
            return out;
        });
        r.post("/api/tag/front/saveAppTag", c -> {
            String id = c.need("id");
            boolean known = false;
            for (Map<String, Object> t : Json.maps(store.seed.get("appTags"))) known |= id.equals(Json.str(t, "id"));
            if (!known) throw new Router.Fail(404, "No such tag");
            tagOf.put(c.me(), id);
            return null;
        });
        r.get("/api/app/front/getAppSsoUrl", c -> {
            c.me();
            Map<String, Object>[] found = find(c.need("appId"));
            if (found == null) throw new Router.Fail(404, "No such app");
            return withTicket(Json.str(found[1], found[1].get("mobileUrl") != null ? "mobileUrl" : "appUrl"));
        });
        r.post("/api/app/front/saveLog", c -> {
            c.me();
            String id = c.need("appId");
            if (find(id) == null) throw new Router.Fail(404, "No such app");
            opened.merge(id, 1, Integer::sum);
            return opened.get(id);
        });
        r.get("/api/app/front/hasNew", c -> {
            String me = c.me();
            int n = 0;
            for (Map<String, Object> cat : Json.maps(catalogue.get("categories"))) {
                for (Map<String, Object> a : Json.maps(cat.get("apps"))) if (isNew(me, a)) n++;
            }
            return n;
        });
        r.post("/api/app/front/deleteNew", c -> {
            seen.computeIfAbsent(c.me(), k -> new HashSet<>()).add(c.need("appId"));
            return null;
        });
        r.post("/api/app/checkDomain", c -> {
            Map<String, Object>[] found = find(c.need("appId"));
            String host = host(c.need("domain"));
            return found != null && host != null
                    && (host.equals(host(Json.str(found[1], "appUrl"))) || host.equals(host(Json.str(found[1], "mobileUrl"))));
        });
        r.get("/api/func/auth", c -> {
            List<String> roles = Json.strings(store.user(c.me()), "roles");
            Map<String, Object> funcs = Json.map(store.seed.get("functions"));
            roles.retainAll(Json.strings(funcs, "netDisk"));
            return Json.obj("netDisk", !roles.isEmpty());
        });
        r.get("/api/uc/version/latest/info", c -> {
            Map<String, Object> latest = null;
            for (Map<String, Object> v : Json.maps(store.seed.get("versions"))) {
                if (String.valueOf(c.query("platform")).equals(Json.str(v, "platform"))
                        && (latest == null || Json.num(v, "versionCode", 0) > Json.num(latest, "versionCode", 0))) latest = v;
            }
            return latest;
        });
        r.post("/api/disk/front/transSsoUrl", c -> {
            c.me();
            return withTicket(c.need("originUrl"));
        });
        r.post("/api/msg/app/list", c -> {
            List<Object> out = new ArrayList<>();
            String uid = c.arg("uid") != null ? c.arg("uid") : c.me();
            for (Map<String, Object> f : main.socket.kept(uid, Json.num(c.body(), "timeStamp", Long.MIN_VALUE), Long.MAX_VALUE)) {
                if (Json.num(f, "cc", 0) == 300) out.add(f);
            }
            return out;
        });
        r.post("/api/recognize/face/entity/upload", c -> {
            String me = c.me();
            FileArea.Part file = FileArea.form(c).get("file");
            if (file == null || file.bytes().length == 0) return face(400, "message", "No picture");
            faces.put(me, files.keep("face-bucket", file.name(), file.bytes(), file.type()));
            return face(200, "url", faces.get(me));
        });
        r.post("/api/recognize/face/upload", c -> {
            String onFile = faces.get(c.me());
            FileArea.Part file = FileArea.form(c).get("file");
            if (onFile == null) return face(404, "message", "No face on file for this user");
            if (file == null || file.bytes().length == 0) return face(400, "message", "No picture");
            files.keep("face-bucket", file.name(), file.bytes(), file.type());
            return face(200, "url", onFile);
        });
    }

    /** The face service's own answer: {status, url|message}, no envelope. */
    private static MockResponse face(int status, String field, String value) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(Json.write(Json.obj("status", status, field, value)));
    }

    private boolean isNew(String uid, Map<String, Object> app) {
        return Boolean.TRUE.equals(app.get("isNew")) && !seen.getOrDefault(uid, Set.of()).contains(Json.str(app, "appId"));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object>[] find(String appId) {
        for (Map<String, Object> cat : Json.maps(catalogue.get("categories"))) {
            for (Map<String, Object> a : Json.maps(cat.get("apps"))) if (appId.equals(Json.str(a, "appId"))) return new Map[]{cat, a};
        }
        return null;
    }

    /** An app as ServiceAppTreeData.AppData for this user. */
    private Map<String, Object> app(String uid, Map<String, Object> cat, Map<String, Object> a) {
        return Json.obj("appId", a.get("appId"), "appName", a.get("appName"), "iconUrl", a.getOrDefault("iconUrl", ""),
                "appUrl", a.get("appUrl"), "mobileUrl", a.get("mobileUrl"), "status", 1, "desc", a.get("desc"), "itemType", 0,
                "isMyApp", myApps.getOrDefault(uid, Map.of()).containsKey(Json.str(a, "appId")) ? 1 : 0,
                "appCategoryId", cat.get("appCategoryId"), "categoryName", cat.get("categoryName"), "isNewApp", isNew(uid, a) ? 1 : 0);
    }

    /** The url with a one-off SSO ticket appended. */
    private static String withTicket(String url) {
        return url + (url.contains("?") ? "&" : "?") + "ticket=" + UUID.randomUUID().toString().replace("-", "");
    }

    private static String host(String url) {
        if (url == null) return null;
        try {
            String h = URI.create(url.contains("://") ? url : "http://" + url).getHost();
            return h == null ? null : h.toLowerCase();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
